/*
 * Defines extra TL request and reply objects, plus alternate wire layouts for standard update,
 * chat invite, authorization and phone-call types, all written and read through
 * AbstractSerializedData. Requests either write their fields directly or extend TL_Json_Base.
 * TL_Json_Base writes the constructor id, then the subclass's binary fields from writeOther, then
 * the accumulated JSONObject as one string unless writeJson returns false. Each request's
 * deserializeResponse picks the reply type: TL_Json_Base gives a raw TL_Json string,
 * TL_Json_BaseInt gives a TL_IntResult, and a few requests name their own structure. The static
 * factories getUpdateOld and getPhoneCallOld map a constructor id to an empty instance, and the
 * caller must then run readParams on it.
 */
package org.telegram.newchange.tgnet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AccountInstance;
import org.telegram.tgnet.AbstractSerializedData;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.TLRPC.TL_chatInvite;
import org.telegram.tgnet.TLRPC.TL_updateDialogPinned;
import org.telegram.tgnet.TLRPC.TL_updateLangPackTooLong;
import org.telegram.tgnet.TLRPC.TL_updatePinnedDialogs;
import org.telegram.tgnet.TLRPC.TL_updateReadChannelInbox;
import org.telegram.tgnet.TLRPC.TL_updateReadHistoryInbox;

public class TLRPCNew {

    /**
     * Only allocates the object; no bytes are consumed here, so the caller must call readParams on
     * the result to read the body. An id not listed in the switch leaves result null, so callers
     * must check for null before reading.
     */
    public static TLRPC.Update getUpdateOld(int constructor) {
        TLRPC.Update result = null;
        switch (constructor) {
            case 1499300728:
                result = new TL_UpdateSmallRed();
                break;
            case 1502950114:
                result = new TL_UpdateFriends();
                break;
            case 193061042:
                result = new TL_UpdateByJson();
                break;
            case -1721631396:
                result = new TL_updateReadHistoryInboxOld();
                break;
            case 281165899:
                result = new TL_updateLangPackTooLongOld();
                break;
            case -657787251:
                result = new TL_updatePinnedDialogsOld();
                break;
            case 1108669311:
                result = new TL_updateReadChannelInboxOld();
                break;
            case -686710068:
                result = new TL_updateDialogPinnedOld();
                break;
        }
        return result;
    }

    /**
     * Same contract as getUpdateOld: it returns an unread instance for the three listed ids and
     * null for any other id, so the caller runs readParams and handles the null case itself.
     */
    public static TLRPC.PhoneCall getPhoneCallOld(int constructor) {
        switch (constructor) {
            case -2089411356:
                return new TL_phoneCallRequestedOld();
            case -1660057:
                return new TL_phoneCallOld();
            case 1828732223:
                return new TL_phoneCallAcceptedOld();
        }
        return null;
    }

    /**
     * Generic JSON request. After the constructor it writes api_name as the only binary field,
     * then the JSON string of the supplied object. Since jsonOk replaces a null json with an empty
     * object, passing null still sends the string {}.
     */
    public static class TL_NewApiObject extends TL_Json_Base {
        public final static int CHANGE_GROUP_MEMBER_PRIVATE = 100;
        public final static int GET_GROUP_MEMBER_PRIVATE = 101;
        public final static int GROUP_DELETE_CHAT = 102;
        public final static int SECRET_MESSAGES_CLEAR = 111;
        public final static int SECRET_MESSAGES_DELETE = 110;

        public static int constructor = 468817387;
        int api_name;

        /**
         * The caller's object replaces the empty JSONObject made by TL_Json_Base's constructor.
         * Later put calls on this request therefore write into the caller's object, and the caller
         * sees those changes.
         */
        public TL_NewApiObject(int api_name, JSONObject jsonObject) {
            this.api_name = api_name;
            this.json = jsonObject;
        }

        @Override
        public void writeOther(AbstractSerializedData stream) {
            stream.writeInt32(api_name);
        }

        @Override
        public int getConstructor() {
            return constructor;
        }
    }

    /**
     * Binary-only request, because writeJson returns false: after the constructor come the user
     * constructor id and the user id, as two ints. The reply is read by the inherited
     * deserializeResponse as a raw TL_Json string.
     */
    public static class TL_GetUserInfo2 extends TL_Json_Base {

        public static int constructor = -170757502;
        public int id;
        public int userconstructor;

        public TL_GetUserInfo2(int userconstructor, int id) {
            this.userconstructor = userconstructor;
            this.id = id;
        }

        /**
         * Targets the signed-in account. The client user id is read from the AccountInstance once,
         * when the request is built, not at send time. It is paired with the inputUserSelf
         * constructor id so that writeOther sends the same shape as the two-argument constructor.
         */
        public TL_GetUserInfo2() {
            this.id = AccountInstance.getInstance().getUserConfig().getClientUserId();
            this.userconstructor = TLRPC.TL_inputUserSelf.constructor;
        }

        @Override
        public void writeOther(AbstractSerializedData stream) {
            stream.writeInt32(userconstructor);
            stream.writeInt32(id);
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public boolean writeJson() {
            return false;
        }
    }

