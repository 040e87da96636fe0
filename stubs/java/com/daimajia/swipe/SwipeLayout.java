/*
 * Stand-in for the swipe-row library (com.daimajia.swipe), which no registry serves. Written for
 * this app: the last child is the surface, a bottom view added with addDrag(DragEdge.Right, ...)
 * is pulled out from the right while the surface is dragged left.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe row that shifts the last child, the surface, left by offset and lays the bottom view just
 * right of it; a mostly horizontal drag past touch slop is intercepted and followed, and release
 * settles fully open or closed, telling each listener.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode { PullOut }

    public enum DragEdge { Right }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    private final int touchSlop;
    private View bottomView;
    private int offset;
    private float downX, downY;
    private int downOffset;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Ignores the mode, so rows always pull out.
     */
    public void setShowMode(ShowMode mode) {
    }

    public void addDrag(DragEdge edge, View child) {
        bottomView = child;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    public boolean isOpen() {
        return bottomView != null && offset == -bottomView.getWidth();
    }

    public void open() {
        settle(bottomView == null ? 0 : -bottomView.getWidth());
    }

    public void close() {
        settle(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        int width = right - left;
        int height = bottom - top;
        surface.layout(offset, 0, offset + width, height);
        if (bottomView != null && bottomView != surface) {
            bottomView.layout(width + offset, 0, width + offset + bottomView.getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downOffset = offset;
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && bottomView != null) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                for (SwipeListener listener : new ArrayList<SwipeListener>(listeners)) {
                    if (offset == 0) {
                        listener.onStartOpen(this);
                    } else {
                        listener.onStartClose(this);
                    }
                }
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bottomView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(downOffset + (int) (event.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (SwipeListener listener : new ArrayList<SwipeListener>(listeners)) {
                    // Reports zero velocity, unlike the library, which passes the real fling
                    // speed.
                    listener.onHandRelease(this, 0, 0);
                }
                dragging = false;
                settle(offset < -bottomView.getWidth() / 2 ? -bottomView.getWidth() : 0);
                return true;
        }
        return false;
    }

    private void moveTo(int newOffset) {
        offset = Math.max(-bottomView.getWidth(), Math.min(0, newOffset));
        requestLayout();
        for (SwipeListener listener : new ArrayList<SwipeListener>(listeners)) {
            listener.onUpdate(this, offset, 0);
        }
    }

    /**
     * Jumps to the target in one step, unlike the library, which animates open and close.
     */
    private void settle(int target) {
        if (bottomView == null) {
            return;
        }
        moveTo(target);
        for (SwipeListener listener : new ArrayList<SwipeListener>(listeners)) {
            if (offset == 0) {
                listener.onClose(this);
            } else {
                listener.onOpen(this);
            }
        }
    }
}
