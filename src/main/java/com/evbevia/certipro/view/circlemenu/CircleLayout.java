package com.evbevia.certipro.view.circlemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out evenly on a circle, the first one at the top, going clockwise. A click on a
 * child is reported with that child. While rotating is on (the default), dragging on the layout
 * turns the circle.
 */
public class CircleLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    private boolean rotating = true;
    private double angle = -90; // degrees of the first child; 0 is to the right of the centre
    private double lastTouchAngle;

    public CircleLayout(Context context) {
        super(context);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Covers the children present at the time of the call.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view);
                }
            });
        }
    }

    public void setRotating(boolean rotating) {
        this.rotating = rotating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * The radius leaves room inside the layout for the widest child across and the tallest one
     * down.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount(), widest = 0, tallest = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            widest = Math.max(widest, child.getMeasuredWidth());
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        int cx = (r - l) / 2, cy = (b - t) / 2;
        int radius = Math.max(0, Math.min(cx - widest / 2, cy - tallest / 2));
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double a = Math.toRadians(angle + 360.0 * i / count);
            int x = cx + (int) (radius * Math.cos(a)) - child.getMeasuredWidth() / 2;
            int y = cy + (int) (radius * Math.sin(a)) - child.getMeasuredHeight() / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotating)
            return super.onTouchEvent(event);
        double touchAngle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            angle += touchAngle - lastTouchAngle;
            requestLayout();
        }
        lastTouchAngle = touchAngle;
        return true;
    }
}
