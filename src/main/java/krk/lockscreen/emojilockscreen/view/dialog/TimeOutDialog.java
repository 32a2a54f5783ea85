/*
 * Offers five screen timeout choices, zero, ten, fifteen and thirty seconds and one minute, with
 * values in milliseconds. onCreate finds the five views, and setupViews attaches this dialog as
 * their click listener and tints the current value blue. A click sends the matching millisecond
 * value to TimeOutListener and then closes the dialog.
 */
package krk.lockscreen.emojilockscreen.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import krk.lockscreen.emojilockscreen.R;

public class TimeOutDialog extends Dialog implements View.OnClickListener {

    /**
     * Milliseconds; only 0, 10000, 15000, 30000 and 60000 match an entry.
     */
    private long timeOut = 0;
    private TextView zeroSecondView;
    private TextView tenSecondView;
    private TextView fifteenSecondView;
    private TextView thirtySecondView;
    private TextView oneMinuteView;
    private TimeOutListener listener;

    public TimeOutDialog(Context context, long timeOut, TimeOutListener listener) {
        super(context, R.style.TransparentDialog);
        this.timeOut = timeOut;
        this.listener = listener;
    }

    private void setupViews(){
        zeroSecondView.setOnClickListener(this);
        tenSecondView.setOnClickListener(this);
        fifteenSecondView.setOnClickListener(this);
        thirtySecondView.setOnClickListener(this);
        oneMinuteView.setOnClickListener(this);
        highlightTimeOut(timeOut);
    }

    /**
     * Exact equality picks the view: 15*1000 is 15000, so a stored 15000 tints fifteenSecondView,
     * while a value such as 20000 matches none and nothing is tinted.
     */
    private void highlightTimeOut(long timeOut){
        TextView selectView = null;
        if (timeOut == 0){
            selectView = zeroSecondView;
        }else if (timeOut == 10*1000){
            selectView = tenSecondView;
        }else if (timeOut == 15*1000){
            selectView = fifteenSecondView;
        }else if (timeOut == 30*1000){
            selectView = thirtySecondView;
        }else if (timeOut == 60*1000){
            selectView = oneMinuteView;
        }

        if (selectView != null){
            selectView.setTextColor(Color.BLUE);
        }
    }

    @Override
    public void onClick(View v) {
        // Sends the same millisecond values that highlightTimeOut tests for, so the value chosen
        // here is highlighted when it is passed back in.
        switch (v.getId()){
            case R.id.tvZeroSecond:
                listener.onTimeOutSelected(0);
                break;

            case R.id.tvTenSecond:
                listener.onTimeOutSelected(10*1000);
                break;

            case R.id.tvFifteenSecond:
                listener.onTimeOutSelected(15*1000);
                break;

            case R.id.tvThirtySecond:
                listener.onTimeOutSelected(30*1000);
                break;

            case R.id.tvOneMinute:
                listener.onTimeOutSelected(60*1000);
                break;

            default:
                break;
        }
        // Reached after every click, including ids not in the switch, which close without
        // notifying.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_time_out);
        zeroSecondView = (TextView) findViewById(R.id.tvZeroSecond);
        tenSecondView = (TextView) findViewById(R.id.tvTenSecond);
        fifteenSecondView = (TextView) findViewById(R.id.tvFifteenSecond);
        thirtySecondView = (TextView) findViewById(R.id.tvThirtySecond);
        oneMinuteView = (TextView) findViewById(R.id.tvOneMinute);
        // Runs after the lookups above because it registers listeners on those views and tints
        // them.
        setupViews();
    }

    public interface TimeOutListener {
        public void onTimeOutSelected(long timeOut);
    }
}
