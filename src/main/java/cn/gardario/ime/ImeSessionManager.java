/*
 * Owns one SpeechRecognizer and a listening flag that it shares with VoiceRecognitionListener.
 * startVoiceInput creates the recogniser on first call and starts a free-form recognition. The
 * listener's callbacks call endVoiceInput to claim the result, refresh cancels a recognition still
 * running, and release destroys the recogniser.
 */
package cn.gardario.ime;

import android.content.Intent;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

/**
 * Voice input through the host's speech recogniser. The recognised text is committed into the
 * current field by VoiceRecognitionListener.
 */
public final class ImeSessionManager {
    private static ImeSessionManager instance = null;

    private SpeechRecognizer recognizer;
    /**
     * True from startListening until the first endVoiceInput; whichever caller clears it first
     * decides whether a result counts.
     */
    private boolean listening = false;

    private ImeSessionManager() {
    }

    public static synchronized ImeSessionManager getInstance() {
        if (instance == null) {
            instance = new ImeSessionManager();
        }
        return instance;
    }

    /**
     * The recogniser is created on first use and kept until release.
     */
    public final void startVoiceInput() {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(App.getInstance());
            recognizer.setRecognitionListener(new VoiceRecognitionListener());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizer.startListening(intent);
        listening = true;
    }

    /**
     * Ends the running recognition, if any, and tells whether one ran: only then does its result
     * count.
     */
    final boolean endVoiceInput() {
        // Read-and-clear: after refresh has cancelled, a late onResults finds false and commits
        // nothing.
        boolean ran = listening;
        listening = false;
        return ran;
    }

    /**
     * Cancels a running recognition; a result it still sends is not committed.
     */
    public final void refresh() {
        if (endVoiceInput()) {
            // This runs only when a recognition ran, so the recogniser was created by
            // startVoiceInput and is not null here.
            recognizer.cancel();
        }
    }

    public final void release() {
        endVoiceInput();
        if (recognizer != null) {
            recognizer.destroy();
            // Cleared so that the next startVoiceInput builds a new recogniser instead of reusing
            // the destroyed one.
            recognizer = null;
        }
    }

    /**
     * Voice input is the platform's android.speech, so its version is the platform's.
     */
    public final String getUscVersion() {
        return "android.speech " + Build.VERSION.RELEASE;
    }
}
