/*
 * Bottom sheet that offers five share targets in a grid and starts a share for the tapped one
 * through the OnekeyShare library. The constructor first inflates the layout, then wires the grid
 * and the cancel button, then writes a fallback share image to the cache directory. The static
 * image fields are shared by every instance and hold the values of the most recently built dialog.
 * showShare builds a tracked room link from the host's id and the chosen medium, then passes it
 * with text and image to the share UI.
 */
package com.ixravel.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;

import java.io.File;
import java.io.FileOutputStream;

public class LiveShareDialog extends Dialog {
	LiveActivity context;
	RoomHoster roomHoster;
	String poster;
	shareGridAdapter adapter;
	LayoutInflater inflater;
	GridView gv_share;
	TextView cancel;
	private Display display;
	/**
	 * TEST_IMAGE holds the cached local file path, or null if writing it failed. It, FILE_NAME and
	 * TEST_IMAGE_URL are all set in initImagePath.
	 */
	public static String TEST_IMAGE = null;
	public static String FILE_NAME = null;
	public static String TEST_IMAGE_URL = null;
	
	public LiveShareDialog(LiveActivity c, RoomHoster mRoomHoster, String icon) {
		super(c, R.style.dialdlg);
		context = c;
		roomHoster = mRoomHoster;
		poster = icon;
		inflater = LayoutInflater.from(context);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		// setDialog must run before init, because init uses gv_share and cancel, which setDialog
		// looks up.
		setDialog();
		init();
	}
	private void init() {
		adapter = new shareGridAdapter();
		gv_share.setAdapter(adapter);
		gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The platform name comes from adapter.getItem for the same position, and the
				// medium tag goes into the link. Positions 0 and 1 use the same medium, and only
				// position 4 turns silent mode off. The dialog is dismissed after every tap, even
				// for a position outside 0 to 4.
				switch (position) {
				case 0:
					showShare(true, adapter.getItem(position).toString(),"weixin");
					break;
				case 1:
					showShare(true, adapter.getItem(position).toString(),"weixin");
					break;
				case 2:
					showShare(true, adapter.getItem(position).toString(),"sinaweibo");
					break;
				case 3:
					showShare(true, adapter.getItem(position).toString(),"qq");
					break;
				case 4:
					showShare(false, adapter.getItem(position).toString(),"qzone");
					break;
				default:
					break;
				}
				dismiss();
			}

		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		initImagePath();
	}
	
	/**
	 * The file path is the library cache directory plus the host name plus ".jpg". If that file
	 * does not exist, the launcher icon is written there as a quality-100 JPEG; an existing file
	 * is reused as it is. Any exception leaves TEST_IMAGE null.
	 */
	private void initImagePath() {
		FILE_NAME = roomHoster.name+".jpg";
		TEST_IMAGE_URL = LiveHelper.getFullUrl(poster);
		
		try {
			String cachePath = com.mob.tools.utils.R.getCachePath(context, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}		
	}

	private void setDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.live_share_dialog, null);
		// The minimum width equals the display width so the sheet spans the screen, and
		// bottom-left gravity with zero offsets pins it to the bottom edge.
		view.setMinimumWidth(display.getWidth());
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		gv_share = (GridView)view.findViewById(R.id.gv_live_share);
		cancel = (TextView)view.findViewById(R.id.tv_share_cancel); 
		super.setContentView(view);
	}
	
	class shareGridAdapter extends BaseAdapter{

		/**
		 * This count of 5 must match the positions handled in getItem, getView and the click
		 * switch.
		 */
		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? "Wechat" : 
				position == 1 ? "WechatMoments" :
				position == 2 ? "SinaWeibo" :
				position ==3 ? "QQ" : "QZone";
		}

		@Override
		public long getItemId(int position) {
			// All items share id 0; the click handler goes by position, not id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call without reusing convertView.
			View v = inflater.inflate(R.layout.share_grid_item, null);
			ImageView iv = (ImageView)v.findViewById(R.id.iv_share_icon);
			TextView tvName = (TextView)v.findViewById(R.id.tv_share_name);
			switch (position) {
			case 0:
				iv.setImageResource(R.drawable.weixin);
				tvName.setText("微信");
				break;
			case 1:
				iv.setImageResource(R.drawable.friendgroup);
				tvName.setText("微信朋友圈");
				break;
			case 2:
				iv.setImageResource(R.drawable.weibo_share);
				tvName.setText("微博");
				break;
			case 3:
				iv.setImageResource(R.drawable.qq_share);
				tvName.setText("QQ");
				break;
			case 4: 
				iv.setImageResource(R.drawable.qzone);
				tvName.setText("QQ空间");
				break;
			default:
				break;
			}
			return v;
		}
		
	}
	
	
	private void showShare(boolean silent, String platform, String medium) {
		// The local context is the dialog's own, used for resources and for showing the share UI,
		// while this.context, the LiveActivity, goes to setRoomInfo.
		final Context context = getContext();
		final OnekeyShare oks = new OnekeyShare();
		
		oks.setRoomInfo(roomHoster.userId, this.context);
		
		String surl = "http://www.showlive.example/"+roomHoster.userId;
		// Example: for medium "qq" with no login, the link is the base address plus userId
		// followed by "?utm_source=appshare&utm_medium=qq&utm_campaign=social". When logged in,
		// "fromuid=" and the current uid come before those parameters, joined by "&".
		String params = "utm_source=appshare&utm_medium="+medium+"&utm_campaign=social";
		if(AppData.isLogined()){
			surl += "?fromuid="+AppData.uid+"&"+params;
		}else{
			surl = surl+"?"+params;
		}
		oks.setTitle("ShowLive#视频直播秀#");
		oks.setTitleUrl(surl);
		String customText = "哇！【"+roomHoster.name+"】已入驻ShowLive的#视频直播秀#，众多网络红人都在这里【#ShowLive#大型直播互动平台】 @showlive "+surl;
		oks.setText(customText);
			// The image passed is the poster's full URL, not the local TEST_IMAGE file.
			oks.setImageUrl(TEST_IMAGE_URL);
		oks.setUrl(surl);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(surl);
		oks.setVenueName("ShowLive女神");
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);
        oks.setTheme(OnekeyShareTheme.SKYBLUE);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();

		oks.disableSSOWhenAuthorize();

	 // 启动分享GUI
		oks.show(context);
	}

}
