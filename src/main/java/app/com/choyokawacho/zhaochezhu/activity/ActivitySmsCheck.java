/*
 * Final step of sign-up: it checks a code or re-entered phone number plus two password fields,
 * sends a cksms request, and on success opens MainActivity. Whether SMS checking is on is read
 * once from SPUtils when the screen is built, and it only changes the prompts and messages. A tap
 * first plays a short animation, and CheckAction runs only when that animation ends. The request
 * runs on a worker thread; its reply goes through the json field to a runnable posted on the UI
 * thread, which stores the account fields in SPUtils.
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

public class ActivitySmsCheck extends Activity {
    /**
     * Set from SPUtils in init_ui; when false, the first field asks for the phone number again
     * instead of an SMS code.
     */
    private boolean is_need_sms_check=false;


    private Animation animation;
    private TextView labteldespt;
    private EditText txtsmscode,txtpass1,txtpass2;
    private Button btnsmscheck;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smscheck);
        init_ui();
    }

    private void init_ui(){
        // Only the exact text "true", as written by ActivityUserNote, turns the SMS mode on; any
        // other stored text leaves it off.
        if((SPUtils.get(getApplicationContext(), Constans.getis_need_sms_ck()).equals("true"))){
            is_need_sms_check=true;
        }
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_click_info);//载入动画
        labteldespt=findViewById(R.id.labteldespt);
        txtsmscode=findViewById(R.id.txtsmscode);
        txtpass1=findViewById(R.id.txtpwd);
        txtpass2=findViewById(R.id.txtpwd2);
        btnsmscheck=findViewById(R.id.btnchecksmscode);
        if(!is_need_sms_check){
            labteldespt.setText("手机号：");
            txtsmscode.setHint("请再次输入您的电话号码");
        }

        btnsmscheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared animation gets a new listener on each click, replacing any earlier
                // one, so the check starts after the animation finishes rather than at the tap.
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
                        CheckAction();
                    }

                });
            }
        });

    }

    /**
     * Checks run in order, and the first failure shows one toast and stops: empty first field,
     * empty password, password under 6 characters, mismatched passwords, then a first field that
     * differs from the stored code. For example, "12345" fails on length before the two passwords
     * are compared.
     */
    private void CheckAction(){
        String smscode=txtsmscode.getText().toString();
        String pwd=txtpass1.getText().toString();
        String pwd2=txtpass2.getText().toString();
        if(!Common.isNetworkConnected(getApplicationContext())){  //无网络
            msg("无网络");
        }else{
            if(smscode.equals("")){
                if(is_need_sms_check){
                    msg("请输入短信验证码");
                }else{
                    msg("请再次输入手机号码");
                }
                return;
            }
            if(pwd.equals("")){
                msg("请输入密码");
                return;
            }
            if(pwd.length()<6){
                msg("密码字数太少");
                return;
            }
            if(!pwd.equals(pwd2)){
                msg("两次密码不一致");
                return;
            }
            // In both modes the entry is compared with the value stored under Constans.smscode, so
            // a wrong re-entered phone number also gets the code error.
            if(!smscode.equals(SPUtils.get(getApplicationContext(), Constans.smscode))){
                msg("验证码错误");
                return;
            }

            final String tel=SPUtils.get(getApplicationContext(), Constans.tel);  //本身存的是手机号

            final String carcode=SPUtils.get(getApplicationContext(), Constans.carcode);


            // Each value goes through Uri.encode so that an & or = inside it cannot split the
            // query; a password "a&b" is sent as "a%26b".
            final String ps="ac=cksms&tel="+Uri.encode(tel)+"&smscode="+Uri.encode(smscode)+"&carcode="+Uri.encode(carcode)+"&pass="+Uri.encode(pwd);

            // The dialog is built once and reused on later attempts; because it cannot be
            // cancelled, it blocks further taps until the reply is handled.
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
                        // The network call runs on this worker thread, never on the UI thread.
                        json = Connetion.getUsrJson(ps);
                    } catch (IOException e) {
                        json = "";  //请求失败时不沿用上一次的回答
                    }
                    // handler was created with the activity on the UI thread, so this runnable may
                    // touch the dialog, toasts and navigation.
                    handler.post(new Runnable() {
                        public void run() {
                            if(!isDestroyed()) progressDialog.dismiss();  //界面已销毁时窗口已不在
                            System.out.println(json);
                            // A null bean shows a network error; a nonzero errcode shows the
                            // server message and keeps the user on this screen.
                            Rsp_Usr rsp= GsonUtil.GsonToBean(json,Rsp_Usr.class);
                            if(rsp==null){
                                msg("网络错误");
                            }else if(rsp.getErrcode()!=0){
                                msg(rsp.getMsg());
                            }else{  //验证成功
                                msg(rsp.getMsg());
                                // stepv becomes login_success_code, and uid, car code and phone
                                // are stored with it to record the signed-in state in SPUtils.
                                SPUtils.set(getApplicationContext(),Constans.stepv, Constans.login_success_code);
                                SPUtils.set(getApplicationContext(),Constans.uid,rsp.getUid());
                                SPUtils.set(getApplicationContext(),Constans.carcode,carcode);
                                SPUtils.set(getApplicationContext(),Constans.tel,tel);
                                //跳转界面
                                Intent intent = new Intent(ActivitySmsCheck.this, MainActivity.class);
                                startActivity(intent);
                                // finish removes this screen, so Back from MainActivity does not
                                // return here.
                                finish();
                            }
                        }
                    });
                }
            }).start();
        }

    }

    private Dialog progressDialog;
    private Handler handler = new Handler();
    /**
     * Written by the worker thread and read only by the runnable that the same thread posts
     * afterwards.
     */
    String json = "";

    public void msg(String str){
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
