/*
 * Builds the About screen: a title bar that goes back when tapped, a two-line label with the app
 * name and version name, and a tappable usage-agreement link. It also wires a long press on the
 * version image to a dialog of debug and device details, and a plain click to a handler that
 * shares one AppVersionHelper.
 */
package cn.gardario.ime.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gardario.ime.util.AppVersionHelper;
import cn.gardario.ime.util.DeviceInfo;

import com.inputmethod.intelligent.R;

public class AppAboutActivity extends BasicActivity {
    
    private TextView versionText;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_about);
        ((TextView) findViewById(R.id.my_title_txt)).setText(R.string.aboutstr);
        ((ImageView) findViewById(R.id.my_title_logo))
                .setImageResource(R.drawable.btn_setting_back);
        findViewById(R.id.my_title).setOnClickListener(new BackClickListener(this));
        
        versionText = (TextView) findViewById(R.id.textViewVersion);
        // The positional format puts the app name on the first line and the version name from
        // DeviceInfo on the second.
        versionText.setText(String.format("%1$s\n%2$s", getString(R.string.app_name),
                DeviceInfo.getAppVersionName()));
        TextView tvPrUrl = (TextView) findViewById(R.id.textViewPrUrl);
        String text = "<a href=\"http://www.vendor.example/products/input/contract.html\">软件使用协议</a>";
        // Html.fromHtml turns the anchor markup into styled link text, and the click listener set
        // next handles the tap.
        tvPrUrl.setText(Html.fromHtml(text));
        tvPrUrl.setOnClickListener(new VersionUrlClickListener(this));
        // A long press opens a dialog whose message is the full DeviceInfo.getDeviceInfo report.
        this.findViewById(R.id.version_img).setOnLongClickListener(
                new VersionLongClickListener(this));
        
        // The helper is created once per onCreate and handed to the click listener, so repeated
        // taps reuse the same instance.
        final AppVersionHelper appVersionHelper = new AppVersionHelper();
        findViewById(R.id.version_img).setOnClickListener(
                new VersionImageClickListener(this, appVersionHelper));
    }
    
}
