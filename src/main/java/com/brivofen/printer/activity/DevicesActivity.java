/*
 * Lists the printer slots and lets the user set up, connect and test a printer in each one. A slot
 * is picked by a row click, and the connection-type dialog then gathers its settings. Bluetooth
 * and serial settings come back through onActivityResult, Wi-Fi through handler message 9, and USB
 * through a permission broadcast. Each path builds a PrinterDevice for selectedIndex, rewrites
 * that row's map, saves it with connectionHelper and refreshes the adapter. Handler message 1
 * connects a configured slot on a worker thread. Connection-state broadcasts to receiver then
 * update the row status. selectedIndex is the state all these callbacks share, so the slot they
 * configure is the one selected last.
 */
package com.brivofen.printer.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.brivofen.printer.PrinterSDK;
import com.brivofen.printer.R;

import app.esc.command.EscCanvas;
import printing.device.core.ConnectionHelper;
import printing.device.core.DeviceHelper;
import printing.device.core.Logger;
import app.printer.device.PrinterDevice;
import printing.device.core.PrinterState;
import printing.device.core.PrinterStatus;
import printing.device.core.TaskExecutor;
import printing.device.core.WifiDialog;

import java.util.List;
import java.util.Map;

public class DevicesActivity extends PrintBaseActivity {


    public ListView listView;
    public printing.device.core.adapter.DeviceAdapter adapter;
    /**
     * One map per slot, reached by the same index as printers, holding the keys "conn method",
     * "titel", "info", "status" and "statusConn" that this class writes.
     */
    public List<Map<String, Object>> deviceList;
    public ConnectionHelper connectionHelper;
    /**
     * Kept apart from the request codes 1, 2 and 6 that showInterfaceDialog uses, so
     * onActivityResult can tell a Bluetooth-enable answer from a device pick.
     */
    public final int enableBtRequestCode = 1000;
    /**
     * A null entry marks a slot with no configured connection; row clicks and handler message 1
     * both test for it before using the slot.
     */
    public PrinterDevice[] printers;
    /**
     * Read by every callback to decide which slot a newly built device and its row update belong
     * to. It starts at 0, so the back key before any pick returns slot 0.
     */
    public int selectedIndex = 0;// 选中的打印机下标
    public String usbName;
    public UsbManager usbManager;
    /**
     * Rebuilt on each permission request that lacks permission.
     */
    public PendingIntent permissionIntent;
    public Logger logger;
    public Context appContext;
    public SharePreferenceUtils preferences;

    @Override
    public int getLayoutId() {
        return R.layout.pt_act_devices;
    }

    @Override
    public int getTitleId() {
        return R.string.str_conn_devices;
    }


    @Override
    public void initView() {
        super.initView();

        connectionHelper = new ConnectionHelper(); // 连接打印机帮助类
        appContext = mActivity.getApplicationContext();// PrinterSDK 需要设置上下文
        preferences = new SharePreferenceUtils(mActivity, PrinterDevice.PREFS_NAME); // 保存配置的类
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE); // 获取usbManager
        logger = new Logger("DevicesActivity");

