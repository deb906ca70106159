/*
 * Draws a filled circle, a full background ring and a progress arc that starts at twelve o'clock,
 * with the percentage written in the middle. Colours, radius and stroke width come from the
 * TasksCompletedView styleable attributes. However, each onDraw recomputes the radius, stroke and
 * text size from the view's smaller measured side through setTextsize, so the attribute radius
 * only affects the sizes set before the first draw. setProgress stores a value and requests a
 * redraw. setMode picks which progress value counts as a full ring. onDraw clamps the stored
 * progress into the range 0 to that total.
 */
package com.example.administrator.tls360control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

public class CompletedView extends View {
    private int _mXCenter;
    private int _mYCenter;
    private float _mTextWidth;
    private float _mTextHeight;

    private int _mCircleColor;
    private int _mRingColor;
    private int _mRingBgColor;

    private float _mRadius;
    private float _mRingRadius;
    private float _mStrokeWidth;

    private float _mProgress;
    private Paint _mCirclePaint;
    private Paint _mRingPaint;
    private Paint _mRingPaintBg;
    private Paint _mTextPaint;
    /**
     * The progress value that fills the whole ring and shows 100.0%: 360 by default, or 180 after
     * setMode(1).
     */
    private float _mTotalProgress = 360;

    private int _hei;
    private int _wid;

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        intiAttrs(context, attrs);
        initVariable();
    }

    /**
     * Reads no sizes itself; the width and height are taken in onDraw on the redraw it posts.
     */
    public void setWidAndHei() {
        postInvalidate();
        refreshDrawableState();
    }

    private void intiAttrs(Context context, AttributeSet attrs) {
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);
        _mRadius = typeArray.getDimension(R.styleable.TasksCompletedView_radius, 80);
        _mStrokeWidth = typeArray.getDimension(R.styleable.TasksCompletedView_strokeWidth, 10);

        _mCircleColor = typeArray.getColor(R.styleable.TasksCompletedView_circleColor, 0xFFFFFFFF);
        _mRingColor = typeArray.getColor(R.styleable.TasksCompletedView_ringColor, 0xFFFFFFFF);
        _mRingBgColor = typeArray.getColor(R.styleable.TasksCompletedView_ringBgColor, 0xFFFFFFFF);
        typeArray.recycle();

        // Puts the stroke's centre line half a stroke outside the filled circle. A radius of 80
        // and a stroke of 10 give a ring radius of 85, so the stroke spans 80 to 90.
        _mRingRadius = _mRadius + _mStrokeWidth / 2;
    }

    @SuppressLint("ResourceAsColor")
    private void initVariable() {
        _mCirclePaint = new Paint();
        _mCirclePaint.setAntiAlias(true);
        _mCirclePaint.setColor(_mCircleColor);
        _mCirclePaint.setStyle(Paint.Style.FILL);

        _mRingPaintBg = new Paint();
        _mRingPaintBg.setAntiAlias(true);
        _mRingPaintBg.setColor(_mRingBgColor);
        _mRingPaintBg.setStyle(Paint.Style.STROKE);
        _mRingPaintBg.setStrokeWidth(_mStrokeWidth);

        _mRingPaint = new Paint();
        _mRingPaint.setAntiAlias(true);
        _mRingPaint.setColor(_mRingColor);
        _mRingPaint.setStyle(Paint.Style.STROKE);
        _mRingPaint.setStrokeWidth(_mStrokeWidth);

        _mTextPaint = new Paint();
        _mTextPaint.setAntiAlias(true);
        _mTextPaint.setColor(getResources().getColor(R.color.white));
        _mTextPaint.setStyle(Paint.Style.FILL);

        // The starting text size is radius / 2.5, so 32 for the default radius of 80. onDraw later
        // replaces it with radius / 3.
        _mTextPaint.setTextSize(_mRadius / 2.5f);
        Paint.FontMetrics fm = _mTextPaint.getFontMetrics();
        _mTextHeight = (int) Math.ceil(fm.descent - fm.ascent + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        _mXCenter = getWidth() / 2;
        _mYCenter = getHeight() / 2;
        _hei = getMeasuredHeight();
        _wid = getMeasuredWidth();
        // The smaller side decides the size. A 200 by 300 view gives setTextsize(90): radius 90,
        // stroke 9, ring radius 94.5, so the outer edge lands at 99, inside the half-width of 100.
        int size = _hei > _wid ? _wid : _hei;
        setTextsize(size / 2 * 0.9f);
        canvas.drawCircle(_mXCenter, _mYCenter, _mRadius, _mCirclePaint);

        RectF oval1 = new RectF();
        oval1.left = (_mXCenter - _mRingRadius);
        oval1.top = (_mYCenter - _mRingRadius);
        oval1.right = _mRingRadius * 2.0f + (_mXCenter - _mRingRadius);
        oval1.bottom = _mRingRadius * 2.0f + (_mYCenter - _mRingRadius);
        // The background ring is drawn in full first so the progress arc paints over it.
        canvas.drawArc(oval1, 0, 360, false, _mRingPaintBg);

        // The clamp writes back into _mProgress, so an out-of-range value passed to setProgress is
        // replaced by the bound once drawn.
        if (_mProgress <= 0)
            _mProgress =0;
        if (_mProgress >= _mTotalProgress)
            _mProgress = _mTotalProgress;

        if (_mProgress > 0) {
            RectF oval = new RectF();

            oval.left = (_mXCenter - _mRingRadius);
            oval.top = (_mYCenter - _mRingRadius);
            oval.right = _mRingRadius * 2.0f + (_mXCenter - _mRingRadius);
            oval.bottom = _mRingRadius * 2.0f + (_mYCenter - _mRingRadius);
            // The -90 degree start points to the top of the ring. In mode 1 with a progress of 90,
            // the sweep is 90 / 180 * 360 = 180 degrees, and the text reads 50.0%.
            canvas.drawArc(oval, -90, (_mProgress / _mTotalProgress) * 360, false, _mRingPaint);
        }

        DecimalFormat dec = new DecimalFormat("0.0");
        String txt = dec.format((_mProgress / _mTotalProgress) * 100) + "%";

        _mTextWidth = _mTextPaint.measureText(txt, 0, txt.length());
        // The text is centred horizontally, with the baseline a quarter of the text width below
        // the centre.
        canvas.drawText(txt, _mXCenter - _mTextWidth / 2, _mYCenter + _mTextWidth / 4, _mTextPaint);
    }

    /**
     * Any mode other than 0 or 1 leaves the total unchanged. No redraw is requested here, so the
     * change shows on the next draw, for example after setProgress.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 0:
                _mTotalProgress = 360;
                break;
                
            case 1:
                _mTotalProgress = 180;
                break;
                
            default:
                break;
        }
    }

    /**
     * postInvalidate lets this be called from a thread other than the UI thread. The range check
     * happens later, in onDraw.
     */
    public void setProgress(float progress) {
        _mProgress = progress;
        postInvalidate();
    }

    /**
     * Sets the circle radius from the given value, then derives the rest from it: the stroke is
     * 10% of the radius and the text size is a third of it.
     */
    public void setTextsize(float _textsize) {
        _mRadius = _textsize;
        _mStrokeWidth = _mRadius * 0.1f;
        _mRingRadius = _mRadius + _mStrokeWidth / 2;

        _mTextPaint.setTextSize(_textsize / 3);

        _mRingPaint.setStrokeWidth(_mStrokeWidth);
        _mRingPaintBg.setStrokeWidth(_mStrokeWidth);
    }
}
