package app.base.build;

/**
 * Facts of the base library build the app is made with, shown on the patch information screen.
 */
public class BaseBuildInfo {
    public static final String MESSAGE = "base library of this build";
}
