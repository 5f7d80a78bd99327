package lib.pos.enums;

/**
 * The restaurant tickets a table order can print: a press (order-time) slip, the kitchen
 * ticket, one slip per item, or one slip for a single tapped item.
 */
public enum PrintType {
    Press(0), Kitchen(1), KitchenCopies(2), KitchenSingle(3);

    private final int value;

    PrintType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
