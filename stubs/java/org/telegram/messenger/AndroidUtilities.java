/** Stand-in for the base app's AndroidUtilities: dp sizes, main-thread posting, keyboard, **bold** tags and asset typefaces. */
package org.telegram.messenger;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Hashtable;

public class AndroidUtilities {

    public static float density = 1;
    public static int statusBarHeight = 0;

    private static Handler fallbackHandler;
    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    /** Reads the display density and the status bar height of the device. */
    public static void checkDisplaySize(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        density = resources.getDisplayMetrics().density;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
    }

    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density * value);
    }

    public static boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        Handler handler = ApplicationLoader.applicationHandler;
        if (handler == null) {
            synchronized (AndroidUtilities.class) {
                if (fallbackHandler == null) {
                    fallbackHandler = new Handler(Looper.getMainLooper());
                }
                handler = fallbackHandler;
            }
        }
        if (delay == 0) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    /** The text without leading and trailing whitespace (spans kept). */
    public static CharSequence getTrimmedString(CharSequence src) {
        if (src == null || src.length() == 0) {
            return src;
        }
        int start = 0;
        int end = src.length();
        while (start < end && Character.isWhitespace(src.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(src.charAt(end - 1))) {
            end--;
        }
        return src.subSequence(start, end);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        try {
            InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /** Text with each **part** shown bold (the asterisks removed). */
    public static SpannableStringBuilder replaceTags(String str) {
        // Only "**" pairs become bold here, drawn with a StyleSpan; the base app's version also
        // turns "<br>" into line breaks and handles "<b>" tags.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (str == null) {
            return builder;
        }
        int pos = 0;
        while (true) {
            int open = str.indexOf("**", pos);
            int close = open >= 0 ? str.indexOf("**", open + 2) : -1;
            if (open < 0 || close < 0) {
                builder.append(str.substring(pos));
                break;
            }
            builder.append(str, pos, open);
            int spanStart = builder.length();
            builder.append(str, open + 2, close);
            builder.setSpan(new StyleSpan(Typeface.BOLD), spanStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pos = close + 2;
        }
        return builder;
    }

    /** The typeface of an asset font, cached; the default typeface when the asset can't be read. */
    public static Typeface getTypeface(String assetPath) {
        synchronized (typefaceCache) {
            Typeface typeface = typefaceCache.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), assetPath);
                } catch (Exception e) {
                    FileLog.e("Could not get typeface '" + assetPath + "' because " + e.getMessage());
                    // A font asset that can't be read gives Typeface.DEFAULT here, and nothing is
                    // cached for it, while the base app's version returns null.
                    return Typeface.DEFAULT;
                }
                typefaceCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }
}
