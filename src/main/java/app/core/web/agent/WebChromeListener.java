package app.core.web.agent;

/**
 * Browser-chrome events of a {@link WebAgent}; override the ones needed.
 */
public class WebChromeListener {

    public void onReceivedTitle(String title) {
    }

    /**
     * A page asks to enter (true) or leave (false) full screen; true when the listener shows it.
     */
    public boolean onFullscreenChanged(boolean isFullscreen) {
        return false;
    }
}
