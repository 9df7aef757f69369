package cn.gardario.ime.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import cn.gardario.ime.App;
import cn.gardario.ime.util.DeviceInfo;

import com.inputmethod.intelligent.R;

/**
 * Long press on the version image shows the full getDeviceInfo() text in a dialog.
 */
final class VersionLongClickListener implements View.OnLongClickListener {

    final AppAboutActivity activity;

    VersionLongClickListener(AppAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.activity.getString(R.string.app_name));
        builder.setMessage(DeviceInfo.getDeviceInfo());
        AlertDialog dialog = builder.create();
        // OK uses the negative button slot.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                App.getInstance().getResources().getString(R.string.ok), new DialogOkListener(this, dialog));
        // A TYPE_SYSTEM_ALERT window needs the system alert window permission to be shown; without
        // it the dialog stays an ordinary window of the activity.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this.activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
