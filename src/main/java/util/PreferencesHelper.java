/*
 * Opens the app's private "story_downloader" preferences. getInstance makes a new wrapper on every
 * call, but all of them read the same file.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    public final SharedPreferences prefs;

    private PreferencesHelper(Context context) {
        prefs = context.getSharedPreferences("story_downloader", Context.MODE_PRIVATE);
    }

    public static PreferencesHelper getInstance(Context context) {
        return new PreferencesHelper(context);
    }
}
