package app.enums;

/**
 * Shipping status of a sale order as the server names it.
 */
public enum FulfillmentStatus {
    NotPicked("NotPicked"),
    Picking("Picking"),
    Picked("Picked"),
    Shipping("Shipping"),
    Received("Received");

    public String name;

    FulfillmentStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
