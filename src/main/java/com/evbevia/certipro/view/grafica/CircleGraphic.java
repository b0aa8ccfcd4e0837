/*
 * Draws a circular progress gauge: a filled inner disc, an outer ring, and either a stroked
 * progress arc over a full background ring or a filled pie wedge, with optional text. XML
 * attributes are read once in init into fields. onMeasure then fixes a square size and stores it
 * in widthCircle and widthContent. Each onDraw rebuilds every Paint and the arc bounds from the
 * current fields through setupPaint before drawing. Progress is kept as a whole percentage of max,
 * converted on set and clamped to 100 on read.
 */
package com.evbevia.certipro.view.grafica;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.evbevia.certipro.R;

public class CircleGraphic extends View {




    private Paint paintShapeEx;//Circle exterior
    private Paint paintShapeIn;//Circle interior
    private Paint mPaintProgress;/*Progreso*/
    private Paint mPaintProgressMax;//Progreso maximo
    private Paint mPaintProgressFill;//Progreso relleno
    private Paint paintText;//Texto


    private RectF mOval;


    /**
     * Both widths are set only in onMeasure, so they are zero until the view has been measured;
     * setupPaint and onDraw derive every radius and bound from them.
     */
    private int widthCircle;
    private int widthContent;
    private int stroke = 3;
    private int strokeProgress;
    /**
     * At field initialisation strokeProgress is still 0, so space starts at 4; setupPaint
     * recomputes it from the real stroke on every draw.
     */
    private int space = strokeProgress + 4;
    /**
     * Holds a percentage (0..100 after getProgress clamps it), not the raw value passed to
     * setProgress.
     */
    private int mProgress;
    private boolean seePercentage; // Varable para ver o no porcentaje
    private int progressColor;//  Color de progreso
    private int colorCircle;  //Color de Max Porgreso
    private int colorFillPercent; //Color del relleno
    private int shapeColor;
    private int percentageColor;
    private int startAngle;
    private boolean seeFillPercent; /*Variable para ver o no el relleno del porcentaje*/
    private boolean seeText; /*Ver valor de porgreso en puntos*/
    private int max;  /*Total*/
    private int sizeText;

    public CircleGraphic(Context context) {
        this(context, null);

    }

