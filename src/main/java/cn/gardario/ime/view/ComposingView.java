/*
 * An empty LinearLayout with the default horizontal orientation, created with the input method as
 * its context.
 */
package cn.gardario.ime.view;

import android.widget.LinearLayout;

import cn.gardario.ime.YZSIME;

/**
 * The candidates area of the input method window. It stays empty while the engine in stubs/
 * composes nothing.
 */
public final class ComposingView extends LinearLayout {

    public ComposingView(YZSIME ime) {
        super(ime);
    }
}
