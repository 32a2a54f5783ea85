/*
 * Holds the app's settings (passcode, timeout, vibration, widget, theme, clock font settings and
 * chosen emoticons) and saves them as one Gson JSON string through Storage. load rebuilds the
 * object from the saved string. A change made through the setters is written only when save is
 * called. getFontSettings and getEmoticons create their values on first use, so callers always
 * receive a non-null object.
 */
package krk.lockscreen.emojilockscreen.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import krk.lockscreen.emojilockscreen.util.Storage;

/**
 * App-wide state, saved as one serialized string under key "c", separate from LockConfig's "b".
 * The fields keep the names under which earlier versions stored them.
 */
public class AppState {
    private static final String KEY = "c";

    @SerializedName("firstRun")
    private boolean showWidget;
    @SerializedName("unlocked")
    private boolean vibrationEnabled;
    @SerializedName("wallpaper")
    private String passCode;
    @SerializedName("lastUpdate")
    private long timeOut;
    private FontSettings fontSettings;
    @SerializedName("photos")
    private List<String> emoticons = new ArrayList<>();
    private LabelPair theme;

    /**
     * A fresh state starts with vibration on, timeout 0 and the widget hidden.
     */
    public AppState() {
        // Gson calls this no-argument constructor before it fills the fields, so a saved string
        // that lacks a key keeps these defaults, such as vibration on.
        this.vibrationEnabled = true;
        this.timeOut = 0L;
    }

    public static AppState load(Context context){
        Gson gson = new Gson();
        String value = Storage.read(context, KEY);
        // Gson returns null for null or empty input, and the check below turns that into a fresh
        // state.
        AppState res = gson.fromJson(value, AppState.class);
        if (res == null) {
            res = new AppState();
        }
        return res;
    }

    public LabelPair getTheme() {
        return theme;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }

    public void setEmoticons(List<String> emoticons) {
        this.emoticons = emoticons;
    }

    public void setTheme(LabelPair theme) {
        this.theme = theme;
    }

    public void setFontSettings(FontSettings fontSettings) {
        this.fontSettings = fontSettings;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

    public void save(Context context){
        Gson gson = new Gson();
        String value = gson.toJson(this);
        Storage.write(context, KEY, value);
    }

    public void setShowWidget(boolean showWidget) {
        this.showWidget = showWidget;
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public boolean isShowWidget() {
        return showWidget;
    }

    public String getPassCode() {
        return passCode;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public FontSettings getFontSettings() {
        // Created lazily and stored in this state, so later changes to the returned object are
        // written by the next save.
        if (this.fontSettings == null) {
            this.fontSettings = new FontSettings();
        }
        return fontSettings;
    }

    public List<String> getEmoticons() {
        if (emoticons == null){
            emoticons = new ArrayList<>();
        }
        return emoticons;
    }
}
