/** Stand-in for the base app's ConnectionsManager: sends TL requests to the in-memory Backend on one network thread, receives its pushes. */
package org.telegram.tgnet;

import android.content.Context;
import android.content.SharedPreferences;

import org.telegram.backend.Backend;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectionsManager {

    public static final int RequestFlagFailOnServerErrors = 2;
    public static final int RequestFlagWithoutLogin = 8;

    private static final ConnectionsManager[] Instance = new ConnectionsManager[UserConfig.MAX_ACCOUNT_COUNT];
    private static final AtomicInteger lastRequestToken = new AtomicInteger(0);
    private static final ExecutorService networkThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "network");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile String regIP;

    private final int currentAccount;
    private boolean testBackend;
    private final HashSet<Integer> pending = new HashSet<>();
    private final HashSet<Integer> cancelled = new HashSet<>();
    private final HashMap<Integer, ArrayList<Integer>> requestsByGuid = new HashMap<>();
    private final HashMap<Integer, Integer> guidByToken = new HashMap<>();

    public static ConnectionsManager getInstance(int num) {
        ConnectionsManager localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (ConnectionsManager.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new ConnectionsManager(num);
                }
            }
        }
        return localInstance;
    }

    public ConnectionsManager(int instance) {
        currentAccount = instance;
        SharedPreferences preferences = getPreferences();
        testBackend = preferences != null && preferences.getBoolean("test_backend" + currentAccount, false);
    }

    private static SharedPreferences getPreferences() {
        Context context = ApplicationLoader.applicationContext;
        return context != null ? context.getSharedPreferences("connection", Context.MODE_PRIVATE) : null;
    }

    public static void setRegIP(String ip) {
        regIP = ip;
    }

    public static String getRegIP() {
        return regIP;
    }

    public static int native_isTestBackend(int currentAccount) {
        return getInstance(currentAccount).testBackend ? 1 : 0;
    }

    public synchronized void switchBackend() {
        testBackend = !testBackend;
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putBoolean("test_backend" + currentAccount, testBackend).commit();
        }
    }

    /**
     * Reads only the device clock, where the app's ConnectionsManager corrects it by the server
     * time offset.
     */
    public int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public int sendRequest(TLObject object, RequestDelegate completionBlock) {
        return sendRequest(object, completionBlock, 0);
    }

    /**
     * Flags such as RequestFlagFailOnServerErrors and RequestFlagWithoutLogin are ignored here,
     * while the app uses them for retry and login checks.
     */
    public int sendRequest(final TLObject object, final RequestDelegate completionBlock, int flags) {
        final int token = lastRequestToken.incrementAndGet();
        byte[] bytes = null;
        RuntimeException serializeError = null;
        try {
            SerializedData data = new SerializedData();
            object.serializeToStream(data);
            bytes = data.toByteArray();
        } catch (RuntimeException e) {
            serializeError = e;
        }
        synchronized (this) {
            pending.add(token);
        }
        final byte[] request = bytes;
        final RuntimeException failure = serializeError;
        networkThread.execute(() -> runRequest(token, object, request, failure, completionBlock));
        return token;
    }

    private void runRequest(int token, TLObject object, byte[] request, RuntimeException failure, RequestDelegate completionBlock) {
        if (!startRequest(token)) {
            return;
        }
        TLObject response = null;
        TLRPC.TL_error error = null;
        try {
            if (failure != null) {
                throw failure;
            }
            // The serialized request goes to the in-process Backend, not over the network.
            byte[] reply = Backend.get().handle(UserConfig.getInstance(currentAccount).getClientUserId(), request);
            SerializedData stream = new SerializedData(reply);
            int constructor = stream.readInt32(true);
            if (constructor == TLRPC.TL_error.constructor) {
                error = new TLRPC.TL_error();
                error.readParams(stream, true);
            } else {
                response = object.deserializeResponse(stream, constructor, true);
                if (response == null) {
                    error = makeError(400, String.format("RESPONSE_NOT_PARSED_%x", constructor));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            response = null;
            error = makeError(500, "INTERNAL_ERROR: " + e);
        }
        if (!finishRequest(token) || completionBlock == null) {
            return;
        }
        try {
            completionBlock.run(response, error);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static TLRPC.TL_error makeError(int code, String text) {
        TLRPC.TL_error error = new TLRPC.TL_error();
        error.code = code;
        error.text = text;
        return error;
    }

    private synchronized boolean startRequest(int token) {
        if (cancelled.contains(token)) {
            finishRequest(token);
            return false;
        }
        return true;
    }

    private synchronized boolean finishRequest(int token) {
        pending.remove(token);
        Integer guid = guidByToken.remove(token);
        if (guid != null) {
            ArrayList<Integer> list = requestsByGuid.get(guid);
            if (list != null) {
                list.remove(Integer.valueOf(token));
                if (list.isEmpty()) {
                    requestsByGuid.remove(guid);
                }
            }
        }
        return !cancelled.remove(token);
    }

    public synchronized void bindRequestToGuid(int requestToken, int guid) {
        if (!pending.contains(requestToken)) {
            return;
        }
        ArrayList<Integer> list = requestsByGuid.get(guid);
        if (list == null) {
            list = new ArrayList<>();
            requestsByGuid.put(guid, list);
        }
        list.add(requestToken);
        guidByToken.put(requestToken, guid);
    }

    public synchronized void cancelRequestsForGuid(int guid) {
        ArrayList<Integer> list = requestsByGuid.remove(guid);
        if (list != null) {
            for (int a = 0; a < list.size(); a++) {
                guidByToken.remove(list.get(a));
                cancelRequest(list.get(a), false);
            }
        }
    }

    /**
     * notifyServer is ignored, and cancelling only keeps the completion block from running.
     */
    public synchronized void cancelRequest(int token, boolean notifyServer) {
        if (pending.contains(token)) {
            cancelled.add(token);
        }
    }

    public void onSignedIn() {
        int userId = UserConfig.getInstance(currentAccount).getClientUserId();
        Backend.get().setPushTarget(userId, bytes -> networkThread.execute(() -> processPush(bytes)));
    }

    private void processPush(byte[] bytes) {
        try {
            SerializedData stream = new SerializedData(bytes);
            TLRPC.Updates updates = TLRPC.Updates.TLdeserialize(stream, stream.readInt32(true), true);
            MessagesController.getInstance(currentAccount).processUpdates(updates);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
