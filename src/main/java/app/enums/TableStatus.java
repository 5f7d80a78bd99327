package app.enums;

/**
 * Restaurant table status as the server names it; All is the list filter for every status.
 */
public enum TableStatus {
    All("All"),
    Ready("Ready"),
    Taken("Taken"),
    Ordered("Ordered"),
    Urged("Urged"),
    Paid("Paid");

    public String name;

    TableStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
