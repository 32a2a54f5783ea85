/*
 * Custom LinearLayout that inflates a panel of three text fields (time, date and a welcome line)
 * and exposes setters for their text, colour, font and the welcome line's visibility. It does no
 * formatting itself; callers pass ready strings. Every setter checks its field for null, so if the
 * layout lacks one of the ids, the matching setter has no effect rather than failing.
 */
package krk.lockscreen.emojilockscreen.view.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import krk.lockscreen.emojilockscreen.R;

public class WidgetView extends LinearLayout {

    private TextView timeText;
    private TextView dateText;
    private TextView welcomeText;

    public WidgetView(Context context) {
        this(context, null);
    }

    public WidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * The inflated root is added as this view's single child, and the three fields are found
     * inside it.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_widget_view, this, false);
        addView(view);
        timeText = view.findViewById(R.id.txtTime);
        dateText = view.findViewById(R.id.txtDate);
        welcomeText = view.findViewById(R.id.txtWelcome);
    }

    /**
     * One colour is applied to all three fields.
     */
    public void setColorText(int color) {
        if (timeText != null) {
            timeText.setTextColor(color);
        }
        if (dateText != null) {
            dateText.setTextColor(color);
        }

        if (welcomeText != null) {
            welcomeText.setTextColor(color);
        }
    }

    public void setDate(String date) {
        if (dateText != null) {
            dateText.setText(date);
        }
    }

    
    /**
     * The path is resolved inside the app's assets, and each field that is present gets its own
     * Typeface created from that same path.
     */
    public void setFontText(String path) {
        if (timeText != null) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), path);
            timeText.setTypeface(typeface);
        }
        if (dateText != null) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), path);
            dateText.setTypeface(typeface);
        }
        if (welcomeText != null) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), path);
            welcomeText.setTypeface(typeface);
        }
    }

    public void setTime(String time) {
        if (timeText != null) {
            timeText.setText(time);
        }
    }

    public void setWelcome(String text) {
        if (welcomeText != null) {
            welcomeText.setText(text);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setWelcomeVisible(int visible) {
        if (welcomeText != null) {
            welcomeText.setVisibility(visible);
        }
    }

}
