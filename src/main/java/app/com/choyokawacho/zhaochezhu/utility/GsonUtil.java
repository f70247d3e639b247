/*
 * Parses JSON into the given class, using a new Gson for each call.
 */
package app.com.choyokawacho.zhaochezhu.utility;

import com.google.gson.Gson;

public class GsonUtil {

    //空的回答得到 null
    public static <T> T GsonToBean(String json, Class<T> cls){
        return new Gson().fromJson(json, cls);
    }
}
