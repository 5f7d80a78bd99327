/*
 * Opens the serial link to a fiscal device from the settings stored for one fiscal type, then
 * reports through the callback whether the link came up. A missing setting, one with fewer than
 * six parts or one with a non-numeric number shows the "serial port not set" toast, and the
 * callback is not called.
 */
package app.fiscal;

import android.content.Context;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pda.R;

import app.context.SharePrefManager;

public class FiscalConnector {
    /**
     * 定义连接结果的回调接口
     */
    public interface ConnectCallback {
        /**
         * 连接完成时回调
         * @param connected true表示连接成功，false表示连接失败
         */
        void onConnected(boolean connected);
    }

    public void connect(Context context, int fiscalType, ConnectCallback callback) {
        try {
            String portInfo = SharePrefManager.getInstance().getAppPrefs()
                    .getString("fiscal_type_" + fiscalType, "");
            if (!StringUtils.isEmpty(portInfo)){
                if (!StringUtils.isEmpty(portInfo)) {
                    String[] values = portInfo.split("_");
                    // Parts are read as port_baud_parity_databits_stopbits_charset. For example,
                    // "ttyS1_9600_N_8_1_ISO8859-2" gives port ttyS1, 9600 baud, parity N, 8 data
                    // bits, 1 stop bit and charset ISO8859-2.
                    SerialPortManager.configure(values[0], values[1], values[3], values[4], values[2],
                            values[5]).openConnection();
                    //连接完成后执行回调
                    if (callback != null) {
                        // openConnection catches its own failures, so a port that fails to open
                        // still calls back, with false.
                        callback.onConnected(SerialPortManager.getInstance().isConnected());
                    }
                } else {
                    ToastUtil.getInstance().showToast(context, context.getString(R.string.serial_port_not_set));
                }
            }else {
                ToastUtil.getInstance().showToast(context, context.getString(R.string.serial_port_not_set));
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(context, context.getString(R.string.serial_port_not_set));
        }
    }
}
