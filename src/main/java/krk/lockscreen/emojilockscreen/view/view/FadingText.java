/*
 * Shows a message in a TextView, lets it fade slightly, then hides it and notifies an optional
 * listener. show writes the text, applies the current alpha and starts the timer. The inner
 * FadeTimer shares the outer alpha, textView and listener: it lowers alpha on later ticks, and on
 * finish sets alpha to zero, calls the listener and makes the view invisible.
 */
package krk.lockscreen.emojilockscreen.view.view;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public class FadingText {

    private String text;
    private FadeListener listener;
    private TextView textView;
    private float alpha = 1.0f;
    /**
     * 1500 ms at 50 ms intervals gives about 30 ticks. With the first 20 left opaque, about 10
     * steps of 0.01 bring alpha only near 0.90 before onFinish drops it to 0.
     */
    private CountDownTimer timer = new FadeTimer(1500, 50);

    public FadingText(TextView textView, String text, int color) {
        this.textView = textView;
        this.textView.setTextColor(color);
        this.text = text;
    }

    /**
     * Subtracts from the instance's alpha field and returns the new value; the caller must still
     * push that value to the TextView.
     */
    public static float reduceAlpha(FadingText fadingText, float value) {
        fadingText.alpha -= value;
        return fadingText.alpha;
    }

    public FadingText setListener(FadeListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        textView.setAlpha(alpha);
        timer.start();
    }

    public interface FadeListener {
        void onFadeFinished();
    }

    class FadeTimer extends CountDownTimer {

        int tickCount = 0;

        FadeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            alpha = 0.0f;
            textView.setAlpha(alpha);
            if (listener != null) {
                listener.onFadeFinished();
            }
            textView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tickCount++;
            // Stay fully opaque for the first 20 ticks, then fade a little on each tick
            if (tickCount > 20) {
                reduceAlpha(FadingText.this, 0.01f);
                textView.setAlpha(alpha);
            }
        }
    }
}
