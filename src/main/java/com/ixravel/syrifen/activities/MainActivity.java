/*
 * Runs the app's main screen: a bottom tab bar that switches between five fragments, plus an
 * update check that can download and install a new APK. onCreate adds the fragments, binds the
 * views and listeners, and sends the patch and version requests; each tab tap then goes through
 * displayFragment, which hides every fragment and shows one in a single transaction. The static
 * flag holds the selected tab and is shown again on every onResume. The update path runs from
 * showUpdateDialog to upgrad to showDownloadDialog, and the download thread reports progress back
 * to handler through Message objects.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.euler.andfix.patch.PatchManager;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.broadcast.PushReceiver;
import com.ixravel.syrifen.chat.AccountManager;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.PushMsg;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.BitmapUtil;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.FileUtils;
import com.ixravel.syrifen.tools.HighlightTipDialog;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.GiftDialog;
import com.syrifen.view.LoadingDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

/**
 *
 * 主界面，包含广场、排行、动态、商城、我的五个页面，以及版本更新检查。
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Receives the download thread's messages: what 5 for progress, with bytes so far in arg1 and
	 * a percentage in arg2, and what 4 for failure.
	 */
	Handler handler = new MainMessageHandler(this);
	public HomeEventListener mUpDataListener = new HomeEventListener(this);
	private final int MSG_DOWNLOAD_DONE = 3;
	private final int MSG_DOWNLOAD_FAILED = 4;
	private final int MSG_DOWNLOAD_PROGRESS = 5;
	/**
	 * Static so the guide overlay in displaySquareTabGuide can anchor its highlight to the square
	 * tab's view.
	 */
	public static RelativeLayout view_square;
	private RelativeLayout tabRankLayout, tabDynamicLayout, tabMallLayout, tabMyLayout;
	ImageView squareIcon, rankIcon, dynamicIcon, mallIcon, myIcon;
	TextView squareLabel, rankLabel, dynamicLabel, mallLabel, myLabel;
	private LinearLayout anchorLayout;//主播信息
	private RelativeLayout anchorEntryLayout;
	public static final int FRAGMENT_SQUARE = 0;
	public static final int FRAGMENT_RANK = 1;
	public static final int FRAGMENT_DYNAMIC = 2;
	public static final int FRAGMENT_MALL = 3;
	public static final int FRAGMENT_MY = 4;
	/**
	 * Static, so the selected tab outlives this instance for as long as the process lives;
	 * onResume shows this tab again.
	 */
	public static int flag = 0;
	private boolean startPlayPending = false;

	SquareActivity squareFragment;
	private RankActivity rankFragment;
	private DynamicActivity dynamicFragment;
	private MallActivity mallFragment;
	private MyNotLoggedInActivity myNotLoggedFragment;
	private MyLoggedInActivity myLoggedFragment;
	boolean inited = false;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	////////////////version manage////////////////
	public String update_at;
	String newVersion = null;
	String downloadUrl = null;
	Dialog updateDialog, downloadDialog;
	private Dialog upgradeDialog;
	TextView downloadTitleText;
	ProgressBar downloadProgressBar;
	private Button downloadCancelButton;
	HttpURLConnection downloadConnection;
	boolean updating = false;
	/**
	 * While true, the read loop in getFileFromServer keeps copying; if it is false once the loop
	 * ends, the partial file is deleted and the flag is set back to true.
	 */
	boolean downloading = true;
	File apkFile;
	private InputStream downloadInputStream;
	private FileOutputStream apkOutputStream;
	private BufferedInputStream apkBufferedInput;
	String releaseNotes = "";
	LoadingDialog loadingDialog;
	Intent serviceIntent;
	public static final boolean UPDATE_VERSION_TYPE = false;
	String currentUpdateAt;
	private Thread downloadThread;
	private LinearLayout updateLayout, loadingLayout;
	private TextView updateVersionText, updateContentText;
	private Button updateLaterButton, updateConfirmButton;
	private TextView upgradeTitleText;
	private Button upgradeConfirmButton, upgradeLaterButton;
	private DialogFactory dialogFactory;
	/**
	 * True during the first back press of the two-press exit sequence handled in dispatchKeyEvent.
	 */
	static Boolean exitPending = false;


	/**
	 * Besides the flag-file patch step, posts a version patch request with type 0 and the
	 * installed version name; PatchCheckHandler handles the reply.
	 */
	private void initPushNotification()
	{
		// applies a local test patch when the flag file is present
		File tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/test");
		if (BitmapUtil.hasLocalFlag(tempFile.getPath(), "islocal"))
		{

			try
			{
				// The flag file is deleted before addPatch, so the patch is added only once for
				// each time the flag file appears; any exception is printed and startup continues.
				tempFile.delete();
				PatchManager patchManager = PatchManager.getInstance(null);
				File f = new File(Environment.getExternalStorageDirectory().getPath(), "91NS/patch/");
				String path = f.toString();
				patchManager.addPatch(path + "/test/out.apatch");
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", 0);
		requestParams.put("versionName", LiveHelper.getAppVersionName(MainActivity.this));
		HttpUtils.postWithCallback(ApiUrls.VERSION_PATCH_URL + "?PHPSESSID="	+ LiveRoomState.streamName, requestParams, new PatchCheckHandler(this));
	}

	private void startProgressTimer(final int option)
	{
		// Runs PollReadyTask at once and then every 100 ms on a Timer thread; onCreate passes
		// option 3.
		new Timer().schedule(new PollReadyTask(this, option), 0, 100);
	}

	/**
	 * 隐藏并暂停所有fragment，以便显示另一个。
	 */
	private void hideAllFragments(FragmentTransaction transaction)
	{
		// Fragment hide does not trigger lifecycle callbacks, so each hidden fragment is paused by
		// a direct call; the square fragment uses its own onPageHidden hook instead.
		if (squareFragment != null)
		{
			transaction.hide(squareFragment);
			squareFragment.onPageHidden();
		}
		if (rankFragment != null)
		{
			transaction.hide(rankFragment);
			rankFragment.onPause();
		}
		if (dynamicFragment != null)
		{
			transaction.hide(dynamicFragment);
			dynamicFragment.onPause();
		}
		if (mallFragment != null)
		{
			transaction.hide(mallFragment);
			mallFragment.onPause();
		}
		if (myNotLoggedFragment != null)
		{
			transaction.hide(myNotLoggedFragment);
			myNotLoggedFragment.onPause();
		}
		if (myLoggedFragment != null)
		{
			transaction.hide(myLoggedFragment);
			myLoggedFragment.onPause();
		}
	}

	/**
	 * Records the tab in the static flag before building the transaction, so even a tab whose
	 * fragment is added lazily here is the one onResume shows again. The square, rank, dynamic and
	 * not-logged-in fragments are shown without null checks, so initFragments must have run first.
	 */
	public void displayFragment(int option)
	{
		flag = option;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideAllFragments(transaction);
		switch (option)
		{
			case MainActivity.FRAGMENT_SQUARE:
				transaction.show(squareFragment);
				squareFragment.onPageVisible();
				squareIcon.setImageResource(R.drawable.square_icon_hilited);
				squareLabel.setTextColor(getResources().getColor(R.color.magenta));
				break;
			case MainActivity.FRAGMENT_RANK:
				transaction.show(rankFragment);
				rankFragment.refresh();
				rankIcon.setImageResource(R.drawable.rank_icon_hilited);
				rankLabel.setTextColor(getResources().getColor(R.color.magenta));
				break;
			case MainActivity.FRAGMENT_DYNAMIC:
				transaction.show(dynamicFragment);
				dynamicFragment.onResume();
				dynamicIcon.setImageResource(R.drawable.dynamic_icon_hilited);
				dynamicLabel.setTextColor(getResources().getColor(R.color.magenta));
				break;
			case MainActivity.FRAGMENT_MALL:
				// The mall fragment is created on first visit only; after that it is shown and its
				// indicator refreshed.
				if (mallFragment == null)
				{
					mallFragment = new MallActivity();
					transaction.add(R.id.fragments, mallFragment, "Mall");
				} else
				{
					transaction.show(mallFragment);
					mallFragment.updateIndicator();
				}
				mallIcon.setImageResource(R.drawable.mall_icon_hilite);
				mallLabel.setTextColor(getResources().getColor(R.color.magenta));
				break;
			case MainActivity.FRAGMENT_MY:
				// Picks the logged-in or not-logged-in page each time the tab is shown, so a login
				// between visits changes which one appears. The logged-in page is added on its
				// first visit.
				if (LiveRoomState.hasUserId())
				{
					if (myLoggedFragment == null)
					{
						myLoggedFragment = new MyLoggedInActivity();
						transaction.add(R.id.fragments, myLoggedFragment, "Logged");
					} else
					{
						transaction.show(myLoggedFragment);
						myLoggedFragment.refreshLoginState();
					}
				} else
				{
					transaction.show(myNotLoggedFragment);
				}
				myIcon.setImageResource(R.drawable.my_icon_hilite);
				myLabel.setTextColor(getResources().getColor(R.color.magenta));
				break;
			// Any other value leaves every fragment hidden, and updateTabIcons then greys all five
			// tabs.
			default:
				break;
		}

		// Allows the commit after onSaveInstanceState, for example when a network callback
		// switches tabs while the activity is stopping; the cost is that this change may be lost
		// on restore.
		transaction.commitAllowingStateLoss();
		updateTabIcons(option);
	}

	/**
	 * Resets every tab except the selected one to the normal icon and grey label; displayFragment
	 * has already highlighted the selected tab.
	 */
	private void updateTabIcons(int option)
	{
		if (option != FRAGMENT_SQUARE)
		{
			squareIcon.setImageResource(R.drawable.square_icon_normal);
			squareLabel.setTextColor(getResources().getColor(R.color.grey_text));
		}
		if (option != FRAGMENT_RANK)
		{
			rankIcon.setImageResource(R.drawable.rank_icon_normal);
			rankLabel.setTextColor(getResources().getColor(R.color.grey_text));
		}
		if (option != FRAGMENT_DYNAMIC)
		{
			dynamicIcon.setImageResource(R.drawable.dynamic_icon_normal);
			dynamicLabel.setTextColor(getResources().getColor(R.color.grey_text));
		}
		if (option != FRAGMENT_MALL)
		{
			mallIcon.setImageResource(R.drawable.mall_icon_normal);
			mallLabel.setTextColor(getResources().getColor(R.color.grey_text));
		}
		if (option != FRAGMENT_MY)
		{
			myIcon.setImageResource(R.drawable.my_icon_normal);
			myLabel.setTextColor(getResources().getColor(R.color.grey_text));
		}
	}

	/**
	 *  初始化界面与fragment，检查补丁与版本更新
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		LiveHelper.doNothing(this);
		// initFragments runs before initView, but the fragments are only shown in onResume, by
		// which time the tab icons that displayFragment colors have been bound.
		setContentView(R.layout.activity_square);
		initFragments();
		prefs = getSharedPreferences(getString(R.string.update_at), 0);
		prefsEditor = settingsPrefs.edit();
		// A notification can launch this screen with a flag and a uid, which opens that live room
		// at once; the flag is cleared so it is used only once.
		startPlayPending = getIntent().getBooleanExtra("NotfiyStartPlay", false);
		if (startPlayPending)
		{
			LiveHelper.enterRoom(this, getIntent().getStringExtra("uid"));
			startPlayPending = false;
		}
		// initView must run before updateAnchorVisibility, initListener and loadUpdateState,
		// because they use the layouts and the dialogFactory it creates.
		initView();
		updateAnchorVisibility();
		startProgressTimer(3);
		initListener();
		// Removed again in onDestroy, so the account singleton does not keep this activity after
		// it is destroyed.
		AccountManager.getInstance().addListener(mUpDataListener);

		loadUpdateState();
		// A push message passed as a serializable extra also opens its uid's room; unlike the flag
		// path, this is handled only in onCreate.
		if (getIntent().getSerializableExtra("msg") != null){

			PushMsg msg = (PushMsg) getIntent().getSerializableExtra("msg");
			LiveHelper.enterRoom(this, msg.uid);
		}
		initPushNotification();

	}

	@Override
	protected void onNewIntent(Intent intent){
		System.out.println("onNewIntent");
		// Replaces the stored intent so the getIntent calls below read the new extras rather than
		// the launching ones.
		setIntent(intent);
		startPlayPending = getIntent().getBooleanExtra("NotfiyStartPlay", false);
		if (startPlayPending)
		{
			LiveHelper.enterRoom(this, getIntent().getStringExtra("uid"));
			startPlayPending = false;
		}
		super.onNewIntent(intent);
	}

	/**
	 * 加载主界面信息，决定fragment状态
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// When the user comes back to the My tab after a live session started, the logged-in
		// page's user data is cleared and the flag reset, so this happens once per session.
		if (flag == FRAGMENT_MY && LiveRoomState.liveStarted && myLoggedFragment != null)
		{
			myLoggedFragment.clearUserData();
			LiveRoomState.liveStarted = false;
		}
		displayFragment(flag);
		regeditGiftShow();
	}

	/**
	 * 有待显示的注册礼物时弹出礼物对话框
	 */
	public void regeditGiftShow()
	{
		// Shows pending gifts once, then clears the flag and the list so the next onResume does
		// not show them again.
		if (LiveRoomState.mirrorEnabled)
		{
			GiftDialog giftDialog = new GiftDialog(this, LiveRoomState.regeditGifts);
			giftDialog.show();
			LiveRoomState.mirrorEnabled = false;
			LiveRoomState.regeditGifts.clear();
		}
	}

	/**
	 * 获取fragments
	 */
	private void findFragments()
	{
		// After a recreation the fragment manager restores fragments under these tags; picking
		// them up here stops initFragments from adding duplicates. The tags must match the ones
		// used in initFragments and displayFragment.
		squareFragment = (SquareActivity) getSupportFragmentManager().findFragmentByTag("Square");
		rankFragment = (RankActivity) getSupportFragmentManager().findFragmentByTag("Rank");
		dynamicFragment = (DynamicActivity) getSupportFragmentManager().findFragmentByTag("Dynamic");
		mallFragment = (MallActivity) getSupportFragmentManager().findFragmentByTag("Mall");
		myNotLoggedFragment = (MyNotLoggedInActivity) getSupportFragmentManager().findFragmentByTag("notLogged");
		myLoggedFragment = (MyLoggedInActivity) getSupportFragmentManager().findFragmentByTag("Logged");
	}

	/**
	 * 加载fragment
	 */
	private void initFragments()
	{
		// Only fragments not restored by tag are created and added. The mall and logged-in
		// fragments are left to displayFragment, which adds them on first use.
		findFragments();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (squareFragment == null)
		{
			squareFragment = new SquareActivity();
			transaction.add(R.id.fragments, squareFragment, "Square");
		}
		if (rankFragment == null)
		{
			rankFragment = new RankActivity();
			transaction.add(R.id.fragments, rankFragment, "Rank");
		}
		if (dynamicFragment == null)
		{
			dynamicFragment = new DynamicActivity();
			transaction.add(R.id.fragments, dynamicFragment, "Dynamic");
		}
		if (myNotLoggedFragment == null)
		{
			myNotLoggedFragment = new MyNotLoggedInActivity();
			transaction.add(R.id.fragments, myNotLoggedFragment, "notLogged");
		}
		transaction.commitAllowingStateLoss();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy()
	{
		Log.d("GetuiSdkDemo", "onDestroy()");
		AccountManager.getInstance().removeListener(mUpDataListener);
		// Empties the push receiver's shared message log in place.
		PushReceiver.messageLog.delete(0, PushReceiver.messageLog.length());
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * 显示方块导航提示
	 */
	public void displaySquareTabGuide()
	{
		LinearLayout guideLayout = (LinearLayout) findViewById(R.id.guide_square);
		// The overlay draws a circular hint around view_square, offset by the status bar height,
		// and fills the guide container.
		View guideView = HighlightTipDialog.buildCircleHintOverlay(this, LiveHelper.getStatusBarHeight(this), view_square);
		guideLayout.addView(guideView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		guideLayout.setVisibility(View.VISIBLE);
		guideView.setOnClickListener(new DismissLayoutListener(this, guideLayout));
	}

	/**
	 * 显示菜单提示
	 */
	public void startGuide()
	{
		if (squareFragment == null)
			squareFragment = new SquareActivity();
		squareFragment.checkGuides();
	}


	/**
	 * 设置当前版本信息，检查版本更新
	 */
	private void loadUpdateState()
	{
		// The stored date is written by the update-later button, and an empty string means it was
		// never written. Today's date is kept in currentUpdateAt so that button can save it.
		update_at = prefs.getString(getString(R.string.update_at), "");
		currentUpdateAt = LiveHelper.getCurrentDate();
		requestCheckUpdate();
	}

	/**
	 * 请求版本更新检查
	 */
	private void requestCheckUpdate()
	{
		// Every request in this class adds the session query parameter from
		// LiveRoomState.streamName; UpdateCheckHandler handles the reply.
		HttpUtils.getJson(ApiUrls.UPDATE_URL + "?PHPSESSID=" + LiveRoomState.streamName, null, new UpdateCheckHandler(this));
	}

	/**
	 * The releaseNotes parameter hides the field of the same name. mustUpdate makes the dialog
	 * non-cancelable and turns the later button into an exit button.
	 */
	void showUpdateDialog(String releaseNotes, boolean mustUpdate)
	{
		updateDialog = dialogFactory.createUnshownDialog();
		Window window = updateDialog.getWindow();
		updateLayout = (LinearLayout) window.findViewById(R.id.dialog_update);
		loadingLayout = (LinearLayout) window.findViewById(R.id.dialog_loading);
		updateLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		updateVersionText = (TextView) window.findViewById(R.id.tv_new_version);
		updateVersionText.setText("检测到新版本 V" + newVersion);

		// Each segment split on ';' gets its first character colored, and segments are joined with
		// <br>. For example "1.Fix;2.New" becomes a colored 1 followed by ".Fix<br>", then a
		// colored 2 followed by ".New". An empty segment adds no text but still adds a <br> unless
		// it is the last one.
		String[] lines = releaseNotes.split(";");
		String notesStr = "";
		for (int i = 0; i < lines.length; i++)
		{
			notesStr += lines[i].isEmpty() ? "" : ("<font color='#E92D6F'>" + lines[i].substring(0, 1) + "</font>" + lines[i].substring(1));
			if (i != lines.length - 1)
				notesStr += "<br>";
		}
		updateContentText = (TextView) window.findViewById(R.id.tv_release_notes);
		updateContentText.setText(Html.fromHtml(notesStr));

		updateLaterButton = (Button) window.findViewById(R.id.btn_update_later);
		if (mustUpdate)
		{
			updateDialog.setCancelable(false);
			updateLaterButton.setText("退出程序");
			updateLaterButton.setOnClickListener(new ExitClickListener(this));
		} else
			updateLaterButton.setOnClickListener(this);
		updateConfirmButton = (Button) window.findViewById(R.id.btn_update_confirm);
		updateConfirmButton.setOnClickListener(this);
		updateDialog.show();
	}

	private void showDownloadDialog()
	{
		// The download dialog is non-cancelable and its cancel button starts hidden. The thread
		// starts right after the progress bar is bound, because getFileFromServer sets the bar's
		// maximum.
		downloadDialog = dialogFactory.createCenteredDialog();
		downloadDialog.setCancelable(false);
		downloadDialog.setOnDismissListener(new MainDismissReshowListener(this));
		downloadTitleText = (TextView) downloadDialog.findViewById(R.id.title_download_dialog);
		downloadProgressBar = (ProgressBar) downloadDialog.findViewById(R.id.download_progress_bar);
		downloadCancelButton = (Button) downloadDialog.findViewById(R.id.btn_cancel_download);
		downloadCancelButton.setVisibility(View.GONE);
		downloadCancelButton.setOnClickListener(this);
		downloadThread = new ActivityDownloadThread(this);
		downloadThread.start();
	}

	/**
	 * Streams the APK through a 1024-byte buffer into app-specific external storage and returns
	 * the file. It returns null when storage is not mounted, when the download is stopped early,
	 * or when any exception occurs.
	 */
	public File getFileFromServer()
	{
		try
		{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				downloadConnection = (HttpURLConnection) new URL(downloadUrl).openConnection();
				downloadConnection.setConnectTimeout(5000);
				int max = downloadConnection.getContentLength();
				downloadProgressBar.setMax(max);
				downloadInputStream = downloadConnection.getInputStream();
				apkFile = new File(getExternalFilesDir(null), getString(R.string.download_apk_path));
				apkOutputStream = new FileOutputStream(apkFile);

				apkBufferedInput = new BufferedInputStream(downloadInputStream);
				byte[] buffer = new byte[1024];
				int len;
				int total = 0;

				if (!downloading)
				{
					downloading = true;
				}
				while (downloading && (len = apkBufferedInput.read(buffer)) != -1)
				{
					apkOutputStream.write(buffer, 0, len);
					total += len;
					Message msg = new Message();
					msg.what = 5;
					msg.arg1 = total;
					// The percentage is computed as a float. For example, total 500000 of max
					// 2000000 gives 0.25 × 100 = 25.
					msg.arg2 = (int) ((total / (float) max) * 100);
					handler.sendMessage(msg);
				}
				apkBufferedInput.close();
				apkOutputStream.close();
				apkOutputStream.flush();
				downloadInputStream.close();
				downloadConnection.disconnect();
				// a cancelled download leaves no partial file behind
				if (!downloading)
				{
					if (apkFile.exists())
					{
						apkFile.delete();
						apkFile = null;
					}
					downloading = true;
				}
			} else
			{
				apkFile = null;
			}
		} catch (Exception e)
		{
			// An exception can happen before some of the streams or the connection exist, so the
			// cleanup must tolerate null fields; a what-4 message then reports the failure.
			closeDownloadQuietly();
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
			apkFile = null;
			e.printStackTrace();
		}
		return apkFile;
	}

	private void closeDownloadQuietly()
	{
		FileUtils.closeQuietly(apkBufferedInput);
		FileUtils.closeQuietly(apkOutputStream);
		FileUtils.closeQuietly(downloadInputStream);
		// The connection is null if openConnection never ran, hence the check.
		if (downloadConnection != null) downloadConnection.disconnect();
	}

	protected void installApk(File file)
	{
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// Sends the file Uri with the package-archive MIME type so the system installer handles
		// it; NEW_TASK lets it start as its own task.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}


	/**
	 * Appends no session parameter itself, unlike the robot and forbidden-name requests; the full
	 * URL comes from LiveHelper.getFullUrl.
	 */
	void loadSensitiveKeywords(final String url, final String version)
	{
		HttpUtils.getText(LiveHelper.getFullUrl(url), null, new SensitiveWordsHandler(this, version, url));
	}

	void loadChatMessages(final String url)
	{
		HttpUtils.getText(LiveHelper.getFullUrl(url), null, new TipsHandler(this, url));
	}

	void addRobotUser(final String url)
	{
		HttpUtils.getText(url + "?PHPSESSID=" + LiveRoomState.streamName, null, new RobotNamesHandler(this, url));
	}

	final void loadRecommend()
	{
		String url = ApiUrls.RECOMMEND_URL;
		HttpUtils.getJsonWithContext(this, url + "?PHPSESSID=" + LiveRoomState.streamName, null, new ForbidWordsHandler(this));
	}

	final void loadAnchorInfo()
	{
		String url = ApiUrls.ANCHOR_INFO_URL;
		HttpUtils.getJsonWithContext(this, url + "?PHPSESSID=" + LiveRoomState.streamName, null, new RicherConfigHandler(this));
	}

	/**
	 * A positive signAnchor shows both anchor views and zero hides them; a negative value leaves
	 * them as they were, and no current user hides them.
	 */
	final void updateAnchorVisibility()
	{
		if (AccountManager.getInstance().getCurrentUser() != null)
		{
			if (AccountManager.getInstance().getCurrentUser().getSignAnchor() > 0)
			{
				anchorLayout.setVisibility(View.VISIBLE);
				anchorEntryLayout.setVisibility(View.VISIBLE);
			} else if (AccountManager.getInstance().getCurrentUser().getSignAnchor() == 0)
			{
				anchorLayout.setVisibility(View.GONE);
				anchorEntryLayout.setVisibility(View.GONE);
			}
		} else
		{
			anchorLayout.setVisibility(View.GONE);
			anchorEntryLayout.setVisibility(View.GONE);
		}
	}


	final void requestWithLoginCheck(final String forbidUrl)
	{
		// Network type 0 is the no-connection case: a toast is shown and no request is made.
		if (NetworkUtils.getNetworkType(MainActivity.this) == 0)
		{
			ToastHelper toast = new ToastHelper(MainActivity.this, getString(R.string.no_network_connection));
			toast.show();
		} else
		{
			HttpUtils.getText(forbidUrl + "?PHPSESSID=" + LiveRoomState.streamName, null, new ForbiddenNamesHandler(this));
		}
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_cancel_upgrade:
				upgradeDialog.dismiss();
				break;
			case R.id.btn_update_confirm:
				updateDialog.dismiss();
				upgrad();
				ImageLoader.getInstance().clearDiskCache();
				ImageLoader.getInstance().clearMemoryCache();
				break;
			case R.id.btn_update_later:
				updateDialog.dismiss();
				// Saves today's date under the update_at key, which loadUpdateState reads on the
				// next launch. The guides are then run, since this dialog was covering them.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(getString(R.string.update_at), currentUpdateAt);
				editor.commit();
				squareFragment.checkGuides();
				break;
			case R.id.btn_confirm_upgrade:
				// The dismiss listener is removed before dismissing, so DialogReshowListener does
				// not run when the user has confirmed and the download starts.
				upgradeDialog.setOnDismissListener(null);
				upgradeDialog.dismiss();
				showDownloadDialog();
				break;
			case R.id.layout_main_square:
				// Tapping the square tab while it is already selected scrolls it to the top
				// instead of reloading it.
				if (flag != FRAGMENT_SQUARE)
					displayFragment(FRAGMENT_SQUARE);
				else
					squareFragment.scrollToTop();

				break;
			case R.id.layout_main_rank:
				displayFragment(FRAGMENT_RANK);
				break;
			case R.id.layout_main_dynamic:
				displayFragment(FRAGMENT_DYNAMIC);
				break;
			case R.id.layout_main_mall:
				displayFragment(FRAGMENT_MALL);
				break;
			case R.id.layout_main_my:
				displayFragment(FRAGMENT_MY);
				break;
			case R.id.btn_cancel_download:
				downloadDialog.dismiss();
				break;
			default:
				break;
		}
	}


	public void upgrad()
	{
		// Type 0 shows a toast, type 1 starts the download at once, and any other connection type
		// first asks for confirmation in a non-cancelable dialog.
		int currentNetType = NetworkUtils.getNetworkType(this);
		if (currentNetType == 0)
		{
			ToastHelper toast = new ToastHelper(this, getString(R.string.no_network_connection));
			toast.show();
		} else if (currentNetType == 1)
		{
			showDownloadDialog();
		} else
		{
			upgradeDialog = dialogFactory.createNonCancelableDialog();
			upgradeDialog.setOnDismissListener(new DialogReshowListener(this));
			upgradeDialog.findViewById(R.id.upgrade_set).setVisibility(View.VISIBLE);
			upgradeTitleText = (TextView) upgradeDialog.findViewById(R.id.tv_update_title);
			upgradeTitleText.setText(getString(R.string.confirm_update_message));
			upgradeLaterButton = (Button) upgradeDialog.findViewById(R.id.btn_cancel_upgrade);
			upgradeLaterButton.setOnClickListener(this);
			upgradeConfirmButton = (Button) upgradeDialog.findViewById(R.id.btn_confirm_upgrade);
			upgradeConfirmButton.setText(getString(R.string.upgrade_now));
			upgradeConfirmButton.setOnClickListener(this);
		}
	}

	/**
	 * Joins every line of the response with no separators. A failure is printed, and whatever was
	 * read so far is returned, which is an empty string if nothing was read.
	 */
	public String download(String urlString)
	{
		StringBuffer sb = new StringBuffer();
		String line;
		BufferedReader buffer = null;
		try
		{
			// URL转换为URL类
			URL url = new URL(urlString);
			// 打开URL
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 打开URL连接的输入流
			buffer = new BufferedReader(new InputStreamReader(conn
					.getInputStream()));

			while ((line = buffer.readLine()) != null)
				sb.append(line);
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				if (buffer != null)
					buffer.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean ret = true;
		// Only a back key-down is consumed here; back key-up and all other keys go to the default
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				if (!exitPending)
				{
					// The first press sets the flag, shows a toast and schedules ResetFlagTask on
					// its own Timer 2000 ms later.
					exitPending = true;
					new ToastHelper(this, "再按一次退出程序").show();
					java.util.Timer timer = new java.util.Timer();
					ResetFlagTask resetTask = new ResetFlagTask(this, timer);
					timer.schedule(resetTask, 2000L);
				} else
				{
					// While exitPending is still true, a second press records the exit for
					// analytics, stops the service if one was started, finishes, deletes the local
					// log and kills the process.
					MobclickAgent.onKillProcess(this);
					if (serviceIntent != null) stopService(serviceIntent);
					finish();
					LiveHelper.deleteLocalLog();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			else
				ret = super.dispatchKeyEvent(event);
		else
			ret = super.dispatchKeyEvent(event);
		return ret;
	}

	public void getRobotFromService()
	{
		HttpUtils.getJsonWithContext(this, ApiUrls.ROBOT_URL + "?PHPSESSID=" + LiveRoomState.streamName, null, new RobotInfoHandler(this));
	}

	/**
	 * All five tabs share this activity's onClick, which tells them apart by view id; the anchor
	 * panel has its own listener.
	 */
	public void initListener()
	{
		view_square.setOnClickListener(this);
		tabRankLayout.setOnClickListener(this);
		tabDynamicLayout.setOnClickListener(this);
		tabMallLayout.setOnClickListener(this);
		tabMyLayout.setOnClickListener(this);
		anchorLayout.setOnClickListener(new AnchorSignClickListener(this));
	}

	public void initView()
	{
		// The dialog factory is created here, so every update dialog method depends on initView
		// having run.
		dialogFactory = new DialogFactory(this);
		loadingDialog = new LoadingDialog(this, R.style.dialog);
		view_square = (RelativeLayout) findViewById(R.id.layout_main_square);
		tabRankLayout = (RelativeLayout) findViewById(R.id.layout_main_rank);
		tabDynamicLayout = (RelativeLayout) findViewById(R.id.layout_main_dynamic);
		tabMallLayout = (RelativeLayout) findViewById(R.id.layout_main_mall);
		tabMyLayout = (RelativeLayout) findViewById(R.id.layout_main_my);
		squareIcon = (ImageView) findViewById(R.id.icon_tab_square);
		rankIcon = (ImageView) findViewById(R.id.icon_tab_rank);
		dynamicIcon = (ImageView) findViewById(R.id.icon_tab_dynamic);
		mallIcon = (ImageView) findViewById(R.id.icon_tab_mall);
		myIcon = (ImageView) findViewById(R.id.icon_tab_my);
		squareLabel = (TextView) findViewById(R.id.label_tab_square);
		rankLabel = (TextView) findViewById(R.id.label_tab_rank);
		dynamicLabel = (TextView) findViewById(R.id.label_tab_dynamic);
		mallLabel = (TextView) findViewById(R.id.label_tab_mall);
		myLabel = (TextView) findViewById(R.id.label_tab_my);
		anchorLayout = (LinearLayout) findViewById(R.id.layout_tab_anchor_info);
		anchorEntryLayout = (RelativeLayout) findViewById(R.id.layout_anchor_entry);
	}

}
