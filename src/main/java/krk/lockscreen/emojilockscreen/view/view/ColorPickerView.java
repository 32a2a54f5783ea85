/*
 * Draws a hue-by-brightness field and turns touch points into colours. onSizeChanged builds two
 * gradients, onDraw lays the darkening one over the hue one, and onTouchEvent stores the point,
 * maps it through colorAt and redraws with a ring there. getColor returns the last pick, or white
 * before any touch.
 */
package krk.lockscreen.emojilockscreen.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour field: hue runs from left to right and brightness falls from top to bottom. A touch picks
 * the colour under the finger; a white ring marks the spot.
 */
public class ColorPickerView extends View {
    /**
     * Seven stops from red back to red, so hue runs from 0 to 360 degrees with a stop every 60.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint huePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    /**
     * -1 means no touch yet, so no ring is drawn.
     */
    private float markX = -1, markY = -1;

    public ColorPickerView(Context context) {
        super(context);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(8);
        markPaint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    /**
     * The colour at a point of the field, clamped to its edges.
     */
    int colorAt(float x, float y) {
        // Example on a 600 by 400 view: x 300 and y 100 give hue 180 and value 0.75, a cyan at
        // three-quarter brightness. Clamping keeps drags past the edges on the border colour, and
        // % 360 turns the right edge's 360 into 0, which is red like the left edge.
        float hue = 360f * Math.min(Math.max(x / getWidth(), 0f), 1f);
        float value = 1f - Math.min(Math.max(y / getHeight(), 0f), 1f);
        return Color.HSVToColor(new float[]{hue % 360f, 1f, value});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradients are laid out in view pixels, so they must be rebuilt on each size change.
        huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        shadePaint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is two thirds of the given width, for example 600 gives 400; the mode of the spec
        // is not read.
        setMeasuredDimension(width, width * 2 / 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
        if (markX >= 0) {
            canvas.drawCircle(markX, markY, 24, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        markX = event.getX();
        markY = event.getY();
        setColor(colorAt(markX, markY));
        // Returning true claims the whole gesture, so moves keep updating the pick.
        return true;
    }
}
