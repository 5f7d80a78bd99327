// Stand-in for the JPush demo module's cn.jiguang.demo.MainActivity (no registry serves it):
// shows the push state.
package cn.jiguang.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.jiguang.demo.baselibrary.SPUtils;
import cn.jpush.android.api.JPushInterface;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView state = new TextView(this);
        state.setText("privacy accepted: " + SPUtils.isShowPrivacy(this)
                + "\npush: " + (JPushInterface.initialized && !JPushInterface.pushStopped ? "on" : "off")
                + "\nalias: " + JPushInterface.alias);
        setContentView(state);
    }
}
