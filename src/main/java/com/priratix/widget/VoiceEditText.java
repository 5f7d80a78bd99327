/*
 * Wraps an EditText from the voice_edittext layout with a microphone button for speech input and
 * an optional scan button that opens CaptureActivity. XML attributes set the minimum height, the
 * line count, single-line mode and whether the scan button appears. The microphone button shows
 * only while the field has focus. The hosting context must be an AppCompatActivity, because it is
 * cast for the speech helper and for RxPermissions. A scan result goes to that activity under
 * request code 7001; this view does not read it.
 */
package com.priratix.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.pda.R;
import com.ixletra.CaptureActivity;

import support.common.ui.dialog.PermissionDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;
import app.speech.SpeechInputHelper;

public class VoiceEditText extends FrameLayout {
    public EditText editText;
    public ImageView voiceButton;
    public Context context;

    public SpeechInputHelper voiceHelper;
    public ImageView scanButton;

    public VoiceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText(){
        return editText.getText();
    }

    /**
     * Puts the caret after the new text.
     */
    public void setText(String inputText){
        editText.setText(inputText);
        editText.setSelection(editText.length());
    }

    public int getTextLength(){
        return editText.length();
    }

    public void selectText(int start,int end){
        // the selection always begins at 0; start is not used
        editText.setSelection(0,end);
    }

    public boolean isEditFocusable(){
        return editText.isFocusable();
    }

    public VoiceEditText(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.voice_edittext, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceEditText);

        editText = findViewById(R.id.et);
        // Any context that is not an AppCompatActivity makes this cast throw, so the view cannot
        // be inflated elsewhere.
        voiceHelper = new SpeechInputHelper((AppCompatActivity) context, editText);
        // getDimension returns pixels, so the fallback of 50 is raw pixels, not dp.
        int minHeight = (int) typedArray.getDimension(R.styleable.VoiceEditText_vet_b_minHeight, 50);

        editText.setMinHeight(minHeight);

        // voiceButton is assigned further down, but this listener first runs on a later focus
        // change, after initView has finished.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            voiceButton.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        });

        int lines = typedArray.getInt(R.styleable.VoiceEditText_vet_c_lines, 1);
        // A line count above 1 becomes the minimum number of lines, with text starting at the top;
        // otherwise single-line mode follows the singleLine attribute.
        if (lines > 1) {
            editText.setMinLines(lines);
            editText.setGravity(Gravity.TOP);
            editText.setSingleLine(false);
        } else {
            editText.setSingleLine(typedArray.getBoolean(R.styleable.VoiceEditText_vet_d_singleLine, true));
        }

        voiceButton = (ImageView) findViewById(R.id.iv_voice);
        // Each tap asks for the microphone permission again; RxPermissions returns a grant without
        // prompting when it is already held.
        voiceButton.setOnClickListener(v -> {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Voice input needs the microphone only.
                new RxPermissions((FragmentActivity) context).request(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                    if (granted) {
                        voiceHelper.startListening();
                    } else {
                        new PermissionDialog().showPermissionDenied((Activity)context, Manifest.permission.RECORD_AUDIO);
                    }
                });
            }else {
                // Below Android 6.0, permissions are granted at install, so listening starts
                // directly.
                voiceHelper.startListening();
            }


        });

        boolean need_scan = typedArray.getBoolean(R.styleable.VoiceEditText_vet_a_scan, false);
        // scanButton is looked up only when vet_a_scan is true; otherwise the field stays null.
        if (need_scan) {
            scanButton = (ImageView) findViewById(R.id.iv_scan);
            scanButton.setVisibility(VISIBLE);
            scanButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Focusing the field first also shows the voice button, through the focus
                    // listener above.
                    editText.requestFocus();
                    new RxPermissions((FragmentActivity) context).request(Manifest.permission.CAMERA).subscribe(granted -> {
                        if (granted) {
                            UIHelper.jumpActivityForResult(context, CaptureActivity.class, 7001);
                        } else {
                            // A denied camera permission shows a toast, while a denied microphone
                            // permission shows PermissionDialog.
                            ToastUtil.getInstance().showToast(context, context.getString(R.string.permission_denied));
                        }
                    });


                }
            });
        }

        // Called after every attribute read, because the TypedArray must not be used once
        // recycled.
        typedArray.recycle();
    }
}