        listView =(ListView)findViewById(R.id.lv_printer_lists);
        // Taken once here; later code reads back printers[selectedIndex] right after each
        // Builder.build() to fill the row's "info" text.
        printers = PrinterDevice.getDevices();
        deviceList = new PrinterSDK(appContext).loadDeviceList(appContext, null);
        adapter = new printing.device.core.adapter.DeviceAdapter(this, deviceList, handler);
        listView.setAdapter(adapter);
        adapter.setItemListener(new printing.device.core.adapter.DeviceAdapter.ItemListener()
        {
            @Override
            public void onItemSelected(int position, boolean isConnect)
            {
                // An unconfigured slot opens the type chooser. A configured one goes through
                // handler message 1, which asks to enable Bluetooth, prints a test page or
                // connects, depending on its state.
                selectedIndex = position;

                if (printers[selectedIndex] == null)
                {
                    // 初始化
                    showInterfaceDialog();
                }
                else
                {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onPrintTest(int position)
            {
                try
                {
                    // The whole ESC command is built before anything is sent. Any exception from
                    // building it or from sendData, including a null slot, ends in the catch and
                    // is shown as a toast.
                    EscCanvas esc = new EscCanvas();
                    esc.setCharset("UTF-8");
                    esc.initialize();
                    // The page is 560 dots wide, centred and at double width and height; the three
                    // endLine calls feed blank lines before cutPaper.
                    esc.setPageWidth((short)560);
                    esc.setAlignment(EscCanvas.Alignment.CENTER);
                    esc.setCharacterSize(EscCanvas.WidthScale.MUL_2, EscCanvas.HeightScale.MUL_2);
                    esc.addText("恭喜\n");
                    esc.addText("打印机已连接！\n");
                    esc.addText("Printer is connected！\n");
                    esc.addText("----\n");
                    esc.endLine();
                    esc.endLine();
                    esc.endLine();
                    esc.cutPaper();
                    // Reads the slot from PrinterDevice.getDevices() at click time rather than
                    // from the printers field.
                    PrinterDevice.getDevices()[position].sendData(esc.getCommand());
                }
                catch (Exception e)
                {
                    DeviceHelper.showToast(mActivity, e.getMessage());
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3)
            {

                // Only a slot that is both configured and connected closes the screen with itself
                // as the result; any other opens the chooser to set it up again.
                selectedIndex = arg2;

                if (printers[selectedIndex] == null || !printers[selectedIndex].isConnected())
                    showInterfaceDialog();
                else
                    finishWithResult();

            }
        });

        /**
         * usb monitor
         */
        IntentFilter intentFilter = new IntentFilter("com.android.example.USB_PERMISSION"); // USB权限
        // Connection-state broadcasts drive the row status, and attach events start the USB
        // permission flow.
        intentFilter.addAction(PrinterDevice.ACTION_CONN_STATE);// 连接改变事件
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK is handled, so a cancelled picker leaves the slot and its row as they
        // were.
        switch (resultCode)
        {
            case RESULT_OK:
                // Request codes match showInterfaceDialog: 1 Bluetooth, 2 USB, 6 serial port.
                if (requestCode == 1)
                {
                    // 扫描蓝牙配对打印机后返回数据
                    String address = data.getStringExtra("address");
                    String btName = data.getStringExtra("name");
                    // The Builder's return value is not kept; the row's info text comes from
                    // printers[selectedIndex].
                    new PrinterDevice.Builder()
                            .setConnectionType(PrinterDevice.ConnectionType.BLUETOOTH)
                            .setMacAddress(address)
                            .setId(selectedIndex)
                            .setContext(mActivity.getApplicationContext())
                            .build();
                    deviceList.get(selectedIndex).put("conn method", PrinterDevice.ConnectionType.BLUETOOTH.toString());
                    deviceList.get(selectedIndex).put("titel", btName);
                    deviceList.get(selectedIndex).put("info", describePrinter(printers[selectedIndex]));
                    // The Bluetooth name from the picker is saved as the slot's display name.
                    connectionHelper.saveDevice(mActivity, selectedIndex, printers[selectedIndex], btName);
                    adapter.notifyDataSetChanged();
                }
                else if (requestCode == 2)
                {
                    // usb device
                    usbName = data.getStringExtra("usb_name");
                    // The USB picker returns only a name; the device found by it then goes through
                    // requestUsbPermission, which connects now or after the permission broadcast.
                    UsbDevice usbDevice = DeviceHelper.findUsbDevice(mActivity, -1, usbName);
                    requestUsbPermission(usbDevice);
                }
                else if (requestCode == enableBtRequestCode)
                {
                    // Bluetooth has just been switched on, so message 1 is posted again for the
                    // same slot to retry the connection.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = selectedIndex;
                    handler.sendMessage(msg);
                }
                else if (requestCode == 6)
                {
                    // 串口
                    int serialPortBaudrate = data.getIntExtra("SerialPortBaudrate", 0);
                    String serialPortPath = data.getStringExtra("SerialPortPath");
                    // A missing baud rate reads as 0, so a result without both a non-zero rate and
                    // a path configures nothing.
                    if (serialPortBaudrate != 0 && !TextUtils.isEmpty(serialPortPath))
                    {
                        new PrinterDevice.Builder()
                                .setId(selectedIndex)
                                .setConnectionType(PrinterDevice.ConnectionType.SERIAL_PORT)
                                .setBaudrate(serialPortBaudrate)
                                .setSerialPortPath(serialPortPath)
                                .setContext(mActivity.getApplicationContext())
                                .build();
                        deviceList.get(selectedIndex).put("conn method", PrinterDevice.ConnectionType.SERIAL_PORT.toString());
                        deviceList.get(selectedIndex).put("titel", serialPortPath);
                        deviceList.get(selectedIndex).put("info", describePrinter(printers[selectedIndex]));
                        // The serial path doubles as the saved display name.
                        connectionHelper.saveDevice(mActivity, selectedIndex, printers[selectedIndex], serialPortPath);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Message 1 carries a slot in arg1 and connects it. Message 9 carries Wi-Fi "Ip" and "Port"
     * strings in its data bundle and configures selectedIndex.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:// 设备改变或者选择设置打印机连接方式（初始化连接）
                    selectedIndex = msg.arg1;
                    // The worker Runnable uses this final copy, because selectedIndex can change
                    // before the thread runs.
                    final int index = msg.arg1;
                    if (printers[index] == null)
                    {
                        Toast.makeText(mActivity, "未检测正确的端口，请重新选择", Toast.LENGTH_SHORT).show();
                        return ;
                    }

                    // Checked before isConnected so a Bluetooth slot never tries to connect while
                    // the adapter is off; the retry arrives through enableBtRequestCode.
                    if (printers[index].connectionType == PrinterDevice.ConnectionType.BLUETOOTH && !BluetoothAdapter.getDefaultAdapter().isEnabled())
                    {
                        // 蓝牙未开启
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, enableBtRequestCode);
                        return ;
                    }
                    // An already connected slot only prints a test page; no new connection is
                    // started.
                    if (printers[index].isConnected())
                    {
                        // 直接打印测试
                        printers[index].printTest(index);
                        return ;
                    }

                    // 已经配置的设备会在新线程中开始连接
                    TaskExecutor.getInstance().execute(logger.newThread(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                // connect runs off the UI thread. Status changes reach the list
                                // only through the ACTION_CONN_STATE broadcasts handled by
                                // receiver.
                                printers[index].connect(); // 执行具体的连接动作
                            }
                            catch (final Exception e)
                            {
                                // The worker thread cannot show a toast itself, so the exception
                                // message is posted to the UI thread.
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // 返回连接过程中的异常
                                        ToastUtil.getInstance().showToast(mActivity, e.getMessage());
                                    }
                                });
                            }
                        }
                    }));

                    break;
                case 9:
                    // Port arrives as a string and must parse as an int at setPort, or parseInt
                    // throws.
                    String ip = msg.getData().getString("Ip");
                    String port = msg.getData().getString("Port");
                    new PrinterDevice.Builder()
                            .setConnectionType(PrinterDevice.ConnectionType.WIFI)
                            .setIp(ip)
                            .setId(selectedIndex)
                            .setPort(Integer.parseInt(port)).setContext(mActivity.getApplicationContext()).build();
                    deviceList.get(selectedIndex).put("conn method", "WIFI");
                    deviceList.get(selectedIndex).put("titel", "WIFI");
                    deviceList.get(selectedIndex).put("info", describePrinter(printers[selectedIndex]));
                    // Wi-Fi slots are saved with an empty display name; "WIFI" is the row title.
                    connectionHelper.saveDevice(mActivity, selectedIndex, printers[selectedIndex], "");
                    adapter.notifyDataSetChanged();
                    break;
            }
        };
    };

    @Override
    public void onDestroy()
    {
        deviceList.clear();
        deviceList = null;
        handler = null;
        // unregisterReceiver needs the same instance that was registered, so it must run before
        // receiver is set to null.
        unregisterReceiver(receiver);
        receiver = null;
        usbManager = null;
        logger = null;
        adapter = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back returns the current selectedIndex as the result, just as a click on a connected row
        // does.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void finishWithResult()
    {
        Intent intent = new Intent();
        // The caller reads the chosen slot from the "id" extra.
        intent.putExtra("id", selectedIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showInterfaceDialog()
    {
        // 选择打印机连接类型
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The item order in R.array.str_interf_type decides the mapping: 0 Bluetooth, 1 Wi-Fi, 2
        // USB, 3 serial. Wi-Fi has no activity result; its values arrive in handler message 9.
        builder.setItems(getResources().getStringArray(R.array.str_interf_type), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog,
                                int which)
            {
                switch (which)
                {
                    case 0:
                        startActivityForResult(new Intent(mActivity, BTDevicesActivity.class), 1);
                        break;
                    case 1:
                        new WifiDialog(mActivity, handler).show();
                        break;
                    case 2:
                        startActivityForResult(new Intent(mActivity, UsbDevicesActivity.class), 2);
                        break;
                    case 3:
                        startActivityForResult(new Intent(mActivity, SerialPortActivity.class), 6);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Builds the row's "info" text from the connection fields. For example, a serial printer on
     * /dev/ttyS1 at 115200 gives "SerialPort:/dev/ttyS1-115200". A null printer gives "none", and
     * a USB printer with no device gives just "USB:".
     */
    private String describePrinter(PrinterDevice printer)
    {
        String desc = new String();
        if (printer != null) {
            PrinterDevice.ConnectionType connectionType = printer.getConnectionType();
            if (null == connectionType) {
                // With no type set, only the port label is added, since none of the branches below
                // match null.
                desc += getString(R.string.port);
            }

            if (connectionType == PrinterDevice.ConnectionType.BLUETOOTH) {
                desc += "bluetooth:";
                desc += printer.getMacAddress();
            } else if (connectionType == PrinterDevice.ConnectionType.USB) {
                desc += "USB:";
                UsbDevice dev = printer.getUsbDevice();
                if (dev != null) {
                    desc += dev.getDeviceName();
                }
            } else if (connectionType == PrinterDevice.ConnectionType.WIFI) {
                desc += "WIFI";
                desc += " IP:";
                desc += printer.getIp();
                desc += " PORT:";
                desc += printer.getPort();
            } else if (connectionType == PrinterDevice.ConnectionType.SERIAL_PORT) {
                desc += "SerialPort:";
                desc += printer.getSerialPortPath();
                desc += "-";
                desc += printer.getBaudrate();
            }
        } else {
            desc = "none";
        }

        return desc;
    }

    private void connectUsbDevice(UsbDevice usbDevice) {
        // Configures selectedIndex as USB and saves the device name, then triggers the row's test
        // button.
        new PrinterDevice.Builder()
                .setId(selectedIndex)
                .setConnectionType(PrinterDevice.ConnectionType.USB)
                .setUsbDevice(usbDevice)
                .setContext(mActivity.getApplicationContext())
                .build();
        deviceList.get(selectedIndex).put("conn method", PrinterDevice.ConnectionType.USB.toString());
        deviceList.get(selectedIndex).put("titel", PrinterDevice.ConnectionType.USB.toString());
        deviceList.get(selectedIndex).put("info", describePrinter(printers[selectedIndex]));
        connectionHelper.saveDevice(mActivity, selectedIndex, printers[selectedIndex], usbDevice.getDeviceName());
        adapter.notifyDataSetChanged();
        // getChildAt counts visible rows, not adapter positions; a row off the screen has no view
        View row = listView.getChildAt(selectedIndex - listView.getFirstVisiblePosition());
        // When the row is scrolled out of view, no test print is triggered.
        if (row != null) row.findViewById(R.id.btTestConnect).performClick();
    }

    public BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            switch (action)
            {
                case PrinterDevice.ACTION_CONN_STATE:
                    // Only DISCONNECT moves selectedIndex to the broadcast's "id". The other states
                    // update the row named by "id", or the selected row when it is absent.
                    int state = intent.getIntExtra("state", -1);
                    // When the broadcast has no "id" extra, the state applies to the selected
                    // slot.
                    int slot = intent.getIntExtra("id", selectedIndex);
                    switch (state)
                    {
                        case PrinterDevice.CONN_STATE_DISCONNECT:
                            selectedIndex = intent.getIntExtra("id", -1);
                            DeviceHelper.showToast(appContext, getString(R.string.str_conn_state_disconnect));
                            deviceList.get(selectedIndex).put("status", PrinterStatus.Disconnect.getName());
                            deviceList.get(selectedIndex).put("statusConn", false);
                            adapter.notifyDataSetChanged();
                            break;
                        case PrinterDevice.CONN_STATE_CONNECTED:

                            // Clears the shared static busy flag in PrinterState once a connection
                            // is made.
                            PrinterState.busy = false;
                            DeviceHelper.showToast(appContext, getString(R.string.str_conn_state_connected));
                            deviceList.get(slot).put("status", PrinterStatus.Connected.getName());
                            deviceList.get(slot).put("statusConn", true);
                            adapter.notifyDataSetChanged();
                            break;
                        case PrinterDevice.CONN_STATE_CONNECTING:
                            DeviceHelper.showToast(appContext, getString(R.string.connecting));
                            deviceList.get(slot).put("status", PrinterStatus.Connecting.getName());
                            deviceList.get(slot).put("statusConn", false);
                            adapter.notifyDataSetChanged();
                            break;
                        case PrinterDevice.CONN_STATE_FAILED:
                            DeviceHelper.showToast(appContext, getString(R.string.str_conn_fail));
                            deviceList.get(slot).put("status", PrinterStatus.Disconnect.getName());
                            deviceList.get(slot).put("statusConn", false);
                            adapter.notifyDataSetChanged();
                            break;
                    }
                    break;
                 case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                         // Asks for permission only when one or two USB devices are attached;
                         // three or more request nothing. Each device goes through
                         // requestUsbPermission, which targets selectedIndex, so with two
                         // already-permitted devices both are built into that one slot and the
                         // second one stays.
                         List<UsbDevice> usbDeviceList = ConnectionHelper.getUsbDevices(mActivity);
                         int usbDeviceCount = usbDeviceList.size();
                         if (usbDeviceCount > 0) {
                                 if(usbDeviceCount <= 2 ){
                                         for (int index = 0; index < usbDeviceList.size(); index++) {
                                                 requestUsbPermission(usbDeviceList.get(index));
                                             }
                                     }
                         }
                    break;
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                case "android.bluetooth.device.action.ACL_DISCONNECTED":
                    handler.obtainMessage(7).sendToTarget();
                    break;
                case "com.android.example.USB_PERMISSION": // usb权限申请成功后自动连接usb
                    synchronized (this)
                    {
                        // The device and the grant flag are extras that the system adds to the
                        // mutable PendingIntent from requestUsbPermission.
                        UsbDevice usbDevice = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        boolean permission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                        if (permission)
                        {
                            // A grant without a device in the extras connects nothing.
                            if (usbDevice != null)
                            {
                                System.out.println("permission ok for device " + usbDevice);
                                connectUsbDevice(usbDevice);
                            }
                        }
                        else
                        {
                            System.out.println("permission denied for device " + usbDevice);
                        }
                    }
                    break;
            }
        }
    };

    private void requestUsbPermission(UsbDevice usbDevice)
    {
        // A device that already has permission connects at once into selectedIndex, with no
        // broadcast round trip.
        if (usbManager.hasPermission(usbDevice))
        {
            // 如果已经有权限直接连接
            connectUsbDevice(usbDevice);
        }
        else
        {
            // 无权限先申请权限
            // mutable, so that the system can add the device and the answer; explicit, as Android 14 asks
            permissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION")
                    .setPackage(getPackageName()), PendingIntent.FLAG_MUTABLE);
            // The answer comes back as the USB_PERMISSION broadcast, and receiver then calls
            // connectUsbDevice.
            usbManager.requestPermission(usbDevice, permissionIntent);
        }
    }

}
