/*
 * Stored by name under keyboard_layout; a stored name that matches no constant makes loadLayout
 * throw.
 */
package cn.gardario.ime;

/**
 * The layout families: a full QWERTY keyboard or a T9 keypad.
 */
public enum KeyboardLayoutFamily {
    QWERTY, T9
}
