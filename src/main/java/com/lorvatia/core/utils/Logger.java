package com.lorvatia.core.utils;

import android.util.Log;

import com.tencent.tinker.loader.app.TinkerApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Logs to logcat and appends the same line to a daily file, getLogRoot()/yyyyMMdd/log.txt, the
 * files that the log upload sends to the server and deletes.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        write("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    /**
     * The folder holding one sub-folder of log files per day.
     */
    public static File getLogRoot() {
        return new File(TinkerApplication.getInstance().getFilesDir(), "logs");
    }

    private static synchronized void write(String level, String tag, String msg) {
        try {
            File dir = new File(getLogRoot(), DateUtil.getCurDateStr("yyyyMMdd"));
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            try (FileWriter writer = new FileWriter(new File(dir, "log.txt"), true)) {
                writer.write(DateUtil.getCurDateStr("HH:mm:ss") + " " + level + "/" + tag + ": " + msg + "\n");
            }
        } catch (IOException | RuntimeException e) {
            // Logging never breaks the caller; the line is still in logcat.
        }
    }
}
