package app.zfp;

import TremolZFP.FPcore;

import android.app.Activity;

import app.fiscal.command.FiscalCommands;

/**
 * Keeps the ZFP device ready for receipts: checkSession asks its status and logs on again when
 * the device refuses it.
 */
public class SessionGuard {

    private static final SessionGuard instance = new SessionGuard();

    public static SessionGuard getInstance() {
        return instance;
    }

    public void checkSession(Activity activity) throws FPcore.SException {
        try {
            ZfpManager.getInstance().send(new FiscalCommands().commandQuery());
        } catch (FPcore.SException e) {
            resetSession(activity);
        }
    }

    private void resetSession(Activity activity) throws FPcore.SException {
        ZfpManager.getInstance().open(activity);
        ZfpManager.getInstance().send(new FiscalCommands().commandReset());
    }

    /** Logs on again in the background, then runs done; a failure leaves done unrun. */
    public void logon(final Activity activity, final Runnable done) {
        new Thread(() -> {
            try {
                resetSession(activity);
                done.run();
            } catch (FPcore.SException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
