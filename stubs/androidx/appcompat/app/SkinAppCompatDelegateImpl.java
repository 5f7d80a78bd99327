// Stand-in for skin-support-appcompat's androidx.appcompat.app.SkinAppCompatDelegateImpl
// (skin.support:skin-support-appcompat, not served by a registry): hands out the activity's
// one AppCompat delegate.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class SkinAppCompatDelegateImpl {
    private static final Map<Context, AppCompatDelegate> DELEGATES = new WeakHashMap<>();

    public static synchronized AppCompatDelegate get(Context context, AppCompatCallback callback) {
        AppCompatDelegate delegate = DELEGATES.get(context);
        if (delegate == null) {
            delegate = AppCompatDelegate.create((Activity) context, callback);
            DELEGATES.put(context, delegate);
        }
        return delegate;
    }
}
