/*
 * A lazily created singleton that owns at most one PopupWindow over the main InputView and the
 * type of its message. show first closes any earlier popup, then puts white text centred on dark
 * grey in a full-width window at the top of the view. hide closes the window but keeps the type,
 * and dismiss also resets the type to 0.
 */
package cn.gardario.ime.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.gardario.ime.App;

import com.inputmethod.intelligent.R;

/**
 * The one message popup over the input view, known by its type.
 */
public final class PopupManager {
    /**
     * The voice button was tapped before the background service was ready.
     */
    public static final int TYPE_WAIT_VOICE = 1000;

    private static PopupManager instance = null;

    private PopupWindow window;
    /**
     * 0 means no message. After hide, getCurrentType still reports the type until dismiss or the
     * next show.
     */
    private int currentType = 0;

    private PopupManager() {
    }

    public static synchronized PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    /**
     * Shows the message of the type over the input view, in place of any popup before it.
     * TYPE_WAIT_VOICE is the only type.
     */
    public final void show(int type) {
        dismiss();
        InputView inputView = App.getInstance().getIme().getMainView();
        TextView message = new TextView(inputView.getContext());
        // Every type shows voice_waiting; the type is recorded but does not choose the text.
        message.setText(R.string.voice_waiting);
        message.setTextColor(Color.WHITE);
        message.setBackgroundColor(Color.DKGRAY);
        message.setGravity(Gravity.CENTER);
        window = new PopupWindow(message, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.showAtLocation(inputView, Gravity.TOP, 0, 0);
        currentType = type;
    }

    public final boolean isShowing() {
        return window != null && window.isShowing();
    }

    public final int getCurrentType() {
        return currentType;
    }

    /**
     * Closes the popup.
     */
    public final void hide() {
        if (isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Closes the popup and forgets its type.
     */
    public final void dismiss() {
        hide();
        currentType = 0;
    }
}
