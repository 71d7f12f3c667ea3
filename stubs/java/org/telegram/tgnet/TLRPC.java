/** Stand-in for the base app's TLRPC: the TL schema classes the project and the in-memory backend use (own layouts, both directions). */
package org.telegram.tgnet;

import org.telegram.newchange.tgnet.TLRPCNew;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class TLRPC {

    public static final int VECTOR = 0x1cb5c415;

    public interface Reader<T> {
        T read(AbstractSerializedData stream, int constructor, boolean exception);
    }

    static <T extends TLObject> T finish(T result, AbstractSerializedData stream, int constructor, boolean exception, String name) {
        if (result == null) {
            if (exception) {
                throw new RuntimeException(String.format("can't parse magic %x in %s", constructor, name));
            }
            return null;
        }
        result.readParams(stream, exception);
        return result;
    }

    /**
     * Serializers here rebuild presence bits from the field values. A non-null optional field sets
     * its bit and a null one clears it, so flags 0 with only first_name set becomes 2. The base
     * app's classes rebuild only the boolean bits this way. They write an optional field only if
     * the caller already set its bit.
     */
    static int bit(int flags, boolean value, int b) {
        return value ? (flags | b) : (flags & ~b);
    }

    public static void writeVector(AbstractSerializedData stream, List<? extends TLObject> list) {
        stream.writeInt32(VECTOR);
        int count = list == null ? 0 : list.size();
        stream.writeInt32(count);
        for (int a = 0; a < count; a++) {
            list.get(a).serializeToStream(stream);
        }
    }

    public static <T> boolean readVector(AbstractSerializedData stream, boolean exception, List<T> out, Reader<? extends T> reader) {
        if (!readVectorMagic(stream, exception)) {
            return false;
        }
        int count = stream.readInt32(exception);
        for (int a = 0; a < count; a++) {
            T object = reader.read(stream, stream.readInt32(exception), exception);
            if (object == null) {
                return false;
            }
            out.add(object);
        }
        return true;
    }

    static boolean readVectorMagic(AbstractSerializedData stream, boolean exception) {
        int magic = stream.readInt32(exception);
        if (magic != VECTOR) {
            if (exception) {
                throw new RuntimeException(String.format("wrong Vector magic, got %x", magic));
            }
            return false;
        }
        return true;
    }

    public static void writeIntVector(AbstractSerializedData stream, List<Integer> list) {
        stream.writeInt32(VECTOR);
        stream.writeInt32(list.size());
        for (int a = 0; a < list.size(); a++) {
            stream.writeInt32(list.get(a));
        }
    }

    public static void readIntVector(AbstractSerializedData stream, boolean exception, List<Integer> out) {
        if (readVectorMagic(stream, exception)) {
            int count = stream.readInt32(exception);
            for (int a = 0; a < count; a++) {
                out.add(stream.readInt32(exception));
            }
        }
    }

    public static void writeLongVector(AbstractSerializedData stream, List<Long> list) {
        stream.writeInt32(VECTOR);
        stream.writeInt32(list.size());
        for (int a = 0; a < list.size(); a++) {
            stream.writeInt64(list.get(a));
        }
    }

    public static void readLongVector(AbstractSerializedData stream, boolean exception, List<Long> out) {
        if (readVectorMagic(stream, exception)) {
            int count = stream.readInt32(exception);
            for (int a = 0; a < count; a++) {
                out.add(stream.readInt64(exception));
            }
        }
    }

    /**
     * The base app's request classes only serialize themselves and parse their response; they have
     * no readParams. Here each listed request can also be read back from bytes. Any other
     * constructor gives null, or the RuntimeException from finish when exception is true.
     */
    public static TLObject deserializeRequest(AbstractSerializedData stream, int constructor, boolean exception) {
        TLObject result = null;
        switch (constructor) {
            case TL_auth_signIn.constructor: result = new TL_auth_signIn(); break;
            case TL_auth_acceptLoginToken.constructor: result = new TL_auth_acceptLoginToken(); break;
            case TL_auth_exportLoginToken.constructor: result = new TL_auth_exportLoginToken(); break;
            case TL_photos_uploadProfilePhoto.constructor: result = new TL_photos_uploadProfilePhoto(); break;
            case TL_upload_saveFilePart.constructor: result = new TL_upload_saveFilePart(); break;
            case TL_contacts_importContacts.constructor: result = new TL_contacts_importContacts(); break;
            case TL_contacts_resolveUsername.constructor: result = new TL_contacts_resolveUsername(); break;
            case TL_contacts_block.constructor: result = new TL_contacts_block(); break;
            case TL_contacts_unblock.constructor: result = new TL_contacts_unblock(); break;
            case TL_contacts_getContacts.constructor: result = new TL_contacts_getContacts(); break;
            case TL_contacts_deleteContacts.constructor: result = new TL_contacts_deleteContacts(); break;
            case TL_contacts_getBlocked.constructor: result = new TL_contacts_getBlocked(); break;
            case TL_messages_sendMessage.constructor: result = new TL_messages_sendMessage(); break;
            case TL_messages_sendMedia.constructor: result = new TL_messages_sendMedia(); break;
            case TL_messages_sendMultiMedia.constructor: result = new TL_messages_sendMultiMedia(); break;
            case TL_messages_forwardMessages.constructor: result = new TL_messages_forwardMessages(); break;
            case TL_messages_getCommonChats.constructor: result = new TL_messages_getCommonChats(); break;
            case TL_messages_getHistory.constructor: result = new TL_messages_getHistory(); break;
            case TL_messages_readHistory.constructor: result = new TL_messages_readHistory(); break;
            case TL_account_reportPeer.constructor: result = new TL_account_reportPeer(); break;
            case TL_account_updateStatus.constructor: result = new TL_account_updateStatus(); break;
            case TL_messages_createChat.constructor: result = new TL_messages_createChat(); break;
            case TL_users_getFullUser.constructor: result = new TL_users_getFullUser(); break;
            case TL_users_getUsers.constructor: result = new TL_users_getUsers(); break;
            case TL_account_updateNotifySettings.constructor: result = new TL_account_updateNotifySettings(); break;
        }
        return finish(result, stream, constructor, exception, "request");
    }

    public static class TL_error extends TLObject {
        public static final int constructor = 0xc4b9f9bb;
        public int code;
        public String text;

        public static TL_error TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_error.constructor ? new TL_error() : null, stream, constructor, exception, "TL_error");
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            code = stream.readInt32(exception);
            text = stream.readString(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(code);
            stream.writeString(text);
        }
    }

    public static class Vector extends TLObject {
        public ArrayList<Object> objects = new ArrayList<>();
    }

    public static abstract class Bool extends TLObject {
        public static Bool TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            Bool result = null;
            switch (constructor) {
                case TL_boolTrue.constructor: result = new TL_boolTrue(); break;
                case TL_boolFalse.constructor: result = new TL_boolFalse(); break;
            }
            return finish(result, stream, constructor, exception, "Bool");
        }
    }

    public static class TL_boolTrue extends Bool {
        public static final int constructor = 0x997275b5;

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
        }
    }

    public static class TL_boolFalse extends Bool {
        public static final int constructor = 0xbc799737;

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
        }
    }

    // ---------------------------------------------------------------- peers

    public static abstract class Peer extends TLObject {
        public int user_id;
        public int chat_id;
        public int channel_id;

        public static Peer TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            Peer result = null;
            switch (constructor) {
                case TL_peerUser.constructor: result = new TL_peerUser(); break;
                case TL_peerChat.constructor: result = new TL_peerChat(); break;
                case TL_peerChannel.constructor: result = new TL_peerChannel(); break;
            }
            return finish(result, stream, constructor, exception, "Peer");
        }
    }

    public static class TL_peerUser extends Peer {
        public static final int constructor = 0x9db1bc6d;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            user_id = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(user_id);
        }
    }

    public static class TL_peerChat extends Peer {
        public static final int constructor = 0xbad0e5bb;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            chat_id = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(chat_id);
        }
    }

    public static class TL_peerChannel extends Peer {
        public static final int constructor = 0xbddde532;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            channel_id = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(channel_id);
        }
    }

    public static abstract class InputPeer extends TLObject {
        public int user_id;
        public int chat_id;
        public int channel_id;
        public long access_hash;

        /**
         * Only these four kinds are recognised. The base app's InputPeer also parses
         * inputPeerEmpty and the from-message peer kinds; those constructors fail here through
         * finish.
         */
        public static InputPeer TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            InputPeer result = null;
            switch (constructor) {
                case TL_inputPeerSelf.constructor: result = new TL_inputPeerSelf(); break;
                case TL_inputPeerUser.constructor: result = new TL_inputPeerUser(); break;
                case TL_inputPeerChat.constructor: result = new TL_inputPeerChat(); break;
                case TL_inputPeerChannel.constructor: result = new TL_inputPeerChannel(); break;
            }
            return finish(result, stream, constructor, exception, "InputPeer");
        }
    }

    public static class TL_inputPeerSelf extends InputPeer {
        public static final int constructor = 0x7da07ec9;

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
        }
    }

    public static class TL_inputPeerUser extends InputPeer {
        public static final int constructor = 0x7b8e7de6;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            user_id = stream.readInt32(exception);
            access_hash = stream.readInt64(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(user_id);
            stream.writeInt64(access_hash);
        }
    }

    public static class TL_inputPeerChat extends InputPeer {
        public static final int constructor = 0x179be863;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            chat_id = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(chat_id);
        }
    }

    public static class TL_inputPeerChannel extends InputPeer {
        public static final int constructor = 0x20adaef8;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            channel_id = stream.readInt32(exception);
            access_hash = stream.readInt64(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(channel_id);
            stream.writeInt64(access_hash);
        }
    }

    public static abstract class InputUser extends TLObject {
        public int user_id;
        public long access_hash;

        /**
         * Only self and plain users are recognised. The base app's InputUser also parses
         * inputUserEmpty and inputUserFromMessage; those constructors fail here.
         */
        public static InputUser TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            InputUser result = null;
            switch (constructor) {
                case TL_inputUserSelf.constructor: result = new TL_inputUserSelf(); break;
                case TL_inputUser.constructor: result = new TL_inputUser(); break;
            }
            return finish(result, stream, constructor, exception, "InputUser");
        }
    }

    public static class TL_inputUserSelf extends InputUser {
        public static final int constructor = 0xf7c1b13f;

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
        }
    }

    public static class TL_inputUser extends InputUser {
        public static final int constructor = 0xd8292816;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            user_id = stream.readInt32(exception);
            access_hash = stream.readInt64(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(user_id);
            stream.writeInt64(access_hash);
        }
    }

    // ---------------------------------------------------------------- users

    public static abstract class User extends TLObject {
        public int id;
        public String first_name;
        public String last_name;
        public String username;
        public long access_hash;
        public String phone;
        public UserProfilePhoto photo;
        public UserStatus status;
        public int flags;
        public boolean self;
        public boolean contact;
        public boolean mutual_contact;
        public boolean deleted;
        public boolean bot;
        public boolean verified;
        public boolean support;
        public boolean bot_inline_geo;

        /**
         * Only TL_user is recognised. The base app's User.TLdeserialize also parses userEmpty and
         * older user layouts; any of those fails here through finish.
         */
        public static User TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            User result = null;
            switch (constructor) {
                case TL_user.constructor: result = new TL_user(); break;
            }
            return finish(result, stream, constructor, exception, "User");
        }
    }

    public static class TL_user extends User {
        public static final int constructor = 0x938458c1;

        /**
         * Unlike the base app's TL_user, access_hash is read whatever the value-1 bit says. When
         * the bot bit 16384 is set, the base app also reads a bot info version after status. It
         * also reads restriction reasons, an inline placeholder and a language code under further
         * bits, and none of these is read here. Bytes of a bot or a min user from the base app
         * therefore misalign.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            self = (flags & 1024) != 0;
            contact = (flags & 2048) != 0;
            mutual_contact = (flags & 4096) != 0;
            deleted = (flags & 8192) != 0;
            bot = (flags & 16384) != 0;
            verified = (flags & 131072) != 0;
            bot_inline_geo = (flags & 2097152) != 0;
            support = (flags & 8388608) != 0;
            id = stream.readInt32(exception);
            access_hash = stream.readInt64(exception);
            first_name = (flags & 2) != 0 ? stream.readString(exception) : null;
            last_name = (flags & 4) != 0 ? stream.readString(exception) : null;
            username = (flags & 8) != 0 ? stream.readString(exception) : null;
            phone = (flags & 16) != 0 ? stream.readString(exception) : null;
            photo = (flags & 32) != 0 ? UserProfilePhoto.TLdeserialize(stream, stream.readInt32(exception), exception) : null;
            status = (flags & 64) != 0 ? UserStatus.TLdeserialize(stream, stream.readInt32(exception), exception) : null;
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, self, 1024);
            flags = bit(flags, contact, 2048);
            flags = bit(flags, mutual_contact, 4096);
            flags = bit(flags, deleted, 8192);
            flags = bit(flags, bot, 16384);
            flags = bit(flags, verified, 131072);
            flags = bit(flags, bot_inline_geo, 2097152);
            flags = bit(flags, support, 8388608);
            flags = bit(flags, first_name != null, 2);
            flags = bit(flags, last_name != null, 4);
            flags = bit(flags, username != null, 8);
            flags = bit(flags, phone != null, 16);
            flags = bit(flags, photo != null, 32);
            flags = bit(flags, status != null, 64);
            stream.writeInt32(flags);
            stream.writeInt32(id);
            stream.writeInt64(access_hash);
            if (first_name != null) stream.writeString(first_name);
            if (last_name != null) stream.writeString(last_name);
            if (username != null) stream.writeString(username);
            if (phone != null) stream.writeString(phone);
            if (photo != null) photo.serializeToStream(stream);
            if (status != null) status.serializeToStream(stream);
        }
    }

    /** A user's presence: expires is when "online" ends (userStatusOnline) or when last seen (userStatusOffline). */
    public static abstract class UserStatus extends TLObject {
        public int expires;

        /**
         * Only empty, online and offline are recognised. The base app's UserStatus also parses the
         * recently, last-week and last-month kinds, and those fail here.
         */
        public static UserStatus TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            UserStatus result = null;
            switch (constructor) {
                case TL_userStatusEmpty.constructor: result = new TL_userStatusEmpty(); break;
                case TL_userStatusOnline.constructor: result = new TL_userStatusOnline(); break;
                case TL_userStatusOffline.constructor: result = new TL_userStatusOffline(); break;
            }
            return finish(result, stream, constructor, exception, "UserStatus");
        }
    }

    public static class TL_userStatusEmpty extends UserStatus {
        public static final int constructor = 0x09d05049;

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
        }
    }

    public static class TL_userStatusOnline extends UserStatus {
        public static final int constructor = 0xedb93949;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            expires = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(expires);
        }
    }

    public static class TL_userStatusOffline extends UserStatus {
        public static final int constructor = 0x008c703f;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            expires = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(expires);
        }
    }

    public static abstract class UserProfilePhoto extends TLObject {
        public int flags;
        public long photo_id;
        public FileLocation photo_small;
        public FileLocation photo_big;
        public int dc_id;
        public boolean has_video;

        public static UserProfilePhoto TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            UserProfilePhoto result = null;
            switch (constructor) {
                case TL_userProfilePhotoEmpty.constructor: result = new TL_userProfilePhotoEmpty(); break;
                case TL_userProfilePhoto.constructor: result = new TL_userProfilePhoto(); break;
            }
            return finish(result, stream, constructor, exception, "UserProfilePhoto");
        }
    }

    public static class TL_userProfilePhotoEmpty extends UserProfilePhoto {
        public static final int constructor = 0x4f11bae1;

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
        }
    }

    public static class TL_userProfilePhoto extends UserProfilePhoto {
        public static final int constructor = 0x69d3ab26;

        /**
         * The bit layout here is this file's own. The base app's userProfilePhoto takes has_video
         * from the value-1 bit and does not put the photo locations behind bits 1 and 2. A
         * has_video photo written by the base app is therefore misread as having a small location.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            has_video = (flags & 4) != 0;
            photo_id = stream.readInt64(exception);
            photo_small = (flags & 1) != 0 ? FileLocation.TLdeserialize(stream, stream.readInt32(exception), exception) : null;
            photo_big = (flags & 2) != 0 ? FileLocation.TLdeserialize(stream, stream.readInt32(exception), exception) : null;
            dc_id = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, photo_small != null, 1);
            flags = bit(flags, photo_big != null, 2);
            flags = bit(flags, has_video, 4);
            stream.writeInt32(flags);
            stream.writeInt64(photo_id);
            if (photo_small != null) photo_small.serializeToStream(stream);
            if (photo_big != null) photo_big.serializeToStream(stream);
            stream.writeInt32(dc_id);
        }
    }

    public static abstract class FileLocation extends TLObject {
        public int dc_id;
        public long volume_id;
        public int local_id;
        public long secret;
        public byte[] file_reference;

        public static FileLocation TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_fileLocationToBeDeprecated.constructor ? new TL_fileLocationToBeDeprecated() : null,
                    stream, constructor, exception, "FileLocation");
        }
    }

    public static class TL_fileLocationToBeDeprecated extends FileLocation {
        public static final int constructor = 0xbc7fc6cd;

        /**
         * The base app's fileLocationToBeDeprecated carries only volume_id and local_id. Here
         * dc_id and secret are read and written around them as well, so locations from the two
         * sides are not interchangeable.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            dc_id = stream.readInt32(exception);
            volume_id = stream.readInt64(exception);
            local_id = stream.readInt32(exception);
            secret = stream.readInt64(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(dc_id);
            stream.writeInt64(volume_id);
            stream.writeInt32(local_id);
            stream.writeInt64(secret);
        }
    }

    public static abstract class UserFull extends TLObject {
        public int flags;
        public int id;
        public User user;
        public String about;
        public int common_chats_count;
        public boolean blocked;
        public boolean video_calls_available;

        public static UserFull TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_userFull.constructor ? new TL_userFull() : null, stream, constructor, exception, "UserFull");
        }
    }

    public static class TL_userFull extends UserFull {
        public static final int constructor = 0xedf17c12;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            blocked = (flags & 1) != 0;
            video_calls_available = (flags & 8192) != 0;
            id = stream.readInt32(exception);
            user = (flags & 4) != 0 ? User.TLdeserialize(stream, stream.readInt32(exception), exception) : null;
            about = (flags & 2) != 0 ? stream.readString(exception) : null;
            common_chats_count = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, blocked, 1);
            flags = bit(flags, about != null, 2);
            flags = bit(flags, user != null, 4);
            flags = bit(flags, video_calls_available, 8192);
            stream.writeInt32(flags);
            stream.writeInt32(id);
            if (user != null) user.serializeToStream(stream);
            if (about != null) stream.writeString(about);
            stream.writeInt32(common_chats_count);
        }
    }

    // ---------------------------------------------------------------- chats

    public static abstract class Chat extends TLObject {
        public int flags;
        public int id;
        public long access_hash;
        public String title;
        public String username;
        public ChatPhoto photo;
        public int participants_count;
        public int date;
        public boolean creator;
        public boolean kicked;
        public boolean left;
        public boolean deactivated;
        public boolean broadcast;
        public boolean megagroup;
        public boolean has_geo;
        public TL_chatAdminRights admin_rights;

        public static Chat TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            Chat result = null;
            switch (constructor) {
                case TL_chat.constructor: result = new TL_chat(); break;
                case TL_chatForbidden.constructor: result = new TL_chatForbidden(); break;
                case TL_channel.constructor: result = new TL_channel(); break;
                case TL_channelForbidden.constructor: result = new TL_channelForbidden(); break;
            }
            return finish(result, stream, constructor, exception, "Chat");
        }
    }

    public static class TL_chat extends Chat {
        public static final int constructor = 0x3bda1bde;

        /**
         * The base app's chat always carries a photo, and after date it reads a version int. It
         * reads migrated_to under the value-64 bit and default banned rights under 262144. Here
         * the value-64 bit gates the photo instead and no version is read.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            creator = (flags & 1) != 0;
            kicked = (flags & 2) != 0;
            left = (flags & 4) != 0;
            deactivated = (flags & 32) != 0;
            id = stream.readInt32(exception);
            title = stream.readString(exception);
            photo = (flags & 64) != 0 ? ChatPhoto.TLdeserialize(stream, stream.readInt32(exception), exception) : null;
            participants_count = stream.readInt32(exception);
            date = stream.readInt32(exception);
            admin_rights = (flags & 16384) != 0 ? TL_chatAdminRights.TLdeserialize(stream, stream.readInt32(exception), exception) : null;
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, creator, 1);
            flags = bit(flags, kicked, 2);
            flags = bit(flags, left, 4);
            flags = bit(flags, deactivated, 32);
            flags = bit(flags, photo != null, 64);
            flags = bit(flags, admin_rights != null, 16384);
            stream.writeInt32(flags);
            stream.writeInt32(id);
            stream.writeString(title);
            if (photo != null) photo.serializeToStream(stream);
            stream.writeInt32(participants_count);
            stream.writeInt32(date);
            if (admin_rights != null) admin_rights.serializeToStream(stream);
        }
    }

    public static class TL_chatForbidden extends Chat {
        public static final int constructor = 0x07328bdb;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            id = stream.readInt32(exception);
            title = stream.readString(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(id);
            stream.writeString(title);
        }
    }

    public static class TL_channel extends Chat {
        public static final int constructor = 0xd31a961e;

        /**
         * The base app's channel reads access_hash only under the value-8192 bit and always reads
         * a photo. It also reads restriction reasons and banned rights under further bits. Here
         * access_hash is read unconditionally and the photo only under the value-8 bit.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            creator = (flags & 1) != 0;
            left = (flags & 4) != 0;
            broadcast = (flags & 32) != 0;
            megagroup = (flags & 256) != 0;
            has_geo = (flags & 2097152) != 0;
            id = stream.readInt32(exception);
            access_hash = stream.readInt64(exception);
            title = stream.readString(exception);
            username = (flags & 64) != 0 ? stream.readString(exception) : null;
            photo = (flags & 8) != 0 ? ChatPhoto.TLdeserialize(stream, stream.readInt32(exception), exception) : null;
            date = stream.readInt32(exception);
            admin_rights = (flags & 16384) != 0 ? TL_chatAdminRights.TLdeserialize(stream, stream.readInt32(exception), exception) : null;
            participants_count = (flags & 131072) != 0 ? stream.readInt32(exception) : 0;
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, creator, 1);
            flags = bit(flags, left, 4);
            flags = bit(flags, photo != null, 8);
            flags = bit(flags, broadcast, 32);
            flags = bit(flags, username != null, 64);
            flags = bit(flags, megagroup, 256);
            flags = bit(flags, admin_rights != null, 16384);
            flags = bit(flags, participants_count != 0, 131072);
            flags = bit(flags, has_geo, 2097152);
            stream.writeInt32(flags);
            stream.writeInt32(id);
            stream.writeInt64(access_hash);
            stream.writeString(title);
            if (username != null) stream.writeString(username);
            if (photo != null) photo.serializeToStream(stream);
            stream.writeInt32(date);
            if (admin_rights != null) admin_rights.serializeToStream(stream);
            if (participants_count != 0) stream.writeInt32(participants_count);
        }
    }

    public static class TL_channelForbidden extends Chat {
        public static final int constructor = 0x289da732;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            broadcast = (flags & 32) != 0;
            megagroup = (flags & 256) != 0;
            id = stream.readInt32(exception);
            access_hash = stream.readInt64(exception);
            title = stream.readString(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, broadcast, 32);
            flags = bit(flags, megagroup, 256);
            stream.writeInt32(flags);
            stream.writeInt32(id);
            stream.writeInt64(access_hash);
            stream.writeString(title);
        }
    }

    public static class TL_chatAdminRights extends TLObject {
        public static final int constructor = 0x5fb224d5;
        public int flags;
        public boolean change_info;
        public boolean post_messages;
        public boolean edit_messages;
        public boolean delete_messages;
        public boolean ban_users;
        public boolean invite_users;
        public boolean pin_messages;
        public boolean add_admins;

        public static TL_chatAdminRights TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_chatAdminRights.constructor ? new TL_chatAdminRights() : null, stream, constructor, exception, "TL_chatAdminRights");
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            change_info = (flags & 1) != 0;
            post_messages = (flags & 2) != 0;
            edit_messages = (flags & 4) != 0;
            delete_messages = (flags & 8) != 0;
            ban_users = (flags & 16) != 0;
            invite_users = (flags & 32) != 0;
            pin_messages = (flags & 128) != 0;
            add_admins = (flags & 512) != 0;
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, change_info, 1);
            flags = bit(flags, post_messages, 2);
            flags = bit(flags, edit_messages, 4);
            flags = bit(flags, delete_messages, 8);
            flags = bit(flags, ban_users, 16);
            flags = bit(flags, invite_users, 32);
            flags = bit(flags, pin_messages, 128);
            flags = bit(flags, add_admins, 512);
            stream.writeInt32(flags);
        }
    }

    public static abstract class ChatPhoto extends TLObject {
        public int flags;
        public FileLocation photo_small;
        public FileLocation photo_big;
        public int dc_id;

        public static ChatPhoto TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            ChatPhoto result = null;
            switch (constructor) {
                case TL_chatPhotoEmpty.constructor: result = new TL_chatPhotoEmpty(); break;
                case TL_chatPhoto.constructor: result = new TL_chatPhoto(); break;
            }
            return finish(result, stream, constructor, exception, "ChatPhoto");
        }
    }

    public static class TL_chatPhotoEmpty extends ChatPhoto {
        public static final int constructor = 0x37c1011c;

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
        }
    }

    public static class TL_chatPhoto extends ChatPhoto {
        public static final int constructor = 0x475cdbd5;

        /**
         * Base app chatPhoto layouts do not put the small and big locations behind flag bits. Here
         * bits 1 and 2 decide whether each location follows, and a null location clears its bit
         * when written.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            photo_small = (flags & 1) != 0 ? FileLocation.TLdeserialize(stream, stream.readInt32(exception), exception) : null;
            photo_big = (flags & 2) != 0 ? FileLocation.TLdeserialize(stream, stream.readInt32(exception), exception) : null;
            dc_id = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, photo_small != null, 1);
            flags = bit(flags, photo_big != null, 2);
            stream.writeInt32(flags);
            if (photo_small != null) photo_small.serializeToStream(stream);
            if (photo_big != null) photo_big.serializeToStream(stream);
            stream.writeInt32(dc_id);
        }
    }

    public static abstract class ChatFull extends TLObject {
        public int flags;
        public int id;
        public String about;
        public int participants_count;
        public int slowmode_seconds;

        public static ChatFull TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_chatFull.constructor ? new TL_chatFull() : null, stream, constructor, exception, "ChatFull");
        }
    }

    public static class TL_chatFull extends ChatFull {
        public static final int constructor = 0x2e02a614;

        /**
         * Only id, about, a participant count and slow mode are carried here. The base app's
         * chatFull also holds the participants object, notify settings, the exported invite, bot
         * info and more. Real chatFull bytes therefore do not parse here.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            id = stream.readInt32(exception);
            about = (flags & 1) != 0 ? stream.readString(exception) : null;
            participants_count = stream.readInt32(exception);
            slowmode_seconds = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, about != null, 1);
            stream.writeInt32(flags);
            stream.writeInt32(id);
            if (about != null) stream.writeString(about);
            stream.writeInt32(participants_count);
            stream.writeInt32(slowmode_seconds);
        }
    }

    // ---------------------------------------------------------------- messages

    public static abstract class Message extends TLObject {
        public int flags;
        public int id;
        public int from_id;
        public Peer to_id;
        public int reply_to_msg_id;
        public int date;
        public String message;
        public ArrayList<MessageEntity> entities = new ArrayList<>();
        public boolean out;
        public boolean unread;
        public long dialog_id;
        public long random_id;
        public int send_state;
        public int local_id;

        /**
         * Only TL_message is recognised. The base app also parses messageEmpty, messageService and
         * older message layouts, so a service message fails here through finish.
         */
        public static Message TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            Message result = null;
            switch (constructor) {
                case TL_message.constructor: result = new TL_message(); break;
            }
            return finish(result, stream, constructor, exception, "Message");
        }
    }

    public static class TL_message extends Message {
        public static final int constructor = 0x452c0e65;

        /**
         * Media, the forward header, the via-bot id, reply markup, views, edit date and the other
         * optional parts of the base app's message are neither read nor written. A message from
         * the base app with any of their bits set is therefore misparsed.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            unread = (flags & 1) != 0;
            out = (flags & 2) != 0;
            id = stream.readInt32(exception);
            from_id = stream.readInt32(exception);
            to_id = Peer.TLdeserialize(stream, stream.readInt32(exception), exception);
            reply_to_msg_id = (flags & 8) != 0 ? stream.readInt32(exception) : 0;
            date = stream.readInt32(exception);
            message = stream.readString(exception);
            entities = new ArrayList<>();
            if ((flags & 128) != 0) {
                readVector(stream, exception, entities, MessageEntity::TLdeserialize);
            }
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, unread, 1);
            flags = bit(flags, out, 2);
            flags = bit(flags, reply_to_msg_id != 0, 8);
            flags = bit(flags, entities != null && !entities.isEmpty(), 128);
            stream.writeInt32(flags);
            stream.writeInt32(id);
            stream.writeInt32(from_id);
            to_id.serializeToStream(stream);
            if (reply_to_msg_id != 0) stream.writeInt32(reply_to_msg_id);
            stream.writeInt32(date);
            stream.writeString(message == null ? "" : message);
            // Entities are written only when the list is non-empty, because bit 128 was just
            // derived from it. An empty list leaves no vector in the output, and reading then
            // yields an empty list again.
            if ((flags & 128) != 0) writeVector(stream, entities);
        }
    }

    public static abstract class MessageEntity extends TLObject {
        public int offset;
        public int length;
        public String url;

        /**
         * Only the text-URL entity is recognised. The base app has a class per entity kind, such
         * as bold, mention, code, and pre with its language string. Any of those constructors
         * fails here and stops the surrounding readVector.
         */
        public static MessageEntity TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            MessageEntity result = null;
            switch (constructor) {
                case TL_messageEntityTextUrl.constructor: result = new TL_messageEntityTextUrl(); break;
            }
            return finish(result, stream, constructor, exception, "MessageEntity");
        }

        protected int getConstructor() {
            return 0;
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            offset = stream.readInt32(exception);
            length = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(getConstructor());
            stream.writeInt32(offset);
            stream.writeInt32(length);
        }
    }

    public static class TL_messageEntityTextUrl extends MessageEntity {
        public static final int constructor = 0x76a6d327;

        protected int getConstructor() {
            return constructor;
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            super.readParams(stream, exception);
            url = stream.readString(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            super.serializeToStream(stream);
            stream.writeString(url);
        }
    }

    public static abstract class WebPage extends TLObject {
        public long id;
        public String url;
    }

    public static abstract class ReplyMarkup extends TLObject {
        public int flags;
    }

    // ---------------------------------------------------------------- updates

    public static abstract class Update extends TLObject {
        /**
         * Only these update kinds have cases. Any other constructor goes to TLRPCNew.getUpdateOld,
         * and if that gives null, finish throws or returns null according to exception. The base
         * app's Update.TLdeserialize has a case for each update kind it knows.
         */
        public static Update TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            Update result = null;
            switch (constructor) {
                case TL_updateNewMessage.constructor: result = new TL_updateNewMessage(); break;
                case TL_updateMessageID.constructor: result = new TL_updateMessageID(); break;
                case TL_updateEncryption.constructor: result = new TL_updateEncryption(); break;
                case TL_updateReadHistoryInbox.constructor: result = new TL_updateReadHistoryInbox(); break;
                case TL_updatePinnedDialogs.constructor: result = new TL_updatePinnedDialogs(); break;
                case TL_updateLangPackTooLong.constructor: result = new TL_updateLangPackTooLong(); break;
                case TL_updateReadChannelInbox.constructor: result = new TL_updateReadChannelInbox(); break;
                case TL_updateDialogPinned.constructor: result = new TL_updateDialogPinned(); break;
                case TL_updateUserName.constructor: result = new TL_updateUserName(); break;
                case TL_updateUserBlocked.constructor: result = new TL_updateUserBlocked(); break;
                case TL_updatePhoneCall.constructor: result = new TL_updatePhoneCall(); break;
                default: result = TLRPCNew.getUpdateOld(constructor); break;
            }
            return finish(result, stream, constructor, exception, "Update");
        }
    }

    public static class TL_updateNewMessage extends Update {
        public static final int constructor = 0x1f2b0afd;
        public Message message;
        public int pts;
        public int pts_count;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            message = Message.TLdeserialize(stream, stream.readInt32(exception), exception);
            pts = stream.readInt32(exception);
            pts_count = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            message.serializeToStream(stream);
            stream.writeInt32(pts);
            stream.writeInt32(pts_count);
        }
    }

    public static class TL_updateMessageID extends Update {
        public static final int constructor = 0x4e90bfd6;
        public int id;
        public long random_id;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            id = stream.readInt32(exception);
            random_id = stream.readInt64(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(id);
            stream.writeInt64(random_id);
        }
    }

    public static class TL_updateEncryption extends Update {
        public static final int constructor = 0xb4a2e88d;
        public EncryptedChat chat;
        public int date;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            chat = EncryptedChat.TLdeserialize(stream, stream.readInt32(exception), exception);
            date = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            chat.serializeToStream(stream);
            stream.writeInt32(date);
        }
    }

    public static class TL_updateReadHistoryInbox extends Update {
        public static final int constructor = 0x9c974fdf;
        public Peer peer;
        public int max_id;
        public int still_unread_count;
        public int pts;
        public int pts_count;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            peer = Peer.TLdeserialize(stream, stream.readInt32(exception), exception);
            max_id = stream.readInt32(exception);
            still_unread_count = stream.readInt32(exception);
            pts = stream.readInt32(exception);
            pts_count = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            peer.serializeToStream(stream);
            stream.writeInt32(max_id);
            stream.writeInt32(still_unread_count);
            stream.writeInt32(pts);
            stream.writeInt32(pts_count);
        }
    }

    public static class TL_updatePinnedDialogs extends Update {
        public static final int constructor = 0xfa0f3ca2;
        public int flags;
        public int folder_id;
        public ArrayList<Peer> order = new ArrayList<>();

        /**
         * The base app reads order as a vector of DialogPeer, which wraps a peer in its own
         * constructor. Here plain Peer objects are expected, so base-app bytes fail at the first
         * element.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            folder_id = (flags & 2) != 0 ? stream.readInt32(exception) : 0;
            if ((flags & 1) != 0) {
                readVector(stream, exception, order, Peer::TLdeserialize);
            }
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, folder_id != 0, 2);
            stream.writeInt32(flags);
            if (folder_id != 0) stream.writeInt32(folder_id);
            // The order vector is written only when the caller has set bit 1 in flags. Unlike
            // folder_id, this bit is not derived from the list.
            if ((flags & 1) != 0) writeVector(stream, order);
        }
    }

    public static class TL_updateLangPackTooLong extends Update {
        public static final int constructor = 0x46560264;

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
        }
    }

    public static class TL_updateReadChannelInbox extends Update {
        public static final int constructor = 0x330b5424;
        public int flags;
        public int folder_id;
        public int channel_id;
        public int max_id;
        public int still_unread_count;
        public int pts;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            folder_id = (flags & 1) != 0 ? stream.readInt32(exception) : 0;
            channel_id = stream.readInt32(exception);
            max_id = stream.readInt32(exception);
            still_unread_count = stream.readInt32(exception);
            pts = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, folder_id != 0, 1);
            stream.writeInt32(flags);
            if (folder_id != 0) stream.writeInt32(folder_id);
            stream.writeInt32(channel_id);
            stream.writeInt32(max_id);
            stream.writeInt32(still_unread_count);
            stream.writeInt32(pts);
        }
    }

    public static class TL_updateDialogPinned extends Update {
        public static final int constructor = 0x6e6fe51c;
        public int flags;
        public boolean pinned;
        public int folder_id;
        public Peer peer;

        /**
         * As with pinned dialogs, the base app reads this peer as a DialogPeer. Here a plain Peer
         * follows the optional folder id.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            pinned = (flags & 1) != 0;
            folder_id = (flags & 2) != 0 ? stream.readInt32(exception) : 0;
            peer = Peer.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, pinned, 1);
            flags = bit(flags, folder_id != 0, 2);
            stream.writeInt32(flags);
            if (folder_id != 0) stream.writeInt32(folder_id);
            peer.serializeToStream(stream);
        }
    }

    public static class TL_updateUserName extends Update {
        public static final int constructor = 0xa7332b73;
        public int user_id;
        public String first_name;
        public String last_name;
        public String username;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            user_id = stream.readInt32(exception);
            first_name = stream.readString(exception);
            last_name = stream.readString(exception);
            username = stream.readString(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(user_id);
            stream.writeString(first_name);
            stream.writeString(last_name);
            stream.writeString(username);
        }
    }

    public static class TL_updateUserBlocked extends Update {
        public static final int constructor = 0x80ece81a;
        public int user_id;
        public boolean blocked;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            user_id = stream.readInt32(exception);
            blocked = stream.readBool(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(user_id);
            stream.writeBool(blocked);
        }
    }

    public static class TL_updatePhoneCall extends Update {
        public static final int constructor = 0xab0f6b1e;
        public PhoneCall phone_call;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            phone_call = PhoneCall.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            phone_call.serializeToStream(stream);
        }
    }

    public static abstract class Updates extends TLObject {
        public ArrayList<Update> updates = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
        public Update update;
        public int date;
        public int seq;

        /**
         * Only the full updates, updateShort and updateShortSentMessage are recognised. The base
         * app also parses updatesTooLong, the short message kinds and updatesCombined, and those
         * fail here through finish.
         */
        public static Updates TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            Updates result = null;
            switch (constructor) {
                case TL_updates.constructor: result = new TL_updates(); break;
                case TL_updateShort.constructor: result = new TL_updateShort(); break;
                case TL_updateShortSentMessage.constructor: result = new TL_updateShortSentMessage(); break;
            }
            return finish(result, stream, constructor, exception, "Updates");
        }
    }

    public static class TL_updates extends Updates {
        public static final int constructor = 0x74ae4240;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            readVector(stream, exception, updates, Update::TLdeserialize);
            readVector(stream, exception, users, User::TLdeserialize);
            readVector(stream, exception, chats, Chat::TLdeserialize);
            date = stream.readInt32(exception);
            seq = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            writeVector(stream, updates);
            writeVector(stream, users);
            writeVector(stream, chats);
            stream.writeInt32(date);
            stream.writeInt32(seq);
        }
    }

    public static class TL_updateShort extends Updates {
        public static final int constructor = 0x78d4dec1;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            update = Update.TLdeserialize(stream, stream.readInt32(exception), exception);
            date = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            update.serializeToStream(stream);
            stream.writeInt32(date);
        }
    }

    public static class TL_updateShortSentMessage extends Updates {
        public static final int constructor = 0x11f1331c;
        public int flags;
        public boolean out;
        public int id;
        public int pts;
        public int pts_count;
        public ArrayList<MessageEntity> entities = new ArrayList<>();

        /**
         * The base app's updateShortSentMessage can also carry media under its own bit. It is not
         * read here, so a sent media message from the base app misaligns before the entities.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            out = (flags & 2) != 0;
            id = stream.readInt32(exception);
            pts = stream.readInt32(exception);
            pts_count = stream.readInt32(exception);
            date = stream.readInt32(exception);
            if ((flags & 128) != 0) {
                readVector(stream, exception, entities, MessageEntity::TLdeserialize);
            }
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, out, 2);
            flags = bit(flags, entities != null && !entities.isEmpty(), 128);
            stream.writeInt32(flags);
            stream.writeInt32(id);
            stream.writeInt32(pts);
            stream.writeInt32(pts_count);
            stream.writeInt32(date);
            if ((flags & 128) != 0) writeVector(stream, entities);
        }
    }

    // ---------------------------------------------------------------- encrypted chats, dialogs

    public static abstract class EncryptedChat extends TLObject {
        public int id;
        public long access_hash;
        public int date;
        public int admin_id;
        public int participant_id;
        public int user_id;
        public byte[] g_a;
        public byte[] g_a_or_b;
        public long key_fingerprint;

        /**
         * Only requested, accepted and discarded chats are recognised. The base app also parses
         * encryptedChatEmpty and encryptedChatWaiting.
         */
        public static EncryptedChat TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            EncryptedChat result = null;
            switch (constructor) {
                case TL_encryptedChatRequested.constructor: result = new TL_encryptedChatRequested(); break;
                case TL_encryptedChat.constructor: result = new TL_encryptedChat(); break;
                case TL_encryptedChatDiscarded.constructor: result = new TL_encryptedChatDiscarded(); break;
            }
            return finish(result, stream, constructor, exception, "EncryptedChat");
        }

        void readHead(AbstractSerializedData stream, boolean exception) {
            id = stream.readInt32(exception);
            access_hash = stream.readInt64(exception);
            date = stream.readInt32(exception);
            admin_id = stream.readInt32(exception);
            participant_id = stream.readInt32(exception);
        }

        void writeHead(AbstractSerializedData stream, int constructor) {
            stream.writeInt32(constructor);
            stream.writeInt32(id);
            stream.writeInt64(access_hash);
            stream.writeInt32(date);
            stream.writeInt32(admin_id);
            stream.writeInt32(participant_id);
        }
    }

    public static class TL_encryptedChatRequested extends EncryptedChat {
        public static final int constructor = 0xc878527e;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            readHead(stream, exception);
            g_a = stream.readByteArray(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            writeHead(stream, constructor);
            stream.writeByteArray(g_a);
        }
    }

    public static class TL_encryptedChat extends EncryptedChat {
        public static final int constructor = 0xfa56ce36;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            readHead(stream, exception);
            g_a_or_b = stream.readByteArray(exception);
            key_fingerprint = stream.readInt64(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            writeHead(stream, constructor);
            stream.writeByteArray(g_a_or_b);
            stream.writeInt64(key_fingerprint);
        }
    }

    public static class TL_encryptedChatDiscarded extends EncryptedChat {
        public static final int constructor = 0x13d6dd27;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            id = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(id);
        }
    }

    public static abstract class PeerNotifySettings extends TLObject {
        public int flags;
        public boolean show_previews;
        public boolean silent;
        public int mute_until;
        public String sound;

        public static PeerNotifySettings TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_peerNotifySettings.constructor ? new TL_peerNotifySettings() : null, stream, constructor, exception, "PeerNotifySettings");
        }
    }

    public static class TL_peerNotifySettings extends PeerNotifySettings {
        public static final int constructor = 0xaf509d20;

        /**
         * In the base app's peerNotifySettings, bits 1 and 2 each announce a Bool value that
         * follows, and mute_until is present only under the value-4 bit. Here those bits are the
         * booleans themselves and mute_until is always read.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            show_previews = (flags & 1) != 0;
            silent = (flags & 2) != 0;
            mute_until = stream.readInt32(exception);
            sound = (flags & 8) != 0 ? stream.readString(exception) : null;
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, show_previews, 1);
            flags = bit(flags, silent, 2);
            flags = bit(flags, sound != null, 8);
            stream.writeInt32(flags);
            stream.writeInt32(mute_until);
            if (sound != null) stream.writeString(sound);
        }
    }

    public static abstract class Dialog extends TLObject {
        public int flags;
        public boolean pinned;
        public long id;
        public Peer peer;
        public int top_message;
        public int read_inbox_max_id;
        public int read_outbox_max_id;
        public int unread_count;
        public PeerNotifySettings notify_settings;
        public int last_message_date;
        public int folder_id;

        public static Dialog TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_dialog.constructor ? new TL_dialog() : null, stream, constructor, exception, "Dialog");
        }
    }

    public static class TL_dialog extends Dialog {
        public static final int constructor = 0x2c171f72;

        /**
         * The base app's dialog always carries notify settings, and its value-1 bit announces a
         * pts. It also reads an unread mentions count before the settings and a draft and folder
         * id after them. Here bit 1 gates notify_settings and those fields are absent.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            pinned = (flags & 4) != 0;
            peer = Peer.TLdeserialize(stream, stream.readInt32(exception), exception);
            top_message = stream.readInt32(exception);
            read_inbox_max_id = stream.readInt32(exception);
            read_outbox_max_id = stream.readInt32(exception);
            unread_count = stream.readInt32(exception);
            notify_settings = (flags & 1) != 0 ? PeerNotifySettings.TLdeserialize(stream, stream.readInt32(exception), exception) : null;
            // A user peer gives its positive user id. A chat or channel gives the negated chat id,
            // or the channel id when chat_id is 0: peer chat 5 gives -5.
            if (peer != null) {
                id = peer.user_id != 0 ? peer.user_id : -(long) (peer.chat_id != 0 ? peer.chat_id : peer.channel_id);
            }
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, notify_settings != null, 1);
            flags = bit(flags, pinned, 4);
            stream.writeInt32(flags);
            peer.serializeToStream(stream);
            stream.writeInt32(top_message);
            stream.writeInt32(read_inbox_max_id);
            stream.writeInt32(read_outbox_max_id);
            stream.writeInt32(unread_count);
            if (notify_settings != null) notify_settings.serializeToStream(stream);
        }
    }

    // ---------------------------------------------------------------- invites, authorizations

    public static abstract class ChatInvite extends TLObject {
        public int flags;
        public boolean channel;
        public boolean broadcast;
        public boolean isPublic;
        public boolean megagroup;
        public String title;
        public Photo photo;
        public int participants_count;
        public ArrayList<User> participants = new ArrayList<>();
        public Chat chat;

        public static ChatInvite TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            ChatInvite result = null;
            if (constructor == TL_chatInvite.constructor) {
                result = new TL_chatInvite();
            } else if (constructor == TLRPCNew.TL_chatInviteOld.constructor) {
                result = new TLRPCNew.TL_chatInviteOld();
            }
            return finish(result, stream, constructor, exception, "ChatInvite");
        }
    }

    public static class TL_chatInvite extends ChatInvite {
        public static final int constructor = 0xdfc2f58e;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            channel = (flags & 1) != 0;
            broadcast = (flags & 2) != 0;
            isPublic = (flags & 4) != 0;
            megagroup = (flags & 8) != 0;
            title = stream.readString(exception);
            photo = Photo.TLdeserialize(stream, stream.readInt32(exception), exception);
            participants_count = stream.readInt32(exception);
            if ((flags & 16) != 0) {
                readVector(stream, exception, participants, User::TLdeserialize);
            }
        }

        /**
         * A null photo is written as a photoEmpty with id 0. The base app's class calls
         * serializeToStream on the photo directly and so fails on null.
         */
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, channel, 1);
            flags = bit(flags, broadcast, 2);
            flags = bit(flags, isPublic, 4);
            flags = bit(flags, megagroup, 8);
            flags = bit(flags, participants != null && !participants.isEmpty(), 16);
            stream.writeInt32(flags);
            stream.writeString(title);
            (photo != null ? photo : new TL_photoEmpty()).serializeToStream(stream);
            stream.writeInt32(participants_count);
            if ((flags & 16) != 0) writeVector(stream, participants);
        }
    }

    public static class TL_authorization extends TLObject {
        public static final int constructor = 0xad01d61d;
        public int flags;
        public long hash;
        public String device_model;
        public String platform;
        public String system_version;
        public int api_id;
        public String app_name;
        public String app_version;
        public int date_created;
        public int date_active;
        public String ip;
        public String country;
        public String region;

        public static TL_authorization TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            TL_authorization result = null;
            if (constructor == TL_authorization.constructor) {
                result = new TL_authorization();
            } else if (constructor == TLRPCNew.TL_authorizationOld.constructor) {
                result = new TLRPCNew.TL_authorizationOld();
            }
            return finish(result, stream, constructor, exception, "TL_authorization");
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            hash = stream.readInt64(exception);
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

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(flags);
            stream.writeInt64(hash);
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

    // ---------------------------------------------------------------- phone calls

    public static abstract class PhoneCall extends TLObject {
        public int flags;
        public boolean p2p_allowed;
        public boolean video;
        public long id;
        public long access_hash;
        public int date;
        public int admin_id;
        public int participant_id;
        public byte[] g_a_or_b;
        public byte[] g_b;
        public byte[] g_a_hash;
        public long key_fingerprint;
        public PhoneCallProtocol protocol;
        public ArrayList<PhoneConnection> connections = new ArrayList<>();
        public int start_date;
        public int duration;

        /**
         * Requested, accepted and active calls have cases. Every other constructor, including the
         * base app's empty, waiting and discarded calls, goes to TLRPCNew.getPhoneCallOld. A null
         * from it is handled by finish.
         */
        public static PhoneCall TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            PhoneCall result;
            switch (constructor) {
                case TL_phoneCallRequested.constructor: result = new TL_phoneCallRequested(); break;
                case TL_phoneCallAccepted.constructor: result = new TL_phoneCallAccepted(); break;
                case TL_phoneCall.constructor: result = new TL_phoneCall(); break;
                default: result = TLRPCNew.getPhoneCallOld(constructor); break;
            }
            return finish(result, stream, constructor, exception, "PhoneCall");
        }

        void readHead(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            p2p_allowed = (flags & 32) != 0;
            video = (flags & 64) != 0;
            id = stream.readInt64(exception);
            access_hash = stream.readInt64(exception);
            date = stream.readInt32(exception);
            admin_id = stream.readInt32(exception);
            participant_id = stream.readInt32(exception);
        }

        void writeHead(AbstractSerializedData stream, int constructor) {
            stream.writeInt32(constructor);
            flags = bit(flags, p2p_allowed, 32);
            flags = bit(flags, video, 64);
            stream.writeInt32(flags);
            stream.writeInt64(id);
            stream.writeInt64(access_hash);
            stream.writeInt32(date);
            stream.writeInt32(admin_id);
            stream.writeInt32(participant_id);
        }
    }

    public static class TL_phoneCallRequested extends PhoneCall {
        public static final int constructor = 0x87eabb53;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            readHead(stream, exception);
            g_a_hash = stream.readByteArray(exception);
            protocol = PhoneCallProtocol.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            writeHead(stream, constructor);
            stream.writeByteArray(g_a_hash);
            protocol.serializeToStream(stream);
        }
    }

    public static class TL_phoneCallAccepted extends PhoneCall {
        public static final int constructor = 0x997c454a;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            readHead(stream, exception);
            g_b = stream.readByteArray(exception);
            protocol = PhoneCallProtocol.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            writeHead(stream, constructor);
            stream.writeByteArray(g_b);
            protocol.serializeToStream(stream);
        }
    }

    public static class TL_phoneCall extends PhoneCall {
        public static final int constructor = 0x8742ae7f;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            readHead(stream, exception);
            g_a_or_b = stream.readByteArray(exception);
            key_fingerprint = stream.readInt64(exception);
            protocol = PhoneCallProtocol.TLdeserialize(stream, stream.readInt32(exception), exception);
            readVector(stream, exception, connections, PhoneConnection::TLdeserialize);
            start_date = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            writeHead(stream, constructor);
            stream.writeByteArray(g_a_or_b);
            stream.writeInt64(key_fingerprint);
            protocol.serializeToStream(stream);
            writeVector(stream, connections);
            stream.writeInt32(start_date);
        }
    }

    public static abstract class PhoneCallProtocol extends TLObject {
        public int flags;
        public boolean udp_p2p;
        public boolean udp_reflector;
        public int min_layer;
        public int max_layer;

        public static PhoneCallProtocol TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_phoneCallProtocol.constructor ? new TL_phoneCallProtocol() : null, stream, constructor, exception, "PhoneCallProtocol");
        }
    }

    public static class TL_phoneCallProtocol extends PhoneCallProtocol {
        public static final int constructor = 0xa2bb35cb;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            udp_p2p = (flags & 1) != 0;
            udp_reflector = (flags & 2) != 0;
            min_layer = stream.readInt32(exception);
            max_layer = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, udp_p2p, 1);
            flags = bit(flags, udp_reflector, 2);
            stream.writeInt32(flags);
            stream.writeInt32(min_layer);
            stream.writeInt32(max_layer);
        }
    }

    public static abstract class PhoneConnection extends TLObject {
        public long id;
        public String ip;
        public String ipv6;
        public int port;
        public byte[] peer_tag;

        public static PhoneConnection TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_phoneConnection.constructor ? new TL_phoneConnection() : null, stream, constructor, exception, "PhoneConnection");
        }
    }

    public static class TL_phoneConnection extends PhoneConnection {
        public static final int constructor = 0x9d4c17c0;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            id = stream.readInt64(exception);
            ip = stream.readString(exception);
            ipv6 = stream.readString(exception);
            port = stream.readInt32(exception);
            peer_tag = stream.readByteArray(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt64(id);
            stream.writeString(ip);
            stream.writeString(ipv6);
            stream.writeInt32(port);
            stream.writeByteArray(peer_tag);
        }
    }

    // ---------------------------------------------------------------- photos, files

    public static abstract class Photo extends TLObject {
        public int flags;
        public long id;
        public long access_hash;
        public int date;
        public ArrayList<PhotoSize> sizes = new ArrayList<>();
        public ArrayList<VideoSize> video_sizes = new ArrayList<>();
        public int dc_id;

        public static Photo TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            Photo result = null;
            switch (constructor) {
                case TL_photoEmpty.constructor: result = new TL_photoEmpty(); break;
                case TL_photo.constructor: result = new TL_photo(); break;
            }
            return finish(result, stream, constructor, exception, "Photo");
        }
    }

    public static class TL_photoEmpty extends Photo {
        public static final int constructor = 0x2331b22d;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            id = stream.readInt64(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt64(id);
        }
    }

    public static class TL_photo extends Photo {
        public static final int constructor = 0xfb197a65;

        /**
         * Unlike the base app's photo, no file_reference bytes are read between access_hash and
         * date. A base-app photo with sizes therefore misparses from that point on.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            id = stream.readInt64(exception);
            access_hash = stream.readInt64(exception);
            date = stream.readInt32(exception);
            readVector(stream, exception, sizes, PhotoSize::TLdeserialize);
            if ((flags & 2) != 0) {
                readVector(stream, exception, video_sizes, VideoSize::TLdeserialize);
            }
            dc_id = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, video_sizes != null && !video_sizes.isEmpty(), 2);
            stream.writeInt32(flags);
            stream.writeInt64(id);
            stream.writeInt64(access_hash);
            stream.writeInt32(date);
            writeVector(stream, sizes);
            if ((flags & 2) != 0) writeVector(stream, video_sizes);
            stream.writeInt32(dc_id);
        }
    }

    public static abstract class PhotoSize extends TLObject {
        public String type;
        public FileLocation location;
        public int w;
        public int h;
        public int size;
        public byte[] bytes;

        /**
         * Only the plain photo size is recognised. The base app also parses the empty, cached,
         * stripped and progressive sizes, and any of them fails here and stops the sizes vector.
         */
        public static PhotoSize TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            PhotoSize result = null;
            switch (constructor) {
                case TL_photoSize.constructor: result = new TL_photoSize(); break;
            }
            return finish(result, stream, constructor, exception, "PhotoSize");
        }
    }

    public static class TL_photoSize extends PhotoSize {
        public static final int constructor = 0x77bfb61b;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            type = stream.readString(exception);
            location = FileLocation.TLdeserialize(stream, stream.readInt32(exception), exception);
            w = stream.readInt32(exception);
            h = stream.readInt32(exception);
            size = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeString(type);
            location.serializeToStream(stream);
            stream.writeInt32(w);
            stream.writeInt32(h);
            stream.writeInt32(size);
        }
    }

    public static class VideoSize extends TLObject {
        public int flags;
        public String type;
        public FileLocation location;
        public int w;
        public int h;
        public int size;
        public double video_start_ts;

        public static VideoSize TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_videoSize.constructor ? new TL_videoSize() : null, stream, constructor, exception, "VideoSize");
        }
    }

    public static class TL_videoSize extends VideoSize {
        public static final int constructor = 0xe831c556;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            type = stream.readString(exception);
            location = FileLocation.TLdeserialize(stream, stream.readInt32(exception), exception);
            w = stream.readInt32(exception);
            h = stream.readInt32(exception);
            size = stream.readInt32(exception);
            video_start_ts = (flags & 1) != 0 ? stream.readDouble(exception) : 0;
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, video_start_ts != 0, 1);
            stream.writeInt32(flags);
            stream.writeString(type);
            location.serializeToStream(stream);
            stream.writeInt32(w);
            stream.writeInt32(h);
            stream.writeInt32(size);
            if (video_start_ts != 0) stream.writeDouble(video_start_ts);
        }
    }

    public static abstract class InputFile extends TLObject {
        public long id;
        public int parts;
        public String name;
        public String md5_checksum;

        /**
         * Only the small-file kind is recognised. The base app also parses inputFileBig, which has
         * no md5 checksum.
         */
        public static InputFile TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            InputFile result = null;
            switch (constructor) {
                case TL_inputFile.constructor: result = new TL_inputFile(); break;
            }
            return finish(result, stream, constructor, exception, "InputFile");
        }
    }

    public static class TL_inputFile extends InputFile {
        public static final int constructor = 0xf52ff27f;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            id = stream.readInt64(exception);
            parts = stream.readInt32(exception);
            name = stream.readString(exception);
            md5_checksum = stream.readString(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt64(id);
            stream.writeInt32(parts);
            stream.writeString(name);
            stream.writeString(md5_checksum);
        }
    }

    /** One part of a file being uploaded; the parts are then named by an InputFile (id, parts). */
    public static class TL_upload_saveFilePart extends TLObject {
        public static final int constructor = 0xb304a621;
        public long file_id;
        public int file_part;
        public byte[] bytes;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return Bool.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            file_id = stream.readInt64(exception);
            file_part = stream.readInt32(exception);
            bytes = stream.readByteArray(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt64(file_id);
            stream.writeInt32(file_part);
            stream.writeByteArray(bytes);
        }
    }

    public static class TL_photos_photo extends TLObject {
        public static final int constructor = 0x20212ca8;
        public Photo photo;
        public ArrayList<User> users = new ArrayList<>();

        public static TL_photos_photo TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_photos_photo.constructor ? new TL_photos_photo() : null, stream, constructor, exception, "TL_photos_photo");
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            photo = Photo.TLdeserialize(stream, stream.readInt32(exception), exception);
            readVector(stream, exception, users, User::TLdeserialize);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            photo.serializeToStream(stream);
            writeVector(stream, users);
        }
    }

    public static class TL_photos_uploadProfilePhoto extends TLObject {
        public static final int constructor = 0x89f30f69;
        public int flags;
        public InputFile file;
        public InputFile video;
        public double video_start_ts;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return TL_photos_photo.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            file = (flags & 1) != 0 ? InputFile.TLdeserialize(stream, stream.readInt32(exception), exception) : null;
            video = (flags & 2) != 0 ? InputFile.TLdeserialize(stream, stream.readInt32(exception), exception) : null;
            video_start_ts = (flags & 4) != 0 ? stream.readDouble(exception) : 0;
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, file != null, 1);
            flags = bit(flags, video != null, 2);
            stream.writeInt32(flags);
            if (file != null) file.serializeToStream(stream);
            if (video != null) video.serializeToStream(stream);
            if ((flags & 4) != 0) stream.writeDouble(video_start_ts);
        }
    }

    // ---------------------------------------------------------------- auth

    public static class TL_auth_authorization extends TLObject {
        public static final int constructor = 0xcd050916;
        public int flags;
        public int tmp_sessions;
        public User user;

        public static TL_auth_authorization TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_auth_authorization.constructor ? new TL_auth_authorization() : null, stream, constructor, exception, "TL_auth_authorization");
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            tmp_sessions = (flags & 1) != 0 ? stream.readInt32(exception) : 0;
            user = User.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, tmp_sessions != 0, 1);
            stream.writeInt32(flags);
            if (tmp_sessions != 0) stream.writeInt32(tmp_sessions);
            user.serializeToStream(stream);
        }
    }

    public static class TL_auth_signIn extends TLObject {
        public static final int constructor = 0xbcd51581;
        public String phone_number;
        public String phone_code_hash;
        public String phone_code;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return TL_auth_authorization.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            phone_number = stream.readString(exception);
            phone_code_hash = stream.readString(exception);
            phone_code = stream.readString(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeString(phone_number);
            stream.writeString(phone_code_hash);
            stream.writeString(phone_code);
        }
    }

    public static class TL_auth_acceptLoginToken extends TLObject {
        public static final int constructor = 0xe894ad4d;
        public byte[] token;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return TL_authorization.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            token = stream.readByteArray(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeByteArray(token);
        }
    }

    /** Asked by a device that wants to sign in by QR: the token another device of the account accepts. */
    public static class TL_auth_exportLoginToken extends TLObject {
        public static final int constructor = 0xb1b41517;
        public int api_id;
        public String api_hash = "";
        public ArrayList<Integer> except_ids = new ArrayList<>();

        /**
         * Only the plain login token is recognised. The base app's answer to this request can also
         * be a migrate-to or success token, and those constructors fail here through finish.
         */
        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_auth_loginToken.constructor ? new TL_auth_loginToken() : null, stream, constructor, exception, "auth_LoginToken");
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            api_id = stream.readInt32(exception);
            api_hash = stream.readString(exception);
            readIntVector(stream, exception, except_ids);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(api_id);
            stream.writeString(api_hash);
            writeIntVector(stream, except_ids);
        }
    }

    public static class TL_auth_loginToken extends TLObject {
        public static final int constructor = 0x629f1980;
        public int expires;
        public byte[] token;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            expires = stream.readInt32(exception);
            token = stream.readByteArray(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(expires);
            stream.writeByteArray(token);
        }
    }

    // ---------------------------------------------------------------- contacts

    public static class TL_inputPhoneContact extends TLObject {
        public static final int constructor = 0xf392b7f4;
        public long client_id;
        public String phone;
        public String first_name;
        public String last_name;

        public static TL_inputPhoneContact TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_inputPhoneContact.constructor ? new TL_inputPhoneContact() : null, stream, constructor, exception, "TL_inputPhoneContact");
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            client_id = stream.readInt64(exception);
            phone = stream.readString(exception);
            first_name = stream.readString(exception);
            last_name = stream.readString(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt64(client_id);
            stream.writeString(phone);
            stream.writeString(first_name);
            stream.writeString(last_name);
        }
    }

    public static class TL_importedContact extends TLObject {
        public static final int constructor = 0xd0028438;
        public int user_id;
        public long client_id;

        public static TL_importedContact TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_importedContact.constructor ? new TL_importedContact() : null, stream, constructor, exception, "TL_importedContact");
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            user_id = stream.readInt32(exception);
            client_id = stream.readInt64(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(user_id);
            stream.writeInt64(client_id);
        }
    }

    public static class TL_contacts_importContacts extends TLObject {
        public static final int constructor = 0x2c800be5;
        public ArrayList<TL_inputPhoneContact> contacts = new ArrayList<>();

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return TL_contacts_importedContacts.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            readVector(stream, exception, contacts, TL_inputPhoneContact::TLdeserialize);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            writeVector(stream, contacts);
        }
    }

    public static class TL_contacts_importedContacts extends TLObject {
        public static final int constructor = 0x77d01c3b;
        public ArrayList<TL_importedContact> imported = new ArrayList<>();
        public ArrayList<Long> retry_contacts = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();

        public static TL_contacts_importedContacts TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_contacts_importedContacts.constructor ? new TL_contacts_importedContacts() : null, stream, constructor, exception, "TL_contacts_importedContacts");
        }

        /**
         * The base app's importedContacts has a popular_invites vector between imported and
         * retry_contacts. Here it is absent, so the two sides disagree from the second vector on.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            readVector(stream, exception, imported, TL_importedContact::TLdeserialize);
            readLongVector(stream, exception, retry_contacts);
            readVector(stream, exception, users, User::TLdeserialize);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            writeVector(stream, imported);
            writeLongVector(stream, retry_contacts);
            writeVector(stream, users);
        }
    }

    public static class TL_contacts_resolveUsername extends TLObject {
        public static final int constructor = 0xf93ccba3;
        public String username;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return TL_contacts_resolvedPeer.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            username = stream.readString(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeString(username);
        }
    }

    public static class TL_contacts_resolvedPeer extends TLObject {
        public static final int constructor = 0x7f077ad9;
        public Peer peer;
        public ArrayList<Chat> chats = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();

        public static TL_contacts_resolvedPeer TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_contacts_resolvedPeer.constructor ? new TL_contacts_resolvedPeer() : null, stream, constructor, exception, "TL_contacts_resolvedPeer");
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            peer = Peer.TLdeserialize(stream, stream.readInt32(exception), exception);
            readVector(stream, exception, chats, Chat::TLdeserialize);
            readVector(stream, exception, users, User::TLdeserialize);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            peer.serializeToStream(stream);
            writeVector(stream, chats);
            writeVector(stream, users);
        }
    }

    public static class TL_contacts_block extends TLObject {
        public static final int constructor = 0x332b49fc;
        public InputUser id;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return Bool.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            id = InputUser.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            id.serializeToStream(stream);
        }
    }

    public static class TL_contacts_unblock extends TLObject {
        public static final int constructor = 0xe54100bd;
        public InputUser id;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return Bool.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            id = InputUser.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            id.serializeToStream(stream);
        }
    }

    public static class TL_contact extends TLObject {
        public static final int constructor = 0xf911c994;
        public int user_id;
        public boolean mutual;

        public static TL_contact TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_contact.constructor ? new TL_contact() : null, stream, constructor, exception, "TL_contact");
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            user_id = stream.readInt32(exception);
            mutual = stream.readBool(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(user_id);
            stream.writeBool(mutual);
        }
    }

    public static class TL_contacts_getContacts extends TLObject {
        public static final int constructor = 0xc023849f;
        public int hash;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return contacts_Contacts.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            hash = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(hash);
        }
    }

    public static abstract class contacts_Contacts extends TLObject {
        public ArrayList<TL_contact> contacts = new ArrayList<>();
        public int saved_count;
        public ArrayList<User> users = new ArrayList<>();

        /**
         * Only the full contact list is recognised. The base app also parses contactsNotModified,
         * which fails here.
         */
        public static contacts_Contacts TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            contacts_Contacts result = null;
            switch (constructor) {
                case TL_contacts_contacts.constructor: result = new TL_contacts_contacts(); break;
            }
            return finish(result, stream, constructor, exception, "contacts_Contacts");
        }
    }

    public static class TL_contacts_contacts extends contacts_Contacts {
        public static final int constructor = 0xeae87e42;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            readVector(stream, exception, contacts, TL_contact::TLdeserialize);
            saved_count = stream.readInt32(exception);
            readVector(stream, exception, users, User::TLdeserialize);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            writeVector(stream, contacts);
            stream.writeInt32(saved_count);
            writeVector(stream, users);
        }
    }

    public static class TL_contacts_deleteContacts extends TLObject {
        public static final int constructor = 0x096a0e00;
        public ArrayList<InputUser> id = new ArrayList<>();

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return Updates.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            readVector(stream, exception, id, InputUser::TLdeserialize);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            writeVector(stream, id);
        }
    }

    public static class TL_contactBlocked extends TLObject {
        public static final int constructor = 0x561bc879;
        public int user_id;
        public int date;

        public static TL_contactBlocked TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_contactBlocked.constructor ? new TL_contactBlocked() : null, stream, constructor, exception, "TL_contactBlocked");
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            user_id = stream.readInt32(exception);
            date = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(user_id);
            stream.writeInt32(date);
        }
    }

    public static class TL_contacts_getBlocked extends TLObject {
        public static final int constructor = 0xf57c350f;
        public int offset;
        public int limit;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return TL_contacts_blocked.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            offset = stream.readInt32(exception);
            limit = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(offset);
            stream.writeInt32(limit);
        }
    }

    /** account.reportPeer: the peer and why (inputReportReason*; Other carries a text). */
    public static class TL_account_reportPeer extends TLObject {
        public static final int constructor = 0xae189d5f;
        public InputPeer peer;
        public ReportReason reason;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return Bool.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            peer = InputPeer.TLdeserialize(stream, stream.readInt32(exception), exception);
            reason = ReportReason.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            peer.serializeToStream(stream);
            reason.serializeToStream(stream);
        }
    }

    public static class ReportReason extends TLObject {
        public static final int[] constructors = {0x58dbcab8, 0x1e22c78d, 0x2e59d922, 0xadf44ee3, 0xe1746d0a};
        /** Index in constructors: spam, violence, pornography, child abuse, other. */
        public int type;
        public String text;

        public static ReportReason TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            for (int i = 0; i < constructors.length; i++) {
                if (constructors[i] == constructor) {
                    ReportReason result = new ReportReason();
                    result.type = i;
                    return finish(result, stream, constructor, exception, "ReportReason");
                }
            }
            return finish(null, stream, constructor, exception, "ReportReason");
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            text = type == constructors.length - 1 ? stream.readString(exception) : null;
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructors[type]);
            // A null text for the other reason is written as an empty string, so reading it back
            // gives "" rather than null.
            if (type == constructors.length - 1) stream.writeString(text == null ? "" : text);
        }
    }

    /** account.updateStatus: the session goes offline (true) or online (false). */
    public static class TL_account_updateStatus extends TLObject {
        public static final int constructor = 0x6628562c;
        public boolean offline;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return Bool.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            // This read-back accepts any int: only the true constructor counts as offline. Unlike
            // readBool, any other value, valid or not, yields false without an error.
            offline = stream.readInt32(exception) == TL_boolTrue.constructor;
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(offline ? TL_boolTrue.constructor : TL_boolFalse.constructor);
        }
    }

    /** account.updateNotifySettings: the peer (as inputNotifyPeer) and its settings (mute_until). */
    public static class TL_account_updateNotifySettings extends TLObject {
        public static final int constructor = 0x84be5b93;
        public static final int inputNotifyPeer = 0xb8bc5b0c;
        public InputPeer peer;
        public PeerNotifySettings settings = new TL_peerNotifySettings();

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return Bool.TLdeserialize(stream, constructor, exception);
        }

        /**
         * The first int, the notify-peer constructor, is skipped without a check. The base app
         * sends one of several InputNotifyPeer kinds, including ones for all users or all chats.
         * Here only the per-peer kind with an InputPeer can be expressed.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            stream.readInt32(exception);
            peer = InputPeer.TLdeserialize(stream, stream.readInt32(exception), exception);
            settings = PeerNotifySettings.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        /**
         * The settings are written with the peerNotifySettings layout and constructor. The base
         * app's request sends its input variant of the settings.
         */
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(inputNotifyPeer);
            peer.serializeToStream(stream);
            settings.serializeToStream(stream);
        }
    }

    public static class TL_contacts_blocked extends TLObject {
        public static final int constructor = 0x1c138d15;
        public ArrayList<TL_contactBlocked> blocked = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();

        /**
         * Only the full blocked list is recognised. The base app also parses
         * contacts.blockedSlice, which fails here.
         */
        public static TL_contacts_blocked TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_contacts_blocked.constructor ? new TL_contacts_blocked() : null, stream, constructor, exception, "TL_contacts_blocked");
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            readVector(stream, exception, blocked, TL_contactBlocked::TLdeserialize);
            readVector(stream, exception, users, User::TLdeserialize);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            writeVector(stream, blocked);
            writeVector(stream, users);
        }
    }

    // ---------------------------------------------------------------- messages requests

    public static class TL_messages_sendMessage extends TLObject {
        public static final int constructor = 0x520c3870;
        public int flags;
        public boolean no_webpage;
        public boolean silent;
        public InputPeer peer;
        public int reply_to_msg_id;
        public String message;
        public long random_id;
        public ArrayList<MessageEntity> entities = new ArrayList<>();
        public int schedule_date;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return Updates.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            no_webpage = (flags & 2) != 0;
            silent = (flags & 32) != 0;
            peer = InputPeer.TLdeserialize(stream, stream.readInt32(exception), exception);
            reply_to_msg_id = (flags & 1) != 0 ? stream.readInt32(exception) : 0;
            message = stream.readString(exception);
            random_id = stream.readInt64(exception);
            if ((flags & 8) != 0) {
                readVector(stream, exception, entities, MessageEntity::TLdeserialize);
            }
            schedule_date = (flags & 1024) != 0 ? stream.readInt32(exception) : 0;
        }

        /**
         * Reply markup, which the base app writes under the value-4 bit after random_id, is not
         * supported. Its bit stays as the caller left it, with nothing written for it.
         */
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, reply_to_msg_id != 0, 1);
            flags = bit(flags, no_webpage, 2);
            flags = bit(flags, entities != null && !entities.isEmpty(), 8);
            flags = bit(flags, silent, 32);
            flags = bit(flags, schedule_date != 0, 1024);
            stream.writeInt32(flags);
            peer.serializeToStream(stream);
            if (reply_to_msg_id != 0) stream.writeInt32(reply_to_msg_id);
            stream.writeString(message == null ? "" : message);
            stream.writeInt64(random_id);
            if ((flags & 8) != 0) writeVector(stream, entities);
            if (schedule_date != 0) stream.writeInt32(schedule_date);
        }
    }

    public static class TL_messages_sendMedia extends TLObject {
        public static final int constructor = 0x3491eba9;
        public int flags;
        public boolean silent;
        public InputPeer peer;
        public int reply_to_msg_id;
        public String message;
        public long random_id;
        public ArrayList<MessageEntity> entities = new ArrayList<>();

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return Updates.TLdeserialize(stream, constructor, exception);
        }

        /**
         * The base app's sendMedia puts an InputMedia between the reply id and the message, and
         * can end with reply markup and a schedule date. None of these is carried here, so the
         * request holds only text and routing.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            silent = (flags & 32) != 0;
            peer = InputPeer.TLdeserialize(stream, stream.readInt32(exception), exception);
            reply_to_msg_id = (flags & 1) != 0 ? stream.readInt32(exception) : 0;
            message = stream.readString(exception);
            random_id = stream.readInt64(exception);
            if ((flags & 8) != 0) {
                readVector(stream, exception, entities, MessageEntity::TLdeserialize);
            }
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, reply_to_msg_id != 0, 1);
            flags = bit(flags, entities != null && !entities.isEmpty(), 8);
            flags = bit(flags, silent, 32);
            stream.writeInt32(flags);
            peer.serializeToStream(stream);
            if (reply_to_msg_id != 0) stream.writeInt32(reply_to_msg_id);
            stream.writeString(message == null ? "" : message);
            stream.writeInt64(random_id);
            if ((flags & 8) != 0) writeVector(stream, entities);
        }
    }

    public static class TL_messages_sendMultiMedia extends TLObject {
        public static final int constructor = 0xcc0110cb;
        public int flags;
        public boolean silent;
        public InputPeer peer;
        public int reply_to_msg_id;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return Updates.TLdeserialize(stream, constructor, exception);
        }

        /**
         * The base app's sendMultiMedia carries a vector of single media after the reply id and
         * may carry a schedule date. Neither is read or written here.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            silent = (flags & 32) != 0;
            peer = InputPeer.TLdeserialize(stream, stream.readInt32(exception), exception);
            reply_to_msg_id = (flags & 1) != 0 ? stream.readInt32(exception) : 0;
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, reply_to_msg_id != 0, 1);
            flags = bit(flags, silent, 32);
            stream.writeInt32(flags);
            peer.serializeToStream(stream);
            if (reply_to_msg_id != 0) stream.writeInt32(reply_to_msg_id);
        }
    }

    public static class TL_messages_forwardMessages extends TLObject {
        public static final int constructor = 0xd9fee60e;
        public int flags;
        public boolean silent;
        public InputPeer from_peer;
        public ArrayList<Integer> id = new ArrayList<>();
        public ArrayList<Long> random_id = new ArrayList<>();
        public InputPeer to_peer;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return Updates.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            silent = (flags & 32) != 0;
            from_peer = InputPeer.TLdeserialize(stream, stream.readInt32(exception), exception);
            readIntVector(stream, exception, id);
            readLongVector(stream, exception, random_id);
            to_peer = InputPeer.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            flags = bit(flags, silent, 32);
            stream.writeInt32(flags);
            from_peer.serializeToStream(stream);
            writeIntVector(stream, id);
            writeLongVector(stream, random_id);
            to_peer.serializeToStream(stream);
        }
    }

    public static class TL_messages_getCommonChats extends TLObject {
        public static final int constructor = 0x0d0a48c4;
        public InputUser user_id;
        public int max_id;
        public int limit;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return messages_Chats.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            user_id = InputUser.TLdeserialize(stream, stream.readInt32(exception), exception);
            max_id = stream.readInt32(exception);
            limit = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            user_id.serializeToStream(stream);
            stream.writeInt32(max_id);
            stream.writeInt32(limit);
        }
    }

    public static abstract class messages_Chats extends TLObject {
        public ArrayList<Chat> chats = new ArrayList<>();
        public int count;

        /**
         * Only the full chat list is recognised. The base app also parses messages.chatsSlice,
         * which fails here.
         */
        public static messages_Chats TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            messages_Chats result = null;
            switch (constructor) {
                case TL_messages_chats.constructor: result = new TL_messages_chats(); break;
            }
            return finish(result, stream, constructor, exception, "messages_Chats");
        }
    }

    public static class TL_messages_chats extends messages_Chats {
        public static final int constructor = 0x64ff9fd5;

        public void readParams(AbstractSerializedData stream, boolean exception) {
            readVector(stream, exception, chats, Chat::TLdeserialize);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            writeVector(stream, chats);
        }
    }

    public static class TL_messages_getHistory extends TLObject {
        public static final int constructor = 0xdcbb8260;
        public InputPeer peer;
        public int offset_id;
        public int limit;

        /**
         * Only the full messages result is recognised. The base app's history answer can also be a
         * slice, channel messages or not-modified, and those fail here through finish.
         */
        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return TL_messages_messages.TLdeserialize(stream, constructor, exception);
        }

        /**
         * The base app's getHistory also carries offset_date and add_offset before limit and
         * max_id, min_id and hash after it. Only peer, offset_id and limit travel here.
         */
        public void readParams(AbstractSerializedData stream, boolean exception) {
            peer = InputPeer.TLdeserialize(stream, stream.readInt32(exception), exception);
            offset_id = stream.readInt32(exception);
            limit = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            peer.serializeToStream(stream);
            stream.writeInt32(offset_id);
            stream.writeInt32(limit);
        }
    }

    /** messages.readHistory: the dialog's incoming messages up to max_id are read. */
    public static class TL_messages_readHistory extends TLObject {
        public static final int constructor = 0x0e306d3a;
        public InputPeer peer;
        public int max_id;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return TL_messages_affectedMessages.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            peer = InputPeer.TLdeserialize(stream, stream.readInt32(exception), exception);
            max_id = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            peer.serializeToStream(stream);
            stream.writeInt32(max_id);
        }
    }

    public static class TL_messages_affectedMessages extends TLObject {
        public static final int constructor = 0x84d19185;
        public int pts;
        public int pts_count;

        public static TL_messages_affectedMessages TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_messages_affectedMessages.constructor ? new TL_messages_affectedMessages() : null, stream, constructor, exception, "TL_messages_affectedMessages");
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            pts = stream.readInt32(exception);
            pts_count = stream.readInt32(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(pts);
            stream.writeInt32(pts_count);
        }
    }

    public static class TL_messages_messages extends TLObject {
        public static final int constructor = 0x8c718e87;
        public ArrayList<Message> messages = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();

        public static TL_messages_messages TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            return finish(constructor == TL_messages_messages.constructor ? new TL_messages_messages() : null, stream, constructor, exception, "TL_messages_messages");
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            readVector(stream, exception, messages, Message::TLdeserialize);
            readVector(stream, exception, chats, Chat::TLdeserialize);
            readVector(stream, exception, users, User::TLdeserialize);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            writeVector(stream, messages);
            writeVector(stream, chats);
            writeVector(stream, users);
        }
    }

    public static class TL_messages_createChat extends TLObject {
        public static final int constructor = 0x09cb126e;
        public ArrayList<InputUser> users = new ArrayList<>();
        public String title;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return Updates.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            readVector(stream, exception, users, InputUser::TLdeserialize);
            title = stream.readString(exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            writeVector(stream, users);
            stream.writeString(title);
        }
    }

    // ---------------------------------------------------------------- users requests

    public static class TL_users_getFullUser extends TLObject {
        public static final int constructor = 0xca30a5b1;
        public InputUser id;

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            return UserFull.TLdeserialize(stream, constructor, exception);
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            id = InputUser.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            id.serializeToStream(stream);
        }
    }

    public static class TL_users_getUsers extends TLObject {
        public static final int constructor = 0x0d91a548;
        public ArrayList<InputUser> id = new ArrayList<>();

        public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
            Vector vector = new Vector();
            if (constructor != VECTOR) {
                if (exception) {
                    throw new RuntimeException(String.format("wrong Vector magic, got %x", constructor));
                }
                return vector;
            }
            int count = stream.readInt32(exception);
            for (int a = 0; a < count; a++) {
                User user = User.TLdeserialize(stream, stream.readInt32(exception), exception);
                if (user == null) {
                    break;
                }
                vector.objects.add(user);
            }
            return vector;
        }

        public void readParams(AbstractSerializedData stream, boolean exception) {
            readVector(stream, exception, id, InputUser::TLdeserialize);
        }

        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            writeVector(stream, id);
        }
    }
}
