/**
 * Stands in for the messenger's server (its data): the in-memory records the Backend keeps:
 * accounts, login tokens, friend applications, groups, messages, red packets, the points ledger
 * and reports.
 */
package org.telegram.backend;

import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Model {

    private Model() {
    }

    /** A registered user. Points are kept in hundredths (1 point = 100), as the app shows them. */
    static final class Account {
        int id;
        String phone;
        String firstName;
        String lastName;
        String username;
        long accessHash;
        int gender;
        String birthday;
        int country;
        String bio = "";
        TLRPC.Photo photo;
        /** The profile photo's picture as uploaded; file parts being uploaded by file id and part number. */
        byte[] photoBytes;
        final Map<Long, Map<Integer, byte[]>> uploads = new HashMap<>();
        long points;
        String payPassword;
        boolean justPassword;
        final Set<Integer> contacts = new LinkedHashSet<>();
        final Set<Integer> blocked = new LinkedHashSet<>();
        /** Muted dialogs (user id, or -chat id) and until when (seconds). */
        final Map<Long, Integer> muteUntil = new HashMap<>();
        /** The names this user gave its contacts (first, last) by user id. */
        final Map<Integer, String[]> names = new HashMap<>();
        String smsCode;
        int smsCodeDate;
        /** Set by an operator (server side); user info reports it. */
        boolean banned;
        /** When a session of this user last acted, and until when it counts as online (0: went offline). */
        int lastSeen;
        int onlineUntil;
    }

    /** A report of a peer (a user, or -chat id): the reason's name, "other" with the text given. */
    static final class Report {
        long peer;
        String reason;
    }

    /** A login token a device of the account asked for; another device of the account accepts it once before expires. */
    static final class LoginToken {
        int userId;
        String device;
        int created;
        int expires;
        boolean used;
    }

    /** A friend application from {@code from} to {@code to}; state 0 waiting, 1 ignored, 2 passed. */
    static final class Apply {
        int from;
        int to;
        String text;
        int source;
        int state;
        int date;
        String replyText;
        int replyDate;
    }

    /** A group: members in joining order; {@code canViewMember} 1 = members may see each other. */
    static final class Group {
        int id;
        String title;
        int creator;
        int date;
        int canViewMember = 1;
        final List<Integer> members = new ArrayList<>();
    }

    /** A red packet ("envelope"): shares are drawn in order; points in hundredths. */
    static final class Envelope {
        long eid;
        long accessHash;
        int fromUid;
        int type;
        int totalCount;
        int totalPoints;
        int createdAt;
        int expiredAt;
        int lastPickedAt;
        int backPoints;
        String msg;
        boolean isGroup;
        int peerId;
        final List<Integer> shares = new ArrayList<>();
        final List<int[]> grabs = new ArrayList<>(); // {user_id, time, points}

        int remainCount() {
            return totalCount - grabs.size();
        }

        int remainPoints() {
            int s = 0;
            for (int[] g : grabs) {
                s += g[2];
            }
            return totalPoints - s - backPoints;
        }
    }

    /**
     * One points change. kind: 1 income, -1 expense, 2 red packet received, -2 red packet sent,
     * 3 red packet refund.
     */
    static final class Ledger {
        long id;
        int userId;
        int kind;
        String reason;
        int change;
        int end;
        int date;
        long eid;
        int peerUid;
        int packetType;
        int count;
    }
}
