package app.enums;

/**
 * Where a scanned order link comes from.
 */
public enum OrderSource {
    DeliveryOrder
}
