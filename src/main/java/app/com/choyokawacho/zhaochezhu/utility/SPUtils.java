/*
 * Reads and writes strings in one private SharedPreferences file named by a shared constant. set
 * uses apply, so the write goes to disk in the background while later reads see it at once.
 */
package app.com.choyokawacho.zhaochezhu.utility;

import android.content.Context;

import app.com.choyokawacho.zhaochezhu.constant.Constans;

public class SPUtils {

    //没有存过的键返回 ""
    public static String get(Context context, String key){
        return context.getSharedPreferences(Constans.zhaochezhuconfig, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void set(Context context, String key, String value){
        context.getSharedPreferences(Constans.zhaochezhuconfig, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
