/*
 * Hosts one list screen, chosen by the "FragmentTag" intent extra, and lets the user query a code
 * that is typed, scanned with the camera, or delivered through onScanResult. initView reads the
 * intent extras, sets up the toolbar and the search field, and hands the tag and the extras bundle
 * to a FragmentNavigator; createFragment maps the same tag strings to a list fragment and keeps it
 * in listFragment. search sends the trimmed text to a presenter method chosen by the tag, and
 * showResult then points the fragment at the returned id and reloads it. If the tag extra is
 * absent, the activity finishes at once. The toolbar arrow and the back key both pop a nested
 * fragment before closing the screen.
 */
package com.priratix.pda.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.MyDialog;
import com.priratix.api.mall.store.purchase.Purchase;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.pda.R;
import com.priratix.pda.activity.label.LabelActivity;
import com.priratix.pos.fragment.ListFragment;
import com.ixletra.CaptureActivity;

import com.tbruyelle.rxpermissions3.RxPermissions;
import app.common.ui.navigator.FragmentNavigator;
import erp.stock.ui.PurchaseDetailFragment;
import erp.stock.ui.PurchaseListFragment;
import erp.stock.ui.StockCheckDetailFragment;
import erp.stock.ui.StockTransferDetailFragment;

import app.print.ProductConverter;
import app.pos.presenter.PurchaseQueryPresenter;
import app.product.view.ResultView;

import contract.DetailsContract;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Scan input from the base class arrives through onScanResult, and query results come back through
 * showResult from ResultView.
 */
public class DetailsActivity extends BaseScanActivity<PurchaseQueryPresenter> implements DetailsContract, ResultView {
    @BindView(R.id.et)
    public EditText et;

    @BindView(R.id.fl_search)
    public FrameLayout flSearch;

    /**
     * Null when no FragmentTag was passed, which is why back handling and onDestroy test it before
     * use.
     */
    public FragmentNavigator fragmentNavigator;
    /**
     * Set from the "FragmentSearch" extra, which defaults to true; it drives both the search
     * frame's visibility and the search menu item.
     */
    public boolean searchEnabled;
    /**
     * Set from the "FragmentForResult" extra, which defaults to false.
     */
    public boolean forResult;
    /**
     * Becomes true only when createFragment builds the purchase list.
     */
    public boolean purchaseMode;
    /**
     * Selects the fragment, the presenter query and the print branch; the tags handled are
     * "PurchaseList", "PurchaseDetails", "StockCheckDetails" and "StockTransferDetails".
     */
    public String fragmentTag;
    /**
     * Passed to the detail fragment factories; it is 0 when the "FragmentId" extra is missing.
     */
    public long fragmentId;
    /**
     * The fragment most recently built by createFragment; showResult and printLabels both act on
     * it.
     */
    public ListFragment listFragment;
    public Toolbar toolbar2;

    @Override
    public int getTitleId() {
        return R.string.details;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_details;
    }

