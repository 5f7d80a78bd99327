package app.zfp;

/**
 * Process-wide state of the ZFP fiscal device: whether it is opened and its session checked,
 * and whether the user aborted a send or the retries gave up.
 */
public class ZfpState {
    public static boolean initialized;
    public static boolean aborted;
    public static boolean retryFailed;
}
