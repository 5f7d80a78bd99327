/*
 * Shows a menu entry's icon in an ImageView: from the network through Glide when the entry has a
 * url, otherwise from a bundled mipmap named by the entry's code, with a placeholder image as
 * fallback.
 */
package app.dialogs;

import android.app.Activity;
import android.widget.ImageView;

import com.lorvatia.core.utils.ResourceUtils;
import com.priratix.db.litepal.GroupMenu;
import com.priratix.pda.R;

import app.fiscal.format.TextUtils2;

/**
 * 菜单图片加载器
 */
public class MenuImageLoader {

    public Activity activity;

    public MenuImageLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * 加载菜单图片
     * @param iv 显示图标
     * @param groupMenu 菜单数据
     */
    public void loadMenuImage(ImageView iv, GroupMenu groupMenu) {
        if (!TextUtils2.isEmpty(groupMenu.url)) {
            // 有图片地址时从网络加载，加载中和失败时显示占位图
            com.bumptech.glide.Glide.with(this.activity)
                    .load(groupMenu.url)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(iv);
        } else {
            iv.setImageResource(getImageResId(groupMenu.code));
        }
    }

    private int getImageResId(String iconName) {
        int resId = ResourceUtils.getMipmapId(activity, iconName);
        // getMipmapId giving 0 or less means no mipmap matches the name, so the placeholder is
        // used instead.
        if (resId <= 0) {
            resId = R.mipmap.placeholder;
        }
        return resId;
    }

}
