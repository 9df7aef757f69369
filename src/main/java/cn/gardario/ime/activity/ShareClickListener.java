/*
 * On click, builds a plain-text ACTION_SEND intent that carries share_text and starts it through a
 * system chooser titled sharestr.
 */
package cn.gardario.ime.activity;

import android.content.Intent;
import android.view.View;

import com.inputmethod.intelligent.R;

/**
 * Offers the share text to the apps that can send it.
 */
final class ShareClickListener implements View.OnClickListener {

    final AppShareActivity activity;

    ShareClickListener(AppShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
        // The chooser lets the user pick the sending app each time, even when a default app for
        // sending text is set.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.sharestr)));
    }
}
