/*
 * Collects an applicant's identity, contact and bank details, lets them pick a city and a family
 * from drop-down popups, and attaches up to two ID photos before posting everything to the server.
 * onCreate builds the dialogs, sets a placeholder family, makes sure the photo folder exists,
 * binds views and asks the server for the option data, which ApplyAnchorDataHandler receives. Each
 * photo goes through a chain of activity results: picIndex records which slot is being filled, a
 * gallery pick (code 0) or camera shot (code 1) is sent to the crop screen, and the crop result
 * (REQUEST_CODE_CUT) is decoded into pic1 or pic2. submitApply checks the fields one at a time,
 * stops at the first failure with a message dialog, then writes the photos to files and posts a
 * multipart request.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.FileUtils;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.IdCardValidator;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 申请成为主播的界面
 */
public class ApplyAnchorActivity extends Activity implements OnClickListener {  

	/** Gson解析对象*/
	Gson gson;
	/** 城市数据*/
	List<ApplyAnchorOption> cityItems;
	/** 家族数据*/
	List<ApplyAnchorOption> familyItems;
	/** 选中的城市*/
	ApplyAnchorOption selectedCity;
	/** 选中的家族 */
	ApplyAnchorOption selectedFamily;
	/** 照片文件夹保存地址 */
	String photoDir;
	/** 城市选择菜单 */
	PopupWindow cityPopup;
	/** 家族选择菜单 */
	PopupWindow familyPopup;
	/** 真实姓名 */
	EditText realNameInput;
	/** 性别选择 */
	RadioGroup sexInput;
	/** 城市选择布局 */
	View cityView;
	/** 已选中的城市 */
	TextView cityText;
	/** 城市选择箭头 */
	ImageView cityArrow;
	/** 家族选择布局 */
	View familyView;
	/** 已选中的家族 */
	TextView familyText;
	/** 家族选择箭头 */
	ImageView familyArrow;
	/** 手机号码 */
	EditText telephoneInput;
	/** 其他联系方式 */
	EditText extraInput;
	/** 身份证号码 */
	EditText idCardInput;
	/** 身份照 */
	ImageView pic1View, pic2View;
	/** 调用相机时，相机返回的图片的临时路径 */
    Uri cameraUri;
    /** 裁剪后图片的路径 */
    Uri cropOutputUri;
    /** 照片选择方式 选择框 */
    Dialog picDialog;
    /** 身份照片1 */
	Bitmap pic1;
	/** 身份照片2 */
	Bitmap pic2;
	/** 当前正在选择哪一张身份照片 */
	int picIndex;
	/** 银行账号 */
	EditText cardNumberInput;
	/** 银行户名 */
	EditText accountNameInput;
	/** 开户行 */
	EditText bankNameInput;
	/** 阅读合同确认框 */
	CheckBox agreeBox;
	/** 滑动界面 */
	View slideView;
	/** 加载中对话框 */
	LoadingDialog loadingDialog;
	/** 提示对话框 */
	DialogFactory messageDialog;
	/** 用于生成弹出菜单 */
	LayoutInflater inflater;
	/** 裁减图片的标志 */
	public static final int REQUEST_CODE_CUT = 2; 

	/** 输入框焦点变化的监听器 */
	OnFocusChangeListener focusListener = new FieldFocusValidator(this);
	
