package lib.pos.enums;

/**
 * What a restaurant payment does with the order.
 */
public enum PayOperaType {
    Default
}
