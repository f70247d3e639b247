/*
 * Shows the signed-in user's account details. onCreate looks up the text views and then calls
 * getMineInfo. getMineInfo sends the stored uid to the "mine" action on a worker thread. The reply
 * is posted back through the main-thread Handler, parsed into Rsp_Mine, and written into five text
 * views. Offline, a null parse result, or a non-zero errcode each end with a toast and leave the
 * views unfilled.
 */
package app.com.choyokawacho.zhaochezhu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import app.com.choyokawacho.zhaochezhu.R;
import app.com.choyokawacho.zhaochezhu.constant.Constans;
import app.com.choyokawacho.zhaochezhu.model.Rsp_Mine;
import app.com.choyokawacho.zhaochezhu.net.Connetion;
import app.com.choyokawacho.zhaochezhu.utility.Common;
import app.com.choyokawacho.zhaochezhu.utility.GsonUtil;
import app.com.choyokawacho.zhaochezhu.utility.SPUtils;

import java.io.IOException;

public class ActivityMine extends Activity {

    private TextView txtcarcode;
    private TextView txttelnumber;
    private TextView txtmail;
    private TextView txtvip;
    private TextView txtctime;

    private Dialog progressDialog;
    private Handler handler = new Handler();
    /**
     * Shared between the worker thread that fills it and the posted runnable that parses it.
     */
    String json= "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        init_ui();
        getMineInfo();
    }

    private void init_ui(){
        txtcarcode =  findViewById(R.id.txtcarcode);
        txttelnumber = findViewById(R.id.txttelnumber);
        txtmail = findViewById(R.id.txtmail);
        txtvip =  findViewById(R.id.txtvip);
        txtctime =  findViewById(R.id.txtctime);
    }

    private void getMineInfo(){
        // When offline the method returns before showing the dialog, so no request is made.
        if(!Common.isNetworkConnected(getApplicationContext())){
            msg("无网络");
            return;
        }
        String uid = SPUtils.get(getApplicationContext(),Constans.uid);
        // The uid is the value saved by the login screen, appended to the query as stored.
        final String ps = "ac=mine&uid="+uid;

        if(progressDialog == null) {
            progressDialog = new Dialog(ActivityMine.this, R.style.progress_dialog);
        }
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
        progressDialog.setContentView(R.layout.loading_process_dialog_anim);
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request runs on a worker thread because network I/O is not allowed on
                    // the UI thread.
                    json = Connetion.getUsrJson(ps);
                } catch (IOException e) {

                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!isDestroyed()) progressDialog.dismiss();  //界面已销毁时窗口已不在
                        System.out.println(json);

                        Rsp_Mine rsp = GsonUtil.GsonToBean(json,Rsp_Mine.class);
                        if(rsp == null){
                            msg("网络错误");
                            return;
                        }
                        // The server's message is shown in place of the details when errcode is
                        // not 0.
                        if(rsp.getErrcode() != 0){
                            msg(rsp.getMsg());
                            return;
                        }
                        txtcarcode.setText("车牌："+rsp.getCarcode());
                        // Each check flag becomes a label. For example, a true t_is_check appends
                        // "已验证" after the phone number, and false appends "未验证".
                        txttelnumber.setText("电话："+rsp.getTelnumber()+" "+(rsp.getT_is_check()?"已验证":"未验证"));
                        txtmail.setText("邮箱："+ rsp.getUsermail()+" "+(rsp.getM_is_check()?"已验证":"未验证"));
                        // The VIP end time is shown only when is_vip is true. Otherwise a
                        // not-a-member line is shown.
                        txtvip.setText("账户："+(rsp.isIs_vip()?"会员截止时间："+rsp.getVipendtime():"您还不是会员"));
                        txtctime.setText("时间："+rsp.getCtime());
                    }
                });
            }
        }).start();
    }

     public void msg(String message){
        Toast.makeText(ActivityMine.this, message, Toast.LENGTH_SHORT).show();
     }
}
