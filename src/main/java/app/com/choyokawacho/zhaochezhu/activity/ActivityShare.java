/*
 * Opens the system share chooser with a plain-text recommendation naming the app, then finishes at
 * once, so it leaves no screen of its own.
 */
package app.com.choyokawacho.zhaochezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.com.choyokawacho.zhaochezhu.R;

//分享：打开系统的分享面板
public class ActivityShare extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "推荐你使用" + getString(R.string.app_name) + "：输入车牌号码，就能通知车主挪车。");
        startActivity(Intent.createChooser(intent, "分享"));
        finish();
    }
}
