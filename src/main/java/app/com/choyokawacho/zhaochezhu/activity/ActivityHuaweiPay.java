/*
 * Lets the user buy a membership with a single button. Tapping it plays the click animation. Only
 * when the animation ends does payAction run, which calls BillingStandIn.purchase for the "vip"
 * product and shows the result in a toast.
 */
package app.com.choyokawacho.zhaochezhu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import app.com.choyokawacho.zhaochezhu.R;
import billing.BillingStandIn;

//华为支付
public class ActivityHuaweiPay extends Activity {

    private Button button;
    private Animation animation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huawei_pay);

        button = findViewById(R.id.btnpay);
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_click_info);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                // The listener is attached again on every tap, replacing the previous one. Because
                // of this, the purchase starts only after the animation finishes, not at the
                // moment of the tap.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                       payAction();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    //购买会员
    private void payAction(){
        // purchase returns its outcome directly as a boolean on the UI thread. That boolean alone
        // chooses between the success and failure toasts.
        boolean paid = BillingStandIn.purchase("vip");
        Toast.makeText(ActivityHuaweiPay.this, paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
    }
}
