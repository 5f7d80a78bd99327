// Stand-in for the JPush demo module's cn.jiguang.demo.PrivacyActivity (no registry serves it):
// asks the user to accept the push privacy terms.
package cn.jiguang.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.demo.baselibrary.SPUtils;

public class PrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Push notifications send this device's id to the push service.");
        root.addView(text);
        Button agree = new Button(this);
        agree.setText(android.R.string.ok);
        agree.setOnClickListener(v -> {
            new JPushHelper().setIsShowPrivacy(this, true);
            setResult(RESULT_OK);
            finish();
        });
        root.addView(agree);
        Button decline = new Button(this);
        decline.setText(android.R.string.cancel);
        decline.setOnClickListener(v -> finish());
        root.addView(decline);
        setContentView(root);
    }
}
