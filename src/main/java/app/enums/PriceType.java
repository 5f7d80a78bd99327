/*
 * Lists price tiers as bare constants; since no codes are stored, only their ordinal order tells
 * them apart numerically.
 */
package app.enums;

public enum PriceType {
    /**
     * 	零售价
     */
    UNIT_PRICE,
    /**
     * 	包零售价
     */
    BAG_PRICE,
    /**
     * 	大包零售价
     */
    BIG_BAG_PRICE,
    /**
     * 箱零售价
     */
    BOX_PRICE,

    SECOND_PRICE,

    THIRD_PRICE,

    PROMO_PRICE,
}
