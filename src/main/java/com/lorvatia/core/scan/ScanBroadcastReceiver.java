package com.lorvatia.core.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the code read by a PDA's built-in scanner, sent as a broadcast. The screen registers
 * it for the vendors' actions (urovo.rcv.message, scan.rcv.message, nlscan.action.SCANNER_RESULT,
 * com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED) and gets each non-empty code, trimmed.
 */
public class ScanBroadcastReceiver extends BroadcastReceiver {

    public interface OnScanListener {
        void onScanResult(String code);
    }

    public OnScanListener listener;

    public ScanBroadcastReceiver(OnScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String code = readCode(intent);
        if (code != null && listener != null) {
            code = code.trim();
            if (code.length() > 0) {
                listener.onScanResult(code);
            }
        }
    }

    /**
     * The code as each vendor puts it: Newland "SCAN_BARCODE1", Sunmi "data", Urovo and the like
     * "barcode_string" or the bytes "barocode" with their "length".
     */
    public static String readCode(Intent intent) {
        String action = intent.getAction();
        if ("nlscan.action.SCANNER_RESULT".equals(action)) {
            return intent.getStringExtra("SCAN_BARCODE1");
        }
        if ("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED".equals(action)) {
            return intent.getStringExtra("data");
        }
        String text = intent.getStringExtra("barcode_string");
        if (text != null) {
            return text;
        }
        byte[] bytes = intent.getByteArrayExtra("barocode");
        if (bytes == null) {
            return null;
        }
        int length = intent.getIntExtra("length", bytes.length);
        return new String(bytes, 0, Math.min(Math.max(length, 0), bytes.length));
    }
}
