/**
 * Stands in for the messenger's server (points and red packets): pay password (check / set /
 * update / reset with an SMS code), SMS codes, the points ledger and its history by type and
 * year, rank lists, red packets (send, open, state, detail) and the user info 2 JSON.
 * Points are in hundredths (the app shows value / 100).
 */
package org.telegram.backend;

import com.alibaba.fastjson.JSONObject;

import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.tgnet.SerializedData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Answers the points requests of a signed-in account. custom matches the leading constructor c
 * against the pay password, SMS code, history, rank and red packet state requests, reads their
 * fields from in, in order, and returns the serialized reply, or null when c is none of these.
 * Accounts, ledger, envelopes, clock, random source and id counters all live on the shared Backend
 * b, and every method reads and changes that state in place. book records each points change made
 * here, which history, rank and userInfo2 later read back. Any envelope lookup first runs expire,
 * so refunds happen lazily.
 */
final class PointsService {

    static final int STATE_GRABBED = -605442313;
    static final int STATE_EXPIRED = 611143310;
    static final int STATE_NONE_LEFT = 209809690;
    static final int STATE_OPEN = 0x0e0e0e0e;
    private static final int ITEM = 0x5b2a6e10;
    /** Leading constructor of the history / rank / detail replies (read off before readParams). */
    private static final int RESULT = 0x3d8b5a2c;
    private static final int SMS_COUNTDOWN = 60;
    private static final int SMS_VALID = 600;
    private static final int ENVELOPE_LIFE = 24 * 3600;

    private final Backend b;

    PointsService(Backend b) {
        this.b = b;
    }

    byte[] custom(Model.Account me, int c, SerializedData in) {
        if (c == TLRPCNew.TL_CheckPassword.constructor) {
            in.readInt32(true);
            String pwd = in.readString(true);
            in.readString(true);
            if (me.payPassword == null) {
                return Backend.intResult(1);
            }
            return Backend.intResult(me.payPassword.equals(pwd) ? 0 : 2);
        }
        if (c == TLRPCNew.TL_SetPassword.constructor) {
            in.readInt32(true);
            String code = in.readString(true);
            String oldPwd = in.readString(true);
            String pwd = in.readString(true);
            in.readString(true);
            return Backend.intResult(setPassword(me, code, oldPwd, pwd));
        }
        if (c == TLRPCNew.TL_SendReSetPasswordWithPhoneCode.constructor) {
            me.smsCode = String.valueOf(100000 + b.random.nextInt(900000));
            me.smsCodeDate = b.now();
            return Backend.intResult(SMS_COUNTDOWN);
        }
        if (c == TLRPCNew.TL_CheckReSetPasswordWithPhoneCode.constructor) {
            in.readInt32(true);
            return Backend.intResult(codeOk(me, in.readString(true)) ? 0 : 1);
        }
        if (c == TLRPCNew.TL_GetJFHistory.constructor) {
            return history(me, in.readInt32(true), in.readInt32(true), in.readInt32(true), in.readInt32(true));
        }
        if (c == TLRPCNew.TL_GetJFRankList.constructor) {
            return rank(me, in.readInt32(true), in.readInt32(true), in.readInt32(true));
        }
        if (c == TLRPCNew.TL_GetRedGetedInfo.constructor) {
            return detail(envelope(in.readInt64(true), in.readInt64(true)));
        }
        if (c == TLRPCNew.TL_GetRedState.constructor) {
            Model.Envelope e = envelope(in.readInt64(true), in.readInt64(true));
            if (grabbed(e, me.id)) {
                return Backend.constructorOnly(STATE_GRABBED);
            }
            if (b.now() >= e.expiredAt) {
                return Backend.constructorOnly(STATE_EXPIRED);
            }
            return Backend.constructorOnly(e.remainCount() == 0 ? STATE_NONE_LEFT : STATE_OPEN);
        }
        return null;
    }

    // ---------------------------------------------------------------- pay password

    private boolean codeOk(Model.Account me, String code) {
        return me.smsCode != null && me.smsCode.equals(code) && b.now() - me.smsCodeDate <= SMS_VALID;
    }

