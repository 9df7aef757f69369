package cn.gardario.ime.activity;

import android.app.Activity;

/**
 * The base of the app's screens.
 */
public class BasicActivity extends Activity {
}
