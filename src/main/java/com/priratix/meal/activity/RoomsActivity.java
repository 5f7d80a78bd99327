/*
 * Manages the room list shown by a RoomCategoryFragment, with a search box, a toolbar edit toggle
 * and an add action. The fragment's RoomCallback decides the outcome of a tap. onRoomAdded opens
 * RoomDialog for editing. onRoomRemoved either returns the room's id and name to the caller or
 * opens the dialog in category mode. When the dialog is confirmed, the name is checked and then
 * saveRoom runs. saveRoom updates or creates the room through StoreApi, and on success shows a
 * toast, reloads the fragment and dismisses the dialog.
 */
package com.priratix.meal.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.litepal.DRRoom;
import com.priratix.meal.dialog.RoomDialog;
import com.priratix.pda.R;

import app.pos.sale.ui.RoomCategoryFragment;
import app.api.store.StoreApi;
import pos.callback.RoomCallback;

import rx.Observable;
import rx.functions.Func1;

public class RoomsActivity extends BaseTitleActivity {
    @BindView(R.id.et)
    public EditText et;
    /**
     * Created in initView and cleared in onDestroy. Edit toggling, search and saving all act on
     * this one instance.
     */
    public RoomCategoryFragment roomFragment;

    @Override
    public int getLayoutId() {
        return R.layout.act_categories;
    }

    @Override
    public int getTitleId() {
        return R.string.category;
    }

    /**
     * Flipped by the edit menu item. It is also set by the fragment callbacks, but only
     * toggleEditMode passes the value on to the fragment.
     */
    public boolean editMode; //是否是编辑状态，默认不是

    public String searchKeyword;

    /**
     * Overridden from the "FragmentForResult" intent extra. It decides whether onRoomRemoved
     * returns a result or opens the dialog.
     */
    public boolean returnForResult = true; //是否返回结果

    //切换编辑状态
    private void toggleEditMode() {
        // Flip, then push to the fragment, then reload, so the list is redrawn in the new mode
        // straight away.
        editMode = !editMode;
        roomFragment.setEditMode(editMode);
        roomFragment.reload();
    }

    @Override
    public void initView() {
        initToolbar();

        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, the default of true is kept.
            returnForResult = intent.getBooleanExtra("FragmentForResult", true);
        }

        roomFragment = RoomCategoryFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, roomFragment).commit();

        roomFragment.setRoomListener(new RoomCallback() {
            @Override
            public void onRoomAdded(int position, DRRoom room) {
                // Only the local flag changes here. The fragment keeps whatever edit mode
                // toggleEditMode last gave it.
                editMode = true;
                showRoomDialog(room, false);
            }

            @Override
            public void onRoomRemoved(int position, DRRoom room) {
                // In result mode the room's sid and name go back as RESULT_OK extras "id" and
                // "name" before terminate is called.
                if (returnForResult) {
                    Intent intent = new Intent();
                    intent.putExtra("id", room.sid);
                    intent.putExtra("name", room.name);
                    setResult(RESULT_OK, intent);
                    terminate(null);
                } else {
                    // Outside result mode the same room opens in the dialog with categoryMode
                    // true.
                    editMode = false;
                    showRoomDialog(room, true);
                }
            }
        });

        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String text) {
                // Hides the keyboard first, then sets the keyword and reloads, so the search takes
                // effect on the fragment's next load.
                UIHelper.hideSystemKeyBoard(et);
                roomFragment.setKeyword(text);
                roomFragment.reload();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_categories, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        roomFragment = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_edit:
                toggleEditMode();
                // The icon is set to ic_edit in both modes, and onPrepareOptionsMenu sets the same
                // icon.
                item.setIcon(R.drawable.ic_edit);

                break;
            case R.id.action_add:
                // Passes a blank DRRoom. saveRoom chooses between update and create only by
                // whether sid > 0.
                showRoomDialog(new DRRoom(), false);
                break;
        }
        // Returns the superclass result instead of true, even for the items handled here.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_edit).setIcon(R.drawable.ic_edit);
        return super.onPrepareOptionsMenu(menu);
    }


    public RoomDialog roomDialog;

    /**
     * 新增或者编辑房间
     *
     */
    private void showRoomDialog(DRRoom room, boolean categoryMode) {
        // A new dialog is built on each call, and the field keeps only the latest one.
        roomDialog = new RoomDialog(mActivity);
        roomDialog.setOnConfirmListener(new RoomDialog.OnConfirmListener() {
            @Override
            public void onConfirm(RoomDialog dialog, DRRoom category) {
                // An empty name shows a toast and returns. No save happens and the dialog stays
                // open.
                if (StringUtils.isEmpty(category.name)) {
                    showToast("房间名不能为空");
                    return;
                }
                saveRoom(mActivity, category, dialog);
            }
        });
        // The dialog is shown first and only then given its room and mode. Keep this order when
        // changing the setup.
        roomDialog.show();
        roomDialog.setRoom(room);
        roomDialog.setCategoryMode(categoryMode);
    }

    public ErrData lastError;

    public boolean resultPending;

    /**
     * Emits one value and maps it to an ErrData. Room sid > 0 calls storeApi.saveRoom, otherwise
     * createRoom. Both inner subscribers copy the response or error into mErrData. The outer
     * subscriber runs on the schedulers from RxSchedulers.normalSchedulers. Code 0 counts as
     * success, and any other code goes to the toast in _onError.
     */
    public void saveRoom(final AppCompatActivity host, final DRRoom room, final RoomDialog dialog) {
        mRxManager.add(Observable.just("category")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String pathOrKey) {
                        // Reset before each save so the returned value comes only from this call's
                        // callbacks or from the fresh object.
                        mErrData = new ErrData();
                        StoreApi storeApi = new StoreApi();
                        if (room.sid > 0) {
                            storeApi.saveRoom(room)
                                    .subscribe(new RxSubscriber<ResData<DRRoom>>(host) {
                                        @Override
                                        public void _onError(ErrData errData) {
                                            mErrData = errData;
                                        }

                                        @Override
                                        public void _onNext(ResData<DRRoom> res, int what) {
                                            mErrData = res.error;
                                        }
                                    });
                        } else {
                            storeApi.createRoom(room)
                                    .subscribe(new RxSubscriber<ResData<DRRoom>>(host) {
                                        @Override
                                        public void _onError(ErrData errData) {
                                            mErrData = errData;
                                        }

                                        @Override
                                        public void _onNext(ResData<DRRoom> res, int what) {
                                            mErrData = res.error;
                                            // Only a created room is added to the fragment from
                                            // the response. The update path relies on the reload
                                            // after success.
                                            if (mErrData.code == 0) {
                                                // 添加数据到列表
                                                roomFragment.addRoom(res.data);
                                            }
                                        }
                                    });
                        }
                        // Returns whatever mErrData holds once the inner subscribe call has
                        // returned.
                        return mErrData;
                    }
                }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(host) {

                    @Override
                    public void _onError(ErrData errData) {
                        showToast(errData);
                    }

                    @Override
                    public void _onNext(ErrData errData, int what) {
                        // Code 0 shows the success string, reloads the list and closes the dialog
                        // that was passed in.
                        if (errData.code == 0) {
                            showToast(getString(R.string.success));
                            roomFragment.reload();
                            dialog.dismissDialog();
                        } else {
                            // A non-zero code reuses the error path, so it gets the same toast as
                            // a failed request.
                            _onError(errData);
                        }
                    }
                }));
    }

}
