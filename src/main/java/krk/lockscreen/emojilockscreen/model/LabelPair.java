/*
 * Pairs a display label with its value, and AppState stores one as its theme. Both fields start
 * null.
 */
package krk.lockscreen.emojilockscreen.model;

public class LabelPair {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
