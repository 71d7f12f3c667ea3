/*
 * Sorts a list of users, chats or contacts by name and builds an index from each name's
 * first-letter key to the position where that key first appears. Both steps run on a new thread
 * and work in place on the caller's list. The listener then receives that same list and the map
 * back on the UI thread. A null list starts no thread and never calls the listener.
 */
package org.telegram.newchange.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public class NameCompareUtils {

    public interface OnCompareListener<T> {
        void onCompleted(ArrayList<T> data, HashMap<String, Integer> indexMap);
    }

    /**
     * Uses the currently selected account to resolve contact user ids.
     */
    public static <T> void compare(ArrayList<T> data, OnCompareListener<T> onCompareListener) {
        compare(UserConfig.selectedAccount, data, onCompareListener);
    }

    public static <T> void compare(int currentAccount, ArrayList<T> data, OnCompareListener<T> onCompareListener) {
        HashMap<String, Integer> map = new HashMap<>();
        if (data != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        class NameComparator implements Comparator<T> {
                            /**
                             * Users use UserObject's name, chats use their title, and contacts use
                             * the name of the user their id resolves to in the given account; any
                             * other type sorts as an empty name.
                             */
                            private String getName(T o) {
                                String name = "";
                                if (o instanceof TLRPC.User) {
                                    name = UserObject.getUserName(((TLRPC.User) o));
                                } else if (o instanceof TLRPC.Chat) {
                                    name = ((TLRPC.Chat) o).title;
                                } else if (o instanceof TLRPC.TL_contact) {
                                    TLRPC.User user = MessagesController.getInstance(currentAccount).getUser(((TLRPC.TL_contact) o).user_id);
                                    name = UserObject.getUserName(user);
                                }
                                return name;
                            }

                            @Override
                            public int compare(T t1, T t2) {
                                // The order comes from PinyinUtils.compareTo on the two names.
                                return PinyinUtils.compareTo(getName(t1), getName(t2));
                            }
                        }
                        // A failure while sorting is logged, and the index is still built over the
                        // list as it then stands.
                        Collections.sort(data, new NameComparator());
                    } catch (Exception e) {
                        FileLog.e(e);
                    }
                    // index of the first entry for each initial letter
                    for (int i = 0, size = data.size(); i < size; i++) {
                        // Every element is cast to TLObject; null entries are skipped.
                        TLObject object = (TLObject) data.get(i);
                        if (object != null) {
                            String name = "";
                            if (object instanceof TLRPC.User) {
                                name = UserObject.getUserName(((TLRPC.User) object));
                            } else if (object instanceof TLRPC.Chat) {
                                name = ((TLRPC.Chat) object).title;
                            } else if (object instanceof TLRPC.TL_contact) {
                                TLRPC.User user = MessagesController.getInstance(currentAccount).getUser(((TLRPC.TL_contact) object).user_id);
                                name = UserObject.getUserName(user);
                            }
                            String ecase = PinyinUtils.getFirstCase(name);
                            // Only the first index for each key is stored, so on a sorted list it
                            // marks where that letter's group starts. For example, keys A, A, B at
                            // positions 0, 1, 2 give A to 0 and B to 2.
                            if (map.get(ecase)==null || map.get(ecase)==-1) {
                                map.put(ecase, i);
                            }
                        }
                    }
                    // The callback is posted to the UI thread; a null listener just drops the
                    // result.
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(onCompareListener!=null){
                                onCompareListener.onCompleted(data,map);
                            }
                        }
                    });
                }
            }).start();
        }
    }

}
