/*
 * Draws a step progress bar: a StepsViewIndicator plus two FrameLayout rows, one with each step's
 * required count and one with its reward, each label placed under the indicator's node positions.
 * Steps arrive as a JSONArray whose entries parse into DailyTasksStepsModel, and each reward
 * string parses into DailyTasksStepsContentModel. setStepsData hands the array and node count to
 * the indicator, and setProgress derives selectedIndex and passes it on. The labels are rebuilt
 * whenever the indicator calls onEvent. Call setStepsData before setProgress, because with no
 * steps setProgress only stores progress and status.
 */
package com.syrifen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.DailyTasksStepsContentModel;
import com.ixravel.syrifen.entity.DailyTasksStepsModel;

import java.util.List;

public class StepsView extends LinearLayout implements EventCallback {

    private StepsViewIndicator indicator;

    private JSONArray steps;

    /**
     * The active color passed to the indicator.
     */
    private int activeColor = Color.YELLOW;
    /**
     * Text color of the times labels.
     */
    private int timesTextColor = Color.BLACK;
    private int lineColor = Color.BLACK;
    /**
     * Index of the last finished node.
     * -1 when no node is finished.
     */
    private int selectedIndex = -1;

    private int progress;
    /**
     * A status of 2 marks every step done, whatever progress says.
     */
    private int status;

    private FrameLayout timesLayout;
    private FrameLayout rewardLayout;
    private String unitSuffix = null;
    private String expLabel = "点经验";
    private String pointsLabel = "积分";
    private String coinLabel = "聊豆";

