/*
 * Holds the view and manager references shared by the anchor and audience room activities, public
 * so room controllers can reach them through the activity. Subclasses fill these fields in their
 * own bindViews; a field their layout never binds stays null. It also receives image results for
 * the report dialog: request 1 reads a bitmap from the result extras, request 0 decodes a picked
 * image at half size, and each is added to reportDialog when one exists and then recycled.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixravel.syrifen.chat.BaseManager;
import com.ixravel.syrifen.tools.FileUtils;
import com.syrifen.view.BarrageLayout;
import com.syrifen.view.CircleImageView;
import com.syrifen.view.CustomGiftView;
import com.syrifen.view.CustomPhoneLiveLoadingView;
import com.syrifen.view.MarqueeTextView;
import com.syrifen.view.PhoneLiveSicBoSimpleView;
import com.syrifen.view.ReportDialog;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PhoneBaseRoomActivity extends BaseActivity {
	/**
	 * Request code handled in PhoneAudienceRoomActivity; it differs from the 0 and 1 handled here,
	 * so no photo case runs for it.
	 */
	public static final int LOGIN_TO_ROOM = 42;

	public CustomGiftView mCustomGiftView1;
	public CustomGiftView mCustomGiftView2;
	/**
	 * Subclasses clear and refill it with both gift views in bindViews, start their timers there
	 * and stop them by iterating it in onDestroy.
	 */
	public List<CustomGiftView> mGiftViewList = new ArrayList<CustomGiftView>();

	public Button mButtonClose;
	public Button mButtonGift;
	public Button mButtonMore;
	public Button mButtonRedPacket;
	public Button mButtonShare;
	public Button mButtonCharmStar;
	public Button mCleanCloseBtn;

	public TextView tv_totalPersonNum;
	public TextView tv_totalMoneyNum;
	public TextView mTextViewFreeGift;

	public ImageView mImageViewSicBoTip;

	public ImageView iv_horn;
	public ImageView iv_car;

	public AbsoluteLayout mAnimationLayout;

	// 宝箱
	public RelativeLayout goldBox;
	public TextView goldBoxText;
	public ImageView goldBoxImg;

	public MarqueeTextView mBigGiftScrollText;

	// 飞车
	public TextView mTextViewSpecialCar;
	public RelativeLayout view_specialcar_layout;

	public Button iv_attention;
	public TextView iv_count;
	public Button btn_attente;
	public Button btn_back;

	public TextView mTextViewDestance;
	public LinearLayout mLinearLayoutDistance;
	public LinearLayout mLinearLayoutName;
	public LinearLayout iv_bigreward;

	public MarqueeTextView chat_marquee;

	public PhoneLiveSicBoSimpleView mSicBoSimpleView;

	public View phoneLiveEnd;

	public LinearLayout title;

	public RelativeLayout iv_title;

	public RecyclerView audience_recycler;

	public CircleImageView audience_anchorimg;

	public Button btn_send_message;

	public TextView no_input_view;

	public View audience_gongxb;

	public BarrageLayout barrageLayout;

	public Button mButtonSet;

	public Button mButtonBack;

	public EditText et_input;

	public RelativeLayout surface;

	/**
	 * Receives photos from onActivityResult; while it is null, images are still decoded and
	 * recycled but never added.
	 */
	public ReportDialog reportDialog;

	public View allFunctionView;

	public GLSurfaceView mGlSurfaceView;

	public CustomPhoneLiveLoadingView mLoadingView;

	public Button mBtnChat;

	public View mChatView;
	public View mButtonView;
	public View mInputView;
	public View mChatListLayout;
	public View mMsgLayout;
	public View mGiftWindow;

	/**
	 * @Fields mRoomManage : 房间管理
	 */
	public BaseManager mRoomManage;
	public RelativeLayout room_mian;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// The bitmap comes from the result's extras under the key data; it is recycled
				// right after addPhoto returns, so this object can't be drawn afterwards.
				Bitmap pic = (Bitmap) data.getExtras().get("data");
				if (reportDialog != null)
					reportDialog.addPhoto(pic);
				pic.recycle();
			}
			break;
		case 0:
			// A result needs both an intent and a content Uri; a pick with no data is ignored.
			if (data != null && data.getData() != null) {
				// 从本地选取图片
				ContentResolver resolver = getContentResolver();
				try {
					// 对图片进行缩放后显示
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// For example, a 1200x800 image decodes as 600x400, a quarter of the pixels.
					opts.inSampleSize = 2; // 缩小为 1/2
					InputStream in = resolver.openInputStream(data.getData());
					Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(in, null, opts);
					} finally {
						// Closes the stream whether decoding returns or throws.
						FileUtils.closeQuietly(in);
					}
					if (reportDialog != null && bitmap != null)
						reportDialog.addPhoto(bitmap);
					// A stream that can't be decoded gives a null bitmap, which is neither added
					// nor recycled.
					if (bitmap != null)
						bitmap.recycle();
				} catch (FileNotFoundException e) {
					// A Uri that can't be opened only logs the stack trace; no photo is added.
					e.printStackTrace();
				}
			}
			break;
		}
		// super runs for every request code, after the photo cases.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Drops the dialog reference before the activity is destroyed.
		if (reportDialog != null) {
			reportDialog = null;
		}
		super.onDestroy();
	}

}
