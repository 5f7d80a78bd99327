/*
 * Web screen that loads the url extra through WebAgent and also loads the data URI of any
 * launching or later intent. When a page whose URL contains "/#/login" finishes, it fetches the
 * store profile to check activation and expiry and stores renewal-reminder preferences. It shows a
 * renewal tip when 0 to 7 days remain. On success it returns -1 with errCode and errMsg extras; on
 * failure it shows a toast. It finishes in both cases. WebAgent follows the activity's pause,
 * resume and destroy, and rxManager holds the profile subscription until onDestroy clears it.
 */
package com.priratix.pda.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.RequiresApi;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.web.MyJavascriptInterface;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.pda.R;

import app.core.web.agent.UrlHandler;
import app.core.web.agent.WebAgent;
import app.core.web.agent.WebViewListener;
import app.core.web.agent.WebChromeListener;
import app.enums.ErrorCode;
import app.dialogs.PickerDialogs;
import app.orderupload.StoreSettingsSync;
import app.sound.ErrorHelper;
import app.context.SharePrefManager;
import store.api.StoreApi;

import rx.Observable;
import rx.functions.Func1;

public class Buy2Activity extends AppCompatActivity {
    public RxManager rxManager;

    public Toolbar toolbar;
    public String url;
    public String title;
    public int state;

    public WebAgent webAgent;
    public AppCompatActivity activity;

    /**
     * Static, so every instance shares the last scale applied.
     */
    public static float currentFontScale = 1.0f;
    public boolean fontScaleUpdated;

    public MyProfile profile;

    /**
     * Fixed value that pins text to a scale of 1.0, whatever the system font size is.
     */
    public float getFontScale() {
        return 1.0f;
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Runs on the first call for each instance and whenever the configuration's scale has
        // drifted. For example, a system scale of 1.3 is written back as 1.0 through
        // updateConfiguration.
        if (!fontScaleUpdated || configuration.fontScale != currentFontScale) {
            fontScaleUpdated = true;
            currentFontScale = getFontScale();
            configuration.fontScale = currentFontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public void initToolbar() {
        toolbar = findViewById(R.id.tl_toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // -1 is the ARGB int for opaque white.
        toolbar.setTitleTextColor(-1);
    }

    public void finishActivity() {
        // Runs any exit transition before finishing; otherwise it acts like finish.
        supportFinishAfterTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_webview);
        activity = this;
        rxManager = new RxManager();
        // Order matters: the url extra must be read before initWebView loads it, and webAgent must
        // exist before handleIntent can load a URI.
        loadIntentExtras();
        initWebView();
        handleIntent(this.getIntent());
    }


    @Override
    public void onDestroy() {
        // Relies on webAgent being set in onCreate; it is released before the subscriptions are
        // cleared.
        webAgent.onDestroy();
        if (rxManager != null) {
            rxManager.clear();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // WebAgent gets the key first, for example to step back in web history. Only an unconsumed
        // back key finishes the screen.
        if (webAgent.handleKeyDown(keyCode, event)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Loads the new intent's URI into the existing WebView. The field url and getIntent() keep
        // the original launch values.
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        webAgent.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webAgent.onResume();
    }

    private void loadIntentExtras() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // A missing extra leaves url and title null and state 0.
        state = getIntent().getIntExtra("state", 0);
    }

    private void initWebView() {
        initToolbar();
        LinearLayout linearLayout = findViewById(R.id.ll_container);
        webAgent = WebAgent.with(this)
                .setParentView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT))
                .setIndicatorColor(Color.parseColor("#CC026AB4"))
                .setWebChromeListener(chromeClient)
                .setWebViewListener(webViewClient)
                .addJavascriptInterface("injectedObject", new MyJavascriptInterface(this))
                .loadUrl(url);
    }

    public WebChromeListener chromeClient = new WebChromeListener() {
        @Override
        public void onReceivedTitle(String title) {

        }

        @Override
        public boolean onFullscreenChanged(boolean isFullscreen) {
            return super.onFullscreenChanged(isFullscreen);
        }
    };

    public WebViewListener webViewClient = new WebViewListener() {
        @Override
        public boolean shouldOverrideUrlLoading(String url) {
            // UrlHandler decides each navigation; true keeps the WebView from loading the URL
            // itself.
            return UrlHandler.handleUrl(activity, url);
        }

        @Override
        public boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            return super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A finished page whose URL contains "/#/login" starts the profile check that ends
            // this screen.
            if (url.contains("/#/login")) {
                loadProfile();
            }
        }
    };

