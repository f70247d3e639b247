/*
 * Shows the user note with an agree button and meanwhile sends an initreg request asking whether
 * sign-up needs an SMS code. The answer is stored as text in SPUtils under the getis_need_sms_ck
 * key, where ActivitySmsCheck reads it. The request runs on a worker thread; its reply is passed
 * through the json field and handled on the UI thread through handler. When the agree click
 * animation ends, stepv is set to "1" and MainActivity replaces this screen.
 */
package app.com.choyokawacho.zhaochezhu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import app.com.choyokawacho.zhaochezhu.MainActivity;
import app.com.choyokawacho.zhaochezhu.R;
import app.com.choyokawacho.zhaochezhu.constant.Constans;
import app.com.choyokawacho.zhaochezhu.model.Rsp_Usr;
import app.com.choyokawacho.zhaochezhu.net.Connetion;
import app.com.choyokawacho.zhaochezhu.utility.Common;
import app.com.choyokawacho.zhaochezhu.utility.GsonUtil;
import app.com.choyokawacho.zhaochezhu.utility.SPUtils;

import java.io.IOException;

public class ActivityUserNote extends Activity {

    private Animation animation;
    private Button btnagree;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usernote);
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_click_info);//载入动画
        btnagree=findViewById(R.id.btnagree);
        btnagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);
                //动画监听事件
                animation.setAnimationListener(new Animation.AnimationListener() {
                    //动画的开始，动画的结束，以及动画的重复播放
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // stepv "1" marks the note as accepted; ActivitySmsCheck writes
                        // login_success_code to the same key.
                        SPUtils.set(getApplicationContext(),Constans.stepv,"1");
                        Intent intent = new Intent(ActivityUserNote.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });

        initreg();  //获取是否需要短信验证码
    }

    private void initreg(){
        // With no network, the button text becomes the no-network notice and no flag is written,
        // but the button still works.
        if(!Common.isNetworkConnected(getApplicationContext())){  //无网络
           btnagree.setText("无网络");

        }else{
            if(progressDialog == null) {
                progressDialog = new Dialog(this, R.style.progress_dialog);
            }
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.show();
            progressDialog.setContentView(R.layout.loading_process_dialog_anim);
            progressDialog.setCancelable(false);

            //开启一个新线程，在新线程进行耗时操作
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // On IOException json keeps its previous text, and the posted runnable
                        // still runs and parses it.
                        json = Connetion.getUsrJson("ac=initreg&mop=unote");
                    } catch (IOException e) {

                    }
                    handler.post(new Runnable() {
                        public void run() {
                            if(!isDestroyed()) progressDialog.dismiss();  //界面已销毁时窗口已不在
                            System.out.println(json);
                            Rsp_Usr rsp= GsonUtil.GsonToBean(json,Rsp_Usr.class);
                            // An unreadable reply stores "false", so ActivitySmsCheck falls back
                            // to asking for the phone number again.
                            if(rsp==null){
                                msg("网络错误");
                                SPUtils.set(getApplicationContext(),Constans.getis_need_sms_ck(),"false");
                            }else {

                                // Stored as text; only "true" turns on the SMS step in
                                // ActivitySmsCheck.
                                SPUtils.set(getApplicationContext(),Constans.getis_need_sms_ck(),String.valueOf(rsp.is_need_code));
                            }
                        }
                    });
                }
            }).start();


        }
    }


    private Dialog progressDialog;
    private Handler handler = new Handler();
    String json = "";

    public void msg(String str){
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }



}
