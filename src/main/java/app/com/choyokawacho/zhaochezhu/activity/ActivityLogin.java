/*
 * Login screen. On start, checkUserPrivacy reads the stored step value and may push the policy or
 * user-note screen on top. Four views share one click animation and act only when it ends: terms,
 * policy, register, and LoginAction. LoginAction checks the network and both fields, then builds
 * an encoded query and sends it on a worker thread. The reply is handled back on the main thread
 * through the Handler. On errcode 0 the session values are saved with SPUtils, MainActivity opens,
 * and this screen finishes.
 */
package app.com.choyokawacho.zhaochezhu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

public class ActivityLogin extends Activity {

    private EditText txtname;
    private EditText txtpass;
    private Button btnlogin;
    private Button btnreg;
    private TextView labinfo;
    private TextView textViewtiaokuan;
    private TextView textViewyinsi;
    /**
     * One Animation instance is shared by all four clickable views. Each click resets its
     * listener, so the action that runs at animation end belongs to the last view clicked.
     */
    private Animation animation;
    private Dialog progressDialog;
    private Handler handler = new Handler();
    /**
     * Holds the login reply passed from the worker thread to the posted callback.
     */
    String json= "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        init_ui();
        checkUserPrivacy();
    }

    private void init_ui(){
        txtname = findViewById(R.id.txtname);
        txtpass = findViewById(R.id.txtpwd);
        btnlogin = findViewById(R.id.btnlogin);
        btnreg = findViewById(R.id.btnreg);
        labinfo = findViewById(R.id.labinfo);
        textViewtiaokuan = findViewById(R.id.textviewtiaokuan);
        textViewyinsi = findViewById(R.id.textviewyinsi);
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_click_info);

        textViewtiaokuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(ActivityLogin.this, ActivityUserNote.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        textViewyinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(ActivityLogin.this, ActivityPolicy.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LoginAction();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        btnreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent it = new Intent(ActivityLogin.this, ActivityRegister.class);
                        startActivity(it);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });
    }

    /**
     * Routes on the stored step value. "" or "0" opens the policy screen, and "0.5" opens the user
     * note. Any other value, such as the one written after a successful login, opens nothing.
     */
    private void checkUserPrivacy(){
        String uservs = SPUtils.get(getApplicationContext(),Constans.stepv);
        if(uservs.equals("") || uservs.equals("0")){
            Intent intent = new Intent(ActivityLogin.this, ActivityPolicy.class);
            startActivity(intent);
        }
        // The two checks compare against different strings, so at most one screen is started.
        if(uservs.equals("0.5")){
            Intent it = new Intent(ActivityLogin.this, ActivityUserNote.class);
            startActivity(it);
        }
    }

    private void LoginAction(){
        String telnumber = txtname.getText().toString();
        String passwd =  txtpass.getText().toString();

        // The network is checked before anything else, so no dialog appears when offline.
        if(!Common.isNetworkConnected(getApplicationContext())){
           msg("无网络");
           return;
        }

        // Only empty fields are rejected. Any non-empty text, including spaces, is sent as is.
        if(telnumber.equals("")){
            msg("请输入手机号码");
            return;
        }
        if(passwd.equals("")){
            msg("请输入密码");
            return;
        }

        // Uri.encode keeps characters like '&' and '=' from splitting the query. For example,
        // password "a&b" is sent as "a%26b".
        final String ps = "ac=login"+"&t="+Uri.encode(telnumber)+"&p="+Uri.encode(passwd);

        if(progressDialog == null) {
            progressDialog = new Dialog(ActivityLogin.this, R.style.progress_dialog);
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
                    json = "";  //请求失败时不沿用上一次的回答
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!isDestroyed()) progressDialog.dismiss();  //界面已销毁时窗口已不在
                        System.out.println(json);

                        Rsp_Usr rsp = GsonUtil.GsonToBean(json,Rsp_Usr.class);
                        if(rsp == null){
                            msg("网络错误");
                            return;
                        }
                        // A non-zero errcode shows the server's message and leaves the user on
                        // this screen with nothing saved.
                        if(rsp.getErrcode() != 0){
                            msg(rsp.getMsg());
                            return;
                        }
                        msg(rsp.getMsg());
                        // Saves the step value, uid, car code and phone number. The uid saved here
                        // is what ActivityFuncLst and ActivityMine read back from SPUtils.
                        SPUtils.set(getApplicationContext(), Constans.stepv,Constans.login_success_code);
                        SPUtils.set(getApplicationContext(),Constans.uid,rsp.getUid());
                        SPUtils.set(getApplicationContext(),Constans.carcode,rsp.getCarcode());
                        SPUtils.set(getApplicationContext(), Constans.tel,rsp.getTel());
                        Intent intent = new Intent(ActivityLogin.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen from the back stack, so pressing back
                        // in MainActivity does not return here.
                        finish();

                    }
                });
            }
        }).start();
    }

    public void msg(String message){
        Toast.makeText(ActivityLogin.this, message, Toast.LENGTH_SHORT).show();
    }

}
