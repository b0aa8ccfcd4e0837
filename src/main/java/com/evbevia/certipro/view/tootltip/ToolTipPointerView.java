/*
 * Draws a solid triangular pointer that fills the view, for a tooltip. The gravity passed at
 * construction picks the edge holding the triangle's base, and the apex sits at the middle of the
 * opposite edge. With the default constructor it is white with its apex pointing up.
 */
package com.evbevia.certipro.view.tootltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;

public class ToolTipPointerView extends View {
    private Paint mPaint;
    private Path path;
    private int mGravity;

    public ToolTipPointerView(Context context) {this(context, Color.WHITE, Gravity.BOTTOM);}

    public ToolTipPointerView(Context context, int backgroundColor, int gravity) {
        super(context);
        mGravity =  gravity;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(backgroundColor);
        mPaint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Vertical gravity is tested first, so a value such as TOP with LEFT draws the TOP shape;
        // TOP puts the base on the top edge and the apex at bottom centre.
        if((mGravity&Gravity.VERTICAL_GRAVITY_MASK)==Gravity.TOP){
            path.moveTo(0,0);
            path.lineTo(getWidth()/2,getHeight());
            path.lineTo(getWidth(),0);
            path.lineTo(0,0);
        }
        else if((mGravity&Gravity.VERTICAL_GRAVITY_MASK)==Gravity.BOTTOM){
            path.moveTo(0,getHeight());
            path.lineTo(getWidth()/2,0);
            path.lineTo(getWidth(),getHeight());
            path.lineTo(0,getHeight());
        }
        else if((mGravity&Gravity.LEFT)==Gravity.LEFT){
            path.moveTo(0,0);
            path.lineTo(getWidth(),getHeight()/2);
            path.lineTo(0,getHeight());
            path.lineTo(0,0);
        }
        else if((mGravity&Gravity.RIGHT)==Gravity.RIGHT){
            path.moveTo(getWidth(),0);
            path.lineTo(0,getHeight()/2);
            path.lineTo(getWidth(),getHeight());
            path.lineTo(getWidth(),0);
        }

        canvas.drawPath(path, mPaint);
    }



}
