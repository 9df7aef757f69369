/*
 * A lazily created singleton that links the input method's lifecycle to keyboard and voice state.
 * reset finishes composing and then cancels any running recognition through ImeSessionManager, and
 * both init and onScreenOff go that way. updateInputMode and refreshLayout ask KeyboardManager for
 * a keyboard view and put it in the main InputView in place of the one shown.
 */
package cn.gardario.ime;

/**
 * One input session of the running input method: what it composes and the keyboard it shows.
 */
public final class ImeSession {
    private static ImeSession instance = null;

    private ImeSession() {
    }

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized ImeSession getInstance() {
        if (instance == null) {
            instance = new ImeSession();
        }
        return instance;
    }

    /**
     * Puts the keyboard of the current mode into the input view.
     */
    public static void updateInputMode() {
        App.getInstance().getIme().getMainView()
                .setKeyboardView(KeyboardManager.getInstance().createKeyboardView());
    }

    /**
     * A fresh session composes nothing and listens to no voice.
     */
    public final void init() {
        reset();
    }

    public final void reset() {
        App.getInstance().getIme().finishComposing();
        ImeSessionManager.getInstance().refresh();
    }

    /**
     * Rebuilds the keyboard for a new orientation, back in the letter mode of its language.
     */
    public final void refreshLayout() {
        App.getInstance().getIme().getMainView()
                .setKeyboardView(KeyboardManager.getInstance().getKeyboardViewNormalized());
    }

    public final void onScreenOff() {
        reset();
    }
}
