/*
 * Tests voice input through the service bound by ImeHost: readiness as the background service is
 * paused and resumed, the init broadcasts, and recognised speech reaching the field. Speech comes
 * from Robolectric's shadow of the latest SpeechRecognizer, and the test triggers its results and
 * errors by hand. A host is built before every test, and after it the window is hidden and the
 * service destroyed.
 */
package cn.gardario.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;

import cn.gardario.ime.view.PopupManager;

import com.inputmethod.intelligent.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    private ImeHost host;

    @Before
    public void start() {
        host = new ImeHost(InputType.TYPE_CLASS_TEXT);
    }

    @After
    public void stop() {
        host.ime.hideWindow();
        host.service.destroy();
    }

    /**
     * Always the most recently created recogniser, so each call follows whichever one was created
     * last.
     */
    private ShadowSpeechRecognizer recogniser() {
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /**
     * Delivers one recognition result holding the given text, as the recogniser's onResults would.
     */
    private void say(String text) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList(text)));
        recogniser().triggerOnResults(results);
    }

    /**
     * Clicks the top-bar voice button, then lets queued work run.
     */
    private void tapVoice() {
        host.ime.getMainView().findViewById(R.id.topbar_voice).performClick();
        ImeHost.idle();
    }

    @Test
    public void theServiceConnects() {
        assertTrue(host.ime.isServiceReady());
        host.ime.pauseBackground();
        assertFalse(host.ime.isServiceReady());
        host.ime.resumeBackground();
        assertTrue(host.ime.isServiceReady());
    }

    @Test
    public void initIsAnnouncedOnce() {
        // The whole broadcast history since the host started must hold exactly one start and one
        // end announcement, in that order, even after an extra resume.
        host.ime.resumeBackground();
        ImeHost.idle();
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(App.getInstance()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        assertEquals(Arrays.asList("yzs_ime_brodcast_action_init_start",
                "yzs_ime_brodcast_action_init_end"), actions);
    }

    @Test
    public void voiceInput() {
        // With the background service paused, a voice tap can only show the waiting popup.
        host.ime.pauseBackground();
        tapVoice();
        assertTrue(PopupManager.getInstance().isShowing());
        assertEquals(PopupManager.TYPE_WAIT_VOICE, PopupManager.getInstance().getCurrentType());

        // The service is bound again and announces its init.
        host.background.onBind(host.backgroundIntent);
        ImeHost.idle();
        // Once the service is back, the popup closes and recognition starts with
        // ACTION_RECOGNIZE_SPEECH, and the result text is written into the field.
        assertFalse(PopupManager.getInstance().isShowing());
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH,
                recogniser().getLastRecognizerIntent().getAction());
        say("你好");
        assertEquals("你好", host.field.getText().toString());

        tapVoice();
        // After an error, a late result is ignored and the field keeps its text.
        recogniser().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        say("再见");
        assertEquals("你好", host.field.getText().toString());
    }

    @Test
    public void refreshReleaseAndScreenOffStopRecognition() {
        tapVoice();
        // refresh stops recognition, so the result said after it is dropped. The one after screen
        // off is dropped too, leaving the field empty.
        ImeSessionManager.getInstance().refresh();
        say("一");
        tapVoice();
        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ImeHost.idle();
        say("二");
        assertEquals("", host.field.getText().toString());

        // release must destroy the recogniser.
        ImeSessionManager.getInstance().release();
        assertTrue(recogniser().isDestroyed());
    }
}
