/**
 * Stands in for the messenger's server (messages and groups): sends text to users and groups,
 * delivers it to the other side as TL_updateNewMessage pushes, keeps each user's messages and
 * what of them the user read (messages.readHistory),
 * creates groups, answers common chats and the group member privacy api (100 change / 101 read,
 * update 100). Red packet messages (a text-url entity of length 0 or 1) go through PointsService.
 */
package org.telegram.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.tgnet.SerializedData;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps chats in Backend's shared in-memory state, handling project group-privacy requests and
 * base TLRPC message and group requests; anything it does not recognise returns null so Backend
 * tries the next service. A sent message is stored as a separate TL_message in each recipient's
 * box, where pts is simply the message id. Only the sender's own box gets the message if the other
 * user has blocked them. A first text-url entity of length 0 or 1 goes to PointsService before
 * storing, and its url is replaced by that reply. Peers resolve through target, which throws
 * Backend.Fail for a group the user is not in or an unknown user.
 */
final class ChatService {

    private final Backend b;

    ChatService(Backend b) {
        this.b = b;
    }

    // ---------------------------------------------------------------- project requests (TLRPCNew)

    byte[] custom(Model.Account me, int c, SerializedData in) {
        if (c != TLRPCNew.TL_NewApiObject.constructor) {
            return null;
        }
        int api = in.readInt32(true);
        JSONObject j = AccountService.readJson(in);
        Model.Group g = b.groups.get(j.getIntValue("chat_id"));
        if (g == null || !g.members.contains(me.id)) {
            throw new Backend.Fail(400, "CHAT_ID_INVALID");
        }
        if (api == TLRPCNew.TL_NewApiObject.GET_GROUP_MEMBER_PRIVATE) {
            return Backend.json(privacy(g));
        }
        if (api == TLRPCNew.TL_NewApiObject.CHANGE_GROUP_MEMBER_PRIVATE) {
            if (g.creator != me.id) {
                throw new Backend.Fail(403, "CHAT_ADMIN_REQUIRED");
            }
            if (!j.containsKey("value")) {
                throw new Backend.Fail(400, "INPUT_REQUEST_INVALID");
            }
            g.canViewMember = j.getIntValue("value") == 1 ? 1 : 0;
            String data = JSON.toJSONString(privacy(g));
            for (int id : g.members) {
                b.push(id, Backend.byJson(TLRPCNew.TL_UpdateByJson.CHANGE_GROUP_MEMBER_PRIVATE, data));
            }
            return Backend.json(new JSONObject());
        }
        throw new Backend.Fail(400, "METHOD_UNKNOWN");
    }

    private static JSONObject privacy(Model.Group g) {
        JSONObject o = new JSONObject();
        o.put("chat_id", g.id);
        o.put("can_view_member", g.canViewMember);
        return o;
    }

    // ---------------------------------------------------------------- base requests (TLRPC)

    byte[] handle(Model.Account me, TLObject req) {
        if (req instanceof TLRPC.TL_messages_sendMessage) {
            TLRPC.TL_messages_sendMessage r = (TLRPC.TL_messages_sendMessage) req;
            return send(me, r.peer, r.message, r.random_id, r.entities);
        }
        if (req instanceof TLRPC.TL_messages_getHistory) {
            TLRPC.TL_messages_getHistory r = (TLRPC.TL_messages_getHistory) req;
            return history(me, r.peer, r.offset_id, r.limit);
        }
        if (req instanceof TLRPC.TL_messages_readHistory) {
            TLRPC.TL_messages_readHistory r = (TLRPC.TL_messages_readHistory) req;
            Object t = target(me, r.peer);
            TLRPC.TL_messages_affectedMessages res = new TLRPC.TL_messages_affectedMessages();
            for (TLRPC.Message m : box(me.id)) {
                if (m.unread && (r.max_id <= 0 || m.id <= r.max_id) && inDialog(m, me.id, t)) {
                    m.unread = false;
                    res.pts = Math.max(res.pts, m.id);
                    res.pts_count++;
                }
            }
            return Backend.bytes(res);
        }
        if (req instanceof TLRPC.TL_messages_createChat) {
            TLRPC.TL_messages_createChat r = (TLRPC.TL_messages_createChat) req;
            List<Integer> ids = new ArrayList<>();
            ids.add(me.id);
            for (TLRPC.InputUser u : r.users) {
                ids.add(b.accountService.inputUser(me, u).id);
            }
            int[] arr = new int[ids.size()];
            for (int i = 0; i < arr.length; i++) {
                arr[i] = ids.get(i);
            }
            Model.Group g = b.groups.get(b.createGroup(r.title, arr));
            return b.updates(me.id, new ArrayList<byte[]>(), members(g), b.groupList(g));
        }
        if (req instanceof TLRPC.TL_messages_getCommonChats) {
            TLRPC.TL_messages_getCommonChats r = (TLRPC.TL_messages_getCommonChats) req;
            Model.Account other = b.accountService.inputUser(me, r.user_id);
            TLRPC.TL_messages_chats res = new TLRPC.TL_messages_chats();
            for (Model.Group g : commonGroups(me.id, other.id)) {
                if (g.id > r.max_id && res.chats.size() < (r.limit <= 0 ? 100 : r.limit)) {
                    res.chats.add(b.chat(g, me.id));
                }
            }
            return Backend.bytes(res);
        }
        return null;
    }

