package app.base.build;

/**
 * Facts of this app build, shown on the patch information screen next to what a loaded patch
 * reports about itself. The Maven build makes no patches: the id is that of the base build.
 */
public class BuildInfo {
    public static final String TINKER_ID = "0";
    public static final String MESSAGE = "base build, no patch";
}
