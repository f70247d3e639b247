/*
 * Lists the notices this user sent, by overriding the request action with msgsent.
 */
package app.com.choyokawacho.zhaochezhu.activity;

//我发出的通知
public class ActivitySearchINV extends ActivitySearchInfo {

    @Override
    protected String getAction() {
        return "msgsent";
    }
}
