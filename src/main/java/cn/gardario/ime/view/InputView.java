/*
 * A vertical LinearLayout that inflates input_view into itself, keeps its TopBar and connects the
 * voice button to a VoiceClickListener. It then holds one keyboard view below the inflated
 * content, which setKeyboardView swaps.
 */
package cn.gardario.ime.view;

import android.widget.LinearLayout;

import cn.gardario.ime.YZSIME;

import com.inputmethod.intelligent.R;

/**
 * The keyboard window: the top bar over the keyboard of the current mode.
 */
public final class InputView extends LinearLayout {

    private final TopBar topBar;
    private KeyboardLayoutView keyboardView;

    public InputView(YZSIME ime) {
        super(ime);
        setOrientation(VERTICAL);
        inflate(ime, R.layout.input_view, this);
        topBar = (TopBar) findViewById(R.id.topbar);
        findViewById(R.id.topbar_voice).setOnClickListener(new VoiceClickListener(ime));
    }

    public final TopBar getTopBar() {
        return topBar;
    }

    /**
     * Replaces the keyboard shown under the top bar.
     */
    public final void setKeyboardView(KeyboardLayoutView view) {
        // Removing before adding keeps one keyboard after the inflated content, and ImeHost reads
        // it as child 1.
        removeView(keyboardView);
        keyboardView = view;
        addView(view);
    }
}
