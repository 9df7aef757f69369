/*
 * The kind of keyboard that KeyboardManager.getKeyboardCategory reports for a mode.
 */
package cn.gardario.ime;

public enum KeyboardCategory {
    QWERTY, T9, EN, NUM
}
