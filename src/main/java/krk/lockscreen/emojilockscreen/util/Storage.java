package krk.lockscreen.emojilockscreen.util;

import android.content.Context;

/**
 * Key-value store of the app's saved strings, kept in one private SharedPreferences file.
 */
public final class Storage {
    private static final String NAME = "storage";

    /**
     * Returns null when nothing was written under the key.
     */
    public static String read(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void write(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
