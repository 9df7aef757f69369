/*
 * Shows DeviceInfo's basic info as a toast through Logger.
 */
package cn.gardario.ime.util;

/**
 * Answers a tap on the about screen's version image.
 */
public final class AppVersionHelper {

    public final void showBasicInfo() {
        Logger.showToast(DeviceInfo.getBasicInfo());
    }
}
