/*
 * Receives the recogniser's callbacks for ImeSessionManager, and only onResults and onError act.
 * Both call endVoiceInput to clear the shared listening flag. onResults commits text through the
 * input method only when that flag was still set; the other callbacks do nothing.
 */
package cn.gardario.ime;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.List;

/**
 * Commits the best recognised text into the current field, unless the recognition was cancelled.
 * An error commits nothing.
 */
final class VoiceRecognitionListener implements RecognitionListener {

    @Override
    public final void onResults(Bundle results) {
        List<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // endVoiceInput is called first so the flag clears even when the list is empty; entry 0 is
        // the recogniser's best match.
        if (ImeSessionManager.getInstance().endVoiceInput() && !texts.isEmpty()) {
            App.getInstance().getIme().commitText(texts.get(0));
        }
    }

    @Override
    public final void onError(int error) {
        ImeSessionManager.getInstance().endVoiceInput();
    }

    @Override
    public final void onReadyForSpeech(Bundle params) {
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onPartialResults(Bundle partialResults) {
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
    }
}
