/*
 * Numbered levels from TEMP_DEFAULT at 0 through TEMP_20 at 20, each keeping a name string equal
 * to its constant name.
 */
package app.printer.command;

/**
 * 热敏打印浓度等级
 */
public enum TempLevel {
    TEMP_DEFAULT("TEMP_DEFAULT", 0),
    TEMP_1("TEMP_1", 1), TEMP_2("TEMP_2", 2),
    TEMP_3("TEMP_3", 3), TEMP_4("TEMP_4", 4),
    TEMP_5("TEMP_5", 5), TEMP_6("TEMP_6", 6),
    TEMP_7("TEMP_7", 7), TEMP_8("TEMP_8", 8),
    TEMP_9("TEMP_9", 9), TEMP_10("TEMP_10", 10),
    TEMP_11("TEMP_11", 11), TEMP_12("TEMP_12", 12),
    TEMP_13("TEMP_13", 13), TEMP_14("TEMP_14", 14),
    TEMP_15("TEMP_15", 15), TEMP_16("TEMP_16", 16),
    TEMP_17("TEMP_17", 17), TEMP_18("TEMP_18", 18),
    TEMP_19("TEMP_19", 19), TEMP_20("TEMP_20", 20);

    public String name;
    public int value;

    private TempLevel(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Puts the number first, so TEMP_5 prints as 5_TEMP_5 while Enum.name() still returns TEMP_5.
     */
    @Override
    public String toString() {
        return value + "_" + name;
    }


}
