/*
 * Answer bean for the message-list requests: errcode 0 means success, msg is shown otherwise, and
 * data holds the notices.
 */
package app.com.choyokawacho.zhaochezhu.model;

import java.util.List;

public class Rsp_Msg {
    public int errcode;
    public String msg;
    public List<MsgEntity> data;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<MsgEntity> getData() {
        return data;
    }
}