    public CircleGraphic(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public CircleGraphic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);

    }

    private void init(AttributeSet attrs) {

        // Passing 0 for both default style and default resource means only the XML attributes and
        // the theme supply values; anything absent falls back to the defaults given below.
        final TypedArray styled = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CircleGraphicAttrs, 0, 0);

        try {
            setShapeColor(styled.getColor(R.styleable.CircleGraphicAttrs_shapeColor, Color.GRAY));
            setProgressColor(styled.getColor(R.styleable.CircleGraphicAttrs_progressColor, Color.GRAY));
            setPercentageColor(styled.getColor(R.styleable.CircleGraphicAttrs_percentageColor, Color.BLACK));
            // Max first, so the progress attribute is stored as a percentage of it.
            setMax(styled.getInt(R.styleable.CircleGraphicAttrs_max, 365));
            setProgress(styled.getInt(R.styleable.CircleGraphicAttrs_mProgress, 50));
            setStrokeProgress(styled.getInt(R.styleable.CircleGraphicAttrs_strokeProgress, 8));
            setSeePercentage(styled.getBoolean(R.styleable.CircleGraphicAttrs_seePercentage, false));
            setStartAngle(styled.getInt(R.styleable.CircleGraphicAttrs_startAngle, 270));
            sizeText = styled.getInt(R.styleable.CircleGraphicAttrs_sizeText, 40);
            colorCircle = styled.getInt(R.styleable.CircleGraphicAttrs_colorCircle, Color.GRAY);
            colorFillPercent = styled.getInt(R.styleable.CircleGraphicAttrs_colorFillPercent, Color.GRAY);
            seeFillPercent = styled.getBoolean(R.styleable.CircleGraphicAttrs_seeFillPercent,false);
            seeText = styled.getBoolean(R.styleable.CircleGraphicAttrs_seeText,false);

        } finally {
            styled.recycle();
        }

    }






    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The desired size is 100 px wide and 10 px tall plus padding; the spec from the parent
        // usually overrides these through resolveSizeAndState.
        int widthWithoutPadding = 100 + getPaddingLeft() + getPaddingRight();
        int heightWithoutPadding = 10 + getPaddingTop() + getPaddingBottom();

        int desiredWidth = resolveSizeAndState(widthWithoutPadding, widthMeasureSpec, 0);
        int desiredHeight = resolveSizeAndState(heightWithoutPadding, heightMeasureSpec, 0);

        int side;

        // The smaller side wins, so the view is always square, e.g. 300 by 200 gives side 200,
        // widthCircle 194 with stroke 3, and widthContent 200.
        if (desiredWidth > desiredHeight) {
            side = desiredHeight;
        } else if (desiredWidth < desiredHeight) {
            side = desiredWidth;
        } else {
            side = desiredWidth;
        }

        widthCircle = side - (2 * stroke);
        widthContent = side;

        setMeasuredDimension(side, side);
    }

    private void setupPaint() {

        space = strokeProgress + 4;
        String sShapeaColor = String.format("%08x", getProgressColor());

        int aa = Integer.parseInt(sShapeaColor.substring(2, 3), 16);
        int ar = Integer.parseInt(sShapeaColor.substring(4, 5), 16);
        int ag = Integer.parseInt(sShapeaColor.substring(6, 7), 16);

        int colors[] = {getProgressColor(), getProgressColor()};

        mOval = new RectF();
        // The oval is inset by three border strokes plus half the progress stroke, so the whole
        // stroked arc stays inside the view, e.g. side 200 and strokeProgress 8 give an oval from
        // 13 to 187.
        mOval.set((stroke *3) + (strokeProgress / 2), (stroke *3) + (strokeProgress / 2),
                widthContent - (stroke * 3) - (strokeProgress / 2), widthContent - (stroke * 3) - (strokeProgress / 2));

        mPaintProgress = new Paint();
        mPaintProgress.setAntiAlias(true);
        mPaintProgress.setStyle(Paint.Style.STROKE);
        mPaintProgress.setStrokeCap(Paint.Cap.ROUND);
        mPaintProgress.setStrokeWidth(getStrokeProgress());
        mPaintProgress.setColor(getProgressColor());

        float cx = mOval.centerX();
        float cy = mOval.centerX();

        mPaintProgress.setShader(new SweepGradient(cx, cy, colors, null));
        // The gradient is rotated about the centre by startAngle so its seam lines up with where
        // the arc begins.
        Matrix gradientMatrix = new Matrix();
        mPaintProgress.getShader().getLocalMatrix(gradientMatrix);
        gradientMatrix.postTranslate(-cx, -cy);
        gradientMatrix.postRotate(startAngle);
        gradientMatrix.postTranslate(cx, cy);
        mPaintProgress.getShader().setLocalMatrix(gradientMatrix);


        int colors2[] = {colorCircle, colorCircle};

        mPaintProgressMax = new Paint();
        mPaintProgressMax.setAntiAlias(true);
        mPaintProgressMax.setStyle(Paint.Style.STROKE);
        mPaintProgressMax.setStrokeCap(Paint.Cap.ROUND);
        mPaintProgressMax.setStrokeWidth(getStrokeProgress());
        mPaintProgressMax.setColor(colorCircle);

        mPaintProgressMax.setShader(new SweepGradient(cx, cy, colors2, null));
        // getLocalMatrix copies the new shader's matrix into gradientMatrix, replacing the
        // rotation applied for the first paint before it is rotated again.
        mPaintProgressMax.getShader().getLocalMatrix(gradientMatrix);
        gradientMatrix.postTranslate(-cx, -cy);
        gradientMatrix.postRotate(startAngle);
        gradientMatrix.postTranslate(cx, cy);
        mPaintProgressMax.getShader().setLocalMatrix(gradientMatrix);

        paintShapeEx = new Paint();
        paintShapeEx.setAntiAlias(true);
        paintShapeEx.setStyle(Paint.Style.STROKE);
        paintShapeEx.setColor(getShapeColor());
        paintShapeEx.setStrokeWidth(stroke);

        paintShapeIn = new Paint();
        paintShapeIn.setAntiAlias(true);
        paintShapeIn.setStyle(Paint.Style.FILL);
        paintShapeIn.setColor(getShapeColor());

        mPaintProgressFill = new Paint();
        mPaintProgressFill.setAntiAlias(true);
        mPaintProgressFill.setStyle(Paint.Style.FILL);
        mPaintProgressFill.setColor(colorFillPercent);

        paintText = new Paint();
        paintText.setColor(getPercentageColor());
        paintText.setStyle(Paint.Style.FILL);
        paintText.setTextSize(sizeText);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Paints are rebuilt on every draw, so a setter's change appears on the next redraw; only
        // setProgress calls invalidate itself.
        setupPaint();
        super.onDraw(canvas);

        int cp = (widthCircle / 2);

        // Continuing the 200 px example: cp is 97, space is 12 with strokeProgress 8, so
        // fillRadius is 97 - 12 - 6 = 79.
        int fillRadius = cp - space - (stroke * 2);

        int core = widthContent / 2;

        // Turns the percentage into a sweep in degrees, e.g. 13 percent gives 46.8 degrees.
        float angP = getProgress() / 100f * 360f;
        // The background ring is the whole 100 percent.
        float angP2 = 360f;

        // The inner disc and outer ring are drawn first so the arc paints over them.
        canvas.drawCircle(core, core, fillRadius, paintShapeIn );
        canvas.drawCircle(core, core, cp, paintShapeEx);



        int centDoubX = getWidth() / 2;
        int centDoubY = getHeight() / 2;

        // With the fill option the arc is closed through the centre into a filled wedge and no
        // background ring is drawn.
        if(seeFillPercent){
            canvas.drawArc(mOval, getStartAngle(), angP, true, mPaintProgressFill);
        }else {
            canvas.drawArc(mOval, getStartAngle(), angP2, false, mPaintProgressMax);
            canvas.drawArc(mOval, getStartAngle(), angP, false, mPaintProgress);
        }

        if(isSeePercentage()){
            // Text starts a fifth of the half-width left of centre and an eighth of the
            // half-height below it, e.g. (80, 112) in a 200 px square.
            canvas.drawText(getProgress() +" %" , (centDoubX - (centDoubX / 5)), (centDoubY+(centDoubY / 8)), paintText);
        }

        if(seeText){
            // If both text flags are on, both strings are drawn at the same point.
            canvas.drawText( getProgress() +"" , (centDoubX - (centDoubX / 5)), (centDoubY+(centDoubY / 8)), paintText);
        }
    }

    public int getProgress() {
        // Clamps to 100 and writes it back when above 100 percent.
        if(mProgress > 100){
            mProgress = 100;
        }
        return mProgress;
    }

    public void setProgress(int progress) {
        if (getMax() > 0) {
            // Stores the value as a whole percentage of max using integer division, e.g. 50 with
            // max 365 gives 5000 / 365 = 13; max must therefore be set before progress.
            this.mProgress = (progress * 100) / getMax();
        } else {
            // With max zero or negative the value is kept unscaled and read directly as a
            // percentage.
            this.mProgress = progress;
        }
        invalidate();
    }

    public int getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public int getPercentageColor() {
        return percentageColor;
    }

    public void setPercentageColor(int percentageColor) {
        this.percentageColor = percentageColor;
    }

    public int getStrokeProgress() {
        return strokeProgress;
    }

    public void setStrokeProgress(int strokeProgress) {
        this.strokeProgress = strokeProgress;
    }

    public int getmProgress() {
        return mProgress;
    }

    /**
     * Stores the value as is, without scaling by max or calling invalidate.
     */
    public void setmProgress(int mProgress) {
        this.mProgress = mProgress;
    }

    public int getShapeColor() {
        return shapeColor;
    }

    public void setShapeColor(int shapeColor) {
        this.shapeColor = shapeColor;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public boolean isSeePercentage() {
        return seePercentage;
    }

    public void setSeePercentage(boolean seePercentage) {
        this.seePercentage = seePercentage;
    }
}
