// Stand-in for Tremol's ZFP fiscal-printer library class TremolZFP.FPcore (vendor library, no
// registry). Only its exception type is used by the app.
package TremolZFP;

public class FPcore {
    public static class SException extends Exception {
        public SException(String message) {
            super(message);
        }
    }
}
