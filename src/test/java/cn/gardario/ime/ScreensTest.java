/*
 * Starts the app's own screens under Robolectric and checks what they show and which intents,
 * dialogs, toasts or notifications they produce. System answers are set up through shadows: a
 * resolvable settings screen, the list of enabled input methods, the default input method, and a
 * picker recorded by PickerShadow. Most screens end with assertTitleBarGoesBack. The notification
 * test reaches its screen through the notification's own intent.
 */
package cn.gardario.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.gardario.ime.activity.AppAboutActivity;
import cn.gardario.ime.activity.AppShareActivity;
import cn.gardario.ime.activity.DlgActivity;
import cn.gardario.ime.setting.LocalAsrSettingActivity;
import cn.gardario.ime.util.DeviceInfo;
import cn.gardario.ime.util.NotificationHelper;

import com.inputmethod.intelligent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The id must name a TextView under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the title through the decor view, then clicks the title bar, which must finish the
     * activity.
     */
    private static void assertTitleBarGoesBack(Activity activity, int title) {
        assertEquals(activity.getString(title), text(activity.getWindow().getDecorView(),
                R.id.my_title_txt));
        activity.findViewById(R.id.my_title).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Records the input-method picker, which the system would show.
     */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static and set only by the call below; nothing clears it.
         */
        static boolean shown = false;

        @Implementation
        protected void showInputMethodPicker() {
            shown = true;
        }
    }

    @Test
    @Config(shadows = PickerShadow.class)
    public void guide() {
        // setup runs the activity up to resumed, and windowFocusChanged(true) makes the guide look
        // at the system state. The test calls it again after each change below.
        ActivityController<GuideActivity> controller =
                Robolectric.buildActivity(GuideActivity.class).setup().windowFocusChanged(true);
        GuideActivity guide = controller.get();
        View enable = guide.findViewById(R.id.guide_enable), title = guide.findViewById(R.id.title);
        // In the first step the enable button is active and the picker step is not.
        assertTrue(enable.isEnabled() && !title.isEnabled());
        Intent settings = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        // An activity is registered for the input-method settings action so the enable click has a
        // target; the next started activity must carry that action.
        ResolveInfo settingsScreen = new ResolveInfo();
        settingsScreen.activityInfo = new ActivityInfo();
        settingsScreen.activityInfo.packageName = "com.android.settings";
        settingsScreen.activityInfo.name = "InputMethodSettings";
        shadowOf(guide.getPackageManager()).addResolveInfoForIntent(settings, settingsScreen);
        enable.performClick();
        assertEquals(settings.getAction(), shadowOf(guide).getNextStartedActivity().getAction());

        // Listing this service as enabled and refocusing moves the guide to its second step:
        // enable turns off, title turns on, and clicking the title asks for the picker.
        InputMethodInfo ime = new InputMethodInfo(guide.getPackageName(), YZSIME.class.getName(),
                "ime", null);
        shadowOf(guide.getSystemService(InputMethodManager.class))
                .setEnabledInputMethodInfoList(Arrays.asList(ime));
        controller.windowFocusChanged(true);
        assertTrue(!enable.isEnabled() && title.isEnabled());
        title.performClick();
        assertTrue(PickerShadow.shown);

        ContentResolver resolver = guide.getContentResolver();
        // Once the default input method is this service's id, refocusing finishes the guide.
        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        controller.windowFocusChanged(true);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void about() {
        AppAboutActivity about = Robolectric.setupActivity(AppAboutActivity.class);
        View root = about.getWindow().getDecorView();
        // The version view holds two lines, the second being version 1.0.
        assertEquals("智能输入法\n1.0", text(root, R.id.textViewVersion));
        about.findViewById(R.id.textViewPrUrl).performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.vendor.example/products/input/contract.html",
                browser.getDataString());

        // A long press shows an alert dialog whose message includes the channel info. Its negative
        // button dismisses it, which is seen after ImeHost.idle.
        about.findViewById(R.id.version_img).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Without the overlay permission it shows as an ordinary window of the activity.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION,
                dialog.getWindow().getAttributes().type);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("umeng_channel=default"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ImeHost.idle();
        assertFalse(dialog.isShowing());

        // A short press shows DeviceInfo.getBasicInfo as a toast.
        about.findViewById(R.id.version_img).performClick();
        assertEquals(DeviceInfo.getBasicInfo(), ShadowToast.getTextOfLatestToast());
        assertTitleBarGoesBack(about, R.string.aboutstr);
    }

    @Test
    public void share() {
        AppShareActivity share = Robolectric.setupActivity(AppShareActivity.class);
        // Sharing wraps a plain-text send intent, whose text is share_text, in a chooser.
        share.findViewById(R.id.share_with_friend).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(share.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTitleBarGoesBack(share, R.string.sharestr);
    }

    @Test
    public void dialogShowsItsMessage() {
        DlgActivity dialog = Robolectric.setupActivity(DlgActivity.class);
        // The dialog activity's first content child is the text view holding voice_waiting.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        assertEquals(dialog.getString(R.string.voice_waiting),
                ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void notifications() {
        App app = App.getInstance();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        NotificationHelper helper = NotificationHelper.getInstance();
        // Title and progress calls together must leave a single notification.
        helper.showDownloadTitle(app, R.string.local_asr_setting);
        helper.showDownloadProgress(app, R.string.local_asr_setting, 40);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // contentView is a RemoteViews; applying it against a FrameLayout parent inflates its
        // views so their texts can be read. Progress 40 shows as 40% and sets the bar to 40.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.local_asr_setting), text(view, R.id.notification_content));
        assertEquals("40%", text(view, R.id.notification_percentage));
        assertEquals(40, ((ProgressBar) view.findViewById(R.id.notification_progress)).getProgress());

        // The message replaces the progress notification, still one in total, and appears in the
        // separate content_alone view.
        helper.showDownloadMessage(app, R.string.ok);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        notification = shadowOf(manager).getAllNotifications().get(0);
        view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals(View.VISIBLE, view.findViewById(R.id.notification_content_alone).getVisibility());
        assertEquals(app.getString(R.string.ok), text(view, R.id.notification_content_alone));

        // The saved intent of the tap PendingIntent names LocalAsrSettingActivity, and building
        // that activity from it checks its title bar.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LocalAsrSettingActivity.class.getName(), tap.getComponent().getClassName());
        assertTitleBarGoesBack(Robolectric.buildActivity(LocalAsrSettingActivity.class, tap)
                .setup().get(), R.string.local_asr_setting);
    }
}
