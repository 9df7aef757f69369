/*
 * A bound service that reports whether speech recognition is available. onBind returns a
 * BackgroundBinder and posts init to the main thread's looper. init sends init_start, checks
 * availability through resume and then sends init_end. pause and resume clear or check again the
 * ready flag that isReady returns.
 */
package cn.gardario.ime.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.speech.SpeechRecognizer;

/**
 * The input method's background service for voice input. Its init is announced by the
 * init_start and init_end broadcasts; it is ready while a speech recogniser is available.
 */
public class ImeBackgroundService extends Service {

    private final IBinder binder = new BackgroundBinder(this);
    /**
     * False until init's first resume, so a client that asks before init_end sees false.
     */
    private boolean ready = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Init runs once onBind has returned and the binding is handed on, so init_end reaches
        // the input method after its service connection.
        new Handler().post(this::init);
        return binder;
    }

    private void init() {
        sendBroadcast(new Intent("yzs_ime_brodcast_action_init_start"));
        resume();
        sendBroadcast(new Intent("yzs_ime_brodcast_action_init_end"));
    }

    /**
     * Checks the recogniser again; it sends no broadcast, since init_end itself leads here.
     */
    public final void resume() {
        ready = SpeechRecognizer.isRecognitionAvailable(this);
    }

    public final void pause() {
        ready = false;
    }

    public final boolean isReady() {
        return ready;
    }
}
