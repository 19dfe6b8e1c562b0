/*
 * Shows the gifts a user received in a centred, full-width dialog. The constructor copies the
 * gifts into the dialog's own list. onCreate sizes the window, sets the content and wires the list
 * to a GiftGridAdapter, which calls back into createGiftView for each cell using the inflater and
 * itemParams set here. The close icon and the confirm button share one DismissClickListener2.
 * Because inflater and itemParams are only assigned during onCreate, createGiftView works only
 * after the dialog has been created.
 */
package com.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.RegeditGift;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class GiftDialog extends Dialog {

	Context context;
	ListView listView;
	Button confirmButton;
	ImageView closeView;
	List<RegeditGift> gifts = new ArrayList<RegeditGift>();
	LayoutInflater inflater;
	LinearLayout.LayoutParams itemParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.my_gift_dialog, null);
		Window window = getWindow();
		// Clearing the decor padding and using MATCH_PARENT width lets the content span the full
		// screen width, while the height follows the content.
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams l = window.getAttributes();
		l.width = ViewGroup.LayoutParams.MATCH_PARENT;
		l.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(l);
		super.setContentView(contentView);
		initViews();
	}

	public GiftDialog(Context context, List<RegeditGift> gifts) {
		super(context, R.style.full_screen_translucent_with_dim);
		this.context = context;
		// Copies the entries, so later changes to the caller's list do not reach the adapter; the
		// gifts argument must be non-null.
		this.gifts.addAll(gifts);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		// A weight of 1 makes every cell in a row take an equal share of the row width.
		itemParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		closeView = (ImageView) findViewById(R.id.iv_close_gift);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		// The adapter reads gifts, inflater and itemParams from this dialog, so they must be set
		// before it draws.
		listView.setAdapter(new GiftGridAdapter(this));
		TimeFormatter.setListViewHeight(listView);
		DismissClickListener2 dcl = new DismissClickListener2(this);
		closeView.setOnClickListener(dcl);
		confirmButton.setOnClickListener(dcl);
	}

	/**
	 * Inflates one grid cell. A null gift gives an empty cell, which is used to pad a row out to
	 * three.
	 */
	final View createGiftView(RegeditGift gift) {
		View giftView = inflater.inflate(R.layout.my_gift_gird_item, null);
		ImageView giftImage = (ImageView) giftView
				.findViewById(R.id.iv_gift_image);
		TextView titleView = (TextView) giftView.findViewById(R.id.tv_title);
		TextView validity = (TextView) giftView
				.findViewById(R.id.tv_gift_validity);
		if (gift != null) {
			// Type 0 entries are currencies: the name picks a bundled icon, and every such entry
			// is shown as permanent (永久) with its count. gift.name must be non-null here.
			if (gift.type == 0) {
				titleView.setText(gift.name);
				if (gift.name.equals("聊币")) {
					giftImage.setImageResource(R.drawable.my_gif_icon_hb);
				} else if (gift.name.equals("聊豆")) {
					giftImage.setImageResource(R.drawable.my_gift_icon_dou);
				} else if (gift.name.equals("积分")) {
					giftImage.setImageResource(R.drawable.my_gif_icon_jf);
				}
				validity.setText("永久 ×" + gift.num);
				return giftView;
			}
			// Other entries are told apart by typeName, which must be non-null. Each branch uses
			// its own image base URL and builds the PNG name from configName. An unknown typeName
			// leaves the cell's title and text as the layout supplies them.
			if (gift.typeName.equals("礼物")) {
				titleView.setText(gift.name);
				ImageLoader.getInstance().displayImage(
						ApiUrls.giftImageUrl + gift.configName + ".png", giftImage,
						LiveRoomState.displayOptions);
				if (gift.validity == 0) {
					validity.setText("永久 ");
				} else {
					// validity is given in seconds
					long day = gift.validity / 60 / 60 / 24;
					// Integer division truncates, so 172800 s shows as 2 days and 86399 s as 0
					// days.
					validity.setText((day) + "天 ");
				}
				// Only 礼物 entries show a count; the 座驾 and 道具 branches show a term without one.
				validity.append("×" + gift.num);
			} else if (gift.typeName.equals("座驾")) {
				titleView.setText(gift.name);
				ImageLoader.getInstance().displayImage(
						ApiUrls.carImageUrl + gift.configName + ".png", giftImage,
						LiveRoomState.displayOptions);
				// The term label (期限) comes first, followed by either 永久 or the whole number of
				// days.
				validity.setText("期限 ");
				if (gift.validity == 0) {
					validity.append("永久");
				} else {
					long day = gift.validity / 60 / 60 / 24;
					validity.append((day) + "天 ");
				}
			} else if (gift.typeName.equals("道具")) {
				titleView.setText(gift.name);
				ImageLoader.getInstance().displayImage(
						ApiUrls.propImageUrl + gift.configName + ".png", giftImage,
						LiveRoomState.displayOptions);
				validity.setText("期限 ");
				if (gift.validity == 0) {
					validity.append("永久");
				} else {
					long day = gift.validity / 60 / 60 / 24;
					validity.append((day) + "天 ");
				}
			}
		}
		return giftView;
	}
}
