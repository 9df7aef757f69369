/*
 * Builds a host on a plain text field, taps q and prints the keyboard mode and the field's text;
 * it asserts nothing, so it passes unless starting or typing throws.
 */
package cn.gardario.ime;

import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: Robolectric, as Android would, creates the input method, binds it to a
 * text field and shows its keyboard; a key is typed and the field's text printed.
 * Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        host.tap("q");
        System.out.println("keyboard " + KeyboardManager.getInstance().getKeyboardMode()
                + ", field holds: " + host.field.getText());
    }
}
