/*
 * Binds Function entries to grid cells that show an icon and a name. getView inflates a cell only
 * when no recycled view is given and caches the icon and name views in a FunctionViewHolder tag.
 * Each bind loads the icon from the function image base URL plus configName and ".png", using the
 * shared LiveRoomState display options, then sets the name.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.Function;
import com.ixravel.syrifen.tools.ApiUrls;

import java.util.List;

public class FunctionAdapter extends BaseAdapter{
	
	Context context;
	List<Function> functions;
	LayoutInflater inflater;
	
	public FunctionAdapter(Context context, List<Function> functions) {
		this.context = context;
		this.functions = functions;
		// The inflater comes from the context's system service, so it is fixed to the context
		// passed in.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return functions.size();
	}

	@Override
	public Object getItem(int position) {
		return functions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunctionViewHolder holder;
		if(convertView == null){
			holder = new FunctionViewHolder();
			// With a null root and attachToRoot false, layout params on the item XML's root
			// element are not applied.
			convertView = inflater.inflate(R.layout.gridview_items_function, null, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.function_gridview_items_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.function_gridview_items_name);
			convertView.setTag(holder);
		}else {
			holder = (FunctionViewHolder) convertView.getTag();
		}
		Function function = functions.get(position);
		ImageLoader.getInstance().displayImage(ApiUrls.functionImageBase + function.configName + ".png", holder.iconView, LiveRoomState.displayOptions);
		holder.nameView.setText(function.name);
		return convertView;
	}

}
