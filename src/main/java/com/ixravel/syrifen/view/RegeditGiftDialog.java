/*
 * Shows a centred, full-width dialog that lists the gifts passed in, laid out as rows of two or
 * three equal-width cells in a ListView. The constructor copies the list. onCreate sizes the
 * window, sets the content view and calls initView, which attaches the adapter and sends both the
 * close icon and the OK button to a listener that dismisses the dialog. The adapter builds each
 * row as a new horizontal LinearLayout. Each cell comes from getRewardItemView, which picks the
 * icon and label text from the gift's type, typeName and validity.
 */
package com.ixravel.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.RegeditGift;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.tools.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class RegeditGiftDialog extends Dialog {
	ImageView iv_close;
	ListView lv_gifts;
	Button btn_ok;
	/**
	 * The dialog keeps its own copy of the gifts: addAll in the constructor means later changes to
	 * the caller's list do not reach the rows.
	 */
	List<RegeditGift> gifts=new ArrayList<RegeditGift>();
	LayoutInflater inflater;
	Context context;
	LinearLayout.LayoutParams params;
	
	public RegeditGiftDialog(Context context,List<RegeditGift> gifts) {
		super(context, R.style.dialdlg);
		this.context = context;
		this.gifts.addAll(gifts);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.newuser_giftbag_view, null);
		Window dialogWindow = getWindow();
		// Zero decor padding, together with the MATCH_PARENT width below, lets the content span
		// the whole screen width, while the height follows the content.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = android.widget.LinearLayout.LayoutParams.MATCH_PARENT;
		lp.height = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		super.setContentView(view);
		initView();
	}
	
	private void initView() {
		lv_gifts=(ListView)findViewById(R.id.lv_reward_gifts);
		// Every cell uses this same params object, and weight 1.0 makes the cells of a row share
		// its width equally: a row of two gets halves and a row of three gets thirds.
		params=new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		iv_close=(ImageView)findViewById(R.id.iv_close);
		btn_ok=(Button)findViewById(R.id.btn_ok);
		lv_gifts.setAdapter(new giftAdapter());
		TimeFormatter.setListViewHeight(lv_gifts);
		closeListener listener=new closeListener();
		iv_close.setOnClickListener(listener);
		btn_ok.setOnClickListener(listener);
	}
	
	/**
	 * Inflates one cell. A null gift yields the bare item layout, which the adapter uses to pad
	 * short rows so that the real cells keep a third of the width. A gift whose typeName matches
	 * none of the three names below also keeps the layout's own content.
	 */
	private View getRewardItemView(RegeditGift gift){
		View view=inflater.inflate(R.layout.regedit_gift_item, null);
		ImageView iv_gift=(ImageView)view.findViewById(R.id.iv_gift_icon);
		TextView tv_gift_name=(TextView)view.findViewById(R.id.tv_gift_name);
		TextView tv_label=(TextView)view.findViewById(R.id.tv_gift_label);
		if (gift !=null) {
			// Type 0 gifts take a local drawable chosen by one of three fixed names, and any other
			// name leaves the layout's default image. The label always reads as permanent,
			// followed by the count.
			if (gift.type==0) {
				tv_gift_name.setText(gift.name);
				if(gift.name.equals("聊币")){//聊币
					iv_gift.setImageResource(R.drawable.lb);
				}else if(gift.name.equals("聊豆")){//聊豆
					iv_gift.setImageResource(R.drawable.ld);
				}else if(gift.name.equals("积分")){
					iv_gift.setImageResource(R.drawable.jf);
				}
				tv_label.setText("永久 ×"+gift.num);//直接显示数量
			}else {
				if(gift.typeName.equals("礼物")){//礼物
					tv_gift_name.setText(gift.name);
					// The icon URL is the gift base URL plus configName plus .png, loaded through
					// the shared image loader with the app's display options.
					ImageLoader.getInstance().displayImage(NetWorkInfo.gift_icon_url+gift.configName+".png", iv_gift, AppData.options);
					if(gift.validity==0){
						tv_label.setText("永久 ");
					}else {
						// validity is in seconds, and integer division turns it into whole days:
						// 259200 gives 3 and 100000 gives 1, while 0 is shown as permanent.
						tv_label.setText(gift.validity/60/60/24+"天 ");
					}
					tv_label.append("×"+gift.num);
				}else if(gift.typeName.equals("座驾")){//座驾
					tv_gift_name.setText(gift.name);
					ImageLoader.getInstance().displayImage(NetWorkInfo.car_icon_url+gift.configName+".png", iv_gift, AppData.options);
					tv_label.setText("期限 ");
					if(gift.validity==0){
						tv_label.append("永久");
					}else {
						tv_label.append(gift.validity/60/60/24+"天 ");
					}
				}else if(gift.typeName.equals("道具")){//道具
					tv_gift_name.setText(gift.name);
					ImageLoader.getInstance().displayImage(NetWorkInfo.item_icon_url+gift.configName+".png", iv_gift, AppData.options);
					tv_label.setText("期限 ");
					if(gift.validity==0){
						tv_label.append("永久");
					}else {
						tv_label.append(gift.validity/60/60/24+"天 ");
					}
				}
			}
		}
		return view;
	}

	class closeListener implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			dismiss();
		}
	}
	
	class giftAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Row count is size/3+1 below six gifts and (size+2)/3 from six: 0 to 2 gifts give one
			// row, 3 to 6 give two, and 7 to 9 give three. With 4 gifts, row 0 holds gifts 0 and 1
			// and row 1 holds 2 and 3. With 5 gifts, row 1 holds 2, 3 and 4.
			return gifts.size()<6 ? gifts.size()/3+1 : (gifts.size()+2)/3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused, so each call builds a fresh row and inflates its cells
			// again.
			LinearLayout line_view=new LinearLayout(context);
			// One row means at most two gifts, and all of them go side by side; with zero gifts
			// the row stays empty.
			if(getCount()==1){
				for(RegeditGift gift:gifts){
					line_view.addView(getRewardItemView(gift), params);
				}
				return line_view;
			}
			// Rows 0 and 1 split the first gifts two-and-rest below six gifts and three-and-three
			// from six on: with 6 gifts, row 0 holds 0, 1 and 2, and row 1 holds 3, 4 and 5.
			if(position==0){
				line_view.addView(getRewardItemView(gifts.get(0)), params);
				line_view.addView(getRewardItemView(gifts.get(1)), params);
				if (gifts.size()>5) {//第一行最多放三个
					line_view.addView(getRewardItemView(gifts.get(2)), params);
				}
			}else if(position==1){
				if (gifts.size()<6) {//第一行不是三个而是两个
					line_view.addView(getRewardItemView(gifts.get(2)), params);
				}
				if (gifts.size()>3) {
					line_view.addView(getRewardItemView(gifts.get(3)), params);
				}
				if (gifts.size()>4) {
					// The i<6 bound caps row 1 at gift 5, so row 2 can start at index 6.
					for(int i=4;i<gifts.size()&&i<6;i++){
						line_view.addView(getRewardItemView(gifts.get(i)), params);
					}
				}
			}else {
				// From row 2 on, row p holds indexes 3p to 3p+2, and blank cells fill in past the
				// end. With 7 gifts, row 2 holds gift 6 and two blanks.
				for(int i=0;i<3;i++){
					if(position*3+i<gifts.size()){
						line_view.addView(getRewardItemView(gifts.get(position*3+i)),params);
					}else{
						line_view.addView(getRewardItemView(null),params);
					}
				}
			}
			return line_view;
		}
	}
}
