/*
 * Draws a fixed grey track in dp units, with an orange highlight over part of it for a step from 0
 * to 7. The track runs right along the top, down a diagonal and back left along the bottom.
 * setStep rebuilds both paths and invalidates, and onDraw strokes the track before the highlight.
 * The intrinsic size used in measuring is set by buildPath.
 */
package com.syrifen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixravel.syrifen.tools.DensityUtil;

public class LineView extends View {

    /**
     * Intrinsic width; it stays zero until the first setStep, so measuring before then yields only
     * padding.
     */
    private int width;

    private int height;

    private Path basePath = new Path();

    private Path highlightPath = new Path();

    private Paint basePaint = new Paint();

    private Paint highlightPaint = new Paint();

    public LineView(Context context) {
        super(context);
    }

    public LineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 制作路径
     */
    private void buildPath(int step) {
        width = DensityUtil.dpToPx(250);
        height = DensityUtil.dpToPx(130);

        basePaint.setColor(Color.GRAY);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeWidth(DensityUtil.dpToPx(3));
        basePaint.setAntiAlias(true);

        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(DensityUtil.dpToPx(3));
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(0xFFFF8315);

        int leftOne = DensityUtil.dpToPx(40);
        int joinOne = DensityUtil.dpToPx(30);
        int joinTwo = DensityUtil.dpToPx(100);
        int rightTwo = DensityUtil.dpToPx(170);

        // Both paths are reset, so step 0 leaves no highlight.
        basePath.reset();
        highlightPath.reset();
        // Track points in dp: (40,30) to (250,30), down to (220,100), then left to (80,100).
        basePath.moveTo(leftOne, joinOne);
        basePath.lineTo(width, joinOne);
        basePath.lineTo(width - joinOne, joinTwo);
        basePath.lineTo(width - rightTwo, joinTwo);

        // Steps 1 to 4 cover the top edge in 70dp pieces: step 1 is a zero-length line at 40dp,
        // and step 4 reaches 250dp, the right end.
        if (step != 0 && step <= 4) {
            highlightPath.moveTo(leftOne, joinOne);
            int space = DensityUtil.dpToPx(70);
            highlightPath.lineTo(leftOne + space * (step - 1), joinOne);
        } else if (step > 4) {
            highlightPath.moveTo(leftOne, joinOne);
            highlightPath.lineTo(width, joinOne);
            highlightPath.lineTo(width - joinOne, joinTwo);
            int space = DensityUtil.dpToPx(70);
            highlightPath.lineTo(width - leftOne - space * (step - 5), joinTwo);
        }
        invalidate();
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        // EXACTLY takes the given size; AT_MOST caps the intrinsic size plus padding at the given
        // size; UNSPECIFIED uses that sum as is.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = width + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result;
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = height + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Set step position
     */
    public void setStep(int step) {
        // Values above 7 are ignored and the previous paths remain.
        if (step <= 7) {
            buildPath(step);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track is drawn first so the highlight lies on top of it.
        canvas.drawPath(basePath, basePaint);
        canvas.drawPath(highlightPath, highlightPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }
}
