/*
 * Answer bean for the user endpoint, filled by Gson from JSON keys matching these field names.
 * Screens check errcode, show msg, and read the uid, plate, phone or SMS code from it.
 */
package app.com.choyokawacho.zhaochezhu.model;

public class Rsp_Usr {
    public int errcode;
    public String msg;
    public String uid;
    public String carcode;
    public String tel;
    public boolean is_need_code;
    public String smscode;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public String getCarcode() {
        return carcode;
    }

    public String getTel() {
        return tel;
    }

    public String getSmscode() {
        return smscode;
    }
}
