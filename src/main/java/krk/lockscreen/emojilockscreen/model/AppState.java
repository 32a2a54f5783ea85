package krk.lockscreen.emojilockscreen.model;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import krk.lockscreen.emojilockscreen.util.Storage;

/**
 * App-wide state, saved as one serialized string under key "c", separate from LockConfig's "b".
 */
public class AppState {
    private static final String KEY = "c";

    private boolean firstRun;
    private boolean unlocked;
    private String wallpaper;
    private long lastUpdate;
    private FontSettings fontSettings;
    private List<String> photos = new ArrayList<>();
    private LabelPair theme;

    /**
     * A fresh state starts unlocked, with lastUpdate 0 and firstRun false.
     */
    public AppState() {
        this.unlocked = true;
        this.lastUpdate = 0L;
    }

    public static AppState load(Context context){
        Gson gson = new Gson();
        String value = Storage.read(context, KEY);
        AppState res = gson.fromJson(value, AppState.class);
        // A null result falls back to these defaults.
        if (res == null) {
            res = new AppState();
        }
        return res;
    }

    public LabelPair getTheme() {
        return theme;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    /**
     * Keeps the given list reference as is, so later changes to it show up here.
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void setTheme(LabelPair theme) {
        this.theme = theme;
    }

    public void setFontSettings(FontSettings fontSettings) {
        this.fontSettings = fontSettings;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public void save(Context context){
        Gson gson = new Gson();
        String value = gson.toJson(this);
        Storage.write(context, KEY, value);
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public FontSettings getFontSettings() {
        // May be null after load, so a default is created on demand. It is kept and written on the
        // next save.
        if (this.fontSettings == null) {
            this.fontSettings = new FontSettings();
        }
        return fontSettings;
    }

    /**
     * Returns the live list. Callers that change it change this state and must call save to
     * persist.
     */
    public List<String> getPhotos() {
        if (photos == null){
            photos = new ArrayList<>();
        }
        return photos;
    }
}
