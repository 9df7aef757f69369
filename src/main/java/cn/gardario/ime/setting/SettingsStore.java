/*
 * A lazily created singleton over the application's default SharedPreferences, which it fetches
 * through App.getInstance() on every call. Writes use apply, so the in-memory values change at
 * once and the disk write happens in the background. The keyboard family is kept as its enum name
 * under keyboard_layout.
 */
package cn.gardario.ime.setting;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.gardario.ime.App;
import cn.gardario.ime.KeyboardLayoutFamily;

/**
 * The settings, kept in the application's default SharedPreferences.
 */
public final class SettingsStore {
    private static SettingsStore instance = null;

    private SettingsStore() {
    }

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    public final boolean getBoolean(String key) {
        // A key that was never stored reads as false.
        return preferences().getBoolean(key, false);
    }

    public final void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public final String getString(String key, String def) {
        return preferences().getString(key, def);
    }

    public final void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public final void putLayout(KeyboardLayoutFamily layout) {
        putString("keyboard_layout", layout.name());
    }

    /**
     * QWERTY when nothing is stored, as the QWERTY_CN mode that KeyboardManager falls back to.
     */
    public final KeyboardLayoutFamily loadLayout() {
        // A stored name that matches no constant makes valueOf throw IllegalArgumentException.
        return KeyboardLayoutFamily.valueOf(
                getString("keyboard_layout", KeyboardLayoutFamily.QWERTY.name()));
    }
}
