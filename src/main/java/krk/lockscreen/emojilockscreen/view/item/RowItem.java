/*
 * Builds one settings row from the setting_row layout: a white title, an optional toggle, an
 * optional action text and an optional timeout text, each set up from the RowItem styleable.
 * Toggle changes go to ToggleListener, and taps on the action or timeout text go to
 * ItemClickListener; both pass this row as the item. Callers can later set the toggle state, the
 * title font and size, and the timeout label from a millisecond value.
 */
package krk.lockscreen.emojilockscreen.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import krk.lockscreen.emojilockscreen.R;
import krk.lockscreen.emojilockscreen.Styleables;

public class RowItem extends RelativeLayout {

    private TextView titleView;
    private ToggleButton toggle;
    private ToggleListener toggleListener;
    private ItemClickListener clickListener;
    private TextView actionView;
    private TextView timeOutView;

    public RowItem(Context context) {
        this(context, null);
    }

    public RowItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RowItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.setting_row, this, false);
        addView(view);
        titleView = (TextView) view.findViewById(R.id.title);
        // Looked up on this row rather than on the inflated view, which works because that view
        // was added just above.
        toggle = (ToggleButton) findViewById(R.id.btnToggle);
        actionView = (TextView) findViewById(R.id.tvAction);
        timeOutView = (TextView) findViewById(R.id.tvTimeOut);
        // Styleable indexes read below: 0 show timeout, 1 toggle checked, 2 show toggle (all
        // default false), 3 action text, 4 title.
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.StyleableIds.RowItem);
        final String title = a.getString(4);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        actionView.setTextColor(Color.WHITE);
        timeOutView.setTextColor(Color.WHITE);
        boolean isShowToggle = a.getBoolean(2, false);
        toggle.setVisibility(isShowToggle ? VISIBLE : GONE);
        boolean isToggle = a.getBoolean(1, false);
        // The initial state is set before the change handler is attached, so setting it does not
        // fire onToggle.
        toggle.setChecked(isToggle);
        String actionText = a.getString(3);
        // A missing or empty action string hides the action view.
        actionView.setVisibility(TextUtils.isEmpty(actionText) ? GONE : VISIBLE);
        actionView.setText(actionText);
        boolean showTimeOut = a.getBoolean(0, false);
        timeOutView.setVisibility(showTimeOut ? VISIBLE : GONE);
        a.recycle();
        toggle.setOnCheckedChangeListener(new ToggleChangeHandler());
        actionView.setOnClickListener(new ItemClickHandler());
        // Each view gets its own handler instance, but both report the same row to clickListener.
        timeOutView.setOnClickListener(new ItemClickHandler());
    }

    /**
     * Maps exact millisecond values to labels, for example 30*1000 = 30000 to thirty_second; any
     * other value sets an empty label.
     */
    public void setTimeOut(Context context, long timeOut){
        String timeOutString = "";
        if (timeOut == 0){
            timeOutString = context.getString(R.string.zero_second);
        }else if (timeOut == 10*1000){
            timeOutString = context.getString(R.string.ten_second);
        }else if (timeOut == 15*1000){
            timeOutString = context.getString(R.string.fifteen_second);
        }else if (timeOut == 30*1000){
            timeOutString = context.getString(R.string.thirty_second);
        }else if (timeOut == 60*1000){
            timeOutString = context.getString(R.string.one_minute);
        }

        timeOutView.setText(timeOutString);
    }

    /**
     * The handler is attached by now, so a state change here does call onToggle with the new
     * value.
     */
    public void setChecked(boolean checked) {
        toggle.setChecked(checked);
    }

    /**
     * Loads the typeface from app assets on each call; fontPath must be an asset path such as
     * those FontSelectDialog returns.
     */
    public void setFont(String fontPath){
        titleView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type; taps on the row itself
     * are not routed here, only those on the action and timeout texts.
     */
    public void setOnClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnToggleChangeListener(ToggleListener listener) {
        this.toggleListener = listener;
    }

    /**
     * The size is read in pixels, as getDimensionPixelSize gives it.
     */
    public void setSizeTextView(int size){
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    class ToggleChangeHandler implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(toggleListener != null) {
                toggleListener.onToggle(RowItem.this, isChecked);
            }
        }
    }

    class ItemClickHandler implements OnClickListener{

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(RowItem.this);
            }
        }
    }

    public interface ToggleListener {
        public void onToggle(View item, boolean isChecked);
    }

    public interface ItemClickListener{
        public void onItemClick(View item);
    }
}
