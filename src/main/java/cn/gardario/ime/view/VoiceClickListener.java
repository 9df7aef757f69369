/*
 * Checks readiness again on each click. Once the service is up, a tap goes straight to voice
 * input; before that, the waiting popup replaces any popup already shown.
 */
package cn.gardario.ime.view;

import android.view.View;

import cn.gardario.ime.ImeSessionManager;
import cn.gardario.ime.YZSIME;

/**
 * The voice button: voice input once the background service is ready, else the waiting popup
 * (TYPE_WAIT_VOICE), which ImeBroadcastReceiver replaces by another click when the service is up.
 */
final class VoiceClickListener implements View.OnClickListener {

    final YZSIME ime;

    VoiceClickListener(YZSIME ime) {
        this.ime = ime;
    }

    @Override
    public final void onClick(View v) {
        if (ime.isServiceReady()) {
            ImeSessionManager.getInstance().startVoiceInput();
        } else {
            PopupManager.getInstance().show(PopupManager.TYPE_WAIT_VOICE);
        }
    }
}
