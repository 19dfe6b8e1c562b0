/*
 * Binds OneHighBean items to rows that show a name, a bet count, a has/total count, a remote .jpg
 * image and a proportional bar. Rows are reused through a ViewHoder stored in the view's tag, and
 * the row at selectIndex gets a solid background. setSelectIndex only stores the index, so the
 * highlight moves only after a redraw such as notifyDataSetChanged.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.OneHighBean;
import com.ixravel.syrifen.tools.NetWorkInfo;

import java.util.List;

/**
 * 一元上热
 */

public class HlistAdapter extends BaseAdapter {

	private List<OneHighBean> data;
	private Context ctx;
	LayoutInflater inflater;
	/**
	 * Starts at 0, so the first row is highlighted until another index is set.
	 */
	private int selectIndex = 0;

	private LinearLayout proView1;

	public HlistAdapter() {
		super();
	}

	public HlistAdapter(Context context, List<OneHighBean> items) {
		this.ctx = context;
		this.data = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		ViewHoder viewHoder;

		// A new row is inflated and its views are looked up once. A recycled row brings its holder
		// in the tag, so every value below is set on each bind to overwrite the previous item.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.dg_oh_list_item, null);

			viewHoder = new ViewHoder();

			viewHoder.rl = (RelativeLayout) convertView.findViewById(R.id.beijing);
			viewHoder.tvTitle = (TextView) convertView.findViewById(R.id.dg_oh_list_item_tv1);
			viewHoder.tvFoot = (TextView) convertView.findViewById(R.id.dg_oh_list_item_tv4);
			viewHoder.mTotalView = (TextView) convertView.findViewById(R.id.dg_oh_list_item_total);

			viewHoder.img = (ImageView) convertView.findViewById(R.id.dg_oh_list_item_img);

			viewHoder.proView = (LinearLayout) convertView.findViewById(R.id.dg_oh_list_item_view);

			convertView.setTag(viewHoder);

		} else {

			viewHoder = (ViewHoder) convertView.getTag();

		}

		OneHighBean bean = data.get(position);

		viewHoder.tvTitle.setText(bean.getName() + "");

		viewHoder.tvFoot.setText(bean.getMyBetNum() + "");

		viewHoder.mTotalView.setText(bean.getHasNums() + "/" + bean.getTotalNums());

		if (position == selectIndex) {
			viewHoder.rl.setBackgroundColor(Color.parseColor("#ED3D78"));
		} else {
			// The 00 alpha makes this colour fully transparent, which clears a highlight left on a
			// recycled row.
			viewHoder.rl.setBackgroundColor(Color.parseColor("#00ED3D78"));
		}

		ImageLoader.getInstance().displayImage(NetWorkInfo.app_good_url + bean.getImg()+".jpg", viewHoder.img,
				AppData.options);

		// The bar's weight sum is total*100/(total - left), so a child of weight 100 fills the
		// share already taken. For example, total 200 and left 150 give 20000/50 = 400, which is a
		// quarter. When total equals left the division is skipped, and this large default leaves
		// such a child almost no width.
		float Num = 10000000;

		if (bean.getTotalNums() - bean.getLeftNums() != 0) {
			Num = bean.getTotalNums() * 100 / (bean.getTotalNums() - bean.getLeftNums());
		}
		viewHoder.proView.setWeightSum(Num);

		return convertView;
	}

	class ViewHoder {

		ImageView img;

		TextView tvTitle, tvFoot, mTotalView;

		LinearLayout proView;
		View pro;
		RelativeLayout rl;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

}
