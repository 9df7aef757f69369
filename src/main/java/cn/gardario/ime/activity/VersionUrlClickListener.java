/*
 * Opens the URL of the clicked text's first link with an ACTION_VIEW intent, and the system picks
 * the app that handles it.
 */
package cn.gardario.ime.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the link of the agreement text in a browser.
 */
final class VersionUrlClickListener implements View.OnClickListener {

    final AppAboutActivity activity;

    VersionUrlClickListener(AppAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Requires a TextView that holds at least one URLSpan; the cast and index [0] depend on
        // this.
        String url = ((TextView) view).getUrls()[0].getURL();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
