/*
 * Sends a move-your-car request for the plate the user types. A tap plays the click animation, and
 * only when it ends does MoveCarAction check the network and the input, build a query with the
 * stored uid, show a loading dialog and call the user endpoint on a worker thread. The answer is
 * posted back through the main-thread Handler, which closes the dialog, parses the JSON and toasts
 * the server's msg or a network error. The json field carries the answer from the worker thread to
 * the posted task.
 */
package app.com.choyokawacho.zhaochezhu.activity;

import android.app.Activity;
import android.app.Dialog;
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

//通知车主挪车
public class ActivityMoveCar extends Activity {

    private EditText txtcarcode;
    private Button btnsend;
    private Animation animation;
    private Dialog progressDialog;
    /**
     * Built while the activity is constructed on the main thread, so posted tasks run where views
     * and toasts may be touched.
     */
    private Handler handler = new Handler();
    String json= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movecar);
        txtcarcode = findViewById(R.id.txtcarcode);
        btnsend = findViewById(R.id.btnsend);
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_click_info);
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                // The listener is attached on each tap, and the request starts from
                // onAnimationEnd, so it follows the animation rather than the tap.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        MoveCarAction();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    private void MoveCarAction(){
        String carcode = txtcarcode.getText().toString();

        // Network is checked before the plate, so with both missing the user sees only the
        // no-network toast.
        if(!Common.isNetworkConnected(getApplicationContext())){
            msg("无网络");
            return;
        }
        if(carcode.equals("")){
            msg("请输入车牌号码");
            return;
        }

        // Only the plate goes through Uri.encode, while the uid is sent as stored; with uid 7 the
        // query starts ac=movecar&uid=7&carcode= followed by the escaped plate.
        final String ps = "ac=movecar"+"&uid="+SPUtils.get(getApplicationContext(),Constans.uid)+"&carcode="+Uri.encode(carcode);

        if(progressDialog == null) {
            progressDialog = new Dialog(ActivityMoveCar.this, R.style.progress_dialog);
        }
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
        progressDialog.setContentView(R.layout.loading_process_dialog_anim);
        // Not cancelable, so Back cannot close it early; only the posted task dismisses it.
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
                        // errcode is not checked, so both success and refusal show the server's
                        // msg.
                        msg(rsp.getMsg());
                    }
                });
            }
        }).start();
    }

    public void msg(String message){
        Toast.makeText(ActivityMoveCar.this, message, Toast.LENGTH_SHORT).show();
    }
}
