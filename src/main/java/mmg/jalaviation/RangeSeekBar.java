/*
 * Draws a grey track, the selected part in the accent colour, and two round thumbs positioned by
 * mapping values linearly onto the padded width. A touch-down picks the nearer thumb. Each move or
 * lift converts the x position back to a value, snaps it through the adapter, and stops it at the
 * other thumb. The listener hears on lift, and also on every move when asked to. setAdapter has to
 * run before anything else, because the setters, drawing code and touch code all read the
 * adapter's bounds and steps.
 */
package mmg.jalaviation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a range between the adapter's minimum and maximum. When the
 * adapter has range steps, a dragged thumb snaps to the nearest step, and the minimum thumb never
 * passes the maximum one.
 */
public class RangeSeekBar extends View {

    /**
     * Supplies the bounds and, when hasRangeSteps is true, the step values by index from 0 to
     * getRangeStepsCount() - 1. snap reads index 0 before it looks at the count, so a stepped
     * adapter needs at least one step.
     */
    public interface RangeAdapter {
        int getMinRangeValue();

        int getMaxRangeValue();

        boolean hasRangeSteps();

        int getRangeStepsCount();

        int getRangeStep(int forIndex);
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, int minValue, int maxValue);
    }

    private RangeAdapter adapter;
    private OnRangeSeekBarChangeListener listener;
    /**
     * When false, the listener is called only when the finger lifts; when true, it is also called
     * after every move.
     */
    private boolean notifyWhileDragging;
    private int selectedMin, selectedMax;
    /**
     * Null while no thumb is held, true for the minimum thumb and false for the maximum. The box
     * lets a move or lift with no earlier down on this view, or after a cancel, be ignored.
     */
    private Boolean draggingMin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Twelve density-independent pixels converted to pixels, for example 24 px at density 2.
        // It sets the thumb size, the measured height and the inset of the track ends.
        thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Resets the selection to the full range and redraws. It does not notify the listener.
     */
    public void setAdapter(RangeAdapter adapter) {
        this.adapter = adapter;
        selectedMin = adapter.getMinRangeValue();
        selectedMax = adapter.getMaxRangeValue();
        invalidate();
    }

    /**
     * Passed through snap, so the value lands on a step or inside the range. Unlike a drag, this
     * setter does not compare it with the maximum and does not call the listener.
     */
    public void setSelectedMinValue(int value) {
        selectedMin = snap(value);
        invalidate();
    }

    public void setSelectedMaxValue(int value) {
        selectedMax = snap(value);
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** The nearest step when the adapter has steps, otherwise the value kept within the range. */
    private int snap(int value) {
        if (!adapter.hasRangeSteps()) {
            return Math.max(adapter.getMinRangeValue(), Math.min(adapter.getMaxRangeValue(), value));
        }
        int nearest = adapter.getRangeStep(0);
        // The strict comparison keeps the earlier step on a tie. With steps 0, 10 and 20, a value
        // of 14 gives 10, 15 also gives 10, and 16 gives 20. A stepped result is not clamped any
        // further.
        for (int i = 1; i < adapter.getRangeStepsCount(); i++) {
            if (Math.abs(adapter.getRangeStep(i) - value) < Math.abs(nearest - value)) {
                nearest = adapter.getRangeStep(i);
            }
        }
        return nearest;
    }

    /** The track runs between the thumbs' centres at either end. */
    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return getWidth() - getPaddingRight() - thumbRadius - trackLeft();
    }

    private float valueToX(int value) {
        // A linear map; the product is a float before the division, so it is not truncated. With
        // the track starting at 20 px, 200 px wide, and a range of 0..100, the value 25 maps to 20
        // + 200 × 25 / 100 = 70.
        return trackLeft() + trackWidth() * (value - adapter.getMinRangeValue())
                / (adapter.getMaxRangeValue() - adapter.getMinRangeValue());
    }

    private int xToValue(float x) {
        // The ratio is clamped to 0..1, so a touch past either end gives that end of the range.
        // With the same track, x = 70 gives a ratio of 0.25 and the value 25, while x = 5 gives 0.
        float ratio = Math.max(0f, Math.min(1f, (x - trackLeft()) / trackWidth()));
        return Math.round(adapter.getMinRangeValue() + ratio * (adapter.getMaxRangeValue() - adapter.getMinRangeValue()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one thumb plus the vertical padding, and resolveSize lets a parent's
        // exact or smaller limit win. The width takes whatever the parent offers.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        // The full track is drawn in grey first, so the selected segment and both thumbs in the
        // accent colour lie over it. The stroke width is a third of the thumb radius.
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(valueToX(adapter.getMinRangeValue()), y, valueToX(adapter.getMaxRangeValue()), y, paint);
        paint.setColor(getResources().getColor(R.color.colorTabbarSelect));
        canvas.drawLine(valueToX(selectedMin), y, valueToX(selectedMax), y, paint);
        canvas.drawCircle(valueToX(selectedMin), y, thumbRadius, paint);
        canvas.drawCircle(valueToX(selectedMax), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // The nearer thumb is dragged; on a tie the side of the touch decides.
                float toMin = Math.abs(x - valueToX(selectedMin));
                float toMax = Math.abs(x - valueToX(selectedMax));
                // When both thumbs sit at the same point, a touch to their left takes the minimum
                // thumb and any other touch takes the maximum, so either thumb can still be pulled
                // apart from the other.
                draggingMin = toMin < toMax || (toMin == toMax && x < valueToX(selectedMin));
                // Stops a scrolling parent, such as a pager, from taking over the rest of the
                // gesture as its own scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggingMin != null) {
                    moveThumb(event.getX());
                    if (notifyWhileDragging) {
                        notifyChange();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (draggingMin != null) {
                    // On lift the final position is reported every time, whether or not the moves
                    // were reported, and then the drag ends.
                    moveThumb(event.getX());
                    notifyChange();
                }
                draggingMin = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                draggingMin = null;
                return true;
        }
        // Other actions, such as a second pointer going down, are not handled.
        return false;
    }

    private void moveThumb(float x) {
        int value = snap(xToValue(x));
        // Unboxes draggingMin; both callers reach this only after checking that it is non-null.
        if (draggingMin) {
            // The thumbs never cross: the minimum stops at the maximum's value, and in the other
            // branch the maximum stops at the minimum's value.
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
    }

    private void notifyChange() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax);
        }
    }
}
