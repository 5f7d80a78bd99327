/*
 * Shows a rotating image banner on a secondary display, built from a fixed list of five bundled
 * images with titles. BasePresentation's onCreate calls initViews, which wires the banner to that
 * list, sets the rotation interval from a stored preference, adds titles on newer Android versions
 * and starts the banner. releaseRx empties and drops the banner and its items before the base
 * class clears its rx state.
 */
package app.secondscreen;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.widget.ImageView;

import app.context.SharePrefManager;

import com.priratix.pda.R;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class BannerScreen extends BasePresentation {

    public BannerScreen(Context outerContext, Display display) {
        super(outerContext.getApplicationContext(), display);
    }

    public Banner banner;
    /**
     * Five entries in display order; each pairs a title with a drawable resource that
     * BannerImageLoader puts into the image view.
     */
    public List<BannerItem> bannerItems = new ArrayList<BannerItem>() {
        {
            add(new BannerItem("title0", R.mipmap.front_img0));
            add(new BannerItem("title1", R.mipmap.front_img1));
            add(new BannerItem("title2", R.mipmap.front_img2));
            add(new BannerItem("title3", R.mipmap.front_img3));
            add(new BannerItem("title4", R.mipmap.front_img4));
        }
    };

    @Override
    public void releaseRx() {
        // The banner's images are emptied before the references are dropped, and the base release
        // runs last.
        banner.setImages(new ArrayList<>());
        banner = null;
        bannerItems = null;
        super.releaseRx();
    }

    @Override
    public void initViews() {
        // The stored duration is in seconds with a default of 5; it is multiplied by 1000 below,
        // so 5 gives a delay of 5000 ms.
        int delay = SharePrefManager.getInstance().getAppPrefs().getInt("app_front_duration", 5);
        banner = findViewById(R.id.bannerContainer);
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(bannerItems);
        banner.setDelayTime(delay * 1000);
        // Titles are attached only on API levels above O; the titles list is mapped from
        // bannerItems, so it has the same order and length as the images.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            Stream<String> titles = bannerItems.stream().map(new Function<BannerItem, String>() {

                @Override
                public String apply(BannerItem item) {
                    return item.title;
                }

            });
            banner.setBannerStyle(4);
            banner.setBannerTitles(titles.collect(Collectors.toList()));
        }
        banner.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.front_banner;
    }

    public class BannerItem {
        public int imageRes;
        public String title;

        public BannerItem(String title, int imageRes) {
            this.imageRes = imageRes;
            this.title = title;
        }
    }

    public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The banner hands back each object given to setImages, here a BannerItem, so the cast
            // yields its drawable resource.
            imageView.setImageResource(((BannerItem) path).imageRes);
        }
    }
}