    /** 0 done, 1 invalid, 2 wrong code / old password, 3 already set (use update or reset). */
    private int setPassword(Model.Account me, String code, String oldPwd, String pwd) {
        if (pwd == null || pwd.isEmpty()) {
            return 1;
        }
        if (code != null && !code.isEmpty()) {
            if (!codeOk(me, code)) {
                return 2;
            }
            me.smsCode = null;
        } else if (oldPwd != null && !oldPwd.isEmpty()) {
            if (me.payPassword == null || !me.payPassword.equals(oldPwd)) {
                return 2;
            }
        } else if (me.payPassword != null) {
            return 3;
        }
        me.payPassword = pwd;
        return 0;
    }

    // ---------------------------------------------------------------- ledger, history, rank

    void book(Model.Account a, int kind, String reason, int change, long eid, int peerUid, int packetType, int count) {
        Model.Ledger l = new Model.Ledger();
        l.id = b.nextLedgerId++;
        l.userId = a.id;
        l.kind = kind;
        l.reason = reason;
        l.change = change;
        l.end = (int) a.points;
        l.date = b.now();
        l.eid = eid;
        l.peerUid = peerUid;
        l.packetType = packetType;
        l.count = count;
        b.ledger.add(l);
    }

    private static int year(int date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date * 1000L);
        return c.get(Calendar.YEAR);
    }

    private static boolean matches(Model.Ledger l, int type, int year) {
        if (year > 0 && year(l.date) != year) {
            return false;
        }
        switch (type) {
            case 0:
                return true;
            case 1:
                return l.change > 0;
            case -1:
                return l.change < 0;
            default:
                return l.kind == type;
        }
    }

    /** TL_JFHistoryInfo: vector of items (newest first), then count of all matches and their sum. */
    private byte[] history(Model.Account me, int type, int offset, int limit, int year) {
        List<Model.Ledger> all = new ArrayList<>();
        for (int i = b.ledger.size() - 1; i >= 0; i--) {
            Model.Ledger l = b.ledger.get(i);
            if (l.userId == me.id && matches(l, type, year)) {
                all.add(l);
            }
        }
        long sum = 0;
        for (Model.Ledger l : all) {
            sum += Math.abs(l.change);
        }
        List<Model.Ledger> page = all.subList(Math.min(Math.max(offset, 0), all.size()),
                Math.min(Math.max(offset, 0) + Math.max(limit, 0), all.size()));
        SerializedData out = new SerializedData();
        out.writeInt32(RESULT);
        out.writeInt32(Backend.VECTOR);
        out.writeInt32(page.size());
        for (Model.Ledger l : page) {
            out.writeInt32(ITEM);
            out.writeInt64(l.id);
            out.writeInt32(l.kind);
            out.writeString(l.reason);
            out.writeInt32(l.change);
            out.writeInt32(l.end);
            out.writeInt32(l.date);
            out.writeInt64(l.eid);
            out.writeInt32(l.peerUid);
            out.writeInt32(l.packetType);
            out.writeInt32(l.count);
            out.writeInt32(0);
        }
        out.writeInt32(all.size());
        out.writeInt64(sum);
        return out.toByteArray();
    }

    /** TL_JFRankInfo: type 1 everyone, 2 me and my friends; ranks from {@code fromRank} (1-based). */
    private byte[] rank(Model.Account me, int type, int fromRank, int count) {
        List<Model.Account> list = new ArrayList<>();
        for (Model.Account a : b.accounts.values()) {
            if (type != 2 || a == me || me.contacts.contains(a.id)) {
                list.add(a);
            }
        }
        list.sort((x, y) -> x.points != y.points ? Long.compare(y.points, x.points) : Integer.compare(x.id, y.id));
        int start = Math.max(fromRank, 1) - 1;
        int end = Math.min(list.size(), start + Math.max(count, 0));
        SerializedData out = new SerializedData();
        out.writeInt32(RESULT);
        out.writeInt32(Backend.VECTOR);
        out.writeInt32(Math.max(0, end - start));
        for (int i = start; i < end; i++) {
            Model.Account a = list.get(i);
            JSONObject j = new JSONObject();
            j.put("display_name", Backend.name(a));
            out.writeInt32(ITEM);
            out.writeInt32(i + 1);
            out.writeInt32(a.id);
            out.writeInt32((int) a.points);
            out.writeString(j.toJSONString());
        }
        out.writeInt32(list.indexOf(me) + 1);
        out.writeInt32((int) me.points);
        return out.toByteArray();
    }

    /** The UserInfo2Bean JSON; points and totals only for oneself. */
    JSONObject userInfo2(Model.Account a, boolean self) {
        JSONObject o = new JSONObject();
        o.put("self", self);
        o.put("uid", a.id);
        o.put("gender", a.gender);
        o.put("bd", a.birthday);
        o.put("cc", a.country);
        if (self) {
            int tgp = 0, tgc = 0, tsp = 0, tsc = 0;
            for (Model.Ledger l : b.ledger) {
                if (l.userId == a.id && l.kind == 2) {
                    tgp += l.change;
                    tgc++;
                } else if (l.userId == a.id && l.kind == -2) {
                    tsp -= l.change;
                    tsc++;
                }
            }
            o.put("pts", (int) a.points);
            o.put("tgp", tgp);
            o.put("tgc", tgc);
            o.put("tsp", tsp);
            o.put("tsc", tsc);
            o.put("red_tip_count", 0);
            o.put("hasloginp", false);
            o.put("haspayp", a.payPassword != null);
            o.put("ivc", a.username);
        }
        return o;
    }

    // ---------------------------------------------------------------- red packets

    private Model.Envelope envelope(long eid, long accessHash) {
        Model.Envelope e = b.envelopes.get(eid);
        if (e == null) {
            throw new Backend.Fail(400, "ERR_ENVELOPE_NOT_EXIST");
        }
        if (e.accessHash != accessHash) {
            throw new Backend.Fail(400, "ERR_ENVELOPE_ACCESS_HASH");
        }
        expire(e);
        return e;
    }

    /** After the packet's life, the rest goes back to the sender once. */
    private void expire(Model.Envelope e) {
        int rest = e.remainPoints();
        if (b.now() >= e.expiredAt && rest > 0 && e.backPoints == 0) {
            e.backPoints = rest;
            Model.Account from = b.accounts.get(e.fromUid);
            from.points += rest;
            book(from, 3, "Red packet refund", rest, e.eid, 0, e.type, e.totalCount);
        }
    }

    private static boolean grabbed(Model.Envelope e, int userId) {
        for (int[] g : e.grabs) {
            if (g[0] == userId) {
                return true;
            }
        }
        return false;
    }

    /** sendRp: checks data, pay password and balance; returns the envelope data for the entity. */
    JSONObject sendRp(Model.Account me, boolean isGroup, int peerId, JSONObject data) {
        int type = data.getIntValue("type");
        int total = data.getIntValue("total");
        int count = data.getIntValue("count");
        if ((type != 0 && type != 1) || count < 1 || count > 100 || total < count) {
            throw new Backend.Fail(400, "ERR_ENVELOPE_INVALID_DATA");
        }
        if (me.payPassword == null) {
            throw new Backend.Fail(400, "ERR_PASSWD_NOT_SET");
        }
        if (!me.payPassword.equals(data.getString("passwd"))) {
            throw new Backend.Fail(400, "ERR_PASSWD_INVALID");
        }
        if (me.points < total) {
            throw new Backend.Fail(400, "ERR_POINTS_NOT_ENOUGH");
        }
        Model.Envelope e = new Model.Envelope();
        e.eid = b.nextEnvelopeId++;
        e.accessHash = b.random.nextLong() | 1L;
        e.fromUid = me.id;
        e.type = type;
        e.totalCount = count;
        e.totalPoints = total;
        e.createdAt = b.now();
        e.expiredAt = e.createdAt + ENVELOPE_LIFE;
        e.msg = data.getString("msg");
        e.isGroup = isGroup;
        e.peerId = peerId;
        int left = total;
        for (int i = 0; i < count; i++) {
            int share;
            if (i == count - 1) {
                share = left;
            } else if (type == 0) {
                share = total / count;
            } else {
                int max = left - (count - 1 - i);
                int upper = Math.min(max, 2 * left / (count - i));
                share = 1 + b.random.nextInt(Math.max(1, upper));
            }
            e.shares.add(share);
            left -= share;
        }
        b.envelopes.put(e.eid, e);
        me.points -= total;
        book(me, -2, "Sent red packet", -total, e.eid, isGroup ? 0 : peerId, type, count);
        JSONObject o = base(e);
        o.put("random_id", data.getLongValue("random_id"));
        return o;
    }

    /** openRp: grabs the next share for {@code me}, or fails with ERR_ENVELOPE_*. */
    JSONObject openRp(Model.Account me, boolean isGroup, int peerId, JSONObject data) {
        if (data == null || !data.containsKey("eid") || !data.containsKey("access_hash")) {
            throw new Backend.Fail(400, "ERR_ENVELOPE_INVALID_DATA");
        }
        Model.Envelope e = envelope(data.getLongValue("eid"), data.getLongValue("access_hash"));
        boolean sameDialog = isGroup ? e.peerId == peerId
                : (me.id == e.fromUid && peerId == e.peerId) || (me.id == e.peerId && peerId == e.fromUid);
        if (e.isGroup != isGroup || !sameDialog) {
            throw new Backend.Fail(400, "ERR_ENVELOPE_INVALID_DATA");
        }
        if (!isGroup && me.id == e.fromUid) {
            throw new Backend.Fail(400, "ERR_ENVELOPE_TYPE");
        }
        if (grabbed(e, me.id)) {
            throw new Backend.Fail(400, "ERR_ENVELOPE_ALREADY_GRABED");
        }
        if (b.now() >= e.expiredAt) {
            throw new Backend.Fail(400, "ERR_ENVELOPE_EXPIRED");
        }
        if (e.remainCount() == 0) {
            throw new Backend.Fail(400, "ERR_ENVELOPE_GRAB_DONE");
        }
        int points = e.shares.get(e.grabs.size());
        e.grabs.add(new int[]{me.id, b.now(), points});
        e.lastPickedAt = b.now();
        me.points += points;
        book(me, 2, "Received red packet", points, e.eid, e.fromUid, e.type, e.totalCount);
        JSONObject o = base(e);
        o.put("grab_uid", me.id);
        o.put("points", points);
        o.put("is_last", e.remainCount() == 0 ? 1 : 0);
        o.put("random_id", data.getLongValue("random_id"));
        return o;
    }

    private static JSONObject base(Model.Envelope e) {
        JSONObject o = new JSONObject();
        o.put("eid", e.eid);
        o.put("access_hash", e.accessHash);
        o.put("from_uid", e.fromUid);
        o.put("type", e.type);
        o.put("total", e.totalPoints);
        o.put("count", e.totalCount);
        o.put("msg", e.msg);
        return o;
    }

    /** TL_RedGetedInfo: the scalars, then the vector of grabs (is_best once all are taken). */
    private byte[] detail(Model.Envelope e) {
        int best = -1;
        if (e.remainCount() == 0 && e.type == 1) {
            for (int i = 0; i < e.grabs.size(); i++) {
                if (best < 0 || e.grabs.get(i)[2] > e.grabs.get(best)[2]) {
                    best = i;
                }
            }
        }
        SerializedData out = new SerializedData();
        out.writeInt32(RESULT);
        out.writeInt64(e.eid);
        out.writeInt64(e.accessHash);
        out.writeInt32(e.fromUid);
        out.writeInt32(e.type);
        out.writeInt32(e.totalCount);
        out.writeInt32(e.totalPoints);
        out.writeInt32(e.remainCount());
        out.writeInt32(e.remainPoints());
        out.writeInt32(e.createdAt);
        out.writeInt32(e.lastPickedAt);
        out.writeInt32(e.backPoints);
        out.writeInt32(e.expiredAt);
        out.writeInt32(Backend.VECTOR);
        out.writeInt32(e.grabs.size());
        for (int i = 0; i < e.grabs.size(); i++) {
            int[] g = e.grabs.get(i);
            out.writeInt32(ITEM);
            out.writeInt32(g[0]);
            out.writeInt32(g[1]);
            out.writeInt32(g[2]);
            out.writeInt32(i == best ? 1 : 0);
        }
        return out.toByteArray();
    }
}
