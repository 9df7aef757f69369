/*
 * Static start-up hook. init passes the application object to DeviceInfo.init, so it needs
 * App.onCreate to have run first.
 */
package cn.gardario.ime.util;

import cn.gardario.ime.App;
import cn.gardario.ime.YZSIME;

/**
 * Start-up of the input method's helpers.
 */
public final class ImeHelper {

    private static YZSIME ime;

    public static void init() {
        DeviceInfo.init(App.getInstance());
    }

    /**
     * Keeps the running input method.
     */
    public static void attach(YZSIME ime) {
        ImeHelper.ime = ime;
    }
}
