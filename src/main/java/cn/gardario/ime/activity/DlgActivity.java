/*
 * Plain activity that only shows the dlg_msg layout, with none of BasicActivity's title handling.
 */
package cn.gardario.ime.activity;

import android.app.Activity;
import android.os.Bundle;

import com.inputmethod.intelligent.R;

public class DlgActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_msg);
	}
}
