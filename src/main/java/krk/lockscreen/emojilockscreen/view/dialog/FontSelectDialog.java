/*
 * Lists five bundled asset fonts, each drawn in its own typeface and size, lets the user tap one,
 * and reports its asset path through FontSelectListener before closing. The constructor only
 * stores the current path and the listener. onCreate inflates the layout, looks up the five text
 * views and then calls setupFonts, which needs those views to exist. The current path picks which
 * entry is tinted blue, and onClick maps a view id back to the matching path.
 */
package krk.lockscreen.emojilockscreen.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import krk.lockscreen.emojilockscreen.R;

public class FontSelectDialog extends Dialog implements View.OnClickListener{

    private FontSelectListener listener;
    /**
     * Asset path of the font in use, compared by exact string against the five fonts/font_N.ttf
     * paths.
     */
    private String fontPath;

    private TextView fontOne;
    private TextView fontTwo;
    private TextView fontThree;
    private TextView fontFour;
    private TextView fontFive;
    /**
     * Kept for resource lookups of text sizes; typefaces are loaded through getContext instead.
     */
    private Context context;

    public FontSelectDialog(Context context, String fontPath, FontSelectListener listener) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.listener = listener;
        this.fontPath = fontPath;
    }

    /**
     * Must run after onCreate's findViewById calls, since every font view is dereferenced here.
     */
    private void setupFonts(){
        // Exact match only: for example "fonts/font_3.ttf" tints fontThree, while any other path
        // leaves all five in their layout colour.
        if (fontPath.equals("fonts/font_1.ttf")){
            fontOne.setTextColor(Color.BLUE);
        }else if (fontPath.equals("fonts/font_2.ttf")){
            fontTwo.setTextColor(Color.BLUE);
        }else if (fontPath.equals("fonts/font_3.ttf")) {
            fontThree.setTextColor(Color.BLUE);
        }else if (fontPath.equals("fonts/font_4.ttf")) {
            fontFour.setTextColor(Color.BLUE);
        }else if (fontPath.equals("fonts/font_5.ttf")) {
            fontFive.setTextColor(Color.BLUE);
        }
        fontOne.setOnClickListener(this);
        fontTwo.setOnClickListener(this);
        fontThree.setOnClickListener(this);
        fontFour.setOnClickListener(this);
        fontFive.setOnClickListener(this);
        // Each entry previews itself by loading the same asset path that clicking it returns.
        fontOne.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/font_1.ttf"));
        fontTwo.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/font_2.ttf"));
        fontThree.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/font_3.ttf"));
        fontFour.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/font_4.ttf"));
        fontFive.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/font_5.ttf"));
        // getDimensionPixelSize returns pixels, so the sizes are set in pixels.
        fontOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_10));
        fontTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_11));
        fontThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_11));
        fontFour.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_7));
        fontFive.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_10));
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view's id to its asset path; an id outside the five still reaches
        // dismiss below without notifying.
        switch (v.getId()){
            case R.id.tvFontOne:
                listener.onFontSelected("fonts/font_1.ttf");
                break;
            case R.id.tvFontTwo:
                listener.onFontSelected("fonts/font_2.ttf");
                break;
            case R.id.tvFontThree:
                listener.onFontSelected("fonts/font_3.ttf");
                break;
            case R.id.tvFontFour:
                listener.onFontSelected("fonts/font_4.ttf");
                break;
            case R.id.tvFontFive:
                listener.onFontSelected("fonts/font_5.ttf");
                break;
            default:
                break;
        }
        // Closes after every click, so one tap both selects and dismisses.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_font);
        fontOne = (TextView) findViewById(R.id.tvFontOne);
        fontTwo = (TextView) findViewById(R.id.tvFontTwo);
        fontThree = (TextView) findViewById(R.id.tvFontThree);
        fontFour = (TextView) findViewById(R.id.tvFontFour);
        fontFive = (TextView) findViewById(R.id.tvFontFive);
        setupFonts();
    }

    /**
     * Receives the asset path in the same fonts/font_N.ttf form the constructor takes, so the
     * result can be passed back in on the next opening.
     */
    public interface FontSelectListener {
        public void onFontSelected(String fontName);
    }
}
