/**
 * Stands in for the messenger's server (accounts and contacts): sign-in, profiles, user search,
 * friend applications (apply / list / audit), contacts, block list, full user, file parts and the
 * profile photo built from them, login tokens (export, accept), the "just password" privacy flag,
 * the user info 2 JSON, reports and presence (online / last seen).
 */
package org.telegram.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.tgnet.SerializedData;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

final class AccountService {

    /** The access hash PrivacySettingsActivityNew puts on contacts.block to carry the flag. */
    private static final long JUST_PASSWORD_HASH = 20182620L;
    private static final String[] REPORT_REASONS = {"spam", "violence", "pornography", "child_abuse", "other"};

    private final Backend b;

    AccountService(Backend b) {
        this.b = b;
    }

    static JSONObject readJson(SerializedData in) {
        JSONObject o = JSON.parseObject(in.readString(true));
        return o == null ? new JSONObject() : o;
    }

    // ---------------------------------------------------------------- project requests (TLRPCNew)

    byte[] custom(Model.Account me, int c, SerializedData in) {
        if (c == TLRPCNew.TL_GetUserInfo2.constructor) {
            int userConstructor = in.readInt32(true);
            int id = in.readInt32(true);
            Model.Account a = userConstructor == TLRPC.TL_inputUserSelf.constructor || id == 0 ? me : b.account(id);
            return Backend.json(b.pointsService.userInfo2(a, a == me));
        }
        if (c == TLRPCNew.TL_SetUserInfo.constructor || c == TLRPCNew.TL_SetUserCountry.constructor
                || c == TLRPCNew.TL_SetUserGender.constructor || c == TLRPCNew.TL_SetUserBirthday.constructor) {
            return Backend.intResult(setInfo(me, readJson(in)));
        }
        if (c == TLRPCNew.TL_GetUser.constructor) {
            JSONObject j = readJson(in);
            Model.Account a = b.account(j.getIntValue("uid"));
            if (j.containsKey("access_hash") && j.getLongValue("access_hash") != a.accessHash) {
                throw new Backend.Fail(400, "USER_ID_INVALID");
            }
            Model.Apply ap = lastApply(me.id, a.id);
            return Backend.json(bean(me, a, ap));
        }
        if (c == TLRPCNew.TL_SearchUser.constructor) {
            return Backend.json(search(me, readJson(in)));
        }
        if (c == TLRPCNew.TL_ApplyAddFriend.constructor) {
            return Backend.intResult(apply(me, readJson(in)));
        }
        if (c == TLRPCNew.TL_GetApplyList.constructor) {
            JSONObject j = readJson(in);
            return Backend.json(applyList(me, Math.max(0, j.getIntValue("offset")), j.containsKey("limit") ? j.getIntValue("limit") : 20));
        }
        if (c == TLRPCNew.TL_AuditApply.constructor) {
            JSONObject j = readJson(in);
            return Backend.intResult(audit(me, j.getIntValue("from_uid"), j.getIntValue("state"), j.getString("text")));
        }
        return null;
    }

    private int setInfo(Model.Account me, JSONObject j) {
        if (j.isEmpty()) {
            return TLRPCNew.TL_IntResult.Error_InvalidParam;
        }
        for (String key : j.keySet()) {
            switch (key) {
                case "gender":
                    me.gender = j.getIntValue(key);
                    break;
                case "birthday":
                    me.birthday = j.getString(key);
                    break;
                case "country":
                    me.country = j.getIntValue(key);
                    break;
                case "about":
                case "bio":
                    me.bio = j.getString(key);
                    break;
                case "first_name":
                    me.firstName = j.getString(key);
                    break;
                case "last_name":
                    me.lastName = j.getString(key);
                    break;
                default:
                    return TLRPCNew.TL_IntResult.Error_InvalidParam;
            }
        }
        return TLRPCNew.TL_IntResult.Error_Success;
    }

