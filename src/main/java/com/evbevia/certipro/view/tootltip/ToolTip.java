/*
 * Settings holder filled through its Builder. Each Builder method writes one field of the ToolTip
 * it holds, and build returns that same instance. A ToolTipLayout then reads the anchor, content,
 * gravity, colour, pointer size and touch dismissal through the package-private getters.
 */
package com.evbevia.certipro.view.tootltip;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

/**
 * What a ToolTipLayout shows: a content view and a pointer of the same colour toward the anchor.
 * Gravity TOP puts it above the anchor; any other gravity puts it below. Sizes are in pixels.
 */
public class ToolTip {
    private View mAnchor;
    private View mContentView;
    /**
     * The default when gravity is never set, so such a tooltip goes below its anchor.
     */
    private int mGravity = Gravity.BOTTOM;
    private int mColor = Color.WHITE;
    /**
     * Zero unless set. ToolTipLayout sizes the pointer at twice this wide and this tall, so 10
     * gives a 20 by 10 pointer and 0 gives no visible pointer.
     */
    private int mPointerSize;
    /**
     * False by default, so the tooltip stays until the layout's views are removed.
     */
    private boolean mDismissOnTouch;

    /**
     * Private, so instances come only from Builder.
     */
    private ToolTip() {
    }

    View getAnchor() {return mAnchor;}

    View getContentView() {return mContentView;}

    int getGravity() {return mGravity;}

    int getColor() {return mColor;}

    int getPointerSize() {return mPointerSize;}

    boolean isDismissOnTouch() {return mDismissOnTouch;}

    public static class Builder {
        /**
         * One ToolTip per Builder. Calling build twice returns the same object, and setter calls
         * made after build still change it.
         */
        private ToolTip toolTip = new ToolTip();

        public Builder(Context context) {
        }

        public Builder anchor(View anchor) {
            toolTip.mAnchor = anchor;
            return this;
        }

        public Builder gravity(int gravity) {
            toolTip.mGravity = gravity;
            return this;
        }

        public Builder color(int color) {
            toolTip.mColor = color;
            return this;
        }

        public Builder pointerSize(int pointerSize) {
            toolTip.mPointerSize = pointerSize;
            return this;
        }

        public Builder contentView(View contentView) {
            toolTip.mContentView = contentView;
            return this;
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            toolTip.mDismissOnTouch = dismissOnTouch;
            return this;
        }

        public ToolTip build() {
            return toolTip;
        }
    }
}
