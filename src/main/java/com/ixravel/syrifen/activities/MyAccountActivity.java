/*
 * Runs the account screen: it shows the signed-in user's profile and level progress, and lets the
 * user change nickname, username, avatar, signature, password and bound phone, or log out.
 * onCreate binds the views, makes this activity the click listener and requests the user record.
 * refreshUserInfo fills the rows from currentUser, and updateLevelViews draws the three level bars
 * from userLevelInfo when messageHandler receives code 0. An avatar change is a chain of activity
 * results: album pick or camera capture, then a square crop, then saveMyBitmap decodes the crop,
 * writes it to a JPEG file and uploads it, and onUploadUserAvatarSuccess turns the reply into
 * message code 4 for handleMessage. Each of the six requests here appends a PHPSESSID query
 * parameter taken from LiveRoomState.streamName, and sub-screens for signature, password and phone
 * report back through onActivityResult.
 */
package com.ixravel.syrifen.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.UserLevelInfo;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.ErrorMessages;
import com.ixravel.syrifen.tools.FileUtils;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.ixravel.syrifen.tools.image.GlideImageLoader;
import com.syrifen.view.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity implements
        DialogInterface.OnDismissListener, Handler.Callback, View.OnClickListener {

    public static final int CONSTANT_SET_PASSWORD = 1;
    public static final int CONSTANT_UPDATE_USERNAME = 1;
    /**
     * Message code 0, which handleMessage answers by redrawing the level rows from userLevelInfo,
     * so userLevelInfo must be set before such a message arrives.
     */
    private final int initialState = 0;
    /**
     * Value 4 has two roles: the what code of the avatar upload reply built in
     * onUploadUserAvatarSuccess, and the request code for ChangePWActivity, whose RESULT_OK makes
     * onActivityResult clear the saved login. Messages go to handleMessage and results to
     * onActivityResult, so the two uses never meet.
     */
    private final int UPLOAD_USER_AVATAR_BACK = 4;
    /**
     * Request codes for the avatar chain: album pick (1) and camera (2) both lead to cropImage,
     * and the crop result (3) leads to saveMyBitmap.
     */
    public final int REQUEST_CODE_ALBUM = 1;
    public final int REQUEST_CODE_CAMERA = 2;
    public final int REQUEST_CODE_CUT = 3;
    /**
     * Request codes for SignatureActivity (6) and BindMobilePhoneActivity (7); their results
     * update the signature row and the phone rows.
     */
    public final int SIGN_UPDATE = 6;
    public final int BIND_PHONE_CHANGE = 7;
    /**
     * Created in onCreate with this activity as its callback, so handleMessage runs on the main
     * thread. It stays null until then, and both edit dialogs use it to delay the keyboard task.
     */
    Handler messageHandler = null;

    /**
     * Shows the server's info text when the avatar upload reply carries a nonzero code.
     */
    ErrorMessages toastHelper;
    DialogFactory dialogManager;
    LoadingDialog loadingDialog;
    /**
     * Preferences file named by the is_first_login string. It holds the login phone that the phone
     * row reads and the login keys that the logout path removes.
     */
    private SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * The user record shown on this screen. refreshUserInfo and most click paths read it without a
     * null check, so it must be set before they run.
     */
    UserModel currentUser;
    UserLevelInfo userLevelInfo;
    private LiveHelper appUtils;
    /**
     * The decoded crop result. saveMyBitmap sets it, uploadAvatar writes it to disk and sends it,
     * a code-0 upload reply shows it in both image views, and onDestroy recycles it.
     */
    Bitmap avatarBitmap = null;
    /**
     * Where the crop activity writes its output; saveMyBitmap reads the bitmap back from this URI.
     */
    Uri cropOutputUri;
    /**
     * Fixed capture target, handed to the camera and then to the crop step as its input.
     */
    Uri cameraUri;
    private FrameLayout headerLayout;
    ImageView backgroundImage;
    ImageView avatarImage;
    private ImageButton backButton;
    LinearLayout usernameRow;
    TextView usernameText;
    private LinearLayout nicknameRow;
    TextView nicknameText;
    private ImageButton avatarEditButton;
    private LinearLayout signatureRow;
    private TextView signatureText;
    private RelativeLayout passwordRow;
    private TextView passwordStatusText;
    private RelativeLayout bindPhoneRow;
    private TextView phoneText;
    private TextView phoneStatusText;
    private Button submitButton;
    private ImageView richerLevelImage;
    private TextView richerLevelText;
    private ProgressBar richerLevelProgress;
    private ImageView richerNextImage;
    private ImageView anchorLevelImage;
    private TextView anchorLevelText;
    private ProgressBar anchorLevelProgress;
    private ImageView anchorNextImage;
    private ImageView fansLevelImage;
    private TextView fansLevelText;
    private ProgressBar fansLevelProgress;
    private ImageView fansNextImage;
    private String telephone = null;
    String nickName = null;
    private String signature = null;
    Dialog nicknameDialog;
    Dialog usernameDialog;
    EditText nicknameInput;
    ImageView nicknameClearButton;
    private Button nicknameConfirmButton;
    private Button nicknameCancelButton;
    EditText usernameInput;
    ImageView usernameClearButton;
    private Button usernameConfirmButton;
    private Button usernameCancelButton;
    private Dialog photoOptionsDialog;
    private TextView pickAlbumText;
    private TextView takePhotoText;
    private TextView cancelPhotoText;
    private Dialog bindPhoneDialog;
    private TextView bindPhoneTitleText;
    private Button bindPhoneConfirmButton;
    private Button bindPhoneSecondButton;
    private View bindPhoneDivider;
    /**
     * Copied from currentUser. A value of 1 sends the password row to ResetPasswordActivity and
     * blocks changing a bound phone; any other value sends the row to ChangePWActivity. A
     * successful reset (request 8) sets it to 0.
     */
    int canSetPassword;
    /**
     * Set by prepareAvatarFile only while external storage is mounted. decodeToFile writes the
     * JPEG to avatarFilePath, which stays null until the first successful call.
     */
    private String avatarDirectory = null;
    private StringBuilder avatarFilePath;

    /**
     * Shows a non-cancelable one-button dialog with the given text, and the confirm listener
     * receives both the activity and the dialog. The isFinishing check keeps the dialog from being
     * shown for an activity that is going away, where adding the window can throw.
     */
    void showMessageDialog(String message) {
        final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_info_dialog, null);
        TextView infoLabel = (TextView) dialogView.findViewById(R.id.info_label);
        infoLabel.setText(message);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        Button confirmButton = (Button) dialogView
                .findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new DialogExitClickListener(this,
                dialog));
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Looks up every view of activity_my_account. It must run after setContentView and before
     * setClickListeners or refreshUserInfo, which use these fields.
     */
    private void initViews() {
        headerLayout = ((FrameLayout) findViewById(R.id.layout_top));
        // The header height is three quarters of LiveRoomState.liveDuration in integer division:
        // 1080 gives 810 and 1001 gives 750. The width fills the parent.
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LiveRoomState.liveDuration * 3 / 4));
        backgroundImage = (ImageView) findViewById(R.id.imageview_background_image);
        avatarImage = ((ImageView) findViewById(R.id.imageview_user_icon));
        backButton = (ImageButton) findViewById(R.id.imgbtn_center_back);
        usernameRow = (LinearLayout) findViewById(R.id.layout_account_name);
        usernameText = (TextView) findViewById(R.id.textview_account);
        nicknameRow = (LinearLayout) findViewById(R.id.layout_nickname);
        nicknameText = (TextView) findViewById(R.id.textview_nickname);
        avatarEditButton = (ImageButton) findViewById(R.id.imagebutton_edit_portrait);
        signatureRow = (LinearLayout) findViewById(R.id.layout_personal_sign);
        signatureText = (TextView) findViewById(R.id.textview_personal_sign);
        passwordRow = (RelativeLayout) findViewById(R.id.layout_modify_password);
        passwordStatusText = (TextView) findViewById(R.id.textview_check_networt);
        bindPhoneRow = (RelativeLayout) findViewById(R.id.layout_checkmobile);
        phoneText = (TextView) findViewById(R.id.textview_no_mobile);
        phoneStatusText = (TextView) findViewById(R.id.textview_mobile_bound);
        submitButton = (Button) findViewById(R.id.button_logout_account);
        richerLevelImage = ((ImageView) findViewById(R.id.imageview_rich_level));
        richerLevelText = (TextView) findViewById(R.id.textview_consume);
        richerLevelProgress = ((ProgressBar) findViewById(R.id.progressbar_consume));
        richerNextImage = ((ImageView) findViewById(R.id.imageview_next_rich_level));
        anchorLevelImage = ((ImageView) findViewById(R.id.imageview_anchor_level));
        anchorLevelText = (TextView) findViewById(R.id.textview_anchor_progressnum);
        anchorLevelProgress = ((ProgressBar) findViewById(R.id.progressbar_anchor));
        anchorNextImage = ((ImageView) findViewById(R.id.imageview_next_anchor_level));
        fansLevelImage = ((ImageView) findViewById(R.id.imageview_vip_level));
        fansLevelText = (TextView) findViewById(R.id.textview_fans_progressnum);
        fansLevelProgress = ((ProgressBar) findViewById(R.id.progressbar_fans));
        fansNextImage = ((ImageView) findViewById(R.id.imageview_next_vip_level));
    }

    /**
     * Routes the eight row and button clicks to onClick, which tells them apart by view id. Dialog
     * buttons register themselves later, when each dialog is built.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        avatarEditButton.setOnClickListener(this);
        signatureRow.setOnClickListener(this);
        passwordRow.setOnClickListener(this);
        bindPhoneRow.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        usernameRow.setOnClickListener(this);
    }

    // 加载用户信息
    @SuppressLint("ResourceAsColor")
    final void refreshUserInfo() {
        // Fills the profile rows from currentUser. The avatar loads asynchronously from the URL
        // built by LiveHelper.getFullUrl, with the result going to AccountAvatarLoadCallback,
        // while the text rows are set at once. nickName and signature are cached in fields as a
        // side effect.
        GlideImageLoader glideImageLoader = GlideImageLoader.getInstance();
        glideImageLoader.loadBitmap(this, LiveHelper.getFullUrl(currentUser.getAvatar()),
                new AccountAvatarLoadCallback(this));
        nickName = currentUser.getNickName();
        nicknameText.setText(nickName);
        signature = currentUser.getSignature();
        // A null or empty signature shows the placeholder string instead; both branches use white
        // text.
        if (signature == null || signature.equals("")) {
            signatureText.setTextColor(getResources().getColor(R.color.white));
            signatureText.setText(getString(R.string.personalitysignature));
        } else {
            signatureText.setTextColor(getResources().getColor(R.color.white));
            signatureText.setText(signature);
        }
        // getCanSetUserName is parsed as an int, so a null or non-numeric value throws
        // NumberFormatException here. Only 1 keeps the row tappable; any other value stops the row
        // taking clicks and removes the text view's compound icons.
        if (Integer.parseInt(currentUser.getCanSetUserName()) == 1) {
            usernameText.setText(currentUser.getUserName());
        } else {
            usernameRow.setClickable(false);
            usernameRow.setFocusable(false);
            usernameText.setCompoundDrawables(null, null, null, null);
            usernameText.setText(currentUser.getUserName());
        }
        canSetPassword = currentUser.getCanSetPassword();
        // Only 1 changes the password status text; other values keep whatever the layout shows.
        if (canSetPassword == 1) {
            passwordStatusText.setText(getString(R.string.ensure_nick_login));
        }
        telephone = currentUser.getTelephone();
        // A non-empty phone shows the number with the bound status text. Otherwise the number view
        // is hidden and the status reads not bound. onActivityResult applies the same rule for
        // BIND_PHONE_CHANGE.
        if (telephone != null && !telephone.equals("")) {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(telephone);
            phoneStatusText.setText(getString(R.string.can_nick_find_code));
        } else {
            phoneText.setVisibility(View.GONE);
            phoneStatusText.setText("尚未绑定");
        }
    }

    // 显示照片选择对话框
    private void showPhotoOptionsDialog() {
        // Builds the avatar bottom sheet from DialogFactory and wires its three options to
        // onClick. There the album and camera options start their activity, and every option
        // dismisses the sheet. The views are found through the dialog's window, so
        // createBottomSheetDialog must already have set its content.
        photoOptionsDialog = dialogManager.createBottomSheetDialog();
        pickAlbumText = (TextView) photoOptionsDialog.getWindow().findViewById(
                R.id.textview_select_from_album);
        pickAlbumText.setOnClickListener(this);
        takePhotoText = (TextView) photoOptionsDialog.getWindow().findViewById(
                R.id.textview_make_photo);
        takePhotoText.setOnClickListener(this);
        cancelPhotoText = (TextView) photoOptionsDialog.getWindow().findViewById(
                R.id.textview_cancel_sheet_dialog);
        cancelPhotoText.setOnClickListener(this);
    }

    /**
     * Chooses a new upload target: the external storage root, a slash, the globa_icon_dir string,
     * then head_ plus the current time in milliseconds and .jpg, for example
     * head_1700000000000.jpg. head_ is appended straight after the resource string, so the file
     * lands inside that directory only when the string ends with a slash.
     */
    private void prepareAvatarFile() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) { // 判断是否有外置存储卡
            ToastHelper myToast = new ToastHelper(this, getString(R.string.send_load_pic_no_mounted));
            myToast.show();
        } else {
            avatarDirectory = Environment.getExternalStorageDirectory() + "/"
                    + getString(R.string.globa_icon_dir); // 获取外置存储卡的目录
            File imageDir = new File(avatarDirectory);
            // The boolean result of mkdirs is ignored. If the directory cannot be made, the
            // failure shows up when decodeToFile opens the file.
            imageDir.mkdirs(); // 建立目录文件夹
            avatarFilePath = new StringBuilder();
            avatarFilePath.append(avatarDirectory).append("head_")
                    .append(System.currentTimeMillis()).append(".jpg");
        }
    }

    // 上传用户的头像
    private void uploadAvatar() {
        // Checks the network, writes avatarBitmap to disk through decodeToFile and posts the file
        // as multipart field Filedata. Any exception while the params are built ends in the
        // failure toast with nothing sent, including the one thrown when avatarFilePath is still
        // null because storage was not mounted. AvatarUploadResponseHandler receives the reply,
        // and onUploadUserAvatarSuccess is the entry that turns a reply into a code-4 message.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastHelper toastHelper = new ToastHelper(this,
                    getString(R.string.toast_network_not_connected));
            toastHelper.show();
            return;
        }
        RequestParams params = new RequestParams();
        try {
            params.put("Filedata", decodeToFile(avatarBitmap));
        } catch (Exception e) {
            e.printStackTrace();
            new ToastHelper(this, "获取图片文件失败").show();
            return;
        }
        HttpUtils.postJson(ApiUrls.uploadAvatarUrl + "?PHPSESSID="
                + LiveRoomState.streamName, params,
                new AvatarUploadResponseHandler(this));
    }

    // 发送退出登录账号请求
    private void sendSettingsRequest() {
        // Sends the request as a GET with empty params and shows the progress dialog first;
        // LogoutResponseHandler takes the reply. With no network it shows only a toast and sends
        // nothing.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastHelper toastHelper = new ToastHelper(this, getResources()
                    .getString(R.string.toast_network_not_connected));
            toastHelper.show();
            return;
        } else {
            dialogManager.showProgressDialog(false); // 执行耗时操作时显示进度条
        }
        RequestParams params = new RequestParams();
        HttpUtils.getJson(ApiUrls.settingsUrl + "?PHPSESSID="
                + LiveRoomState.streamName, params,
                new LogoutResponseHandler(this));
    }

    // 显示昵称修改对话框
    private void showNicknameDialog() {
        // Builds a new nickname dialog on each call and overwrites the dialog and input fields, so
        // the cancel, confirm and clear cases in onClick act on the latest one. The input starts
        // with the current nickname and the cursor at its end.
        nicknameDialog = dialogManager.createSimpleDialog();
        nicknameDialog.setOnDismissListener(this);
        nicknameInput = (EditText) nicknameDialog
                .findViewById(R.id.edittext_nickname_input);
        nicknameInput.setText(currentUser.getNickName());
        Selection.setSelection(nicknameInput.getText(), nicknameInput.getText()
                .length());
        nicknameClearButton = (ImageView) nicknameDialog
                .findViewById(R.id.imageview_clean);
        nicknameClearButton.setOnClickListener(this);
        nicknameClearButton.setVisibility(View.VISIBLE);
        nicknameCancelButton = (Button) nicknameDialog.findViewById(R.id.button_cancel);
        nicknameCancelButton.setOnClickListener(this);
        nicknameConfirmButton = (Button) nicknameDialog.findViewById(R.id.button_confirm);
        nicknameConfirmButton.setOnClickListener(this);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        // Each call posts the task to messageHandler, and it runs on that handler's thread 100 ms later.
        messageHandler.postDelayed(new ShowKeyboardTask(this), 100L);
        // The watcher is attached after the initial setText, so filling in the current nickname
        // does not trigger it.
        nicknameInput.addTextChangedListener(new NicknameTextWatcher(this));
    }

    // 显示用户名修改对话框
    private void showUsernameDialog() {
        // Works like showNicknameDialog for the username: a new dialog each time, filled with the
        // current username, with the clear, cancel and confirm buttons routed to onClick.
        usernameDialog = dialogManager.createPlainDialog();
        usernameDialog.setOnDismissListener(this);
        usernameInput = (EditText) usernameDialog
                .findViewById(R.id.edittext_account_name_input);
        usernameInput.setText(currentUser.getUserName());
        Selection.setSelection(usernameInput.getText(), usernameInput.getText()
                .length()); // 设置光标在最后面
        usernameClearButton = (ImageView) usernameDialog.findViewById(R.id.imageview_account_name_clean);
        usernameClearButton.setOnClickListener(this);
        usernameClearButton.setVisibility(View.VISIBLE);
        usernameCancelButton = (Button) usernameDialog.findViewById(R.id.button_account_name_cancel);
        usernameCancelButton.setOnClickListener(this);
        usernameConfirmButton = (Button) usernameDialog.findViewById(R.id.button_account_name_confirm);
        usernameConfirmButton.setOnClickListener(this);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        // Same delayed keyboard handling as for the nickname dialog.
        messageHandler.postDelayed(new ShowSearchKeyboardTask(this), 100L);
        // Added after the prefill, so the initial text does not reach the watcher.
        usernameInput.addTextChangedListener(new UsernameTextWatcher(this));
    }

    // 提交昵称
    private void submitNickname() {
        // Stops at the first failed check, in this order: blank after trimming, fewer than 2 or
        // more than 10 characters, a sensitive word, only digits, then unchanged. Length counts
        // the untrimmed text, so " ab" counts 3 and passes. The digit rule matches the whole
        // string, so "007" is rejected and "a1" passes. An unchanged nickname closes the dialog
        // without a request. A nickname that passes every check goes on to the second
        // sensitive-word check and the network check.
        nickName = nicknameInput.getText().toString();
        if (nickName.trim() != null && !nickName.trim().equals("")) {
            if (nickName.length() < 2) {
                new ToastHelper(
                        this,
                        getResources().getString(
                                R.string.nickname_more_than_2_characters))
                        .show();
            } else if (nickName.length() > 10) {
                new ToastHelper(
                        this,
                        getResources().getString(
                                R.string.nickname_less_than_10_characters))
                        .show();
            } else if (LiveHelper.containsSensitiveWord(this, nickName)) {
                new ToastHelper(this,
                        getResources().getString(R.string.nickname_sensitive))
                        .show();
            } else if (nickName.matches("[0-9]+")) {
                new ToastHelper(this,
                        getResources().getString(R.string.nickname_valid))
                        .show();
            } else if (nickName.equals(currentUser.getNickName())) {
                nicknameDialog.dismiss();
            } else {
                // A request is sent only when containsSensitiveWord returns false; when it returns true,
                // nothing further happens here.
                if (!appUtils.containsSensitiveWord(this, nickName)) {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        new ToastHelper(
                                this,
                                getResources()
                                        .getString(
                                                R.string.toast_network_not_connected))
                                .show();
                        return;
                    } else {
                        // The progress dialog is shown before the post. The text goes as form
                        // field nickname, and NicknameResponseHandler takes the reply.
                        dialogManager.showProgressDialog(true);
                        RequestParams params = new RequestParams();
                        params.put("nickname", nickName);
                        HttpUtils.postJson(ApiUrls.nicknameUrl
                                + "?PHPSESSID=" + LiveRoomState.streamName,
                                params, new NicknameResponseHandler(this));
                    }
                }
            }
        } else {
            new ToastHelper(this,
                    getResources().getString(R.string.nickname_empty))
                    .show();
        }
    }

    // 提交用户名
    private void submitUsername() {
        // Follows submitNickname with a range of 4 to 12 characters on the untrimmed text. An
        // unchanged name closes the dialog only when the dialog exists; otherwise it goes on to
        // the checks below. A name that isValidPhone accepts is refused with the
        // username_not_mobile toast, and a name with a sensitive word is dropped without a
        // message.
        String username = usernameInput.getText().toString();
        if (username.trim() != null && !username.trim().equals("")) {
            if (username.length() < 4) {
                new ToastHelper(this, getResources().getString(
                        R.string.username_more_than_4_characters)).show();
            } else if (username.length() > 12) {
                new ToastHelper(this, getResources().getString(
                        R.string.username_less_than_12_characters)).show();
            } else if (username.equals(currentUser.getUserName())
                    && usernameDialog != null) {
                usernameDialog.dismiss();
            } else {
                if (appUtils.isValidPhone(username)) {
                    ToastHelper myToast = new ToastHelper(this,
                            getString(R.string.username_not_mobile));
                    myToast.show();
                    return;
                }
                if (!appUtils.containsSensitiveWord(this, username)) {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        new ToastHelper(
                                this,
                                getResources()
                                        .getString(
                                                R.string.toast_network_not_connected))
                                .show();
                        return;
                    } else {
                        dialogManager.showProgressDialog(true);
                        RequestParams params = new RequestParams();
                        params.put("userName", username);
                        // The submitted name is also passed to UserNameResponseHandler together
                        // with the request.
                        HttpUtils.postJson(ApiUrls.usernameUrl
                                + "?PHPSESSID=" + LiveRoomState.streamName,
                                params, new UserNameResponseHandler(this,
                                        username));
                    }
                }
            }
        } else {
            new ToastHelper(this,
                    getResources().getString(R.string.username_empty))
                    .show();
        }
    }

    // 从服务器获取用户的等级信息
    final void requestUserLevelInfo() {
        // Builds the URL as userLevelUrl + userId + "/getuserlevelinfo" + "?PHPSESSID=" +
        // streamName; userId 42 gives .../42/getuserlevelinfo?PHPSESSID=....
        // UserLevelResponseHandler takes the reply, and updateLevelViews reads userLevelInfo when
        // message code 0 reaches handleMessage.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastHelper myToastHelper = new ToastHelper(
                    this,
                    getResources().getString(
                            R.string.toast_network_not_connected));
            myToastHelper.show();
            return;
        } else {
            String userid = LiveRoomState.userId;
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(ApiUrls.userLevelUrl);
            stringBuffer.append(userid).append("/").append("getuserlevelinfo");
            RequestParams params = new RequestParams();
            HttpUtils.getJson(stringBuffer.toString() + "?PHPSESSID="
                    + LiveRoomState.streamName, params,
                    new UserLevelResponseHandler(this));
        }
    }

    // 成功获取用户的等级信息之后，把信息显示出来
    private void updateLevelViews() {
        // Draws the richer, anchor and fans rows by one rule. Each level string goes through
        // parseIntSafe and picks its icon through that row's own resource lookup. When the current
        // level equals the next level, the row counts as top level: a full bar, the top-level text
        // and no next icon. Otherwise the bar shows the percentage of the way from the lower bound
        // to the higher bound, rounded up, and the text shows higher minus current, formatted by
        // formatCoinCount.
        int richerLevel = LiveHelper.parseIntSafe(userLevelInfo.getRicherLevel());
        richerLevelImage.setImageResource(LiveHelper.getFhResId(richerLevel + ""));
        int nextRicherLevel = LiveHelper.parseIntSafe(userLevelInfo.getNextRicherLevel());
        if (richerLevel == nextRicherLevel) {
            richerNextImage.setImageDrawable(null);
            richerLevelText.setText("您已是最高级别");
            richerLevelProgress.setProgress(100);
        } else {
            int richerExp = LiveHelper.parseIntSafe(userLevelInfo.getRicherExp());
            int richerLower = LiveHelper.parseIntSafe(userLevelInfo
                    .getRicherLevelLower());
            int richerHigher = LiveHelper.parseIntSafe(userLevelInfo
                    .getRicherLevelHigher());
            // Example: exp 1500 between 1000 and 2000 gives 500 / 1000 * 100 = 50, with 500
            // remaining. Exp 1001 gives 0.1, which ceil lifts to 1. If higher equals lower, the
            // double division yields NaN or infinity, and the int cast turns these into 0 or
            // Integer.MAX_VALUE.
            int richerProgress = (int) Math
                    .ceil((double) (richerExp - richerLower)
                            / (double) (richerHigher - richerLower) * 100D);
            String remain = LiveHelper.formatCoinCount(richerHigher - richerExp);
            StringBuffer progressDescription = new StringBuffer()
                    .append("还需消费").append(remain).append("聊币");
            richerLevelText.setText(progressDescription.toString());
            richerLevelProgress.setProgress(richerProgress);
            richerNextImage.setImageResource(LiveHelper.getFhResId(String
                    .valueOf(nextRicherLevel)));
        }
        int anchorLevel = LiveHelper.parseIntSafe(userLevelInfo
                .getAnchorLevel());
        anchorLevelImage.setImageResource(LiveHelper
                .getZbResId(anchorLevel + ""));
        int nextAnchorLevel = LiveHelper.parseIntSafe(userLevelInfo
                .getNextAnchorLevel());
        if (anchorLevel == nextAnchorLevel) {
            anchorLevelText.setText("您已是最高级别");
            anchorLevelProgress.setProgress(100);
            anchorNextImage.setImageDrawable(null);
        } else {
            int anchorExp = LiveHelper.parseIntSafe(userLevelInfo
                    .getAnchorExp());
            int anchorLower = LiveHelper.parseIntSafe(userLevelInfo
                    .getAnchorLevelLower());
            int anchorHigher = LiveHelper.parseIntSafe(userLevelInfo
                    .getAnchorLevelHigher());
            // Same formula for anchor experience: exp 250 between 200 and 300 gives 50, with 50
            // remaining.
            int anchorProgress = (int) Math
                    .ceil((double) (anchorExp - anchorLower)
                            / (double) (anchorHigher - anchorLower) * 100D);
            String remain = LiveHelper.formatCoinCount(anchorHigher
                    - anchorExp);
            StringBuffer progressDescription = new StringBuffer().append("还需")
                    .append(remain).append("主播经验");
            anchorLevelText.setText(progressDescription + "");
            anchorLevelProgress.setProgress(anchorProgress);
            anchorNextImage.setImageResource(LiveHelper.getZbResId(String
                    .valueOf(nextAnchorLevel)));
        }
        int vipLevel = LiveHelper.parseIntSafe(userLevelInfo.getFansLevel());
        fansLevelImage.setImageResource(LiveHelper.getZfResId(vipLevel + ""));
        int nextvipLever = LiveHelper.parseIntSafe(userLevelInfo.getNextfansLevel());
        if (vipLevel == nextvipLever) {
            fansLevelText.setText("您已是最高级别");
            fansLevelProgress.setProgress(100);
            fansNextImage.setImageDrawable(null);
        } else {
            int fansAmount = LiveHelper.parseIntSafe(userLevelInfo.getFansExp());
            int fansLevelLower = LiveHelper.parseIntSafe(userLevelInfo
                    .getFansLevelLower());
            int fansLevelHigher = LiveHelper.parseIntSafe(userLevelInfo
                    .getFansLevelHigher());
            // Same formula for the fans count: 45 between 40 and 60 gives ceil(25.0) = 25, with 15
            // remaining.
            int fansProgress = (int) Math.ceil((double) (fansAmount - fansLevelLower)
                    / (double) (fansLevelHigher - fansLevelLower) * 100D);
            String remain = LiveHelper.formatCoinCount(fansLevelHigher - fansAmount);
            StringBuffer progressDescription = new StringBuffer().append("还需")
                    .append(remain).append("粉丝");
            fansLevelText.setText(progressDescription + "");
            fansLevelProgress.setProgress(fansProgress);
            fansNextImage.setImageResource(LiveHelper.getZfResId(String.valueOf(nextvipLever)));
        }
    }

    // 从服务器获取用户的信息
    private void loadUserInfoFromServer() {
        // Shows the loading dialog, then sends a GET to userLevelUrl + userId with the session
        // parameter. Unlike requestUserLevelInfo, it has no network check and no /getuserlevelinfo
        // suffix. UserInfoResponseHandler2 takes the reply; this method never hides the loading
        // dialog.
        loadingDialog.show();
        RequestParams params = new RequestParams();
        HttpUtils.getJson(
                ApiUrls.userLevelUrl + LiveRoomState.userId + "?PHPSESSID="
                        + LiveRoomState.streamName, params,
                new UserInfoResponseHandler2(this));
    }

    /**
     * Opens a picker for any image type. The result returns to onActivityResult as
     * REQUEST_CODE_ALBUM and goes on to the crop step.
     */
    protected void initPushNotification() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * Asks the system crop activity for a square 300 by 300 crop of the given image, written as
     * JPEG to small.jpg in the external storage root. saveMyBitmap reads the crop from
     * cropOutputUri rather than from the returned intent, so the URI is kept in a field. Each crop
     * overwrites the same file.
     */
    protected void cropImage(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪区宽
        intent.putExtra("aspectY", 1); // 裁剪区高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        cropOutputUri = Uri.parse("file:///"
                + Environment.getExternalStorageDirectory().getPath()
                + "/small.jpg"); // 裁剪输出地址
        intent.putExtra("output", cropOutputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CODE_CUT);
    }

    /**
     * The camera writes its picture to the fixed cameraUri file. On RESULT_OK, onActivityResult
     * passes that same URI to cropImage.
     */
    protected void openCamera() {
        cameraUri = Uri.parse("file:///sdcard/91NS/UserAvatar/temp.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 打开相机
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri); // 图片存储的位置
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * Continues the flows this screen started, chosen by request code. Album results are checked
     * only for non-null data, while every other case needs RESULT_OK. Here code 4 is the
     * ChangePWActivity result and logs the user out, and 8 is the ResetPasswordActivity result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ALBUM:
                if (data != null) {
                    cropImage(data.getData());
                }
                break;
            case REQUEST_CODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    cropImage(cameraUri);
                }
                break;
            case REQUEST_CODE_CUT:
                if (resultCode == RESULT_OK) {
                    saveMyBitmap();
                }
                break;
            case UPLOAD_USER_AVATAR_BACK:
                // Removes the saved user id, name and password, turns auto-login off and applies
                // the edit asynchronously. It then clears the shared session fields before opening
                // PhoneLogin and finishing.
                if (resultCode == Activity.RESULT_OK) {// 退出登陆
                    preferencesEditor.remove(getString(R.string.login_user_id));
                    preferencesEditor.remove(getString(R.string.login_user_name));
                    preferencesEditor.remove(getString(R.string.login_password));
                    preferencesEditor.putBoolean(getString(R.string.Auto_Login),
                            false);
                    preferencesEditor.apply();
                    LiveRoomState.userId = "";
                    LiveRoomState.currentUser = null;
                    Intent intent = new Intent(this, PhoneLogin.class);
                    // When LiveRoomState.sendCount is 1, NEW_TASK with CLEAR_TASK removes every
                    // activity in the task, so PhoneLogin becomes its root. Other values only
                    // stack PhoneLogin on the current task before this screen finishes.
                    if (LiveRoomState.sendCount == 1) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    startActivity(intent);
                    this.finish();
                }
                break;
            case SIGN_UPDATE:
                if (resultCode == Activity.RESULT_OK) {
                    // The new signature arrives as the sign extra. It is shown and copied into
                    // currentUser, so SignatureActivity starts from it next time.
                    String sign = data.getStringExtra("sign");
                    signatureText.setText(sign);
                    if (currentUser != null) {
                        currentUser.setSignature(sign);
                    }
                }
                break;
            case BIND_PHONE_CHANGE:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing intent or missing mobile extra leaves the phone empty. A null from
                    // getStringExtra counts as empty for TextUtils.isEmpty, which shows the
                    // not-bound state.
                    String mobile = "";
                    if (data != null) {
                        mobile = data.getStringExtra("mobile");
                    }
                    currentUser.setTelephone(mobile);
                    if (TextUtils.isEmpty(mobile)) {
                        phoneText.setVisibility(View.GONE);
                        phoneStatusText.setText("尚未绑定");
                    } else {
                        phoneText.setVisibility(View.VISIBLE);
                        phoneText.setText(mobile);
                        phoneStatusText.setText(getString(R.string
                                .can_nick_find_code));
                    }
                }
                break;
            case 8:
                // After a password is set, the status text changes and canSetPassword drops to 0.
                // The next tap on the password row then opens ChangePWActivity, and the phone row
                // no longer asks for a password first.
                if (resultCode == RESULT_OK) {
                    passwordStatusText.setText(getString(R.string.nick_login));
                    currentUser.setCanSetPassword(0);
                    canSetPassword = 0;
                }
                break;
        }
    }

    // 将Bitmap压缩为jpg并保存到文件
    public File decodeToFile(Bitmap bitmap) {
        // Writes the bitmap as a quality-100 JPEG to avatarFilePath and returns that File, so
        // prepareAvatarFile must have set the path. A FileNotFoundException from opening the
        // stream is an IOException, so it takes the same catch path as a failed write.
        File myCaptureFile = null;
        BufferedOutputStream BOS = null;
        try {
            myCaptureFile = new File(avatarFilePath.toString());
            BOS = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, BOS);
            BOS.flush();
        } catch (IOException ie) {
            ie.printStackTrace();
            myCaptureFile.delete();
        } finally {
            FileUtils.closeQuietly(BOS);
        }
        // On IOException the partly written file is deleted and the File object is still returned.
        return myCaptureFile;
    }

    /**
     * Runs on the main thread through messageHandler. Code 0 redraws the level rows, and code 4
     * carries the avatar upload reply as a JSONObject. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case initialState:
                updateLevelViews();
                break;
            case UPLOAD_USER_AVATAR_BACK:
                JSONObject result = (JSONObject) msg.obj;
                try {
                    // A response without a numeric code throws JSONException here and skips the
                    // rest of this case, including dismissProgressDialog. Code 0 is a success.
                    msg.arg1 = result.getInt("code");
                    if (msg.arg1 == 0) {
                        // On success, both image views take the uploaded bitmap directly, without
                        // loading it again from the server.
                        ToastHelper myToast = new ToastHelper(this,
                                getString(R.string.ns_change_head_success));
                        myToast.show();
                        backgroundImage.setImageBitmap(avatarBitmap);
                        avatarImage.setImageBitmap(avatarBitmap);
                    } else {
                        // A nonzero code shows the server's info text through ErrorMessages.
                        toastHelper.showMessage(this, result.getString("info"));
                    }
                    dialogManager.dismissProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        return false;
    }

    /**
     * One click entry for the screen's rows and for the buttons of every dialog built here, chosen
     * by view id. The cases for dialog buttons rely on their dialog having been built first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_logout_account: // 点击注销当前登录账号按钮
                sendSettingsRequest();
                break;
            case R.id.imgbtn_center_back: // 点击返回按钮
                finish();
                break;
            case R.id.layout_account_name:
                showUsernameDialog();
                break;
            case R.id.layout_nickname: // 点击昵称更改按钮
                showNicknameDialog();
                break;
            case R.id.imagebutton_edit_portrait: // 点击显示照片选择对话框
                showPhotoOptionsDialog();
                break;
            case R.id.layout_personal_sign: // 点击个性签名编辑按钮
                Intent signIntent = new Intent(this, SignatureActivity.class);
                signIntent.putExtra("sign", currentUser.getSignature());
                startActivityForResult(signIntent, SIGN_UPDATE);
                break;
            case R.id.layout_modify_password: // 点击账户密码更改按钮
                // With canSetPassword at 1, the user goes to ResetPasswordActivity with resetPw
                // false under request 8. Otherwise ChangePWActivity opens under code 4, and its
                // success logs the user out in onActivityResult.
                if (canSetPassword == 1) {
                    Intent intent = new Intent(this, ResetPasswordActivity.class);
                    intent.putExtra("resetPw", false);
                    startActivityForResult(intent, 8);
                } else {
                    Intent intent = new Intent(this, ChangePWActivity.class);
                    startActivityForResult(intent, UPLOAD_USER_AVATAR_BACK);
                }
                break;
            case R.id.layout_checkmobile: // 点击绑定手机按钮
                // Compares the server phone with a masked copy of the phone saved at login. A
                // valid saved number such as 12345678901 becomes 123****8901, and the branch below
                // runs when the server value equals that form. An invalid saved number uses the
                // server value itself. An empty telephone then matches and goes straight to
                // binding, while a null one becomes "null" in the buffer, fails the match and also
                // goes to binding.
                String telephone = currentUser.getTelephone();
                String telephoneStored = preferences.getString(
                        getString(R.string.LoginMobilePhone), null);
                boolean isPhoneValid = appUtils.isValidPhone(telephoneStored);
                StringBuffer maskedPhone = new StringBuffer();
                if (isPhoneValid) {
                    // substring(7, 11) needs at least 11 characters, or it throws
                    // StringIndexOutOfBoundsException. Replacing the middle with "****" always
                    // yields exactly four asterisks.
                    String prefix = telephoneStored.subSequence(0, 3).toString();
                    String middle = telephoneStored.substring(3, 7);
                    String suffix = telephoneStored.substring(7, 11);
                    maskedPhone.append(prefix).append(middle.replace(middle, "****")).append(suffix);
                } else {
                    maskedPhone.append(telephone);
                }
                if (maskedPhone.toString().equals(telephone)) { // 如果手机隐藏中间四位数和数据库一样
                    if (TextUtils.isEmpty(telephone)) {
                        Intent intent = new Intent(this, BindMobilePhoneActivity.class);
                        intent.putExtra("telephone", telephone);
                        startActivityForResult(intent, BIND_PHONE_CHANGE);
                        return;
                    }
                    // A bound number can change only once a password exists. Otherwise an info
                    // dialog is set up with its second button and divider hidden, and its single
                    // confirm button is handled by the button_confirm_bind case.
                    if (canSetPassword == 1) {
                        ToastHelper toastHelper = new ToastHelper(this, getString(R.string.please_set_password_first));
                        toastHelper.show();
                    } else {
                        bindPhoneDialog = dialogManager.createInfoDialog();
                        bindPhoneTitleText = (TextView) bindPhoneDialog
                                .findViewById(R.id.title_text);
                        bindPhoneTitleText.setText(getString(R.string.chang_bound_phone));
                        bindPhoneTitleText.setGravity(Gravity.CENTER);
                        bindPhoneTitleText.setTextSize(14);
                        bindPhoneDivider = bindPhoneDialog
                                .findViewById(R.id.hline);
                        bindPhoneDivider.setVisibility(View.GONE);
                        bindPhoneSecondButton = (Button) bindPhoneDialog
                                .findViewById(R.id.button_second);
                        bindPhoneSecondButton.setVisibility(View.GONE);
                        bindPhoneConfirmButton = (Button) bindPhoneDialog
                                .findViewById(R.id.button_confirm_bind);
                        bindPhoneConfirmButton.setText(getString(R.string.ok));
                        bindPhoneConfirmButton.setOnClickListener(this);
                    }
                } else {
                    Intent intent = new Intent(MyAccountActivity.this,
                            BindMobilePhoneActivity.class);
                    intent.putExtra("telephone", currentUser.getTelephone());
                    startActivityForResult(intent, BIND_PHONE_CHANGE);
                }
                break;
            case R.id.button_cancel: // 点击昵称修改对话框的取消按钮
                nicknameDialog.dismiss();
                break;
            case R.id.button_confirm: // 点击昵称修改对话框的修改按钮
                submitNickname();
                break;
            case R.id.imageview_clean: // 点击清除昵称按钮
                nicknameInput.setText("");
                break;
            case R.id.button_account_name_cancel: // 点击用户名修改对话框的取消按钮
                usernameDialog.dismiss();
                break;
            case R.id.button_account_name_confirm: // 点击用户名修改对话框的修改按钮
                submitUsername();
                break;
            case R.id.imageview_account_name_clean: // 点击清除用户名按钮
                usernameInput.setText("");
                break;
            case R.id.textview_select_from_album: // 点击从相册选择头像
                initPushNotification();
                photoOptionsDialog.dismiss();
                break;
            case R.id.textview_make_photo: // 点击使用相机拍摄
                openCamera();
                photoOptionsDialog.dismiss();
                break;
            case R.id.textview_cancel_sheet_dialog: // 点击关闭头像选择对话框
                photoOptionsDialog.dismiss();
                break;
            case R.id.button_confirm_bind: // 点击更换绑定手机对话框的确定按钮
                // Closes the dialog if it exists, then opens BindMobilePhoneActivity with the
                // current number under BIND_PHONE_CHANGE.
                if (bindPhoneDialog != null && !bindPhoneDialog.equals("")) {
                    bindPhoneDialog.dismiss();
                }
                Intent intent = new Intent(MyAccountActivity.this,
                        BindMobilePhoneActivity.class);
                intent.putExtra("telephone", currentUser.getTelephone());
                startActivityForResult(intent, BIND_PHONE_CHANGE);
                break;
        }
    }

    /**
     * The order matters: the layout is set before initViews looks up views. The preferences
     * editor, DialogFactory, messageHandler and LiveHelper exist before any click can use them,
     * and the user info request goes out last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        toastHelper = new ErrorMessages();
        preferences = getSharedPreferences(getString(R.string.is_first_login),
                Activity.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        dialogManager = new DialogFactory(this);
        messageHandler = new Handler(this);
        appUtils = new LiveHelper();
        loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
        initViews();
        setClickListeners();
        loadUserInfoFromServer();
    }

    /**
     * Frees the avatar bitmap's pixel memory, then cancels the HTTP client's requests tied to this
     * activity's context, interrupting any that are running.
     */
    @Override
    protected void onDestroy() {
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            System.gc();
        }
        HttpUtils.getClient().cancelRequests(this, true);
        super.onDestroy();
    }

    /**
     * Registered for both edit dialogs, but takes no action when either one closes.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Ends the analytics page record before pausing the session. The page name must match the one
     * passed to onPageStart in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyAccountActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyAccountActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Turns the upload reply into a code-4 message on messageHandler, so handleMessage updates the
     * views on the main thread; a null reply is dropped.
     */
    public void onUploadUserAvatarSuccess(JSONObject response) {
        if (response != null && !response.equals("")) {
            Message message = new Message();
            message.what = UPLOAD_USER_AVATAR_BACK;
            message.obj = response;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Last step of the avatar chain, run after a successful crop. It decodes the cropped file from
     * cropOutputUri; a missing file leaves avatarBitmap null and shows the failure toast.
     * Otherwise it chooses a new target file and uploads. avatarBitmap is cleared first, so an
     * earlier bitmap never survives a failed decode.
     */
    public void saveMyBitmap() {
        avatarBitmap = null;
        InputStream cropStream = null;
        try {
            cropStream = getContentResolver().openInputStream(cropOutputUri);
            avatarBitmap = BitmapFactory.decodeStream(cropStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(cropStream);
        }
        if (avatarBitmap == null) {
            new ToastHelper(this, "获取图片文件失败").show();
        } else {
            prepareAvatarFile();
            uploadAvatar();
        }
    }
}
