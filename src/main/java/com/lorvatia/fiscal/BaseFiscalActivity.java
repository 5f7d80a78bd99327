/*
 * Abstract Android screen that sends bytes to a receipt printer over one of four transports: a USB
 * bulk endpoint, a FiscalPrinter opened on a path, a SerialConnectionImpl, or a SerialPortControl.
 * Button clicks set connectionMode and open a transport or write to it. The payload is either the
 * subclass's getPayloadText() encoded with the charset chosen in the spinner, when checkBox is
 * ticked, or an ESC command test receipt from buildTestReceipt. Serial settings move from the edit
 * texts into fields and preferences through saveSettings, and loadSettings restores them. Opening
 * a USB device either sets it up at once or waits for a permission broadcast that usbReceiver
 * handles.
 */
package com.lorvatia.fiscal;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.context.SharePrefManager;
import app.dialog2.ListBottomSheet;
import app.esc.command.EscCanvas;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.printer.activity.BTDevicesActivity;
import com.brivofen.printer.activity.DevicesActivity;
import com.brivofen.printer.activity.SerialPortActivity;
import com.printer.serial.SerialPortControl;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;

import app.util.ByteUtil;
import app.device.connection.FiscalPrinter;
import app.io.serial.SerialConnection;
import app.io.serial.SerialConnectionImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * @类名: BaseFiscalActivity
 * @描述： 基本的收银打印机操作
 *
 */

public abstract class BaseFiscalActivity extends BaseTitleActivity implements View.OnTouchListener {
    public final String TAG = "BaseFiscalActivity";
    @BindView(R.id.cbStepSend)
    public CheckBox cbStepSend;
    @BindView(R.id.et)
    public EditText et;
    @BindView(R.id.et_path)
    public EditText etPath;
    @BindView(R.id.et_baudrate)
    public EditText etBaudrate;
    @BindView(R.id.et_parity)
    public EditText etParity;
    @BindView(R.id.et_dataBits)
    public EditText etDataBits;
    @BindView(R.id.et_stopBits)
    public EditText etStopBits;
    @BindView(R.id.sp_charset)
    public Spinner sp_charset;
    @BindView(R.id.cb)
    public CheckBox checkBox;
    @BindView(R.id.tv_msg)
    public TextView tvMsg;
    @BindView(R.id.tv_result)
    public TextView tvResult;
    /**
     * Rebuilt on every listUsbDevices call over that call's fresh list of attached devices.
     */
    public ItemListAdapter<DeviceItem> deviceAdapter;
    /**
     * Set only when openUsbDevice finds permission already granted; the permission-broadcast path
     * sets up the connection without storing the device here.
     */
    public UsbDevice usbDevice;
    public UsbManager usbManager;
    public UsbInterface usbInterface;
    /**
     * Filled by setupUsbDevice together with inEndpoint and outEndpoint; writeChunked and
     * writeUsbBytes both need this connection and outEndpoint to be set first.
     */
    public UsbDeviceConnection usbConnection;
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;
    /**
     * Replaced on each Bluetooth send, with the previous instance closed first. It then stays open
     * so that sendData in mode 1 can keep writing to it.
     */
    public FiscalPrinter fiscalPrinter;
    /**
     * Created by openSerialPort and set back to null by closeSerialPort, so writeSerialPort can
     * tell an open port from a closed one.
     */
    public SerialPortControl serialPort;
    public SerialConnectionImpl serialDevice;
    /**
     * The select button passes the same value 1 as its request code, so results from both pickers
     * land in the same onActivityResult branch, which writes the "address" extra into etPath.
     */
    public final int btRequestCode = 1;
    /**
     * Used both for the broadcast filter in afterInitView and for the PendingIntent in
     * openUsbDevice, so the permission result reaches usbReceiver.
     */
    public final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    public PendingIntent permissionIntent;
    /**
     * Holds the result of the last SerialConnectionImpl open() call.
     */
    public boolean serialOpened;
    public SharePreferenceUtils prefs;
    public String serialPath;
    /**
     * Picks the transport in sendData: 0 is USB, 1 is the FiscalPrinter path, 2 is
     * SerialConnectionImpl and 3 is SerialPortControl. Only the connect and Bluetooth-send buttons
     * change it.
     */
    public int connectionMode = 0;
    /**
     * These defaults match those in loadSettings, and saveSettings overwrites them with the parsed
     * edit-text values.
     */
    public int dataBits = 8;
    public int stopBits = 1;
    public String parity = "";
    public int baudrate = 9600;
    /**
     * 2: check the serial device connection, otherwise the serial port
     */
    public int connectType = 2;


