// Stand-in for Tremol's ZFP demo screen com.tremol.zfpdemo.MainActivity (vendor demo, no
// registry): with no fiscal device attached it says so.
package com.tremol.zfpdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("ZFP: no fiscal device connected");
        setContentView(text);
    }
}
