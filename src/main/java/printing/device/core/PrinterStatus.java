package printing.device.core;

/**
 * Connection states shown in the printer list.
 */
public enum PrinterStatus {
    Connected("Connected"), Connecting("Connecting"), Disconnect("Disconnect");

    private final String name;

    PrinterStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
