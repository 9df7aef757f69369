/*
 * Guides the user through enabling this input method and making it the default. Each time the
 * window regains focus it rechecks the status and enables only the button for the next step. Once
 * the method is both enabled and the default, the screen closes itself.
 */
package cn.gardario.ime;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import cn.gardario.ime.activity.BasicActivity;
import cn.gardario.ime.util.Logger;

import com.inputmethod.intelligent.R;

import java.util.List;

public class GuideActivity extends BasicActivity implements View.OnClickListener {

    private final String tag = GuideActivity.class.getSimpleName();
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide);
        findViewById(R.id.guide_enable).setOnClickListener(this);
        findViewById(R.id.title).setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * 0: 本输入法未启用, 1: 已启用但不是默认输入法, 2: 已启用且为默认输入法
     */
    private int getImeStatus(List<InputMethodInfo> inputMethodInfos) {
        // Scans only the enabled input methods, and the first entry from this app's package
        // decides the result.
        for (int i = 0; i < inputMethodInfos.size(); i++) {
            if (inputMethodInfos.get(i).getPackageName().equalsIgnoreCase(getPackageName())) {
                // If the system default setting is missing, equalsIgnoreCase receives null and
                // returns false, giving 1.
                if (inputMethodInfos.get(i).getId().equalsIgnoreCase(
                        Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD)))
                    return 2;
                else
                    return 1;
            }
        }
        return 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.logDebug(tag, "onWindowFocusChanged " + hasFocus);
        // Focus returns after the settings screen or the picker closes, so the status is refreshed
        // then and not only in onCreate.
        if (hasFocus) {
            switch (getImeStatus(inputMethodManager.getEnabledInputMethodList())) {
                case 0:
                    findViewById(R.id.guide_enable).setEnabled(true);
                    findViewById(R.id.title).setEnabled(false);
                    break;
                case 1:
                    findViewById(R.id.guide_enable).setEnabled(false);
                    findViewById(R.id.title).setEnabled(true);
                    break;
                case 2:
                    findViewById(R.id.guide_enable).setEnabled(false);
                    findViewById(R.id.title).setEnabled(false);
                    // Nothing is left to do once this method is the default, so the guide closes.
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_enable:
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                // Skips the launch when no activity handles the settings action, which avoids
                // ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null)
                    startActivity(intent);
                break;
            case R.id.title:
                // This button is enabled only in status 1, where the picker lets the user make
                // this method the default.
                inputMethodManager.showInputMethodPicker();
                break;
            default:
                break;
        }
    }
}
