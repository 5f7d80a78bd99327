package app.command;

/**
 * Commands sent before a raster ticket: ESC @ initialises the printer, ESC 2 restores the default
 * line spacing.
 */
public class PrinterInit {
    public static final byte[] initBytes = {0x1B, 0x40};
    public static final byte[] resetBytes = {0x1B, 0x32};
}
