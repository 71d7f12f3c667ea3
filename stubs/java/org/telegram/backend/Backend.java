/**
 * Stands in for the messenger's server: an in-memory backend that reads each request's TL bytes
 * (base TLRPC requests and the project's own TLRPCNew requests), does the work on its own state,
 * and answers with the bytes the request's deserializeResponse reads (or a TL_error). Server
 * pushes (a serialized TL_updates) go to a user's PushTarget on a single executor thread.
 */
package org.telegram.backend;

import com.alibaba.fastjson.JSON;

import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.tgnet.SerializedData;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    /** Receives the bytes of a serialized TLRPC.TL_updates pushed to a signed-in user. */
    public interface PushTarget {
        void onPush(byte[] updatesBytes);
    }

    /** Thrown by the services to answer with a TL_error. */
    static final class Fail extends RuntimeException {
        final int code;
        final String text;

        Fail(int code, String text) {
            super(text);
            this.code = code;
            this.text = text;
        }
    }

    static final int JSON_REPLY = 0x7d748d04;
    static final int INT_REPLY = 0x2a1b3c4d;
    static final int VECTOR = 0x1cb5c415;
    static final int UPDATE_SMALL_RED = 1499300728;
    static final int UPDATE_FRIENDS = 1502950114;
    static final int UPDATE_BY_JSON = 193061042;
    /** How long a session's last request keeps its user online (seconds). */
    static final int ONLINE_SECONDS = 300;

    private static Backend instance;

    final Map<Integer, Model.Account> accounts = new LinkedHashMap<>();
    final List<Model.Apply> applies = new ArrayList<>();
    final Map<String, Model.LoginToken> loginTokens = new HashMap<>();
    final Map<Integer, Model.Group> groups = new LinkedHashMap<>();
    final Map<Integer, List<TLRPC.Message>> boxes = new HashMap<>();
    final Map<Long, Model.Envelope> envelopes = new LinkedHashMap<>();
    final List<Model.Ledger> ledger = new ArrayList<>();
    final List<Model.Report> reports = new ArrayList<>();
    final Random random = new Random();
    int nextUserId = 100001;
    int nextGroupId = 5001;
    int nextMessageId = 1;
    long nextEnvelopeId = 880001;
    long nextLedgerId = 1;
    int timeOffset;

    private final Map<Integer, PushTarget> pushTargets = new HashMap<>();
    private final ExecutorService pushExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "backend-push");
        t.setDaemon(true);
        return t;
    });

    final AccountService accountService = new AccountService(this);
    final ChatService chatService = new ChatService(this);
    final PointsService pointsService = new PointsService(this);

    public static synchronized Backend get() {
        if (instance == null) {
            instance = new Backend();
        }
        return instance;
    }

    /** Drops all state: the next get() returns a fresh, empty server (tests). */
    public static synchronized void reset() {
        if (instance != null) {
            instance.pushExecutor.shutdown();
        }
        instance = null;
    }

    // ---------------------------------------------------------------- requests

    /** Answers one request of the user {@code clientUserId} (0 = not signed in) from the app's device. */
    public byte[] handle(int clientUserId, byte[] request) {
        return handle(clientUserId, null, request);
    }

    /** Answers one request of the user's session on the named device (null = the app's device). */
    public synchronized byte[] handle(int clientUserId, String device, byte[] request) {
        try {
            SerializedData in = new SerializedData(request);
            int constructor = in.readInt32(true);
            Model.Account me = accounts.get(clientUserId);
            if (me == null) {
                if (constructor == TLRPC.TL_auth_signIn.constructor) {
                    return accountService.handle(null, TLRPC.deserializeRequest(in, constructor, true));
                }
                return error(401, "AUTH_KEY_UNREGISTERED");
            }
            if (constructor != TLRPC.TL_account_updateStatus.constructor) {
                seen(me, true);
            }
            if (constructor == TLRPC.TL_auth_exportLoginToken.constructor || constructor == TLRPC.TL_auth_acceptLoginToken.constructor) {
                return accountService.loginToken(me, device, TLRPC.deserializeRequest(in, constructor, true));
            }
            byte[] reply = accountService.custom(me, constructor, in);
            if (reply == null) {
                reply = chatService.custom(me, constructor, in);
            }
            if (reply == null) {
                reply = pointsService.custom(me, constructor, in);
            }
            if (reply == null) {
                TLObject req = TLRPC.deserializeRequest(in, constructor, false);
                if (req == null) {
                    return error(400, "METHOD_UNKNOWN");
                }
                reply = accountService.handle(me, req);
                if (reply == null) {
                    reply = chatService.handle(me, req);
                }
            }
            return reply != null ? reply : error(400, "METHOD_UNKNOWN");
        } catch (Fail f) {
            return error(f.code, f.text);
        } catch (RuntimeException e) {
            return error(400, "INPUT_REQUEST_INVALID");
        }
    }

    // ---------------------------------------------------------------- server side API (runs, tests)

    /** Registers an account (or finds the one with this phone) and returns its user id. */
    public synchronized int register(String phone, String firstName, String lastName) {
        Model.Account a = byPhone(phone);
        if (a != null) {
            return a.id;
        }
        a = new Model.Account();
        a.id = nextUserId++;
        a.phone = phone;
        a.firstName = firstName == null ? "" : firstName;
        a.lastName = lastName == null ? "" : lastName;
        a.username = "pop" + a.id;
        a.accessHash = random.nextLong() | 1L;
        accounts.put(a.id, a);
        int start = Integer.parseInt(System.getProperty("backend.startPoints", "1000")) * 100;
        if (start > 0) {
            a.points = start;
            pointsService.book(a, 1, "Welcome points", start, 0, 0, 0, 0);
        }
        return a.id;
    }

    /** The last SMS code sent to this phone (as the phone would receive it), or null. */
    public synchronized String lastSmsCode(String phone) {
        Model.Account a = byPhone(phone);
        return a == null ? null : a.smsCode;
    }

    /** Creates a group whose creator is the first member; returns the chat id. */
    public synchronized int createGroup(String title, int... memberIds) {
        Model.Group g = new Model.Group();
        g.id = nextGroupId++;
        g.title = title;
        g.date = now();
        for (int id : memberIds) {
            if (accounts.containsKey(id) && !g.members.contains(id)) {
                g.members.add(id);
            }
        }
        g.creator = g.members.isEmpty() ? 0 : g.members.get(0);
        groups.put(g.id, g);
        for (int id : g.members) {
            push(id, new ArrayList<byte[]>(), new ArrayList<Model.Account>(), groupList(g));
        }
        return g.id;
    }

    /** Sets (or with null removes) where this user's pushes go. */
    public synchronized void setPushTarget(int userId, PushTarget target) {
        if (target == null) {
            pushTargets.remove(userId);
        } else {
            pushTargets.put(userId, target);
        }
    }

    /** Pushes a server notice to the user (update by JSON, event 102: the app shows it in a dialog). */
    public synchronized void pushNotice(int userId, String text) {
        push(userId, byJson(TLRPCNew.TL_UpdateByJson.SHOW_DIALOG_TIPS, text));
    }

    /** A user's profile photo with its sizes, or null (runs, tests). */
    public synchronized TLRPC.Photo profilePhoto(int userId) {
        Model.Account a = accounts.get(userId);
        return a == null ? null : a.photo;
    }

    /** The bytes of a user's profile picture as uploaded, or null (runs, tests). */
    public synchronized byte[] profilePicture(int userId) {
        Model.Account a = accounts.get(userId);
        return a == null ? null : a.photoBytes;
    }

    /** Current points balance of a user in hundredths (runs, tests). */
    public synchronized long pointsOf(int userId) {
        Model.Account a = accounts.get(userId);
        return a == null ? 0 : a.points;
    }

    /** Until when (seconds, 0 = not muted) this user muted the dialog (user id, or -chat id) on the server. */
    public synchronized int muteUntil(int userId, long dialogId) {
        Model.Account a = accounts.get(userId);
        Integer until = a == null ? null : a.muteUntil.get(dialogId);
        return until == null ? 0 : until;
    }

    /** Bans (or unbans) an account, as an operator would; user info reports it. */
    public synchronized void setBanned(int userId, boolean banned) {
        account(userId).banned = banned;
    }

    /** The reasons (spam, violence, pornography, child_abuse, other: text) others gave reporting this user. */
    public synchronized List<String> reportsAbout(int userId) {
        List<String> r = new ArrayList<>();
        for (Model.Report report : reports) {
            if (report.peer == userId) {
                r.add(report.reason);
            }
        }
        return r;
    }

    /** How many messages of the dialog (user id, or -chat id) this user has not read on the server. */
    public synchronized int unreadCount(int userId, long dialogId) {
        return chatService.unread(userId, dialogId);
    }

    /** Moves the server clock (seconds), e.g. to let red packets expire in tests. */
    public synchronized void addTime(int seconds) {
        timeOffset += seconds;
    }

    // ---------------------------------------------------------------- helpers for the services

    int now() {
        return (int) (System.currentTimeMillis() / 1000) + timeOffset;
    }

    /** A session of the user acted: online for a while, or (online false) offline from now. */
    void seen(Model.Account a, boolean online) {
        a.lastSeen = now();
        a.onlineUntil = online ? a.lastSeen + ONLINE_SECONDS : 0;
    }

    Model.Account byPhone(String phone) {
        if (phone == null) {
            return null;
        }
        String p = phone.replaceAll("[^0-9]", "");
        for (Model.Account a : accounts.values()) {
            if (a.phone.replaceAll("[^0-9]", "").equals(p) && !p.isEmpty()) {
                return a;
            }
        }
        return null;
    }

    Model.Account account(int id) {
        Model.Account a = accounts.get(id);
        if (a == null) {
            throw new Fail(400, "USER_ID_INVALID");
        }
        return a;
    }

    boolean areFriends(int a, int b) {
        Model.Account x = accounts.get(a);
        return x != null && x.contacts.contains(b);
    }

    static String name(Model.Account a) {
        String n = (a.firstName + " " + a.lastName).trim();
        return n.isEmpty() ? a.username : n;
    }

    /** The account as {@code viewerId} sees it. */
    TLRPC.User user(Model.Account a, int viewerId) {
        TLRPC.TL_user u = new TLRPC.TL_user();
        u.id = a.id;
        u.self = a.id == viewerId;
        u.contact = areFriends(viewerId, a.id);
        u.mutual_contact = u.contact && areFriends(a.id, viewerId);
        u.access_hash = a.accessHash;
        Model.Account viewer = accounts.get(viewerId);
        String[] given = viewer == null || !u.contact ? null : viewer.names.get(a.id);
        u.first_name = given != null ? given[0] : a.firstName;
        u.last_name = given != null ? given[1] : a.lastName;
        u.username = a.username;
        if (u.self || u.contact) {
            u.phone = a.phone;
        }
        if (a.photo instanceof TLRPC.TL_photo && a.photo.sizes.size() >= 2) {
            TLRPC.TL_userProfilePhoto p = new TLRPC.TL_userProfilePhoto();
            p.photo_id = a.photo.id;
            p.photo_small = a.photo.sizes.get(0).location;
            p.photo_big = a.photo.sizes.get(1).location;
            p.dc_id = 1;
            u.photo = p;
        }
        u.bot_inline_geo = a.justPassword;
        if (a.lastSeen != 0) {
            boolean online = a.onlineUntil > now();
            u.status = online ? new TLRPC.TL_userStatusOnline() : new TLRPC.TL_userStatusOffline();
            u.status.expires = online ? a.onlineUntil : a.lastSeen;
        }
        return u;
    }

    ArrayList<TLRPC.User> users(Collection<Model.Account> list, int viewerId) {
        ArrayList<TLRPC.User> r = new ArrayList<>();
        for (Model.Account a : list) {
            r.add(user(a, viewerId));
        }
        return r;
    }

    TLRPC.Chat chat(Model.Group g, int viewerId) {
        TLRPC.TL_chat c = new TLRPC.TL_chat();
        c.id = g.id;
        c.title = g.title;
        c.photo = new TLRPC.TL_chatPhotoEmpty();
        c.participants_count = g.members.size();
        c.date = g.date;
        c.creator = g.creator == viewerId;
        c.left = !g.members.contains(viewerId);
        return c;
    }

    List<Model.Group> groupList(Model.Group g) {
        List<Model.Group> l = new ArrayList<>();
        l.add(g);
        return l;
    }

    // ---------------------------------------------------------------- replies

    static byte[] bytes(TLObject o) {
        SerializedData out = new SerializedData();
        o.serializeToStream(out);
        return out.toByteArray();
    }

    static byte[] error(int code, String text) {
        TLRPC.TL_error e = new TLRPC.TL_error();
        e.code = code;
        e.text = text;
        return bytes(e);
    }

    /** TL_Json reply: any constructor + the JSON string. */
    static byte[] json(Object o) {
        SerializedData out = new SerializedData();
        out.writeInt32(JSON_REPLY);
        out.writeString(o instanceof String ? (String) o : JSON.toJSONString(o));
        return out.toByteArray();
    }

    /** TL_IntResult reply: any constructor + the int32 state. */
    static byte[] intResult(int state) {
        SerializedData out = new SerializedData();
        out.writeInt32(INT_REPLY);
        out.writeInt32(state);
        return out.toByteArray();
    }

    static byte[] constructorOnly(int c) {
        SerializedData out = new SerializedData();
        out.writeInt32(c);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- updates / pushes

    static byte[] smallRed(int type, boolean show) {
        SerializedData out = new SerializedData();
        out.writeInt32(UPDATE_SMALL_RED);
        out.writeString("{\"type\":" + type + ",\"show\":" + show + "}");
        return out.toByteArray();
    }

    static byte[] friendsChanged() {
        return constructorOnly(UPDATE_FRIENDS);
    }

    static byte[] byJson(int eventId, String data) {
        SerializedData out = new SerializedData();
        out.writeInt32(UPDATE_BY_JSON);
        out.writeInt32(eventId);
        out.writeString(data);
        return out.toByteArray();
    }

    /** A TL_updates (updates, users, chats, date, seq) as {@code viewerId} sees it. */
    byte[] updates(int viewerId, List<byte[]> updates, Collection<Model.Account> users, Collection<Model.Group> chats) {
        SerializedData out = new SerializedData();
        out.writeInt32(TLRPC.TL_updates.constructor);
        out.writeInt32(VECTOR);
        out.writeInt32(updates.size());
        for (byte[] u : updates) {
            out.writeBytes(u);
        }
        out.writeInt32(VECTOR);
        out.writeInt32(users.size());
        for (Model.Account a : users) {
            user(a, viewerId).serializeToStream(out);
        }
        out.writeInt32(VECTOR);
        out.writeInt32(chats.size());
        for (Model.Group g : chats) {
            chat(g, viewerId).serializeToStream(out);
        }
        out.writeInt32(now());
        out.writeInt32(0);
        return out.toByteArray();
    }

    /** Sends a TL_updates to the user's push target (if any), asynchronously. */
    void push(int userId, List<byte[]> updates, Collection<Model.Account> users, Collection<Model.Group> chats) {
        final PushTarget t = pushTargets.get(userId);
        if (t == null) {
            return;
        }
        final byte[] data = updates(userId, updates, users, chats);
        pushExecutor.execute(() -> t.onPush(data));
    }

    void push(int userId, byte[] update) {
        List<byte[]> l = new ArrayList<>();
        l.add(update);
        push(userId, l, new ArrayList<Model.Account>(), new ArrayList<Model.Group>());
    }
}
