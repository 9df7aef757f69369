/*
 * Each constant names one mode, prefixed by its family; the name is stored as text under the
 * keyboard_mode setting.
 */
package cn.gardario.ime;

/**
 * The keyboard modes of both layout families.
 */
public enum KeyboardLayout {
    QWERTY_CN, QWERTY_EN, QWERTY_CN_SYMBOL, QWERTY_EN_SYMBOL, QWERTY_CN_NUM, QWERTY_EN_NUM,
    QWERTY_PHONE, QWERTY_NUMBER_ONLY,
    T9_CN, T9_EN, T9_CN_SYMBOL, T9_EN_SYMBOL, T9_CN_NUM, T9_EN_NUM, T9_PHONE, T9_NUMBER_ONLY
}
