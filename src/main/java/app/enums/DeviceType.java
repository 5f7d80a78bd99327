package app.enums;

/**
 * Terminal model; the value is its position in the device type setting ("index:name").
 */
public enum DeviceType {
    DEFAULT("DEFAULT", 0),
    PDA_S60("PDA_S60", 1),
    PDA_6000("PDA_6000", 2),
    PDA_6100A("PDA_6100A", 3);

    public String name;
    public int value;

    DeviceType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
