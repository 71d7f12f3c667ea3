/*
 * Detects repeated encryption-request updates. A TL_updateEncryption whose chat is a
 * TL_encryptedChatRequested is keyed by access hash, admin id and participant id in a static map,
 * with the chat's g_a bytes as the value. The method returns true only when the same key was seen
 * before with the same g_a, and otherwise records the pair and returns false.
 */
package org.telegram.newchange.tgnet;

import java.util.HashMap;
import java.util.Map;

import org.telegram.tgnet.TLRPC;

public class EncryptedUtils {

    /**
     * Static and never pruned, so every key seen lives for the process lifetime. A later update
     * with a different g_a under the same key overwrites the stored value.
     */
    private static Map<String, String> map = new HashMap<>();


    public static boolean exist(TLRPC.Update update) {
        boolean exist = false;
        if (update != null && update instanceof TLRPC.TL_updateEncryption) {
            TLRPC.TL_updateEncryption encryption = (TLRPC.TL_updateEncryption) update;
            if (encryption.chat != null && encryption.chat instanceof TLRPC.TL_encryptedChatRequested) {
                String key = encryption.chat.access_hash + "_" + encryption.chat.admin_id + "_" + encryption.chat.participant_id;

                // The bytes are turned into a String with the platform default charset, so only an
                // exact byte match is compared.
                String value = new String(encryption.chat.g_a);

                if (map.get(key) != null && map.get(key).equals(value)) {
                    exist = true;
                } else {
                    map.put(key, value);
                }
            }
        }
        return exist;
    }

}
