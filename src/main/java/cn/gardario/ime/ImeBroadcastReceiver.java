/*
 * Handles screen and system broadcasts for the given input method service, with actions compared
 * case-insensitively. Screen-off is passed to the session only while the input view is shown.
 * Screen-on and the init-start action are ignored. When the system closes its dialogs for the home
 * or recent-apps keys, the views are cleared and the keyboard hides.
 */
package cn.gardario.ime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.gardario.ime.util.StringUtils;
import cn.gardario.ime.view.PopupManager;

import com.inputmethod.intelligent.R;

final class ImeBroadcastReceiver extends BroadcastReceiver{
	
	final YZSIME ime;
	ImeBroadcastReceiver(YZSIME ime){
		this.ime = ime;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(intent.getAction())){
			if(ime.isInputViewShown()){
				ImeSession.getInstance().onScreenOff();
			}
		}else if(Intent.ACTION_SCREEN_ON.equalsIgnoreCase(intent.getAction())
				|| "yzs_ime_brodcast_action_init_start".equalsIgnoreCase(intent.getAction())){
			// nothing to do
		}else if("yzs_ime_brodcast_action_init_end".equalsIgnoreCase(intent.getAction())){
			// When the voice-waiting popup is up over a visible input view, it is replaced by a
			// voice-button click. resumeBackground runs either way.
			if(PopupManager.getInstance().isShowing() && PopupManager.getInstance().getCurrentType()
					== PopupManager.TYPE_WAIT_VOICE && ime.isInputViewShown()){
				PopupManager.getInstance().hide();
				ime.inputView.findViewById(R.id.topbar_voice).performClick();
			}
			ime.resumeBackground();
		}else if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equalsIgnoreCase(intent.getAction())){
			// The reason extra is only set for some close requests, so it is checked for emptiness
			// before being compared.
			final String reason = intent.getStringExtra("reason");
			if(!StringUtils.isEmpty(reason) && (reason.equals("homekey") || reason.equals("recentapps"))){
				// Views are cleared before requestHideSelf(0), so the next show rebuilds them.
				YZSIME.clearViews();
				ime.requestHideSelf(0);
			}
		}
	}
}
