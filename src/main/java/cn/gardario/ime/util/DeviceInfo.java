/*
 * Gathers device, network, CPU, memory and build details into static fields and report strings.
 * init must run once with a Context first: it stores the connectivity and telephony managers and
 * caches the operator, model, package name and device id. isNetworkAvailable and isWifiAvailable
 * read the cached connectivity manager. CPU and memory values are read from /proc and /sys files,
 * and each reader falls back to a default when the read fails. getDeviceInfo joins all of this
 * into a sectioned multi-line report, and getBasicInfo gives a short semicolon-separated summary.
 */
package cn.gardario.ime.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.gardario.ime.App;
import cn.gardario.ime.ImeSessionManager;

import com.cursive.input.ime.Py2Word;
import com.inputmethod.intelligent.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceInfo {
    /**
     * Set by init; the network checks below call it directly, so they need init to have run first.
     */
    public static ConnectivityManager connectivityManager;
    /**
     * Mobile-network info captured once in init; it is not refreshed afterwards.
     */
    public static NetworkInfo networkInfo;
    /**
     * Guards init so the system services and cached strings are looked up only on the first call.
     */
    private static boolean initialized = false;

    /**
     * The operator code from telephony, or "0" when telephony reports null or empty.
     */
    public static String networkOperator = "";
    public static String model = "";
    public static String imei = "";

    /**
     * Cached by init, though getImei and init itself fetch the telephony service again instead of
     * using it.
     */
    public static TelephonyManager telephonyManager;
    public static String packageName = "";
    /**
     * Latched to true by hasNeonFeature once a Features line mentions neon; it is never reset to
     * false.
     */
    public static boolean hasNeon = false;

    /**
     * Later calls do nothing, so the values cached here keep whatever the first Context and device
     * state gave.
     */
    public static void init(Context context) {
        if (!initialized) {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (connectivityManager != null) {
                networkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            }
            packageName = context.getPackageName();
            String operator = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            // Maps null or empty to "0" so the field is never empty after init.
            networkOperator = (operator != null && !"".equals(operator)) ? operator : "0";
            // Cached for getDeviceInfo; getBasicInfo calls getImei again instead of using this
            // copy.
            imei = getImei(context);
            model = Build.MODEL;
            initialized = true;
        }
    }

    /**
     * Checks whatever network is active, so Wi-Fi or mobile both count as available.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return (info != null) && info.isAvailable();
    }

    /**
     * Returns the first usable id in this order: telephony device id, then ANDROID_ID, then the
     * Wi-Fi MAC address.
     */
    private static String getImei(Context context) {
        String telId = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        String androidId;
        // Null, empty and the all-zero string all count as no usable id, so the next source is
        // tried.
        if (telId == null || "".equals(telId) || telId.equals("000000000000000")) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The same three tests decide whether to fall through to the Wi-Fi source.
            if (androidId == null || "".equals(androidId) || androidId.equals("000000000000000")) {
                String macId = "";
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                // Without connection info the fixed text is returned, so the result is still
                // non-null in this case.
                if (info == null) {
                    macId = "unknow android device";
                } else {
                    macId = info.getMacAddress();
                }
                return macId;
            }
            return androidId;
        }
        return telId;
    }

    /**
     * Checks only the Wi-Fi network type, not whether Wi-Fi is the active connection.
     */
    public static boolean isWifiAvailable() {
        NetworkInfo info = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (info != null) && info.isAvailable();
    }

    /**
     * 读取CPU最大频率
     */
    public static int getCpuMaxFreq() {
        // The sysfs value is in kHz and is returned in MHz, with 500 used when anything fails.
        int result = 0;
        ProcessBuilder cmd;
        try {
            String[] args = {
                    "/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"
            };
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            String resultStr = "";
            // Reads in 24-byte chunks and appends each chunk, so the value is trimmed before
            // parsing.
            while (in.read(re) != -1) {
                resultStr = resultStr + new String(re);
            }
            in.close();
            // Integer division turns kHz into MHz: for example 1800000 gives 1800.
            result = Integer.valueOf(resultStr.trim()) / 1000;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, from starting the process to parsing the number, falls back to 500.
            result = 500;
        }
        return result;
    }

    /**
     * Counts the entries of the CPU directory that CpuDirFilter accepts, and returns 1 if listing
     * fails.
     */
    public static int getCpuCoreCount() {
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuDirFilter());
            // Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 1;
        }

    }

    /**
     * Only a true result is cached; while the flag is false, every call reads /proc/cpuinfo again.
     */
    public static boolean hasNeonFeature() {
        // Once neon has been found the file is not read again.
        if (hasNeon) {
            return hasNeon;
        }
        try {
            String regex = "^Features";
            Pattern p = Pattern.compile(regex);
            String featureName = "neon";
            Pattern sp = Pattern.compile(featureName);

            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String s;
            // A line counts only when it starts with "Features" and also contains "neon" anywhere.
            while ((s = br.readLine()) != null) {
                Matcher m = p.matcher(s);
                if (m.find()) {
                    Matcher sm = sp.matcher(s);
                    if (sm.find()) {
                        hasNeon = true;
                    }
                }
            }
            fr.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Read errors are only printed, so a failed read returns the flag as it stood, normally
        // false.
        return hasNeon;
    }

    /*
     * 输出调试用的所有信息
     */
    public static String getDeviceInfo() {
        // Sections are release info, build info, debug flags, channel, engine versions, display
        // metrics and device details, each starting with a header line.
        StringBuffer extraInfo = new StringBuffer();
        extraInfo.append("发布信息:\n");
        extraInfo.append("app_version_name=" + getAppVersionName()).append(" ");
        extraInfo.append("app_version_code=" + getAppVersionCode()).append(" ");
        extraInfo.append("version_annotation=" + App.getInstance().getString(R.string.version_annotation))
                .append(" ");

        extraInfo.append("\n");
        extraInfo.append("编译信息:\n");
        extraInfo.append("build_code=" + App.getInstance().getString(R.string.build_code)).append(" ");
        extraInfo.append("build_time=" + App.getInstance().getString(R.string.build_time)).append(" ");
        extraInfo.append("build_annotation=" + App.getInstance().getString(R.string.build_annotation))
                .append(" ");

        extraInfo.append("\n");
        extraInfo.append("调试信息:\n");
        // Tests the manifest debuggable bit of the running app, separate from the BuildSetting
        // flags listed after it.
        boolean androidDebugable = (App.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Manifast Debugable = ").append(androidDebugable).append("\n");
        stringBuilder.append("BuildSetting DEBUG = ").append(BuildSetting.DEBUG).append("\n");
        stringBuilder.append("BuildSetting DEBUG_PERFORMANCE = ")
                .append(BuildSetting.DEBUG_PERFORMANCE).append("\n");
        stringBuilder.append("BuildSetting DEBUG_WRITE_ERR_LOG = ")
                .append(BuildSetting.DEBUG_WRITE_ERR_LOG).append("\n");
        stringBuilder.append("BuildSetting DEBUG_WRITE_LOG = ").append(BuildSetting.DEBUG_WRITE_LOG)
                .append("\n");
        extraInfo.append(stringBuilder.toString());

        extraInfo.append("\n");
        extraInfo.append("渠道信息:\n");
        extraInfo.append("umeng_channel=" + getUmengChannel()).append(" ");

        extraInfo.append("\n");
        extraInfo.append("内核信息:\n");
        // The engine versions come from the Py2Word and ImeSessionManager singletons, so both need
        // to be usable when the report is built.
        extraInfo.append("kernal_version=" + Py2Word.getInstance().GetKernalVersion()).append(" ");
        extraInfo.append("\nusc_version:");
        extraInfo.append(ImeSessionManager.getInstance().getUscVersion());

        // 分辨率
        extraInfo.append("\nMetricsInfo:");
        extraInfo.append("\n");
        WindowManager wm = (WindowManager) App.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics m = new DisplayMetrics();
        d.getMetrics(m);
        // DisplayMetrics.toString gives density, width, height and dpi values in one line.
        extraInfo.append(m.toString()).append("\n");

        extraInfo.append("\n");
        extraInfo.append("设备信息:\n");
        StringBuffer deviceInfo = new StringBuffer();
        deviceInfo.append("model=" + Build.MODEL).append(" ");
        // Uses the id cached by init, which is still empty if init has not run.
        deviceInfo.append("imei=" + imei).append(" ");
        deviceInfo.append("sdk_int=" + Build.VERSION.SDK_INT).append(
                " ");
        deviceInfo.append("\n");
        deviceInfo.append("cpu_name=" + getCpuName()).append(" ");
        deviceInfo.append("cpu_freq=" + getCpuMaxFreq()).append(" ");
        deviceInfo.append("mem_tolal=" + getTotalMemory())
                .append(" ");

        ActivityManager manager = (ActivityManager) App.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // availMem is in bytes and is shown in KB: 1073741824 bytes appears as 1048576.
        deviceInfo.append("mem_unused=" + info.availMem / 1024).append(" ");

        // mem_tolal is the kB figure from /proc/meminfo while mem_unused is in KB from
        // ActivityManager, so both use the same unit.
        extraInfo.append(deviceInfo.toString()).append(" ");
        return extraInfo.toString();
    }

    /**
     * 版本与设备的基本信息
     */
    public static String getBasicInfo() {
        // Each field is written as key=value followed by a semicolon, with version name, version
        // code, id and model in that order.
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("version_name=").append(getAppVersionName())
                .append(";");
        stringbuilder.append("version_code=").append(getAppVersionCode())
                .append(";");
        // Looks the id up again through getImei rather than using the cached field, so it works
        // before init.
        stringbuilder.append("imei=").append(getImei(App.getInstance())).append(";");
        stringbuilder.append("model=").append(Build.MODEL).append(";");
        return stringbuilder.toString();
    }

    /**
     * Parses the first line of /proc/meminfo and returns the total memory in kB.
     */
    private static long getTotalMemory() {
        String path = "/proc/meminfo";
        String line = null;
        BufferedReader reader = null;
        try {
            // The buffer size of 8 is enough because only the first line is read.
            reader = new BufferedReader(new FileReader(path), 8);
            line = reader.readLine();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Takes the text between the colon and the first 'k': "MemTotal:  2048000 kB" gives
        // 2048000.
        return Integer.parseInt(line.substring(line.indexOf(':') + 1, line.indexOf('k'))
                .trim());
    }

    /**
     * 读取CPU名字
     */
    private static String getCpuName() {
        // Returns the value of the first field in /proc/cpuinfo, or null when the file cannot be
        // read.
        FileReader fileReader = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(fileReader);
            String content = "";
            String line;
            while ((line = reader.readLine()) != null) {
                content = content + line + "\n";
            }
            fileReader.close();
            // The split is done once at the first colon followed by whitespace, so infos[1] holds
            // everything after the first field's colon.
            String[] infos = content.split(":\\s+", 2);
            return infos[1].split("\n", 2)[0];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after an I/O failure has been printed.
        return null;
    }

    /**
     * Returns 0 when the package manager cannot find this package.
     */
    private static int getAppVersionCode() {
        int versionCode = 0;
        PackageManager pm = App.getInstance().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(App.getInstance().getPackageName(), 0);
            versionCode = packageInfo.versionCode;

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns an empty string if the package lookup fails; it can also return whatever versionName
     * holds, including null.
     */
    public static String getAppVersionName() {
        String versionName = "";
        PackageManager pm = App.getInstance().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(App.getInstance().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取应用的渠道信息
     */
    private static String getUmengChannel() {
        // Stays empty only when the package lookup fails.
        String umengChannel = "";// if read channel field failed,return empty
                                 // string.
        try {
            ApplicationInfo appInfo = App
                    .getInstance()
                    .getPackageManager()
                    .getApplicationInfo(App.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            // The channel is read as a string first, because a metadata value that looks numeric
            // may be stored as an int.
            umengChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            if (umengChannel == null) {
                // Bundle.getInt returns 0 when the key is absent, so a missing channel reads as
                // "0".
                umengChannel = appInfo.metaData.getInt("UMENG_CHANNEL") + "";
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return umengChannel;
    }
}
