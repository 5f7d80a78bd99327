/*
 * Starts image picking, preview and camera capture activities for a caller activity. showPopup
 * opens an ImagePopupWindow. Its select button runs pickImages, and its camera button builds a
 * target file, reports it through PhotoCallback and then launches the camera with openCamera.
 * Results come back to the caller's onActivityResult under request code 1004 for picking, 1 for
 * preview and 1001 for the camera.
 */
package app.image.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import com.lzy.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;

public class PhotoPicker {
    /**
     * Held as a field so the popup's own click handlers can dismiss it; each showPopup call
     * replaces it.
     */
    private ImagePopupWindow popup;

    public void pickImages(AppCompatActivity activity){
        pickImagesUpTo(activity, 6);
    }

    public void pickImagesUpTo(AppCompatActivity activity, int max){
        // The limit is set on the shared ImagePicker instance, so it stays in effect for later
        // picks until it is changed.
        ImagePicker.getInstance().setSelectLimit(max);
        Intent intent = new Intent(activity, ImageGridActivity.class);
        activity.startActivityForResult(intent, 1004);
    }

    public void previewImages(Activity activity, String appendTitle, ArrayList<ImageItem> items, int index){
        previewImagesSaveable(activity, appendTitle, items, index, false);
    }

    public void previewImagesSaveable(Activity activity, String appendTitle, ArrayList<ImageItem> items, int index, boolean enableSave){
        Intent intentPreview = new Intent(activity, ImagePreviewDelActivity.class);
        intentPreview.putExtra("extra_image_items", items);
        intentPreview.putExtra("selected_image_position", index);
        // Preview runs with the delete button hidden; enableSave is the only setting that differs
        // between the two preview methods.
        intentPreview.putExtra("extra_from_items", true);
        intentPreview.putExtra("extra_show_btn_del", false);
        intentPreview.putExtra("extra_show_append_title", appendTitle);
        intentPreview.putExtra("enable_save", enableSave);

        activity.startActivityForResult(intentPreview, 1);
    }

    public void showPopup(final AppCompatActivity activity, View parent, final PhotoCallback callback) {//弹出显示相机界面

        popup = new ImagePopupWindow(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                pickImages(activity);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                String path;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    path = Environment.getExternalStorageDirectory().getPath();
                } else {
                    path = activity.getFilesDir().getAbsolutePath();
                }
                // Captures go under a small subdirectory of external storage when it is mounted,
                // and of the app's internal files directory otherwise.
                path += "/small";
                File destDir = new File(path);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                // The file name is fixed, so each capture overwrites the previous one in the same
                // directory.
                File takeFile = new File(destDir, "ptu_camera.jpg");
                // The callback gets the file before the camera starts, so the caller knows where
                // the photo will land; the file is not yet written at this point.
                callback.onPhotoReady(takeFile);
                openCamera(activity, takeFile);
            }
        });
        popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void openCamera(AppCompatActivity activity, File takeFile) {
        Intent backIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N, a file URI passed to another app throws. A content URI is therefore
        // built through FileProvider with the authority package name plus .fileProvider, and a
        // provider with that authority must be declared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            backIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", takeFile));
        } else {
            backIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeFile));
        }
        activity.startActivityForResult(backIntent, 1001);
    }
}
