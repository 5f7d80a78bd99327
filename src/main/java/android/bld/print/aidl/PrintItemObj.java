package android.bld.print.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the vendor print service's parcelable print line (android.bld print AIDL). Like
 * its subclass PrintItemEnhancedObj it only gives callers signatures to compile against.
 */
public class PrintItemObj implements Parcelable {

    public enum ALIGN {
        LEFT, CENTER, RIGHT
    }

    public PrintItemObj(String text) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public int describeContents() {
        throw new RuntimeException("Stub!");
    }
}
