/*
 * A KeyboardView built in code with no attributes. It loads the given XML keyboard at the given
 * width and height and sends its keys to a new KeyActionListener for the same input method.
 */
package cn.gardario.ime.view;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;

import cn.gardario.ime.YZSIME;

/**
 * One keyboard from res/xml, sized for the given screen width and height.
 */
public final class KeyboardLayoutView extends KeyboardView {

    public KeyboardLayoutView(YZSIME ime, int xml, int width, int height) {
        super(ime, null);
        setKeyboard(new Keyboard(ime, xml, 0, width, height));
        setOnKeyboardActionListener(new KeyActionListener(ime));
    }
}
