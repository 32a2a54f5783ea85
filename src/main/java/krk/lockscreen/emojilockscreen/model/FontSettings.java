package krk.lockscreen.emojilockscreen.model;

/**
 * Font choice with defaults: path "fonts/font_1.ttf", empty title, empty color, not bold.
 */
public class FontSettings {
    private String title = "";
    /**
     * Starts at -1 until setSize is called, so readers must handle a negative size.
     */
    private int size = -1;
    private String path = "fonts/font_1.ttf";
    private boolean bold = false;
    private String color = "";

    public FontSettings() {
        this.title = "";
    }

    public String getColor() {
        return color;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public String getPath() {
        return path;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public boolean isBold() {
        return bold;
    }
}
