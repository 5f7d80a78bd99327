/*
 * Shows a web page in a WebAgent-managed WebView under a custom toolbar, taking the URL, title,
 * title mode and a state value from the launching Intent. Each time a page finishes loading in the
 * default state, it passes the app version to the page's JavaScript and runs a silent server
 * version check whose result also goes back to the page as a JavaScript call. The page can start a
 * visible check through the injected bridge object. That check shows a loading dialog, stores the
 * latest version code and APK URL in preferences, and offers a browser chooser when the server has
 * a newer build. Menu items reload, copy or share the current URL, and lifecycle and key events
 * are forwarded to the WebAgent.
 */
package com.priratix.pos.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lorvatia.core.api.AppApi;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.web.WebTools;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.pda.R;

import app.core.web.agent.UrlHandler;
import app.core.web.agent.WebAgent;
import app.core.web.agent.WebChromeListener;
import app.core.web.agent.WebViewListener;
import app.base.util.click.ClickUtil;
import app.data.manager.AppSettings;
import app.context.SharePrefManager;

/**
 * 加载web页面
 */
public class AboutActivity2 extends BaseActivity {
    /**
     * State used when the Intent has no "state" extra; only in this state does onPageFinished
     * inject the version and run the silent check.
     */
    public static final int DEFAULT_STATE = 2;
    public WebView webView;
    public WebAgent agentWeb;
    /**
     * When true, the toolbar text keeps the Intent's title instead of following the page's
     * document title.
     */
    public boolean customTitle;
    public String url;
    public String title;
    public TextView titleView;
    public SharePreferenceUtils preferences;
    public int state;

    public WebChromeListener titleListener = new WebChromeListener() {
        @Override
        public void onReceivedTitle(String title) {
            // titleView is the only visible title, because initToolbar turns off the action bar's
            // own title display.
            if (customTitle) {
                titleView.setText(AboutActivity2.this.title);
            } else {
                titleView.setText(title);
            }
        }
    };

    public WebViewListener webViewListener = new WebViewListener() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // No custom SSL decision is made here; the listener's default handling is kept.
            return super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(String url) {
            // The decision for every link is delegated to UrlHandler, which receives this activity
            // as context.
            return UrlHandler.handleUrl(AboutActivity2.this, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This runs after every finished page load, so each navigation inside the view repeats
            // the version injection and the silent network check.
            if (state == DEFAULT_STATE) {
                injectVersion();
                checkVersion(false);
            }
        }
    };

    @Override
    public void initView() {
        // The order matters: initWebView reads url and title, so readIntentExtras must run before
        // it.
        preferences = SharePrefManager.getInstance().getAppPrefs();
        readIntentExtras();
        initWebView();
        handleIntent(getIntent());
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        customTitle = intent.getBooleanExtra("customTitle", false);
        // A missing extra falls back to DEFAULT_STATE, so plain launches get the version
        // behaviour.
        state = intent.getIntExtra("state", DEFAULT_STATE);
    }

    private void handleIntent(Intent intent) {
    }

    private void initWebView() {
        initToolbar();

        LinearLayout ll = findViewById(R.id.ll_container);
        // If building the agent throws, the message is shown as a toast and agentWeb and webView
        // are left unassigned.
        try {
            // The JsBridge is registered as "injectedObject", so page scripts call
            // injectedObject.check() to trigger a visible update check.
            agentWeb = WebAgent.with(this)// 传入Activity or Fragment
                    .setParentView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.red)) // 设置进度条颜色
                    .setWebChromeListener(titleListener)
                    .setWebViewListener(webViewListener)
                    .addJavascriptInterface("injectedObject", new JsBridge()) //设置 JS 接口
                    .loadUrl(url);

