/*
 * A mutable holder for red packet fields with getters and setters. It also has getReplaceName,
 * which builds display text from the localized red_msg string and, in one case, the packet's own
 * msg.
 */
package im.wink.app.messenger.bean;

import android.text.SpannableStringBuilder;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

public class RedPacketBean {

    /**
     * Appends msg only when grab_uid is 0 and msg is non-null and non-empty; otherwise the suffix
     * is empty. For example, grab_uid 0 with msg "Hi" gives the red_msg text followed by "Hi",
     * while grab_uid 42 gives the red_msg text alone. The returned builder carries no spans.
     */
    public SpannableStringBuilder getReplaceName() {
        String status_string = (grab_uid == 0) ? msg != null && msg.length() > 0 ? msg : "" : "";
        StringBuilder sb = new StringBuilder(LocaleController.getString("red_msg", R.string.red_msg)).append(status_string);
        return new SpannableStringBuilder(sb.toString());
    }

    /**
     * Rebuilds the builder on every call and returns its plain text, so the result follows the
     * current field values and locale.
     */
    public String getReplaceNameString() {
        return getReplaceName().toString();
    }

    /**
     * Primitive fields stay 0 until set. A grab_uid of 0 is the case getReplaceName treats
     * specially.
     */
    private long eid;
    private long access_hash;
    private int from_uid;
    private int type;
    private int total;
    private int count;
    private String msg;
    private long random_id;
    private int grab_uid;
    private int is_last;
    private int points;

    public int getPoints() {
        return this.points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public long getEid() {
        return eid;
    }

    public void setEid(long eid) {
        this.eid = eid;
    }

    public long getAccess_hash() {
        return access_hash;
    }

    public void setAccess_hash(long access_hash) {
        this.access_hash = access_hash;
    }

    public int getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(int from_uid) {
        this.from_uid = from_uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getRandom_id() {
        return random_id;
    }

    public void setRandom_id(long random_id) {
        this.random_id = random_id;
    }

    public int getGrab_uid() {
        return grab_uid;
    }

    public void setGrab_uid(int grab_uid) {
        this.grab_uid = grab_uid;
    }

    public int getIs_last() {
        return is_last;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }
}
