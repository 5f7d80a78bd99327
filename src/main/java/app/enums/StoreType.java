package app.enums;

/**
 * Store type as the server names it (MyStore.type, pref PosStoreType).
 */
public enum StoreType {
    Retail("Retail"),
    Sale("Sale"),
    Restaurant("Restaurant");

    public String name;

    StoreType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