    List<Model.Group> commonGroups(int x, int y) {
        List<Model.Group> r = new ArrayList<>();
        for (Model.Group g : b.groups.values()) {
            if (g.members.contains(x) && g.members.contains(y)) {
                r.add(g);
            }
        }
        return r;
    }

    /** The user's unread messages in the dialog (user id, or -chat id). */
    int unread(int userId, long dialogId) {
        Object t = dialogId < 0 ? b.groups.get((int) -dialogId) : b.accounts.get((int) dialogId);
        int n = 0;
        for (TLRPC.Message m : box(userId)) {
            if (t != null && m.unread && inDialog(m, userId, t)) {
                n++;
            }
        }
        return n;
    }

    private List<Model.Account> members(Model.Group g) {
        List<Model.Account> l = new ArrayList<>();
        for (int id : g.members) {
            l.add(b.accounts.get(id));
        }
        return l;
    }

    /** The dialog the input peer names: a user (peerId > 0) or a group (returned as the group). */
    private Object target(Model.Account me, TLRPC.InputPeer peer) {
        if (peer instanceof TLRPC.TL_inputPeerChat) {
            Model.Group g = b.groups.get(peer.chat_id);
            if (g == null || !g.members.contains(me.id)) {
                throw new Backend.Fail(400, "CHAT_ID_INVALID");
            }
            return g;
        }
        if (peer instanceof TLRPC.TL_inputPeerSelf) {
            return me;
        }
        if (peer instanceof TLRPC.TL_inputPeerUser) {
            return b.account(peer.user_id);
        }
        throw new Backend.Fail(400, "PEER_ID_INVALID");
    }

    private byte[] send(Model.Account me, TLRPC.InputPeer peer, String text, long randomId, ArrayList<TLRPC.MessageEntity> entities) {
        Object t = target(me, peer);
        Model.Group g = t instanceof Model.Group ? (Model.Group) t : null;
        Model.Account other = g == null ? (Model.Account) t : null;
        if ((text == null || text.isEmpty()) && (entities == null || entities.isEmpty())) {
            throw new Backend.Fail(400, "MESSAGE_EMPTY");
        }
        if (text != null && text.length() > 4096) {
            throw new Backend.Fail(400, "MESSAGE_TOO_LONG");
        }
        ArrayList<TLRPC.MessageEntity> ents = entities == null ? new ArrayList<TLRPC.MessageEntity>() : entities;
        if (!ents.isEmpty() && ents.get(0) instanceof TLRPC.TL_messageEntityTextUrl
                && (ents.get(0).length == 0 || ents.get(0).length == 1)) {
            TLRPC.MessageEntity e = ents.get(0);
            JSONObject data = JSON.parseObject(e.url);
            int peerId = g != null ? g.id : other.id;
            JSONObject out = e.length == 0 ? b.pointsService.sendRp(me, g != null, peerId, data)
                    : b.pointsService.openRp(me, g != null, peerId, data);
            e.url = out.toJSONString();
        }
        int id = b.nextMessageId++;
        Set<Integer> recipients = new LinkedHashSet<>();
        recipients.add(me.id);
        List<Model.Account> users = new ArrayList<>();
        users.add(me);
        List<Model.Group> chats = new ArrayList<>();
        if (g != null) {
            recipients.addAll(g.members);
            chats.add(g);
        } else {
            if (!other.blocked.contains(me.id)) {
                recipients.add(other.id);
            }
            if (other != me) {
                users.add(other);
            }
        }
        TLRPC.Message mine = null;
        for (int rid : recipients) {
            TLRPC.Message m = message(id, me.id, g, other, text, ents, rid == me.id);
            box(rid).add(m);
            if (rid == me.id) {
                mine = m;
            } else {
                List<byte[]> ups = new ArrayList<>();
                ups.add(Backend.bytes(newMessage(m)));
                b.push(rid, ups, users, chats);
            }
        }
        TLRPC.TL_updateMessageID idUpdate = new TLRPC.TL_updateMessageID();
        idUpdate.id = id;
        idUpdate.random_id = randomId;
        List<byte[]> ups = new ArrayList<>();
        ups.add(Backend.bytes(idUpdate));
        ups.add(Backend.bytes(newMessage(mine)));
        return b.updates(me.id, ups, users, chats);
    }

