/*
 * Shows download status in one custom notification built from a shared RemoteViews layout. Each
 * public method changes the visibility and text of parts of that layout, then posts it through
 * showNotification under a fixed id, so each call replaces the previous notification. Progress
 * notifications cannot be cleared by the user, while title and message notifications cancel
 * themselves when tapped. Tapping any of them opens LocalAsrSettingActivity.
 */
package cn.gardario.ime.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import cn.gardario.ime.App;
import cn.gardario.ime.setting.LocalAsrSettingActivity;

import com.inputmethod.intelligent.R;

public final class NotificationHelper {

    private NotificationManager notificationManager;
    /**
     * Created eagerly when the class loads, and its constructor calls App.getInstance, so the
     * application must be set up before the class is first used.
     */
    private static NotificationHelper instance = new NotificationHelper();
    /**
     * One layout shared by every call; a method only changes the parts it sets, so visibilities
     * and text left by an earlier call stay unless they are reset.
     */
    private RemoteViews remoteViews;

    /**
     * Private so that getInstance is the only way to reach the shared notification manager and
     * layout.
     */
    private NotificationHelper() {
        notificationManager = (NotificationManager) App.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationHelper getInstance() {
        return instance;
    }

    /**
     * Builds a fresh Notification each time but reuses the shared layout as its content view.
     */
    private void showNotification(Context service, boolean isAutoCancel) {
        Notification notification = new Notification(R.drawable.ic_launcher_24_white, App.getInstance()
                .getString(R.string.notification_download_title), System.currentTimeMillis());
        // Auto-cancel makes a tap dismiss it; no-clear keeps a running download from being swiped
        // away.
        if (isAutoCancel) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }
        notification.contentView = remoteViews;
        // The new-task and clear-task flags are needed because the caller may be a service, and
        // they make the settings screen open as a fresh task.
        Intent intent = new Intent(service, LocalAsrSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        // The fixed id makes every call replace the notification already shown instead of adding
        // another.
        notificationManager.notify(543760, notification);
    }

    /**
     * Shows the title and message and hides the progress bar, for states with no percentage.
     */
    public final void showDownloadTitle(Context service, int msgId) {
        String title = App.getInstance()
                .getString(R.string.notification_download_title);
        String msg = App.getInstance().getString(msgId);
        if (remoteViews == null) {
            remoteViews = new RemoteViews(App.getInstance().getPackageName(),
                    R.layout.notification_download);
        }
        // Switches back to the default content block in case showAloneNotification hid it earlier.
        remoteViews.setViewVisibility(R.id.notification_content_default, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.notification_content_alone, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.notification_progress, View.INVISIBLE);
        remoteViews.setTextViewText(R.id.notification_title, title);
        remoteViews.setTextViewText(R.id.notification_content, msg);

        showNotification(service, true);
    }

    /**
     * Assumes currentProgress is on a 0 to 100 scale, since the bar maximum is fixed at 100.
     */
    public final void showDownloadProgress(Context service, int msgId, int currentProgress) {
        String title = App.getInstance()
                .getString(R.string.notification_download_title);
        String msg = App.getInstance().getString(msgId);
        if (remoteViews == null) {
            remoteViews = new RemoteViews(App.getInstance().getPackageName(),
                    R.layout.notification_download);
        }
        remoteViews.setViewVisibility(R.id.notification_content_default, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.notification_content_alone, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.notification_progress, View.VISIBLE);
        remoteViews.setTextViewText(R.id.notification_title, title);
        remoteViews.setTextViewText(R.id.notification_content, msg);

        // For example, 42 shows "42%" next to a bar filled to 42 of 100.
        remoteViews.setTextViewText(R.id.notification_percentage, currentProgress + "%");
        remoteViews.setProgressBar(R.id.notification_progress, 100, currentProgress, false);

        showNotification(service, false);
    }
    
    /**
     * Shows only the standalone text and hides the default title and message block.
     */
    public final void showAloneNotification(Context service, String msg) {
        if (remoteViews == null) {
            remoteViews = new RemoteViews(App.getInstance().getPackageName(),
                    R.layout.notification_download);
        }
        // The progress bar's visibility is not changed here, so it keeps whatever state an earlier
        // call left.
        remoteViews.setViewVisibility(R.id.notification_content_default, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.notification_content_alone, View.VISIBLE);
        remoteViews.setTextViewText(R.id.notification_content_alone, msg);
        showNotification(service, true);
    }

    /**
     * Resolves the string resource and shows it as a standalone, auto-cancelling notification.
     */
    public final void showDownloadMessage(Context service, int msgId) {
        String msg = App.getInstance()
                .getString(msgId);
        showAloneNotification(service, msg);
    }

}
