/*
 * Lets an anchor manage room posters. loadPosters fetches the list when the screen is created, and
 * deletePoster and applyPoster act on an entry of posters by position; each request posts to an
 * endpoint with the session id taken from LiveRoomState.streamName. Uploading is a chain of
 * activity results: the bottom-sheet dialog starts either the gallery picker (request 0) or the
 * camera (request 1). Both results go to the system crop screen (request 2), and the cropped file
 * is decoded and sent by uploadPoster. Replies are handled by separate handler objects that are
 * given this activity.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.AnchorPoster;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.BitmapUtil;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.FileUtils;
import com.ixravel.syrifen.tools.HttpUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PosterEditActivity extends BaseActivity implements View.OnClickListener {

	ImageView posterView;

	Button uploadButton;

	GridView posterGrid;

	ProgressBar progressBar;

	View emptyView;

	Dialog pickDialog;

	Gson gson;

	LayoutInflater inflater;

	List<AnchorPoster> posters;

	PosterGridAdapter posterAdapter;

	RelativeLayout.LayoutParams itemLayoutParams;

	/**
	 * Index of the chosen poster; -1 means none is chosen.
	 */
	int selectedIndex = -1;

	boolean firstLoad = true;

	/**
	 * Request code for the crop screen; the picker and camera use the literal codes 0 and 1, so
	 * this value must stay distinct from both.
	 */
	public static final int REQUEST_CODE_CUT = 2;

	Uri posterUri;

	Uri cropUri;

	/**
	 * 删除主播海报
	 */
	final void deletePoster(int position) {
		// Sends the id of the poster at position, so position must index an entry of posters and
		// the list has to be loaded first. PosterDeleteHandler also receives the position.
		RequestParams params = new RequestParams();
		params.put("id", posters.get(position).getId());
		String url = ApiUrls.DELETE_POSTER + "?PHPSESSID="
				+ LiveRoomState.streamName;
		HttpUtils.postJson(url, params, new PosterDeleteHandler(this, position));
	}

	/**
	 * 上传主播海报
	 */
	private void uploadPoster(Bitmap bitmap) {
		RequestParams params = new RequestParams();
		// If encoding the bitmap throws, the trace is printed and no request is sent.
		try {
			params.put("roomPoster", BitmapUtil.encodeBitmap(bitmap));
			String url = ApiUrls.UPLOAD_POSTER + "?PHPSESSID="
					+ LiveRoomState.streamName;
			HttpUtils.postWithCallback(url, params, new PosterUploadCallback(this));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 使用主播海报
	 */
	final void applyPoster(int position) {
		// Marks the poster at position as in use. It has the same precondition as deletePoster,
		// and PosterSetUsedHandler also receives the position.
		RequestParams params = new RequestParams();
		params.put("id", posters.get(position).getId());
		String url = ApiUrls.APPLY_POSTER + "?PHPSESSID="
				+ LiveRoomState.streamName;
		HttpUtils.postJson(url, params, new PosterSetUsedHandler(this, position));
	}

	private void initViews() {
		// The back button is stored in posterView; its clicks reach onClick, which finishes the
		// activity.
		posterView = (ImageView) findViewById(R.id.btn_back);
		posterView.setOnClickListener(this);
		uploadButton = (Button) findViewById(R.id.btn_upload_poster);
		uploadButton.setOnClickListener(this);
		posterGrid = (GridView) findViewById(R.id.grid_poster);
		// A transparent selector hides the default pressed highlight on grid cells.
		posterGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		emptyView = findViewById(R.id.ll_empty);
	}

	final void loadPosters() {
		RequestParams params = new RequestParams();
		// Asks for page 1 with a page size of 2.
		params.put("page", 1);
		params.put("pageSize", 2);
		String url = ApiUrls.POSTER_LIST + "?PHPSESSID="
				+ LiveRoomState.streamName;
		HttpUtils.postJson(url, params, new PosterListHandler(this));
	}

	private void showPickDialog() {
		// Each option of the bottom sheet routes its click back to onClick, which also dismisses
		// the dialog.
		pickDialog = new DialogFactory(this).createBottomSheetDialog();
		((TextView) pickDialog.getWindow().findViewById(R.id.tv_pick_local))
				.setOnClickListener(this);
		((TextView) pickDialog.getWindow().findViewById(R.id.tv_take_photo))
				.setOnClickListener(this);
		((TextView) pickDialog.getWindow().findViewById(R.id.tv_pick_cancel))
				.setOnClickListener(this);
	}

	protected void initPushNotification() {
		// Opens the system image picker; the chosen image comes back in onActivityResult under
		// request code 0.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 0);
	}

	protected void cropImage(Uri uri) {
		// Asks the system crop screen for a 4:3 region scaled to 480 by 360 and written to a fixed
		// file, which onActivityResult reads back through cropUri.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 480);
		intent.putExtra("outputY", 360);
		cropUri = Uri.parse("file:///sdcard/LiveApp/crop.jpg");
		intent.putExtra("output", cropUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 返回格式
		startActivityForResult(intent, REQUEST_CODE_CUT);
	}

	protected void takePhoto() {
		String path = "file:///sdcard/LiveApp/poster.jpg";
		// The camera writes the full photo to this fixed file; posterUri is kept so the result
		// handler can crop it.
		posterUri = Uri.parse(path);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, posterUri); // set the image
																// file name
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// The picker case checks only for returned data, not resultCode, so a cancel that
			// returns no data is ignored.
			if (data != null && data.getData() != null) {
				cropImage(data.getData());
			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				cropImage(posterUri);
			}
			break;
		case REQUEST_CODE_CUT:
			if (resultCode == Activity.RESULT_OK) {
				Bitmap bit = null;
				InputStream in = null;
				try {
					in = getContentResolver().openInputStream(cropUri);
					bit = BitmapFactory.decodeStream(in);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					FileUtils.closeQuietly(in);
				}
				if (bit != null) {
					uploadPoster(bit);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_upload_poster:
			showPickDialog();
			break;
		case R.id.tv_pick_local:
			// here to call the system picture album
			initPushNotification();
			pickDialog.dismiss();
			break;
		case R.id.tv_take_photo:
			// here to call the system camera
			takePhoto();
			pickDialog.dismiss();
			break;
		case R.id.tv_pick_cancel:
			pickDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poster_edit);
		gson = new Gson();
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		int padding = getResources().getDimensionPixelSize(
				R.dimen.poster_list_padding);
		// Row height is three eighths of the computed width; for a width of 720 pixels it is 720 *
		// 3 / 8 = 270.
		int listWidth = LiveRoomState.liveDuration - padding * 3;
		int listHeight = listWidth * 3 / 8;
		itemLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				listHeight);
		initViews();
		loadPosters();
	}
}