            webView = agentWeb.getWebView();
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.title_tool_bar);
        titleView = findViewById(R.id.tv_gun_title);
        // The toolbar title is set but hidden a few lines below; the text the user sees comes from
        // titleView.
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.mipmap.action_more));
    }

    private void injectVersion() {
        String versionName = AppUtils.getVersionName(mActivity);
        // The page must define a JavaScript function setVersion; for a versionName of "2.4.0" it
        // receives "For Android v2.4.0".
        agentWeb.getJsAccess().callJs("setVersion", "For Android v" + versionName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_about2;
    }

    public void finishWithTransition() {
        supportFinishAfterTransition();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The WebAgent is torn down before the activity's own destruction.
        agentWeb.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The agent gets the key first, for example to step back through web history; a handled
        // key is consumed here.
        if (agentWeb.handleKeyDown(keyCode, event)) {
            return true;
        }

        // With no web history left, Back finishes with the shared-element transition and the event
        // is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithTransition();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each handled item breaks out to super.onOptionsItemSelected, so the result always comes
        // from the superclass.
        switch (id) {
            case R.id.actionbar_webview_refresh:
                agentWeb.reload();
                break;
            case R.id.actionbar_cope:
                UIHelper.copy(mActivity, webView.getUrl());
                Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                break;
            case R.id.actionbar_share:
                WebTools.share(this, webView.getUrl());
                break;
            case android.R.id.home:
                finishWithTransition();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        agentWeb.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        agentWeb.onResume();
    }

    public class JsBridge {
        /**
         * Only methods annotated this way are callable from the page's JavaScript.
         */
        @JavascriptInterface
        public void check() {
            // Rapid repeated calls from the page are dropped by the shared fast-click guard.
            if (ClickUtil.isFastClick()) {
                return;
            }
            // the page calls in on the WebView's bridge thread
            runOnUiThread(() -> checkVersion(true));
        }
    }

    /**
     * showLoading separates a user-started check (dialog, toast, download) from the silent one
     * after page load, which only reports to the page.
     */
    private void checkVersion(boolean showLoading) {
        if (showLoading) {
            LoadingDialog.showLoading(mActivity, getString(R.string.version_checking), true);
        }
        int versionCode = AppUtils.getVersionCode(mActivity);
        String baseUrl = AppSettings.getInstance().getAdminUrl();
        mRxManager.add(new AppApi(baseUrl).getPdaVersion()
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<UpdateEntity>>(mActivity) {
                    @Override
                    public void _onError(ErrData e) {
                        // The dialog is dismissed only when this call showed it.
                        if (showLoading) {
                            LoadingDialog.dismissLoading();
                        }
                        ToastUtil.getInstance().showToast(mActivity, e);
                    }

                    @Override
                    public void _onNext(ResData<UpdateEntity> t, int what) {
                        if (showLoading) {
                            LoadingDialog.dismissLoading();
                        }
                        UpdateEntity model = t.data;
                        // A response without data ends the check quietly, with no toast and no
                        // call into the page.
                        if (null == model) {
                            return;
                        }

                        if (showLoading) {
                            String msg = model.log;
                            if (StringUtils.isEmpty(msg)) {
                                msg = getString(R.string.app_name);
                            } else {
                                msg = msg.replace("\\n", "\n");
                            }
                            if (!StringUtils.isEmpty(model.ignoreVersionCodes)) {
                                // The leading ";" lets the first code match, and each listed code
                                // needs a trailing ";" to match. For example, "12;15;" becomes
                                // ";12;15;", which contains ";15;" for versionCode 15, so the
                                // check stops before writing preferences.
                                if ((";" + model.ignoreVersionCodes).contains(";" + versionCode + ";")) {
                                    return;
                                }
                            }

                            // The latest version code and APK URL are always written on a visible
                            // check; a missing URL is stored as an empty string.
                            preferences.put("LatestVersion", model.versionCode)
                                    .put("ApkUrl", StringUtils.isEmpty(model.apkUrl) ? "" : model.apkUrl).commit();

                            // A server versionCode above the installed one opens the stored APK
                            // URL; for example, installed 14 against server 15 goes to
                            // openBrowser.
                            if (versionCode < model.versionCode) {
                                openBrowser(preferences.getString("ApkUrl", ""));
                            } else if (showLoading) {
                                AboutActivity2.this.showToast(getString(R.string.latest_version));
                            }
                        } else {
                            // Silent branch: no preferences are written, and the page's
                            // checkVersion function receives one of two status strings.
                            String version = "";
                            if (versionCode < model.versionCode) {
                                version = "发现新版本";
                            } else {
                                version = "已是最新版";
                            }
                            agentWeb.getJsAccess().callJs("checkVersion", version);
                        }
                    }
                }));
    }


    /**
     * 打开浏览器下载apk
     *
     * @param url apk下载地址
     */
    public void openBrowser(String url) {
        // The ACTION_VIEW intent is wrapped in a chooser only when some activity can handle the
        // URL; otherwise the download_browser message is shown instead.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, getString(R.string.select_browser)));
        } else {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.download_browser));
        }
    }
}
