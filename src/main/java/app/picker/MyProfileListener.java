/*
 * Callback that receives a chosen MyProfile through onMyProfileSelected.
 */
package app.picker;

import com.priratix.api.mall.my.bean.MyProfile;

public interface MyProfileListener {
    void onMyProfileSelected(MyProfile myProfile);
}
