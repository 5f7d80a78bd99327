/*
 * Shows the store's invitation codes in a searchable list fragment, lets the user add new codes,
 * and previews and saves a QR image for a tapped code. A keyboard search passes the keyword to the
 * fragment and reloads it. The add dialog's callback refreshes the same fragment. Tapping an item
 * builds a local QR file whose path is loaded into the rl_big overlay, where close hides the
 * overlay and save copies the image into the device gallery.
 */
package com.priratix.pda.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.ClearEditText;
import com.priratix.api.mall.store.bean.InvitationCode;
import com.priratix.base.activity.ERPBaseTitleActivity;
import com.priratix.pda.R;
import com.priratix.pos.fragment.ListFragment;

import app.picker.InvitationCodeListener;
import app.dialogs.PickerDialogs;
import app.dialogs.StoreQrCodeGenerator;
import com.bumptech.glide.Glide;
import erp.stock.ui.InvitationCodeListFragment;

import java.io.File;

/**
 * 邀请码列表页
 */

public class CodesActivity extends ERPBaseTitleActivity {

    @BindView(R.id.et)
    public ClearEditText et;
    /**
     * Holds the full-screen preview overlay; it is shown by showImagePreview and hidden again by
     * close or save.
     */
    @BindView(R.id.rl_big)
    public RelativeLayout llBig;
    @BindView(R.id.iv_image)
    public ImageView ivImage;
    @BindView(R.id.iv_close2)
    public ImageView iv_close2;
    @BindView(R.id.iv_save2)
    public ImageView iv_save2;

    /**
     * Created in initView and shared by the search listener, the item click handler and the
     * add-code callback.
     */
    public InvitationCodeListFragment listFragment;

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_codes;
    }

    @Override
    public int getTitleId() {
        return R.string.store_invitation_code;
    }

    @Override
    public void initView() {
        super.initView();
        //输入监听
        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String s) {
                UIHelper.hideSystemKeyBoard(et);
                // Selecting the whole text makes the next search term replace the previous one.
                et.setSelection(0, et.length());

                listFragment.setKeyword(s);
                listFragment.reload();
            }
        });

        // Starts with an empty keyword, so the first load is unfiltered.
        listFragment = InvitationCodeListFragment.newInstance("");
        listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
            @Override
            public void onItemClick(Object t, int position) {
                InvitationCode code = (InvitationCode) t;
                // The generator returns a file path, and that one path is used both to display the
                // image and later to save it.
                String rootPath = new StoreQrCodeGenerator().generateLocalizedStoreQr(mActivity, code.code);
                showImagePreview(rootPath);
            }
        });

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, listFragment)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // menu_categories is reused here; onPrepareOptionsMenu hides its edit item, so only add
        // acts on this screen.
        getMenuInflater().inflate(R.menu.menu_categories, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add action opens the dialog and still passes the item on to the superclass.
        if (item.getItemId() == R.id.action_add) {
            showAddCodeDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_edit);
        item.setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    private void showAddCodeDialog() {
        new PickerDialogs().showInviteCodeDialog(mActivity, mRxManager, new InvitationCodeListener() {
            @Override
            public void onInvitationCodeSelected(InvitationCode data) {
                if (listFragment != null) {
                    // After a code is created, onPostInit runs before reload so that the list is
                    // refreshed with the new code.
                    listFragment.onPostInit();
                    listFragment.reload();
                }
            }
        });
    }

    private void showImagePreview(String path) {
        Glide.with(mActivity).load(path).into(ivImage);
        llBig.setVisibility(View.VISIBLE);
        // Both listeners are set again on each preview, so close and save always act on the most
        // recently tapped code's path.
        iv_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llBig.setVisibility(View.GONE);
            }
        });
        iv_save2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File file = new File(path);
                    // insertImage copies the file into the media store; the scan broadcast then
                    // asks the media scanner to index the original file path.
                    MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.saved_to_local));
                llBig.setVisibility(View.GONE);
            }
        });
    }
}