    /**
     * The title given here can be replaced in initView by a non-empty "title" extra from the
     * starting intent.
     */
    @Override
    public int getTitleId() {
        return R.string.fiscal;
    }

    @Override
    public void initView() {
        initToolbar();
        // prefs must be set before loadSettings, the spinner selection and the step-send checkbox,
        // because each of them reads it.
        prefs = SharePrefManager.getInstance().getAppPrefs();
        loadSettings();
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            if (!StringUtils.isEmpty(title)) toolbar.setTitle(title);
        }
        usbManager = (UsbManager) this.getSystemService(Context.USB_SERVICE);
        // Picking a charset stores the spinner position and also runs saveSettings. Suppose the
        // baud-rate field holds "abc": serialPath is assigned first, then parsing throws
        // NumberFormatException, so nothing is committed and the message is shown as a toast.
        sp_charset.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                charset = sp_charset.getSelectedItem().toString();
                Toast.makeText(mActivity, charset, Toast.LENGTH_SHORT).show();
                prefs.put("Charset", position).commit();
                try {
                    saveSettings();
                } catch (NumberFormatException e) {
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Restores the stored spinner index; with nothing stored it falls back to 0, the first
        // entry.
        sp_charset.setSelection(prefs.getInt("Charset", 0));
        // Lets the payload EditText scroll inside its scrolling parent (see onTouch).
        et.setOnTouchListener(this);
        // Step sending is on by default. Toggling it persists the choice under "DATA_STEP_SEND",
        // and sendData reads it on every send.
        cbStepSend.setChecked(prefs.getBoolean("DATA_STEP_SEND", true));
        cbStepSend.setOnCheckedChangeListener((buttonView, isChecked) -> {
            prefs.put("DATA_STEP_SEND", isChecked).commit();
        });
        // Each tap switches the payload editor between VISIBLE and GONE.
        findViewById(R.id.tv_show).setOnClickListener(v -> {
            et.setVisibility(et.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    public void afterInitView() {
        // Register receiver for USB permission
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        // Registered here and unregistered once in onDestroy.
        registerReceiver(usbReceiver, filter);
    }

    @OnClick({R.id.btn_select,
            R.id.btn_usb,
            R.id.btn_usb_send,
            R.id.btn_usb_open,
            R.id.btn_bt_send,
            R.id.btn_bluetooth,
            R.id.btn_serial,
            R.id.btn_serial_conn1,
            R.id.btn_serial_conn2,
            R.id.btn_serial_send1_1,
            R.id.btn_serial_send2_1,
            R.id.btn_serial_close1,
            R.id.btn_serial_close2
    })
    public void clickEvent2(View v) {
        // Connect and Bluetooth-send buttons set connectionMode before opening or sending. The USB
        // and serial send buttons leave the mode as it was, so sendData keeps using the last
        // transport that was opened.
        switch (v.getId()) {
            case R.id.btn_select:
                Bundle bundle = new Bundle();
                UIHelper.jumpActivityWithBundleForResult(mActivity, DevicesActivity.class, bundle, 1);
                break;
            case R.id.btn_bluetooth:
                Intent intent = new Intent(mActivity, BTDevicesActivity.class);
                startActivityForResult(intent, btRequestCode);
                break;
            case R.id.btn_bt_send:
                connectionMode = 1;
                // Bluetooth sending treats the address in etPath as the FiscalPrinter path; that
                // address is usually filled in from the BTDevicesActivity result.
                sendToFiscalDevice();
                break;
            case R.id.btn_usb:
                listUsbDevices();
                break;
            case R.id.btn_usb_open:
                connectionMode = 0;
                // The path must be a USB device name as keyed by UsbManager, usually one picked
                // from the list that listUsbDevices shows.
                openUsbDevice(etPath.getText().toString());
                break;
            case R.id.btn_usb_send:
                sendUsbData();
                break;
            case R.id.btn_serial:
                // Request code 6 is handled in onActivityResult, which copies the chosen baud rate
                // and path into the edit texts.
                startActivityForResult(new Intent(mActivity, SerialPortActivity.class), 6);
                break;
            case R.id.btn_serial_conn1:
                connectionMode = 2;
                openSerialDevice();
                break;
            case R.id.btn_serial_close1:
                closeSerialDevice();
                break;
            case R.id.btn_serial_conn2:
                connectionMode = 3;
                openSerialPort();
                break;
            case R.id.btn_serial_close2:
                closeSerialPort();
                break;
            case R.id.btn_serial_send1_1:
                writeSerialDevice();
                break;
            case R.id.btn_serial_send2_1:
                writeSerialPort();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change anything; cancelled and other results are ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case btRequestCode:
                        String address = data.getStringExtra("address");
                        String name = data.getStringExtra("name");
                        etPath.setText(address);
                        break;
                    case 6:
                        // This local shadows the field. Only the edit text changes here; the
                        // baudrate field updates on the next saveSettings. A missing extra shows
                        // as 0.
                        int baudrate = data.getIntExtra("SerialPortBaudrate", 0);
                        String serialPort = data.getStringExtra("SerialPortPath");
                        etBaudrate.setText("" + baudrate);
                        etPath.setText(serialPort);
                        // Moves the cursor to the end of the newly set path.
                        etPath.setSelection(etPath.length());
                        break;
                    default:
                        break;
                }
                break;
            case RESULT_CANCELED:
                break;
            default:
                break;
        }
    }

    /**
     * Shows every attached device in a bottom sheet, labelled from interface 0 by concatenating
     * name, vendor id, product id, "_icls" with the interface class, device class and, on API 21
     * or later, product name. For example, name /dev/bus/usb/001/002, vendor 1155, product 22336,
     * interface class 7, device class 0 and product P gives
     * "/dev/bus/usb/001/002115522336_icls70P".
     */
    private void listUsbDevices() {
        Map<String, UsbDevice> devicesList = new HashMap<String, UsbDevice>();
        List<String> usbnames = new ArrayList<>();
        List<DeviceItem> list = new ArrayList<>();

        UsbManager usbManager = (UsbManager) this.getSystemService(Context.USB_SERVICE);
        if (usbManager.getDeviceList().size() > 0) {
            for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
                UsbInterface usbInterface = usbDevice.getInterface(0);
                String manufacture = StringUtils.isEmpty(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? usbDevice.getManufacturerName() : "") ? "" : "";
                // Printer-class devices are kept in devicesList, keyed by device name.
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    devicesList.put(usbDevice.getDeviceName(), usbDevice);
                }
                // A communications-class device's name is written straight into etPath. With
                // several such devices, the last one iterated wins.
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                    etPath.setText(usbDevice.getDeviceName());
                }
                String label = "" + usbDevice.getDeviceName();
                label += "" + usbDevice.getVendorId();
                label += "" + usbDevice.getProductId();
                label += "_icls" + usbInterface.getInterfaceClass();
                label += "" + usbDevice.getDeviceClass();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) label += "" + usbDevice.getProductName();
                usbnames.add(label);
                DeviceItem deviceItem = new DeviceItem(label, usbDevice);
                list.add(deviceItem);
            }
        }

