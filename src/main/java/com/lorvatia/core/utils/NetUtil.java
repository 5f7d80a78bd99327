package com.lorvatia.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tinker.loader.app.TinkerApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state through ConnectivityManager.
 */
public class NetUtil {

    /**
     * True when a network is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Checks the application's network and hands the result to callback.compareTo on the main
     * thread, after the current message; the Comparable only serves as a callback.
     */
    public static void isNetWorkAvailableOfGet(final Comparable<Boolean> callback) {
        final boolean available = isNetworkAvailable(TinkerApplication.getInstance());
        new Handler(Looper.getMainLooper()).post(() -> callback.compareTo(available));
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or "" without one.
     */
    public static String getIP(Context context) {
        if (!isNetworkAvailable(context)) {
            return "";
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no readable interface
        }
        return "";
    }
}
