package app.scan.core.listener;

/**
 * Gets each code the hardware scanner reads.
 */
public interface ScanResultListener {
    void onScanResult(String value);
}
