/*
 * Forwards a click on its view to the helper given at construction, whose showBasicInfo shows
 * DeviceInfo's basic info as a toast through Logger.
 */
package cn.gardario.ime.activity;

import android.view.View;

import cn.gardario.ime.util.AppVersionHelper;

/**
 * A tap on the version image shows the basic version info through the screen's helper.
 */
final class VersionImageClickListener implements View.OnClickListener {

    final AppVersionHelper helper;

    VersionImageClickListener(AppAboutActivity activity, AppVersionHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View view) {
        helper.showBasicInfo();
    }
}
