// Stand-in for the printer module's com.brivofen.printer.activity.BTDevicesActivity (not in the
// tree, no registry serves the module): picks a paired Bluetooth device and returns its
// "address" and "name" with RESULT_OK.
package com.brivofen.printer.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class BTDevicesActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<BluetoothDevice> devices = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null) devices.addAll(adapter.getBondedDevices());
            for (BluetoothDevice device : devices) rows.add(device.getName() + "\n" + device.getAddress());
        } catch (SecurityException e) {
            // without the Bluetooth permission the list stays empty
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            BluetoothDevice device = devices.get(position);
            Intent result = new Intent();
            result.putExtra("address", device.getAddress());
            result.putExtra("name", device.getName());
            setResult(RESULT_OK, result);
            finish();
        });
        setContentView(list);
    }
}
