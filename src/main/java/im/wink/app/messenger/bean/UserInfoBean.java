package im.wink.app.messenger.bean;

/**
 * Extra profile data handed with a user to FriendUtils.OnGetUserInfoListener.onSuccess; the callers
 * currently pass null.
 */
public class UserInfoBean {
    /**
     * Plain holder: the fields stay at 0 or null until set, and nothing is checked.
     */
    private int uid;
    private String remark;
    private String source;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
