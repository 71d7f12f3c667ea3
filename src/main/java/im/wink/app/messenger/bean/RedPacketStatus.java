/*
 * Persists an integer status for each red packet id through LitePal, keyed by red_id together with
 * the current client user id stored as a string. saveStatus looks up the matching row, then either
 * updates it or creates one, and saves. getRedStatus reads the row back and falls back to 0.
 */
package im.wink.app.messenger.bean;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.telegram.messenger.AccountInstance;

public class RedPacketStatus extends LitePalSupport {

    private String red_id;
    private String my_uid;
    private int status;

    public String getRed_id() {
        return red_id;
    }

    public void setRed_id(String red_id) {
        this.red_id = red_id;
    }

    public String getMy_uid() {
        return my_uid;
    }

    public void setMy_uid(String my_uid) {
        this.my_uid = my_uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * LitePal's save() updates a row that was fetched and inserts a new object, so this one call
     * covers both branches.
     */
    public static void saveStatus(String redId, int status) {
        RedPacketStatus redPacketStatus = getRedStatusBean(redId);
        if (null == redPacketStatus) {
            redPacketStatus = new RedPacketStatus();
            redPacketStatus.setMy_uid(AccountInstance.getInstance().getUserConfig().getClientUserId() + "");
            redPacketStatus.setRed_id(redId);
            redPacketStatus.setStatus(status);
        } else {
            redPacketStatus.setStatus(status);
        }
        redPacketStatus.save();
    }

    public static int getRedStatus(String redId) {
        RedPacketStatus status = getRedStatusBean(redId);
        if (null != status) {
            return status.getStatus();
        }
        // A missing row and a stored status of 0 both return 0, so callers cannot tell them apart.
        return 0;
    }

    private static RedPacketStatus getRedStatusBean(String redId) {
        List<RedPacketStatus> statuses = LitePal.where("red_id = ? and my_uid = ?",
                redId,
                AccountInstance.getInstance().getUserConfig().getClientUserId() + "")
                .find(RedPacketStatus.class);
        // If several rows share the same key, the first row the query returns is used.
        if (null != statuses && statuses.size() > 0) {
            return statuses.get(0);
        }
        return null;
    }
}
