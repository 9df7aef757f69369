/*
 * Runs the input method service. onCreate loads the pinyin engine, and the handwriting engine when
 * that setting is on, binds the background service and listens for screen, dialog-close and init
 * broadcasts. onInitializeInterface builds the composing and keyboard views, which the framework
 * later fetches through onCreateCandidatesView and onCreateInputView. Each time an editor gets the
 * keyboard, onStartInputView resets the session and picks a keyboard mode from the editor's input
 * type and the current layout family. The public helpers forward text, keys and editor actions to
 * the current input connection and do nothing when there is none, and onDestroy undoes the setup.
 */
package cn.gardario.ime;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import cn.gardario.ime.service.ImeBackgroundService;
import cn.gardario.ime.setting.SettingsStore;
import cn.gardario.ime.util.ImeHelper;
import cn.gardario.ime.util.Logger;
import cn.gardario.ime.view.CandidateManager;
import cn.gardario.ime.view.ComposingManager;
import cn.gardario.ime.view.ComposingView;
import cn.gardario.ime.view.InputView;
import cn.gardario.ime.view.PopupManager;

import com.cursive.input.ime.Jni;
import com.cursive.input.ime.Py2Word;
import com.inputmethod.intelligent.R;

/**
 * 输入法入口类
 */
public class YZSIME extends InputMethodService {

    static final String TAG = YZSIME.class.getSimpleName();
    /**
     * May be null, and isServiceReady treats null as not ready.
     */
    protected ImeBackgroundService backgroundService;
    Handler handler = new Handler();
    InputView inputView;
    private ComposingView composingView;
    /**
     * Marked in onCreate and read by onWindowShown to log the time from creation to each showing
     * of the window.
     */
    private long startTime;
    private final BroadcastReceiver screenReceiver = new ImeBroadcastReceiver(this);
    /**
     * True from onCreate until onDestroy.
     */
    boolean serviceRunning = false;
    private ServiceConnection serviceConnection = new BackgroundServiceConnection(this);

    /**
     * Dismisses the composing, candidate and popup windows. It runs when the interface is rebuilt,
     * for keys that reach the default branch of onKeyDown, and when the window hides.
     */
    static void clearViews() {
        ComposingManager.getInstance().dismiss();
        CandidateManager.getInstance().dismiss();
        PopupManager.getInstance().dismiss();
    }

