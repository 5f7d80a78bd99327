/*
 * Enumerates setting value kinds, each with a lowercase key and a numeric code; GROUP uses 99,
 * apart from the 0 to 6 run, and prints as 99_group.
 */
package app.enums;

public enum SettingType {
    STRING("string", 0),
    BOOLEAN("boolean", 1),
    INTEGER("integer", 2),
    SPINNER("spinner", 3),
    FISCAL("fiscal", 4),
    MENU("menu", 5),
    DECIMALS("decimals", 6),
    GROUP("group", 99);
    public String name;
    public int value;

    SettingType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value + "_" + name;
    }
}
