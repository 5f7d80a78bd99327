/*
 * Shows an order's A4 print page in a WebView and lets the user share it as a PDF or print it.
 * onCreate reads the page url, title, store and order from the launching intent and finishes early
 * when there is neither a url nor a positive order id. Otherwise it sets up the WebView, and when
 * no url was passed, it builds one from saved settings with buildUrl. The compat switch and the
 * language spinner both rebuild and reload the page through buildUrl and loadWebPage. buildUrl
 * reads compatSwitch, so initToolbar must bind the switch before any rebuild.
 */
package com.priratix.pda.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.lorvatia.core.widget.MyWebView;
import com.priratix.pda.R;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.pos.presenter.PrintPresenter;

import java.util.HashMap;
import java.util.Map;

public class PrintA4Activity extends AppCompatActivity {

    public Toolbar toolbar;
    public SwitchCompat compatSwitch;

    public MyWebView webView;

    /**
     * The address loadWebPage shows. It comes from the intent or is overwritten by each buildUrl
     * call, and the share action also copies it.
     */
    public String url;

    // True when the page came from the caller's "url" extra rather than buildUrl
    private boolean callerUrl;

    /**
     * When true, loadWebPage loads a fixed address with an extra header and ignores url.
     */
    public boolean useFixedUrl;

    public String title;
    /**
     * From the intent; when true, onPrepareOptionsMenu hides both print and share.
     */
    public boolean customUrl;

    public PrintPresenter presenter;

    public long storeId;

