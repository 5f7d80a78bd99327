/*
 * Builds a bare ListView screen from the devices that ConnectionHelper.getUsbDevices reports, then
 * hands one device name back to the calling activity as its result.
 */
package com.brivofen.printer.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import printing.device.core.ConnectionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the attached USB printers; picking one returns its device name as "usb_name".
 */
public class UsbDevicesActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("USB");
        // Filled once here and captured by the click listener, so a row's position is also the
        // index of its device name.
        final List<String> names = new ArrayList<>();
        for (UsbDevice device : ConnectionHelper.getUsbDevices(this)) {
            names.add(device.getDeviceName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Tapping a row sets RESULT_OK with the name and closes the screen; leaving by Back sets
        // no result, so the caller gets the default RESULT_CANCELED.
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("usb_name", names.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(list);
    }
}
