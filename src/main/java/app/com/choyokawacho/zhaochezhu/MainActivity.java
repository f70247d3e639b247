/*
 * Routes app launch by the stored step value. When it equals the login-success code the function
 * list opens, otherwise the login screen does. This launcher then finishes, so Back never returns
 * to it.
 */
package app.com.choyokawacho.zhaochezhu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.com.choyokawacho.zhaochezhu.activity.ActivityFuncLst;
import app.com.choyokawacho.zhaochezhu.activity.ActivityLogin;
import app.com.choyokawacho.zhaochezhu.constant.Constans;
import app.com.choyokawacho.zhaochezhu.utility.SPUtils;

//启动：已登录进功能列表，否则进登录
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String step = SPUtils.get(getApplicationContext(), Constans.stepv);
        // SPUtils.get returns "" for an unset key, so a fresh install takes the login branch.
        if(step.equals(Constans.login_success_code)){
            startActivity(new Intent(MainActivity.this, ActivityFuncLst.class));
        }else{
            startActivity(new Intent(MainActivity.this, ActivityLogin.class));
        }
        finish();
    }
}
