/*
 * Package-purchase screen that loads a web page in a plain WebView. initView reads the store id,
 * type and server from the intent. It closes the screen when the id is not positive; otherwise it
 * sets up the WebView and loads a URL built from the server, access token, type and store id. When
 * a page whose URL contains "/#/login" finishes, it runs the same profile check as Buy2Activity.
 * That check stores the result in the inherited mErrData and ends the screen through terminate.
 */
package com.priratix.pda.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.priratix.base.activity.BaseTitleActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.pda.R;

import app.enums.ErrorCode;
import app.enums.StoreOrderType;
import app.enums.StoreType;
import app.context.SharePrefManager;
import app.dialogs.PickerDialogs;
import app.orderupload.StoreSettingsSync;
import app.sound.ErrorHelper;
import app.data.manager.AppSettings;
import store.api.StoreApi;

import rx.Observable;
import rx.functions.Func1;

@Deprecated
public class BuyActivity extends BaseTitleActivity {

    /**
     * Both views are bound by id through Butter Knife and must be present in act_buy.
     */
    @BindView(R.id.webView)
    public WebView mWebView;
    @BindView(R.id.pb)
    public ProgressBar mProgressBar;

    public String type;
    public String server;
    public long storeId;
    public MyProfile profile;


    @Override
    public int getLayoutId() {
        return R.layout.act_buy;
    }


    @Override
    public int getTitleId() {
        return R.string.buy_package;
    }

    /**
     * Writes the outcome into the inherited mErrData field, which the getProfile callbacks share.
     * The map step returns that field as it stands once the inner subscribe call returns.
     */
    private void loadProfile() {
        mRxManager.add(Observable
                .just("profile")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        mErrData = new ErrData();
                        StoreApi.getInstance()
                                .getProfile()
                                .subscribe(new RxSubscriber<ResData<MyProfile>>(mActivity) {
                                    @Override
                                    public void _onError(ErrData err) {
                                        mErrData = err;
                                    }

                                    @Override
                                    public void _onNext(ResData<MyProfile> resData, int rows) {
                                        if (resData.error.code == 0) {
                                            profile = resData.data;
                                            if (profile.posStore != null) {
                                                MyStore store = profile.posStore;
                                                if (store.costSettings == null) {
                                                    mErrData = ErrorHelper.getInstance().createErrData(ErrorCode.ERR_STORE_NOT_ACTIVATED);
                                                } else {
                                                    SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
                                                    prefs.put("RenewalRemind", false).remove("RenewalRemindDays").commit();

                                                    int days = new StoreSettingsSync().remainingDays(store.costSettings.packageExpiresTime);
                                                    prefs.put("RenewalRemindDays", days).commit();
                                                    // Same 0 to 7 day window: for example, 3 stores the
                                                    // count, sets RenewalRemind and shows the tip on the
                                                    // UI thread.
                                                    if (days >= 0 && days <= 7) {
                                                        prefs.put("RenewalRemind", true).commit();
                                                        mActivity.runOnUiThread(() -> new PickerDialogs().showRenewalTip(mActivity, days));
                                                    }
                                                    // Expiry is checked independently of the reminder,
                                                    // so an expired store still records its remaining
                                                    // days.
                                                    if (store.isPackageExpires) {
                                                        mErrData = ErrorHelper.getInstance().createErrData(ErrorCode.ERR_STORE_EXPIRED);
                                                    }
                                                }
                                            } else {
                                                mErrData = ErrorHelper.getInstance().createErrData(ErrorCode.ERR_STORE_NOT_ACTIVATED);
                                            }
                                        } else {
                                            _onError(resData.error);
                                        }
                                    }
                                });
                        return mErrData;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity, true) {
                    @Override
                    public void _onError(ErrData err) {
                        showToast(err);
                    }

                    @Override
                    public void _onNext(ErrData errData, int rows) {
                        // Success returns -1 with errCode 0 and an errMsg that is never null. Any
                        // other code only shows a toast and leaves the result unset.
                        if (errData.code == 0) {
                            Intent intentResult = new Intent();
                            intentResult.putExtra("errCode", errData.code);
                            intentResult.putExtra("errMsg", StringUtils.isEmpty(errData.message) ? "" : errData.message);
                            setResult(-1, intentResult);
                        } else {
                            _onError(errData);
                        }
                        // The screen closes after both outcomes.
                        terminate(null);
                    }
                }));
    }

    private void loadPackageUrl() {
        // type must be non-null here, since initView checks only storeId. A Sale store is sent as
        // the Wholesale order type, and other types pass through unchanged.
        if (type.equalsIgnoreCase(StoreType.Sale.getName())) {
            type = StoreOrderType.Wholesale.getName();
        }
        String token = AppSettings.getInstance().getAccessToken();
        // Values are appended unencoded. For example, storeId 42 produces a URL ending in
        // "&code=<type>&storeId=42".
        String url = "https://" + server + "/#/buy/package/pos";
        url += "?token=" + token;
        url += "&code=" + type;
        url += "&storeId=" + storeId;
        UIHelper.copy(mActivity, url);
        mWebView.loadUrl(url);
    }

    @Override
    public void initView() {
        initToolbar();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing id extra defaults to 0, which the check below rejects.
            storeId = intent.getLongExtra("id", 0);
            type = intent.getStringExtra("type");
            server = intent.getStringExtra("server");
        }

        if (storeId <= 0) {
            showToast(getString(R.string.please_select_store));
            terminate(null);
            // Returning here skips WebView setup, so nothing loads on a screen that is already
            // closing.
            return;
        }

        configureWebView();
        loadPackageUrl();
    }

    public void configureWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        // The page needs JavaScript and DOM storage. LOAD_NO_CACHE fetches every load fresh, and
        // wide viewport with overview mode fits the page to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                String message = "onPageStarted url:====" + url;
                // The bar shows at every page start and hides at each finish, including after a
                // login-route check starts.
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String message = "onPageFinished url:====" + url;
                if (url.contains("/#/login")) {
                    loadProfile();
                }
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String message = "shouldOverrideUrlLoading url:====" + url;
                // The default returns false, so the WebView loads every URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }
}
