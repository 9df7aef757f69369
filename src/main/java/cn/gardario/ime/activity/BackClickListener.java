/*
 * Finishes the activity it was given when the view is clicked, so the user returns to the screen
 * beneath it.
 */
package cn.gardario.ime.activity;

import android.app.Activity;
import android.view.View;

/**
 * A tap on a screen's title bar goes back.
 */
public class BackClickListener implements View.OnClickListener {

    final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
