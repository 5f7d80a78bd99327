package app.printer;

/**
 * Printer makes that need their own print path.
 */
public enum PrinterBrand {
    EPSON
}
