/*
 * Data holder pairing an errcode and msg with account details: username, car code, phone, mail,
 * creation times, two check flags, and VIP status with its end time. Every field is public and has
 * a getter and setter that store and return the value unchanged, so nothing is validated or
 * converted here.
 */
package app.com.choyokawacho.zhaochezhu.model;

public class Rsp_Mine {
    /**
     * Defaults to 0 until set, and the class itself gives no meaning to any particular value.
     */
    public  int errcode;
    public  String msg;

    public String ctime;
    public String username;

   public String carcode;
   public String telnumber;
   public String usermail;
   public String createtime;

    /**
     * Booleans default to false, so an unset flag reads the same as one explicitly set to false.
     */
    public   boolean t_is_check;
    public   boolean m_is_check;
    public   boolean is_vip;
    /**
     * Held as a String rather than a date type, so no parsing happens here.
     */
    public   String vipendtime;

    /**
     * Boolean getter with an is prefix added to the field name, unlike getT_is_check and
     * getM_is_check, which use get.
     */
    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public String getVipendtime() {
        return vipendtime;
    }

    public void setVipendtime(String vipendtime) {
        this.vipendtime = vipendtime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCarcode() {
        return carcode;
    }

    public void setCarcode(String carcode) {
        this.carcode = carcode;
    }

    public String getTelnumber() {
        return telnumber;
    }

    public void setTelnumber(String telnumber) {
        this.telnumber = telnumber;
    }

    public boolean getT_is_check() {
        return t_is_check;
    }

    public void setT_is_check(boolean t_is_check) {
        this.t_is_check = t_is_check;
    }

    public String getUsermail() {
        return usermail;
    }

    public void setUsermail(String usermail) {
        this.usermail = usermail;
    }

    public boolean getM_is_check() {
        return m_is_check;
    }

    public void setM_is_check(boolean m_is_check) {
        this.m_is_check = m_is_check;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
