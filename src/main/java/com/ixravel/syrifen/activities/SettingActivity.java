/*
 * Runs the settings screen: push-notification and location switches, the quiet-hours range label,
 * clearing the cache folder, checking for a new app version, and downloading and installing the
 * update APK. Switch states are saved in one SharedPreferences file and the quiet-hours start and
 * span are read from another. onCreate sets up preferences and the Handler, then the views, then
 * the version request, then the listeners; onResume reloads switch states, cache size and the time
 * label. Progress and results come back through messageHandler as messages coded zeroCode,
 * fourCode or fiveCode and are applied in handleMessage. Cancelling a download clears
 * downloadRunning, which the read loop in getFileFromServer checks on every chunk.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.FileUtils;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
        DialogInterface.OnCancelListener, Handler.Callback, CompoundButton.OnCheckedChangeListener {

    /**
     * Handler on the main thread that sends messages back to handleMessage on this activity;
     * getFileFromServer posts its progress and failure messages through it.
     */
    Handler messageHandler;
    Dialog downloadProgressDialog;
    private Dialog loadingDialog, versionDialog, downloadConfirmDialog;
    TextView versionText;
    private TextView confirmMessageText, newVersionText, updateDescriptionText,
            latestVersionText;
    private Button upgradeButton, laterButton, latestVersionOkButton, confirmOkButton,
            confirmCancelButton;
    private TextView cacheSizeText, downloadPercentText;
    private LinearLayout latestVersionContainer, newVersionContainer;
    private ImageView loadingImage;
    private ProgressBar downloadProgress;
    private Button cancelDownloadButton;
    /**
     * Codes for Message.what; handleMessage acts only on zeroCode, fourCode and fiveCode.
     */
    private final int zeroCode = 0, oneCode = 1, twoCode = 2,
            threeCode = 3, fourCode = 4, fiveCode = 5;
    /**
     * Decides which branch versionUpdate shows when the version row is clicked; starts false, so
     * until it is set the dialog reports the app as up to date.
     */
    boolean hasNewVersion = false;
    String downloadUrl = null, newVersionName = null, updateDescription = "";
    File apkFile;
    private ImageButton backButton;
    private Switch notificationSwitch, secondSwitch, locationSwitch;
    private RelativeLayout aboutLayout, timeRangeLayout, cacheLayout, checkUpdateLayout;
    private TextView timeRangeText;
    private int startHour, hourSpan;
    private SharedPreferences settingsPreferences;
    private SharedPreferences.Editor settingsEditor;
    private SharedPreferences timePreferences;
    private SharedPreferences.Editor timeEditor;
    private Thread downloadThread;
    private FileOutputStream apkOutputStream;
    /**
     * Read-loop flag for getFileFromServer; cancelDownload sets it false, and the download code
     * sets it back to true before and after a run.
     */
    private boolean downloadRunning = true;
    private InputStream downloadInputStream;
    private HttpURLConnection downloadConnection;
    private BufferedInputStream bufferedInput;
    private DialogFactory dialogFactory;

    /**
     * initials the handler and the notification preferences
     */
    private void initPushNotification() {
        // Must run before initViews, which reads startHour and hourSpan to build the time label.
        messageHandler = new Handler(this);
        settingsPreferences = getSharedPreferences(
                getString(R.string.push_preference_name), MODE_PRIVATE);
        settingsEditor = settingsPreferences.edit();
        timePreferences = getSharedPreferences(
                getString(R.string.time_preference_name), MODE_PRIVATE);
        timeEditor = timePreferences.edit();
        // Both values default to 0 when never saved, which gives the label "00:00-00:00" on the
        // same day.
        startHour = timePreferences.getInt(getString(R.string.start_hour_key), 0);
        hourSpan = timePreferences.getInt(getString(R.string.hour_span_key), 0);

    }

    /**
     * find and retrieves the views in the UI
     */
    private void initViews() {
        dialogFactory = new DialogFactory(this);
        backButton = (ImageButton) findViewById(R.id.back_button);

        notificationSwitch = (Switch) findViewById(R.id.notification_switch);
        secondSwitch = (Switch) findViewById(R.id.push_laoder_switch);
        timeRangeLayout = (RelativeLayout) findViewById(R.id.time_range_layout);
        timeRangeText = (TextView) findViewById(R.id.time_range_text);
        // Wraps past midnight, e.g. startHour 22 and hourSpan 4 give endHour 26 % 24 = 2.
        int endHour = (startHour + hourSpan) % 24;
        // A sum of 24 or more means the range ends the next day (次日); the four branches only add a
        // leading 0 to hours below 10, so 22 + 4 shows "今日22:00-次日02:00".
        if (startHour + hourSpan >= 24) {
            if (startHour < 10 && endHour < 10) {
                timeRangeText.setText("今日0" + startHour + ":00-次日0"
                        + endHour + ":00");
            } else if (startHour >= 10 && endHour < 10) {
                timeRangeText.setText("今日" + startHour + ":00-次日0"
                        + endHour + ":00");
            } else if (startHour < 10 && endHour >= 10) {
                timeRangeText.setText("今日0" + startHour + ":00-次日"
                        + endHour + ":00");
            } else if (startHour >= 10 && endHour >= 10) {
                timeRangeText.setText("今日" + startHour + ":00-次日"
                        + endHour + ":00");
            }
        } else {
            // Same-day range, e.g. startHour 8 and hourSpan 3 give "今日08:00-11:00".
            if (startHour < 10 && endHour < 10) {
                timeRangeText.setText("今日0" + startHour + ":00-0"
                        + endHour + ":00");
            } else if (startHour >= 10 && endHour < 10) {
                timeRangeText.setText("今日" + startHour + ":00-0"
                        + endHour + ":00");
            } else if (startHour < 10 && endHour >= 10) {
                timeRangeText.setText("今日0" + startHour + ":00-"
                        + endHour + ":00");
            } else if (startHour >= 10 && endHour >= 10) {
                timeRangeText.setText("今日" + startHour + ":00-"
                        + endHour + ":00");
            }
        }
        locationSwitch = (Switch) findViewById(R.id.location_open_switch);
        cacheLayout = (RelativeLayout) findViewById(R.id.cache_layout);
        cacheSizeText = (TextView) findViewById(R.id.cache_size_text);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.vesion_update_layout);
        versionText = (TextView) findViewById(R.id.version_text);
        aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
    }

    /**
     * request the version info from the server
     */
    private void requestVersionInfo() {
        RequestParams params = new RequestParams();
        // Sends an empty parameter set and puts the session id from LiveRoomState.streamName in
        // the query string; VersionCheckResponseHandler handles the reply.
        HttpUtils.postJson(ApiUrls.versionCheckUrl + "?PHPSESSID="
                + LiveRoomState.streamName, params, new VersionCheckResponseHandler(this));
    }

    /**
     * reflesh settings on current screen, including notification on/off,
     * location on/off and cache size
     */
    private void refreshSettings() {
        // Both switches default to on when no value is saved. Listeners are already attached when
        // onResume calls this, so a real change of state here also runs onCheckedChanged, which
        // starts or stops push and commits the value again.
        if (settingsPreferences.getBoolean("isOpenNotification", true)) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }
        if (settingsPreferences.getBoolean("isOpenLocationService", true)) {
            locationSwitch.setChecked(true);
        } else {
            locationSwitch.setChecked(false);
        }
        try {
            // Measures the cache folder under external storage; if that fails the old label stays
            // and the stack trace is printed.
            String cacheSize = FileUtils
                    .getPathSize(Environment.getExternalStorageDirectory() + "/"
                            + getString(R.string.cache_folder_name));
            cacheSizeText.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * assign listeners to each view found
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        timeRangeLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        notificationSwitch.setOnCheckedChangeListener(this);
        // secondSwitch gets a listener, but onCheckedChanged has no case for its id, so toggling
        // it saves nothing.
        secondSwitch.setOnCheckedChangeListener(this);
        locationSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * display loading dialog
     */
    private void showLoadingDialog() {
        // The spinner keeps rotating until the zeroCode branch of handleMessage dismisses
        // loadingDialog.
        loadingDialog = dialogFactory.createHintDialog();
        loadingImage = (ImageView) loadingDialog.getWindow().findViewById(R.id.loadinging_image);
        Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loadinging_rotate);
        loadingImage.startAnimation(loadingAnimation);
        // The StorageDirRunnable runs on a new thread so the main thread stays free while it
        // works.
        new Thread(new StorageDirRunnable(this)).start();
    }

    /**
     * cancel the download progress
     */
    private void cancelDownload() {
        // The read loop in getFileFromServer stops after the chunk it is on, then deletes the
        // partial file; the dialog is closed here right away.
        downloadRunning = false;
        downloadProgressDialog.dismiss();
    }

    /**
     * start download the apk file
     */
    private void startDownload() {
        downloadProgressDialog = dialogFactory.createCenteredDialog();
        // Back cannot close the dialog, and the cancel button is hidden with GONE, so the user
        // cannot stop the download from this dialog.
        downloadProgressDialog.setCancelable(false);
        downloadPercentText = (TextView) downloadProgressDialog
                .findViewById(R.id.download_percent_text);
        downloadProgress = (ProgressBar) downloadProgressDialog
                .findViewById(R.id.download_progressbar);
        cancelDownloadButton = (Button) downloadProgressDialog
                .findViewById(R.id.cancel_download_button);
        cancelDownloadButton.setVisibility(View.GONE);
        cancelDownloadButton.setOnClickListener(this);
        // downloadThread keeps a reference to the running DownloadThread.
        downloadThread = new DownloadThread(this);
        downloadThread.start();
    }

    /**
     * install the new apk file
     *
     * @param file
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the installer start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // sets the data to install
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Downloads downloadUrl to the app's external files dir under the apk_name string and returns
     * that file, or null if storage is not mounted, the request fails, or the download was
     * cancelled.
     */
    public File getFileFromServer() {
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                URL connectUrl = new URL(downloadUrl);
                downloadConnection = (HttpURLConnection) connectUrl
                        .openConnection();
                // Only the connect timeout is set, to 5000 ms; reads have no timeout.
                downloadConnection.setConnectTimeout(5000);
                int fileSize = downloadConnection.getContentLength();
                downloadProgress.setMax(fileSize);
                downloadInputStream = downloadConnection.getInputStream();
                apkFile = new File(getExternalFilesDir(null),
                        getString(R.string.apk_name));
                apkOutputStream = new FileOutputStream(apkFile);
                bufferedInput = new BufferedInputStream(downloadInputStream);
                byte[] buf = new byte[1024];
                int len = 0;
                int currentProcessId = 0;
                // Clears a cancel left over from before, so only a cancel during this run stops
                // the loop.
                if (!downloadRunning) {
                    downloadRunning = true;
                }
                // Reads in 1024-byte chunks; each chunk is written, then its running total and
                // percent go to the handler as one fiveCode message.
                while (downloadRunning && (len = bufferedInput.read(buf)) != -1) {
                    apkOutputStream.write(buf, 0, len);
                    currentProcessId += len;
                    Message message = new Message();
                    message.what = fiveCode;
                    message.arg1 = currentProcessId;
                    // Done in float so that integer division does not truncate to 0: 51200 of
                    // 204800 bytes gives 0.25 * 100 = 25.
                    message.arg2 = (int) ((float) currentProcessId / fileSize * 100);
                    messageHandler.sendMessage(message);
                }
                bufferedInput.close();
                apkOutputStream.close();
                apkOutputStream.flush();
                downloadInputStream.close();
                downloadConnection.disconnect();
                // Cancelled run: deletes the partial APK, returns null, and sets the flag back to
                // true for the next download.
                if (!downloadRunning) {
                    if (apkFile.exists()) {
                        apkFile.delete();
                        apkFile = null;
                    }
                    downloadRunning = true;
                }
            } else {
                apkFile = null;
            }
        } catch (FileNotFoundException ex) {
            new ToastHelper(
                    this,
                    getString(R.string.without_storage)).show();
            apkFile = null;
        } catch (Exception e) {
            // Any other failure sends fourCode so the main thread can show the network or storage
            // toast.
            Message message = new Message();
            message.what = fourCode;
            messageHandler.sendMessage(message);
            apkFile = null;
            e.printStackTrace();
        } finally {
            // Closes the streams and the connection again on every path, including failures before
            // the normal close calls run.
            FileUtils.closeQuietly(bufferedInput);
            FileUtils.closeQuietly(apkOutputStream);
            FileUtils.closeQuietly(downloadInputStream);
            if (downloadConnection != null) {
                downloadConnection.disconnect();
            }
        }
        return apkFile;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the main thread, so it can change the views that the download and cache threads
        // cannot touch.
        switch (msg.what) {
            case zeroCode:
                loadingDialog.dismiss();
                // Shows the cleared size directly rather than measuring the folder again.
                cacheSizeText.setText("0MB");
                Toast toast = Toast.makeText(this, getString(R.string.clean_success),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            case fourCode:
                // Shows the toast only once downloadConnection has been set, i.e. after a
                // connection was opened.
                if (downloadConnection != null) {
                    new ToastHelper(getApplicationContext(), "下载失败,请检查您的网络连接并确定存储路径可用").show();
                }
                break;
            case fiveCode:
                // arg1 is the byte count, matching the progress max set to the content length;
                // arg2 is the percent already worked out for the label.
                int downloadSize = msg.arg1;
                int downloadPercent = msg.arg2;
                StringBuffer percentBuffer = new StringBuffer();
                percentBuffer.append(downloadPercent).append("%");
                downloadProgress.setProgress(downloadSize);
                downloadPercentText.setText(percentBuffer.toString());
                break;
            default:
                break;
        }
        // Returning false lets Handler's own handleMessage run as well; the plain Handler made in
        // initPushNotification does nothing there.
        return false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelDownload();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.notification_switch:
                // Setting the switch to the state it already has does not fire this listener
                // again.
                if (isChecked) {
                    PushManager.getInstance().initialize(this);
                    settingsEditor.putBoolean("isOpenNotification", true);
                    notificationSwitch.setChecked(true);
                } else {
                    // Turning the switch off stops the push service for this app through
                    // PushManager.
                    PushManager.getInstance().stopService(this);
                    settingsEditor.putBoolean("isOpenNotification", false);
                    notificationSwitch.setChecked(false);
                }
                // commit writes at once on this thread; the value is read back in refreshSettings.
                settingsEditor.commit();
                break;
            case R.id.location_open_switch:
                if (isChecked) {
                    settingsEditor.putBoolean("isOpenLocationService", true);
                } else {
                    settingsEditor.putBoolean("isOpenLocationService", false);
                }
                settingsEditor.commit();
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.time_range_layout:
                startActivity(new Intent(this, TimePickerActivity.class));
                break;
            case R.id.vesion_update_layout:
                // Passes the field, so the dialog shows whatever the version check last recorded.
                versionUpdate(hasNewVersion);
                break;
            case R.id.cache_layout:
                Integer.parseInt(cacheSizeText.getText().toString().subSequence(0, 1).toString());
                // Starts the cache cleanup with a loading spinner; handleMessage ends it when it
                // gets zeroCode.
                showLoadingDialog();
                break;
            case R.id.about_layout:
                Intent intent = new Intent(this, AboutUSActivity.class);
                startActivity(intent);
                break;
            case R.id.upgrade_button:
                versionDialog.dismiss();
                // The version dialog is closed first, so upgrad may either start the download or
                // open its own confirm dialog.
                upgrad();
                break;
            case R.id.later_date_button:
                versionDialog.dismiss();
                break;
            case R.id.latest_version_ok_button:
                versionDialog.dismiss();
                break;
            case R.id.confirm_ok_button:
                downloadConfirmDialog.dismiss();
                // Reached from the confirm dialog that upgrad shows when the network type is
                // neither 0 nor 1.
                startDownload();
                break;
            case R.id.confirm_cancel_button:
                downloadConfirmDialog.dismiss();
                break;
            case R.id.cancel_download_button:
                cancelDownload();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initPushNotification();
        initViews();
        requestVersionInfo();
        setListeners();
    }

    @Override
    protected void onResume() {
        // Reloads switch states, cache size and quiet hours here so changes saved in
        // TimePickerActivity show up on return.
        super.onResume();
        refreshSettings();
        startHour = timePreferences.getInt(getString(R.string.start_hour_key), 0);
        hourSpan = timePreferences.getInt(getString(R.string.hour_span_key), 0);
        int endHour = (startHour + hourSpan) % 24;
        if (startHour + hourSpan >= 24) {
            if (startHour < 10 && endHour < 10) {
                timeRangeText.setText("今日0" + startHour + ":00-次日0"
                        + endHour + ":00");
            } else if (startHour >= 10 && endHour < 10) {
                timeRangeText.setText("今日" + startHour + ":00-次日0"
                        + endHour + ":00");
            } else if (startHour < 10 && endHour >= 10) {
                timeRangeText.setText("今日0" + startHour + ":00-次日"
                        + endHour + ":00");
            } else if (startHour >= 10 && endHour >= 10) {
                timeRangeText.setText("今日" + startHour + ":00-次日"
                        + endHour + ":00");
            }

        } else {
            // Same-day branch: same output as in initViews, nested by startHour first, e.g. 10 and
            // 5 give "今日10:00-15:00".
            if (startHour >= 10) {
                if (endHour >= 10) {
                    timeRangeText.setText("今日" + startHour + ":00-"
                            + endHour + ":00");
                } else {
                    timeRangeText.setText("今日" + startHour + ":00-0"
                            + endHour + ":00");
                }
            } else {
                if (endHour >= 10) {
                    timeRangeText.setText("今日0" + startHour + ":00-"
                            + endHour + ":00");
                } else {
                    timeRangeText.setText("今日0" + startHour + ":00-0"
                            + endHour + ":00");
                }
            }
        }
    }

    /**
     * download update
     */
    public void upgrad() {
        // Type 0 shows a network error toast, type 1 starts downloading at once, and any other
        // value asks the user to confirm first.
        int networkType = NetworkUtils.getNetworkType(this);
        if (networkType == 0) {
            new ToastHelper(this, getString(R.string.network_exception)).show();
        } else if (networkType == 1) {
            startDownload();
        } else {
            downloadConfirmDialog = dialogFactory.createNonCancelableDialog();
            // The confirm dialog reuses a shared layout, so the download_set section is made
            // visible and the OK button text is changed to continue_download.
            downloadConfirmDialog.findViewById(R.id.download_set).setVisibility(View.VISIBLE);
            confirmMessageText = (TextView) downloadConfirmDialog
                    .findViewById(R.id.confirm_message_text);
            confirmMessageText.setText(getString(R.string.sdcard_not_enough));
            confirmCancelButton = (Button) downloadConfirmDialog
                    .findViewById(R.id.confirm_cancel_button);
            confirmCancelButton.setOnClickListener(this);
            confirmOkButton = (Button) downloadConfirmDialog
                    .findViewById(R.id.confirm_ok_button);
            confirmOkButton.setText(getString(R.string.continue_download));
            confirmOkButton.setOnClickListener(this);
        }
    }

    /**
     * manage the version update which displays in a pop dialog
     *
     * @param hasNewVersion
     */
    public void versionUpdate(boolean hasNewVersion) {
        // Builds a new dialog on each call and fills in one of two containers; the one not used is
        // set to GONE so only one message shows.
        versionDialog = dialogFactory.createUnshownDialog();
        Window dialogWindow = versionDialog.getWindow();
        newVersionContainer = (LinearLayout) dialogWindow
                .findViewById(R.id.new_version_container);
        latestVersionContainer = (LinearLayout) dialogWindow
                .findViewById(R.id.latest_version_container);
        if (hasNewVersion) {
            newVersionContainer.setVisibility(View.VISIBLE);
            latestVersionContainer.setVisibility(View.GONE);
            newVersionText = (TextView) dialogWindow
                    .findViewById(R.id.new_version_name_text);
            newVersionText.setText("检测到新版本 V" + newVersionName);
            updateDescriptionText = (TextView) dialogWindow
                    .findViewById(R.id.update_description_text);
            // updateDescription defaults to "", which gives an empty body; its text is parsed as
            // HTML so server markup shows formatted.
            updateDescriptionText.setText(Html.fromHtml(updateDescription));
            laterButton = (Button) dialogWindow
                    .findViewById(R.id.later_date_button);
            laterButton.setOnClickListener(this);
            upgradeButton = (Button) dialogWindow
                    .findViewById(R.id.upgrade_button);
            upgradeButton.setOnClickListener(this);
        } else {
            newVersionContainer.setVisibility(View.GONE);
            latestVersionContainer.setVisibility(View.VISIBLE);
            latestVersionText = (TextView) dialogWindow
                    .findViewById(R.id.latest_version_text);
            latestVersionText.setText("您的应用已是最新版，无需更新");
            latestVersionOkButton = (Button) dialogWindow
                    .findViewById(R.id.latest_version_ok_button);
            latestVersionOkButton.setOnClickListener(this);
        }
        // Every button set up here dismisses versionDialog through onClick, and upgrade_button
        // also calls upgrad.
        versionDialog.show();
    }

}
