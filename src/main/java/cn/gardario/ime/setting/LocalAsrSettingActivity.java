/*
 * A screen that shows only the title bar layout, with the local_asr_setting title and the back
 * image as its logo. A BackClickListener on the whole bar makes any tap on it close the screen.
 */
package cn.gardario.ime.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gardario.ime.activity.BackClickListener;
import cn.gardario.ime.activity.BasicActivity;

import com.inputmethod.intelligent.R;

/**
 * Offline voice settings, opened from the download notification. The title bar goes back.
 */
public class LocalAsrSettingActivity extends BasicActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because the findViewById lookups below find their views in this layout.
        setContentView(R.layout.title_bar);
        ((TextView) findViewById(R.id.my_title_txt)).setText(R.string.local_asr_setting);
        ((ImageView) findViewById(R.id.my_title_logo))
                .setImageResource(R.drawable.btn_setting_back);
        findViewById(R.id.my_title).setOnClickListener(new BackClickListener(this));
    }
}
