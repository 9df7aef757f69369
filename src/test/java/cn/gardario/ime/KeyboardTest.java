/*
 * Drives the input method through ImeHost under Robolectric and checks which keyboard it shows,
 * what reaches the text field, and how it reacts to BACK, selection moves, rotation and system
 * broadcasts. Each test builds its own host. The shown keyboard is compared by key labels with one
 * inflated from the expected XML resource, and the top-bar logo is checked too. KeyboardManager,
 * SettingsStore, PopupManager and the engine singletons keep state between steps. So a layout or
 * mode is set on them first, and host.startInput or ImeSession.updateInputMode then makes the view
 * follow.
 */
package cn.gardario.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import cn.gardario.ime.setting.SettingsStore;
import cn.gardario.ime.view.PopupManager;

import com.cursive.input.ime.Jni;
import com.cursive.input.ime.Py2Word;
import com.inputmethod.intelligent.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    /**
     * Every test assigns this before doing anything else, because hide dereferences it after each
     * test.
     */
    private ImeHost host;

    @After
    public void hide() {
        host.ime.hideWindow();
    }

    /**
     * Joins the key labels in keyboard order, each followed by a space, so two keyboards match
     * only with the same labels in the same order. A key with no label appends the text null,
     * which still matches an unlabelled key on the other side.
     */
    private static String keys(Keyboard keyboard) {
        StringBuilder labels = new StringBuilder();
        for (Keyboard.Key key : keyboard.getKeys()) {
            labels.append(key.label).append(' ');
        }
        return labels.toString();
    }

    /**
     * Looks up the XML keyboard by name, inflates it against the service and compares its labels
     * with the keyboard on screen, using the name as the failure message. It also requires the
     * logo to have been created from the resource id KeyboardManager reports, so a stale logo
     * fails here too.
     */
    private void assertShows(String xml) {
        int id = host.ime.getResources().getIdentifier(xml, "xml", host.ime.getPackageName());
        assertEquals(xml, keys(new Keyboard(host.ime, id)), keys(host.keyboard().getKeyboard()));
        ImageView logo = (ImageView) host.ime.getMainView().findViewById(R.id.topbar_logo);
        assertEquals(KeyboardManager.getInstance().getLogoResId(),
                shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    /**
     * getComposingSpanStart returns -1 when the field's text has no composing span.
     */
    private boolean composing() {
        return BaseInputConnection.getComposingSpanStart(host.field.getText()) != -1;
    }

    @Test
    public void startAndStop() {
        // Both settings are written before the host is built, so they are in place when the
        // service starts.
        SettingsStore.getInstance().putBoolean(RuntimeEnvironment.getApplication()
                .getString(R.string.setting_hand_write_enabled), true);
        SettingsStore.getInstance().putBoolean(RuntimeEnvironment.getApplication()
                .getString(R.string.setting_error_recover), true);
        host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        // With handwriting enabled, starting brings up both engine singletons, and the
        // error-recover setting reaches the pinyin engine.
        assertTrue(Py2Word.getInstance().initialized && Jni.getInstance().initialized);
        assertTrue(Py2Word.getInstance().errorRecover);
        assertEquals(host.ime, App.getInstance().getIme());
        assertTrue(host.ime.isServiceReady());
        // The screen-off receiver exists while the service runs. Destroy must unregister it and
        // unbind exactly one service connection.
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        assertTrue(shadowOf(App.getInstance()).hasReceiverForIntent(screenOff));
        // This switch to English is what the settings hold after destroy, as keyboard_mode
        // QWERTY_EN.
        host.tap("英");

        host.service.destroy();
        assertFalse(shadowOf(App.getInstance()).hasReceiverForIntent(screenOff));
        assertEquals(1, shadowOf(App.getInstance()).getUnboundServiceConnections().size());
        assertFalse(Py2Word.getInstance().initialized || Jni.getInstance().initialized);
        assertEquals("QWERTY_EN", SettingsStore.getInstance().getString("keyboard_mode", null));

        // With handwriting turned off, a fresh start must leave the handwriting engine
        // uninitialised.
        SettingsStore.getInstance().putBoolean(RuntimeEnvironment.getApplication()
                .getString(R.string.setting_hand_write_enabled), false);
        host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        assertFalse(Jni.getInstance().initialized);
    }

    @Test
    public void keyboardForTheField() {
        host = new ImeHost(InputType.TYPE_CLASS_NUMBER);
        // Each row holds an input type, then the expected XML for each layout family in ordinal
        // order. Password, email and URI fields get the English keyboard and plain text gets the
        // Chinese one, while number and phone fields get the same keyboard in both families.
        String[][] fields = {
                {"" + InputType.TYPE_CLASS_NUMBER, "num_only", "num_only"},
                {"" + InputType.TYPE_CLASS_PHONE, "phone", "phone"},
                {"" + (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD),
                        "qwerty_en", "t9_en"},
                {"" + (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
                        "qwerty_en", "t9_en"},
                {"" + (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI),
                        "qwerty_en", "t9_en"},
                {"" + InputType.TYPE_CLASS_TEXT, "qwerty_cn", "t9_cn"}};
        for (KeyboardLayoutFamily layout : KeyboardLayoutFamily.values()) {
            KeyboardManager.getInstance().setLayout(layout);
            for (String[] field : fields) {
                // startInput follows every type change, so the keyboard is chosen again for the
                // new type.
                host.field.setInputType(Integer.parseInt(field[0]));
                host.startInput();
                // 1 + layout.ordinal() picks the column for the current family: ordinal 0 expects
                // the qwerty files and ordinal 1 the t9 ones. Each row needs one column per family
                // value.
                assertShows(field[1 + layout.ordinal()]);
            }
        }
    }

    @Test
    public void typing() {
        // The field is multi-line, so enter inserts a line break instead of sending an editor
        // action.
        host = new ImeHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Traced: q types q, the space key adds a space, enter adds a newline, and w is typed then
        // deleted, leaving q, space, newline.
        host.tap("q");
        host.tap("空格");
        host.tap("回车");
        host.tap("w");
        host.tap("删除");
        assertEquals("q \n", host.field.getText().toString());

        KeyboardManager.getInstance().setLayout(KeyboardLayoutFamily.T9);
        host.startInput();
        // Two taps on the same T9 key cycle its letters, so the second tap turns a into b and the
        // field gains a single b.
        host.tap("abc");
        host.tap("abc");
        assertEquals("q \nb", host.field.getText().toString());

        // A one-element array lets the lambda store the action id it receives.
        int[] action = {0};
        // Dropping the multi-line flag and asking for the search action makes enter send that
        // action to the listener instead of a newline.
        host.field.setInputType(InputType.TYPE_CLASS_TEXT);
        host.field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Records the id and consumes the action only when the id is above zero.
        host.field.setOnEditorActionListener((v, id, event) -> (action[0] = id) > 0);
        host.startInput();
        host.tap("回车");
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
    }

    @Test
    public void switchKeysChangeTheKeyboard() {
        host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        // Pairs of a key label and the mode expected after tapping it, written for the QWERTY
        // family. The symbol and number keyboards return to the language they came from, and the
        // sequence ends back on Chinese.
        String[][] taps = {
                {"符", "QWERTY_CN_SYMBOL"}, {"返回", "QWERTY_CN"}, {"123", "QWERTY_CN_NUM"},
                {"返回", "QWERTY_CN"}, {"英", "QWERTY_EN"}, {"符", "QWERTY_EN_SYMBOL"},
                {"返回", "QWERTY_EN"}, {"123", "QWERTY_EN_NUM"}, {"返回", "QWERTY_EN"},
                {"中", "QWERTY_CN"}};
        for (KeyboardLayoutFamily layout : KeyboardLayoutFamily.values()) {
            KeyboardManager.getInstance().setLayout(layout);
            host.startInput();
            for (String[] tap : taps) {
                host.tap(tap[0]);
                // Rewrites the expected mode for the current family; under T9, QWERTY_CN_SYMBOL
                // becomes T9_CN_SYMBOL. Its lowercase form, t9_cn_symbol, names the XML that must
                // be on screen.
                String mode = tap[1].replace("QWERTY", layout.name());
                assertEquals(mode, KeyboardManager.getInstance().getKeyboardMode().name());
                assertShows(mode.toLowerCase());
            }
        }
    }

    /**
     * InputMethodService's own BACK handling starts tracking the key.
     */
    private static boolean tracked(KeyEvent event) {
        // The flag is set on the event object itself, so a reused event carries it into later
        // checks.
        return (event.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0;
    }

    @Test
    public void backClosesAPopupOrResetsTheSession() {
        host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        // With a popup open, BACK must close it and be consumed without reaching the default
        // handling, so the event stays untracked.
        PopupManager.getInstance().show(PopupManager.TYPE_WAIT_VOICE);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(host.ime.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(PopupManager.getInstance().isShowing() || tracked(back));

        // With no popup but text being composed, BACK finishes composing and keeps the text, then
        // still reaches the default handling. Since the event was untracked after the first press,
        // the tracking comes from this press.
        host.ime.setComposingText("ni");
        assertTrue(host.ime.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(composing());
        assertTrue(tracked(back));
        assertEquals("ni", host.field.getText().toString());
    }

    @Test
    public void selectionAndHiding() {
        host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        host.ime.setComposingText("ni");
        // The arguments are the old selection, the new selection, then the composing span. Moving
        // the cursor from 0 to 2, the end of span 0–2, keeps composing; moving it to 1, inside the
        // span, ends it.
        host.ime.onUpdateSelection(0, 0, 2, 2, 0, 2);
        assertTrue(composing());
        host.ime.onUpdateSelection(2, 2, 1, 1, 0, 2);
        assertFalse(composing());

        host.ime.setComposingText("hao");
        PopupManager.getInstance().show(PopupManager.TYPE_WAIT_VOICE);
        // Hiding the window both ends composing and closes the open popup.
        host.ime.hideWindow();
        assertFalse(composing() || PopupManager.getInstance().isShowing());
    }

    @Test
    public void orientationChange() {
        host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        // Starting from the symbol keyboard shows that rotation returns to the plain Chinese
        // keyboard instead of keeping the symbols.
        host.tap("符");
        // +land adds the landscape qualifier to the current ones; the service only learns of it
        // through onConfigurationChanged.
        RuntimeEnvironment.setQualifiers("+land");
        host.ime.onConfigurationChanged(App.getInstance().getResources().getConfiguration());
        ImeHost.idle();
        assertFalse(Jni.getInstance().portrait);
        // In landscape, the keyboard's width must match App's screen height to within 5 pixels.
        assertEquals(App.getInstance().getScreenHeight(),
                host.keyboard().getKeyboard().getMinWidth(), 5);
        assertShows("qwerty_cn");
    }

    @Test
    public void broadcasts() {
        host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        host.ime.setComposingText("ni");
        // Screen off ends composing. The check comes after ImeHost.idle so the queued broadcast
        // has been handled.
        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ImeHost.idle();
        assertFalse(composing());

        PopupManager.getInstance().show(PopupManager.TYPE_WAIT_VOICE);
        // ACTION_CLOSE_SYSTEM_DIALOGS closes the popup only for the homekey reason; with reason
        // lock the popup stays.
        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                .putExtra("reason", "lock"));
        ImeHost.idle();
        assertTrue(PopupManager.getInstance().isShowing());
        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                .putExtra("reason", "homekey"));
        ImeHost.idle();
        assertFalse(PopupManager.getInstance().isShowing());
    }

    @Test
    public void aKeyboardForEveryMode() {
        host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        KeyboardManager manager = KeyboardManager.getInstance();
        // Every mode is checked in both orientations and both families.
        for (String qualifiers : new String[] {"port", "land"}) {
            RuntimeEnvironment.setQualifiers(qualifiers);
            for (KeyboardLayoutFamily layout : KeyboardLayoutFamily.values()) {
                manager.setLayout(layout);
                for (KeyboardLayout mode : KeyboardLayout.values()) {
                    manager.setKeyboardMode(mode);
                    // A mode named after the current family expects its own lowercase name, and
                    // any other mode falls back to that family's Chinese keyboard; for example,
                    // QWERTY_CN_SYMBOL under T9 gives t9_cn.
                    String name = mode.name().startsWith(layout.name()) ? mode.name().toLowerCase()
                            : layout.name().toLowerCase() + "_cn";
                    // Phone and number-only modes share one XML across families, so any prefix up
                    // to _phone becomes phone and any prefix up to _number_only becomes num_only.
                    name = name.replaceAll(".*_phone", "phone").replaceAll(".*_number_only", "num_only");
                    // updateInputMode runs after each setKeyboardMode so the view is checked with
                    // the new mode applied.
                    ImeSession.updateInputMode();
                    assertShows(name);
                    // The width is compared with the screen width in portrait and the screen
                    // height in landscape, within 5 pixels, with the expected name as the message.
                    assertEquals(name, qualifiers.equals("port") ? App.getInstance().getScreenWidth()
                            : App.getInstance().getScreenHeight(),
                            host.keyboard().getKeyboard().getMinWidth(), 5);
                }
            }
        }
    }
}
