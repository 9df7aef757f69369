/*
 * The two languages that KeyboardManager.getLanguage reports for a mode.
 */
package cn.gardario.ime;

public enum InputLanguage {
    CN, EN
}
