/*
 * Turns raw touch events on a view into swipe notifications. ACTION_DOWN records the start point
 * and calls onDown. Each later ACTION_MOVE compares the current point with that start, and once
 * one axis has moved more than 100 pixels it calls onSwipe and records the direction. The start
 * point is reset only by the next ACTION_DOWN, so a drag that stays past the threshold calls
 * onSwipe again on every move event.
 */
package krk.lockscreen.emojilockscreen.gesture;

import android.view.MotionEvent;
import android.view.View;

public class SwipeDetector implements View.OnTouchListener {

    private float downX,downY,moveX,moveY;
    /**
     * Distance in pixels, in the view's own coordinates, that a move must exceed on one axis to
     * count as a swipe.
     */
    private static final int threshold = 100;
    private SwipeListener listener;
    private SwipeDirection direction;

    public enum SwipeDirection {
        LR,
        RL,
        TB,
        BT,
        None
    }

    public interface SwipeListener {
        void onSwipe();
        void onDown();
    }

    public SwipeDetector() {
        this.direction = SwipeDirection.None;
    }

    public SwipeDetector setListener(SwipeListener l) {
        this.listener = l;
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                this.direction = SwipeDirection.None;
                if (this.listener == null){
                    return true;
                }
                listener.onDown();
                // Returning true consumes the down event, which lets the view go on receiving the
                // move events this detector compares.
                return true;
            case MotionEvent.ACTION_CANCEL:
                return false;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();

                //Calculate the difference.
                float xDiff = downX - moveX;
                float yDiff = downY - moveY;

                // Horizontal movement is checked first, so a diagonal past the threshold on both
                // axes counts as horizontal. Example: down at x=300 and a move to x=450 give
                // xDiff=-150, which is past 100, so LR.
                if (Math.abs(xDiff) > threshold) {
                    //horizontal direction.
                    if (xDiff < 0) { // left-right
                        if (this.listener != null) {
                            listener.onSwipe();
                        }
                        this.direction = SwipeDirection.LR;
                    }
                    else if (xDiff > 0) { // right-left
                        if (this.listener != null) {
                            listener.onSwipe();
                        }
                        this.direction = SwipeDirection.RL;
                    }
                }
                else if (Math.abs(yDiff) > threshold) {
                    //vertical direction.
                    if (yDiff < 0) {// top-bottom
                        if (this.listener != null) {
                            listener.onSwipe();
                        }
                        this.direction = SwipeDirection.TB;
                        // Vertical swipes return false and leave the move event unconsumed, while
                        // horizontal swipes and small moves return true.
                        return false;
                    }
                    else if (yDiff > 0) {// bottom-top
                        if (this.listener != null) {
                            listener.onSwipe();
                        }
                        this.direction = SwipeDirection.BT;
                        return false;
                    }
                }
                return true;
        }
        return false;
    }
}
