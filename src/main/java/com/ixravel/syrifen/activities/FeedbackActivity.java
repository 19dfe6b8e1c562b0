/*
 * Collects a feedback report (one of five categories, free text, attached pictures and optional
 * phone, email and QQ contacts) and posts it as request parameters to the feedback endpoint.
 * Pictures come from the gallery (request 0) or the camera (request 1). Both are reached through a
 * bottom-sheet dialog opened from the image grid, and each result is appended to the shared images
 * list that backs ImageGridAdapter. On submit, a user without an id is sent to PhoneLogin (request
 * 3). Otherwise a log-upload thread is started, and submitFeedback validates the text, writes the
 * first three pictures to JPEG files under imageDir and sends the request, with the reply going to
 * FeedbackResponseHandler. A second bottom dialog offers phone and QQ contacts, and the numbers
 * for these are parsed out of that dialog's own labels.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.ImageGridAdapter;
import com.ixravel.syrifen.adapter.SingleChoiceAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.FileUtils;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.DrawableCenterTextView;
import com.syrifen.view.ScrollGridView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    int maxContentLength = 200;
    private ImageButton backButton;
    private ImageGridAdapter imageAdapter;
    private SingleChoiceAdapter typeAdapter;
    private ScrollGridView imageGrid;
    private ScrollGridView typeGrid;
    private EditText contentEdit;
    private EditText mobileEdit;
    private EditText emailEdit;
    private EditText qqEdit;
    private Button submitButton;
    /**
     * Pictures in the order they were added. The same list instance is given to ImageGridAdapter,
     * so adding to it and then calling notifyDataSetChanged is what refreshes the grid. Index i is
     * uploaded as field pic(i+1).
     */
    private List<Bitmap> images = new ArrayList<Bitmap>();
    private Dialog photoDialog;
    private TextView pickText, captureText, cancelPhotoText;
    private TextView phoneText, qqChatText, qqVersionText, cancelContactText;
    private Dialog contactDialog;
    private DrawableCenterTextView contactButton;
    TextView hintText;
    /**
     * Sent as the "log" parameter only when it is non-empty.
     */
    String logPath;
    /**
     * Holds the most recently decoded picture and is overwritten by every gallery pick, camera
     * capture or saveMyBitmap call.
     */
    private Bitmap currentBitmap;
    DialogFactory dialogHelper;

    /**
     * decodeToFile appends the file name straight onto this string, so any path separator must
     * come from the sdcard_images_directory resource.
     */
    private String imageDir;

    /**
     * Starts the system camera with request code 1. Because no output URI is given, the result
     * carries only a small preview Bitmap in the "data" extra, which onActivityResult reads.
     */
    protected void takePhoto() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens an image picker with request code 0. The chosen content URI is decoded in
     * onActivityResult.
     */
    protected void initPushNotification() {
        Intent intent = new Intent(
                Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 0);
    }

    /*
     * 根据Uri加载Bitmap
     */
    private Bitmap loadBitmap(Uri photoUri) {
        // Decodes the full-resolution image with no sampling. It returns null when the URI cannot
        // be opened, and the stream is closed in every case.
        ContentResolver contentResolver = getContentResolver();
        InputStream in = null;
        try {
            in = contentResolver.openInputStream(photoUri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle in the window. The comparisons are strict, so edges count as outside. Example: a
     * field at (0,100) sized 300x50 spans x 0–300 and y 100–150, so a touch at (150,160) is
     * outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean isOutside = false;
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], right = left + v.getWidth(), bottom = top + v.getHeight();
            isOutside = !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return isOutside;
    }

@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN gets the keyboard check and the normal dispatch. Every other action
        // goes to the window's view tree, and the result returned is onTouchEvent's rather than
        // whether a view consumed the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
		/**
		 * 键盘开启的时候，点击当前EditText以外的区域，关闭键盘
		 */
            if (isTouchOutsideEditText(v, ev)) {
                // contentEdit's window token is used because all the fields share one window, so
                // the keyboard closes whichever field had focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        Window win = getWindow();
        win.superDispatchTouchEvent(ev);
        return onTouchEvent(ev);
    }

    /**
     * Uses request code 3. A RESULT_OK from login is passed on as this activity's own result in
     * onActivityResult.
     */
    public void jumpToLogin() {
        Intent loginIntent = new Intent(FeedbackActivity.this, PhoneLogin.class);
        startActivityForResult(loginIntent, 3);
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.button_back);
        typeGrid = (ScrollGridView) findViewById(R.id.grid_type);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        hintText = (TextView) findViewById(R.id.text_hint);
        imageGrid = (ScrollGridView) findViewById(R.id.grid_image);
        mobileEdit = (EditText) findViewById(R.id.edit_mobile);
        emailEdit = (EditText) findViewById(R.id.edit_email);
        qqEdit = (EditText) findViewById(R.id.edit_qq);
        submitButton = (Button) findViewById(R.id.button_submit);
        contactButton = (DrawableCenterTextView) findViewById(R.id.button_contact);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        imageGrid.setOnItemClickListener(this);
        submitButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
    }

    private void initImageGrid() {
        // Replaces the DialogFactory already built in onCreate with a new one.
        dialogHelper = new DialogFactory(this);
        imageAdapter = new ImageGridAdapter(this, images);
        imageGrid.setAdapter(imageAdapter);
    }

    private void initTypeGrid() {
        // The selected position, 0 to 4 in this order (fault complaint, improvement suggestion,
        // content request, newcomer question, other), is sent as the "type" parameter.
        List<String> data = new ArrayList<String>();
        data.add("故障投诉");
        data.add("改善建议");
        data.add("内容需求");
        data.add("新手咨询");
        data.add("其他");
        typeAdapter = new SingleChoiceAdapter(this, data);
        typeGrid.setAdapter(typeAdapter);
    }

    Handler handler = new FeedbackHandler(this);

    /**
     * When the text is empty or contains a sensitive word, a toast is shown and nothing is sent.
     * Otherwise the method shows a progress dialog, builds the parameters and posts them.
     */
    private void submitFeedback() {
        //分类
        int type = typeAdapter.getSelectedPosition();
        //内容
        String content = contentEdit.getText().toString();
        if (content == null || content.equals("")) {
            ToastHelper toast = new ToastHelper(FeedbackActivity.this,
                    getResources().getString(R.string.during_content));
            toast.show();
        } else if (LiveHelper.containsSensitiveWord(this, content)) {
            ToastHelper toast = new ToastHelper(this, "您输入的内容包含敏感词，请修改");
            toast.show();
        } else {
            //手机
            String phoneString = mobileEdit.getText().toString().trim();
            //邮箱
            String emailString = emailEdit.getText().toString().trim();
            //QQ
            String qqString = qqEdit.getText().toString().trim();

            //提交反馈
            dialogHelper.showProgressDialog(true);
            // The session query parameter takes its value from LiveRoomState.streamName.
            String url = ApiUrls.feedbackUrl + "?" + "PHPSESSID=" + LiveRoomState.streamName;
            RequestParams params = new RequestParams();
            // Only indexes 0, 1 and 2 are uploaded, as pic1, pic2 and pic3, and any later picture
            // is skipped. Each one is first written to a new JPEG by decodeToFile. A
            // FileNotFoundException just leaves that field out, and the rest of the request is
            // still sent.
            for (int i = 0; i < images.size(); i++) {
                if (i == 0) {
                    try {
                        params.put("pic1", decodeToFile(images.get(i)));
                    } catch (FileNotFoundException e) {
                    }
                }
                if (i == 1) {
                    try {
                        params.put("pic2", decodeToFile(images.get(i)));
                    } catch (FileNotFoundException e) {
                    }
                }
                if (i == 2) {
                    try {
                        params.put("pic3", decodeToFile(images.get(i)));
                    } catch (FileNotFoundException e) {
                    }
                }
            }
            //是否关于主播
            if (getIntent().getStringExtra("anchorId") != null) {
                // When the activity was started with an anchorId extra, a header is put in front
                // of the content with the anchor id and, if given, the anchor name, each on its
                // own line. For anchorId "a1" and no name, the text becomes "[主播id:a1]\n" followed
                // by what the user typed.
                String append = "[主播id:" + getIntent().getStringExtra("anchorId") + "]\n";
                if (getIntent().getStringExtra("anchorName") != null) {
                    append += "[主播名:" + getIntent().getStringExtra("anchorName") + "]\n";
                }
                content = append + content;
            }
            // The sensitive-word check ran before the anchor header was added, so the header
            // itself is never checked.
            params.put("content", content);
            params.put("devInfo", Build.DEVICE);
            params.put("type", type);

            // The contact fields are trimmed and sent even when they are empty.
            params.put("QQ", qqString);
            params.put("mobile", phoneString);
            params.put("email", emailString);

            if (!TextUtils.isEmpty(logPath)) {
                params.put("log", logPath);
            }
            HttpUtils.postJson(url, params, new FeedbackResponseHandler(this));
        }
    }

    /**
     * Runs FeedbackInfoRunnable on a new thread. onClick calls submitFeedback right afterwards
     * without waiting, so the two run at the same time.
     */
    private void uploadLogs() {
        Thread feedbackThread = new Thread(new FeedbackInfoRunnable(this));
        feedbackThread.start();
    }

    public File decodeToFile(Bitmap bitmap) {
        // The file is named with the current time in milliseconds and written under imageDir.
        File file = new File(imageDir + System.currentTimeMillis() + ".jpg");
        BufferedOutputStream fos = null;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest JPEG setting. If an IOException occurs, the partly
            // written file is deleted and the File is still returned.
            bitmap.compress(CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            FileUtils.closeQuietly(fos);
        }
        return file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        dialogHelper = new DialogFactory(this);
        // mkdirs also creates any missing parent folders of the image directory.
        imageDir = Environment.getExternalStorageDirectory() + "/" + getString(R.string.sdcard_images_directory);
        File m = new File(imageDir);
        if (!m.exists()) {
            m.mkdirs();
        }
        // Views must be bound before the listeners and adapters that use them are set up.
        bindViews();
        setListeners();
        initImageGrid();
        initTypeGrid();
    }

    @Override
    public void onClick(View v) {
        // Serves the activity's own buttons as well as the views inside the photo dialog and the
        // contact dialog.
        switch (v.getId()) {

            case R.id.button_back:
                finish();
                break;
            case R.id.dialog_pick_photo_button:
                photoDialog.dismiss();
                initPushNotification();
                break;
            case R.id.dialog_take_photo_button:
                photoDialog.dismiss();
                takePhoto();
                break;
            case R.id.dialog_cancel_button:
                photoDialog.dismiss();
                break;
            // A user without an id goes to login first. Only a user with an id uploads logs and
            // submits.
            case R.id.button_submit:
                if (LiveRoomState.hasUserId()) {
                    //先上传日志
                    uploadLogs();
                    //再提交反馈
                    submitFeedback();
                } else {
                    jumpToLogin();
                }

                break;
            case R.id.button_contact:
                // Each tap builds a fresh contact dialog and binds this listener to its four
                // labels again.
                contactDialog = dialogHelper.createBottomPanelDialog();
                phoneText = (TextView) contactDialog.findViewById(R.id.dialog_phone);
                phoneText.setOnClickListener(this);
                qqChatText = (TextView) contactDialog.findViewById(R.id.dialog_qq_chat);
                qqChatText.setOnClickListener(this);
                qqVersionText = (TextView) contactDialog.findViewById(R.id.dialog_qq_version);
                qqVersionText.setOnClickListener(this);
                cancelContactText = (TextView) contactDialog.findViewById(R.id.dialog_contact_cancel);
                cancelContactText.setOnClickListener(this);
                break;
            case R.id.dialog_phone:
                // The number is whatever follows the first full-width colon "：" in the label. If
                // the label has no such colon, split returns one element and index 1 throws.
                // ACTION_CALL dials the number directly instead of opening the dialer.
                String phoneNumber = phoneText.getText().toString();
                phoneNumber = phoneNumber.split("：")[1];
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
                break;
            case R.id.dialog_qq_chat:
                // Builds a QQ chat URI from the number after the full-width colon. If no installed
                // app can handle the URI, a toast is shown instead, and the dialog is dismissed
                // either way.
                String qqChatUrl = "mqqwpa://im/chat?chat_type=wpa&uin="
                        + qqChatText.getText().toString().split("：")[1];
                Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqChatUrl));
                if (LiveHelper.isIntentResolvable(this, qqIntent)) {
                    startActivity(qqIntent);
                } else {
                    ToastHelper toast = new ToastHelper(FeedbackActivity.this, getString(R.string.get_jie_cao_hint));
                    toast.show();
                }
                contactDialog.dismiss();
                break;
            case R.id.dialog_qq_version:
                // The same as the chat option, but uses the service label's number and adds
                // version=1 to the URI.
                String qqServiceUrl = "mqqwpa://im/chat?chat_type=wpa&uin="
                        + qqVersionText.getText().toString().split("：")[1] + "&version=1";
                Intent qqServiceIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqServiceUrl));
                if (LiveHelper.isIntentResolvable(this, qqServiceIntent)) {
                    startActivity(qqServiceIntent);
                } else {
                    ToastHelper toast2 = new ToastHelper(FeedbackActivity.this, getString(R.string.get_jie_cao_hint));
                    toast2.show();
                }
                contactDialog.dismiss();
                break;
            case R.id.dialog_contact_cancel:
                contactDialog.dismiss();
            default:
                break;
        }
    }

    /**
     * set image
     *
     * @param uri : image's uri
     */
    public void saveMyBitmap(Uri uri) {

        // Adds the image at full size with no sampling or scaling, unlike the gallery and camera
        // paths in onActivityResult. If decoding gives null, a null entry is added to the list.
        currentBitmap = loadBitmap(uri);
        images.add(currentBitmap);
        imageAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match the starters: 0 for the gallery picker, 1 for the camera and 3
        // for login.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    Uri photoFromAlbum = data.getData();
                    if (photoFromAlbum != null) {
                        ContentResolver contentResolver = getContentResolver();
                        InputStream albumStream = null;
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Decodes at half width and half height, so a 4000x3000 photo arrives
                            // as 2000x1500. LiveHelper.scaleBitmap then adjusts it before it is
                            // added.
                            options.inSampleSize = 2;
                            albumStream = contentResolver.openInputStream(data.getData());
                            currentBitmap = BitmapFactory.decodeStream(albumStream, null, options);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            break;
                        } finally {
                            FileUtils.closeQuietly(albumStream);
                        }
                        // If opening the stream failed, nothing is scaled or added here.
                        Bitmap cameraBitmap = LiveHelper.scaleBitmap(currentBitmap);
                        images.add(cameraBitmap);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                // The camera path reads the small preview Bitmap from the "data" extra. This only
                // runs on RESULT_OK, because a cancelled capture returns no data.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    currentBitmap = (Bitmap) extras.get("data");
                    Bitmap cameraBitmap = LiveHelper.scaleBitmap(currentBitmap);
                    images.add(cameraBitmap);
                    imageAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                // A successful login is passed on to this activity's caller, and this screen stays
                // open.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the cell at position images.size(), just past the last picture, opens the photo
        // dialog. Tapping an existing picture does nothing.
        if (position == images.size()) {
            photoDialog = dialogHelper.createBottomSheetDialog();
            pickText = (TextView) photoDialog.getWindow().findViewById(R.id.dialog_pick_photo_button);
            pickText.setOnClickListener(this);
            captureText = (TextView) photoDialog.getWindow().findViewById(R.id.dialog_take_photo_button);
            captureText.setOnClickListener(this);
            cancelPhotoText = (TextView) photoDialog.getWindow().findViewById(R.id.dialog_cancel_button);
            cancelPhotoText.setOnClickListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page-end and pause calls here pair with the page-start and resume calls in onResume,
        // so analytics time only the visible period.
        MobclickAgent.onPageEnd("FeedbackActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FeedbackActivity");
        MobclickAgent.onResume(this);
    }
}
