/*
 * Holds one peer's record fields (names, a photo string, a uid, apply and reply texts and times,
 * and friend, block and ban flags) and turns them into a TLRPC.User. getUser prefers the user that
 * MessagesController has cached for peer_uid, and otherwise builds a TL_user from the stored names
 * and the parsed photo string. getUser2 builds a bare user that carries only the two name fields.
 */
package im.wink.app.messenger.bean;

import java.io.Serializable;

import org.telegram.messenger.AccountInstance;
import org.telegram.tgnet.TLRPC;

/**
 * Implements Serializable, so its non-transient fields take part in Java serialization.
 */
public class UsersnewBean implements Serializable {
    private boolean is_banned;
    private String peer_photo;
    private String cc;
    private String peer_last_name;
    private String apply_text;
    private String peer_first_name;
    /**
     * apply_time is a long while reply_time is an int, so the two need different handling when
     * compared or formatted.
     */
    private long apply_time;
    private int peer_uid;
    private String reply_text;
    private int reply_time;


    public boolean isIs_banned() {
        return is_banned;
    }

    public void setIs_banned(boolean is_banned) {
        this.is_banned = is_banned;
    }

    public String getApply_text() {
        return apply_text;
    }

    public void setApply_text(String apply_text) {
        this.apply_text = apply_text;
    }

    public boolean isOnlyOpera() {
        return onlyOpera;
    }

    public void setOnlyOpera(boolean onlyOpera) {
        this.onlyOpera = onlyOpera;
    }

    private boolean onlyOpera;

    public int getPeer_uid() {
        return peer_uid;
    }


    public long getApply_time() {
        return apply_time;
    }

    public void setApply_time(long apply_time) {
        this.apply_time = apply_time;
    }

    public String getReply_text() {
        return reply_text;
    }

    public void setReply_text(String reply_text) {
        this.reply_text = reply_text;
    }

    public int getReply_time() {
        return reply_time;
    }

    public void setReply_time(int reply_time) {
        this.reply_time = reply_time;
    }

    public void setPeer_uid(int peer_uid) {
        this.peer_uid = peer_uid;
    }

    public String getPeer_first_name() {
        return peer_first_name;
    }

    public void setPeer_first_name(String peer_first_name) {
        this.peer_first_name = peer_first_name;
    }

    public String getPeer_last_name() {
        return peer_last_name;
    }

    public void setPeer_last_name(String peer_last_name) {
        this.peer_last_name = peer_last_name;
    }

    public String getPeer_user_name() {
        return peer_user_name;
    }

    public void setPeer_user_name(String peer_user_name) {
        this.peer_user_name = peer_user_name;
    }

    private String peer_user_name;

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getPeer_photo() {
        return peer_photo;
    }

    public void setPeer_photo(String peer_photo) {
        this.peer_photo = peer_photo;
    }

    public boolean isIs_friend() {
        return is_friend;
    }

    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }

    private boolean is_friend;
    private boolean is_blocked;
    private int show_state;
    private String source;
    /**
     * Holds the last result of getUser. Each call to getUser replaces it instead of reusing it.
     */
    private TLRPC.User user;

    public boolean isIs_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(boolean is_blocked) {
        this.is_blocked = is_blocked;
    }

    public int getShow_state() {
        return show_state;
    }

    public void setShow_state(int show_state) {
        this.show_state = show_state;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public TLRPC.User getUser() {
        // Looks the peer up on every call, so once MessagesController has the user, it replaces a
        // user built earlier from the stored fields.
        user = AccountInstance.getInstance().getMessagesController().getUser(peer_uid);
        if (user == null) {
            // Not cached locally: build a user from the stored peer fields
            user = new TLRPC.TL_user();
            // Only the id, the names and, when the photo string parses, the small photo location
            // are filled; other TL_user fields keep their defaults.
            user.id = peer_uid;
            user.username = peer_user_name;
            user.first_name = peer_first_name;
            user.last_name = peer_last_name;
            if (null != peer_photo) {
                // peer_photo holds dc_id, volume_id, local_id and secret joined by '_'
                String[] split = peer_photo.split("_");
                // Any other number of parts leaves photo unset. For example, "2_100_7_900" gives
                // dc_id 2, volume_id 100, local_id 7 and secret 900. A non-numeric part makes
                // parseInt or parseLong throw NumberFormatException out of getUser.
                if (null != split && split.length == 4) {
                    TLRPC.UserProfilePhoto userProfilePhoto = new TLRPC.TL_userProfilePhoto();
                    user.photo = userProfilePhoto;
                    userProfilePhoto.photo_small = new TLRPC.TL_fileLocationToBeDeprecated();
                    user.photo.photo_small.dc_id = Integer.parseInt(split[0]);
                    user.photo.photo_small.volume_id = Long.parseLong(split[1]);
                    user.photo.photo_small.local_id = Integer.parseInt(split[2]);
                    user.photo.photo_small.secret = Long.parseLong(split[3]);
                }
            }

        }
        return user;
    }

    public TLRPC.User getUser2() {
        // Always creates a new object and skips the cache lookup. The id stays at its default of
        // 0, and photo, username and other fields are left unset.
        TLRPC.User user = new TLRPC.TL_user();
        user.first_name = peer_first_name;
        user.last_name = peer_last_name;

        return user;
    }
}
