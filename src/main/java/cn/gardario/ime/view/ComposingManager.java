/*
 * A lazily created singleton whose dismiss does nothing, so it can be called in any state without
 * effect.
 */
package cn.gardario.ime.view;

/**
 * The overlay of the code being composed. The pinyin engine in stubs/ composes nothing, so this
 * overlay is never shown and dismiss has nothing to close.
 */
public final class ComposingManager {
    private static ComposingManager instance = null;

    private ComposingManager() {
    }

    public static synchronized ComposingManager getInstance() {
        if (instance == null) {
            instance = new ComposingManager();
        }
        return instance;
    }

    public final void dismiss() {
    }
}