    public AppCompatActivity activity;
    /**
     * 0 when the extra is absent; with no url, a value of 0 or less makes onCreate close the
     * screen.
     */
    public long orderId;
    // Set to skip one rebuild/reload when the spinner selection changes
    public boolean skipReload;
    public ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure while styling the window or hiding the action bar is swallowed, so
        // setContentView still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                //设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);
            }
            getSupportActionBar().hide();
        } catch (Exception e) {

        }

        setContentView(R.layout.act_print_a4);
        activity = this;

        webView = findViewById(R.id.webView);

        progressBar = findViewById(R.id.pb);

        Intent intent = getIntent();
        if (null != intent) {
            customUrl = intent.getBooleanExtra("customUrl", false);
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            storeId = intent.getLongExtra("storeId", 0);
            orderId = intent.getLongExtra("orderId", 0);
        }
        // Computed before buildUrl can assign url, so it only reflects what the intent supplied.
        callerUrl = !StringUtils.isEmpty(url);

        if (StringUtils.isEmpty(title)) {
            title = getString(R.string.print_shd);
        }

        initToolbar(title);

        // The saved choice is restored before the listener is registered, so this setChecked does
        // not trigger a rebuild or reload.
        compatSwitch.setChecked(SharePrefManager.getInstance().getAppPrefs().getBoolean("PrintSupportLowerVersion", false));
        // Each toggle stores the choice, then rebuilds (unless the caller gave the url) and reloads
        // at once, because buildUrl picks the page path from isChecked().
        compatSwitch.setOnCheckedChangeListener((compoundButton, isCheck) -> {

            if (isCheck) {
                ToastUtil.getInstance().showToast(PrintA4Activity.this.activity, getString(R.string.enable_compat_mode_tip));
            }

            SharePrefManager.getInstance().getAppPrefs().put("PrintSupportLowerVersion", isCheck).commit();

            if (!callerUrl) {
                buildUrl();
            }
            loadWebPage();

        });

        // With no url and no usable order, the screen has nothing to show: it warns, closes, and
        // skips WebView setup.
        if (StringUtils.isEmpty(url) && orderId <= 0) {
            ToastUtil.getInstance().showToast(activity, getString(R.string.please_select_order));
            finish();
            return;
        }

        // The presenter is created only after the guard; the menu handlers rely on it for PDF
        // export and printing.
        initWebView();
        presenter = new PrintPresenter();

        // skipReload is raised before the spinner gets its saved selection, so the spinner's first
        // callback only records the language. The buildUrl and loadWebPage calls below do the
        // initial load. Example: a saved "3_es" selects position 3 and sets lang to "es" before
        // buildUrl runs.
        if (StringUtils.isEmpty(url)) {
            skipReload = true;
            initLanguageSpinner();
            buildUrl();
        }

        loadWebPage();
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
            // The regex removes the first "token=" up to and including the next "&". For example,
            // "...pos?token=abc&orderId=5&storeId=7..." is copied as
            // "...pos?orderId=5&storeId=7...". A caller url without that pattern is copied
            // unchanged.
            case R.id.action_share:
                // Share copies the current url without the access token, then exports whatever page
                // the WebView holds.
                UIHelper.copy(activity, url.replaceFirst("token=[^&]*&", ""));
                presenter.exportPdf(activity, webView);
                break;
            case R.id.action_print:
                presenter.printWebView(activity, webView);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both actions are hidden for caller-chosen pages; otherwise the menu inflated in
        // onCreateOptionsMenu shows both.
        if (customUrl) {
            menu.findItem(R.id.action_print).setVisible(false);
            menu.findItem(R.id.action_share).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public void setStatusBar(int titleRes) {
        // Light status bar icons are only requested on API 22 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            StatusBarUtil.setLightStatusBar(this, true, false);
        }
    }

    /**
     * 初始化标题栏
     */
    public void initToolbar(String title) {
        // This method also binds compatSwitch, which onCreate and buildUrl read later, so it must
        // run before either of them.
        toolbar = findViewById(R.id.tl_toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        compatSwitch = findViewById(R.id.sc);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setBackgroundResource(R.color.white_color);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, stored under the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(false);

        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);

        // The progress bar is shown when each page load starts and hidden when it finishes,
        // including reloads from the switch and the spinner.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                PrintA4Activity.this.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                PrintA4Activity.this.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default, so links open inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void loadWebPage() {
        // In fixed mode, the page comes from a constant address with an X-Auth-Token header, and
        // url is not used.
        if (useFixedUrl) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("X-Auth-Token", "");
            webView.loadUrl("https://print.example/be/sale/order/print?id=2230", extraHeaders);

            return;
        }

        webView.loadUrl(url);
    }

    private void buildUrl() {
        // An empty lang, such as spinner position 0 or any position that getLangCode does not map,
        // is sent as "zh".
        if (StringUtils.isEmpty(lang)) {
            lang = "zh";
        }

        // Sent as the "sever" parameter; "CN" when no site type is saved.
        String type = SharePrefManager.getInstance().getAppPrefs().getString("SiteType", "CN");

        String token = AppSettings.getInstance().getAccessToken();

        String rootUrl = "https://" + AppSettings.getInstance().getHost() + "/#/sale/print/pos";
        // Compat mode swaps the hash-route page for a plain HTML page on the same host; the query
        // string stays the same.
        if (compatSwitch.isChecked()) {
            rootUrl = "https://" + AppSettings.getInstance().getHost() + "/b/sop/views/sop.html";
        }

        url = rootUrl + "?" + "token=" + token + "&" + "orderId=" + orderId + "&" + "storeId=" + storeId + "&" + "lang=" + lang + "&" + "sever=" + type;
    }

    private void initLanguageSpinner() {
        Spinner spinner = findViewById(R.id.spLang);
        spinner.setVisibility(View.VISIBLE);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Exceptions from the rebuild or reload are swallowed, and the selection is still
                // saved below.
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

                // Saved as "position_lang", for example "2_hu", so the next screen can restore
                // both the position and the code.
                SharePrefManager.getInstance().getAppPrefs().put("PRINT_LANG", "" + (position + "_" + lang)).commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        try {
            // The default "0_en" selects position 0 with lang "en". A stored value such as "0_"
            // splits into one element, so value[1] throws, and the catch leaves lang unchanged.
            String[] value = SharePrefManager.getInstance().getAppPrefs().getString("PRINT_LANG", "0_en").split("_");
            spinner.setSelection(Integer.parseInt(value[0]));
            lang = value[1];

        } catch (Exception e) {
        }
    }

    /**
     * Maps a spinner position to the lang query code. Position 0 and any position outside 1–19
     * return "", which buildUrl turns into "zh".
     */
    public String getLangCode(int langIndex) {
        String lang = "";
        if (langIndex == 0) {
            lang = "";
        } else if (langIndex == 1) {
            lang = "en";
        } else if (langIndex == 2) {
            lang = "hu";
        } else if (langIndex == 3) {
            lang = "es";
        } else if (langIndex == 4) {
            lang = "cs";
        } else if (langIndex == 5) {
            lang = "pl";
        } else if (langIndex == 6) {
            lang = "ro";
        } else if (langIndex == 7) {
            lang = "bg";
        } else if (langIndex == 8) {
            lang = "it";
        } else if (langIndex == 9) {
            lang = "de";
        } else if (langIndex == 10) {
            lang = "fr";
        } else if (langIndex == 11) {
            lang = "vi";
        } else if (langIndex == 12) {
            lang = "pt";
        } else if (langIndex == 13) {
            lang = "ru";
        } else if (langIndex == 14) {
            lang = "sk";
        } else if (langIndex == 15) {
            lang = "hr";
        } else if (langIndex == 16) {
            lang = "uk";
        } else if (langIndex == 17) {
            lang = "el";
        } else if (langIndex == 18) {
            lang = "sr";
        } else if (langIndex == 19) {
            lang = "bs";
        }

        return lang;
    }

    /**
     * Set from the saved preference and then from each spinner selection; only buildUrl and the
     * preference write read it.
     */
    public String lang = "";
}
