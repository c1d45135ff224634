/*
 * Turns WebView cookies into a stored session and builds the Cookie header for API calls from it.
 * storeSession pulls ds_user_id and sessionid out of the cookie string and saves them with
 * IsInstaLogin. It then tells the registered listener. getCookie rebuilds the header from the
 * saved values.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listener.LoginStateListener;

/** The session's cookies; the listener hears when the stored session changes. */
public class InstagramHelper {
    /**
     * Only the latest listener is kept, and storeSession calls it without a null check, so one
     * must be set first.
     */
    private static LoginListener loginListener;

    public interface LoginListener extends LoginStateListener {
    }

    public static void setLoginListener(Context context, LoginListener listener) {
        loginListener = listener;
    }

    /** Stores the session that the cookies for url hold; false if none. */
    public static boolean storeSession(Context context, String url) {
        // The leading "; " lets the first cookie match the same pattern as the rest, so
        // "ds_user_id=7; sessionid=ab" becomes "; ds_user_id=7; sessionid=ab". No cookies gives ";
        // null", which matches nothing and returns false.
        String cookies = "; " + CookieManager.getInstance().getCookie(url);
        Matcher userId = Pattern.compile("; ds_user_id=([^;]+)").matcher(cookies);
        Matcher sessionId = Pattern.compile("; sessionid=([^;]+)").matcher(cookies);
        if (!userId.find() || !sessionId.find()) {
            return false;
        }
        PreferencesHelper.getInstance(context).prefs.edit().putString("user_id", userId.group(1)).putString("session_id", sessionId.group(1)).putBoolean("IsInstaLogin", true).apply();
        loginListener.checkLoginChange();
        return true;
    }

    public static String getCookie(Context context) {
        SharedPreferences prefs = PreferencesHelper.getInstance(context).prefs;
        return "ds_user_id=" + prefs.getString("user_id", "") + "; sessionid=" + prefs.getString("session_id", "");
    }
}