    /** The user as a UsersnewBean JSON (keys the bean reads), seen from {@code me}. */
    private JSONObject bean(Model.Account me, Model.Account a, Model.Apply ap) {
        JSONObject o = new JSONObject();
        o.put("peer_uid", a.id);
        o.put("peer_first_name", a.firstName);
        o.put("peer_last_name", a.lastName);
        o.put("peer_user_name", a.username);
        o.put("cc", a.country == 0 ? "" : String.valueOf(a.country));
        if (a.photo != null && a.photo.sizes.size() > 0) {
            TLRPC.FileLocation l = a.photo.sizes.get(0).location;
            o.put("peer_photo", l.dc_id + "_" + l.volume_id + "_" + l.local_id + "_" + l.secret);
        }
        o.put("is_friend", b.areFriends(me.id, a.id));
        o.put("is_blocked", me.blocked.contains(a.id));
        o.put("is_banned", a.banned);
        if (ap != null) {
            o.put("apply_text", ap.text);
            o.put("apply_time", (long) ap.date);
            o.put("reply_text", ap.replyText);
            o.put("reply_time", ap.replyDate);
            o.put("source", source(ap.source));
            o.put("show_state", showState(me.id, ap));
        }
        return o;
    }

    private static String source(int s) {
        switch (s) {
            case 1:
                return "Search";
            case 2:
                return "Search by phone or ID";
            case 3:
                return "Search by username";
            case 4:
                return "Contact card";
            default:
                return "";
        }
    }

    /** States as each side sees them (TL_GetApplyList.ShowState_*). */
    private static int showState(int viewer, Model.Apply ap) {
        boolean mine = ap.from == viewer;
        switch (ap.state) {
            case 1:
                return mine ? TLRPCNew.TL_GetApplyList.ShowState_PeerIgnored : TLRPCNew.TL_GetApplyList.ShowState_MeIgnored;
            case 2:
                return mine ? TLRPCNew.TL_GetApplyList.ShowState_PeerAgreed : TLRPCNew.TL_GetApplyList.ShowState_MeAgreed;
            default:
                return mine ? TLRPCNew.TL_GetApplyList.ShowState_WaitPeerAudit : TLRPCNew.TL_GetApplyList.ShowState_WaitMeAudit;
        }
    }

    private Model.Apply lastApply(int x, int y) {
        for (int i = b.applies.size() - 1; i >= 0; i--) {
            Model.Apply ap = b.applies.get(i);
            if ((ap.from == x && ap.to == y) || (ap.from == y && ap.to == x)) {
                return ap;
            }
        }
        return null;
    }

    private JSONObject search(Model.Account me, JSONObject j) {
        String q = j.getString("q") == null ? "" : j.getString("q").trim().toLowerCase();
        int limit = j.containsKey("limit") ? j.getIntValue("limit") : 10;
        JSONArray users = new JSONArray();
        if (!q.isEmpty()) {
            for (Model.Account a : b.accounts.values()) {
                if (a.id == me.id || users.size() >= limit) {
                    continue;
                }
                String digits = q.startsWith("+") ? q.substring(1) : q;
                boolean phoneHit = digits.matches("[0-9]{5,}") && a.phone.replaceAll("[^0-9]", "").endsWith(digits);
                boolean hit = a.username.toLowerCase().equals(q) || String.valueOf(a.id).equals(q) || phoneHit
                        || Backend.name(a).toLowerCase().contains(q);
                if (hit) {
                    users.add(bean(me, a, lastApply(me.id, a.id)));
                }
            }
        }
        JSONObject o = new JSONObject();
        o.put("users", users);
        return o;
    }

    private int apply(Model.Account me, JSONObject j) {
        int to = j.getIntValue("to_uid");
        Model.Account a = b.accounts.get(to);
        if (a == null || a.id == me.id || (j.containsKey("access_hash") && j.getLongValue("access_hash") != a.accessHash)) {
            return TLRPCNew.TL_IntResult.Error_InvalidParam;
        }
        if (b.areFriends(me.id, to)) {
            return TLRPCNew.TL_IntResult.Error_AlreadyFriend;
        }
        if (a.blocked.contains(me.id)) {
            return TLRPCNew.TL_IntResult.Error_CANNOTAdd;
        }
        Model.Apply theirs = lastApply(me.id, to);
        if (theirs != null && theirs.from == to && theirs.state == 0) {
            // The peer already asked me: both become friends at once.
            theirs.state = 2;
            theirs.replyText = j.getString("text");
            theirs.replyDate = b.now();
            befriend(me, a);
            return TLRPCNew.TL_IntResult.Error_SuccessDirectAddFriend;
        }
        Model.Apply ap = theirs != null && theirs.from == me.id && theirs.state != 2 ? theirs : new Model.Apply();
        if (ap != theirs) {
            b.applies.add(ap);
        } else {
            b.applies.remove(ap);
            b.applies.add(ap);
        }
        ap.from = me.id;
        ap.to = to;
        ap.text = j.getString("text");
        ap.source = j.getIntValue("source");
        ap.state = 0;
        ap.date = b.now();
        b.push(to, Backend.smallRed(1, true));
        return TLRPCNew.TL_IntResult.Error_Success;
    }

