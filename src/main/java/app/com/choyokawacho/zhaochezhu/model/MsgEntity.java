/*
 * Plain data holder for one message record, with eight public String fields, each paired with a
 * getter and setter. Values are stored and returned exactly as given, with no validation or
 * conversion, and any field that is never set stays null.
 */
package app.com.choyokawacho.zhaochezhu.model;

public class MsgEntity {
    /**
     * Fields are public, so callers can read or write them directly and bypass the setters
     * entirely.
     */
    public String id;
    public String logo;
    public String  carcode;
    public String statedespt;
    public String timesdis;
    public String content;
    public String ads;
    /**
     * Kept as a String, like timesdis, so no date parsing or formatting is applied here.
     */
    public String createtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCarcode() {
        return carcode;
    }

    public void setCarcode(String carcode) {
        this.carcode = carcode;
    }

    public String getStatedespt() {
        return statedespt;
    }

    public void setStatedespt(String statedespt) {
        this.statedespt = statedespt;
    }

    public String getTimesdis() {
        return timesdis;
    }

    public void setTimesdis(String timesdis) {
        this.timesdis = timesdis;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
