/*
 * Static flags that are not final, so code can turn them on while the app runs.
 */
package cn.gardario.ime.util;

/**
 * Debug switches of Logger, all off in a release build.
 */
public final class BuildSetting {
    public static boolean DEBUG = false;
    public static boolean DEBUG_PERFORMANCE = false;
    public static boolean DEBUG_WRITE_LOG = false;
    public static boolean DEBUG_WRITE_ERR_LOG = false;
}