    private void befriend(Model.Account x, Model.Account y) {
        x.contacts.add(y.id);
        y.contacts.add(x.id);
        b.push(x.id, Backend.friendsChanged());
        b.push(y.id, Backend.friendsChanged());
    }

    private JSONObject applyList(Model.Account me, int offset, int limit) {
        List<Model.Apply> mine = new ArrayList<>();
        for (Model.Apply ap : b.applies) {
            if (ap.from == me.id || ap.to == me.id) {
                mine.add(ap);
            }
        }
        Collections.reverse(mine);
        JSONArray list = new JSONArray();
        for (int i = offset; i < mine.size() && list.size() < limit; i++) {
            Model.Apply ap = mine.get(i);
            list.add(bean(me, b.accounts.get(ap.from == me.id ? ap.to : ap.from), ap));
        }
        JSONObject o = new JSONObject();
        o.put("list", list);
        return o;
    }

    private int audit(Model.Account me, int fromUid, int state, String text) {
        if (state == TLRPCNew.TL_AuditApply.STATE_DELETE) {
            boolean removed = false;
            for (int i = b.applies.size() - 1; i >= 0; i--) {
                Model.Apply ap = b.applies.get(i);
                if ((ap.from == fromUid && ap.to == me.id) || (ap.from == me.id && ap.to == fromUid)) {
                    b.applies.remove(i);
                    removed = true;
                }
            }
            return removed ? TLRPCNew.TL_IntResult.Error_Success : TLRPCNew.TL_IntResult.Error_PeerNotApply;
        }
        if (state != TLRPCNew.TL_AuditApply.STATE_PASS && state != TLRPCNew.TL_AuditApply.STATE_HULUE) {
            return TLRPCNew.TL_IntResult.Error_InvalidParam;
        }
        Model.Apply ap = lastApply(me.id, fromUid);
        if (ap == null || ap.from != fromUid) {
            return TLRPCNew.TL_IntResult.Error_PeerNotApply;
        }
        if (b.areFriends(me.id, fromUid) && ap.state == 2) {
            return TLRPCNew.TL_IntResult.Error_AlreadyFriend;
        }
        ap.state = state == TLRPCNew.TL_AuditApply.STATE_PASS ? 2 : 1;
        ap.replyText = text;
        ap.replyDate = b.now();
        if (ap.state == 2) {
            befriend(me, b.account(fromUid));
        }
        return TLRPCNew.TL_IntResult.Error_Success;
    }

    // ---------------------------------------------------------------- base requests (TLRPC)

    Model.Account inputUser(Model.Account me, TLRPC.InputUser u) {
        if (u == null || u instanceof TLRPC.TL_inputUserSelf) {
            return me;
        }
        return b.account(u.user_id);
    }

