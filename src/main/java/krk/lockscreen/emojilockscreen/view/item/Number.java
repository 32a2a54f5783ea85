/*
 * Builds one key from the item_number layout. It is either a text key that passes its TextView to
 * NumberListener when tapped, or, when the clear attribute is set, a clear key that calls onClear.
 * The choice is fixed at inflation from the Number styleable, and taps are ignored until a
 * listener is set.
 */
package krk.lockscreen.emojilockscreen.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import krk.lockscreen.emojilockscreen.R;
import krk.lockscreen.emojilockscreen.Styleables;

public class Number extends LinearLayout {

    private NumberListener listener;

    public Number(Context context) {
        this(context, null);
    }

    public Number(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Number(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.item_number, this, false);
        addView(view);
        TextView textView = (TextView) view.findViewById(R.id.text);
        ImageView clearImage = (ImageView) view.findViewById(R.id.imgClear);
        FrameLayout frame = (FrameLayout)view.findViewById(R.id.frame);
        // Styleable index 0 is the clear flag (default false) and index 1 the key's text, which
        // may be absent.
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.StyleableIds.Number);
        String text = a.getString(1);
        boolean isClear = a.getBoolean(0, false);
        a.recycle();
        textView.setVisibility(VISIBLE);
        // A missing text attribute leaves whatever text the layout defines.
        if (text != null) {
            textView.setText(text);
        }
        // A clear key hides both the text and its frame, so only the clear image is visible and
        // tappable.
        if (isClear) {
            clearImage.setVisibility(VISIBLE);
            textView.setVisibility(GONE);
            frame.setVisibility(GONE);
        }
        // Both listeners are attached in either mode; the view hidden in each mode never receives
        // taps.
        textView.setOnClickListener(new TextClickListener(textView));
        clearImage.setOnClickListener(new ClearClickListener());
    }

    public Number setListener(NumberListener listener) {
        this.listener = listener;
        return this;
    }

    public interface NumberListener {
        public void onClear();
        public void onTextClick(TextView txtView);
    }

    class TextClickListener implements OnClickListener{

        final TextView textView;

        /**
         * Captures the key's TextView, which onTextClick receives instead of a generic View.
         */
        TextClickListener(TextView textView){
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onTextClick(textView);
            }
        }
    }

    class ClearClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onClear();
            }
        }
    }


}
