// Stand-in for the iFlytek MSC speech SDK's com.iflytek.cloud.ui.RecognizerDialog (vendor SDK with a
// native engine, no registry). With no engine it hears nothing: after the silence timeout it
// closes and reports "no speech", as the SDK does when nobody speaks.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog extends Dialog {
    static final int NO_SPEECH_TIMEOUT_MS = 4000;
    private RecognizerDialogListener listener;
    private final LinearLayout content;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView listening = new TextView(context);
        listening.setText("...");
        content.addView(listening);
        TextView link = new TextView(context);
        link.setTag("textlink");
        content.addView(link);
        setContentView(content);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        content.postDelayed(() -> {
            if (!isShowing()) return;
            dismiss();
            if (listener != null) listener.onError(new SpeechError(10118, "No speech"));
        }, NO_SPEECH_TIMEOUT_MS);
    }
}
