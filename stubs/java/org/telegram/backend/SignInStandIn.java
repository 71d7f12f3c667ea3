/**
 * Stands in for the messenger's sign-in service: it checks no codes. The device's account comes
 * from the system properties {@code signin.phone} (default 8613800000001) and {@code signin.name}
 * (default "Alice Li"); it is registered (or found) on the Backend, then signed in with
 * auth.signIn, and {@code done} gets the TL_auth_authorization (or a TL_error) on a background thread.
 */
package org.telegram.backend;

import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public final class SignInStandIn {

    private SignInStandIn() {
    }

    public static void signIn(int account, final RequestDelegate done) {
        Thread t = new Thread(() -> {
            String phone = System.getProperty("signin.phone", "8613800000001");
            String name = System.getProperty("signin.name", "Alice Li").trim();
            int space = name.indexOf(' ');
            String first = space < 0 ? name : name.substring(0, space);
            String last = space < 0 ? "" : name.substring(space + 1).trim();
            Backend.get().register(phone, first, last);
            TLRPC.TL_auth_signIn req = new TLRPC.TL_auth_signIn();
            req.phone_number = phone;
            req.phone_code_hash = "";
            req.phone_code = "";
            TLObject res = new BackendClient(0).send(req);
            if (res instanceof TLRPC.TL_error) {
                done.run(null, (TLRPC.TL_error) res);
            } else {
                done.run(res, null);
            }
        }, "signin-" + account);
        t.setDaemon(true);
        t.start();
    }
}
