/*
 * Keeps a process-wide handle to the application object, set when the platform creates it, and the
 * input method that registers itself through setIme. It also gives screen sizes that do not change
 * with orientation.
 */
package cn.gardario.ime;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * The application: reachable from everywhere through getInstance(), and the holder of the running
 * input method.
 */
public class App extends Application {

    private static App instance;
    private YZSIME ime;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, getInstance returns null, and every App.getInstance() caller
        // depends on this line having run first.
        instance = this;
    }

    public final YZSIME getIme() {
        return ime;
    }

    public final void setIme(YZSIME ime) {
        this.ime = ime;
    }

    /**
     * The display's shorter side: its width in portrait, whatever the current orientation.
     */
    public final int getScreenWidth() {
        DisplayMetrics m = getResources().getDisplayMetrics();
        // Example: a 1080x2340 display turned to landscape reads 2340x1080, and this still returns
        // 1080.
        return Math.min(m.widthPixels, m.heightPixels);
    }

    /**
     * The display's longer side: its height in portrait.
     */
    public final int getScreenHeight() {
        DisplayMetrics m = getResources().getDisplayMetrics();
        return Math.max(m.widthPixels, m.heightPixels);
    }
}
