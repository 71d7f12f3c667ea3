/*
 * Holds the app's service host names and rewrites URLs between host sets. IGNORE_HOST entries are
 * replaced either by the host of the account's invite link or by a fixed share host, and
 * SUPPORT_HOST decides what counts as an app link. init loads NS_URL, DC_URL and SHARE_URL from
 * SPUtils, and their getters reload them when the value is empty.
 */
package org.telegram.newchange;

import android.net.Uri;
import android.text.TextUtils;

import im.wink.app.messenger.utils.SPUtils;

import java.util.Arrays;

import org.telegram.messenger.AccountInstance;

public class HostContants {
    public static String NS_URL;
    public static String DC_URL;
    public static String SHARE_URL;
    private static final String[] IGNORE_HOST = {"alpha.example", "bravo.example"};
    private static final String[] SUPPORT_HOST = {"alpha.example", "bravo.example", "charlie.example", "delta.example"};

    private static String getInviteLink() {
        String link = AccountInstance.getInstance().getContactsController().inviteLink;
        String host = "delta.example";
        if (TextUtils.isEmpty(link)) {
            host = "delta.example";
        } else {
            Uri uri = Uri.parse(link);
            host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                host = "delta.example";
            } else {
                for (String s : IGNORE_HOST) {
                    host = host.replaceAll(s, "delta.example");
                }
            }

        }
        return host;
    }

    public static boolean isAppHost(String data) {
        if (data == null) {
            return false;
        }
        // Exact, case-sensitive match, while isAppUrl accepts any string that merely contains a
        // supported host.
        return Arrays.asList(SUPPORT_HOST).contains(data);
    }


    public static boolean isAppUrl(String data) {
        if (data == null) {
            return false;
        }
        boolean ret = false;
        for (String host : SUPPORT_HOST) {
            ret = data.contains(host);
            if (ret) {
                break;
            }
        }
        return ret;
    }

    public static boolean isAppFAQorPRI(Uri uri) {
        if (uri != null) {
            String url = replaceHost(uri.toString());
            String host = uri.getHost();
            // The host is lowercased before the exact match, so ALPHA.EXAMPLE passes.
            if (isAppHost(host != null ? host.toLowerCase() : "") && url.contains(".html")) {
                return true;
            }
        }
        return false;
    }

    /*
     * 替换地址
     * */
    public static String replaceHost(final String str) {
        String s = str;
        // Strings that contain the support mail address are returned untouched, so that address is
        // never rewritten.
        if (TextUtils.isEmpty(s) || s.contains("support@alpha.example")) {
            return str;
        }
        return ignoreHost(s);
    }

    public static String replaceinviteLink(final String str) {
        String s = str;
        if (TextUtils.isEmpty(s)) {
            return str;
        }
        for (String host : IGNORE_HOST) {
            // Unlike ignoreHost, every ignored host goes to the invite link host, and
            // getInviteLink is called once per entry.
            s = s.replaceAll(host, getInviteLink());
        }
        return s;
    }

    private static String ignoreHost(final String str) {
        String s = str;
        if (!TextUtils.isEmpty(s)) {
            for (String host : IGNORE_HOST) {
                if (s.contains(".html")) {
                    s = s.replaceAll(host, getInviteLink());
                } else {
                    s = s.replaceAll(host, "charlie.example");
                }
            }
        }
        return s;
    }

    public static String replaceString(final String str) {
        return replaceHost(str);
    }

    public static String getNSUrl() {
        if (TextUtils.isEmpty(NS_URL))
            init();
        return NS_URL;
    }

    public static String getDCUrl() {
        if (TextUtils.isEmpty(DC_URL))
            init();
        return DC_URL;
    }

    public static String getShareUrl() {
        return "https://" + getShareUrlOnlyHost();
    }

    public static String getShareUrlOnlyHost() {
        if (TextUtils.isEmpty(SHARE_URL))
            init();
        // The rewritten value is stored back into SHARE_URL, so later calls return the rewritten
        // host.
        SHARE_URL = ignoreHost(SHARE_URL);
        return SHARE_URL;
    }

    public static void init() {
        // Reads SPUtils, which onCreate initializes before calling this. All three values are
        // reloaded even when only one getter found its value empty.
        NS_URL = SPUtils.getDatasString("pop_ns_url", "ns.echo.example");
        DC_URL = SPUtils.getDatasString("pop_dc_url", "dc.echo.example");
        SHARE_URL = SPUtils.getDatasString("pop_share_url", "charlie.example");
    }

}
