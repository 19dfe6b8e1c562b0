/*
 * Lists daily tasks, one row per DailyTasksModel, each showing a numbered task description.
 * getView builds the row text from the item's position, its description and, for shared tasks, a
 * bracketed tip string. Row views are reused through a holder kept as the view's tag. The
 * constructor also works out a content width from the screen width and padding.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.DailyTasksModel;
import com.syrifen.view.RoundCornerProgressBar;

import java.util.List;

public class TaskAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<DailyTasksModel> dailyTasksModels;
	int padding;
	int length;

	public TaskAdapter(Context context,
			List<DailyTasksModel> dailyTasksModels) {
		super();
		this.context = context;
		this.dailyTasksModels = dailyTasksModels;
		inflater = LayoutInflater.from(context);
		padding = context.getResources().getDimensionPixelSize(
				R.dimen.activity_padding_10);
		// Screen width less padding on both sides, read from AppData.screenWidth once at
		// construction.
		length = AppData.screenWidth - padding * 2;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
		return dailyTasksModels != null ? dailyTasksModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dailyTasksModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder vh;
		if (convertView == null) {
			vh = new viewHolder();
			convertView = inflater.inflate(R.layout.daily_task_list_item_view,
					null, false);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_task_name);
			vh.pb = (RoundCornerProgressBar) convertView
					.findViewById(R.id.pb_schedule);
			vh.view = (LinearLayout) convertView.findViewById(R.id.points_view);
			convertView.setTag(vh);
		} else {
			vh = (viewHolder) convertView.getTag();
		}

		DailyTasksModel model = dailyTasksModels.get(position);
		StringBuilder builder = new StringBuilder();
		String taskDes = model.getTaskDes();
		builder.append(taskDes);
		// An isShare of 1 appends the tip in parentheses. For position 0 with description "Read",
		// the row becomes "1.Read(" plus the dailyTitleTip string plus ")". A null description is
		// appended as the text "null".
		if (model.getIsShare() == 1) {
			builder.append("(");
			builder.append(context.getString(R.string.dailyTitleTip));
			builder.append(")");
		}

		vh.tv_name
				.setText(new StringBuilder().append(position + 1).append(".").append(builder.toString()).toString());
		return convertView;
	}

	class viewHolder {
		TextView tv_name;
		LinearLayout view;
		RoundCornerProgressBar pb;
	}
}
