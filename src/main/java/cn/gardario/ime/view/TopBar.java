/*
 * A LinearLayout built from XML through the AttributeSet constructor. setLogo looks up its
 * topbar_logo child on every call, so that child must already be inflated inside this bar.
 */
package cn.gardario.ime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.inputmethod.intelligent.R;

/**
 * The bar over the keyboard: the logo of the current mode and the voice button.
 */
public final class TopBar extends LinearLayout {

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setLogo(int resId) {
        ((ImageView) findViewById(R.id.topbar_logo)).setImageResource(resId);
    }
}
