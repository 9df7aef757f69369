/*
 * Checks DeviceInfo's network checks, info texts and core count after ImeHelper.init. Network
 * state is faked through the shadow of DeviceInfo's static connectivityManager. Where values vary,
 * the info texts are matched against Build values and DeviceInfo.imei instead of fixed strings.
 */
package cn.gardario.ime.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Before
    public void init() {
        ImeHelper.init();
    }

    /**
     * Builds a connected NetworkInfo of the given type and subtype 0, whose isAvailable returns
     * available.
     */
    private static NetworkInfo network(int type, boolean available) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                available, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void networkState() {
        // isNetworkAvailable follows the active network and isWifiAvailable the WIFI-type entry.
        // Available mobile with unavailable Wi-Fi gives true then false; no active network with
        // available Wi-Fi gives false then true.
        shadowOf(DeviceInfo.connectivityManager).setActiveNetworkInfo(
                network(ConnectivityManager.TYPE_MOBILE, true));
        shadowOf(DeviceInfo.connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, false));
        assertTrue(DeviceInfo.isNetworkAvailable());
        assertFalse(DeviceInfo.isWifiAvailable());
        shadowOf(DeviceInfo.connectivityManager).setActiveNetworkInfo(null);
        shadowOf(DeviceInfo.connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, true));
        assertFalse(DeviceInfo.isNetworkAvailable());
        assertTrue(DeviceInfo.isWifiAvailable());
    }

    @Test
    public void infoTexts() {
        String info = DeviceInfo.getDeviceInfo();
        // Each fragment, trailing space included, must occur somewhere in the info text, and the
        // failure message names the missing one.
        for (String part : new String[] {"app_version_name=1.0 ", "app_version_code=1 ",
                "build_code=1 ", "umeng_channel=default ", "kernal_version=stand-in ",
                "usc_version:android.speech " + Build.VERSION.RELEASE, "MetricsInfo:\nDisplayMetrics{",
                "model=" + Build.MODEL + " imei=" + DeviceInfo.imei + " ", "cpu_freq=500 "}) {
            assertTrue(part, info.contains(part));
        }
        // The basic info must match exactly: key=value pairs, each closed by a semicolon.
        assertEquals("version_name=1.0;version_code=1;imei=" + DeviceInfo.imei + ";model="
                + Build.MODEL + ";", DeviceInfo.getBasicInfo());
    }

    @Test
    public void cpuCoresAreTheCpuNFolders() {
        // Counts entries named cpu plus digits in the running machine's folder; cpu0 to cpu3 give
        // 4, while cpufreq or online don't count. File.list gives null where the folder is
        // missing, so this needs a Linux host.
        String[] names = new File("/sys/devices/system/cpu").list();
        int cores = 0;
        for (String name : names) {
            cores += name.matches("cpu[0-9]+") ? 1 : 0;
        }
        // The folder must also hold entries other than cores, so counting every entry would fail.
        assertTrue(cores > 0 && cores < names.length);
        assertEquals(cores, DeviceInfo.getCpuCoreCount());
    }
}
