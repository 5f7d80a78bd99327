/*
 * Lets the user pick which sign-on host the app uses: the field shows the saved host, and each of
 * three buttons writes a host pair into the "erp_env" preferences before fetching the service
 * list. The settings are committed before fetchServices clears and recreates the UserApi instance.
 * When the fetched list has entries, the app switches to the first service and finishes with
 * RESULT_OK; an empty list is shown as a no-network error.
 */
package com.priratix.pda.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;

import app.data.manager.AppSettings;
import app.user.api.UserApi;

import java.util.List;

public class EnvActivity extends BaseTitleActivity {
    @BindView(R.id.et_sso)
    public EditText et_sso;

    public SharePreferenceUtils prefs;

    @Override
    public void initView() {

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                terminate(view);
            }
        });

        // Key "erp_env_sso" holds the sign-on host, and the fixed default fills the field when
        // nothing is stored.
        prefs = new SharePreferenceUtils(mActivity, "erp_env");

        et_sso.setText(prefs.getString("erp_env_sso", "sso.prod-host.example"));

        // Saves whatever is typed, paired with the fixed default host.
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.put("erp_env_sso", getSsoHost())
                        .put("erp_env_def", "eu.prod-host.example")
                        .commit();
                fetchServices();
            }
        });

        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is set first so that getSsoHost returns this test host; it is paired
                // with the test default host.
                et_sso.setText("sso.test-host.example");
                prefs.put("erp_env_sso", getSsoHost())
                        .put("erp_env_def", "cn.test-host.example")
                        .commit();
                fetchServices();
            }
        });

        findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_sso.setText("sso.prod-host.example");
                prefs.put("erp_env_sso", getSsoHost())
                        .put("erp_env_def", "eu.prod-host.example")
                        .commit();
                fetchServices();
            }
        });
    }

    public String getSsoHost() {
        String text = et_sso.getText().toString();
        text = text.replace("https://", "");
        return text;
    }

    private void fetchServices() {
        // The cached instance is dropped, so the request runs on a new one created after the
        // settings were committed.
        UserApi.getInstance().clearInstance();
        UserApi api = UserApi.getInstance();
        mRxManager.add(api.getServices()
                .compose(RxSchedulers.<List<ServiceInfo>>normalSchedulers())
                .subscribe(new RxSubscriber<List<ServiceInfo>>(mActivity, true) {

                    @Override
                    public void _onNext(List<ServiceInfo> serviceInfos, int what) {

                        // A null or empty list goes to _onError, so the user sees the no-network
                        // toast and stays on this screen.
                        if (!ListUtils.isEmpty(serviceInfos)) {
                            AppSettings.getInstance().switchSite(serviceInfos.get(0));
                            // RESULT_OK tells the caller that the site was switched.
                            setResult(RESULT_OK);
                            terminate(null);
                        } else {
                            _onError(new ErrData(getResources().getString(R.string.no_network)));
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        showToast(errData);
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_env;
    }

    @Override
    public int getTitleId() {
        return R.string.settings;
    }
}
