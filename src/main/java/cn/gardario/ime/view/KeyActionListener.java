/*
 * Sends every key of a KeyboardLayoutView to the input method, branching on the primary code. Mode
 * keys change KeyboardManager's mode and rebuild the keyboard shown through
 * ImeSession.updateInputMode. Delete either takes one character back through the input connection
 * or sends a delete key event. Enter runs the field's editor action or sends an enter key event.
 * Every other code is committed as text, and the press, release, text and swipe callbacks do
 * nothing.
 */
package cn.gardario.ime.view;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import cn.gardario.ime.ImeSession;
import cn.gardario.ime.KeyboardManager;
import cn.gardario.ime.YZSIME;

/**
 * Keys of the keyboards in res/xml: -10001..-10016 switch the mode, -5 deletes, 10 is enter and
 * any other code is committed as its character. A T9 key's letters come from KeyboardView's
 * multi-tap.
 */
final class KeyActionListener implements KeyboardView.OnKeyboardActionListener {

    final YZSIME ime;

    KeyActionListener(YZSIME ime) {
        this.ime = ime;
    }

    @Override
    public final void onKey(int primaryCode, int[] keyCodes) {
        // Both bounds are inclusive, so sixteen codes from -10016 to -10001 switch the mode.
        if (primaryCode <= -10001 && primaryCode >= -10016) {
            KeyboardManager.getInstance().setModeByKeyCode(primaryCode);
            ImeSession.updateInputMode();
        } else if (primaryCode == Keyboard.KEYCODE_DELETE && keyCodes.length == 1) {
            // KeyboardView's multi-tap takes back its last letter (with this one code) before it
            // sends the next. A key event would reach the field after that next letter, so the
            // letter is taken back through the connection, in order with the commit.
            ime.getCurrentInputConnection().deleteSurroundingText(1, 0);
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            ime.sendKeyCode(KeyEvent.KEYCODE_DEL);
        } else if (primaryCode == '\n') {
            // The field's own action (done, go, search...), unless it has none or wants newlines.
            int options = ime.getCurrentInputEditorInfo().imeOptions;
            int action = options & EditorInfo.IME_MASK_ACTION;
            // IME_ACTION_UNSPECIFIED (0) and IME_ACTION_NONE (1) both send the enter key.
            // IME_ACTION_GO (2) and above run the action unless the flag is set, so imeOptions
            // 0x40000003, which is search plus IME_FLAG_NO_ENTER_ACTION, still sends enter.
            if ((options & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
                    && action > EditorInfo.IME_ACTION_NONE) {
                ime.performEditorAction(action);
            } else {
                ime.sendKeyCode(KeyEvent.KEYCODE_ENTER);
            }
        } else {
            // The code is committed as one UTF-16 char; for example, 97 commits "a".
            ime.commitText(String.valueOf((char) primaryCode));
        }
    }

    @Override
    public final void onPress(int primaryCode) {
    }

    @Override
    public final void onRelease(int primaryCode) {
    }

    @Override
    public final void onText(CharSequence text) {
    }

    @Override
    public final void swipeLeft() {
    }

    @Override
    public final void swipeRight() {
    }

    @Override
    public final void swipeDown() {
    }

    @Override
    public final void swipeUp() {
    }
}
