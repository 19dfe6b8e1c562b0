/*
 * Lets the viewer report the room's anchor. The dialog shows the anchor's avatar, name, VIP badge
 * and level icons, and collects report types from six check boxes, plus a text and pictures.
 * checkTypes holds the codes of the checked boxes; TypeCheckListener keeps it in step and commit
 * reads it. Pictures join the grid only through the public addBitmapToGrid, and the album and
 * camera options of the bottom sheet hand the request to the context, cast to LiveActivity. commit
 * validates the input, writes each picture to a JPEG file and posts everything in one request,
 * closing the dialog when the server answers with code 0.
 */
package com.ixravel.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.syrifen.view.CircleImageView;
import com.syrifen.view.LoadingDialog;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.adapter.ImageGridAdapter;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.FileUtils;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.MyToast;
import com.ixravel.syrifen.tools.NetWorkInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ReportAnchorDialog extends Dialog implements View.OnClickListener {
	Context context;
	RoomHoster hoster;
	View view;
	/**
	 * Holds the bottom sheet of picture sources, kept in a field so that onClick can dismiss it
	 * once an option is chosen.
	 */
	private Dialog dialog;
	private String ImgPath;//保存图片的路径
	CircleImageView iv_head;
	TextView tv_name;
	ImageView iv_vip_type;
	LinearLayout level_view;
	CheckBox cb_type_0;
	CheckBox cb_type_1;
	CheckBox cb_type_2;
	CheckBox cb_type_3;
	CheckBox cb_type_4;
	CheckBox cb_type_5;
	EditText et_content;
	TextView tv_char_count;
	private GridView gv_img;
	private ImageGridAdapter feedbackImgAdapter;
	/**
	 * Keeps the bitmaps in the order they were added. The grid adapter is built on this list, and
	 * commit sends at most the first three.
	 */
	private List<Bitmap> listBitmaps=new ArrayList<Bitmap>();//display images
	Button btn_cancel;
	Button btn_commit;
	
	
	public ReportAnchorDialog(Context context,RoomHoster hoster) {
		super(context, R.style.dialdlg);
		this.context=context;
		this.hoster=hoster;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater factor = LayoutInflater.from(context);
		view = factor.inflate(R.layout.dialog_anchor_report, null);
		Window dialogWindow = getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();      
        lp.width =WindowManager.LayoutParams.MATCH_PARENT;
        lp.height =WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		super.setContentView(view);
		initView();
	}
	
	private void initView() {
		iv_head=(CircleImageView)findViewById(R.id.iv_user_img);
		iv_vip_type=(ImageView)findViewById(R.id.iv_user_vip);
		tv_name=(TextView)findViewById(R.id.tv_user_nickname);
		level_view=(LinearLayout)findViewById(R.id.user_level_view);
		cb_type_0=(CheckBox)findViewById(R.id.rg_type_0);
		cb_type_1=(CheckBox)findViewById(R.id.rg_type_1);
		cb_type_2=(CheckBox)findViewById(R.id.rg_type_2);
		cb_type_3=(CheckBox)findViewById(R.id.rg_type_3);
		cb_type_4=(CheckBox)findViewById(R.id.rg_type_4);
		cb_type_5=(CheckBox)findViewById(R.id.rg_type_5);
		et_content=(EditText)view.findViewById(R.id.et_report_content);
		tv_char_count=(TextView)view.findViewById(R.id.tv_char_count);
		gv_img=(GridView)view.findViewById(R.id.gv_report_img);
		btn_cancel=(Button)view.findViewById(R.id.btn_cancel);
		btn_commit=(Button)view.findViewById(R.id.btn_commit);
		initData();
		// Pictures are written under this directory on external storage, which is created here if
		// missing. initData above does not use the path, so computing it afterwards does not
		// matter.
		ImgPath=Environment.getExternalStorageDirectory()
				+ "/"
				+ context.getString(R.string.feedback_img_save_path);
		File feedbackFile=new File(ImgPath);
		if(!feedbackFile.exists())
			feedbackFile.mkdirs();
	}
	
	/**
	 * Holds the type codes "0" to "5" of the checked boxes, in the order they were checked. commit
	 * refuses to send while the list is empty.
	 */
	List<String> checkTypes;//当前被选中的类型
	private void initData() {
		ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(hoster.avatar), iv_head, ImageOptions.defaultOptions);
		tv_name.setText(hoster.name);
		iv_vip_type.setImageResource(LiveHelper.getVipBadgeResId(hoster.vipLevel));
		LiveHelper.addIconViews(context, level_view, hoster.anchorLevel, hoster.richerLevel, hoster.fansLevel);
		checkTypes=new ArrayList<String>();
		cb_type_0.setChecked(true);//默认第一个选中
		checkTypes.add("0");//初始化时第一个就选中了添加到当前选中列表中
		// The first box is checked before the listener is attached, so the listener never sees
		// that change, and "0" is therefore added by hand above. If the listener were attached
		// first, "0" would be added twice.
		TypeCheckListener listener = new TypeCheckListener();
		cb_type_0.setOnCheckedChangeListener(listener);
		cb_type_1.setOnCheckedChangeListener(listener);
		cb_type_2.setOnCheckedChangeListener(listener);
		cb_type_3.setOnCheckedChangeListener(listener);
		cb_type_4.setOnCheckedChangeListener(listener);
		cb_type_5.setOnCheckedChangeListener(listener);
		et_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows how many of 100 characters remain, computed from the whole field: 30 typed
				// characters show 70.
				tv_char_count.setText(String.valueOf(100-et_content.getText().toString().length()));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// images in gridview
		feedbackImgAdapter = new ImageGridAdapter(context, listBitmaps);
		gv_img.setAdapter(feedbackImgAdapter);
		gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to the bitmap count is the cell after the last picture; taps on
				// the pictures themselves do nothing here. All three sheet options route to this
				// dialog's onClick.
				if (position == listBitmaps.size()) {//判断是否是添加图片
					dialog = new DialogFactory(context).createBottomSheetDialog();
					TextView tv_album_selected = (TextView) dialog
							.findViewById(R.id.tv_album_selected);
					tv_album_selected.setOnClickListener(ReportAnchorDialog.this);
					TextView tv_album_camera = (TextView) dialog
							.findViewById(R.id.tv_album_camera);
					tv_album_camera.setOnClickListener(ReportAnchorDialog.this);
					TextView tv_cancel = (TextView) dialog
							.findViewById(R.id.tv_cancel);
					tv_cancel.setOnClickListener(ReportAnchorDialog.this);
				}
			}
		});
		btn_cancel.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}
	
	private void commit(){
		// Checks run in order: empty text, then sensitive words, then no type chosen. Each failure
		// only shows a toast and leaves the dialog open.
		String Content=et_content.getText().toString().trim();
		if(Content==null||Content.equals("")){
			new MyToast(context, "举报内容不能为空").show();
		}else {
			if(LiveHelper.containsSensitiveWord(context, Content)){
				new MyToast(context, "您输入的内容包含敏感词，请修改").show();
			}else {
				if (checkTypes.size()==0) {
					new MyToast(context, "请选择投诉类型后再提交").show();
					return;
				}
				final LoadingDialog loadDialog = new LoadingDialog(context,
						R.style.load_dialog);
				loadDialog.show();
				RequestParams params=new RequestParams();
				// Only the first three bitmaps are attached, as pic1 to pic3, and each is first
				// written to its own JPEG file. If put throws FileNotFoundException, that picture
				// is left out and the rest are still sent.
				for (int i = 0; i < listBitmaps.size(); i++) {
					if (i == 0) {
						try {
							params.put("pic1", decodeToFile(listBitmaps.get(i)));
						} catch (FileNotFoundException e) {
						}
					}
					if (i == 1) {
						try {
							params.put("pic2", decodeToFile(listBitmaps.get(i)));
						} catch (FileNotFoundException e) {
						}
					}
					if (i == 2) {
						try {
							params.put("pic3", decodeToFile(listBitmaps.get(i)));
						} catch (FileNotFoundException e) {
						}
					}
				}
				params.put("targetId", hoster.userId);
				params.put("content", Content);
				// Joins the codes with commas and no trailing comma: checking 0 and then 3 gives
				// "0,3".
				StringBuilder types=new StringBuilder();
				for(String type:checkTypes){
					if (checkTypes.indexOf(type)==checkTypes.size()-1) {
						types.append(type);
					}else {
						types.append(type+",");
					}
				}
				params.put("type", types.toString());
				// The session id travels in the query string. The loading dialog is closed on both
				// success and failure.
				HttpUtils.postJson(NetWorkInfo.anchor_report_url+"?PHPSESSID="+AppData.sessionID, params, new JsonHttpResponseHandler(){

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						loadDialog.dismiss();
						try {
							// Code 0 means the report was accepted, and the dialog closes. Any
							// other code shows the server's info text and keeps the dialog open
							// for another try. A response missing these fields is only printed.
							int code=response.getInt("code");
							if(code==0){
								new MyToast(context, "举报成功，感谢您的支持!").show();
								dismiss();
							}else {
								new MyToast(context, response.getString("info")).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						loadDialog.dismiss();
						new MyToast(context, context.getString(R.string.network_fail)).show();
					}
				});
			}
		}
		
	}
	
	/**
	 * check changed listener of types
	 */
	class TypeCheckListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Each box id maps to one code: checking adds it and unchecking removes that string,
			// which keeps checkTypes in step with the boxes.
			switch (buttonView.getId()) {
			case R.id.rg_type_0:
				if (isChecked) {
					checkTypes.add("0");
				}else {
					checkTypes.remove("0");
				}
				break;
			case R.id.rg_type_1:
				if (isChecked) {
					checkTypes.add("1");
				}else {
					checkTypes.remove("1");
				}
				break;
			case R.id.rg_type_2:
				if (isChecked) {
					checkTypes.add("2");
				}else {
					checkTypes.remove("2");
				}
				break;
			case R.id.rg_type_3:
				if (isChecked) {
					checkTypes.add("3");
				}else {
					checkTypes.remove("3");
				}
				break;
			case R.id.rg_type_4:
				if (isChecked) {
					checkTypes.add("4");
				}else {
					checkTypes.remove("4");
				}
				break;
			case R.id.rg_type_5:
				if (isChecked) {
					checkTypes.add("5");
				}else {
					checkTypes.remove("5");
				}
				break;
			}
		}
	}
	
	/**
	 * Needs onCreate to have run, since the adapter is created in initData. Notifying the adapter
	 * redraws the grid with the new picture.
	 */
	public void addBitmapToGrid(Bitmap bitmap){
		listBitmaps.add(bitmap);
		feedbackImgAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The first three cases come from the bottom sheet and close it before handing off.
		// btn_cancel closes this dialog without sending anything.
		switch (v.getId()) {
		case R.id.tv_album_selected:
			dialog.dismiss();
			((LiveActivity) context).getImageFromAlbum();
			break;
		case R.id.tv_album_camera:
			dialog.dismiss();
			((LiveActivity) context).getImageFromCamera();
			break;
		case R.id.tv_cancel:
			dialog.dismiss();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_commit:
			commit();
			break;
		default:
			break;
		}
	}
	
	public File decodeToFile(Bitmap bitmap) {
		// The name is the current time in milliseconds, appended directly to ImgPath. On an
		// IOException any partly written file is deleted and the File is still returned.
		File picFile = new File(ImgPath + System.currentTimeMillis() + ".jpg");
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(
					new FileOutputStream(picFile));
			// Quality 100 keeps the picture at full JPEG quality, and closeQuietly in finally
			// closes the stream whether or not the write succeeded.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			picFile.delete();
		} finally {
			FileUtils.closeQuietly(bos);
		}
		return picFile;
	}
}
