/*
 * Draws a horizontal progress track with circular nodes at the positions of daily-task steps.
 * onSizeChanged derives the geometry from the view size: the track runs from horizontalPadding to
 * width minus horizontalPadding, and each node's x is the times value parsed from the matching
 * JSON entry in arr, scaled by unitStepWidth (track length / segmentCount). onDraw then paints the
 * node rings, the gray line with a progress overlay, and the filled nodes with a white core.
 * setStepsData, setSegmentCount and setListener need to be called before the first size change,
 * because onSizeChanged reads arr and segmentCount and calls the listener.
 */
package com.syrifen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.DailyTasksStepsModel;

import java.util.ArrayList;
import java.util.List;

public class StepsViewIndicator extends View {
    /**
     * Total units the track stands for; the track length divided by this gives the pixels per
     * unit.
     */
    private int segmentCount;//滚动条进度总值
    private Paint inactivePaint = new Paint();
    private Paint activePaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint innerPaint = new Paint();

    /**
     * Replaced in the constructor by styleable attribute index 0, which gives 0 when the attribute
     * is absent.
     */
    private int pointCount = 2;
    public float radius;
    public float horizontalPadding;
    private float verticalOffset;

    private int activeColor = 0xFFFFFF00;
    private int inactiveColor = 0xFF000000;
    private int lineColor = 0xFF000000;
    /**
     * Nodes with an index below this get an active ring; nodes at or below it get the active fill
     * overlay.
     */
    private int selectedIndex;
    /**
     * Progress in track units; the active line runs from the track start for progress *
     * unitStepWidth pixels.
     */
    private int progress;
    private float stepWidth;
    private float unitStepWidth;

    private float circleSize;
    private float centerY;
    private float startX;
    private float lineY;
    private float endX;
    private float textBaseline;

    /**
     * Holds just the track's start and end x, so the line loop in onDraw draws a single segment.
     */
    private List<Float> lineNodes = new ArrayList<Float>();
    /**
     * Node centre x values, rebuilt on each size change and handed out directly by
     * getNodePositions.
     */
    private List<Float> nodePositions = new ArrayList<Float>();

    private EventCallback listener;
    private JSONArray arr;

    public StepsViewIndicator(Context context){
        this(context, null);
    }

    public StepsViewIndicator(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public StepsViewIndicator(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.StepsViewIndicator);
        pointCount = a.getInt(0, 0);
        a.recycle();
        initDefaults();
    }

    private void initDefaults() {
        verticalOffset = 20;
        // The radius works out to 0.7 * 30 ≈ 21 px, and the thick line strokes to about 10.5 px.
        circleSize = 30.000002f;
        radius = circleSize * 0.7f;
        horizontalPadding = 80;
    }

    public List<Float> getNodePositions() {
        return nodePositions;
    }

    /**
     * If the view is already laid out, node positions are recomputed at once by replaying
     * onSizeChanged with the current size; otherwise the next layout computes them.
     */
    public void setPointCount(int count) {
        pointCount = count;
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        this.invalidate();
    }

    /**
     * Nothing is invalidated here, so the new selection and progress appear on the next draw.
     */
    public void setSelection(int sIndex, int prs){
        selectedIndex = sIndex;
        progress = prs;
    }