        // Resets the result view to a timestamp each time the list is shown.
        tvResult.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss") + "\n");
        ListBottomSheet sheet = new ListBottomSheet();
        sheet.show(mActivity, "");
        RecyclerView rv = sheet.getRecyclerView();
        deviceAdapter = new ItemListAdapter<DeviceItem>(R.layout.item_btn, list) {
            @Override
            public void bindItemView(ItemViewHolder viewHolder, final DeviceItem data, final int position) {
                Button btn = (Button) viewHolder.getView(R.id.btn);
                btn.setText(data.label);
                btn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                // Tapping an entry writes its device name into etPath, which is the key
                // findUsbDevice later looks up, and then closes the sheet.
                btn.setOnClickListener(v -> {
                    etPath.setText(data.device.getDeviceName());
                    ToastUtil.getInstance().showToast(mActivity, data.device.getDeviceName());
                    sheet.getDialog().dismiss();
                });
            }
        };
        rv.setAdapter(deviceAdapter);
    }

    /**
     * Pairs a display label with its UsbDevice for the list adapter.
     */
    public class DeviceItem {
        public String label;
        public UsbDevice device;

        public DeviceItem(String label, UsbDevice device) {
            this.label = label;
            this.device = device;
        }
    }

    /**
     * An empty path or an unknown device name stops with a toast. With permission already granted
     * the device is set up at once. Otherwise a permission request is sent, and usbReceiver
     * finishes setup once the user grants it.
     */
    private void openUsbDevice(String path) {
        if (StringUtils.isEmpty(path)) {
            ToastUtil.getInstance().showToast(mActivity, "");
            return;
        }
        try {
            UsbDevice mdevice = findUsbDevice(mActivity, path);
            if (mdevice == null) {
                ToastUtil.getInstance().showToast(mActivity, "");
                return;
            }
            if (usbManager.hasPermission(mdevice)) {
                usbDevice = mdevice;
                setupUsbDevice(mdevice);
            } else {
                // The broadcast carries ACTION_USB_PERMISSION, which matches the filter registered
                // in afterInitView.
                permissionIntent = PendingIntent.getBroadcast(mActivity, 0,
                        new Intent(ACTION_USB_PERMISSION), 0);
                usbManager.requestPermission(mdevice, permissionIntent);
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, "" + e.getMessage());
        }
    }

    /**
     * Needs usbConnection from setupUsbDevice. Both custom text and the test receipt go through
     * writeChunked, which sends 1024-byte blocks. An unknown charset name throws from getBytes and
     * ends in the catch toast.
     */
    private void sendUsbData() {
        if (usbConnection == null) {
            showNotConnected();
            return;
        }
        try {
            if (checkBox.isChecked()) {
                String msg = getPayloadText();
                if (!StringUtils.isEmpty(msg)) {
                    byte[] bytes = msg.getBytes(charset);
                    writeChunked(ByteUtil.toVector(bytes));
                } else showNoContentWarning();
            } else {
                Vector<Byte> command = buildTestReceipt().getCommand();
                writeChunked(command);
            }
            ToastUtil.getInstance().showToast(mActivity, "");
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }

    /**
     * Each call closes any previous printer and opens a new one on the etPath text. If open()
     * returns false, nothing is written and a not-connected toast appears. On success the printer
     * stays open for later sendData calls in mode 1.
     */
    private void sendToFiscalDevice() {
        try {
            String fiscalPath = etPath.getText().toString();
            if (fiscalPrinter != null) fiscalPrinter.close();
            fiscalPrinter = new FiscalPrinter(fiscalPath);
            if (fiscalPrinter.open()) {
                if (checkBox.isChecked()) {
                    String msg = getPayloadText();
                    if (!StringUtils.isEmpty(msg)) {
                        byte[] bytes = msg.getBytes(charset);
                        fiscalPrinter.writeBytes(bytes);
                    } else showNoContentWarning();
                } else {
                    Vector<Byte> command = buildTestReceipt().getCommand();
                    fiscalPrinter.writeBytes(ByteUtil.toBytes(command));
                }
                showSendSuccess();
            } else {
                showNotConnected();
            }
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }


    /**
     * Parses the serial edit texts into fields and then commits them to preferences. Parity is
     * upper-cased, so "n" is stored as "N". An empty or non-numeric number field throws
     * NumberFormatException before commit; fields assigned before the failing one keep their new
     * values.
     */
    private void saveSettings() {
        serialPath = etPath.getText().toString();
        baudrate = Integer.parseInt(etBaudrate.getText().toString());
        parity = etParity.getText().toString().toUpperCase();
        dataBits = Integer.parseInt(etDataBits.getText().toString());
        stopBits = Integer.parseInt(etStopBits.getText().toString());
        prefs.put("SerialPath", serialPath)
                .put("Baudrate", baudrate)
                .put("DataBits", dataBits)
                .put("StopBits", stopBits)
                .put("Parity", parity)
                .commit();
    }

    private void closeSerialDevice() {
        if (serialDevice != null) {
            serialDevice.close();
        }
        tvMsg.setText(serialPath + "");
    }

    /**
     * Nulling the reference makes writeSerialPort take its not-open branch until the port is
     * opened again.
     */
    private void closeSerialPort() {
        if (serialPort != null) {
            serialPort.close();
            serialPort = null;
        }
        tvMsg.setText(serialPath + "");
    }

    /**
     * saveSettings runs first so the connection uses what is currently in the edit texts; a parse
     * error aborts the open and shows as a toast. A new SerialConnectionImpl is built on every
     * call.
     */
    private void openSerialDevice() {
        try {
            saveSettings();
            serialDevice = new SerialConnectionImpl(serialPath, baudrate, dataBits, stopBits, parity);
            serialOpened = serialDevice.open();
            if (serialOpened) {
                tvMsg.setText(serialPath + "");
                ToastUtil.getInstance().showToast(mActivity, "");
            } else {
                tvMsg.setText(serialPath + "");
                ToastUtil.getInstance().showToast(mActivity, "");
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }


    /**
     * Success is judged only by whether the new SerialPortControl has a non-null output stream.
     */
    private void openSerialPort() {
        try {
            saveSettings();
            serialPort = new SerialPortControl(new File(serialPath), baudrate, dataBits, stopBits, parity);
            if (serialPort.getOutputStream() != null) {
                tvMsg.setText(serialPath + "");
                ToastUtil.getInstance().showToast(mActivity, "");
            } else {
                tvMsg.setText(serialPath + "");
                ToastUtil.getInstance().showToast(mActivity, "");
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }

    /**
     * With connectType 2 the status checks serialDevice's underlying port; any other value checks
     * serialPort's input stream. A failure adds a second line under the timestamp, and the toast
     * repeats the status text.
     */
    private void showSerialStatus() {
        if (connectType == 2) {
            SerialConnection connection = serialDevice;
            if (connection != null && connection.getSerialPort() != null) {
                tvMsg.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss") + "");
            } else {
                tvMsg.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss") + "\n串口打开失败");
            }
        } else {
            if (serialPort != null && serialPort.getInputStream() != null) {
                tvMsg.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss") + "");
            } else {
                tvMsg.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss") + "\n串口打开失败");
            }
        }
        ToastUtil.getInstance().showToast(mActivity, tvMsg.getText().toString());
    }

    /**
     * Does nothing but update the status text when serialDevice is null. The test receipt goes
     * through as the Vector from getCommand, while custom text is converted to a Vector first.
     */
    private void writeSerialDevice() {
        try {
            if (serialDevice != null) {
                if (checkBox.isChecked()) {
                    String msg = getPayloadText();
                    if (!StringUtils.isEmpty(msg)) {
                        byte[] bytes = msg.getBytes(charset);
                        serialDevice.write(ByteUtil.toVector(bytes));
                    } else showNoContentWarning();
                } else {
                    Vector<Byte> command = buildTestReceipt().getCommand();
                    serialDevice.write(command);
                }
                tvMsg.setText(serialPath + "");
            } else {
                tvMsg.setText(serialPath + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }

    /**
     * Writes straight to the port's output stream as a byte array, and only when both the port and
     * its stream exist.
     */
    private void writeSerialPort() {
        try {
            if (serialPort != null && serialPort.getOutputStream() != null) {
                if (checkBox.isChecked()) {
                    String msg = getPayloadText();
                    if (!StringUtils.isEmpty(msg)) {
                        byte[] bytes = msg.getBytes(charset);
                        serialPort.getOutputStream().write(bytes);
                    } else showNoContentWarning();
                } else {
                    Vector<Byte> command = buildTestReceipt().getCommand();
                    serialPort.getOutputStream().write(ByteUtil.toBytes(command));
                }
                tvMsg.setText(serialPath + "");
            } else {
                tvMsg.setText(serialPath + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }

    /**
     * 除数据外的参数设置
     */
    private void loadSettings() {
        etPath.setText(prefs.getString("SerialPath", ""));
        etBaudrate.setText("" + prefs.getInt("Baudrate", 9600));
        etParity.setText(prefs.getString("Parity", ""));
        etDataBits.setText("" + prefs.getInt("DataBits", 8));
        etStopBits.setText("" + prefs.getInt("StopBits", 1));
    }

    /**
     * Supplies the custom payload used when checkBox is ticked; an empty result shows a warning
     * and sends nothing.
     */
    public abstract String getPayloadText();

    private void showNoContentWarning() {
        showToast("未设置发送内容");
    }

    /**
     * Set whenever the spinner selection changes. It is used both for String.getBytes and for the
     * test receipt's EscCanvas.
     */
    public String charset = "";

    /**
     * setCharset comes before initialize so text added later is encoded with it. The receipt sets
     * a 560 page width, centres the text and doubles both character width and height. It adds
     * three text lines and three line ends, then a paper cut; callers read the bytes through
     * getCommand().
     */
    public EscCanvas buildTestReceipt() {
        EscCanvas escCanvas = new EscCanvas();
        escCanvas.setCharset(charset);
        escCanvas.initialize();
        escCanvas.setPageWidth((short) 560);
        escCanvas.setAlignment(EscCanvas.Alignment.CENTER);
        escCanvas.setCharacterSize(EscCanvas.WidthScale.MUL_2, EscCanvas.HeightScale.MUL_2);
        escCanvas.addText("");
        escCanvas.addText("打印机已连接！\n");
        escCanvas.addText("Printer is connected！\n");
        escCanvas.addText("----\n");
        escCanvas.endLine();
        escCanvas.endLine();
        escCanvas.endLine();
        escCanvas.cutPaper();
        return escCanvas;
    }


    public void showNotConnected() {
        showToast("");
    }

    public void showSendSuccess() {
        showToast("");
    }

    @Override
    public void onDestroy() {
        // Setting the field to null after unregistering keeps a second destroy from unregistering
        // again.
        if (usbReceiver != null) unregisterReceiver(usbReceiver);
        usbReceiver = null;
        super.onDestroy();
    }


    /**
     * While a finger is on the payload editor the parent may not intercept touches, so the editor
     * can scroll. ACTION_MASK strips the pointer index, and ACTION_UP gives touches back to the
     * parent. Returning false lets the EditText still handle the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Disallow the parent to intercept touch events.
        if (v.getId() == R.id.et) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return false;
    }


    public BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only a granted permission with a device present leads to setupUsbDevice.
            if (action.equalsIgnoreCase(ACTION_USB_PERMISSION)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                boolean permision = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);

                if (permision) {
                    if (device != null) {
                        Toast.makeText(mActivity, "permission ok", Toast.LENGTH_SHORT).show();
                        setupUsbDevice(device);
                    }
                } else {
                    String msg = "" + device.getDeviceName();
                    ToastUtil.getInstance().showToast(mActivity, msg);
                    System.out.println(msg);
                }
            }
        }
    };

    /**
     * Posts the sent toast to the UI thread, so it can be called from whichever thread runs
     * sendData.
     */
    public void notifySent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().showToast(mActivity, "");
            }
        });
    }

    /**
     * Sends raw bytes over the transport picked by connectionMode. With step send on, USB uses
     * writeChunked's 1024-byte blocks and the other modes get a Vector; otherwise each mode writes
     * the array in a single call. writeChunked catches its own errors, so notifySent still runs
     * for USB. Other failures are toasted on the UI thread.
     */
    public void sendData(final byte[] data) {
        try {
            boolean isStepSend = cbStepSend.isChecked();
            if (connectionMode == 0) {
                if (isStepSend) writeChunked(ByteUtil.toVector(data));
                else writeUsbBytes(data);
            } else if (connectionMode == 1) {
                if (isStepSend) {
                    Vector<Byte> vector = ByteUtil.toVector(data);
                    fiscalPrinter.writeVector(vector);
                } else {
                    fiscalPrinter.writeBytes(data);
                }
            } else if (connectionMode == 2) {
                if (isStepSend) {
                    Vector<Byte> vector = ByteUtil.toVector(data);
                    serialDevice.write(vector);
                } else {
                    serialDevice.writeBytes(data);
                }
            } else if (connectionMode == 3) {
                if (isStepSend) {
                    Vector<Byte> vector = ByteUtil.toVector(data);
                    serialPort.writeVector(vector);
                } else {
                    serialPort.writeBytes(data);
                }
            }
            notifySent();
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.getInstance().showToast(mActivity, e.getMessage());
                }
            });
        }
    }


    /**
     * Long toast posted to the UI thread; info below shows a short toast posted through mActivity.
     */
    public void alert(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void info(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToastOnUi(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().showToast(mActivity, msg);
            }
        });
    }

    /**
     * Looks the path up as a key in UsbManager's device-name map and returns null when no attached
     * device has that name.
     */
    public UsbDevice findUsbDevice(Context context, String usbPath) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        UsbDevice usbDevice = deviceList.get(usbPath);
        return usbDevice;
    }

    /**
     * One bulk transfer of the whole array with a 1000 ms timeout; it needs usbConnection and
     * outEndpoint from setupUsbDevice.
     */
    public void writeUsbBytes(byte[] b) {
        usbConnection.bulkTransfer(outEndpoint, b, b.length, 1 * 1000);
    }

    /**
     * Buffers bytes and flushes each full 1024-byte block before adding the next byte. For 2500
     * bytes, flushes happen at k=1024 and k=2048, and the final 452 bytes go after the loop.
     * offset sums the counts that bulkTransfer returns, each with a 1000 ms timeout. Exceptions
     * are shown as toasts and not rethrown.
     */
    public void writeChunked(Vector<Byte> sendData) {
        try {
            Vector<Byte> data = new Vector<>();
            int offset = 0;
            for (int k = 0; k < sendData.size(); k++) {
                if (data.size() >= 1024) {
                    String msg = "" + k + "\tsendData size -> " + data.size() + "\tdata size -> " + sendData.size();
                    int len = data.size();
                    offset += usbConnection.bulkTransfer(outEndpoint, ByteUtil.toBytes(data), len, 1000);
                    data.clear();
                    String msg2 = "sendData.clear() size -> " + data.size();
                }
                data.add(sendData.get(k));
            }
            if (data.size() > 0) {
                String msg = "" + data.size();
                offset += usbConnection.bulkTransfer(outEndpoint, ByteUtil.toBytes(data), data.size(), 1000);
            }
        } catch (Exception e) {
            String msg = "" + e.getMessage();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.getInstance().showToast(mActivity, e.getMessage());
                }
            });
        }

    }

    /**
     * Uses only interface 0 and claims it with force true, which lets the claim detach a kernel
     * driver. Bulk endpoints are split by direction, and the last match in each direction is kept.
     * If openDevice or the claim fails, the endpoint fields keep their earlier values.
     */
    private void setupUsbDevice(UsbDevice device) {
        UsbInterface usbInterface = null;
        if (device.getInterfaceCount() > 0) {
            usbInterface = device.getInterface(0);
        }
        if (usbInterface != null) {
            this.usbInterface = usbInterface;
            usbConnection = null;
            usbConnection = usbManager.openDevice(device);
            if (usbConnection != null && usbConnection.claimInterface(usbInterface, true)) {
                for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(j);
                    if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                            outEndpoint = endpoint;
                        } else {
                            inEndpoint = endpoint;
                        }
                    }
                }
            }
        }
        // The toast is shown whether or not setup succeeded.
        ToastUtil.getInstance().showToast(mActivity, "");
    }

}
