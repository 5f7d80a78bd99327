// Stand-in for the printer module's com.brivofen.printer.activity.SerialPortActivity (not in the
// tree, no registry serves the module): picks a serial device under /dev and a baud rate, and
// returns them as "SerialPortPath" and "SerialPortBaudrate" with RESULT_OK.
package com.brivofen.printer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SerialPortActivity extends Activity {
    private static final Integer[] BAUDRATES = {9600, 19200, 38400, 57600, 115200};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> paths = new ArrayList<>();
        File[] files = new File("/dev").listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().matches("tty(S|USB|ACM|HS|GS|MT|mxc)\\d*")) paths.add(f.getAbsolutePath());
            }
        }
        Collections.sort(paths);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final Spinner baudrate = new Spinner(this);
        baudrate.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, BAUDRATES));
        root.addView(baudrate);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent();
            result.putExtra("SerialPortPath", paths.get(position));
            result.putExtra("SerialPortBaudrate", (int) (Integer) baudrate.getSelectedItem());
            setResult(RESULT_OK, result);
            finish();
        });
        root.addView(list);
        setContentView(root);
    }
}
