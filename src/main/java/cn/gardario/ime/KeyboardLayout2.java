package cn.gardario.ime;

/**
 * The layout families: a full QWERTY keyboard or a T9 keypad.
 */
public enum KeyboardLayout2 {
    QWERTY, T9
}
