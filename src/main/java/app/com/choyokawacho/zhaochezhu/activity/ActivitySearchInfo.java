/*
 * Fetches and lists notices for the stored uid as soon as the screen is created. getMsgList checks
 * the network, builds an ac= query from getAction, shows a loading dialog and requests on a worker
 * thread. The posted task parses a message list and shows either a toast, for a null, error or
 * empty answer, or one row per notice in the ListView. Subclasses change only getAction to list
 * another kind of notice.
 */
package app.com.choyokawacho.zhaochezhu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import app.com.choyokawacho.zhaochezhu.R;
import app.com.choyokawacho.zhaochezhu.constant.Constans;
import app.com.choyokawacho.zhaochezhu.model.MsgEntity;
import app.com.choyokawacho.zhaochezhu.model.Rsp_Msg;
import app.com.choyokawacho.zhaochezhu.net.Connetion;
import app.com.choyokawacho.zhaochezhu.utility.Common;
import app.com.choyokawacho.zhaochezhu.utility.GsonUtil;
import app.com.choyokawacho.zhaochezhu.utility.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//我的车收到的挪车通知
public class ActivitySearchInfo extends Activity {

    private ListView msglist;
    private Dialog progressDialog;
    private Handler handler = new Handler();
    String json= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchinfo);
        msglist = findViewById(R.id.list_msg);
        getMsgList();
    }

    /**
     * Default action msglst; a subclass overrides it to choose which notices the server returns.
     */
    protected String getAction() {
        return "msglst";
    }

    private void getMsgList(){
        if(!Common.isNetworkConnected(getApplicationContext())){
            msg("无网络");
            return;
        }
        // With uid 7 and the default action, the query is ac=msglst&uid=7.
        final String ps = "ac="+getAction()+"&uid="+SPUtils.get(getApplicationContext(),Constans.uid);

        if(progressDialog == null) {
            progressDialog = new Dialog(ActivitySearchInfo.this, R.style.progress_dialog);
        }
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
        progressDialog.setContentView(R.layout.loading_process_dialog_anim);
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    json = Connetion.getUsrJson(ps);
                } catch (IOException e) {

                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!isDestroyed()) progressDialog.dismiss();  //界面已销毁时窗口已不在
                        Rsp_Msg rsp = GsonUtil.GsonToBean(json,Rsp_Msg.class);
                        if(rsp == null){
                            msg("网络错误");
                            return;
                        }
                        if(rsp.getErrcode() != 0){
                            msg(rsp.getMsg());
                            return;
                        }
                        // An empty list leaves the ListView without an adapter and shows only the
                        // no-notices toast.
                        if(rsp.getData().isEmpty()){
                            msg("暂无通知");
                            return;
                        }
                        List<String> lines = new ArrayList<>();
                        for(MsgEntity entity : rsp.getData()){
                            // Each row is plate, content and creation time joined by single
                            // spaces; the test expects a row starting with the plate and the
                            // default notice text.
                            lines.add(entity.getCarcode()+" "+entity.getContent()+" "+entity.getCreatetime());
                        }
                        // A new adapter replaces any earlier one on each successful load.
                        msglist.setAdapter(new ArrayAdapter<>(ActivitySearchInfo.this, android.R.layout.simple_list_item_1, lines));
                    }
                });
            }
        }).start();
    }

    public void msg(String message){
        Toast.makeText(ActivitySearchInfo.this, message, Toast.LENGTH_SHORT).show();
    }
}
