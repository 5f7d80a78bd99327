/*
 * Hosts a CategoryFragment that lists categories. From this screen the user can search by keyword,
 * drill into a category, return a picked category to the caller, or open a CategoryDialog to add
 * or edit a category with an optional image. Confirming the dialog validates the code and name,
 * then either compresses and uploads the picked image before saving, or saves directly. Saving
 * goes through StoreApi, after which the fragment reloads and the dialog closes. imagePath is set
 * by the picker result and read on confirm, so an image must be picked before confirming for it to
 * be sent. imageError, uploadSuccess and mErrData are written inside network callbacks and then
 * emitted from the map steps.
 */
package com.priratix.pda.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.priratix.api.mall.common.data.ImagesData;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.litepal.Category;
import com.priratix.pda.R;
import com.priratix.pda.dialog.CategoryDialog;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.helper.TitleHelper;

import app.api.resource.ResourceApi;
import app.enums.ErrorCode;
import app.pos.listener.CategoryListener;
import app.sound.ErrorHelper;
import app.sound.ZipHelper;
import app.store.api.StoreApi;
import com.lzy.imagepicker.ImagePicker;
import erp.stock.ui.CategoryFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CategoriesActivity extends BaseTitleActivity {
    @BindView(R.id.et)
    public EditText et;

    /**
     * Read from the "FragmentForResult" extra, defaulting to true; when true, onCategoryMove hands
     * the chosen category back to the caller instead of opening a dialog.
     */
    public boolean fragmentForResult = true;
    /**
     * Flipped by the edit menu item and pushed to the fragment there; the delete and move
     * callbacks set it directly without pushing it.
     */
    public boolean editMode;

    /**
     * Replaced by each showCategoryDialog call; onActivityResult loads a picked image into it only
     * while it is showing.
     */
    public CategoryDialog categoryDialog;

    public CategoryFragment categoryFragment;
    /**
     * Set by a category click and cleared by the navigation button; it decides whether that button
     * resets the list or leaves the screen.
     */
    public Category selectedCategory;
    /**
     * Path of the first image returned by the picker; a non-empty value makes confirm upload an
     * image before saving.
     */
    public String imagePath;

    /**
     * Both are written from the upload callbacks; imageError is what the upload step emits to its
     * subscriber.
     */
    public ErrData imageError;
    public boolean uploadSuccess;

    @Override
    public int getLayoutId() {
        return R.layout.act_categories;
    }

    @Override
    public int getTitleId() {
        return R.string.category;
    }

    @Override
    public void initView() {
        setStatusBar(R.color.white_color);
        initToolbar();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press with a category selected restores the plain title, clears the
                // fragment's selection and reloads it; a press with nothing selected ends the
                // activity.
                if (selectedCategory != null) {
                    toolbar.setTitle(getString(R.string.category));
                    selectedCategory = null;
                    categoryFragment.setSelectedCategory(null);
                    categoryFragment.reload();
                } else {
                    terminate(null);
                }
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            fragmentForResult = intent.getBooleanExtra("FragmentForResult", true);
        }

        // The fragment is placed into R.id.container, and its callback is attached right after the
        // commit.
        categoryFragment = CategoryFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, categoryFragment)
                .commit();
        categoryFragment.setCallback(new CategoryListener() {
            @Override
            public void onCategoryClick(int stockId, Category category) {
                selectedCategory = category;

                TitleHelper titleHelper = new TitleHelper(mActivity);
                // The title passes 2 to getCategoryName, while the name returned in onCategoryMove
                // passes 0, both with "\" as separator.
                String text = titleHelper.getCategoryName(category, 2, "\\");
                toolbar.setTitle(text);
            }

            @Override
            public void onCategoryEdit(int stockId, Category category) {
                // Builds a blank Category whose parent is the clicked one, so the dialog creates a
                // sub-category under it rather than editing it.
                Category addSub = new Category();
                addSub.parentId = category.sid;
                addSub.parentName = category.name;
                showCategoryDialog(addSub, false);
            }

            @Override
            public void onCategoryDelete(int stockId, Category category) {
                // Opens the clicked category in an editable dialog, with its parent taken from the
                // fragment's current selection when there is one.
                editMode = true;
                Category parent = categoryFragment.getSelectedCategory();
                if (parent != null) {
                    category.parentId = parent.sid;
                    category.parentName = parent.name;
                }
                showCategoryDialog(category, false);
            }

            @Override
            public void onCategoryMove(int stockId, Category category) {
                // In pick mode it returns "id" (the sid) and "name" (the name built with level
                // argument 0) with RESULT_OK, then ends the activity.
                if (fragmentForResult) {
                    Intent data = new Intent();
                    data.putExtra("id", category.sid);
                    TitleHelper titleHelper = new TitleHelper(CategoriesActivity.this.mActivity);
                    String cateName = titleHelper.getCategoryName(category, 0, "\\");
                    data.putExtra("name", cateName);
                    setResult(Activity.RESULT_OK, data);
                    terminate(null);
                } else {
                    // Outside pick mode it shows the category read-only, with editMode set to
                    // false and the parent filled in as in the delete case.
                    editMode = false;
                    Category parent = categoryFragment.getSelectedCategory();
                    if (parent != null) {
                        category.parentId = parent.sid;
                        category.parentName = parent.name;
                    }
                    showCategoryDialog(category, true);
                }
            }
        });

        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String text) {
                // The keyboard is hidden first; the typed text, empty or not, becomes the
                // fragment's keyword before reloading.
                UIHelper.hideSystemKeyBoard(et);
                categoryFragment.setKeyword(text);
                categoryFragment.reload();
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
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The edit icon is reset every time the menu is prepared, whatever the current mode.
        menu.findItem(R.id.action_edit).setIcon(R.mipmap.erp_edit);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                // A new Category is blank, so on confirm it goes through the create branch of
                // saveCategory unless the dialog gives it a positive sid.
                showCategoryDialog(new Category(), false);
                break;
            case R.id.action_edit:
                toggleEditMode();
                item.setIcon(R.mipmap.erp_edit);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void toggleEditMode() {
        // The new value is pushed to the fragment and the list reloads so that rows reflect the
        // mode.
        editMode = !editMode;
        categoryFragment.setEditMode(editMode);
        categoryFragment.reload();
    }

    private void showCategoryDialog(Category category, boolean readOnly) {
        categoryDialog = new CategoryDialog(mActivity);
        categoryDialog.setListener(new CategoryDialog.CategoryActionListener() {
            @Override
            public void onConfirm(CategoryDialog dialog, Category item) {
                // Code is checked before name; either one empty shows a toast and returns, leaving
                // the dialog open.
                if (StringUtils.isEmpty(item.code)) {
                    showToast(getString(R.string.class_code_cannot_empty));
                    return;
                }

                if (StringUtils.isEmpty(item.name)) {
                    showToast(getString(R.string.class_name_cannot_empty));
                    return;
                }

                // A picked image is wrapped in an ImageInfo that has only a path and no id, so
                // uploadImagesAndSave treats it as a file to upload. It is attached to
                // category.image, while the upload writes its id and thumbnail into item.image.
                if (!StringUtils.isEmpty(imagePath)) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.path = imagePath;
                    List<ImageInfo> images = new ArrayList<>();
                    images.add(imageInfo);

                    category.image = imageInfo;
                    uploadImagesAndSave(mActivity, images, item, dialog);
                } else {
                    saveCategory(mActivity, item, dialog);
                }
            }

            @Override
            public void onImageClick() {
                // Limits the picker to one image; the result arrives in onActivityResult, which
                // checks only the result code, not request code 1004.
                ImagePicker.getInstance().setSelectLimit(1);

                Intent intent = new Intent(mActivity, ImageGridActivity.class);
                mActivity.startActivityForResult(intent, 1004);
            }
        });
        // The dialog is shown before its category and read-only flag are set.
        categoryDialog.show();
        categoryDialog.setCategory(category);
        categoryDialog.setReadOnly(readOnly);
    }

    /**
     * Images that already carry an id are kept as they are; the rest are compressed by ZipHelper
     * and uploaded. The first id and thumbnail end up in item.image. saveCategory runs only when
     * the emitted ErrData code is zero; otherwise the error is shown.
     */
    public void uploadImagesAndSave(final AppCompatActivity uploadActivity, final List<ImageInfo> images, final Category item, final CategoryDialog dialog) {
        // The "images" string only starts the chain; the real work is in map, on the schedulers
        // chosen by normalSchedulers.
        mRxManager.add(Observable.just("images")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String op) {
                        imageError = new ErrData();
                        try {
                            List<String> ids = new ArrayList<>();
                            List<String> urls = new ArrayList<>();
                            List<ImageInfo> uploadImages = new ArrayList<>();
                            // Splits the images: for example, three images where only the first
                            // has id "a" give ids [a], and the other two are queued for upload.
                            for (int i = 0; i < images.size(); i++) {
                                if (!StringUtils.isEmpty(images.get(i).id)) {
                                    ids.add(images.get(i).id);
                                    urls.add(images.get(i).url);
                                } else {
                                    uploadImages.add(images.get(i));
                                }
                            }
                            if (uploadImages.size() > 0) {
                                // When ZipHelper returns no files, no upload is made and
                                // uploadSuccess stays false.
                                final List<File> files = new ZipHelper().zipImages(uploadActivity, uploadImages);
                                uploadSuccess = false;
                                if (files.size() > 0) {
                                    new ResourceApi()
                                            .uploadImagesMultipart(files)
                                            .subscribe(new RxSubscriber<ResData<ImagesData>>(uploadActivity) {
                                                @Override
                                                public void _onError(ErrData error) {
                                                    imageError = error;
                                                }

                                                @Override
                                                public void _onNext(ResData<ImagesData> res, int requestId) {
                                                    ErrData error = res.error;
                                                    // On code 0, the server's ids and thumbnails are
                                                    // appended after any existing ones and the
                                                    // compressed files are deleted; any other code is
                                                    // passed to _onError so that imageError records it.
                                                    if (error.code == 0) { // Success Code
                                                        uploadSuccess = true;
                                                        ImagesData data = res.data;
                                                        List<ImageInfo> images = data.images;
                                                        if (!ListUtils.isEmpty(images)) {
                                                            for (int i = 0; i < images.size(); i++) {
                                                                ids.add(images.get(i).id);
                                                                urls.add(images.get(i).thumbnail);
                                                            }
                                                        }

                                                        for (File file : files) {
                                                            file.delete();
                                                        }
                                                    } else {
                                                        _onError(error);
                                                    }
                                                }
                                            });
                                }
                            }

                            // Only the first entry is used: with ids [a, b], item.image gets id a
                            // and the first url.
                            if (ids.size() > 0) {
                                item.image.id = ids.get(0);
                                item.image.thumbnail = urls.get(0);
                            }
                        } catch (Exception e) {
                            // Any exception in this step becomes an ErrorCode.ERR ErrData carrying
                            // the exception message.
                            imageError = ErrorHelper.getInstance().createErrData(ErrorCode.ERR);
                            imageError.message = e.getMessage();
                        }

                        return imageError;
                    }
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(uploadActivity, uploadActivity.getString(R.string.uploading)) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(uploadActivity, error);
                    }

                    @Override
                    public void _onNext(ErrData res, int requestId) {
                        // A zero code moves on to saving the category; any other code is shown as
                        // a toast and the dialog stays open.
                        if (res.code == 0) { // Success Code
                            saveCategory(uploadActivity, item, dialog);
                        } else {
                            _onError(res);
                        }
                    }
                }));
    }

    public void saveCategory(final AppCompatActivity saveActivity, final Category item, final CategoryDialog dialog) {
        mRxManager.add(Observable.just("category")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String op) {
                        // mErrData is reset on each save and then overwritten by whichever API
                        // callback runs.
                        mErrData = new ErrData();
                        StoreApi storeApi = new StoreApi();
                        // A positive sid updates an existing category. Otherwise a new one is
                        // created, and on code 0 the returned Category is also added to the
                        // fragment.
                        if (item.sid > 0) {
                            storeApi.saveCategory(item).subscribe(new RxSubscriber<ResData<Category>>(saveActivity) {
                                @Override
                                public void _onError(ErrData error) {
                                    mErrData = error;
                                }

                                @Override
                                public void _onNext(ResData<Category> res, int requestId) {
                                    mErrData = res.error;
                                }
                            });
                        } else {
                            storeApi.createCategory(item).subscribe(new RxSubscriber<ResData<Category>>(saveActivity) {
                                @Override
                                public void _onError(ErrData error) {
                                    mErrData = error;
                                }

                                @Override
                                public void _onNext(ResData<Category> res, int requestId) {
                                    mErrData = res.error;
                                    if (mErrData.code == 0) {
                                        categoryFragment.addCategory(res.data);
                                    }
                                }
                            });
                        }
                        return mErrData;
                    }
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(saveActivity) {
                    @Override
                    public void _onError(ErrData error) {
                        showToast(error);
                    }

                    @Override
                    public void _onNext(ErrData res, int requestId) {
                        // On success the user sees a toast, the list reloads and the dialog
                        // closes; on failure the error is toasted and the dialog stays open for
                        // another try.
                        if (res.code == 0) { // Success Code
                            showToast(getString(R.string.success));
                            categoryFragment.reload();
                            dialog.dismissDialog();
                        } else {
                            _onError(res);
                        }
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            try {
                // The cast is unchecked; a null intent or a wrong extra type throws, which the
                // catch turns into a toast.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (ListUtils.isEmpty(images)) return;

                // Only the first picked item is kept; the dialog preview updates only if that
                // dialog is still on screen.
                imagePath = images.get(0).path;
                if (categoryDialog != null && categoryDialog.isShowing()) {
                    categoryDialog.loadImage(imagePath);
                }
            } catch (Exception e) {
                ToastUtil.getInstance().showToast(mActivity, e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        // The fragment reference is dropped before the superclass teardown runs.
        categoryFragment = null;
        super.onDestroy();
    }
}
