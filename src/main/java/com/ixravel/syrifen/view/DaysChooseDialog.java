/*
 * Bottom dialog that shows the cash price of a purchase for a chosen period, derived from a base
 * price. The constructor runs setDialog before initData, because initData looks up its views in
 * the view that setDialog inflates. It then selects the 30-day option by default.
 */
package com.ixravel.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixravel.syrifen.R;

public class DaysChooseDialog extends Dialog {
	Context context;
	/**
	 * Price for 30 days. It must not be null, since the price > 0 test unboxes it.
	 */
	Long price;
	View view;
	private Display display;
	TextView tv_price;
	RadioGroup rgDays;

	public DaysChooseDialog(Context context, Long price) {
		super(context, R.style.dialdlg);
		this.context = context;
		this.price = price;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		setDialog();
		initData();
	}

	private void initData() {
		tv_price = (TextView) view.findViewById(R.id.tv_cash_count);
		rgDays = (RadioGroup) view.findViewById(R.id.radio_group);
		// With a price of zero or less, no listener is set and the price text is never filled in.
		if (price > 0) {
			tv_price.setText(Html.fromHtml("<font color='#E92D6F'>" + price
					+ "</font>聊币"));
			rgDays.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Each option multiplies the 30-day price; for example, price 50 gives 50,
					// 150, 300 and 600 for 30, 90, 180 and 360 days.
					switch (checkedId) {
					case R.id.rb_30_days:
						tv_price.setText(Html.fromHtml("<font color='#E92D6F'>"
								+ price + "</font>聊币"));
						rgDays.check(checkedId);
						break;
					case R.id.rb_90_days:
						tv_price.setText(Html.fromHtml("<font color='#E92D6F'>"
								+ price * 3 + "</font>聊币"));
						rgDays.check(checkedId);
						break;
					case R.id.rb_180_days:
						tv_price.setText(Html.fromHtml("<font color='#E92D6F'>"
								+ price * 6 + "</font>聊币"));
						rgDays.check(checkedId);
						break;
					case R.id.rb_360_days:
						tv_price.setText(Html.fromHtml("<font color='#E92D6F'>"
								+ price * 12 + "</font>聊币"));
						rgDays.check(checkedId);
						break;
					}
				}
			});
		}
		// Runs after the listener is attached, so with a positive price this check triggers it and
		// shows the 30-day price.
		rgDays.check(R.id.rb_30_days);
	}

	private void setDialog() {
		view = LayoutInflater.from(context).inflate(R.layout.mall_buy_dialog,
				null);
		// A minimum width equal to the screen width, together with bottom gravity and zero
		// offsets, makes the dialog span the bottom of the screen.
		view.setMinimumWidth(display.getWidth());
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		super.setContentView(view);
	}

}
