/*
 * Extends PrintItemObj with a Parcel constructor, the Parcelable methods, scaleX/scaleY accessors
 * and a chain of constructors, each of which drops the last parameter of the previous one. Every
 * constructor first calls the superclass constructor with a null String and then throws a
 * RuntimeException, and every method throws. Constructing or parceling an instance therefore
 * always ends in that exception.
 */
package android.bld.print.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class PrintItemEnhancedObj extends PrintItemObj {
    public static final Parcelable.Creator<PrintItemEnhancedObj> CREATOR = null;

    public PrintItemEnhancedObj(Parcel in) {
        // Java requires the superclass constructor call to come first, so it runs, with any
        // effects it has, before the throw. The String cast fixes which superclass constructor a
        // bare null would resolve to.
        super((String) null);
        throw new RuntimeException("Stub!");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both writeToParcel and describeContents throw, so passing this object to a Parcel fails
        // at this point.
        throw new RuntimeException("Stub!");
    }

    @Override
    public int describeContents() {
        throw new RuntimeException("Stub!");
    }

    /**
     * No overload takes leftMargin without rightMargin: this longest form adds both after
     * position, and the next shorter form stops at position.
     */
    public PrintItemEnhancedObj(String text, int gray, boolean saveRefresh, PrintItemObj.ALIGN align, boolean dimFont, boolean heavyFont, int scaleX, int scaleY, int position, int leftMargin, int rightMargin) {
        super((String) null);
        throw new RuntimeException("Stub!");
    }

    public PrintItemEnhancedObj(String text, int gray, boolean saveRefresh, PrintItemObj.ALIGN align, boolean dimFont, boolean heavyFont, int scaleX, int scaleY, int position) {
        super((String) null);
        throw new RuntimeException("Stub!");
    }

    public PrintItemEnhancedObj(String text, int gray, boolean saveRefresh, PrintItemObj.ALIGN align, boolean dimFont, boolean heavyFont, int scaleX, int scaleY) {
        super((String) null);
        throw new RuntimeException("Stub!");
    }

    public PrintItemEnhancedObj(String text, int gray, boolean saveRefresh, PrintItemObj.ALIGN align, boolean dimFont, boolean heavyFont, int scaleX) {
        super((String) null);
        throw new RuntimeException("Stub!");
    }

    public PrintItemEnhancedObj(String text, int gray, boolean saveRefresh, PrintItemObj.ALIGN align, boolean dimFont, boolean heavyFont) {
        super((String) null);
        throw new RuntimeException("Stub!");
    }

    public PrintItemEnhancedObj(String text, int gray, boolean saveRefresh, PrintItemObj.ALIGN align, boolean dimFont) {
        super((String) null);
        throw new RuntimeException("Stub!");
    }

    public PrintItemEnhancedObj(String text, int gray, boolean saveRefresh, PrintItemObj.ALIGN align) {
        super((String) null);
        throw new RuntimeException("Stub!");
    }

    public PrintItemEnhancedObj(String text, int gray, boolean saveRefresh) {
        super((String) null);
        throw new RuntimeException("Stub!");
    }

    public PrintItemEnhancedObj(String text, int gray) {
        super((String) null);
        throw new RuntimeException("Stub!");
    }

    public PrintItemEnhancedObj(String message) {
        super((String) null);
        throw new RuntimeException("Stub!");
    }

    /**
     * No field backs scaleX or scaleY, so setScaleX and getScaleX share no state; each of them
     * throws.
     */
    public int getScaleX() {
        throw new RuntimeException("Stub!");
    }

    public void setScaleX(int scaleX) {
        throw new RuntimeException("Stub!");
    }

    public int getScaleY() {
        throw new RuntimeException("Stub!");
    }

    public void setScaleY(int scaleY) {
        throw new RuntimeException("Stub!");
    }
}