    byte[] handle(Model.Account me, TLObject req) {
        // Sign-in here looks the phone number up and ignores the phone code and its hash, while
        // the Telegram API checks the code and fails with PHONE_CODE_INVALID on a wrong one.
        if (req instanceof TLRPC.TL_auth_signIn) {
            Model.Account a = b.byPhone(((TLRPC.TL_auth_signIn) req).phone_number);
            if (a == null) {
                throw new Backend.Fail(400, "PHONE_NUMBER_UNOCCUPIED");
            }
            TLRPC.TL_auth_authorization r = new TLRPC.TL_auth_authorization();
            r.user = b.user(a, a.id);
            return Backend.bytes(r);
        }
        if (req instanceof TLRPC.TL_contacts_importContacts) {
            TLRPC.TL_contacts_importedContacts r = new TLRPC.TL_contacts_importedContacts();
            for (TLRPC.TL_inputPhoneContact pc : ((TLRPC.TL_contacts_importContacts) req).contacts) {
                Model.Account a = pc.phone != null && pc.phone.startsWith("uid:")
                        ? b.accounts.get(parseInt(pc.phone.substring(4))) : b.byPhone(pc.phone);
                if (a == null || a.id == me.id) {
                    r.retry_contacts.add(pc.client_id);
                    continue;
                }
                TLRPC.TL_importedContact ic = new TLRPC.TL_importedContact();
                ic.user_id = a.id;
                ic.client_id = pc.client_id;
                r.imported.add(ic);
                if (me.contacts.contains(a.id) && pc.first_name != null && !pc.first_name.trim().isEmpty()) {
                    // Importing a contact again under another name renames it for this user.
                    me.names.put(a.id, new String[]{pc.first_name.trim(), pc.last_name == null ? "" : pc.last_name.trim()});
                }
                r.users.add(b.user(a, me.id));
            }
            return Backend.bytes(r);
        }
        if (req instanceof TLRPC.TL_contacts_resolveUsername) {
            String name = ((TLRPC.TL_contacts_resolveUsername) req).username;
            for (Model.Account a : b.accounts.values()) {
                if (a.username.equalsIgnoreCase(name == null ? "" : name.replace("@", ""))) {
                    TLRPC.TL_contacts_resolvedPeer r = new TLRPC.TL_contacts_resolvedPeer();
                    TLRPC.TL_peerUser p = new TLRPC.TL_peerUser();
                    p.user_id = a.id;
                    r.peer = p;
                    r.users.add(b.user(a, me.id));
                    return Backend.bytes(r);
                }
            }
            throw new Backend.Fail(400, "USERNAME_NOT_OCCUPIED");
        }
        if (req instanceof TLRPC.TL_contacts_block || req instanceof TLRPC.TL_contacts_unblock) {
            boolean block = req instanceof TLRPC.TL_contacts_block;
            TLRPC.InputUser id = block ? ((TLRPC.TL_contacts_block) req).id : ((TLRPC.TL_contacts_unblock) req).id;
            if (block && id instanceof TLRPC.TL_inputUser && id.access_hash == JUST_PASSWORD_HASH && (id.user_id == 0 || id.user_id == 1)) {
                me.justPassword = id.user_id == 1;
                return Backend.bytes(new TLRPC.TL_boolTrue());
            }
            Model.Account a = inputUser(me, id);
            boolean changed = block ? me.blocked.add(a.id) : me.blocked.remove(a.id);
            if (changed) {
                TLRPC.TL_updateUserBlocked u = new TLRPC.TL_updateUserBlocked();
                u.user_id = a.id;
                u.blocked = block;
                List<byte[]> l = new ArrayList<>();
                l.add(Backend.bytes(u));
                List<Model.Account> users = new ArrayList<>();
                users.add(a);
                b.push(me.id, l, users, new ArrayList<Model.Group>());
            }
            return Backend.bytes(new TLRPC.TL_boolTrue());
        }
        if (req instanceof TLRPC.TL_account_updateNotifySettings) {
            TLRPC.TL_account_updateNotifySettings r = (TLRPC.TL_account_updateNotifySettings) req;
            long peer = r.peer.user_id != 0 ? b.account(r.peer.user_id).id : -(long) Math.max(r.peer.chat_id, r.peer.channel_id);
            me.muteUntil.put(peer, r.settings.mute_until);
            return Backend.bytes(new TLRPC.TL_boolTrue());
        }
        if (req instanceof TLRPC.TL_contacts_getContacts) {
            TLRPC.TL_contacts_contacts r = new TLRPC.TL_contacts_contacts();
            for (int id : me.contacts) {
                TLRPC.TL_contact c = new TLRPC.TL_contact();
                c.user_id = id;
                c.mutual = b.areFriends(id, me.id);
                r.contacts.add(c);
                r.users.add(b.user(b.account(id), me.id));
            }
            r.saved_count = 0;
            return Backend.bytes(r);
        }
        if (req instanceof TLRPC.TL_contacts_deleteContacts) {
            List<Model.Account> gone = new ArrayList<>();
            for (TLRPC.InputUser iu : ((TLRPC.TL_contacts_deleteContacts) req).id) {
                Model.Account a = inputUser(me, iu);
                if (me.contacts.remove(a.id) | a.contacts.remove(me.id)) {
                    gone.add(a);
                    b.push(a.id, Backend.friendsChanged());
                }
            }
            b.push(me.id, Backend.friendsChanged());
            return b.updates(me.id, new ArrayList<byte[]>(), gone, new ArrayList<Model.Group>());
        }
        if (req instanceof TLRPC.TL_contacts_getBlocked) {
            TLRPC.TL_contacts_blocked r = new TLRPC.TL_contacts_blocked();
            for (int id : me.blocked) {
                TLRPC.TL_contactBlocked cb = new TLRPC.TL_contactBlocked();
                cb.user_id = id;
                // Every blocked entry gets the current time as its date here, while the Telegram
                // API reports the date on which each user was blocked.
                cb.date = b.now();
                r.blocked.add(cb);
                r.users.add(b.user(b.account(id), me.id));
            }
            return Backend.bytes(r);
        }
        if (req instanceof TLRPC.TL_account_reportPeer) {
            TLRPC.TL_account_reportPeer r = (TLRPC.TL_account_reportPeer) req;
            Model.Report report = new Model.Report();
            report.peer = r.peer instanceof TLRPC.TL_inputPeerChat ? -r.peer.chat_id
                    : r.peer instanceof TLRPC.TL_inputPeerSelf ? me.id : b.account(r.peer.user_id).id;
            report.reason = REPORT_REASONS[r.reason.type] + (r.reason.text == null || r.reason.text.isEmpty() ? "" : ": " + r.reason.text);
            b.reports.add(report);
            return Backend.bytes(new TLRPC.TL_boolTrue());
        }
        if (req instanceof TLRPC.TL_account_updateStatus) {
            b.seen(me, !((TLRPC.TL_account_updateStatus) req).offline);
            return Backend.bytes(new TLRPC.TL_boolTrue());
        }
        if (req instanceof TLRPC.TL_users_getFullUser) {
            Model.Account a = inputUser(me, ((TLRPC.TL_users_getFullUser) req).id);
            TLRPC.TL_userFull r = new TLRPC.TL_userFull();
            r.id = a.id;
            r.user = b.user(a, me.id);
            r.about = a.bio;
            r.blocked = me.blocked.contains(a.id);
            r.common_chats_count = a == me ? 0 : b.chatService.commonGroups(me.id, a.id).size();
            return Backend.bytes(r);
        }
        if (req instanceof TLRPC.TL_users_getUsers) {
            SerializedData out = new SerializedData();
            ArrayList<TLRPC.InputUser> ids = ((TLRPC.TL_users_getUsers) req).id;
            out.writeInt32(Backend.VECTOR);
            List<Model.Account> found = new ArrayList<>();
            for (TLRPC.InputUser iu : ids) {
                Model.Account a = iu instanceof TLRPC.TL_inputUserSelf ? me : b.accounts.get(iu.user_id);
                if (a != null) {
                    found.add(a);
                }
            }
            out.writeInt32(found.size());
            for (Model.Account a : found) {
                b.user(a, me.id).serializeToStream(out);
            }
            return out.toByteArray();
        }
        if (req instanceof TLRPC.TL_upload_saveFilePart) {
            TLRPC.TL_upload_saveFilePart part = (TLRPC.TL_upload_saveFilePart) req;
            if (part.file_part < 0 || part.bytes == null || part.bytes.length > 512 * 1024) {
                throw new Backend.Fail(400, "FILE_PART_INVALID");
            }
            me.uploads.computeIfAbsent(part.file_id, k -> new HashMap<>()).put(part.file_part, part.bytes);
            return Backend.bytes(new TLRPC.TL_boolTrue());
        }
        if (req instanceof TLRPC.TL_photos_uploadProfilePhoto) {
            TLRPC.TL_photos_uploadProfilePhoto up = (TLRPC.TL_photos_uploadProfilePhoto) req;
            if (up.file == null) {
                throw new Backend.Fail(400, "PHOTO_FILE_MISSING");
            }
            byte[] picture = uploaded(me, up.file);
            BufferedImage image;
            try {
                image = ImageIO.read(new ByteArrayInputStream(picture));
            } catch (IOException e) {
                image = null;
            }
            if (image == null) {
                throw new Backend.Fail(400, "IMAGE_PROCESS_FAILED");
            }
            TLRPC.TL_photo p = new TLRPC.TL_photo();
            p.id = b.random.nextLong() & Long.MAX_VALUE;
            p.access_hash = b.random.nextLong();
            p.date = b.now();
            p.dc_id = 1;
            p.sizes.add(size("s", 160, p.id, image.getWidth(), image.getHeight(), picture.length));
            p.sizes.add(size("x", 800, p.id, image.getWidth(), image.getHeight(), picture.length));
            me.photo = p;
            me.photoBytes = picture;
            TLRPC.TL_photos_photo r = new TLRPC.TL_photos_photo();
            r.photo = p;
            r.users.add(b.user(me, me.id));
            return Backend.bytes(r);
        }
        return null;
    }