    private TLRPC.TL_updateNewMessage newMessage(TLRPC.Message m) {
        TLRPC.TL_updateNewMessage u = new TLRPC.TL_updateNewMessage();
        u.message = m;
        u.pts = m.id;
        u.pts_count = 1;
        return u;
    }

    private TLRPC.Message message(int id, int fromId, Model.Group g, Model.Account other, String text,
                                 ArrayList<TLRPC.MessageEntity> entities, boolean out) {
        TLRPC.TL_message m = new TLRPC.TL_message();
        m.id = id;
        m.out = out;
        m.from_id = fromId;
        if (g != null) {
            TLRPC.TL_peerChat p = new TLRPC.TL_peerChat();
            p.chat_id = g.id;
            m.to_id = p;
        } else {
            TLRPC.TL_peerUser p = new TLRPC.TL_peerUser();
            p.user_id = other.id;
            m.to_id = p;
        }
        m.date = b.now();
        m.message = text == null ? "" : text;
        m.unread = !out;
        m.entities.addAll(entities);
        return m;
    }

    private List<TLRPC.Message> box(int userId) {
        List<TLRPC.Message> l = b.boxes.get(userId);
        if (l == null) {
            l = new ArrayList<>();
            b.boxes.put(userId, l);
        }
        return l;
    }

    private byte[] history(Model.Account me, TLRPC.InputPeer peer, int offsetId, int limit) {
        Object t = target(me, peer);
        TLRPC.TL_messages_messages r = new TLRPC.TL_messages_messages();
        List<TLRPC.Message> l = box(me.id);
        Set<Integer> userIds = new LinkedHashSet<>();
        userIds.add(me.id);
        for (int i = l.size() - 1; i >= 0 && r.messages.size() < (limit <= 0 ? 50 : limit); i--) {
            TLRPC.Message m = l.get(i);
            if ((offsetId == 0 || m.id < offsetId) && inDialog(m, me.id, t)) {
                r.messages.add(m);
                userIds.add(m.from_id);
            }
        }
        for (int id : userIds) {
            r.users.add(b.user(b.account(id), me.id));
        }
        if (t instanceof Model.Group) {
            r.chats.add(b.chat((Model.Group) t, me.id));
        } else if (userIds.add(((Model.Account) t).id)) {
            r.users.add(b.user((Model.Account) t, me.id));
        }
        return Backend.bytes(r);
    }

    private static boolean inDialog(TLRPC.Message m, int me, Object t) {
        if (t instanceof Model.Group) {
            return m.to_id instanceof TLRPC.TL_peerChat && m.to_id.chat_id == ((Model.Group) t).id;
        }
        int other = ((Model.Account) t).id;
        if (!(m.to_id instanceof TLRPC.TL_peerUser)) {
            return false;
        }
        int dialog = m.to_id.user_id == me ? m.from_id : m.to_id.user_id;
        return dialog == other;
    }
}
