/*
 * Stand-in for the native pinyin engine, which can't be had here. It keeps the settings it is
 * given and converts nothing: no composition, no candidates.
 */
package com.cursive.input.ime;

public final class Py2Word {
    private static Py2Word instance = null;

    public boolean initialized = false;
    public boolean errorRecover = false;
    public String fuzzyKeys = "";

    public static synchronized Py2Word getInstance() {
        if (instance == null) {
            instance = new Py2Word();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public void setErrorRecover(boolean errorRecover) {
        this.errorRecover = errorRecover;
    }

    public void setFuzzyKeys(String keys, String extra) {
        fuzzyKeys = keys + extra;
    }

    public void CloseSearch() {
        initialized = false;
    }

    public String GetKernalVersion() {
        return "stand-in";
    }
}
