/*
 * Runs the gift panel of a live room screen: it builds the panel's views, reacts to gift events
 * published by the room, and turns user taps into requests on the gift manager. initView must run
 * first, because it fetches the GiftManage instance and finds the widgets that every later handler
 * uses. Events then flow into onReceiveEvent, which fills the shop pages, places incoming gift
 * notices into the activity's gift views, re-enables the send buttons and updates combo, free-gift
 * and balance displays. Taps flow through onClick, which opens the count popup or dialog, sends
 * gifts or stars, and shows or hides the panel through enter and exit animations.
 */
package com.ixravel.syrifen.controller;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.PhoneAudienceRoomActivity;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.adapter.GiftCountListAdapter;
import com.ixravel.syrifen.adapter.ShopGiftViewPagerAdaper;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.FreeGiftConfigInfo;
import com.ixravel.syrifen.entity.LiveGift;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.entity.gift.GiftEvent;
import com.ixravel.syrifen.entity.gift.GiftListBean;
import com.ixravel.syrifen.entity.notify.Gift;
import com.ixravel.syrifen.fragments.ShopGiftFragment;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.manage.GiftManage;
import com.ixravel.syrifen.manage.UserInfoManage;
import com.ixravel.syrifen.tools.InputKeyTools;
import com.ixravel.syrifen.tools.MyToast;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.type.RoomManageType;
import com.syrifen.view.CustomGiftView;
import com.ixravel.syrifen.view.GiftCountSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class GiftControler extends ActivityControler<PhoneBaseRoomActivity> implements
		OnClickListener {

	public static final String DIALOGFRAGMENT_TAG = "GIFTDIALOG";
	/**
	 * Starts empty, so the pager shows no pages until a SHOPGIFTLIST event supplies the data.
	 */
	private List<GiftListBean> mShopGiftList = new ArrayList<GiftListBean>();
	/**
	 * One fragment per entry of mShopGiftList, rebuilt in the same order by initFragments.
	 */
	private List<ShopGiftFragment> mFragments = new ArrayList<>();
	private ShopGiftViewPagerAdaper mViewPagerAdapter;
	private ViewPager mViewPagerGift;
	private Indicator mIndicatiorView;

	private Button mButtonComboSend;
	private Button mButtonSend;

	private TextView mTextViewGiftCount;

	private TextView mTextViewUserCash;
	private TextView mTextViewCoin;

	private ImageView mImageViewCurrentGift;

	/**
	 * Non-null only while the count popup is open, because its dismiss listener sets this back to
	 * null; onClick uses that to toggle the popup.
	 */
	private PopupWindow mPopupWindow;
	private View mGiftPopWinContent;
	private GiftCountSelectDialog mGiftOtherCountDialog;
	private IndicatorViewPager indicatorViewPager;
	private GiftManage mGiftManage;
	private Bitmap charmStartBitmap;
	private Animation mStarAnimation;

	private Animation mShowGiftViewAnima;
	private Animation mHideGiftViewAnima;

	@Override
	public void onReceiveEvent(EventPublisher publisher, Object data) {
		if (data instanceof GiftEvent) {
			GiftEvent event = (GiftEvent) data;
			switch (event.getType()) {
				// Only the audience room has a free-gift badge. With no logged-in user the badge
				// is hidden; otherwise the free-gift state is requested.
				case BASEDATAINIT:
					if (getActivity() instanceof PhoneAudienceRoomActivity) {
						if (UserInfoManage.getInstance().getmUserModel() == null) {
							getActivity().mTextViewFreeGift
									.setVisibility(View.GONE);
						} else {
							mGiftManage.requestFreeGift();
						}
					}

					break;

				case SHOPGIFTLIST:
					// The fragment list must be rebuilt from the new data before the adapter is
					// notified, or the pager would keep showing the old pages.
					mShopGiftList = (List<GiftListBean>) event.getData();
					initFragments();
					mViewPagerAdapter.notifyData(mFragments);
					break;
				case SHOWGIFT:
					Gift bean = (Gift) event.getData();
					// First pass: a view already showing the same kind of gift takes this one too,
					// so repeats stack in one view. mCurrentBean is cleared only when the gift is
					// placed.
					for (CustomGiftView view : getActivity().mGiftViewList) {
						if (view.isCurrentTypeInfo(bean)) {
							view.addData(bean);
							mGiftManage.mCurrentBean = null;
							return;
						}
					}
					// Second pass: with no matching view, the first idle view takes the gift,
					// meaning its queue is empty and it shows nothing.
					for (CustomGiftView view : getActivity().mGiftViewList) {
						if (view.isQueueEmpty()
								&& view.mCurrentGiftInfo == null) {
							view.addData(bean);
							mGiftManage.mCurrentBean = null;
							return;
						}
					}
					// 如果所有礼物视图都在使用中并且队列都不为空时忽略礼物显示
					break;
				case SENDGIFT:
					// Undoes the disabling done in onClick when a send starts, so only one send
					// request is pending at a time.
					mButtonComboSend.setEnabled(true);
					mButtonSend.setEnabled(true);
					break;
				case SENDSTAR:
					startStarAnimation();

					break;
				case COMBOSTATUSCHANGE:
					onComboStatusChange();
					break;
				case COMBOCOUNTDOWN:
					// The countdown integer from the event fills the %d, so 5 is shown as the
					// label followed by a new line and "5s".
					String format = "连击\n %ds";
					mButtonComboSend.setText(String.format(format,
							(Integer) event.getData()));
					break;
				case FREEGIFTCHANGE:
					FreeGiftConfigInfo info = (FreeGiftConfigInfo) event
							.getData();
					// A count of 0 or less hides the badge; a positive count is shown as its
					// number.
					if (info.getLeftCount() > 0) {
						getActivity().mTextViewFreeGift
								.setVisibility(View.VISIBLE);
						getActivity().mTextViewFreeGift.setText(info
								.getLeftCount() + "");
					} else {
						getActivity().mTextViewFreeGift.setVisibility(View.GONE);
					}
					break;
				case CURRENTGIFTCHANGE:
					LiveGift liveGift = (LiveGift) event.getData();
					if (liveGift != null) {

						String url = NetWorkInfo.gift_icon_url
								+ liveGift.configName + ".png";
						ImageLoader.getInstance().displayImage(
								NetWorkInfo.gift_icon_url
										+ liveGift.configName + ".png",
								mImageViewCurrentGift);

					} else {
						// A null gift clears the preview image instead of leaving the previous
						// gift's icon.
						mImageViewCurrentGift.setImageDrawable(null);
					}
					break;
				default:
					break;
			}
		}
		// Checked separately from the GiftEvent branch. The Bundle's type string must be present,
		// because equals is called on it.
		if (data instanceof Bundle) {
			Bundle bundle = (Bundle) data;
			if (bundle.getString("type").equals("userInfo")) {
				notifyUserInfo((UserModel) bundle.getParcelable("UserInfo"));
			}
			// The free-gift request below runs for any Bundle in the audience room once a user is
			// logged in, whatever its type.
			if (getActivity() instanceof PhoneAudienceRoomActivity) {
				if (UserInfoManage.getInstance().getmUserModel() != null) {
					mGiftManage.requestFreeGift();
				}
			}
		}
	}

	private void onComboStatusChange() {
		// INVISIBLE rather than GONE keeps the hidden button's layout space reserved.
		if (mGiftManage.isComboStatus) {
			mButtonComboSend.setVisibility(View.VISIBLE);
			mButtonSend.setVisibility(View.INVISIBLE);
		} else {
			mButtonSend.setVisibility(View.VISIBLE);
			mButtonComboSend.setVisibility(View.INVISIBLE);
		}

	}

	private void notifyUserInfo(UserModel mCurrentUser) {
		// A null user leaves the coin and cash texts unchanged.
		if (mCurrentUser != null) {
			// The cast to long drops any fractional part of the cash, so 12.9 would show as 12.
			mTextViewCoin.setText(String.valueOf(mCurrentUser.getCoin()));
			mTextViewUserCash.setText(String.valueOf((long) mCurrentUser
					.getCash()));
		}
	}

	@Override
	public void initView() {
		// Must come first: the click and event handlers all call mGiftManage.
		mGiftManage = (GiftManage) getActivity().mRoomManage
				.getManageByType(RoomManageType.GIFT);
		getActivity().mButtonGift.setOnClickListener(this);

		initAnimation();
		// initFragments runs before initGiftView, which hands mFragments to the new pager adapter.
		initFragments();
		initGiftView();
		initCharmStar();
		notifyUserInfo(UserInfoManage.getInstance().getmUserModel());
	}

	private void initCharmStar() {
		// The bitmap and star button are set up only in the audience room; startStarAnimation
		// checks the same condition, so it never reads a null bitmap.
		if (getActivity() instanceof PhoneAudienceRoomActivity) {
			charmStartBitmap = BitmapFactory.decodeResource(getActivity()
					.getResources(), R.drawable.charm_star);
			getActivity().mButtonCharmStar.setOnClickListener(this);
		}
	}

	private void initAnimation() {
		mShowGiftViewAnima = AnimationUtils.loadAnimation(getActivity(),
				R.anim.bottom_in);
		mHideGiftViewAnima = AnimationUtils.loadAnimation(getActivity(),
				R.anim.bottom_out);
		mShowGiftViewAnima.setAnimationListener(new ShowGiftAnimationListener());
		mHideGiftViewAnima.setAnimationListener(new HideGiftAnimationListener());
	}

	/**
	 * Clears first so repeated SHOPGIFTLIST events replace the pages instead of appending
	 * duplicates.
	 */
	private void initFragments() {
		mFragments.clear();
		for (GiftListBean bean : mShopGiftList) {
			ShopGiftFragment fragment = ShopGiftFragment.newIntance(bean, false);
			fragment.setTAG(bean.getTypeName());
			mFragments.add(fragment);
		}
	}

	/**
	 * Rebuilds the popup on each opening, highlighting the single-gift row when the current count
	 * is 1. Other counts are marked by the adapter through setCount.
	 */
	private void initPopuptWindow(int count) {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getLayoutInflater();
		mGiftPopWinContent = inflater
				.inflate(R.layout.count_select_window, null);
		// The final true makes the popup focusable.
		mPopupWindow = new PopupWindow(mGiftPopWinContent, getActivity()
				.getResources().getDimensionPixelOffset(R.dimen.count_select_window_width), getActivity().getResources()
				.getDimensionPixelOffset(R.dimen.count_select_window_height),
				true);
		mPopupWindow
				.setBackgroundDrawable(getActivity().getResources().getDrawable(
						R.color.transparent));
		ListView lstView = (ListView) mGiftPopWinContent
				.findViewById(R.id.lv_gift_count);
		GiftCountListAdapter adapter = new GiftCountListAdapter(getActivity(),
				AppData.giftConfigs);
		adapter.setCount(count);
		lstView.setAdapter(adapter);
		lstView.setOnItemClickListener(new rbCheckListener());
		final View view_1 = mGiftPopWinContent.findViewById(R.id.view_1);
		final TextView tv_one_count = (TextView) mGiftPopWinContent.findViewById(R.id.tv_count_one);
		final ImageView iv_one_count = (ImageView) mGiftPopWinContent.findViewById(R.id.one_count_image);
		// Spans cover the seven characters: 0 to 4 is the four-character phrase, 4 to 7 the
		// bracketed 1.
		SpannableString styledText = new SpannableString("一心一意（1）");

		// When count is 1 the whole bracket uses the normal count style on a highlighted row;
		// otherwise the digit at index 5 alone gets the color style.
		if (count == 1) {
			tv_one_count.setTextColor(Color.WHITE);
			view_1.setBackgroundColor(Color.parseColor("#f23c7c"));
			iv_one_count.setImageResource(R.drawable.rb_1_checked);
			styledText.setSpan(new TextAppearanceSpan(getActivity(), R.style.gift_count_mean), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledText.setSpan(new TextAppearanceSpan(getActivity(), R.style.gift_count_style), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
		}else {
			styledText.setSpan(new TextAppearanceSpan(getActivity(), R.style.gift_count_mean), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledText.setSpan(new TextAppearanceSpan(getActivity(), R.style.gift_count_style), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledText.setSpan(new TextAppearanceSpan(getActivity(), R.style.gift_count_color), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledText.setSpan(new TextAppearanceSpan(getActivity(), R.style.gift_count_style), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv_one_count.setText(styledText,BufferType.SPANNABLE);
		view_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTextViewGiftCount.setText("1");
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});
		mGiftPopWinContent.findViewById(R.id.tv_other_count)
				.setOnClickListener(this);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Clearing the field is what lets the next tap on the count selector open a fresh
				// popup rather than dismiss one.
				mPopupWindow = null;
			}
		});
	}

	private void initGiftView() {
		getActivity().mGiftWindow = getActivity().findViewById(R.id.giftwindow);
		mButtonComboSend = (Button) getActivity().mGiftWindow
				.findViewById(R.id.btn_combo_sendgift);
		mButtonSend = (Button) getActivity().mGiftWindow
				.findViewById(R.id.btn_send_gift);
		mViewPagerGift = (ViewPager) getActivity().mGiftWindow
				.findViewById(R.id.live_gift_vpager);
		mIndicatiorView = (Indicator) getActivity().mGiftWindow
				.findViewById(R.id.spring_indicator);


		mTextViewUserCash = (TextView) getActivity().findViewById(
				R.id.tv_user_cash);

		mTextViewCoin = (TextView) getActivity().findViewById(R.id.tv_user_coin);

		mTextViewGiftCount = (TextView) getActivity().findViewById(
				R.id.tv_gift_count);
		mImageViewCurrentGift = (ImageView) getActivity().findViewById(
				R.id.iv_select_gift);
		mGiftOtherCountDialog = new GiftCountSelectDialog(getActivity());
		// The panel consumes its own clicks; its id matches no case in onClick, so nothing
		// happens.
		getActivity().mGiftWindow.setOnClickListener(this);
		mGiftOtherCountDialog.setOkListener(this);
		mGiftOtherCountDialog
				.setOnDismissListener(new OtherCountDialogDissmissListener());

		mIndicatiorView.setOnTransitionListener(new OnTransitionTextListener()
				.setColorId(getActivity(), R.color.tab_selected_color,
						R.color.tab_unselected_color));
		indicatorViewPager = new IndicatorViewPager(mIndicatiorView,
				mViewPagerGift);
		mViewPagerAdapter = new ShopGiftViewPagerAdaper(getActivity()
				.getSupportFragmentManager(), getActivity());
		indicatorViewPager.setAdapter(mViewPagerAdapter);
		mViewPagerAdapter.notifyData(mFragments);
		getActivity().mGiftWindow.findViewById(R.id.view_count_select)
				.setOnClickListener(this);
		getActivity().mGiftWindow.findViewById(R.id.btn_dissmiss)
				.setOnClickListener(this);
		mButtonSend.setOnClickListener(this);
		mButtonComboSend.setOnClickListener(this);
	}

	/**
	 * Both the gift and star buttons require login: goTologin returns true only when the action
	 * may go on.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_gift:
				if (UserInfoManage.getInstance().goTologin(getActivity())) {
					showGiftView();
				}
				break;
			case R.id.btn_sendstar:
				if (UserInfoManage.getInstance().goTologin(getActivity())) {
					if (getActivity() instanceof PhoneAudienceRoomActivity) {
						mGiftManage.requestSendFreeGift();
					}
				}
				break;
			case R.id.view_count_select:
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				} else {
					// The count text is parsed as an int; every setter in this class writes a
					// plain integer into it.
					initPopuptWindow(Integer.valueOf(mTextViewGiftCount.getText().toString()));
					int[] location = new int[2];
					v.getLocationInWindow(location);
					// Aligns the popup's right edge with the selector and places it directly
					// above. With the selector at (500, 1200), width 100, and a 300 by 400 popup,
					// it lands at x = 500 + 100 - 300 = 300 and y = 1200 - 400 = 800.
					mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() - mPopupWindow.getWidth(), location[1]
							- mPopupWindow.getHeight());
				}
				break;
			case R.id.tv_other_count:
				// The panel is hidden while the dialog is open; the dialog's dismiss listener
				// shows it again.
				hideGiftView();
				mPopupWindow.dismiss();
				mGiftOtherCountDialog.show();
				break;
			case R.id.btn_ok:
				String text = mGiftOtherCountDialog.getInput();
				// Blank and a literal "0" are rejected early; the parse check below also catches
				// forms like "00". Parsing then normalizes the text, so "007" is stored as "7".
				if ("".equals(text) || "0".equals(text)) {
					new MyToast(getActivity(), "数量不能为0噢").show();
					return;
				}
				if (Integer.parseInt(text) == 0) {
					new MyToast(getActivity(), "数量不能为0噢").show();
					return;
				}
				mTextViewGiftCount.setText(String.valueOf(Integer.parseInt(text)));
				mGiftOtherCountDialog.dismiss();
				break;
			case R.id.btn_send_gift:
			case R.id.btn_combo_sendgift:
				// Both buttons stay disabled until a SENDGIFT event comes back, preventing a
				// double send.
				mButtonComboSend.setEnabled(false);
				mButtonSend.setEnabled(false);
				mGiftManage.requestSendGift(Integer.valueOf(mTextViewGiftCount
						.getText().toString()));
				break;
			case R.id.btn_dissmiss:
				hideGiftView();
				break;
			default:
				break;
		}
	}

	private void startStarAnimation() {
		if (getActivity() instanceof PhoneAudienceRoomActivity) {
			int[] originationLocation = new int[2];
			getActivity().mButtonCharmStar
					.getLocationInWindow(originationLocation);
			int sendStarWidth = getActivity().mButtonCharmStar
					.getMeasuredWidth();
			int sendStarHeight = getActivity().mButtonCharmStar
					.getMeasuredHeight();
			int startX = originationLocation[0];
			int startY = originationLocation[1];
			ImageView starImage = new ImageView(getActivity());
			int width = charmStartBitmap.getWidth();
			int height = charmStartBitmap.getHeight();
			Rect frame = new Rect();
			getActivity().getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			// Centers the star on the send-star button, then moves it up by the visible frame's
			// top. For a button at (600, 1500) sized 80 by 80, a 40 by 40 bitmap and a frame top
			// of 50, x = 600 + 40 - 20 = 620 and y = 1500 - 50 + 40 - 20 = 1470.
			AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
					width, height, startX + sendStarWidth / 2 - width / 2,
					startY - statusBarHeight + sendStarHeight / 2 - height / 2);
			starImage.setImageBitmap(charmStartBitmap);
			starImage.setLayoutParams(layoutParams);
			// Each star is a new view added to the animation layout and removed by its listener
			// when its animation ends, so several stars can fly at once.
			getActivity().mAnimationLayout.addView(starImage);
			Animation starAnimation = AnimationUtils.loadAnimation(
					getActivity(), R.anim.star_animation);
			starAnimation.setAnimationListener(new StarAnimationListener(
					starImage));
			starImage.startAnimation(starAnimation);
		}
	}

	/**
	 * Maps the tapped row to the same index in AppData.giftConfigs, the list the adapter was built
	 * from, and shows its count.
	 */
	class rbCheckListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			mTextViewGiftCount.setText(String
					.valueOf(AppData.giftConfigs.get(position).count));
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
		}

	}

	private void hideGiftView() {
		// The visibility checks stop a second tap from restarting an animation on a panel that is
		// already in the requested state.
		if (getActivity().mGiftWindow.getVisibility() == View.VISIBLE) {
			getActivity().mGiftWindow.startAnimation(mHideGiftViewAnima);
		}
	}

	private void showGiftView() {
		if (getActivity().mGiftWindow.getVisibility() != View.VISIBLE) {
			getActivity().mGiftWindow.startAnimation(mShowGiftViewAnima);
		}
	}

	/**
	 * Returns true only when a hide animation was started, letting the caller know the tap or key
	 * was consumed.
	 */
	public boolean closeGiftView() {

		if (getActivity().mGiftWindow.getVisibility() == View.VISIBLE) {
			getActivity().mGiftWindow.startAnimation(mHideGiftViewAnima);
			return true;
		}
		return false;
	}

	class OtherCountDialogDissmissListener implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
			showGiftView();
			// Also hides the soft keyboard the count dialog's input may have opened.
			InputKeyTools.hideInput(getActivity(), getActivity().getWindow()
					.getDecorView());
		}
	}

	class StarAnimationListener implements AnimationListener {

		ImageView view;

		public StarAnimationListener(ImageView view) {
			this.view = view;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posting defers the removal to a later pass of the message loop, so the view is not
			// removed while its own animation callback is still running.
			new Handler().post(new Runnable() {

				@Override
				public void run() {

					getActivity().mAnimationLayout.removeView(view);
				}
			});

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	class ShowGiftAnimationListener implements AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
			// Made visible at the start so the slide-in animation can be seen.
			getActivity().mGiftWindow.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

	}

	class HideGiftAnimationListener implements AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
			// The panel goes GONE as soon as hiding begins, and combo mode is switched off so the
			// next opening starts with the normal send button.
			getActivity().mGiftWindow.setVisibility(View.GONE);
			mGiftManage.changeComboStatus(false);
		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

	}
}
