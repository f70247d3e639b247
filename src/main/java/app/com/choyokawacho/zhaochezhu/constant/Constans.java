/*
 * Holds shared static strings: final constants that never change, plus non-final fields such as
 * coordinates, address, current car code and URL that any class may overwrite at runtime.
 */
package app.com.choyokawacho.zhaochezhu.constant;

public class Constans {
    /**
     * Starts as an empty string rather than null, so reads made before any assignment get an empty
     * string.
     */
    public static  String  lat = "";
    public static  String  lng = "";
    public static  String  plateformname = "tencent";
    public static  String  ads = "";
    public static final  String  uid = "uid20201219";
    public static final  String  tel = "tel20201219";
    public static String getis_need_sms_ck(){
        return  "is_need_code";
    }
    public static final String stepv = "stepv20201219";
    public static final String carcode = "carcode20201219";
    public static String     current_carcode = "";
    public static final    String    smscode = "Smscode20201219";
    public static String current_url = "";
    public static String login_success_code = "999";

    public static String zhaochezhuconfig = "zhaochezhuconfigx";

}
