/*
 * Wraps android.util.Log so that most output only appears when BuildSetting.DEBUG is set. Debug
 * lines can also be appended to a log file on external storage, and error text to a separate file,
 * when the matching write flags are on. markStart, markEnd, logElapsed and logPerformanceDiff time
 * a span and log it when DEBUG_PERFORMANCE is set. Info and warning logs and showToast run in
 * every build.
 */
package cn.gardario.ime.util;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.gardario.ime.App;

import com.inputmethod.intelligent.R;

/**
 * Logger is a tool to write debug message. It provide other wrappers for built-in Log function to
 * control output in different modes.
 */
public final class Logger {
    /**
     * Both files live in this directory on external storage; it is resolved once, when the class
     * loads.
     */
    public static final String logDir = Environment.getExternalStorageDirectory().getPath()
            + "/Vendor/log/";

    public static final String logFile = logDir + "vendor_log.txt";

    public static final String errFile = logDir + "vendor_err.txt";

    /**
     * Default tag for every method except logDebug, which takes its own tag.
     */
    private static final String TAG = "vendor_ime";

    public static void showToast(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the line to logcat, and also to the log file when writeLog's flags allow it, written
     * as the tag, a space and the message.
     */
    public static void logDebug(String tag, String msg) {
        if (!BuildSetting.DEBUG) {
            return;
        }
        Log.d(tag, msg);
        writeLog(tag + " " + msg);
    }

    /**
     * Not gated by DEBUG, so info and warning messages appear in release builds too.
     */
    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logWarn(String msg) {
        Log.w(TAG, msg);
    }

    public static void logError(String msg) {
        if (!BuildSetting.DEBUG) {
            return;
        }
        Log.e(TAG, msg);
    }

    public static void logVerbose(String msg) {
        if (!BuildSetting.DEBUG) {
            return;
        }

        Log.v(TAG, msg);
    }

    /**
     * Returns -1 when DEBUG is off, so a timing made from markStart and markEnd is meaningless in
     * that case.
     */
    public static long markStart() {
        if (!BuildSetting.DEBUG) {
            return -1;
        }
        long cur = System.currentTimeMillis();
        if (BuildSetting.DEBUG_PERFORMANCE) {
            logDebug("performance", "start:" + cur);
        }
        return cur;
    }

    public static long markEnd() {
        if (!BuildSetting.DEBUG) {
            return -1;
        }
        long cur = System.currentTimeMillis();
        if (BuildSetting.DEBUG_PERFORMANCE) {
            logDebug("performance", "  end:" + cur);
        }
        return cur;
    }

    /**
     * Gated only by DEBUG_PERFORMANCE here; logPerformanceDiff also requires DEBUG.
     */
    public static void logElapsed(long start, long end) {
        if (!BuildSetting.DEBUG_PERFORMANCE) {
            /**
             * 未开启性能调试时，不进行性能log打印
             */
            return;
        }
        logPerformanceDiff("", start, end);
    }

    public static void logPerformanceDiff(String msg, long start, long end) {
        if (!BuildSetting.DEBUG || !BuildSetting.DEBUG_PERFORMANCE) {
            return;
        }
        // For a 125500 ms span: millse = 125500, second = 125 % 60 = 5, minutes = 2 % 60 = 2.
        Long second = (end - start) / 1000 % 60;
        Long minutes = (end - start) / 60000 % 60;
        Long millse = end - start;
        logDebugAll("performance " + msg, " diff:", "millseconds", millse, "second:", second,
                "minutes:", minutes);
    }

    public static void logDebugAll(Object... objs) {
        if (!BuildSetting.DEBUG) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object element : objs) {
            // Null items are skipped, and each remaining item is followed by one space, including
            // the last.
            if (element != null) {
                sb.append(element.toString()).append(" ");
            }
        }
        Logger.logDebug(TAG, sb.toString());
    }

    public static void showInitFailToast() {
        if (BuildSetting.DEBUG) {
            Toast.makeText(App.getInstance(), R.string.jni_init_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends one line to the error file only when both DEBUG and DEBUG_WRITE_ERR_LOG are set.
     */
    public static void writeErrLog(String msg) {
        if (!BuildSetting.DEBUG) {
            return;
        }

        if (!BuildSetting.DEBUG_WRITE_ERR_LOG) {
            return;
        }

        String path = FileUtil.prepareFile(errFile);
        msg = msg + "\n";
        FileUtil.appendText(path, msg);
    }

    /**
     * Called only from logDebug; it needs both DEBUG and DEBUG_WRITE_LOG to append the line to the
     * log file.
     */
    private static void writeLog(String msg) {
        if (!BuildSetting.DEBUG) {
            return;
        }

        if (!BuildSetting.DEBUG_WRITE_LOG) {
            return;
        }

        String path = FileUtil.prepareFile(logFile);
        msg = msg + "\n";
        FileUtil.appendText(path, msg);
    }
}
