/*
 * Shows the page at Constans.current_url in a WebView with JavaScript on, and turns the page's
 * alert() calls into native dialogs titled with the app name. The URL is read once, when the
 * activity is created. Pages load from the cache first and from the network only when nothing is
 * cached.
 */
package app.com.choyokawacho.zhaochezhu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.com.choyokawacho.zhaochezhu.R;
import app.com.choyokawacho.zhaochezhu.constant.Constans;

public class ActivityWebviewH5 extends Activity {
    private WebView webview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_h5);
        init();
    }

    private void init(){
        webview= findViewById(R.id.webView);
        //启用JS
        webview.getSettings().setJavaScriptEnabled(true);
        // A cached copy is used whenever one exists, even if it has expired; the network is used
        // only when nothing is cached.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.getSettings().setAllowFileAccess(true);
        webview.setVerticalScrollBarEnabled(false);
        //加载网络页面
        webview.loadUrl(Constans.current_url);
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                //弹窗
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityWebviewH5.this)
                        .setTitle(R.string.app_name)
                        .setMessage(message);
                builder
                        .setPositiveButton("ok",
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // confirm tells the WebView the alert was dismissed so the
                                        // page's script can resume; the dialog cannot be
                                        // cancelled, so this button is the only way to close it.
                                        result.confirm();
                                    }
                                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                //返回true表示已自行处理弹窗
                return true;
            }
        });
    }





}
