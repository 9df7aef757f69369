/*
 * Tests KeyboardManager's shared singleton inside a new ImeHost for each test. It checks that the
 * layout family and mode survive saveSettings and loadSettings through SettingsStore. It checks
 * that cleared preferences load as QWERTY and QWERTY_CN, and that an unknown stored mode makes
 * loading throw. It also checks that language, logo, category and the alphabetic and number flags
 * follow a table of family and mode pairs.
 */
package cn.gardario.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.preference.PreferenceManager;
import android.text.InputType;

import cn.gardario.ime.setting.SettingsStore;

import com.inputmethod.intelligent.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardManagerTest {
    /**
     * The same instance lives across tests, so each test sets the state it checks instead of
     * relying on another test.
     */
    private final KeyboardManager manager = KeyboardManager.getInstance();

    @Before
    public void start() {
        // Built for its side effects: the application, the preferences and a running input method
        // that KeyboardManager calls can reach.
        new ImeHost(InputType.TYPE_CLASS_TEXT);
    }

    @Test
    public void settingsPersist() {
        manager.setLayout(KeyboardLayoutFamily.T9);
        manager.setKeyboardMode(KeyboardLayout.T9_EN_SYMBOL);
        KeyboardManager.saveSettings();
        assertEquals(KeyboardLayoutFamily.T9, SettingsStore.getInstance().loadLayout());
        // The mode is stored as its enum name under keyboard_mode.
        assertEquals("T9_EN_SYMBOL", SettingsStore.getInstance().getString("keyboard_mode", null));
        // A new process holds other values when it loads the stored ones.
        manager.setLayout(KeyboardLayoutFamily.QWERTY);
        manager.setKeyboardMode(KeyboardLayout.QWERTY_CN);
        SettingsStore.getInstance().putLayout(KeyboardLayoutFamily.T9);
        SettingsStore.getInstance().putString("keyboard_mode", "T9_EN_SYMBOL");
        KeyboardManager.loadSettings();
        assertEquals(KeyboardLayoutFamily.T9, manager.getLayout());
        assertEquals(KeyboardLayout.T9_EN_SYMBOL, manager.getKeyboardMode());

        // Removing every key shows the defaults that loadSettings falls back to.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().clear().commit();
        KeyboardManager.loadSettings();
        assertEquals(KeyboardLayoutFamily.QWERTY, manager.getLayout());
        assertEquals(KeyboardLayout.QWERTY_CN, manager.getKeyboardMode());

        SettingsStore.getInstance().putString("keyboard_mode", "QWERTY_KR");
        // QWERTY_KR matches no KeyboardLayout constant, so loading throws IllegalArgumentException
        // instead of falling back.
        assertThrows(IllegalArgumentException.class, KeyboardManager::loadSettings);
    }

    @Test
    public void answersForTheCurrentMode() {
        // Family and mode are set separately, so some rows pair a mode with the other family;
        // QWERTY with T9_EN expects language CN, the English logo and category EN.
        Object[][] rows = {
                // layout, mode, language, logo, category, alphabetic, number
                {KeyboardLayoutFamily.QWERTY, KeyboardLayout.QWERTY_EN_NUM, InputLanguage.EN,
                        R.drawable.logo_num_selector, KeyboardCategory.NUM, false, true},
                {KeyboardLayoutFamily.QWERTY, KeyboardLayout.QWERTY_CN_SYMBOL, InputLanguage.CN,
                        R.drawable.logo_pinyin_selector, KeyboardCategory.QWERTY, true, false},
                {KeyboardLayoutFamily.QWERTY, KeyboardLayout.T9_EN, InputLanguage.CN,
                        R.drawable.logo_en_selector, KeyboardCategory.EN, true, false},
                {KeyboardLayoutFamily.T9, KeyboardLayout.T9_CN, InputLanguage.CN,
                        R.drawable.logo_pinyin_selector, KeyboardCategory.T9, false, false},
                {KeyboardLayoutFamily.T9, KeyboardLayout.T9_EN_SYMBOL, InputLanguage.EN,
                        R.drawable.logo_en_selector, KeyboardCategory.EN, true, false},
                {KeyboardLayoutFamily.T9, KeyboardLayout.QWERTY_PHONE, InputLanguage.CN,
                        R.drawable.logo_pinyin_selector, KeyboardCategory.NUM, false, true}};
        for (Object[] row : rows) {
            manager.setLayout((KeyboardLayoutFamily) row[0]);
            manager.setKeyboardMode((KeyboardLayout) row[1]);
            assertEquals(row[2], manager.getLanguage());
            assertEquals(row[3], manager.getLogoResId());
            assertEquals(row[4], manager.getKeyboardCategory());
            assertEquals(row[5], manager.isAlphabetic());
            assertEquals(row[6], manager.isNumberMode());
        }
    }
}
