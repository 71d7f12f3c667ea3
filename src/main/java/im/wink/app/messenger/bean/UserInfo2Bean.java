/*
 * A mutable holder of one user's profile values: a self flag, a uid, several integer counters, two
 * boolean flags and a few string values. Each value sits behind a plain getter and setter with no
 * checks or derived logic.
 */
package im.wink.app.messenger.bean;

public class UserInfo2Bean {
    /**
     * Booleans start false and ints start at 0 until set, so an unset counter looks the same as a
     * real value of 0.
     */
    private boolean self;
    private int uid;
    private int gender;
    /**
     * String fields stay null until set, so callers reading them must handle null.
     */
    private String bd;
    private int cc;
    private int pts;
    private int tgp;
    private int tgc;
    private int tsp;
    private int tsc;
    private int red_tip_count;
    private boolean hasloginp;
    private boolean haspayp;
    private String ivc;
    /**
     * ivc_max and ivc_had are stored independently; nothing here relates one to the other or
     * checks their ranges.
     */
    private int ivc_max;
    private int ivc_had;
    private String share_qrcode_url;

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBd() {
        return bd;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }

    public int getCc() {
        return cc;
    }

    public void setCc(int cc) {
        this.cc = cc;
    }

    public int getPts() {
        return pts;
    }

    public void setPts(int pts) {
        this.pts = pts;
    }

    public int getTgp() {
        return tgp;
    }

    public void setTgp(int tgp) {
        this.tgp = tgp;
    }

    public int getTgc() {
        return tgc;
    }

    public void setTgc(int tgc) {
        this.tgc = tgc;
    }

    public int getTsp() {
        return tsp;
    }

    public void setTsp(int tsp) {
        this.tsp = tsp;
    }

    public int getTsc() {
        return tsc;
    }

    public void setTsc(int tsc) {
        this.tsc = tsc;
    }

    /**
     * The boolean getters use the is prefix, so hasloginp is read through isHasloginp and haspayp
     * through isHaspayp.
     */
    public boolean isHasloginp() {
        return hasloginp;
    }

    public void setHasloginp(boolean hasloginp) {
        this.hasloginp = hasloginp;
    }

    public boolean isHaspayp() {
        return haspayp;
    }

    public void setHaspayp(boolean haspayp) {
        this.haspayp = haspayp;
    }

    public String getIvc() {
        return ivc;
    }

    public void setIvc(String ivc) {
        this.ivc = ivc;
    }

    public int getIvc_max() {
        return ivc_max;
    }

    public void setIvc_max(int ivc_max) {
        this.ivc_max = ivc_max;
    }

    public int getIvc_had() {
        return ivc_had;
    }

    public void setIvc_had(int ivc_had) {
        this.ivc_had = ivc_had;
    }

    public String getShare_qrcode_url() {
        return share_qrcode_url;
    }

    public void setShare_qrcode_url(String share_qrcode_url) {
        this.share_qrcode_url = share_qrcode_url;
    }

    /**
     * These accessors sit at the end, apart from the other counters, but work the same way as
     * theirs.
     */
    public int getRed_tip_count() {
        return red_tip_count;
    }

    public void setRed_tip_count(int red_tip_count) {
        this.red_tip_count = red_tip_count;
    }
}
