/*
 * Plain holder for the clock widget's text and background options, kept inside AppState and
 * serialized with it by Gson. The setters do no checking.
 */
package krk.lockscreen.emojilockscreen.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

/**
 * The clock widget's settings, with defaults: font "fonts/font_1.ttf", white text, no welcome
 * note, no background photo. The fields keep the names under which earlier versions stored them.
 */
public class FontSettings {
    @SerializedName("title")
    private String welcome = "";
    @SerializedName("size")
    private int textColor = Color.WHITE;
    private String path = "fonts/font_1.ttf";
    /**
     * Flag paired with welcome, stored under the JSON key bold.
     */
    @SerializedName("bold")
    private boolean welcomeEnabled = false;
    @SerializedName("color")
    private String backgroundPath = "";

    public FontSettings() {
        this.welcome = "";
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public void setWelcomeEnabled(boolean welcomeEnabled) {
        this.welcomeEnabled = welcomeEnabled;
    }

    public String getPath() {
        return path;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public String getWelcome() {
        return welcome;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isWelcomeEnabled() {
        return welcomeEnabled;
    }
}
