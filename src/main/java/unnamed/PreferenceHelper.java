/*
 * Wraps one private SharedPreferences file for the kit. Every method opens the file by name and
 * reads or writes one key, so values outlive the process and all callers in the app share them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The kit's own preferences file. p_1987 holds the commands flag and p_1986 the chat flag, which
 * MessageManager2.reconnect reads as its gps and gprs requests.
 */
public final class PreferenceHelper {

    /**
     * The file name and the keys are fixed strings; values stored under an old name are no longer
     * found if one changes.
     */
    public static final String PREFERENCES_NAME = "com_wiatagkit_preferences_key";
    public static final String KEY_CHAT_ENABLED = "p_1986";
    public static final String KEY_COMMANDS_ENABLED = "p_1987";

    private PreferenceHelper() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefStringValue(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    /** A null value removes the key. */
    public static void setPrefStringValue(Context context, String key, String value) {
        // commit, unlike apply, finishes the disk write on the calling thread before it returns.
        preferences(context).edit().putString(key, value).commit();
    }

    public static void setCommandsEnabled(Context context, boolean enabled) {
        preferences(context).edit().putBoolean(KEY_COMMANDS_ENABLED, enabled).commit();
    }

    public static void setChatEnabled(Context context, boolean enabled) {
        preferences(context).edit().putBoolean(KEY_CHAT_ENABLED, enabled).commit();
    }

    public static boolean isCommandsEnabled(Context context) {
        // Both flags default to false, so DailyResetTask renews no session until one of them is
        // set.
        return preferences(context).getBoolean(KEY_COMMANDS_ENABLED, false);
    }

    public static boolean isChatEnabled(Context context) {
        return preferences(context).getBoolean(KEY_CHAT_ENABLED, false);
    }
}
