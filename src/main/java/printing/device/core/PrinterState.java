package printing.device.core;

/**
 * Whether a print job is being sent; a new connection clears it.
 */
public class PrinterState {
    public static boolean busy;
}
