/*
 * Builds a full-width bottom popup from the pop_pic layout with camera, select and cancel buttons.
 * The caller supplies the camera and select click handlers. Cancel, or a touch released above the
 * ll_pop panel, dismisses the popup. All views and window settings are set once, from the
 * constructor.
 */
package app.image.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lzy.imagepicker.R;

public class ImagePopupWindow extends PopupWindow {
    private View root;
    private Context context;

    private Button cameraButton;
    private Button selectButton;
    private Button cancelButton;

    private View.OnClickListener selectListener;
    private View.OnClickListener cameraListener;

    /**
     * The listeners are stored before initViews runs because initViews attaches them to the
     * buttons at once; reversing the order would attach null handlers.
     */
    public ImagePopupWindow(Activity activity, View.OnClickListener selectListener, View.OnClickListener cameraListener) {
        super(activity);
        this.context = activity;
        this.selectListener = selectListener;
        this.cameraListener = cameraListener;

        initViews();
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the width and height set on the popup below decide its size.
        root = inflater.inflate(R.layout.pop_pic,null);

        cameraButton = root.findViewById(R.id.icon_btn_camera);
        selectButton = root.findViewById(R.id.icon_btn_select);
        cancelButton = root.findViewById(R.id.icon_btn_cancel);

        cameraButton.setOnClickListener(cameraListener);
        selectButton.setOnClickListener(selectListener);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePopupWindow.this.dismiss();
            }
        });

        this.setContentView(root);
        this.setAnimationStyle(R.style.pop_anim_style);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // A transparent background drawable lets the area around the panel show through, and with
        // focusable set the popup takes input focus from the activity.
        this.setBackgroundDrawable(dw);

        // a touch released above the panel closes the popup
        root.setOnTouchListener( new View.OnTouchListener() {
                                     @Override
                                     public boolean onTouch(View v, MotionEvent event) {
                                         // getTop gives the panel's top edge within its parent,
                                         // which is compared with the touch y in root coordinates;
                                         // for example, a panel top of 800 and a release at y 300
                                         // dismisses the popup.
                                         int height = root.findViewById(R.id.ll_pop).getTop();
                                         int y = (int) event.getY();
                                         if (event.getAction() == MotionEvent.ACTION_UP) {
                                             if (y < height) {
                                                 ImagePopupWindow.this.dismiss();
                                             }
                                         }
                                         // Returns true for every event, so all touches on the
                                         // root are consumed.
                                         return true;
                                     }
                                 }

        );
    }
}