    /**
     * One entry of the history list, only read here. There is no serializeToStream override, so
     * this type is filled from the stream and never written by this code.
     */
    public static class TL_JFHistoryList extends TLObject {
        public long id;
        public int type;
        public String reason;
        public int change_points;
        public int end_points;
        public int created_at;
        public long long1;
        public int int1;
        public int int2;
        public int int3;
        public int int4;

        /**
         * The constructor argument is not checked. The enclosing vector loop has already consumed
         * the element's id word before this call, and each call returns a new object, never null.
         */
        public static TL_JFHistoryList TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            TL_JFHistoryList result = new TL_JFHistoryList();
            result.readParams(stream, exception);
            return result;
        }

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // These lines follow the wire order: 8-byte id, int type, string reason, three ints,
            // an 8-byte long1, then four ints. Moving or removing any line shifts every later read
            // onto the wrong bytes.
            id = stream.readInt64(exception);
            type = stream.readInt32(exception);
            reason = stream.readString(exception);
            change_points = stream.readInt32(exception);
            end_points = stream.readInt32(exception);
            created_at = stream.readInt32(exception);
            long1 = stream.readInt64(exception);
            int1 = stream.readInt32(exception);
            int2 = stream.readInt32(exception);
            int3 = stream.readInt32(exception);
            int4 = stream.readInt32(exception);
        }


    }

    /**
     * Reply to TL_GetJFHistory: a vector of history entries followed by two totals, counts as an
     * int and points as an 8-byte value.
     */
    public static class TL_JFHistoryInfo extends TLObject {
        public List<TL_JFHistoryList> list = new ArrayList<>();
        public int counts;
        public long points;

        public static TLObject TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            TL_JFHistoryInfo result = new TL_JFHistoryInfo();
            result.readParams(stream, exception);
            return result;
        }

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // The list must open with the Vector marker. If it does not and exception is false,
            // parsing stops here with list empty and counts and points left at 0.
            int magic = stream.readInt32(exception);
            if (magic != 0x1cb5c415) {
                if (exception) {
                    throw new RuntimeException(String.format("wrong Vector magic, got %x", magic));
                }
                return;
            }
            // Each element begins with its own 4-byte constructor id, read inline and passed
            // along. count is taken as sent; a count of 0 leaves list empty and moves straight to
            // the totals.
            int count = stream.readInt32(exception);
            for (int a = 0; a < count; a++) {
                TL_JFHistoryList object = TL_JFHistoryList.TLdeserialize(stream, stream.readInt32(exception), exception);
                if (object == null) {
                    return;
                }
                list.add(object);
            }
            // The totals come after the vector, so they are reached only when the marker matched
            // and every element was read. The early returns above leave them at 0.
            counts = stream.readInt32(exception);
            points = stream.readInt64(exception);
        }

    }

    /**
     * Request for a page of history. It writes the constructor, then type, offset, limit and year
     * as four ints in that order. The reply is always parsed as TL_JFHistoryInfo, whatever
     * constructor id arrives.
     */
    public static class TL_GetJFHistory extends TLObject {
        public static int constructor = 0x7e44b70b;

        public int type;
        public int offset;
        public int limit;
        public int year;

        public TL_GetJFHistory(int type, int offset, int limit, int year) {
            this.type = type;
            this.offset = offset;
            this.limit = limit;
            this.year = year;
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(type);
            stream.writeInt32(offset);
            stream.writeInt32(limit);
            stream.writeInt32(year);
        }

        @Override
        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return TL_JFHistoryInfo.TLdeserialize(stream, constructor, exception);
        }
    }

    /**
     * One rank row, read-only. It holds four values read by position, with json_content kept as an
     * unparsed string.
     */
    public static class TL_JFRankList extends TLObject {
        public int user_id;
        public int rank;
        public int points;
        public String json_content;

        public static TL_JFRankList TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            TL_JFRankList result = new TL_JFRankList();
            result.readParams(stream, exception);
            return result;
        }

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // rank is read before user_id, the reverse of the field declarations. The wire order
            // is what counts, so keep these reads in this sequence.
            rank = stream.readInt32(exception);
            user_id = stream.readInt32(exception);
            points = stream.readInt32(exception);
            json_content = stream.readString(exception);
        }


    }

    /**
     * Reply to TL_GetJFRankList: a vector of rank rows followed by the caller's own my_rank and
     * my_point.
     */
    public static class TL_JFRankInfo extends TLObject {
        public List<TL_JFRankList> list = new ArrayList<>();
        public int my_rank;
        public int my_point;

        public static TLObject TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            TL_JFRankInfo result = new TL_JFRankInfo();
            result.readParams(stream, exception);
            return result;
        }

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // Same vector handling as TL_JFHistoryInfo. A wrong marker with exception false
            // returns at once, leaving list empty and my_rank and my_point at 0.
            int magic = stream.readInt32(exception);
            if (magic != 0x1cb5c415) {
                if (exception) {
                    throw new RuntimeException(String.format("wrong Vector magic, got %x", magic));
                }
                return;
            }
            int count = stream.readInt32(exception);
            for (int a = 0; a < count; a++) {
                TL_JFRankList object = TL_JFRankList.TLdeserialize(stream, stream.readInt32(exception), exception);
                if (object == null) {
                    return;
                }
                list.add(object);
            }
            // Read only after the whole vector has been consumed, because they sit after the last
            // row on the wire.
            my_rank = stream.readInt32(exception);
            my_point = stream.readInt32(exception);
        }

    }

    /**
     * Request for rank rows starting at from_rank. It writes the constructor and then three ints,
     * and the reply is parsed as TL_JFRankInfo.
     */
    public static class TL_GetJFRankList extends TLObject {
        public static int constructor = 0x538b283a;


        public int type;
        public int from_rank;
        public int count;

        public TL_GetJFRankList(int type, int from_rank, int count) {
            this.type = type;
            this.from_rank = from_rank;
            this.count = count;
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(type);
            stream.writeInt32(from_rank);
            stream.writeInt32(count);
        }

        @Override
        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return TL_JFRankInfo.TLdeserialize(stream, constructor, exception);
        }
    }

    /**
     * One grab record inside TL_RedGetedInfo, made of four 4-byte ints read in declaration order.
     */
    public static class TL_RedGetedInfoBean extends TLObject {
        public int user_id;
        public int grab_time;
        public int grab_points;
        public int is_best;


        public static TL_RedGetedInfoBean TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            TL_RedGetedInfoBean result = new TL_RedGetedInfoBean();
            result.readParams(stream, exception);
            return result;
        }

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            user_id = stream.readInt32(exception);
            grab_time = stream.readInt32(exception);
            grab_points = stream.readInt32(exception);
            is_best = stream.readInt32(exception);
        }
    }

    /**
     * Reply to TL_GetRedGetedInfo. A block of fixed scalar fields comes first, and grab_list is
     * the trailing vector.
     */
    public static class TL_RedGetedInfo extends TLObject {
        public ArrayList<TL_RedGetedInfoBean> grab_list = new ArrayList<>();
        public long eid;
        public long access_hash;
        public int from_uid;
        public int type;
        public int total_count;
        public int total_points;
        public int remain_count;
        public int remain_points;
        public int created_at;
        public int lastpickeded_at;
        public int back_points;
        public int expired_at;


        public static TLObject TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            TL_RedGetedInfo result = new TL_RedGetedInfo();
            result.readParams(stream, exception);
            return result;
        }

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // Two 8-byte values come first, then ten 4-byte ints, then the grab_list vector. The
            // scalars are filled even when the vector marker turns out wrong, because that check
            // only comes after them.
            eid = stream.readInt64(exception);
            access_hash = stream.readInt64(exception);


            from_uid = stream.readInt32(exception);

            type = stream.readInt32(exception);
            total_count = stream.readInt32(exception);

            total_points = stream.readInt32(exception);
            remain_count = stream.readInt32(exception);

            remain_points = stream.readInt32(exception);

            created_at = stream.readInt32(exception);

            lastpickeded_at = stream.readInt32(exception);

            back_points = stream.readInt32(exception);

            expired_at = stream.readInt32(exception);

            // With a wrong marker and exception false, grab_list stays empty, but every scalar
            // read above is kept.
            int magic = stream.readInt32(exception);
            if (magic != 0x1cb5c415) {
                if (exception) {
                    throw new RuntimeException(String.format("wrong Vector magic, got %x", magic));
                }
                return;
            }
            int count = stream.readInt32(exception);
            // Each grab record carries its own 4-byte constructor id, read here and ignored by
            // TL_RedGetedInfoBean.TLdeserialize.
            for (int a = 0; a < count; a++) {
                TL_RedGetedInfoBean object = TL_RedGetedInfoBean.TLdeserialize(stream, stream.readInt32(exception), exception);
                if (object == null) {
                    return;
                }
                grab_list.add(object);
            }


        }

    }

    /**
     * Request that sends eid and access_hash as two 8-byte values after the constructor, and reads
     * the reply as TL_RedGetedInfo.
     */
    public static class TL_GetRedGetedInfo extends TLObject {
        public static int constructor = 0xfa469ec3;


        public long eid;
        public long access_hash;

        public TL_GetRedGetedInfo(long eid, long access_hash) {
            this.eid = eid;
            this.access_hash = access_hash;
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);

            stream.writeInt64(eid);
            stream.writeInt64(access_hash);
        }

        @Override
        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return TL_RedGetedInfo.TLdeserialize(stream, constructor, exception);
        }
    }

    /**
     * Binary-only request, because writeJson returns false. It writes eid and access_hash after
     * the constructor, the same pair TL_GetRedGetedInfo sends. Its reply type is overridden below
     * instead of using TL_IntResult's readParams.
     */
    public static class TL_GetRedState extends TL_Json_BaseInt {
        public static int constructor = 0x662f8850;

        long eid;
        long access_hash;


        public TL_GetRedState() {

        }

        /**
         * Stores the pair that writeOther sends. The fields are package-private, so other packages
         * can set them only through this constructor.
         */
        public TL_GetRedState(long eid, long access_hash) {
            this.eid = eid;
            this.access_hash = access_hash;
        }


        @Override
        public void writeOther(AbstractSerializedData stream) {
            stream.writeInt64(eid);
            stream.writeInt64(access_hash);
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        // The state is derived from the response constructor alone; no body is read.
        @Override
        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            // A reply id of -605442313 gives state 1, 611143310 gives state 2 and 209809690 gives
            // state 3. Any other id, including an error reply, falls to the default and gives 0.
            // The stream is left untouched.
            TL_IntResult tl_intResult = new TL_IntResult();
            switch (constructor) {
                case 209809690:
                    tl_intResult.state = 3;
                    break;
                case -605442313:
                    tl_intResult.state = 1;
                    break;
                case 611143310:
                    tl_intResult.state = 2;
                    break;
                default:
                    tl_intResult.state = 0;
                    break;
            }
            return tl_intResult;
        }

        @Override
        public boolean writeJson() {
            return false;
        }
    }

    /**
     * Binary-only request: after the constructor it writes type as an int, then phone_code and
     * phone_number as strings. Through TL_Json_BaseInt its reply is a TL_IntResult.
     */
    public static class TL_CheckReSetPasswordWithPhoneCode extends TL_Json_BaseInt {
        public static int constructor = 0x7c210c23;

        public int type;
        public String phone_code;
        public String phone_number;

        public TL_CheckReSetPasswordWithPhoneCode(int type, String phone_code, String phone_number) {
            this.type = type;
            this.phone_code = phone_code;
            this.phone_number = phone_number;
        }


        @Override
        public void writeOther(AbstractSerializedData stream) {
            stream.writeInt32(type);
            stream.writeString(phone_code);
            stream.writeString(phone_number);
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public boolean writeJson() {
            return false;
        }
    }

    /**
     * Binary-only request carrying type and phone_number. Its reply is a TL_IntResult, read as a
     * single int.
     */
    public static class TL_SendReSetPasswordWithPhoneCode extends TL_Json_BaseInt {
        public static int constructor = 0xde0c351e;


        public int type;
        public String phone_number;

        public TL_SendReSetPasswordWithPhoneCode(int type, String phone_number) {
            this.type = type;
            this.phone_number = phone_number;
        }


        @Override
        public void writeOther(AbstractSerializedData stream) {
            stream.writeInt32(type);
            stream.writeString(phone_number);
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public boolean writeJson() {
            return false;
        }
    }

    /**
     * Binary-only request: one int followed by four strings, with a TL_IntResult reply.
     */
    public static class TL_SetPassword extends TL_Json_BaseInt {
        public static int constructor = 0x5ec5aa9c;


        public int type;
        public String phone_code;
        public String old_pass;
        public String passwd;
        public String phone_number;

        public TL_SetPassword(int type, String phone_code, String old_pass, String passwd, String phone_number) {

            this.type = type;
            this.phone_code = phone_code;
            this.old_pass = old_pass;
            this.passwd = passwd;
            this.phone_number = phone_number;
        }


        @Override
        public void writeOther(AbstractSerializedData stream) {

            // The strings carry no tags, so position alone tells them apart. Swapping two of these
            // lines would still compile and would send the values under the wrong meaning.
            stream.writeInt32(type);
            stream.writeString(phone_code);
            stream.writeString(old_pass);

            stream.writeString(passwd);
            stream.writeString(phone_number);
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public boolean writeJson() {
            return false;
        }
    }

    /**
     * Binary-only request: an int followed by two strings, with a TL_IntResult reply.
     */
    public static class TL_CheckPassword extends TL_Json_BaseInt {
        public static int constructor = 0x58f01737;


        public int type;
        public String passwd;
        public String phone_number;

        /**
         * Leaves type at 0 and both strings null, so the fields must be set before
         * serializeToStream writes them.
         */
        public TL_CheckPassword() {
        }

        public TL_CheckPassword(int type, String passwd, String phone_number) {

            this.type = type;

            this.passwd = passwd;
            this.phone_number = phone_number;
        }


        @Override
        public void writeOther(AbstractSerializedData stream) {

            stream.writeInt32(type);
            stream.writeString(passwd);
            stream.writeString(phone_number);
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public boolean writeJson() {
            return false;
        }
    }


    /**
     * The update has no body. Its constructor id is the whole signal, so readParams consumes
     * nothing and leaves the stream at the next object.
     */
    public static class TL_UpdateFriends extends TLRPC.Update {
        public static int constructor = 1502950114;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {

        }


    }

    /**
     * The update body is one JSON string, parsed at once into mtype and show.
     */
    public static class TL_UpdateSmallRed extends TLRPC.Update {
        public static int constructor = 1499300728;
        public int mtype;
        public boolean show;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // fastjson's getIntValue and getBooleanValue give 0 and false for absent keys, so a
            // payload with neither key leaves mtype 0 and show false.
            JSONObject jsonObject = JSON.parseObject(stream.readString(exception));
            mtype = jsonObject.getIntValue("type");
            show = jsonObject.getBooleanValue("show");
        }


    }

    /**
     * The update body is an int event id followed by a string. The string is kept raw in data for
     * later handling.
     */
    public static class TL_UpdateByJson extends TLRPC.Update {
        public static int constructor = 193061042;
        public final static int CHANGE_GROUP_MEMBER_PRIVATE = 100;
        public final static int SHOW_DIALOG_TIPS = 102;

        public int eventId;
        public String data;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // The event id is read before the string, matching the wire order; data is not parsed
            // here.
            eventId = stream.readInt32(exception);
            data = stream.readString(exception);
        }


    }

    /**
     * Body is JSON only: writeOther writes nothing, so the stream holds the constructor and then a
     * one-key JSON object. The reply is a TL_IntResult.
     */
    public static class TL_SetUserInfo extends TL_Json_BaseInt {
        public static int constructor = -736389927;

        /**
         * For example, arguments "k" and 5 make the request send the string {"k":5} after the
         * constructor id.
         */
        public TL_SetUserInfo(String fieldname, Object data) {
            put(fieldname, data);
        }

        @Override
        public void writeOther(AbstractSerializedData stream) {

        }

        @Override
        public int getConstructor() {
            return constructor;
        }

    }

    public static class TL_SetUserCountry extends TL_Json_BaseInt {
        public static int constructor = -1329037775;

        /**
         * Sends a JSON object with a single "country" key holding the string exactly as given.
         */
        public TL_SetUserCountry(String country) {
            put("country", country);
        }

        @Override
        public void writeOther(AbstractSerializedData stream) {

        }

        @Override
        public int getConstructor() {
            return constructor;
        }

    }

    public static class TL_SetUserGender extends TL_Json_BaseInt {
        public static int constructor = -2040985670;

        /**
         * The gender is stored as an int, so fastjson writes it as a JSON number, not a string.
         */
        public TL_SetUserGender(int gender) {
            put("gender", gender);
        }

        @Override
        public void writeOther(AbstractSerializedData stream) {

        }

        @Override
        public int getConstructor() {
            return constructor;
        }

    }

    public static class TL_SetUserBirthday extends TL_Json_BaseInt {
        public static int constructor = -394873956;

        /**
         * The birthday string is sent exactly as passed, with no format check here.
         */
        public TL_SetUserBirthday(String birthday) {
            put("birthday", birthday);
        }

        @Override
        public void writeOther(AbstractSerializedData stream) {

        }

        @Override
        public int getConstructor() {
            return constructor;
        }

    }

    /**
     * Extends TL_Json_Base directly, not TL_Json_BaseInt, so the reply is the raw TL_Json string
     * and not an int state.
     */
    public static class TL_GetUser extends TL_Json_Base {
        public static int constructor = -182773651;

        public TL_GetUser(int uid) {
            put("uid", uid);
        }

        /**
         * Adds access_hash as a long beside uid, and fastjson writes it as a JSON number. The
         * one-argument form leaves the key out entirely.
         */
        public TL_GetUser(int uid, long access_hash) {
            put("uid", uid);
            put("access_hash", access_hash);
        }

        @Override
        public void writeOther(AbstractSerializedData stream) {

        }

        @Override
        public int getConstructor() {
            return constructor;
        }

    }


    public static class TL_AuditApply extends TL_Json_BaseInt {
        public static int constructor = -1927089669;

        public static final int STATE_HULUE = 1;//忽视
        public static final int STATE_PASS = 2;//通过
        public static final int STATE_DELETE = 99;//删除申请

        /**
         * {
         * "from_uid": 333232, // 谁发起的好友申请的User ID
         * "state": 1, // STATE_HULUE / STATE_PASS / STATE_DELETE
         * "text": "xxxx"
         * }
         */
        public TL_AuditApply(int uid, int state, String text) {
            // The uid parameter is stored under the key from_uid. The three keys are written
            // regardless of which state value is passed, and no range check is made.
            put("from_uid", uid);
            put("state", state);
            put("text", text);
        }

        @Override
        public void writeOther(AbstractSerializedData stream) {

        }

        @Override
        public int getConstructor() {
            return constructor;
        }
    }

    public static class TL_GetApplyList extends TL_Json_Base {
        public static final int ShowState_WaitPeerAudit = 1;
        public static final int ShowState_WaitMeAudit = 2;
        public static final int ShowState_PeerIgnored = 3;
        public static final int ShowState_MeIgnored = 4;
        public static final int ShowState_PeerAgreed = 5;
        public static final int ShowState_MeAgreed = 6;

        /**
         * LIMIT is a mutable static. Changing it alters both the page size and the offset math for
         * every request built afterwards.
         */
        public static int LIMIT = 20;

        public static int constructor = 65245883;

        public TL_GetApplyList(int page) {
            // Pages count from 1. With LIMIT 20, page 1 gives offset 0 and page 3 gives offset 40.
            // Page 0 would give offset -20, which is sent as is.
            put("offset", (page - 1) * LIMIT);
            put("limit", LIMIT);
        }

        @Override
        public void writeOther(AbstractSerializedData stream) {

        }

        @Override
        public int getConstructor() {
            return constructor;
        }
    }

    public static class TL_ApplyAddFriend extends TL_Json_BaseInt {
        public static int constructor = 1082920330;
        /**
         * {
         * "to_uid": 33232,//对方user id
         * "text": "xxx",
         * "access_hash":3333,
         * "source": 1
         * }
         */

        public TL_ApplyAddFriend(int source, String text, int to_uid) {
            // This form omits the access_hash key; the four-argument constructor below adds it.
            // Keys go into the JSON in no guaranteed order, since JSONObject is a map.
            put("to_uid", to_uid);
            put("text", text);
            put("source", source);
        }
        public TL_ApplyAddFriend(int source, String text, int to_uid,long access_hash) {
            put("to_uid", to_uid);
            put("text", text);
            put("source", source);
            // access_hash is boxed as a Long and serialized as a JSON number next to the other
            // keys.
            put("access_hash",access_hash);
        }

        @Override
        public void writeOther(AbstractSerializedData stream) {

        }

        @Override
        public int getConstructor() {
            return constructor;
        }
    }

    /**
     * Search request whose result count is fixed at 10 by the constructor. The reply is the raw
     * TL_Json string.
     */
    public static class TL_SearchUser extends TL_Json_Base {
        public static int constructor = -1268315836;
        /**
         * {
         * "q": "xxx",//关键字
         * "q_type": 1,
         * "limit": 10
         * }
         */

        public TL_SearchUser(String key, int type) {
            put("q", key);
            put("q_type", type);
            // The limit is hard-coded, so a caller cannot request more or fewer results without
            // changing this value.
            put("limit", 10);
        }

        @Override
        public void writeOther(AbstractSerializedData stream) {

        }

        @Override
        public int getConstructor() {
            return constructor;
        }
    }

    /**
     * Default reply for TL_Json_Base requests: a single string, left for the caller to parse.
     */
    public static class TL_Json extends TLObject {
        public String json;

        public static TLObject TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            TL_Json result = new TL_Json();
            result.readParams(stream, exception);
            return result;
        }

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            json = stream.readString(exception);
        }

    }


    /**
     * Reply made of one int. The Error_ constants name the codes that readParams may place in
     * state, while TL_GetRedState fills state from its own constructor mapping instead.
     */
    public static class TL_IntResult extends TLObject {
        public final static int Error_Success = 0;//成功
        public final static int Error_InvalidParam = 1;//参数非法
        public final static int Error_AlreadyFriend = 2;//已经是好友
        public final static int Error_PeerNotApply = 3;//对方还未申请好友
        public final static int Error_DbErr = 4;//数据库异常
        public final static int Error_CANNOTAdd = 5;
        public final static int Error_SuccessDirectAddFriend = 99;//直接跳过申请协议，成为好友

        public int state;


        public static TLObject TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            TL_IntResult result = new TL_IntResult();
            result.readParams(stream, exception);
            return result;
        }

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            state = stream.readInt32(exception);
        }

    }

    /**
     * Changes only the reply type to TL_IntResult. Serialization is inherited unchanged from
     * TL_Json_Base.
     */
    public abstract static class TL_Json_BaseInt extends TL_Json_Base {
        @Override
        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return TL_IntResult.TLdeserialize(stream, constructor, exception);
        }
    }

    /**
     * Base for requests that carry a JSON body. Subclasses supply the constructor id and any
     * binary fields, and add JSON keys through put.
     */
    public abstract static class TL_Json_Base extends TLObject {
        public JSONObject json;

        /**
         * json starts empty, so a subclass that never calls put still sends the string {} while
         * writeJson returns true.
         */
        public TL_Json_Base() {
            json = new JSONObject();
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            // The order is fixed: constructor id, then writeOther's binary fields, then the JSON
            // string. For TL_SetUserCountry that is the constructor and then {"country":...}. For
            // TL_NewApiObject, the api_name int sits between the constructor and the JSON.
            stream.writeInt32(getConstructor());
            writeOther(stream);
            if (writeJson())
                stream.writeString(jsonOk());
        }

        /**
         * Must write only the fields that follow the constructor id, because serializeToStream has
         * already written that id.
         */
        public abstract void writeOther(AbstractSerializedData stream);

        public abstract int getConstructor();

        @Override
        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return TL_Json.TLdeserialize(stream, constructor, exception);
        }

        /**
         * A repeated key replaces the earlier value, since JSONObject is a map. Values are turned
         * into text only later, when jsonOk runs.
         */
        public void put(String key, Object value) {
            json.put(key, value);
        }

        public String jsonOk() {
            // Guards against a subclass assigning null to json, as TL_NewApiObject can; an empty
            // object is sent instead.
            if (json == null)
                json = new JSONObject();
            return JSON.toJSONString(json);
        }

        /**
         * Defaults to sending the JSON string. Binary-only requests override this to false, so
         * nothing follows their writeOther fields.
         */
        public boolean writeJson() {
            return true;
        }
    }

    /**
     * Alternate layout registered under its own constructor id. It reads peer, max_id, pts and
     * pts_count with no flags word, and serializeToStream writes the same fields in the same
     * order.
     */
    public static class TL_updateReadHistoryInboxOld extends TL_updateReadHistoryInbox {
        public static int constructor = -1721631396;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // The peer carries its own constructor word, which is read inline and used to pick the
            // Peer subtype.
            peer = TLRPC.Peer.TLdeserialize(stream, stream.readInt32(exception), exception);
            max_id = stream.readInt32(exception);
            pts = stream.readInt32(exception);
            pts_count = stream.readInt32(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            peer.serializeToStream(stream);
            stream.writeInt32(max_id);
            stream.writeInt32(pts);
            stream.writeInt32(pts_count);
        }
    }

    /**
     * Alternate layout in which bit 1 of flags decides whether a vector of peers follows. The
     * peers are collected into the order list declared here.
     */
    public static class TL_updatePinnedDialogsOld extends TL_updatePinnedDialogs {
        public static int constructor = -657787251;
        public ArrayList<TLRPC.Peer> order = new ArrayList<>();

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            // When bit 1 is clear nothing more is read and order stays empty. A wrong vector
            // marker with exception false also returns with order empty.
            if ((flags & 1) != 0) {
                int magic = stream.readInt32(exception);
                if (magic != 0x1cb5c415) {
                    if (exception) {
                        throw new RuntimeException(String.format("wrong Vector magic, got %x", magic));
                    }
                    return;
                }
                int count = stream.readInt32(exception);
                for (int a = 0; a < count; a++) {
                    TLRPC.Peer object = TLRPC.Peer.TLdeserialize(stream, stream.readInt32(exception), exception);
                    if (object == null) {
                        return;
                    }
                    order.add(object);
                }
            }
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(flags);
            // Bit 1 is written as stored, not worked out from order, so any peers in order are
            // dropped when the bit is clear. For example, flags 1 with two peers writes the
            // marker, the count 2, and then both peers.
            if ((flags & 1) != 0) {
                stream.writeInt32(0x1cb5c415);
                int count = order.size();
                stream.writeInt32(count);
                for (int a = 0; a < count; a++) {
                    order.get(a).serializeToStream(stream);
                }
            }
        }
    }

    /**
     * Writes only its constructor id, with no body fields; reading relies on the inherited
     * readParams.
     */
    public static class TL_updateLangPackTooLongOld extends TL_updateLangPackTooLong {
        public static int constructor = 281165899;

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
        }
    }


    /**
     * Alternate invite layout. Bits 1, 2, 4 and 8 of flags become channel, broadcast, isPublic and
     * megagroup, and bit 16 decides whether a participants vector follows the count.
     */
    public static class TL_chatInviteOld extends TL_chatInvite {
        public static int constructor = -613092008;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            channel = (flags & 1) != 0;
            broadcast = (flags & 2) != 0;
            isPublic = (flags & 4) != 0;
            megagroup = (flags & 8) != 0;
            title = stream.readString(exception);
            // The old chat photo is read off the stream but replaced by an empty photo.
            TLRPC.ChatPhoto.TLdeserialize(stream, stream.readInt32(exception), exception);
            photo = new TLRPC.TL_photoEmpty();
            participants_count = stream.readInt32(exception);
            // Participants are read only when bit 16 is set. A wrong marker with exception false
            // returns with participants left as they were.
            if ((flags & 16) != 0) {
                int magic = stream.readInt32(exception);
                if (magic != 0x1cb5c415) {
                    if (exception) {
                        throw new RuntimeException(String.format("wrong Vector magic, got %x", magic));
                    }
                    return;
                }
                int count = stream.readInt32(exception);
                for (int a = 0; a < count; a++) {
                    TLRPC.User object = TLRPC.User.TLdeserialize(stream, stream.readInt32(exception), exception);
                    if (object == null) {
                        return;
                    }
                    participants.add(object);
                }
            }
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            // The four low bits are worked out again from the booleans so that flags matches them.
            // Bit 16 is kept as stored, so participants are written only when the flags already
            // had it set.
            flags = channel ? (flags | 1) : (flags &~ 1);
            flags = broadcast ? (flags | 2) : (flags &~ 2);
            flags = isPublic ? (flags | 4) : (flags &~ 4);
            flags = megagroup ? (flags | 8) : (flags &~ 8);
            stream.writeInt32(flags);
            stream.writeString(title);
            // Writes whatever photo holds. After readParams that is a TL_photoEmpty, so the chat
            // photo consumed during reading is not written back.
            photo.serializeToStream(stream);
            stream.writeInt32(participants_count);
            if ((flags & 16) != 0) {
                stream.writeInt32(0x1cb5c415);
                int count = participants.size();
                stream.writeInt32(count);
                for (int a = 0; a < count; a++) {
                    participants.get(a).serializeToStream(stream);
                }
            }
        }
    }


    /**
     * Alternate layout with only two ints, channel_id and max_id, read and written in that order.
     */
    public static class TL_updateReadChannelInboxOld extends TL_updateReadChannelInbox {
        public static int constructor = 1108669311;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            channel_id = stream.readInt32(exception);
            max_id = stream.readInt32(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(channel_id);
            stream.writeInt32(max_id);
        }
    }


    /**
     * Alternate layout in which pinned comes from bit 1 of flags and a Peer follows. The Peer is
     * stored in the peer field declared in this class.
     */
    public static class TL_updateDialogPinnedOld extends TL_updateDialogPinned {
        public static int constructor = -686710068;
        public TLRPC.Peer peer;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            pinned = (flags & 1) != 0;
            peer = TLRPC.Peer.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            // Brings bit 1 in line with pinned before writing, so a change to pinned made after
            // reading is carried into the flags word.
            flags = pinned ? (flags | 1) : (flags &~ 1);
            stream.writeInt32(flags);
            peer.serializeToStream(stream);
        }
    }


    /**
     * Alternate authorization layout with a fixed list of fields. flags is read and written as is,
     * and no field here is gated on it.
     */
    public static class TL_authorizationOld extends TLRPC.TL_authorization {
        public static int constructor = 2079516406;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // The reads follow the wire order exactly: hash, flags, three strings, api_id, two
            // strings, two dates, then ip, country and region.
            hash = stream.readInt64(exception);
            flags = stream.readInt32(exception);
            device_model = stream.readString(exception);
            platform = stream.readString(exception);
            system_version = stream.readString(exception);
            api_id = stream.readInt32(exception);
            app_name = stream.readString(exception);
            app_version = stream.readString(exception);
            date_created = stream.readInt32(exception);
            date_active = stream.readInt32(exception);
            ip = stream.readString(exception);
            country = stream.readString(exception);
            region = stream.readString(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt64(hash);
            stream.writeInt32(flags);
            stream.writeString(device_model);
            stream.writeString(platform);
            stream.writeString(system_version);
            stream.writeInt32(api_id);
            stream.writeString(app_name);
            stream.writeString(app_version);
            stream.writeInt32(date_created);
            stream.writeInt32(date_active);
            stream.writeString(ip);
            stream.writeString(country);
            stream.writeString(region);
        }
    }

    /**
     * Alternate phone-call layout. It differs from the standard one by a single PhoneConnection
     * placed before the connections vector, which is exposed through the connection field declared
     * here.
     */
    public static class TL_phoneCallOld extends TLRPC.TL_phoneCall {
        public static int constructor = -1660057;


        public TLRPC.TL_phoneConnection connection;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            id = stream.readInt64(exception);
            access_hash = stream.readInt64(exception);
            date = stream.readInt32(exception);
            admin_id = stream.readInt32(exception);
            participant_id = stream.readInt32(exception);
            g_a_or_b = stream.readByteArray(exception);
            key_fingerprint = stream.readInt64(exception);
            protocol = TLRPC.PhoneCallProtocol.TLdeserialize(stream, stream.readInt32(exception), exception);
            // This wire layout carries one standalone PhoneConnection before the vector. It is
            // kept only when it deserializes to a non-null value, as connection and as the first
            // entry of connections.
            TLRPC.PhoneConnection object = TLRPC.PhoneConnection.TLdeserialize(stream, stream.readInt32(exception), exception);
            if (object != null) {
                connection = (TLRPC.TL_phoneConnection) object;
                connections.add(object);
            }
            // The connections vector follows the standalone connection. If the marker is wrong and
            // exception is false, reading stops and start_date stays at 0.
            int magic = stream.readInt32(exception);
            if (magic != 0x1cb5c415) {
                if (exception) {
                    throw new RuntimeException(String.format("wrong Vector magic, got %x", magic));
                }
                return;
            }
            int count = stream.readInt32(exception);
            for (int a = 0; a < count; a++) {
                object = TLRPC.PhoneConnection.TLdeserialize(stream, stream.readInt32(exception), exception);
                if (object == null) {
                    return;
                }
                connections.add(object);
            }
            // start_date is the last field and is reached only when every vector element
            // deserialized to a non-null value.
            start_date = stream.readInt32(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt64(id);
            stream.writeInt64(access_hash);
            stream.writeInt32(date);
            stream.writeInt32(admin_id);
            stream.writeInt32(participant_id);
            stream.writeByteArray(g_a_or_b);
            stream.writeInt64(key_fingerprint);
            protocol.serializeToStream(stream);
            // The single leading connection is written before the vector of connections, matching
            // the order readParams expects. readParams also adds that leading connection into
            // connections, so it is left out of the vector when it stands first there.
            connection.serializeToStream(stream);
            stream.writeInt32(0x1cb5c415);
            // For example, if connections is [c, d, e] and connection is c, then first is 1, the
            // count written is 2, and only d and e follow. If the list is empty or begins with
            // another object, first is 0 and every entry is written.
            int first = !connections.isEmpty() && connections.get(0) == connection ? 1 : 0;
            int count = connections.size();
            stream.writeInt32(count - first);
            for (int a = first; a < count; a++) {
                connections.get(a).serializeToStream(stream);
            }
            stream.writeInt32(start_date);
        }
    }

    /**
     * Alternate accepted-call layout: six fixed fields with g_b as a byte array, and protocol
     * last. There is no flags word.
     */
    public static class TL_phoneCallAcceptedOld extends TLRPC.TL_phoneCallAccepted {
        public static int constructor = 1828732223;


        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            id = stream.readInt64(exception);
            access_hash = stream.readInt64(exception);
            date = stream.readInt32(exception);
            admin_id = stream.readInt32(exception);
            participant_id = stream.readInt32(exception);
            g_b = stream.readByteArray(exception);
            protocol = TLRPC.PhoneCallProtocol.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt64(id);
            stream.writeInt64(access_hash);
            stream.writeInt32(date);
            stream.writeInt32(admin_id);
            stream.writeInt32(participant_id);
            stream.writeByteArray(g_b);
            // The protocol object writes its own constructor id, matching the way readParams reads
            // it inline.
            protocol.serializeToStream(stream);
        }
    }

    /**
     * Alternate requested-call layout: six fixed fields with g_a_hash as a byte array, and
     * protocol last. There is no flags word.
     */
    public static class TL_phoneCallRequestedOld extends TLRPC.TL_phoneCallRequested {

        public static int constructor = -2089411356;


        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            id = stream.readInt64(exception);
            access_hash = stream.readInt64(exception);
            date = stream.readInt32(exception);
            admin_id = stream.readInt32(exception);
            participant_id = stream.readInt32(exception);
            g_a_hash = stream.readByteArray(exception);
            protocol = TLRPC.PhoneCallProtocol.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt64(id);
            stream.writeInt64(access_hash);
            stream.writeInt32(date);
            stream.writeInt32(admin_id);
            stream.writeInt32(participant_id);
            stream.writeByteArray(g_a_hash);
            // The write order matches readParams field by field, so an object read with this
            // layout is written back in the same byte order.
            protocol.serializeToStream(stream);
        }
    }
}