    /**
     * Runs the whole setup: toolbar, intent extras, fragment, and the Enter key handling on the
     * input field.
     */
    @Override
    public void initView() {

        toolbar2 = findViewById(R.id.tl_toolbar);

        // These texts are overwritten further down by the FragmentTitle and FragmentSubtitle
        // extras, and a missing extra leaves a null title.
        toolbar2.setTitle("标题");
        toolbar2.setSubtitle("子标题");

        setSupportActionBar(toolbar2);

        toolbar2.setNavigationIcon(R.mipmap.ic_back_white);
        toolbar2.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back one fragment while more than one is stacked, and closes the activity
                // only from the last one.
                if (fragmentNavigator != null && fragmentNavigator.getFragments().size() > 1) {
                    fragmentNavigator.popFragment();
                } else {
                    terminate(null);
                }
            }
        });

        Intent intent = getIntent();
        String title = intent.getStringExtra("FragmentTitle");
        String subtitle = intent.getStringExtra("FragmentSubtitle");
        String fragText = intent.getStringExtra("FragmentText");
        String fragHint = intent.getStringExtra("FragmentHint");
        fragmentId = intent.getLongExtra("FragmentId", 0);
        searchEnabled = intent.getBooleanExtra("FragmentSearch", true);

        forResult = intent.getBooleanExtra("FragmentForResult", false);

        flSearch.setVisibility(searchEnabled ? View.VISIBLE : View.GONE);

        toolbar2.setTitle(title);
        toolbar2.setSubtitle(subtitle);

        // Without a tag there is nothing to show, so the activity is closed, but the rest of
        // initView still runs on the input field.
        fragmentTag = intent.getStringExtra("FragmentTag");
        if (fragmentTag != null) {
            Bundle extras = intent.getExtras();
            fragmentNavigator = new FragmentNavigator(this, this);
            fragmentNavigator.showFragment(R.id.container, this, fragmentTag, extras, false);
        } else {
            terminate(null);
        }

        // The text and the hint are applied only when non-empty, so the layout's own values stay
        // otherwise.
        if (!StringUtils.isEmpty(fragText)) {
            et.setText(fragText);
        }
        if (!StringUtils.isEmpty(fragHint)) {
            et.setHint(fragHint);
        }

        // Enter released in the input field starts the query
        et.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-up of Enter or keypad Enter is consumed; the key-down and every other
            // key, delete included, return false and keep the EditText's default handling.
            boolean consumed = false;
            if (keyCode == KeyEvent.KEYCODE_DEL) {
            } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                // Acting on ACTION_UP alone makes one press start one search instead of two.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    consumed = true;
                    search();
                }
            }

            return consumed;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 7001 is the request code the scan button uses. The scanned "barCode" replaces the field
        // text and is queried at once.
        if (requestCode == 7001 && resultCode == RESULT_OK && data != null) {
            String barCode = data.getStringExtra("barCode");
            et.setText(barCode);
            search();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated detail menu show.
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_detail, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy; the navigator exists only when a tag was given.
        if (fragmentNavigator != null) {
            fragmentNavigator.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Pops a fragment or closes the activity, and the event is still handed to super
        // afterwards, whichever branch ran.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragmentNavigator != null && fragmentNavigator.getFragments().size() > 1) {
                fragmentNavigator.popFragment();
            } else {
                terminate(null);
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Search and print are handled here, and super still gets every item.
        switch (item.getItemId()) {
            case R.id.action_search: {
                search();
                break;
            }
            case R.id.action_print: {
                printLabels();
                break;
            }
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search item follows searchEnabled, while the print item is always visible.
        menu.findItem(R.id.action_search).setVisible(searchEnabled);
        menu.findItem(R.id.action_print).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Reads the rows currently in the list adapter and shows a no-data toast when there are none.
     * Otherwise it runs a single-item Observable whose map step opens the print dialog only for
     * "PurchaseDetails"; every other tag does nothing there. The subscriber's _onNext then opens
     * LabelActivity and closes this screen, whatever the tag or the value from map.
     */
    private void printLabels() {
        List data = listFragment.adapter.getData();
        if (ListUtils.isEmpty(data)) {
            showToast(getString(R.string.no_data));
            return;
        }

        mRxManager.add(Observable.just("print")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        switch (fragmentTag) {
                            case "PurchaseList":
                                break;
                            case "PurchaseDetails": {
                                showPrintDialog(data);
                                break;
                            }
                            case "StockCheckDetails": {
                                break;
                            }
                            case "StockTransferDetails": {
                                break;
                            }
                        }
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity) {
                    @Override
                    public void _onNext(Object o, int what) {
                        UIHelper.jumpActivity(DetailsActivity.this.mActivity, LabelActivity.class);
                        DetailsActivity.this.terminate(null);
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        DetailsActivity.this.showToast(errData);
                    }
                })
        );
    }

    /**
     * Both buttons dismiss the dialog first and then convert the same rows: confirm ("by
     * purchase") passes false and cancel ("by product") passes true to toPurchaseProducts.
     */
    private void showPrintDialog(final List data) {
        final MyDialog dialog = new MyDialog(mActivity);

        dialog.setCustomView(mActivity.getLayoutInflater().inflate(R.layout.dialog_content, null));
        String msg = getString(R.string.print_label_method) + "？";
        dialog.setTitleAndMessage(getString(R.string.tips), msg);
        dialog.setIconResource(R.mipmap.ic_launcher);

        dialog.setConfirmButton(getString(R.string.by_purchase), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                new ProductConverter().toPurchaseProducts(data, false);
            }
        });

        dialog.setCancelButton(getString(R.string.by_product), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                new ProductConverter().toPurchaseProducts(data, true);
            }
        });

        dialog.show();
    }

    /**
     * Builds the list fragment for a tag. "PurchaseList" sets purchaseMode, and a tap on a row
     * opens another DetailsActivity for "PurchaseDetails" with that order number prefilled. The
     * three detail tags build their fragments from fragmentId, and their item clicks do nothing.
     * An unknown tag leaves listFragment as it was, possibly null. The extras bundle is passed
     * through setArguments only when both it and the fragment are non-null.
     */
    @Override
    public BaseFragment createFragment(BaseActivity activity, String s, Bundle bundle) {
        switch (s) {
            case "PurchaseList": {
                purchaseMode = true;
                listFragment = new PurchaseListFragment();
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object data, int position) {
                        Purchase purchase = (Purchase) data;
                        // The child screen gets no "FragmentId" extra, so its fragmentId stays 0
                        // and search stays enabled by default.
                        Intent in = new Intent(mActivity, DetailsActivity.class);
                        in.putExtra("FragmentTag", "PurchaseDetails");
                        in.putExtra("FragmentText", purchase.orderNo);
                        in.putExtra("FragmentHint", getString(R.string.purchase_order));
                        startActivityForResult(in, 1004);
                    }
                });
                break;
            }
            case "PurchaseDetails": {
                listFragment = PurchaseDetailFragment.newInstance(fragmentId);
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object data, int position) {

                    }
                });
                break;
            }
            case "StockCheckDetails": {
                listFragment = StockCheckDetailFragment.newInstance(fragmentId);
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object data, int position) {

                    }
                });
                break;
            }
            case "StockTransferDetails": {
                listFragment = StockTransferDetailFragment.newInstance(fragmentId);
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object data, int position) {

                    }
                });
                break;
            }
        }

        if (bundle != null && listFragment != null) {
            listFragment.setArguments(bundle);
        }

        return listFragment;
    }

    /**
     * The camera permission is requested first; when granted, CaptureActivity opens with request
     * code 7001, which onActivityResult handles, and when denied a permission alert is shown.
     */
    @OnClick({R.id.iv_scan})
    public void clickEvent(View view) {
        int id = view.getId();

        if (id == R.id.iv_scan) {
            new RxPermissions(mActivity)
                    .request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
                        } else {
                            showAlertPermissionDenied(Manifest.permission.CAMERA);
                        }
                    });

        }
    }

    /**
     * The id from the query result becomes the fragment's source id, and reload fetches the list
     * for it.
     */
    @Override
    public void showResult(Object data, long id) {
        listFragment.setSourceId(id);
        listFragment.reload();
    }

    /**
     * Selecting the whole text after the scan lets the next typed or scanned input replace it.
     */
    @Override
    public void onScanResult(String code) {
        et.setText(code);
        et.setSelection(0, et.length());
        search();
    }

    /**
     * Queries the entered code with the request that fits the current fragment.
     */
    private void search() {

        // The keyboard is hidden before the query, and the text is trimmed but still sent when
        // empty.
        UIHelper.hideSystemKeyBoard(et);
        String text = et.getText().toString().trim();

        // "PurchaseList" has no query; each detail tag calls its own presenter method with the
        // same text.
        switch (fragmentTag) {
            case "PurchaseList":
                break;
            case "PurchaseDetails": {
                mPresenter.loadPurchase(mActivity, text);
                break;
            }
            case "StockCheckDetails": {
                mPresenter.reloadPurchase(mActivity, text);
                break;
            }
            case "StockTransferDetails": {
                mPresenter.refreshPurchase(mActivity, text);
                break;
            }
        }
    }
}