    /**
     * auth.exportLoginToken from a device of the account: a new token, valid 30 seconds.
     * auth.acceptLoginToken from another device of the same account: once, answered with the asking device's authorization.
     */
    byte[] loginToken(Model.Account me, String device, TLObject req) {
        if (req instanceof TLRPC.TL_auth_exportLoginToken) {
            Model.LoginToken t = new Model.LoginToken();
            t.userId = me.id;
            t.device = device;
            t.created = b.now();
            t.expires = t.created + 30;
            TLRPC.TL_auth_loginToken r = new TLRPC.TL_auth_loginToken();
            r.token = new byte[32];
            b.random.nextBytes(r.token);
            r.expires = t.expires;
            b.loginTokens.put(Base64.getEncoder().encodeToString(r.token), t);
            return Backend.bytes(r);
        }
        byte[] token = ((TLRPC.TL_auth_acceptLoginToken) req).token;
        Model.LoginToken t = token == null ? null : b.loginTokens.get(Base64.getEncoder().encodeToString(token));
        if (t == null || t.userId != me.id || Objects.equals(t.device, device)) {
            throw new Backend.Fail(400, "AUTH_TOKEN_INVALID");
        }
        if (t.used) {
            throw new Backend.Fail(400, "AUTH_TOKEN_ALREADY_ACCEPTED");
        }
        if (b.now() > t.expires) {
            throw new Backend.Fail(400, "AUTH_TOKEN_EXPIRED");
        }
        t.used = true;
        TLRPC.TL_authorization r = new TLRPC.TL_authorization();
        r.hash = b.random.nextLong();
        r.device_model = t.device == null ? "" : t.device;
        r.platform = "";
        r.system_version = "";
        r.app_name = "";
        r.app_version = "";
        r.date_created = t.created;
        r.date_active = b.now();
        r.ip = "";
        r.country = "";
        r.region = "";
        return Backend.bytes(r);
    }

