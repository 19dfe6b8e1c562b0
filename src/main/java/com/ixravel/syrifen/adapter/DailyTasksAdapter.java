/*
 * Lists daily tasks, each row titled with its 1-based number and description, and a StepsView that
 * draws reward labels and progress. getView parses the finished count from text and the rewards
 * from JSON array text. It caps the completed position at the task rate, then sets colours and
 * draws. A new row is inflated on every call, so no state carries over from one position to
 * another.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.DailyTasksModel;
import com.syrifen.view.StepsView;

import java.util.List;

public class DailyTasksAdapter extends BaseAdapter {

    private Context context;
    private List<DailyTasksModel> dailyTasksModels;
    private LayoutInflater inflater;
    public static final int DAILY_TASK_COMPLETE_STATUS_0 = 0;
    public static final int DAILY_TASK_COMPLETE_STATUS_1 = 1;
    public static final int DAILY_TASK_COMPLETE_STATUS_2 = 2;

    /**
     * The getIsShare value that adds the bracketed share tip to the title.
     */
    public static final int SHARE = 1;

    public DailyTasksAdapter(Context context, List<DailyTasksModel> dailyTasksModels) {
        super();
        this.context = context;
        this.dailyTasksModels = dailyTasksModels;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return dailyTasksModels != null ? dailyTasksModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.item_dailytasks_view, null);

        TextView textv_title_dailytasks = (TextView) view
                .findViewById(R.id.textv_title_dailytasks);

        StepsView stepsView = (StepsView) view.findViewById(R.id.stepsView);

        DailyTasksModel dailyTasksModel = dailyTasksModels.get(position);

        int taskRate = dailyTasksModel.getTaskRate();
        // finishNum arrives as text, and a non-numeric value throws NumberFormatException.
        int finishNum = Integer.parseInt(dailyTasksModel.getFinishNum());

        StringBuilder builder = new StringBuilder();
        String taskDes = dailyTasksModel.getTaskDes();
        builder.append(taskDes);

        if (dailyTasksModel.getIsShare() == SHARE) {
            builder.append("(");
            builder.append(context.getString(R.string.dailyTitleTip));
            builder.append(")");
        }

        // For position 0, a description "Share" and isShare 1, the title is "1.Share(" followed by
        // the dailyTitleTip string and ")".
        textv_title_dailytasks.setText((position + 1) + "." + builder.toString());

        // 奖励标签数据
        String datas = dailyTasksModel.getTaskReward();
        // taskReward must be JSON array text, and each element becomes one step label.
        JSONArray jsonArray = JSONArray.parseArray(datas);
        String labelUnit = dailyTasksModel.getUnit();
        int status = dailyTasksModel.getStatus();

        // 设置数据
        stepsView.setLabelUnit(labelUnit);
        stepsView.setLabels(jsonArray);// 获取设置数据标签
        stepsView.setProgressCount(finishNum);// progress
        // The completed position is the smaller of taskRate and finishNum. A rate of 3 with 5
        // finished gives 3, and a rate of 5 with 2 finished gives 2.
        stepsView.setCompletedPosition((taskRate > finishNum ? finishNum : taskRate), status);// 获取设置完成的标识
        // 设置颜色
        stepsView.setExcircleColor(context.getResources().getColor(R.color.machi_9D9D9D));
        stepsView.setBarColorIndicator(
                context.getResources().getColor(R.color.machi_CBC7C8));
        stepsView.setProgressColorIndicator(context.getResources().getColor(R.color.machi_FF68AF));
        // drawView is called last in the chain, so the drawing uses all the data and colours set
        // above.
        stepsView.setLabelColorIndicator(
                context.getResources().getColor(R.color.machi_CBC7C8)).drawView();

        return view;
    }
}
