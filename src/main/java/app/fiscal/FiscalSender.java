/*
 * Sends one order's receipt to the configured fiscal device while a progress dialog that cannot be
 * cancelled is shown. The work runs in an RxJava pipeline: after a fixed pause it loads the
 * order's items, fills a FiscalRequest and dispatches by fiscal type. FISCAL_HU and FISCAL_PL
 * write bytes to the serial port, FISCAL_SK registers the receipt over an HTTP API, and FISCAL_RO,
 * FISCAL_BG and FISCAL_GR print through the ZFP helper. Each branch reports through the shared
 * error field, and the subscriber then retries, logs on again or shows a toast. Dismissing the
 * dialog, whether by the cancel button or after a result, unsubscribes that run.
 */
package app.fiscal;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;

import app.util.ByteUtil;
import app.context.SessionPrefKeys;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.fiscal.api.ApiResponse;
import app.fiscal.api.DeviceConfig;
import app.fiscal.api.FiscalApi;
import app.fiscal.api.FiscalDocumentFactory;
import order.model2.OrderBundle;
import app.fiscal.escpos.EscReceiptBuilder;
import app.fiscal.payload.FiscalPayloadBuilder;
import app.pos.order.fiscal.print.OrderPrintHelper;
import app.pos.fiscal.FiscalType;
import app.fiscal.HexCodec;
import app.pos.printer.document.FiscalDocumentBuilder;
import app.pos.printer.document.FiscalItem;
import app.pos.printer.document.FiscalPayment;
import app.pos.printer.document.crypto.DigestUtil;
import app.prefs.PrefsReader;
import app.zfp.SessionGuard;
import app.zfp.ZfpManager;
import app.zfp.ZfpState;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public class FiscalSender {
    /**
     * Subscription of the latest run; the dismiss listener clears it only while it still belongs
     * to that run.
     */
    public Subscription subscription;
    /**
     * Retry counter exposed through the static helpers below; within send it is only reset to
     * zero, by the cancel button.
     */
    public int attempts;
    /**
     * Result of the current run, replaced at the start of each run and written by the type
     * branches and the SK response callbacks; the subscriber treats a nonzero code as failure.
     */
    public ErrData error;

    /** The sender that a retry after a new logon belongs to. */
    public static class RetryState {
        public final FiscalSender sender;

        public RetryState(FiscalSender sender) {
            this.sender = sender;
        }
    }

    /**
     * Static accessors for a sender's attempts counter; each one dereferences the sender it is
     * given.
     */
    public static void incrementAttempts(FiscalSender sender) {
        sender.attempts++;
    }

    public static int getAttempts(FiscalSender sender) {
        return sender.attempts;
    }

    public static void setAttempts(FiscalSender sender, int attempts) {
        sender.attempts = attempts;
    }

    /**
     * Shows the dialog first and keeps it up until a result or the cancel button dismisses it;
     * back presses and outside touches do not close it.
     */
    public void send(Activity activity, int fiscalType, Order order) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.fiscal_sending, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The width is set after show(), on the window's live attributes, which fixes the dialog
        // at 250 dp.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = DensityUtils.dip2px(activity, 250);
        dialog.getWindow().setAttributes(layoutParams);

        // Both static abort flags are cleared so that a cancel from an earlier run does not stop
        // this one.
        SessionPrefKeys.fiscalSendCancelled = false;
        ZfpState.aborted = false;
        // The single "invoice" item only triggers the map and its value is unused; the map returns
        // the ErrData that the subscriber acts on.
        subscription = Observable.just("invoice").map(value -> {
            error = new ErrData();
            try {
                // Fixed two second pause before the device is contacted. An interrupt is
                // logged and ends the run before anything is written.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and returns the still-empty result without touching
                // the device.
                Thread.currentThread().interrupt();
                return error;
            }
            try {
                List<OrderItem> items = OrderHelper.getInstance().getOrderItems(order.orderNo);
                // An order with no items reports the no-data message and nothing is sent.
                if (items.size() == 0) {
                    error = new ErrData(activity.getString(R.string.no_data));
                    return error;
                }
                FiscalRequest fiscalRequest = new FiscalRequest();
                fiscalRequest.order = order;
                fiscalRequest.fiscalType = fiscalType;
                // testMode and autoCut come from the two fiscal title switches in AppSettings.
                fiscalRequest.testMode = AppSettings.getInstance().isFiscalTitle1Enabled();
                fiscalRequest.autoCut = AppSettings.getInstance().isFiscalTitle2Enabled();
                // The FISCAL_HU and FISCAL_PL branches use SerialPortManager's shared instance, so
                // FiscalConnector.connect must have configured it first; otherwise getInstance
                // returns null and the catch below reports the resulting exception as code 9200.
                if (fiscalType == FiscalType.FISCAL_HU.getValue()) {
                    // A negative order total marks the document as a return.
                    boolean isReturn = order.total < 0;
                    FiscalPayloadBuilder builder1 = new FiscalPayloadBuilder();
                    List<FiscalItem> builtItems = builder1.buildItems(fiscalRequest, items);
                    List<FiscalPayment> builtPayments = builder1.buildPayments(order);
                    String payload = new FiscalDocumentBuilder().build(builtItems, builtPayments, isReturn);
                    // The text is encoded in the port's charset, ISO8859-2 unless one is
                    // configured, and is written only when non-empty.
                    byte[] bytes = payload.getBytes(SerialPortManager.getInstance().getCharset());
                    if (bytes.length > 0) {
                        SerialPortManager.getInstance().writeBytes(ByteUtil.toVector(bytes));
                    }
                } else if (fiscalType == FiscalType.FISCAL_PL.getValue()) {
                    // The value stored under "Username" is sent as userName, while the request's
                    // operPass keeps its default "0".
                    String operPass = SharePrefManager.getInstance().getAppPrefs().getString("Username", "");
                    fiscalRequest.charset = SerialPortManager.getInstance().getCharset();
                    fiscalRequest.protocolVersion = 2;
                    fiscalRequest.userName = operPass;
                    EscReceiptBuilder escReceiptBuilder = new EscReceiptBuilder();
                    EscReceiptBuilder.EscReceipt escReceipt = escReceiptBuilder
                            .buildReceipt(fiscalRequest, items);
                    // The receipt builder yields a hex string, which is decoded back to raw bytes
                    // before writing.
                    byte[] fiscalBytes = HexCodec.hexToBytes(escReceipt.getHex());
                    SerialPortManager.getInstance().writeBytes(ByteUtil.toVector(fiscalBytes));
                } else if (fiscalType == FiscalType.FISCAL_SK.getValue()) {
                    // SK settings are a JSON DeviceConfig in the sale prefs; a missing entry or a
                    // null parse result becomes an empty config, which the check below then
                    // rejects with code 9200.
                    String configJson = SharePrefManager.getInstance().getSalePrefs().getString("SK_INFO", "");
                    DeviceConfig deviceConfig = null;
                    if (!StringUtils.isEmpty(configJson)) {
                        deviceConfig = Json2Bean.getT(configJson, DeviceConfig.class);
                    }
                    if (deviceConfig == null) deviceConfig = new DeviceConfig();
                    if (StringUtils.isEmpty(deviceConfig.host) || StringUtils.isEmpty(deviceConfig.username)
                            || StringUtils.isEmpty(deviceConfig.terminalId)) {
                        error.code = 9200;
                        error.message = "SK casa not set";
                        return error;
                    }
                    // The credential is the Base64 of "username:tenant"; for example, user "pos1"
                    // with tenant "t1" encodes "pos1:t1".
                    String credential = DigestUtil.encodeBase64(deviceConfig.username + ":" + deviceConfig.tenant);
                    fiscalRequest.shopCode = deviceConfig.terminalId;
                    OrderBundle orderBundle = new FiscalDocumentFactory().buildOrderDocument(
                            activity, fiscalRequest, order, items);
                    // These callbacks only write into the shared error field; the map returns
                    // whatever that field holds when it reaches its return.
                    new FiscalApi(deviceConfig.host, credential).registerReceipt(orderBundle)
                            .subscribe(new RxSubscriber<ApiResponse>(activity) {
                                @Override
                                public void _onError(ErrData errData) {
                                    error = errData;
                                }

                                @Override
                                public void _onNext(ApiResponse apiResponse, int what) {
                                    // A non-200 status or a nonzero errorCode becomes code 9203,
                                    // with all four response values in the message.
                                    if (apiResponse.code != 200 || apiResponse.error.errorCode != 0) {
                                        String content = String.format(
                                                "status:%s.\nsuccess:%s\nerrorCode:%s,message:%s",
                                                apiResponse.code + "", apiResponse.error.success + "",
                                                apiResponse.error.errorCode + "", apiResponse.error.message);
                                        error.code = 9203;
                                        error.message = content;
                                    }
                                }
                            });

                } else if (fiscalType == FiscalType.FISCAL_RO.getValue()
                        || fiscalType == FiscalType.FISCAL_BG.getValue()
                        || fiscalType == FiscalType.FISCAL_GR.getValue()) {
                    // ZFP setup runs only while the static ZfpState.initialized flag is false and
                    // then sets it, so later sends skip init, open and the session check; the
                    // country defaults to "RO".
                    if (!ZfpState.initialized) {
                        String zftlabCountry = new PrefsReader(activity, "ZFP_SETTINGS").getString("ZFTLAB_COUNTRY", "RO");
                        ZfpManager.getInstance().init(activity, zftlabCountry);
                        ZfpManager.getInstance().open(activity);
                        SessionGuard.getInstance().checkSession(activity);
                        ZfpState.initialized = true;
                    }
                    // The operator password from ZFP_SETTINGS, "0" when unset, and a fixed
                    // exchange rate of 1 are passed to the print helper with the items.
                    String operPass = new PrefsReader(activity, "ZFP_SETTINGS").getString("ZFTLAB_OPER_PASS", "0");
                    fiscalRequest.exchangeRate = 1;
                    fiscalRequest.operPass = operPass;
                    OrderPrintHelper.getInstance().printOrder(activity, fiscalRequest, items);
                }
            } catch (Exception e) {
                // Any exception from the branches above becomes code 9200 carrying the exception's
                // message.
                error.code = 9200;
                error.message = e.getMessage();
                e.printStackTrace();
            }
            return error;
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(activity) {

            @Override
            public void _onNext(ErrData errData, int what) {
                // A zero code means success and only closes the dialog.
                if (errData.code != 0) {
                    // A message containing "ErrCode: 40" closes this dialog, which unsubscribes
                    // this run, and then starts a complete new send with its own dialog; each such
                    // result starts another send.
                    if (errData.message.contains("ErrCode: 40")) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        send(activity, fiscalType, order);
                        return;
                    } else if (errData.message.contains("ErrCode: 30")) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtil.getInstance().showToast(activity, errData);
                        SessionGuard.getInstance().logon(activity,
                                () -> activity.runOnUiThread(new RetryDismissTask(new RetryState(FiscalSender.this), activity, dialog, fiscalType, order)));
                        return;
                    }
                    ToastUtil.getInstance().showToast(activity, errData);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void _onError(ErrData errData) {
                ToastUtil.getInstance().showToast(activity, errData);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Any dismissal, including the ones in the callbacks, unsubscribes this run's
        // subscription and clears the field if it still holds it.
        final Subscription current = subscription;
        dialog.setOnDismissListener(dialogInterface -> {
            if (current != null && !current.isUnsubscribed()) {
                current.unsubscribe();
            }
            // This check keeps a late dismissal of an old dialog from clearing the subscription of
            // a newer run.
            if (subscription == current) {
                subscription = null;
            }
        });
        // Cancel resets attempts, sets both static abort flags, which the next send clears again,
        // and dismisses the dialog, which unsubscribes the run.
        view.findViewById(R.id.btn).setOnClickListener(view1 -> {
            attempts = 0;
            SessionPrefKeys.fiscalSendCancelled = true;
            ZfpState.aborted = true;
            dialog.dismiss();

        });
    }

}