    public StepsView(Context context) {
        super(context);
        initViews();
    }

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StepsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }




    /**
     * Each call parses every step and its reward JSON again and adds one label per step.
     * refreshLabels empties rewardLayout first, so labels do not pile up.
     */
    private void drawRewardLabels(List<Float> nodePositionList) {
        int wrapContentSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < steps.size(); i++) {
            DailyTasksStepsModel model=JSON.parseObject(steps.getString(i),DailyTasksStepsModel.class);
            DailyTasksStepsContentModel content=JSON.parseObject(model.getReward(),DailyTasksStepsContentModel.class);
            int times=model.getTimes();
            int exp=content.getExp();
            int points=content.getPoints();
            String coin=content.getCoin();
            int giftNum=content.getGiftNum();
            String giftName=content.getGiftName();

            StringBuilder builder=new StringBuilder();
            // Experience appears alone only when there are no points. When points is nonzero,
            // experience is written before them even if it is 0. For example, exp 10, points 5,
            // coin "3" and giftNum 2 produce 10, expLabel, 5, pointsLabel, 3, coinLabel, 2, 朵 and
            // the gift name, in that order.
            if(exp!=0&&points==0)
            {
                builder.append(exp);
                builder.append(expLabel);
            }
            if(points!=0)
            {
                builder.append(exp);
                builder.append(expLabel);
                builder.append(points);
                builder.append(pointsLabel);
            }
            // The coin text is skipped when it is null, empty or the literal text null.
            if(coin!=null&&!coin.equals("")&&!coin.equals("null"))
            {
                builder.append(coin);
                builder.append(coinLabel);
            }
            if(giftNum!=0)
            {
                builder.append(giftNum);
                builder.append("朵");
                builder.append(giftName);
            }


            TextView label = new TextView(getContext());
            label.setTextColor(getResources().getColor(R.color.ns_blue_2));
            if(status==2)
            {
                label.setTextColor(getResources().getColor(R.color.ns_blue));
            }
            // The label is highlighted when the whole task is done or when progress has reached
            // this step's count.
            if(progress>=times)
            {
                label.setTextColor(getResources().getColor(R.color.ns_blue));
            }
            label.setTextSize(10);
            label.setText(builder.toString());
            label.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );

            // Measuring with UNSPECIFIED gives the label's natural width before it is added, which
            // the centring below needs.
            label.measure(wrapContentSpec, wrapContentSpec);
            int measuredWidth = label.getMeasuredWidth();

            // The modulo keeps the index inside the position list when the indicator reports fewer
            // nodes than there are steps; the list needs at least one position.
            float edge = nodePositionList.get(i % nodePositionList.size());

            float xValue;
            if (i == steps.size() - 1) {
                int maxWidth = this.getWidth();
                if (edge + measuredWidth > maxWidth) {
                    // This reduces to maxWidth - measuredWidth - horizontalPadding / 2, which pins
                    // the last label to the right edge. With a view width of 720, a node at 700, a
                    // 60 px label and padding 20, x is 650 instead of the centred 670.
                    xValue = edge + measuredWidth - (edge + measuredWidth - maxWidth) - measuredWidth - indicator.horizontalPadding / 2F;
                } else {
                    xValue = edge - measuredWidth / 2;
                }
            } else {
                // Other labels are centred on their node. measuredWidth / 2 is integer division,
                // so a 61 px label shifts left by 30.
                xValue = edge - measuredWidth / 2;
            }
            label.setX(xValue);
            // Labels up to the last finished step are bold, so when selectedIndex is -1 none are.
            if(i<=selectedIndex)
            {
                label.setTypeface(null, Typeface.BOLD);
            }
            rewardLayout.addView(label);
        }
    }

    private void drawTimesLabels(List<Float> nodePositionList) {
        int wrapContentSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < steps.size(); i++) {
            DailyTasksStepsModel model=JSON.parseObject(steps.getString(i),DailyTasksStepsModel.class);
            int times=model.getTimes();

            TextView label = new TextView(getContext());
            label.setTextColor(timesTextColor);
            // The count shows with unitSuffix if one is set. Once the task is complete or progress
            // reaches this count, it is replaced by the done text in ns_red; otherwise it uses
            // timesTextColor.
            String textVar=times+(unitSuffix==null?"":unitSuffix);
            if(status==2)
            {
                textVar="已完成";
                label.setTextColor(getResources().getColor(R.color.ns_red));
            }
            if(progress>=times)
            {
                textVar="已完成";
                label.setTextColor(getResources().getColor(R.color.ns_red));
            }
            label.setTextSize(10);
            label.setText(textVar);
            label.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );

            label.measure(wrapContentSpec, wrapContentSpec);
            int measuredWidth = label.getMeasuredWidth();

            float edge = nodePositionList.get(i % nodePositionList.size());

            float xValue;
            if (i == steps.size() - 1) {
                int maxWidth = this.getWidth();
                if (edge + measuredWidth > maxWidth) {
                    xValue = edge + measuredWidth - (edge + measuredWidth - maxWidth) - measuredWidth - indicator.horizontalPadding / 2F;
                } else {
                    xValue = edge - measuredWidth / 2;
                }
            } else {
                xValue = edge - measuredWidth / 2;
            }
            label.setX(xValue);
            if(i<=selectedIndex)
            {
                label.setTypeface(null, Typeface.BOLD);
            }
            timesLayout.addView(label);
        }
    }

    /**
     * Initialize.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.game_signin_stepview, this);
         indicator = (StepsViewIndicator) view.findViewById(R.id.step_view);
        // Registering this view as the indicator's listener is what drives label drawing: onEvent
        // rebuilds both rows from the indicator's current node positions.
        indicator.setListener(this);
        timesLayout=(FrameLayout) view.findViewById(R.id.stepsview_times_panel);
        rewardLayout=(FrameLayout) view.findViewById(R.id.stepsview_rewards_panel);
    }

    private void refreshLabels() {
        List<Float> nodeList = indicator.getNodePositions();
        // Without steps, nothing is drawn and any old labels stay.
        if (steps != null) {
            timesLayout.removeAllViews();
            rewardLayout.removeAllViews();
            drawTimesLabels(nodeList);
            drawRewardLabels(nodeList);

        }
    }



    public StepsView setActiveColor(int color) {
        activeColor = color;
        indicator.setActiveColor(activeColor);
        return this;
    }

    public StepsView setProgress(int mProgress,int mStatus) {
        progress=mProgress;
        status=mStatus;
        if(steps!=null)
        {

            if(mStatus==2)
            {
                selectedIndex=steps.size()-1;
                indicator.setSelection(selectedIndex,mProgress);
                return this;
            }

            selectedIndex=-1;
            // Otherwise selectedIndex ends as the last step whose count progress has reached, with
            // every step scanned. For counts 1, 3 and 5, progress 4 gives index 1 and progress 0
            // leaves -1.
            for(int i=0;i<steps.size();i++)
            {
                DailyTasksStepsModel model=JSON.parseObject(steps.getString(i),DailyTasksStepsModel.class);
                int times=model.getTimes();
                if(mProgress>=times)
                {
                    selectedIndex=i;
                }
            }
            indicator.setSelection(selectedIndex,mProgress);
        }
        return this;
    }

    public StepsView setStepsData(JSONArray mSteps) {
        // Reading the size first means a null array fails here before any field changes.
        // selectedIndex is not recomputed, so call setProgress afterwards.
        int nodeCount = mSteps.size();
        steps=mSteps;
        indicator.setStepsData(steps);
        indicator.setPointCount(nodeCount);
        return this;
    }


    public void refresh() {
        if (steps == null) {
            throw new IllegalArgumentException("labels must not be null.");
        }
        // Valid indices run from -1 to steps.size() inclusive. Only the indicator is invalidated
        // here; the labels change when the indicator calls onEvent.
        if (selectedIndex < -1 || selectedIndex > steps.size()) {
            throw new IndexOutOfBoundsException(
                    String.format("Index : %s, Size : %s", selectedIndex, steps.size()));
        }
        indicator.invalidate();
    }

    /**
     * Appended to each count label at the next rebuild; null means no suffix.
     */
    public void setUnitSuffix(String unitSuffix) {
        this.unitSuffix = unitSuffix;
    }


    /**
     * Stored only; it takes effect the next time the labels are rebuilt.
     */
    public StepsView setTimesTextColor(int color) {
        timesTextColor = color;
        return this;
    }

    @Override
    public void onEvent() {
        refreshLabels();
    }

    public void setSegmentCount(int segmentCount) {
        indicator.setSegmentCount(segmentCount);
    }

    public StepsView setLineColor(int color) {
        lineColor = color;
        indicator.setLineColor(lineColor);
        return this;
    }

    /**
     * Unlike the active and line colours, the inactive colour is only forwarded to the indicator
     * and not kept here.
     */
    public StepsView setInactiveColor(int color) {
        indicator.setInactiveColor(color);
        return this;
    }

}