	/**
	 * 将Bitmap保存为文件
	 * @param bitmap 需要保存的图片对象
	 * @return 返回图片的保存的地址
	 */
	private File saveBitmapToFile(Bitmap bitmap){
		// The timestamp gives each save its own file name. On an IOException the partial file is
		// deleted, and the File is returned either way.
		String savePath = photoDir + "/" + System.currentTimeMillis() + ".jpg";
		File saveFile = new File(savePath);
		BufferedOutputStream fileOutput = null;
		try {
		    // Opening the stream can throw FileNotFoundException, a subclass of IOException, so a
		    // missing or unwritable photoDir ends in the catch below.
		    fileOutput = new BufferedOutputStream(new FileOutputStream(saveFile));
		    // JPEG at quality 100 keeps the cropped ID photo at full quality; the stream is
		    // flushed and closed only after compress returns.
		    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutput);
		    fileOutput.flush();
		    fileOutput.close();
		} catch (IOException e) {
		    e.printStackTrace();
		    // The stream may still be open when the exception comes from compress, flush or close,
		    // so it is closed quietly before the file is deleted.
		    FileUtils.closeQuietly(fileOutput);
		    saveFile.delete();
		}
		return saveFile;
	}
	
	/**
	 * 请求申请主播所需的信息
	 */
	private void loadApplyStatus(){
		// The dialog was made non-cancelable in onCreate, so the user cannot dismiss it while the
		// request is running.
		loadingDialog.show();
		
		RequestParams params = new RequestParams();
		params.put("uid", LiveRoomState.userId);
		
		// The session id from LiveRoomState.streamName is sent as the PHPSESSID query parameter,
		// and the user id as the uid form field.
		HttpUtils.postJson(ApiUrls.applyAnchorInfoUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new ApplyAnchorDataHandler(this));
	}
	

	
	/**
	 * 绑定界面对象
	 */
	private void bindViews(){
		ImageView backButton = (ImageView)findViewById(R.id.apply_back);
		backButton.setOnClickListener(this);
		
		TextView nickText = (TextView)findViewById(R.id.apply_nick);
		nickText.setText(LiveRoomState.currentUser.getUserName());
		
		realNameInput = (EditText)findViewById(R.id.apply_realname);
		sexInput = (RadioGroup)findViewById(R.id.apply_sex);
		// Male is checked by default, so the sex switch in submitApply normally finds a checked
		// button.
		sexInput.check(R.id.apply_male);
		
		cityView = findViewById(R.id.apply_city_view);
		cityView.setOnClickListener(this);
		cityText = (TextView)findViewById(R.id.apply_city_text);
		cityArrow = (ImageView)findViewById(R.id.apply_city_arrow);
		
		familyView = findViewById(R.id.apply_family_view);
		familyView.setOnClickListener(this);
		familyText = (TextView)findViewById(R.id.apply_family_text);
		familyArrow = (ImageView)findViewById(R.id.apply_family_arrow);
		
		telephoneInput = (EditText)findViewById(R.id.userprofile_value);
		extraInput = (EditText)findViewById(R.id.apply_wechatOrqq);
		idCardInput = (EditText)findViewById(R.id.apply_idcard);
		
		pic1View = (ImageView)findViewById(R.id.apply_pic1);
		pic2View = (ImageView)findViewById(R.id.apply_pic2);
		pic1View.setOnClickListener(this);
		pic2View.setOnClickListener(this);
		
		cardNumberInput = (EditText)findViewById(R.id.apply_card);
		accountNameInput = (EditText)findViewById(R.id.apply_account);
		bankNameInput = (EditText)findViewById(R.id.apply_openbank);
		agreeBox = (CheckBox)findViewById(R.id.agreement_check);
		
		Button submitButton = (Button)findViewById(R.id.agreement_button);
		submitButton.setOnClickListener(this);
		// Check changes go to AlphaCheckListener together with the submit button; submitApply also
		// checks agreeBox itself and does nothing while it is unchecked.
		agreeBox.setOnCheckedChangeListener(new AlphaCheckListener(this, submitButton));
		
		TextView agreePrompt = (TextView)findViewById(R.id.agree_prompt);
		agreePrompt.setOnClickListener(this);
		// Both agreement prompts use this activity as their click handler; onClick tells them
		// apart by view id to choose the agreement type.
		agreePrompt = (TextView)findViewById(R.id.agree_prompt3);
		agreePrompt.setOnClickListener(this);
		
		slideView = findViewById(R.id.slide_view);
		
		Button exitButton = (Button)findViewById(R.id.user_exit_button);
		exitButton.setOnClickListener(this);
	}
	
	/**
	 * 绑定输入框的焦点获取/失去事件
	 */
	private void bindFocusListeners(){
		realNameInput.setOnFocusChangeListener(focusListener);
		telephoneInput.setOnFocusChangeListener(focusListener);
		idCardInput.setOnFocusChangeListener(focusListener);
		cardNumberInput.setOnFocusChangeListener(focusListener);
		accountNameInput.setOnFocusChangeListener(focusListener);
		bankNameInput.setOnFocusChangeListener(focusListener);
	}
	
	/**
	 * 提交申请 
	 */
	private void submitApply(){
		if(!agreeBox.isChecked())
			return;

		// Fields are checked in this order: real name, ID card, mobile, city, account name, bank,
		// card number. The first failure shows its message and returns, so no request is sent with
		// partial data.
		RequestParams params = new RequestParams();

		//要求填写真实姓名
		String realName = realNameInput.getText().toString();
		if(TextUtils.isEmpty(realName)){
			messageDialog.createMessageDialog("请填写真实姓名");
			return;
		}
		params.put("realName", realName);
		
		//判断身份证格式
		String idCard = idCardInput.getText().toString();
		// The ID number format is decided by IdCardValidator.
		if(TextUtils.isEmpty(realName) || !(new IdCardValidator()).isValidIdCard(idCard)){
			messageDialog.createMessageDialog("请填写正确的身份证号码");
			return;
		}
		params.put("idCard", idCard);
		
		//取出有效手机号码
		String telephone = telephoneInput.getText().toString();
		if(TextUtils.isEmpty(telephone) || !LiveHelper.isValidMobile(telephone)){
			messageDialog.createMessageDialog("请填写正确的手机号码");
			return;
		}
		params.put("telephone", telephone);

		// A city is required, but the family is not checked: onCreate sets selectedFamily to a
		// placeholder with value 0, so it is never null here.
		if(selectedCity == null){
			messageDialog.createMessageDialog("请选择正确的城市");
			return;
		}
		
		params.put("city", selectedCity.value);
		params.put("familyId", selectedFamily.value);
		
		
		String accountName = accountNameInput.getText().toString();
		if(TextUtils.isEmpty(accountName)){
			messageDialog.createMessageDialog("请填写银行开户人姓名");
			return;
		}
		params.put("accountName", accountName);

		String bank = bankNameInput.getText().toString();
		if(TextUtils.isEmpty(bank)){
			messageDialog.createMessageDialog("请填写开户行");
			return;
		}
		params.put("bank", bank);

		String cardNumber = cardNumberInput.getText().toString();
		if(TextUtils.isEmpty(cardNumber)){
			messageDialog.createMessageDialog("请填写银行卡号");
			return;
		}
		params.put("cardNumber", cardNumber);
		
		
		// The server receives 0 for female and 1 for male; with neither button checked, no sex
		// field is added.
		switch(sexInput.getCheckedRadioButtonId()){
		case R.id.apply_female:
			params.put("sex", 0);
			break;
			
		case R.id.apply_male:
			params.put("sex", 1);
			break;
			
		}
	
		// Photos are optional: only slots that hold a cropped bitmap are saved and attached.
		// RequestParams.put(String, File) throws FileNotFoundException when the file is absent,
		// which happens when saveBitmapToFile deleted it after a write error, so that case shows a
		// retry message.
		try {
			if(pic1 != null){
				File file_photo = saveBitmapToFile(pic1);
				params.put("pic1", file_photo);
				
			}
			
			if(pic2 != null){
				File file_photo = saveBitmapToFile(pic2);
				params.put("pic2", file_photo);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			messageDialog.createMessageDialog("身份照片保存失败，请重试");
			return;
		}
		
		// The loading dialog is shown only after every local check has passed.
		loadingDialog.show();		
		HttpUtils.postJson(ApiUrls.submitApplyUrl, params, new ApplyAnchorResponseHandler(this));
	}
	
	/**
	 * With no popup yet, this builds one. Otherwise it dismisses the existing one, and onClick
	 * then calls showAsDropDown on the same cityPopup.
	 */
	private void toggleCityPopup(){
		if(null == cityPopup){
			showCityPopup();
		} else {
			cityPopup.dismiss();
		}
	}
	
	private void showCityPopup(){
		View contentView = inflater.inflate(R.layout.popup_menu, null);	
		// The width matches cityView, so the drop-down lines up with the field it opens from; the
		// last argument makes the popup focusable.
		cityPopup = new PopupWindow(contentView, cityView.getWidth(), LayoutParams.WRAP_CONTENT, true);
		cityPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_selector_background));

		cityPopup.setOnDismissListener(new ApplyAnchorPopupDismissListener(this));
		
		// popup_menu is a shared layout, so the list is found under its gift_dialog_gridview id.
		ListView cityList = (ListView)contentView.findViewById(R.id.gift_dialog_gridview);
		cityList.setDividerHeight(0);
		// ApplyAnchorList adapts cityItems, so those items must already be loaded when the popup
		// is first built.
		cityList.setAdapter(new ApplyAnchorList(this, cityItems));
		cityList.setOnItemClickListener(new ApplyAnchorFirstItemClickListener(this));
	}
	
	private void toggleFamilyPopup(){
		if(null == familyPopup){
			showFamilyPopup();
		} else {
			familyPopup.dismiss();
		}
	}
	
	
	private void showFamilyPopup(){
		View contentView = inflater.inflate(R.layout.popup_menu, null);	
		familyPopup = new PopupWindow(contentView, familyView.getWidth(), LayoutParams.WRAP_CONTENT, true);
		familyPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_selector_background));

		familyPopup.setOnDismissListener(new ApplyAnchorSecondDismissListener(this));
		
		// The local is named cityList but holds the family list; items come from familyItems, and
		// the second-set dismiss and click listeners handle them.
		ListView cityList = (ListView)contentView.findViewById(R.id.gift_dialog_gridview);
		cityList.setDividerHeight(0);
		cityList.setAdapter(new ApplyAnchorList(this, familyItems));
		cityList.setOnItemClickListener(new ApplyAnchorSecondItemClickListener(this));
	}
	
	/**
	 * 从屏幕底部滑入界面
	 */
	final void playSlideAnimation(){
		// The view starts LiveRoomState.audienceTotal pixels below its place. BaseActivity stores
		// the display height in pixels there, so with a height of 1920 the view slides up from
		// 1920 px to 0 over 600 ms.
		TranslateAnimation slideAnim = new TranslateAnimation(0, 0, 
				LiveRoomState.audienceTotal/*height*/, 0);
		slideAnim.setAnimationListener(new SlideAnimationListener(this));
		slideAnim.setDuration(600);
		slideView.startAnimation(slideAnim);
		
	}
	
	/**
	 * 显示更换身份照 对话框
	 */
	private void showPicDialog(){
		// The bottom sheet's three buttons all route to onClick: sheet_button1 picks from the
		// gallery, sheet_button2 opens the camera, sheet_button3 cancels.
		DialogFactory factory = new DialogFactory(this);
		picDialog = factory.createBottomSheetDialog();
		
		TextView selectView = (TextView)picDialog.getWindow().findViewById(R.id.sheet_button1);
		selectView.setOnClickListener(this);
		
		TextView cameraView = (TextView)picDialog.getWindow().findViewById(R.id.sheet_button2);
		cameraView.setOnClickListener(this);
		
		TextView cancelView = (TextView)picDialog.getWindow().findViewById(R.id.sheet_button3);
		cancelView.setOnClickListener(this);		
	}

	/**
	 * 选择照片功能
	 */
	protected void pickImage(){
	    Intent picIntent = new Intent(Intent.ACTION_PICK);
	    picIntent.setType("image/*");
	    // Request code 0 sends the result to the gallery branch of onActivityResult, which passes
	    // the chosen image on to cropImage.
	    startActivityForResult(picIntent, 0);
	}
	
	/**
	 * 裁减图片功能
	 * @param origin 需要裁减的图片
	 */
	protected void cropImage(Uri origin){
        // Asks a crop activity for a 1:1 area scaled to 400x400 pixels, written as JPEG to
        // small.jpg in external storage.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(origin, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        
        // cropOutputUri is kept in a field because the REQUEST_CODE_CUT branch reads the crop
        // result from this file. Every crop overwrites the same file.
        cropOutputUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CODE_CUT);		
	}
	
	/**
	 * 拍照功能
	 */
	protected void captureImage(){
		// The camera writes to this fixed path rather than returning data, so cameraUri is kept
		// for the request-code-1 branch to pass to cropImage.
		cameraUri = Uri.parse("file:///sdcard/ExampleLive/temp.jpg");
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
	    startActivityForResult(intent, 1);		
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent){
		// The gallery branch (0) relies on the returned data Uri and ignores resultCode. The
		// camera branch (1) needs RESULT_OK because the image exists only at cameraUri. The crop
		// branch decodes the file at cropOutputUri.
		switch(requestCode){

			case 0:
				if(intent != null && intent.getData() != null){
					cropImage(intent.getData());
				}
				break;
	
			case 1:
			    if (resultCode == RESULT_OK) {
			    	cropImage(cameraUri);
			    }
			    break;
			    
			case REQUEST_CODE_CUT:
				if(resultCode == RESULT_OK){
					Bitmap photo = null;
					InputStream cropInput = null;
					try {
						// If the crop file cannot be opened or decoded, photo stays null and the
						// branch ends without touching either slot.
						cropInput = getContentResolver().openInputStream(cropOutputUri);
						photo = BitmapFactory.decodeStream(cropInput);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						FileUtils.closeQuietly(cropInput);
					}
					
					if(photo == null){
						break;
					}
					
					// picIndex was set when the user tapped a photo view. Any value other than 1
					// or 2, such as the initial 0, drops the photo.
					switch(picIndex){
						case 1:
							pic1 = photo;
							pic1View.setImageBitmap(pic1);
							break;
							
						case 2:
							pic2 = photo;
							pic2View.setImageBitmap(pic2);
							break;				
					}
				}				
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
	}	
	
	@Override
	public void onClick(View view){
		switch(view.getId()){
			case R.id.apply_pic1:
				// The slot is recorded before the dialog opens because the photo comes back later,
				// through onActivityResult, with no other sign of which view was tapped.
				picIndex = 1;
				showPicDialog();
				break;
				
			case R.id.apply_pic2:
				picIndex = 2;
				showPicDialog();
				break;
				
			case R.id.sheet_button2:
				captureImage();
				picDialog.dismiss();
				break;
				
			case R.id.sheet_button1:
				pickImage();
				picDialog.dismiss();
				break;
				
			case R.id.sheet_button3:
				picDialog.dismiss();
				break;

			case R.id.apply_city_view:
				toggleCityPopup();
				// The popup is anchored directly under the tapped row, and the arrow changes to
				// the close icon while it is shown.
				cityPopup.showAsDropDown(view, 0, 0);
				cityArrow.setImageResource(R.drawable.arrow_close);
				break;

			case R.id.apply_family_view:
				toggleFamilyPopup();
				familyPopup.showAsDropDown(view, 0, 0);
				familyArrow.setImageResource(R.drawable.arrow_close);
				break;
				
			case R.id.apply_back:
			case R.id.user_exit_button:
				finish();
				break;
				
			case R.id.agreement_button:
				submitApply();
				break;
				
			case R.id.agree_prompt:
			case R.id.agree_prompt3:
				// The agreement screen gets type 2 for agree_prompt3 and type 1 for agree_prompt.
				Intent agreeIntent = new Intent(this, AnchorSignAgreement.class);
				if(view.getId() == R.id.agree_prompt3){
					agreeIntent.putExtra("type", 2);
				} else
					agreeIntent.putExtra("type", 1);
				startActivity(agreeIntent);
				break;
		}
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_apply_anchor);
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Non-cancelable, so back cannot hide it while a request is in progress.
		loadingDialog = new LoadingDialog(this, R.style.loading_dialog_style);
		loadingDialog.setCancelable(false);
		
		gson = new Gson();
		messageDialog = new DialogFactory(this);
		// This placeholder with value 0 means no family choice, and it lets submitApply read
		// selectedFamily.value without a null check.
		selectedFamily = new ApplyAnchorOption(this, "暂不选择家族", 0);
		
		// saveBitmapToFile writes into this folder (external storage plus the app name), so it is
		// created here if missing.
		photoDir = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name);
		File flag = new File(photoDir);
		if (!flag.exists()) {
			flag.mkdirs();
		}		
		
		// Views must be bound before bindFocusListeners, which reads the EditText fields;
		// loadApplyStatus needs loadingDialog, which is created above.
		bindViews();
		bindFocusListeners();
		loadApplyStatus();		
	}
}