    public ErrData errData;

    /**
     * map resets errData, subscribes to getProfile and returns errData as it stands when that
     * subscribe call returns. The callbacks write their outcome into the shared errData field. The
     * outer subscriber then reports the result and finishes the activity.
     */
    private void loadProfile() {
        rxManager.add(Observable
                .just("profile")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        errData = new ErrData();
                        StoreApi.getInstance()
                                .getProfile()
                                .subscribe(new RxSubscriber<ResData<MyProfile>>(activity) {
                                    @Override
                                    public void _onError(ErrData err) {
                                        errData = err;
                                    }

                                    @Override
                                    public void _onNext(ResData<MyProfile> resData, int rows) {
                                        // Error code 0 marks a successful response; any other code
                                        // goes to _onError below.
                                        if (resData.error.code == 0) {
                                            profile = resData.data;
                                            if (profile.posStore != null) {
                                                MyStore store = profile.posStore;
                                                // A store with no costSettings, or no posStore at
                                                // all, counts as not activated.
                                                if (store.costSettings == null) {
                                                    errData = ErrorHelper.getInstance().createErrData(ErrorCode.ERR_STORE_NOT_ACTIVATED);
                                                } else {
                                                    SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
                                                    // Old reminder values are cleared first, so a stale
                                                    // day count never survives a new check.
                                                    prefs.put("RenewalRemind", false).remove("RenewalRemindDays").commit();

                                                    int days = new StoreSettingsSync().remainingDays(store.costSettings.packageExpiresTime);
                                                    prefs.put("RenewalRemindDays", days).commit();
                                                    // Only 0 to 7 days inclusive sets the reminder and
                                                    // shows the tip. For example, 5 shows it, while 8 or
                                                    // -1 only stores the count. The dialog goes through
                                                    // runOnUiThread because this callback may not run on
                                                    // the main thread.
                                                    if (days >= 0 && days <= 7) {
                                                        prefs.put("RenewalRemind", true).commit();
                                                        activity.runOnUiThread(() -> new PickerDialogs().showRenewalTip(activity, days));
                                                    }
                                                    // Expiry is checked separately, so an expired store
                                                    // still gets its reminder values stored.
                                                    if (store.isPackageExpires) {
                                                        errData = ErrorHelper.getInstance().createErrData(ErrorCode.ERR_STORE_EXPIRED);
                                                    }
                                                }
                                            } else {
                                                errData = ErrorHelper.getInstance().createErrData(ErrorCode.ERR_STORE_NOT_ACTIVATED);
                                            }
                                        } else {
                                            // A response with a non-zero code takes the same path
                                            // as a failed request and stores its error.
                                            _onError(resData.error);
                                        }
                                    }
                                });
                        return errData;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, true) {
                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    public void _onNext(ErrData errData, int rows) {
                        // Only code 0 sets result -1, with errCode 0 and the message or an empty
                        // string. Any other code shows a toast and sets no result. The screen
                        // finishes either way.
                        if (errData.code == 0) {
                            Intent intentResult = new Intent();
                            intentResult.putExtra("errCode", errData.code);
                            intentResult.putExtra("errMsg", StringUtils.isEmpty(errData.message) ? "" : errData.message);
                            setResult(-1, intentResult);
                        } else {
                            _onError(errData);
                        }
                        finishActivity();
                    }
                }));
    }

    private void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        // Only intents that carry a data URI change the page; the whole URI string is loaded. Any
        // exception is printed and not rethrown.
        if (uri != null) {
            try {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String path = uri.getPath();

                String str = "Scheme: " + scheme + "\nhost: " + host + "\npath: " + path;
                String url = uri.toString();
                webAgent.loadUrl(url);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void start(Context context, String url, String title, int state) {
        Intent intent = new Intent(context, Buy2Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("state", state);
        // A null title is replaced with a fixed placeholder, so the toolbar always gets text.
        intent.putExtra("title", title == null ? "加载中..." : title);
        context.startActivity(intent);
    }
}
