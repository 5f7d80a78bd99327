/*
 * Shows a login form that checks an account by phone number with area code or by email, then
 * reports the outcome to a LoginListener. initView wires the views, restores the last login type,
 * area and username from shared preferences, and lets the area text open a picker. Confirm
 * validates the fields, builds a ReqSso and hands it to login, which runs AuthFunc through the
 * RxManager behind a loading dialog. The public result fields are shared state that AuthFunc and
 * its subscribers fill in during one attempt.
 */
package app.dialog2;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.MyBottomSheetDialog;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.api.mall.my.bean.Privilege;
import com.priratix.api.sso.ReqSso;
import com.priratix.api.sso.bean.AreaInfo;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.db.litepal.Common;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.User;
import com.priratix.pda.R;
import com.priratix.pos.widget.MyEditText;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.enums.ThemeMode;
import app.user.api.UserApi;
import app.core.common.enums.AccountType;

import java.util.Comparator;

import rx.Observable;

public class LoginDialog extends KeyboardDialog {

    public AppCompatActivity activity;

    public MyEditText usernameEdit;
    public MyEditText passwordEdit;
    public TextView messageText;
    public TextView areaText;
    public Button confirmButton;

    /**
     * Set by the radio group listener and copied into ReqSso.type; it starts from the LoginType
     * preference.
     */
    public String loginType;

    public RxManager rxManager;
    public LoginListener listener;

    public Privilege privilege;
    public Common common;
    public User user;
    public UserInfo userInfo;
    /**
     * Outcome of the current attempt; code 0 means success throughout AuthFunc.
     */
    public ErrData errData;

    /**
     * The area picker sheet currently shown, replaced by AreaSubscriber each time the area list
     * loads.
     */
    public MyBottomSheetDialog bottomSheet;


    public LoginDialog(@NonNull AppCompatActivity context) {
        super(context);
        activity = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_auth;
    }

    @Override
    public boolean shouldShowKeyboard() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();

