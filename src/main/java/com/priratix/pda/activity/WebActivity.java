/*
 * Shows a web page in a WebView under the base title bar, taking the title and address from the
 * launching Intent, and hands printing and PDF export to a PrintPresenter. initView reads the
 * extras, configures the WebView, hides the language spinner and loads the address. The
 * WebViewClient shows the progress bar while each page loads. The spinner code maps a selected
 * position to a code, saves it as a preference and reloads the page, with languageChanged letting
 * one selection pass without a reload.
 */
package com.priratix.pda.activity;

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

import app.context.SharePrefManager;
import app.pos.presenter.PrintPresenter;

import butterknife.BindView;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.MyWebView;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;

public class WebActivity extends BaseTitleActivity<PrintPresenter> {
    @BindView(R.id.webView)
    public MyWebView mWebView;
    /**
     * Both come from Intent extras in initView; url stays null if there is no Intent or no "url"
     * extra.
     */
    public String title;
    public String url;
    @BindView(R.id.pb)
    public ProgressBar mProgressBar;
    /**
     * Language code from the last spinner selection or the saved preference; position 0 gives an
     * empty string.
     */
    public String printLang = "";
    /**
     * When true, the next spinner selection clears it and skips the reload instead of calling
     * loadUrl.
     */
    public boolean languageChanged;

    @Override
    public int getLayoutId() {
        return R.layout.act_print_a4;
    }

    @Override
    public int getTitleId() {
        return R.string.print_shd;
    }

    private void initLanguageSpinner() {
        Spinner spLang = findViewById(R.id.spLang);
        spLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any exception here is ignored, and the preference below is still written.
                try {
                    // For example, position 2 gives "hu", which is saved as "2_hu".
                    String lang = langCodeOf(i);
                    printLang = lang;
                    if (languageChanged) {
                        languageChanged = false;
                    } else {
                        loadUrl();
                    }
                } catch (Exception e) {
                }
                // Stored as "<position>_<language code>"
                SharePrefManager.getInstance()
                        .getAppPrefs()
                        .put("PRINT_LANG", i + "_" + printLang)
                        .commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Restores the saved choice: the default "0_en" splits into "0" and "en", selecting
        // position 0 while printLang becomes "en"; a malformed value is ignored.
        try {
            String prefLang = SharePrefManager
                    .getInstance()
                    .getAppPrefs()
                    .getString("PRINT_LANG", "0_en");
            String[] lang = prefLang.split("_");
            spLang.setSelection(Integer.parseInt(lang[0]));
            printLang = lang[1];
        } catch (Exception e) {
        }
    }

    private void loadUrl() {
        mWebView.loadUrl(url);
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
        }
        // Keeps the toolbar's existing title when the extra is null or empty.
        if (!StringUtils.isEmpty(title))
            toolbar.setTitle(title);
        initWebView();
        View spLang = findViewById(R.id.spLang);
        // The spinner is hidden here, so the page loads straight from url.
        spLang.setVisibility(View.GONE);
        loadUrl();
    }

    public void initWebView() {
        // This static switch enables remote debugging of WebView contents for every WebView in the
        // app process.
        WebView.setWebContentsDebuggingEnabled(true);
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        // Overview mode together with a wide viewport fits the page width to the screen before the
        // user zooms.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default handling, which lets this WebView load the link itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page finishes, scrolls 100 pixels right and down, then hides the
                // progress bar. onPageStarted shows the bar again, so it is visible only while a
                // page loads.
                view.scrollBy(100, 100);
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_print, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The print action is hidden each time the menu is prepared.
        menu.findItem(R.id.action_print).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_print:
                // Both actions pass the current activity and the WebView to the presenter.
                mPresenter.printWebView(mActivity, mWebView);
                break;
            case R.id.action_share:
                mPresenter.exportPdf(mActivity, mWebView);
                break;
        }
        // The base handling still runs for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps spinner positions 1 to 6 to fixed codes; position 0 and any other position give an
     * empty string.
     */
    public String langCodeOf(int selection) {
        String lang = "";
        switch (selection) {
            case 0:
                lang = "";
                break;
            case 1:
                lang = "en";
                break;
            case 2:
                lang = "hu";
                break;
            case 3:
                lang = "es";
                break;
            case 4:
                lang = "cz";
                break;
            case 5:
                lang = "pl";
                break;
            case 6:
                lang = "ro";
                break;
        }
        return lang;
    }
}
