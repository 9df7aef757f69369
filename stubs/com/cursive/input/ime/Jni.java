/*
 * Stand-in for the native handwriting engine, which can't be had here. It keeps the state it is
 * given and recognises nothing.
 */
package com.cursive.input.ime;

public final class Jni {
    private static Jni instance = null;

    public boolean initialized = false;
    public boolean portrait = true;

    public static synchronized Jni getInstance() {
        if (instance == null) {
            instance = new Jni();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public void release() {
        initialized = false;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }
}
