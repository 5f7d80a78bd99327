package app.pos.fiscal;

/**
 * The fiscal device families, by their position in the "fiscal_type" setting (0 is none).
 */
public enum FiscalType {
    FISCAL_HU(1), FISCAL_SK(2), FISCAL_PL(3), FISCAL_RO(4), FISCAL_BG(5), FISCAL_GR(6);

    private final int value;

    FiscalType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
