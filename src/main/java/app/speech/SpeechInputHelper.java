/*
 * Wraps a speech recognizer and its dialog so dictated text fills an EditText. The constructor
 * creates the recognizer, the dialog and a preferences store. startListening applies parameters
 * from the public fields and saved preferences, shows the dialog and relabels its link view. Each
 * dialog result goes through processResult, which parses the text, stores it in mIatResults keyed
 * by the result's sn field, and writes the joined text to inputView and the optional
 * ResultCallback; release cancels and destroys the recognizer.
 */
package app.speech;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.web.WebTools;
import com.priratix.pda.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音输入助手类，封装科大讯飞语音识别功能
 */
public class SpeechInputHelper {

    public final String TAG = "IatHelper";
    public AppCompatActivity activity;
    /**
     * processResult writes here without a null check, so it must be set before any result arrives;
     * setEditText swaps it.
     */
    public EditText inputView; // 输入框，用于显示识别结果
    // 语音识别对象
    public SpeechRecognizer mIat;
    // 语音识别界面
    public RecognizerDialog mIatDialog;
    // 用HashMap存储听写结果
    public HashMap<String, String> mIatResults = new LinkedHashMap<>();
    public int returnCode = 0;
    public SharedPreferences mSharedPreferences;
    // 引擎类型
    public String mEngineType = "cloud";
    // 返回结果格式
    public String mResultType = "json";
    // 识别语言
    public String mLanguage = "zh_cn";
    /**
     * Optional; when null, results only reach inputView.
     */
    public ResultCallback resultCallback;

    /**
     * 构造函数
     * @param activity Activity上下文
     * @param inputView 输入框EditText控件
     */
    public SpeechInputHelper(AppCompatActivity activity, EditText inputView) {
        this.activity = activity;
        this.inputView = inputView;
        // mInitListener is a field initializer, so it is already assigned when this constructor
        // body runs.
        mIat = SpeechRecognizer.createRecognizer(this.activity, mInitListener); // 创建语音识别对象
        mIatDialog = new RecognizerDialog(this.activity, mInitListener); // 初始化语音识别界面
        // Holds the accent, endpoint and punctuation settings read by configureParameters.
        mSharedPreferences = this.activity.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
    }

    /**
     * 初始化监听器
     */
    public InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            String msg = "SpeechRecognizer init() code = " + code;
            // Only a nonzero code counts as failure and is shown to the user with that code.
            if (code != 0) {
                showToast("初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        }
    };

    /**
     * 识别监听器
     */
    public RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every result, final or not, goes to processResult; isLast is ignored.
            processResult(results);
        }

        @Override
        public void onError(SpeechError error) {
            // Errors reach the user only as a toast.
            showToast(error.getPlainDescription(true));
        }
    };

    /**
     * 设置识别参数
     */
    public void configureParameters() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置语音识别引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", mResultType);

        // 设置语言
        if (mLanguage.equals("zh_cn")) {
            // The accent is read from preferences, default mandarin, only when mLanguage is zh_cn;
            // other languages set language alone.
            String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
            String languageMsg = "language = " + mLanguage;
            // 设置语言区域
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", lag);
        } else {
            mIat.setParameter("language", mLanguage);
        }

        String lastLanguageMsg = "last language:" + mIat.getParameter("language");

        // 设置语音前端点
        mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点
        mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));
        // 设置标点符号
        mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));
        // 设置音频保存格式和路径
        mIat.setParameter("audio_format", "wav");
        // Recorded audio is written as iat.wav under the app's external files directory msc.
        mIat.setParameter("asr_audio_path", activity.getExternalFilesDir("msc").getAbsolutePath() + "/iat.wav");
    }

    /**
     * 开始监听语音输入
     */
    public void startListening() {
        if (null == mIat) {
            showToast("语音识别SDK初始化异常");
            return;
        }

        // Parameters are reapplied on each start, so changes to mLanguage, mEngineType or the
        // saved preferences take effect on the next call.
        configureParameters(); // 设置参数
        // The listener is set before show so every result of this session reaches processResult.
        mIatDialog.setListener(mRecognizerDialogListener);
        mIatDialog.show();
        // 获取对话框中的TextView控件，以便修改文本
        View decorView = mIatDialog.getWindow().getDecorView();
        // The lookup runs after show so the dialog window's views exist, and it expects the layout
        // to hold a TextView tagged textlink.
        TextView textlink = (TextView) decorView.findViewWithTag("textlink");
        textlink.setText(activity.getString(R.string.app_name));
        textlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the relabeled link opens a fixed web page through WebTools.
                WebTools.openUrl(activity, "https://vendor.example");
            }
        });
    }

    /**
     * 设置输入框
     * @param inputView 新的输入框EditText控件
     */
    public void setEditText(EditText inputView) {
        this.inputView = inputView;
    }

    /**
     * 以toast的形式显示消息
     * @param msg 提示信息
     */
    private void showToast(String msg) {
        ToastUtil.getInstance().showToast(activity, msg);
    }

    /**
     * 处理语音识别结果
     * @param results 识别结果
     */
    private void processResult(RecognizerResult results) {
        String text = IatResultParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
            // Only results whose sn equals 1 continue; any other sn returns here without touching
            // mIatResults or the input view.
            if (!sn.equalsIgnoreCase("1")) return;
        } catch (JSONException e) {
            // If parsing fails, sn stays null and the text is stored under a null key, which
            // LinkedHashMap accepts.
            e.printStackTrace();
        }

        // A later result with the same sn replaces the earlier text, e.g. two results with sn 1
        // leave only the second.
        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        // mIatResults is a LinkedHashMap, so texts join in the order their keys were first added.
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        inputView.setText(resultBuffer.toString());
        // Moves the caret to the end of the new text.
        inputView.setSelection(inputView.length());
        if (resultCallback != null) {
            resultCallback.onTextResult(resultBuffer.toString());
        }
    }

    /**
     * 设置结果回调监听器
     * @param resultCallback 结果回调
     */
    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * 释放资源
     */
    public void release() {
        // After release this helper should not be started again, since the recognizer is destroyed
        // but mIat still references it.
        if (null != mIat) {
            // 取消识别并销毁识别对象
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * 识别结果回调接口
     */
    public interface ResultCallback {
        /**
         * Receives the same joined text that was just written to inputView.
         */
        void onTextResult(String text);
    }
}
