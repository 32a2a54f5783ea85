/*
 * Custom LinearLayout that inflates a numeric keypad and relays its events to one
 * InputNumberListener; the keypad has ten digit keys, a clear key, four entry indicators, a prompt
 * text and an OK button. Every key gets its own InputNumberTapHandler, but all the handlers read
 * the outer listener field at tap time. So setListener may be called after construction, and with
 * no listener set, taps do nothing. Three styleable booleans read at inflation decide whether the
 * clear key, OK button and prompt start hidden; the setters let callers change text, visibility
 * and indicator state later.
 */
package krk.lockscreen.emojilockscreen.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import krk.lockscreen.emojilockscreen.R;
import krk.lockscreen.emojilockscreen.Styleables;
import krk.lockscreen.emojilockscreen.view.item.Number;

public class InputNumber extends LinearLayout {

    private View viewOne, viewTwo, viewThree, viewFour;
    private TextView passText;

    private Number clearNumber;
    private Button okButton;

    private InputNumberListener listener;

    public InputNumber(Context context) {
        this(context, null);
    }

    public InputNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated however the view is created.
     */
    public InputNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_input_number, this, false);

        addView(view);

        // Digit keys are kept only as locals; once their handlers are attached, each tap reports
        // the key's TextView instead of a digit value.
        Number one = view.findViewById(R.id.number_one);
        Number two = view.findViewById(R.id.number_two);
        Number three = view.findViewById(R.id.number_three);
        Number four = view.findViewById(R.id.number_four);

        Number five = view.findViewById(R.id.number_five);
        Number six = view.findViewById(R.id.number_six);
        Number seven = view.findViewById(R.id.number_seven);
        Number eight = view.findViewById(R.id.number_eight);

        Number nine = view.findViewById(R.id.number_nine);
        Number zero = view.findViewById(R.id.number_zero);

        clearNumber = view.findViewById(R.id.clear);

        viewOne = view.findViewById(R.id.viewOne);
        viewTwo = view.findViewById(R.id.viewTwo);
        viewThree = view.findViewById(R.id.viewThree);
        viewFour = view.findViewById(R.id.viewFour);

        passText = view.findViewById(R.id.txtEnterPass);
        // Looked up from this layout instead of view; it is found only because addView above
        // already attached the inflated tree.
        okButton = findViewById(R.id.btnOk);

        one.setListener(new InputNumberTapHandler());
        two.setListener(new InputNumberTapHandler());
        three.setListener(new InputNumberTapHandler());
        four.setListener(new InputNumberTapHandler());

        five.setListener(new InputNumberTapHandler());
        six.setListener(new InputNumberTapHandler());
        seven.setListener(new InputNumberTapHandler());
        eight.setListener(new InputNumberTapHandler());

        nine.setListener(new InputNumberTapHandler());
        zero.setListener(new InputNumberTapHandler());
        // The clear key uses the same handler type, so its onClear reaches the listener as
        // onClearTapped.
        clearNumber.setListener(new InputNumberTapHandler());
        okButton.setOnClickListener(new InputNumberOkListener());

        // Each index of the InputNumber styleable set is a boolean that defaults to true. When
        // false, index 1 hides the clear key with INVISIBLE, which keeps its space; index 0
        // removes the OK button with GONE; and index 2 removes the prompt with GONE. For example,
        // with only index 0 set to false, just the OK button disappears.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.StyleableIds.InputNumber);

        if (!typedArray.getBoolean(1, true)) {
            clearNumber.setVisibility(INVISIBLE);
        }

        if (!typedArray.getBoolean(0, true)) {
            okButton.setVisibility(GONE);
        }

        if (!typedArray.getBoolean(2, true)) {
            passText.setVisibility(GONE);
        }
        typedArray.recycle();
    }

    public InputNumber setListener(InputNumberListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Positions 0 to 3 each set one indicator; other values are ignored.
     */
    public void setSelectorSelected(int pos, boolean isSelected) {
        switch (pos) {
            case 0:
                viewOne.setSelected(isSelected);
                break;
            case 1:
                viewTwo.setSelected(isSelected);
                break;
            case 2:
                viewThree.setSelected(isSelected);
                break;
            case 3:
                viewFour.setSelected(isSelected);
                break;
        }
    }

    public void setButtonOKVisible(int visible) {
        if (okButton != null) {
            okButton.setVisibility(visible);
        }
    }

    public void setClearVisible(int visible) {
        if (clearNumber != null) {
            clearNumber.setVisibility(visible);
        }
    }

    public void setTextPass(String text) {
        if (passText != null) {
            passText.setText(text);
        }
    }

    /**
     * Sets all four indicators to one state; it relies on initView having filled these fields.
     */
    public void setViewSelectAll(boolean isSelected) {
        viewOne.setSelected(isSelected);
        viewTwo.setSelected(isSelected);
        viewThree.setSelected(isSelected);
        viewFour.setSelected(isSelected);
    }

    public interface InputNumberListener {
        void onClearTapped();

        /**
         * The tapped key's TextView is passed rather than a digit, so the receiver reads what it
         * needs from it.
         */
        void onNumberTapped(TextView textView);

        void onOkPressed();
    }

    public class InputNumberTapHandler implements Number.NumberListener {

        /**
         * A keypad onClear is forwarded as onClearTapped.
         */
        @Override
        public void onClear() {
            if (listener != null) {
                listener.onClearTapped();
            }
        }

        @Override
        public void onTextClick(TextView textView) {
            if (listener != null) {
                listener.onNumberTapped(textView);
            }
        }
    }

    /**
     * Forwards an OK tap to onOkPressed when a listener is set.
     */
    class InputNumberOkListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onOkPressed();
            }
        }
    }

}
