/*
 * Posts events through the default EventBus and guards register and unregister with isRegistered.
 */
package im.wink.app.messenger.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Wrapper of the default EventBus. register/unregister can be called twice safely.
 */
public class EventBusUtils {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void register(Object subscriber) {
        // EventBus throws when one subscriber is registered twice; the check turns a repeat into a
        // no-op.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
