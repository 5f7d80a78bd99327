/*
 * Shows the same A4 order print page as PrintA4Activity, on top of BaseTitleActivity, which
 * provides mActivity, mPresenter, showToast, setupToolbar and terminate. initView reads the url,
 * title, store and order from the intent and ends the screen when there is neither a url nor a
 * positive order id. Otherwise it sets up the WebView, builds the url from saved settings and the
 * language spinner when none was passed, and loads it. There is no compat switch here, so buildUrl
 * always targets the hash-route page. The share and print menu actions hand the WebView to the
 * inherited presenter.
 */
package com.priratix.pda.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.BindView;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.pos.presenter.PrintPresenter;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class PrintA4Activity2 extends BaseTitleActivity<PrintPresenter> {

    /**
     * Bound from R.id.webView by PrintA4Activity2_ViewBinding, which throws if the layout lacks a
     * WebView with that id.
     */
    @BindView(R.id.webView)
    public WebView mWebView;

    @BindView(R.id.pb)
    public ProgressBar mProgressBar;

    /**
     * Either from the intent or rebuilt by buildUrl; it is loaded by loadWebPage and copied by the
     * share action.
     */
    public String url;

    public boolean useFixedUrl;

    public String title;
    /**
     * When true, onPrepareOptionsMenu hides both print and share.
     */
    public boolean customUrl;
    // Set to skip one rebuild/reload when the spinner selection changes
    public boolean skipReload;

    public long storeId;

    @Override
    public void initView() {
        super.initView();

        Intent intent = getIntent();
        if (null != intent) {
            customUrl = intent.getBooleanExtra("customUrl", false);
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            storeId = intent.getLongExtra("storeId", 0);
            orderId = intent.getLongExtra("orderId", 0);
        }

        // Without a title extra, setupToolbar is not called here.
        if (!StringUtils.isEmpty(title)) {
            setupToolbar(title);
        }

        // With no url and no positive order id, it warns and ends through terminate, and nothing
        // is loaded.
        if (StringUtils.isEmpty(url) && orderId <= 0) {
            showToast(getString(R.string.please_select_order));
            terminate(null);
            return;
        }

        initWebView();

        // skipReload makes the spinner's first selection callback, caused by restoring the saved
        // position, skip the rebuild, because buildUrl and loadWebPage here already do the first
        // load.
        if (StringUtils.isEmpty(url)) {
            skipReload = true;
            initLanguageSpinner();
            buildUrl();
        }

        loadWebPage();

    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache in the app's cache directory.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(false);

        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);

        // The progress bar is visible from the start of each load until it finishes.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps the default, so links navigate inside mWebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void loadWebPage() {
        // In fixed mode, a constant address with an X-Auth-Token header is loaded instead of url.
        if (useFixedUrl) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("X-Auth-Token", "");

            mWebView.loadUrl("https://print.example/be/sale/order/print?id=2230", extraHeaders);

            return;
        }

        mWebView.loadUrl(url);
    }

    private void buildUrl() {
        // Position 0 and unmapped positions leave lang empty, which is sent as "zh".
        if (StringUtils.isEmpty(lang)) {
            lang = "zh";
        }

        String type = SharePrefManager.getInstance().getAppPrefs().getString("SiteType", "CN");

        String token = AppSettings.getInstance().getAccessToken();

        String rootUrl = "https://" + AppSettings.getInstance().getHost() + "/#/sale/print/pos";

        url = rootUrl + "?" + "token=" + token + "&" + "orderId=" + orderId + "&" + "storeId=" + storeId + "&" + "lang=" + lang + "&" + "sever=" + type;

    }

    private void initLanguageSpinner() {
        Spinner spinner = findViewById(R.id.spLang);
        spinner.setVisibility(View.VISIBLE);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Failures in the rebuild or reload are swallowed, and the preference below is
                // still written.
                try {
                    lang = getLangCode(position);

                    if (skipReload) {
                        skipReload = false;

                    } else {
                        buildUrl();
                        loadWebPage();
                    }
                } catch (Exception e) {
                }

                SharePrefManager.getInstance().getAppPrefs().put("PRINT_LANG", "" + (position + "_" + lang)).commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        try {
            // Reads the same "PRINT_LANG" key that PrintA4Activity writes, so a language picked on
            // either screen is restored on both. The default "0_en" gives position 0 and lang
            // "en".
            String[] value = SharePrefManager.getInstance().getAppPrefs().getString("PRINT_LANG", "0_en").split("_");
            spinner.setSelection(Integer.parseInt(value[0]));
            lang = value[1];

        } catch (Exception e) {
        }
    }

    /**
     * Converts a spinner position to a lang code; positions outside 1–19 return "".
     */
    public String getLangCode(int langIndex) {
        String lang = "";
        if(langIndex == 0){
            lang = "";
        }else if(langIndex == 1){
            lang = "en";
        }else if(langIndex == 2){
            lang = "hu";
        }else if(langIndex == 3){
            lang = "es";
        }else if(langIndex == 4){
            lang = "cs";
        }else if(langIndex == 5){
            lang = "pl";
        }else if(langIndex == 6){
            lang = "ro";
        }else if(langIndex == 7){
            lang = "bg";
        }else if(langIndex == 8){
            lang = "it";
        }else if(langIndex == 9){
            lang = "de";
        }else if(langIndex == 10){
            lang = "fr";
        }else if(langIndex == 11){
            lang = "vi";
        }else if(langIndex == 12){
            lang = "pt";
        }else if(langIndex == 13){
            lang = "ru";
        }else if(langIndex == 14){
            lang = "sl";
        }else if(langIndex == 15){
            lang = "hr";
        }else if(langIndex == 16){
            lang = "uk";
        }else if(langIndex == 17){
            lang = "el";
        }else if(langIndex == 18){
            lang = "sr";
        }else if(langIndex == 19){
            lang = "bs";
        }

        return lang;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_print, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // mActivity and mPresenter are inherited from BaseTitleActivity. The link is copied
                // without the access token.
                UIHelper.copy(mActivity, url.replaceFirst("token=[^&]*&", ""));

                mPresenter.exportPdf(mActivity, mWebView);
                break;
            case R.id.action_print:
                mPresenter.printWebView(mActivity, mWebView);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Caller-supplied pages hide both actions.
        if (customUrl) {
            menu.findItem(R.id.action_print).setVisible(false);
            menu.findItem(R.id.action_share).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_print_a4;
    }

    @Override
    public int getTitleId() {
        return R.string.print_shd;
    }

    /**
     * 0 when the intent lacks the extra.
     */
    public long orderId;

    public String lang = "";
}