    /** The bytes of an uploaded file: all its parts, in order (they are used up). */
    private static byte[] uploaded(Model.Account me, TLRPC.InputFile file) {
        Map<Integer, byte[]> parts = me.uploads.remove(file.id);
        if (parts == null || file.parts <= 0 || parts.size() != file.parts) {
            throw new Backend.Fail(400, "FILE_PARTS_INVALID");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < file.parts; i++) {
            byte[] part = parts.get(i);
            if (part == null) {
                throw new Backend.Fail(400, "FILE_PARTS_INVALID");
            }
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** A size of the picture (w x h, length bytes) fitted into box x box, never enlarged. */
    private TLRPC.PhotoSize size(String type, int box, long photoId, int w, int h, int length) {
        float scale = Math.min(1f, box / (float) Math.max(w, h));
        TLRPC.TL_photoSize s = new TLRPC.TL_photoSize();
        s.type = type;
        s.w = Math.max(1, Math.round(w * scale));
        s.h = Math.max(1, Math.round(h * scale));
        s.size = Math.max(1, (int) (length * scale * scale));
        TLRPC.TL_fileLocationToBeDeprecated l = new TLRPC.TL_fileLocationToBeDeprecated();
        l.dc_id = 1;
        l.volume_id = photoId & 0xffffffffL;
        l.local_id = box;
        l.secret = photoId;
        s.location = l;
        return s;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
