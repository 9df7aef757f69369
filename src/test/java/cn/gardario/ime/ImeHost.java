/*
 * A Robolectric fixture whose constructor builds everything the input method needs. It sets up an
 * activity with one focused EditText of the given input type and a speech recogniser that can be
 * resolved. It registers the background service's binder for bindService and creates a YZSIME that
 * starts input on the field, gets a window token and is shown. Tests then use tap, which finds a
 * key by label and touches its centre, and idle, which runs the main looper's queued work.
 */
package cn.gardario.ime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognitionService;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.gardario.ime.service.ImeBackgroundService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Plays Android's part for the input method in tests and in StartExample: an app with one text
 * field, a speech recogniser, the background service that the input method binds, and YZSIME
 * created, started on the field and shown.
 */
final class ImeHost {
    /**
     * setup takes the activity through create, start and resume, so the field can be attached and
     * focused.
     */
    final ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
    final EditText field = new EditText(activity.get());
    final Intent backgroundIntent = new Intent(activity.get(), ImeBackgroundService.class);
    final ImeBackgroundService background;
    final ServiceController<YZSIME> service;
    final YZSIME ime;

    ImeHost(int inputType) {
        field.setInputType(inputType);
        activity.get().setContentView(field);
        field.requestFocus();
        activity.windowFocusChanged(true);
        // An empty ResolveInfo for the recognition service intent is enough for
        // SpeechRecognizer.isRecognitionAvailable to return true.
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.serviceInfo = new ServiceInfo();
        shadowOf(activity.get().getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognitionService.SERVICE_INTERFACE), recogniser);
        // Calling onBind here also posts the service's init, and the idle at the end runs it, so
        // the init broadcasts go out after the input method exists.
        background = Robolectric.buildService(ImeBackgroundService.class).create().get();
        shadowOf(activity.get().getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                backgroundIntent, backgroundIntent.getComponent(), background.onBind(backgroundIntent));
        service = Robolectric.buildService(YZSIME.class).create();
        ime = service.get();
        startInput();
        // The window token that the system hands a shown input method.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        // Shown through the platform interface, as the system would show it, after startInput and
        // the window token.
        ime.onCreateInputMethodInterface().showSoftInput(0, null);
        idle();
    }

    void startInput() {
        EditorInfo editorInfo = new EditorInfo();
        ime.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(editorInfo),
                editorInfo);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    KeyboardView keyboard() {
        // The keyboard is child 1 of the main view, after the content that input_view inflates.
        return (KeyboardView) ime.getMainView().getChildAt(1);
    }

    /**
     * Taps the key with this label on the keyboard shown.
     */
    void tap(String label) {
        KeyboardView view = keyboard();
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (label.contentEquals(key.label)) {
                // Example: a key at x 0 with width 108 is touched at x 54.
                float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                long t = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // Down and up at the same time and place make a tap, not a long press; idle then
                // runs whatever the tap posted.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }
}