        // The close icon calls the listener's cancel before dismissing, so the caller learns the
        // dialog closed without a login.
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            if (listener != null) {
                listener.cancel();
            }
            dismissDialog();
        });

        messageText = findViewById(R.id.tv_msg);
        areaText = findViewById(R.id.tv_area);
        usernameEdit = findViewById(R.id.et_username);
        passwordEdit = findViewById(R.id.et_pwd);

        confirmButton = findViewById(R.id.btn_confirm);


        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setRightClickListener(v -> {
            // The clicked view's tag carries a boolean: true switches to visible password input,
            // false back to hidden.
            boolean isVisible = (boolean) v.getTag();
            if (isVisible) {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            passwordEdit.requestFocus();
            if (passwordEdit.getEditText() != null) {
                passwordEdit.getEditText().setSelection(0, passwordEdit.getEditText().length());
            }
        });

        int resId;
        String themeName = AppSettings.getInstance().getAppTheme();
        // The night theme uses white text in both fields; any other theme uses textColor.
        if (themeName.equalsIgnoreCase(ThemeMode.Night.getName())) {
            resId = R.color.white;
        } else {
            resId = R.color.textColor;
        }
        usernameEdit.getEditText().setTextColor(getContext().getResources().getColor(resId));
        passwordEdit.getEditText().setTextColor(getContext().getResources().getColor(resId));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area view shows the code with a plus sign, so "+86" becomes "86" before it
                // goes into the request.
                String area = areaText.getText().toString().replace("+", "");
                String usr = usernameEdit.getText().trim();
                String pwd = passwordEdit.getText().trim();

                // An empty username or password stops here with a toast; both are trimmed first,
                // so input of only spaces counts as empty.
                if (StringUtils.isEmpty(usr)) {
                    ToastUtil.getInstance().showToast(LoginDialog.this.getContext(), LoginDialog.this.getContext().getString(R.string.username_not_empty));
                    return;
                }

                if (StringUtils.isEmpty(pwd)) {
                    ToastUtil.getInstance().showToast(LoginDialog.this.getContext(), LoginDialog.this.getContext().getString(R.string.password_not_empty));
                    return;
                }

                ReqSso reqSso = new ReqSso();
                reqSso.area = area;
                reqSso.username = usr;
                reqSso.password = pwd;
                reqSso.type = loginType;

                login(reqSso, activity);
            }
        });

        if (usernameEdit != null) {
            // The keyboard is brought up for the username field once the dialog is shown.
            setOnShowListener(dialog -> {
                usernameEdit.requestFocus();
                showKeyboard(usernameEdit);
            });
        }

        SharePreferenceUtils sp = SharePrefManager.getInstance().getAppPrefs();

        RadioGroup rg = findViewById(R.id.rg);
        RadioButton phoneRB = findViewById(R.id.rb_phone);
        RadioButton anotherRB = findViewById(R.id.rb_email);

        // The listener is set before the check calls below, so the initial selection also updates
        // area visibility, hint and loginType. Phone login shows the area code; the email choice
        // hides it.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_phone) {
                areaText.setVisibility(View.VISIBLE);
                phoneRB.setSelected(true);
                anotherRB.setSelected(false);

                usernameEdit.setHint(activity.getString(R.string.phone));
                loginType = AccountType.CellPhone.getName();
            } else {
                areaText.setVisibility(View.GONE);

                phoneRB.setSelected(false);
                anotherRB.setSelected(true);
                usernameEdit.setHint(activity.getString(R.string.email));
                loginType = AccountType.CellEmail.getName();
            }
        });

        // Any stored value other than the phone type selects the email button.
        loginType = sp.getString("LoginType", AccountType.CellPhone.getName());
        if (loginType.equalsIgnoreCase(AccountType.CellPhone.getName())) {
            rg.check(R.id.rb_phone);
        } else {
            rg.check(R.id.rb_email);
        }

        // Area defaults to 86 and username to empty until a successful login has saved them.
        areaText.setText("+" + sp.getString("SP_Area_auth", "86"));
        usernameEdit.setText(sp.getString("SP_Username_auth", ""));

        areaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaPicker(activity, areaText);
            }
        });
    }

    private void login(ReqSso reqSso, AppCompatActivity activity) {
        // Pressing confirm does nothing unless init has supplied an RxManager.
        if (rxManager != null) {
            LoadingDialog loadingDialog = LoadingDialog.showLoading(activity, getContext().getString(R.string.loading), true);

            // The "auth" string only starts the chain; AuthFunc ignores its argument and does all
            // the work inside map, so its result or error arrives in the subscriber below.
            rxManager.add(Observable.just("auth").map(new AuthFunc(LoginDialog.this, reqSso)).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(getContext(), false) {
                @Override
                public void _onNext(ErrData errorData, int what) {
                    // On success only the listener is told and the loading dialog closed;
                    // dismissing the login dialog is left to the listener.
                    if (errorData.code == 0) {
                        if (listener != null) {
                            listener.onLoginResult(true);
                        }
                        loadingDialog.dismiss();
                    } else {
                        ToastUtil.getInstance().showToast(LoginDialog.this.getContext(), errorData);
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void _onError(ErrData errorData) {
                    // Calls useDB, as AuthFunc's own catch does, for errors that reach the
                    // subscriber instead.
                    LitePalManager.getInstance().useDB();

                    ToastUtil.getInstance().showToast(LoginDialog.this.getContext(), errorData);
                    loadingDialog.dismiss();
                }
            }));
        }
    }

    /**
     * Orders areas by their code parsed as an integer, so "86" comes before "852", and "1" against
     * "86" returns -1. A code that does not parse makes the pair compare as equal.
     */
    public class AreaComparator implements Comparator<AreaInfo> {
        @Override
        public int compare(AreaInfo o1, AreaInfo o2) {
            try {
                int value1 = Integer.parseInt(o1.code);
                int value2 = Integer.parseInt(o2.code);
                if (value1 > value2) {
                    return 1;
                } else if (value1 < value2) {
                    return -1;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * Fetches the area list and lets AreaSubscriber build the picker; the activity is passed as
     * both its context and its activity.
     */
    public void showAreaPicker(Activity activity, TextView areaText) {
        UserApi.getInstance().getAreas().compose(RxSchedulers.normalSchedulers())
                .subscribe(new AreaSubscriber(LoginDialog.this, activity, activity, areaText));
    }

    /**
     * onLoginResult is only called with true here, since failures are shown as toasts; cancel
     * comes from the close icon.
     */
    public interface LoginListener {
        void onLoginResult(boolean bLogin);

        void cancel();
    }

    /**
     * Must be called before the user confirms, because login needs the RxManager.
     */
    public void init(RxManager rxManager, LoginListener listener) {
        this.rxManager = rxManager;
        this.listener = listener;
    }

}
