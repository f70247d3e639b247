/*
 * Starts registration from a phone number and a plate. After the click animation, RegAction checks
 * network, phone and plate in that order, escapes both into an ac=reg query and sends it on a
 * worker thread behind a loading dialog. The Handler-posted task parses the answer, and a null
 * bean or a nonzero errcode ends with a toast. On success the phone, the plate and an expected
 * verification code are stored before the SMS-check screen replaces this one.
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
import android.widget.Toast;

import app.com.choyokawacho.zhaochezhu.R;
import app.com.choyokawacho.zhaochezhu.constant.Constans;
import app.com.choyokawacho.zhaochezhu.model.Rsp_Usr;
import app.com.choyokawacho.zhaochezhu.net.Connetion;
import app.com.choyokawacho.zhaochezhu.utility.Common;
import app.com.choyokawacho.zhaochezhu.utility.GsonUtil;
import app.com.choyokawacho.zhaochezhu.utility.SPUtils;

import java.io.IOException;

//注册：手机号和车牌号，下一步去验证
public class ActivityRegister extends Activity {

    private EditText txttel;
    private EditText txtcarcode;
    private Button btnnext;
    private Animation animation;
    private Dialog progressDialog;
    /**
     * Bound to the main looper, so the posted answer handling runs on the UI thread.
     */
    private Handler handler = new Handler();
    String json= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        txttel = findViewById(R.id.txttel);
        txtcarcode = findViewById(R.id.txtcarcode);
        btnnext = findViewById(R.id.btnnext);
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_click_info);
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        RegAction();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    private void RegAction(){
        // Final so the posted task can still store them after the request returns.
        final String telnumber = txttel.getText().toString();
        final String carcode = txtcarcode.getText().toString();

        if(!Common.isNetworkConnected(getApplicationContext())){
            msg("无网络");
            return;
        }
        if(telnumber.equals("")){
            msg("请输入手机号码");
            return;
        }
        if(carcode.equals("")){
            msg("请输入车牌号码");
            return;
        }

        // Both values are escaped; with phone 13800000003 the query begins
        // ac=reg&tel=13800000003&carcode= and ends with the escaped plate.
        final String ps = "ac=reg"+"&tel="+Uri.encode(telnumber)+"&carcode="+Uri.encode(carcode);

        if(progressDialog == null) {
            progressDialog = new Dialog(ActivityRegister.this, R.style.progress_dialog);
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
                        Rsp_Usr rsp = GsonUtil.GsonToBean(json,Rsp_Usr.class);
                        if(rsp == null){
                            msg("网络错误");
                            return;
                        }
                        // errcode 0 means accepted; any other value shows the server's msg, such
                        // as the already-registered answer in the test, and the user stays on this
                        // form.
                        if(rsp.getErrcode() != 0){
                            msg(rsp.getMsg());
                            return;
                        }
                        // Stored only after success, so a refused attempt leaves earlier values
                        // untouched.
                        SPUtils.set(getApplicationContext(),Constans.tel,telnumber);
                        SPUtils.set(getApplicationContext(),Constans.carcode,carcode);
                        //不需要短信验证码时，验证时再输一次手机号
                        if(SPUtils.get(getApplicationContext(), Constans.getis_need_sms_ck()).equals("true")){
                            // Only the exact text "true" keeps the server's code; any other value,
                            // including the unset "", takes the else branch.
                            SPUtils.set(getApplicationContext(),Constans.smscode,rsp.getSmscode());
                        }else{
                            // Here the phone number itself becomes the expected code, so the test
                            // types 13800000003 into the code field to pass.
                            SPUtils.set(getApplicationContext(),Constans.smscode,telnumber);
                        }
                        Intent intent = new Intent(ActivityRegister.this, ActivitySmsCheck.class);
                        startActivity(intent);
                        // Finishing means Back from the check screen does not return to this form.
                        finish();
                    }
                });
            }
        }).start();
    }

    public void msg(String message){
        Toast.makeText(ActivityRegister.this, message, Toast.LENGTH_SHORT).show();
    }
}
