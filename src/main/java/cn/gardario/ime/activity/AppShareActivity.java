/*
 * Shows the share screen with the shared title bar. Tapping the title goes back, and the
 * share-with-friend view hands the tap to ShareClickListener.
 */
package cn.gardario.ime.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.inputmethod.intelligent.R;

public class AppShareActivity extends BasicActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        ((TextView) findViewById(R.id.my_title_txt)).setText(R.string.sharestr);
        ((ImageView) findViewById(R.id.my_title_logo))
                .setImageResource(R.drawable.btn_setting_back);
        findViewById(R.id.my_title).setOnClickListener(new BackClickListener(this));
        // ShareClickListener gets this activity as its context and does the actual sharing.
        findViewById(R.id.share_with_friend).setOnClickListener(new ShareClickListener(this));
    }

}
