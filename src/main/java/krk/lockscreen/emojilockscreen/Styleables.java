package krk.lockscreen.emojilockscreen;

/**
 * The attribute sets that the custom views read, as aapt sorts them in res/values/attrs.xml.
 */
public final class Styleables {

    public static final class StyleableIds {
        public static final int[] Header = R.styleable.Header;
        public static final int[] Number = R.styleable.Number;
        public static final int[] RowItem = R.styleable.RowItem;
        public static final int[] InputNumber = R.styleable.InputNumber;
        public static final int[] HeartView = R.styleable.HeartView;
    }
}
