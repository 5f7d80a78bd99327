package app.fiscal.command;

/**
 * VAT groups of the fiscal device: A for the standard rate, B for the reduced one.
 */
public enum VatClass {
    VAT_Class_A, VAT_Class_B
}
