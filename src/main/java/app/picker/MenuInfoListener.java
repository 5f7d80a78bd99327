/*
 * Callback that receives a chosen MenuInfo through onMenuInfoSelected.
 */
package app.picker;

import com.priratix.pos.bean.MenuInfo;

public interface MenuInfoListener {
    void onMenuInfoSelected(MenuInfo menuInfo);
}
