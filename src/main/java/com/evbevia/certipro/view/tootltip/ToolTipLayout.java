package com.evbevia.certipro.view.tootltip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Overlay that shows tooltips: each one spans this layout's width, above or below its anchor, with
 * its pointer under the anchor's centre. The anchor must be laid out in the same window.
 * removeAllViews clears them.
 */
public class ToolTipLayout extends FrameLayout {

    public ToolTipLayout(Context context) {
        super(context);
    }

    public ToolTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTooltip(ToolTip toolTip) {
        final LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setTag(toolTip);

        boolean top = isTop(toolTip);
        View pointer = new ToolTipPointerView(getContext(), toolTip.getColor(), top ? Gravity.TOP : Gravity.BOTTOM);
        LinearLayout.LayoutParams pointerParams = new LinearLayout.LayoutParams(toolTip.getPointerSize() * 2, toolTip.getPointerSize());
        View content = toolTip.getContentView();
        if (content.getBackground() == null)
            content.setBackgroundColor(toolTip.getColor());
        // Above the anchor the pointer comes after the content, below it comes first.
        if (top) {
            box.addView(content);
            box.addView(pointer, pointerParams);
        } else {
            box.addView(pointer, pointerParams);
            box.addView(content);
        }

        if (toolTip.isDismissOnTouch()) {
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeView(box);
                }
            });
        }
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static boolean isTop(ToolTip toolTip) {
        return (toolTip.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
    }

    /**
     * Places every tooltip from its anchor's position relative to this layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] me = new int[2], at = new int[2];
        getLocationInWindow(me);
        for (int i = 0; i < getChildCount(); i++) {
            View box = getChildAt(i);
            ToolTip toolTip = (ToolTip) box.getTag();
            View anchor = toolTip.getAnchor();
            anchor.getLocationInWindow(at);

            int y = at[1] - me[1] + (isTop(toolTip) ? -box.getMeasuredHeight() : anchor.getHeight());
            box.layout(0, y, box.getMeasuredWidth(), y + box.getMeasuredHeight());

            View pointer = ((LinearLayout) box).getChildAt(isTop(toolTip) ? 1 : 0);
            pointer.setTranslationX(at[0] - me[0] + (anchor.getWidth() - pointer.getWidth()) / 2);
        }
    }
}