    public void setStepsData(JSONArray data) {
        this.arr = data;
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    public void setActiveColor(int color){ activeColor = color; }

    public void setInactiveColor(int color){
        inactiveColor = color;
    }

    public void setLineColor(int color){
        lineColor = color;
    }

    public void setSegmentCount(int count){
        segmentCount = count;
    }

    /**
     * All four paints are reset to STROKE with width 2 on each draw because the second pass
     * switches two of them to FILL with thick round strokes; without the reset the rings would
     * come out as thick strokes on later frames.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas){
        super.onDraw(canvas);
        this.listener.onEvent();
        //background line,size=2
        inactivePaint.setAntiAlias(true);
        inactivePaint.setColor(this.lineColor);
        inactivePaint.setStyle(Paint.Style.STROKE);
        inactivePaint.setStrokeWidth(2);
        //selected line,size=2
        activePaint.setAntiAlias(true);
        activePaint.setColor(activeColor);
        activePaint.setStyle(Paint.Style.STROKE);
        activePaint.setStrokeWidth(2);
        //节点底色
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(inactiveColor);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(2);
        //内层白点
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(Color.WHITE);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(2);

        // First pass: ring outlines at each node centre on the track line.
        for (int i=0; i<nodePositions.size(); i++) {
            canvas.drawCircle(nodePositions.get(i), centerY, radius, i < selectedIndex ? activePaint : inactivePaint);
        }

        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setStrokeWidth(radius * 0.5f);
        inactivePaint.setStrokeCap(Paint.Cap.ROUND);

        activePaint.setStrokeWidth(radius * 0.5f);
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setStrokeCap(Paint.Cap.ROUND);

        // Runs once for the two line ends: the full gray line, then the active part. Example:
        // width 720 gives a track of 80..640 (560 px); with segmentCount 10 that is 56 px per
        // unit, so progress 3 ends the active line at 80 + 168 = 248.
        for (int i=0; i<(lineNodes.size()-1); i++) {
            float a = lineNodes.get(i);
            float b = lineNodes.get(i+1);
            canvas.drawLine(a,lineY,b,lineY,inactivePaint);
            canvas.drawLine(a,lineY,a+(progress*unitStepWidth),lineY,activePaint);
        }

        fillPaint.setStyle(Paint.Style.FILL);
        innerPaint.setStyle(Paint.Style.FILL);
        // Third pass: an inactive-colour fill, then an active fill for nodes up to selectedIndex,
        // then a white core of half the radius.
        for (int i=0; i<nodePositions.size(); i++) {
            float position = nodePositions.get(i);
            canvas.drawCircle(position, centerY, radius, fillPaint);
            if (i <= selectedIndex && selectedIndex > -1) {
                canvas.drawCircle(position, centerY, radius, activePaint);
            }
            canvas.drawCircle(position, centerY, radius * 0.5f, innerPaint);
        }
    }

    /**
     * Width takes the offered size, or 200 when unspecified; height is capped at 120, or set to
     * 120 when unspecified.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        int measureMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int width, height;
        if (measureMode == MeasureSpec.UNSPECIFIED) {
            //View希望有多大就多大,完全由自身决定尺寸
            width = 200;
        } else {
            //Android系统会为View设定一个确定的尺寸,在0或MeasureSpec_SIZE之间
            width = measureWidth;
        }

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = 120;
        } else {
            height = Math.min(120, measureHeight);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        centerY = getHeight() * 0.5f;
        startX = horizontalPadding;
        lineY = centerY;
        endX = getWidth() - horizontalPadding;
        textBaseline = (getHeight() + verticalOffset) * 0.5f;
        float lineDistance = endX - startX;//一级区间数字变化宽度
        // Example: a 560 px track with 3 points gives stepWidth 280.
        stepWidth = lineDistance / (pointCount - 1);
        unitStepWidth = lineDistance / segmentCount;

        lineNodes.clear();
        nodePositions.clear();
        lineNodes.add(startX);
        lineNodes.add(endX);

        // A single point sits at the track end, shifted left by half the radius.
        if (pointCount == 1) {
            nodePositions.add(endX - radius / 2);
        } else {
            for (int i=0; i<pointCount; i++) {
                // Each entry of arr is parsed as DailyTasksStepsModel, so arr must hold at least
                // pointCount entries. Example: times 4 at 56 px per unit with startX 80 puts the
                // node at 304.
                String dt = arr.getString(i);
                DailyTasksStepsModel dtsm = JSON.parseObject(dt, DailyTasksStepsModel.class);
                float px = dtsm.getTimes() * unitStepWidth;
                // The last node is shifted left by radius / 2 (about 10.5 px).
                if (i == pointCount - 1) {//最后一个点向左偏移
                    nodePositions.add(px+startX-radius / 2);
                } else {
                    nodePositions.add(px+startX);
                }
            }
        }
        // The listener runs after the positions are rebuilt, so it can read getNodePositions.
        this.listener.onEvent();
    }
}
