/*
 * Holds three lock flags and saves them as Gson JSON under storage key "b", the same way AppState
 * uses "c". When Gson yields no object, load falls back to a new instance with all flags false.
 */
package krk.lockscreen.emojilockscreen.model;

import android.content.Context;

import com.google.gson.Gson;

import krk.lockscreen.emojilockscreen.util.Storage;

public class LockConfig {
    private static final String KEY = "b";

    private boolean enabled;
    private boolean locked;
    private boolean hidden;

    public static LockConfig load(Context context){
        Gson gson = new Gson();
        String value = Storage.read(context, KEY);
        LockConfig res = gson.fromJson(value, LockConfig.class);
        if (res == null) {
            res = new LockConfig();
        }
        return res;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True only when all three flags are false, which is also the state load returns when Gson
     * yields no object.
     */
    public boolean isDefault(){
        return !isEnabled() && !isHidden() && !isLocked();
    }

    public void save(Context context){
        Gson gson = new Gson();
        String value = gson.toJson(this);
        Storage.write(context, KEY, value);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isHidden() {
        return hidden;
    }
}
