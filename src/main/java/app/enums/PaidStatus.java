package app.enums;

/**
 * Paid status of an order as the server names it.
 */
public enum PaidStatus {
    NotPaid("NotPaid"),
    Paying("Paying"),
    Paid("Paid");

    public String name;

    PaidStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