    /**
     * 完成输入的编码
     */
    public final void finishComposing() {
        // Ends the composing region and keeps its text in the field, so later composing starts
        // fresh.
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.finishComposingText();
        }
    }

    /**
     * 发送一个keycode到当前输入框中
     *
     * @param keyCode 一个按键的keycode
     */
    public final void sendKeyCode(int keyCode) {
        // Sends a down event followed by an up event, so the editor sees one complete key press.
        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private void sendKeyEvent(KeyEvent ke) {
        InputConnection ic = getCurrentInputConnection();
        // With no connected editor the event is dropped silently.
        if (ic != null) {
            ic.sendKeyEvent(ke);
        }
    }

    /**
     * 提交文本到当前输入框中
     *
     * @param text 要提交的文本
     */
    public final void commitText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // A cursor position of 1 places the cursor just after the committed text.
            ic.commitText(text, 1);
        }
    }

    /**
     * 返回当前显示的输入键盘
     *
     * @return 当前显示的输入键盘
     */
    public final InputView getMainView() {
        return inputView;
    }

    /**
     * 执行特定的DONE,SEARCH，GO等动作
     *
     * @param keyCode 动作代码
     */
    public final void performEditorAction(int keyCode) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.performEditorAction(keyCode);
        }
    }

    /**
     * 设置当前输入框组合的编码
     *
     * @param text 组合编码
     */
    public final void setComposingText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // As with commitText, 1 leaves the cursor right after the composing text.
            ic.setComposingText(text, 1);
        }
    }

    public final void resumeBackground() {
        backgroundService.resume();
    }

    public final void pauseBackground() {
        backgroundService.pause();
    }

    public final boolean isServiceReady() {
        return backgroundService != null && backgroundService.isReady();
    }

    @Override
    public void onBindInput() {
        super.onBindInput();
        Logger.logDebug(TAG, "onBindInput");
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        super.onComputeInsets(outInsets);
        // 该机型保留系统计算的可见区域
        if (Build.MODEL.matches("MI 3")) {
            Logger.logDebugAll("I am MI 3");
        } else {
            outInsets.visibleTopInsets = outInsets.contentTopInsets;
        }
        Logger.logDebug(TAG, "onComputeInsets " + outInsets.contentTopInsets + " "
                + outInsets.visibleTopInsets);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logDebug(TAG, "onConfigurationChanged");
        // The handwriting engine is told the orientation before the session layout and session
        // manager are refreshed for the new configuration.
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            Jni.getInstance().setPortrait(true);
        } else {
            Jni.getInstance().setPortrait(false);
        }
        ImeSession.getInstance().refreshLayout();
        ImeSessionManager.getInstance().refresh();
    }

    @Override
    public void onConfigureWindow(Window win, boolean isFullscreen, boolean isCandidatesOnly) {
        super.onConfigureWindow(win, isFullscreen, isCandidatesOnly);
        Logger.logDebug(TAG, "onConfigureWindow");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug(TAG, "onCreate");
        startTime = Logger.markStart();
        ImeHelper.init();
        ImeHelper.attach(this);
        App.getInstance().setIme(this);
        serviceRunning = true;
        // Below API level 9 handwriting is forced off, so the handwriting engine is not
        // initialised by the check further down.
        if (Build.VERSION.SDK_INT < 9) {
            SettingsStore.getInstance()
                    .putBoolean(getString(R.string.setting_hand_write_enabled), false);
        }
        long t = Logger.markStart();
        // Pinyin engine initialisation is timed with Logger, and the error-recovery and fuzzy-key
        // options are applied only after init.
        Py2Word.getInstance().init();
        Logger.logPerformanceDiff(TAG, t, Logger.markEnd());
        Logger.logDebug(TAG, "拼音输入初始化");
        Py2Word.getInstance().setErrorRecover(
                SettingsStore.getInstance().getBoolean(
                        getString(R.string.setting_error_recover)));
        Py2Word.getInstance().setFuzzyKeys(getString(R.string.fuzzy_key), "");

        // The handwriting engine is loaded only when its setting is on, while onDestroy releases
        // it unconditionally.
        if (SettingsStore.getInstance()
                .getBoolean(getString(R.string.setting_hand_write_enabled))) {
            long t2 = Logger.markStart();
            Jni.getInstance().init();
            Logger.logPerformanceDiff(TAG, t2, Logger.markEnd());
            Logger.logDebug(TAG, "手写初始化");
        }
        // BIND_AUTO_CREATE creates the background service if it is not running, and onDestroy
        // undoes this binding.
        bindService(new Intent(this, ImeBackgroundService.class),
                serviceConnection, BIND_AUTO_CREATE);
        // The receiver gets screen on/off, system-dialog-close and two app-defined init
        // broadcasts, and it is unregistered in onDestroy.
        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_SCREEN_OFF);
        f.addAction(Intent.ACTION_SCREEN_ON);
        f.addAction("yzs_ime_brodcast_action_init_start");
        f.addAction("yzs_ime_brodcast_action_init_end");
        f.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(screenReceiver, f);
    }

    @Override
    public View onCreateCandidatesView() {
        Logger.logDebug(TAG, "onCreateCandidatesView");
        // Returns the view created in onInitializeInterface, which the framework calls before it
        // asks for views.
        return this.composingView;
    }

    @Override
    public View onCreateInputView() {
        Logger.logDebug(TAG, "onCreateInputView");
        return this.inputView;
    }

    @Override
    public void onDestroy() {
        Logger.logDebug(TAG, "onDestroy");
        // Tear-down mirrors onCreate. The receiver and service binding go first, then the session,
        // pinyin search and handwriting engine are released and the keyboard settings saved.
        // serviceRunning is cleared before super.onDestroy.
        unregisterReceiver(screenReceiver);
        unbindService(serviceConnection);
        ImeSessionManager.getInstance().release();
        Py2Word.getInstance().CloseSearch();
        KeyboardManager.saveSettings();
        Jni.getInstance().release();
        serviceRunning = false;
        super.onDestroy();
    }

    @Override
    public void onFinishCandidatesView(boolean finishingInput) {
        super.onFinishCandidatesView(finishingInput);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        Logger.logDebug(TAG, "onFinishInput");
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onInitializeInterface() {
        super.onInitializeInterface();
        Logger.logDebug(TAG, "onInitializeInterface");
        clearViews();
        // The framework also calls this after configuration changes, so both views are rebuilt and
        // any open windows dismissed first. Keyboard settings are loaded before the views are
        // constructed.
        ImeSession.getInstance().init();
        KeyboardManager.loadSettings();
        composingView = new ComposingView(this);
        inputView = new InputView(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.logDebug(TAG, "onKeyDown:" + keyCode);
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                // For HOME and BACK an open popup takes priority: it is dismissed and the key is
                // consumed, so nothing else reacts.
                if (PopupManager.getInstance().isShowing()) {
                    PopupManager.getInstance().dismiss();
                    return true;
                } else {
                    // On the first press only, not auto-repeat, and with the keyboard visible, the
                    // session is reset. There is no break, so control falls into the default
                    // branch, which clears the views and lets the framework handle the key.
                    if (event.getRepeatCount() == 0) {
                        if (this.isInputViewShown()) {
                            ImeSession.getInstance().reset();
                        }
                    }
                }
            default:
                clearViews();
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.logDebug(TAG, "onLowMemory");
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Logger.logDebug(TAG, "onRebind");
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        Logger.logDebug(TAG, "onStartInput");
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        Logger.logDebug(TAG, "onStartInputView");
        // Candidates and session state are reset for every new editor before a mode is chosen.
        CandidateManager.getInstance().reset();
        ImeSession.getInstance().reset();

        if (attribute != null) {
            // The mode is chosen from the current editor info fetched through App, not from the
            // attribute argument, which is only checked for null.
            EditorInfo editorInfo = App.getInstance().getIme()
                    .getCurrentInputEditorInfo();
            if (editorInfo != null) {

                KeyboardLayoutFamily layout = KeyboardManager
                        .getInstance()
                        .getLayout();
                // Number and phone classes get the number-only or phone keyboard of the current
                // family, and other classes are decided by their variation below. If the family is
                // neither QWERTY nor T9 in these branches, the mode stays unchanged but
                // updateInputMode still runs.
                switch (editorInfo.inputType & EditorInfo.TYPE_MASK_CLASS) {
                    case EditorInfo.TYPE_CLASS_NUMBER:
                        if (layout.equals(KeyboardLayoutFamily.QWERTY)) {
                            KeyboardManager
                                    .getInstance()
                                    .setKeyboardMode(
                                            KeyboardLayout.QWERTY_NUMBER_ONLY);
                        } else if (layout.equals(KeyboardLayoutFamily.T9)) {
                            KeyboardManager.getInstance().setKeyboardMode(
                                    KeyboardLayout.T9_NUMBER_ONLY);
                        }
                        ImeSession.updateInputMode();
                        break;
                    case EditorInfo.TYPE_CLASS_PHONE:
                        if (layout.equals(KeyboardLayoutFamily.QWERTY)) {
                            KeyboardManager.getInstance().setKeyboardMode(
                                    KeyboardLayout.QWERTY_PHONE);
                        } else if (layout.equals(KeyboardLayoutFamily.T9)) {
                            KeyboardManager.getInstance().setKeyboardMode(
                                    KeyboardLayout.T9_PHONE);
                        }
                        ImeSession.updateInputMode();
                        break;
                    default:
                        switch (editorInfo.inputType
                                & EditorInfo.TYPE_MASK_VARIATION) {
                            // Passwords, email addresses, email subjects and URIs switch to
                            // English. Example: inputType 0x81 (TYPE_CLASS_TEXT |
                            // TYPE_TEXT_VARIATION_PASSWORD) masks to class 0x01 and falls to
                            // default. It then masks to variation 0x80, and on a QWERTY layout
                            // selects QWERTY_EN.
                            case EditorInfo.TYPE_TEXT_VARIATION_PASSWORD:
                            case EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
                            case EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD:
                                if (layout.equals(KeyboardLayoutFamily.QWERTY)) {
                                    KeyboardManager
                                            .getInstance()
                                            .setKeyboardMode(
                                                    KeyboardLayout.QWERTY_EN);
                                } else if (layout.equals(KeyboardLayoutFamily.T9)) {
                                    KeyboardManager.getInstance().setKeyboardMode(
                                            KeyboardLayout.T9_EN);
                                }
                                ImeSession.updateInputMode();
                                break;
                            case EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                            case EditorInfo.TYPE_TEXT_VARIATION_URI:
                            case EditorInfo.TYPE_TEXT_VARIATION_EMAIL_SUBJECT:
                            case EditorInfo.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
                                if (layout.equals(KeyboardLayoutFamily.QWERTY)) {
                                    KeyboardManager
                                            .getInstance()
                                            .setKeyboardMode(
                                                    KeyboardLayout.QWERTY_EN);
                                } else if (layout.equals(KeyboardLayoutFamily.T9)) {
                                    KeyboardManager.getInstance().setKeyboardMode(
                                            KeyboardLayout.T9_EN);
                                }
                                ImeSession.updateInputMode();
                                break;
                            default:
                                // All other text gets the Chinese keyboard. An unrecognised layout
                                // family is reset to QWERTY first, so the mode and the family
                                // agree.
                                switch (KeyboardManager.getInstance()
                                        .getLayout()) {
                                    case QWERTY:
                                        KeyboardManager
                                                .getInstance()
                                                .setKeyboardMode(
                                                        KeyboardLayout.QWERTY_CN);
                                        break;
                                    case T9:
                                        KeyboardManager.getInstance().setKeyboardMode(
                                                KeyboardLayout.T9_CN);
                                        break;
                                    default:
                                        KeyboardManager.getInstance()
                                                .setLayout(KeyboardLayoutFamily.QWERTY);
                                        KeyboardManager
                                                .getInstance()
                                                .setKeyboardMode(
                                                        KeyboardLayout.QWERTY_CN);
                                        break;
                                }
                                ImeSession.updateInputMode();
                                break;
                        }
                        break;
                }
                Logger.logVerbose("onStartInput::attribute.inputType="
                        + editorInfo.inputType);
            }
        }
    }

    @Override
    public void onUnbindInput() {
        super.onUnbindInput();
        Logger.logDebug(TAG, "onUnbindInput");
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd, int candidatesStart,
                                  int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
        // -1 means there is no composing region. When one exists and the cursor or selection no
        // longer sits exactly at its end, the composing text is finished. Example: composing spans
        // 4 to 7 and the user taps at 2, so newSelStart 2 differs from candidatesEnd 7 and
        // composing ends.
        if (candidatesStart != -1 && candidatesEnd != -1
                && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            finishComposing();
        }
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        Logger.logDebug(TAG, "onWindowHidden");
        // Dismisses the floating windows and resets the session so the next showing starts with no
        // pending input.
        clearViews();
        ImeSession.getInstance().reset();
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        Logger.logDebug(TAG, "onWindowShown");
        // Measured from the startTime set in onCreate, so each later showing also logs the total
        // time since creation.
        Logger.logElapsed(startTime, Logger.markEnd());
        Logger.logDebug(TAG, "onCreate~onWindowShown");
    }
}
