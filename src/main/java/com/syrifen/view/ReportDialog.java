/*
 * Shows a full-width report form about a room host, with the host's avatar, name, VIP badge and
 * level icons, six report-type check boxes, a text box, a photo grid, and cancel and submit
 * buttons. onCreate inflates the content and sizes the window; initViews then finds the views,
 * bindData fills and wires them, and the photo folder is created. Photo picking goes through
 * ReportItemClickListener, which opens a chooser whose buttons come back to onClick here, and new
 * photos come in through addPhoto. submitReport checks the form, saves up to three photos as JPEG
 * files and posts everything, and ReportResponseHandler closes the loading dialog and reports the
 * result.
 */
package com.syrifen.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.adapter.ImageGridAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.FileUtils;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.ToastHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends Dialog implements View.OnClickListener {

	Context context;
	View contentView;
	/**
	 * Picture source chooser, created by ReportItemClickListener; onClick dismisses it when its
	 * buttons fire.
	 */
	Dialog choiceDialog;
	RoomHoster host;
	CircleImageView avatarView;
	TextView nameView;
	ImageView vipIcon;
	LinearLayout levelLayout;
	CheckBox typeBox0;
	CheckBox typeBox1;
	CheckBox typeBox2;
	CheckBox typeBox3;
	CheckBox typeBox4;
	CheckBox typeBox5;
	EditText contentInput;
	TextView wordCountView;
	Button cancelButton;
	Button submitButton;
	/**
	 * Selected report type codes, kept by ReportCheckedListener and joined with commas on submit.
	 */
	List<String> types;
	/**
	 * Chosen pictures, of which only the first three are uploaded.
	 */
	List<Bitmap> photos = new ArrayList<Bitmap>();
	private GridView photoGrid;
	private ImageGridAdapter photoAdapter;
	private String saveDir;

	private void initViews() {
		avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
		vipIcon = (ImageView) findViewById(R.id.iv_vip_icon);
		nameView = (TextView) findViewById(R.id.tv_host_name);
		levelLayout = (LinearLayout) findViewById(R.id.layout_level);
		typeBox0 = (CheckBox) findViewById(R.id.cb_0);
		typeBox1 = (CheckBox) findViewById(R.id.cb_1);
		typeBox2 = (CheckBox) findViewById(R.id.cb_2);
		typeBox3 = (CheckBox) findViewById(R.id.cb_3);
		typeBox4 = (CheckBox) findViewById(R.id.cb_4);
		typeBox5 = (CheckBox) findViewById(R.id.cb_5);
		// These lookups go through contentView directly; after setContentView, both routes find
		// the same views.
		contentInput = (EditText) contentView.findViewById(R.id.et_content);
		wordCountView = (TextView) contentView.findViewById(R.id.tv_word_count);
		photoGrid = (GridView) contentView.findViewById(R.id.gv_photo);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		submitButton = (Button) contentView.findViewById(R.id.btn_submit);
		// bindData needs every view above and the host, so it runs after the lookups.
		bindData();
		// Folder on external storage, named by the cameraFold string, where saveBitmap writes
		// upload files; it is created when missing.
		saveDir = Environment.getExternalStorageDirectory() + "/"
				+ context.getString(R.string.cameraFold);
		File dir = new File(saveDir);
		if (!dir.exists())
			dir.mkdirs();
	}

	private void bindData() {
		ImageLoader.getInstance().displayImage(
				LiveHelper.getFullUrl(host.avatar), avatarView,
				LiveHelper.imageOptions);
		nameView.setText(host.name);
		vipIcon.setImageResource(LiveHelper.getVipBadgeResId(host.vipLevel));
		LiveHelper.addIconViews(context, levelLayout, host.anchorLevel,
				host.richerLevel, host.fansLevel);
		types = new ArrayList<String>();
		// Box 0 is checked and "0" is added before any listener is attached, so the default
		// selection is recorded once rather than a second time through ReportCheckedListener.
		typeBox0.setChecked(true);
		types.add("0");
		CompoundButton.OnCheckedChangeListener checkListener = new ReportCheckedListener(
				this);
		typeBox0.setOnCheckedChangeListener(checkListener);
		typeBox1.setOnCheckedChangeListener(checkListener);
		typeBox2.setOnCheckedChangeListener(checkListener);
		typeBox3.setOnCheckedChangeListener(checkListener);
		typeBox4.setOnCheckedChangeListener(checkListener);
		typeBox5.setOnCheckedChangeListener(checkListener);
		contentInput.addTextChangedListener(new ReportTextWatcher(this));

		photoAdapter = new ImageGridAdapter(context, photos);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new ReportItemClickListener(this));

		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Only stores its arguments. The views are built in onCreate, and host must be non-null by
	 * then.
	 */
	public ReportDialog(Context context, RoomHoster host) {
		super(context, R.style.full_screen_translucent_with_dim);
		this.context = context;
		this.host = host;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_report, null);
		Window window = getWindow();
		// Clearing the decor padding and using MATCH_PARENT width makes the form span the screen
		// width, while the height follows the content.
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams l = window.getAttributes();
		l.width = ViewGroup.LayoutParams.MATCH_PARENT;
		l.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(l);
		super.setContentView(contentView);
		initViews();
	}

	private void submitReport() {
		String content = contentInput.getText().toString().trim();
		// The text is trimmed, so input made only of spaces counts as empty. Checks run in order:
		// empty text, then sensitive words, then no type selected. The first one that fails shows
		// a toast and nothing is sent.
		if (content == null || content.equals("")) {
			new ToastHelper(context, "举报内容不能为空").show();
		} else {
			if (LiveHelper.containsSensitiveWord(context, content)) {
				new ToastHelper(context, "您输入的内容包含敏感词，请修改").show();
			} else {
				if (types.size() == 0) {
					new ToastHelper(context, "请选择投诉类型后再提交").show();
				} else {
					// The loading dialog is handed to ReportResponseHandler, which dismisses it on
					// every outcome.
					LoadingDialog dialog = new LoadingDialog(context,
							R.style.my_progress_dialog);
					dialog.show();
					RequestParams p = new RequestParams();
					// Photos map by index to pic1, pic2 and pic3, so a fourth or later photo is
					// not sent. A FileNotFoundException drops only that picture.
					for (int i = 0; i < photos.size(); i++)
						try {
							if (i == 0) {
								p.put("pic1", saveBitmap(photos.get(i)));
							}
							if (i == 1) {
								p.put("pic2", saveBitmap(photos.get(i)));
							}
							if (i == 2) {
								p.put("pic3", saveBitmap(photos.get(i)));
							}
						} catch (FileNotFoundException e) {
						}
					p.put("targetId", host.userId);
					p.put("content", content);
					// selected report types, comma separated
					StringBuilder builder = new StringBuilder();
					for (String type : types) {
						// indexOf finds a code's first position. Because codes are unique, only
						// the last one is written without a comma; for example, "0" and "3" give
						// "0,3".
						if (types.indexOf(type) == types.size() - 1) {
							builder.append(type);
						} else {
							builder.append(type + ",");
						}
					}
					p.put("type", builder.toString());
					// The request carries LiveRoomState.streamName as the PHPSESSID query value.
					HttpUtils.postJson(ApiUrls.reportUrl + "?PHPSESSID="
							+ LiveRoomState.streamName, p,
							new ReportResponseHandler(this, dialog));
				}
			}
		}
	}

	/**
	 * Request code 0 marks an album pick and 1 a camera capture. Results return through the
	 * Activity's onActivityResult, so context must be an Activity.
	 */
	private void pickImage() {
		Intent pickImageIntent = new Intent(Intent.ACTION_PICK);
		pickImageIntent.setType("image/*");
		((Activity) context).startActivityForResult(pickImageIntent, 0);
	}

	public void captureImage() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		((Activity) context).startActivityForResult(takePictureIntent, 1);
	}

	public void addPhoto(Bitmap photo) {
		photos.add(photo);
		// notifyDataSetChanged asks the grid to redraw. photoAdapter exists only after onCreate,
		// so addPhoto must not be called before then.
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 to a name built from the current time. On a write
	 * failure the partly written file is deleted, and the File is still returned.
	 */
	public File saveBitmap(Bitmap bitmap) {
		File file = new File(saveDir + System.currentTimeMillis() + ".jpg");
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		} finally {
			// Runs on success and on failure alike, so the stream is closed either way.
			FileUtils.closeQuietly(bos);
		}
		return file;
	}

	@Override
	public void onClick(View v) {
		// Handles this dialog's cancel and submit buttons as well as the chooser's album, camera
		// and cancel buttons, which ReportItemClickListener wires to this listener.
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_submit:
			submitReport();
			break;
		case R.id.album:
			// The chooser is dismissed first. A LiveActivity host then uses its own album method
			// and a PhoneBaseRoomActivity host uses pickImage; the two checks are independent.
			choiceDialog.dismiss();
			if (context instanceof LiveActivity) {
				((LiveActivity) context).getImageFromAlbum();
			}
			if (context instanceof PhoneBaseRoomActivity) {
				pickImage();
			}
			break;
		case R.id.camera:
			// Same split as the album case, with the camera methods.
			choiceDialog.dismiss();
			if (context instanceof LiveActivity) {
				((LiveActivity) context).getImageFromCamera();
			}
			if (context instanceof PhoneBaseRoomActivity) {
				captureImage();
			}
			break;
		case R.id.cancel:
			choiceDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
