package app.core.common.enums;

/**
 * How a user signs in: with a mobile number or with an e-mail address. The name is what the app
 * stores as "LoginType" and sends as the login request's type.
 */
public enum AccountType {
    CellPhone("CellPhone"),
    CellEmail("CellEmail");

    private final String name;

    AccountType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
