package app.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-width popup that drops down under its anchor with the given layout as content; a touch
 * outside or the back key closes it.
 */
public class DropDownPopup extends PopupWindow {

    public final View popupView;

    public DropDownPopup(Activity activity, int layoutResId) {
        super(LayoutInflater.from(activity).inflate(layoutResId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupView = getContentView();
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The inflated content, to find the popup's views in.
     */
    public View getPopupView() {
        return popupView;
    }
}
