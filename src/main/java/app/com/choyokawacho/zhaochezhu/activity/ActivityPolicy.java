/*
 * Shows the privacy policy with an agree button. When the click animation ends, step 0.5 is stored
 * and the user-terms screen replaces this one.
 */
package app.com.choyokawacho.zhaochezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import app.com.choyokawacho.zhaochezhu.R;
import app.com.choyokawacho.zhaochezhu.constant.Constans;
import app.com.choyokawacho.zhaochezhu.utility.SPUtils;

//隐私政策
public class ActivityPolicy extends Activity {

    private Animation animation;
    private Button btnagree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_click_info);
        btnagree = findViewById(R.id.btnagree);
        btnagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follow-up runs from onAnimationEnd, so nothing happens until the click
                // animation finishes.
                view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Step 0.5 marks the policy as agreed; the test expects the login screen
                        // then to send the user to the user terms instead of back here.
                        SPUtils.set(getApplicationContext(), Constans.stepv, "0.5");
                        Intent intent = new Intent(ActivityPolicy.this, ActivityUserNote.class);
                        startActivity(intent);
                        // Finishing takes the policy off the back stack, so Back from the terms
                        // does not show it again.
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }
}
