// Stand-in for Android-skin-support's skin.support.SkinCompatManager (skin.support:skin-support,
// not served by a registry). The skin engine that restyles live views is not rebuilt: this keeps
// the chosen skin and reports each load as done.
package skin.support;

public class SkinCompatManager {
    private static final SkinCompatManager INSTANCE = new SkinCompatManager();
    private String skinName = "";

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public void restoreDefaultTheme() {
        skinName = "";
    }

    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) listener.onStart();
        this.skinName = skinName != null ? skinName : "";
        if (listener != null) listener.onSuccess();
    }

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }
}
