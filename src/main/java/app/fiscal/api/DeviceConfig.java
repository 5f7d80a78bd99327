package app.fiscal.api;

/**
 * Connection of the SK fiscal service, kept as JSON under "SK_INFO": host (with its port when
 * it is not 80), the terminal id the receipts are registered for, and the account.
 */
public class DeviceConfig {
    public String host;
    public String port;
    public String terminalId;
    public String username;
    public String tenant;
}
