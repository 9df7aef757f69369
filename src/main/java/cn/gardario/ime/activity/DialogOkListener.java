/*
 * Dismisses the AlertDialog given at construction when any of its buttons is clicked; the
 * DialogInterface and button passed to onClick are not read.
 */
package cn.gardario.ime.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * OK of the device info dialog closes it.
 */
final class DialogOkListener implements DialogInterface.OnClickListener {

    final AlertDialog dialog;

    DialogOkListener(VersionLongClickListener listener, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        dialog.dismiss();
    }
}
