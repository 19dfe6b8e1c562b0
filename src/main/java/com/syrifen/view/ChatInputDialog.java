/*
 * Bottom-anchored chat input dialog for a live room. onCreate gets the display, the inflater and
 * the speech SDK ready, then setupWindow inflates the layout, bindViews looks up the views and
 * calls initData, and bindListeners attaches handlers. initData fills the text, applies the
 * message type through setMode, picks the starting panel and builds the five emoji tab pages.
 * onClick and showPanel switch between the text row, the emoji panel and the voice (ll_trumpet)
 * panel, and sendMessage routes the text by hornType. The helper listener classes read this
 * dialog's package-private fields directly, so those fields must be bound before any listener can
 * fire.
 */
package com.syrifen.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerListener;
import com.netease.pomelo.TestEx;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.adapter.ViewPagerAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.EmojiResources;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.LengthFilter;
import com.ixravel.syrifen.tools.ToastHelper;
import com.ixravel.syrifen.tools.VoiceRecognizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatInputDialog extends Dialog implements OnClickListener {

	/** 声音识别的控件 **/
	private Button confirmButton;
	private Button clearButton;
	ImageView moreIcon;
	private FrameLayout voiceLayout;
	// 变换成钻石的按钮
	ImageView modeIcon;
	// 是否私密
	boolean privateMode;
	/**
	 * True while the soft keyboard is meant to be up, false when the emoji panel replaces it;
	 * onClick and showNormalPanel keep it in step with keyboardMode.
	 */
	boolean keyboardOpen;
	private Display display;
	Button sendButton;
	private ImageView keyboardIcon;
	ImageView giftIcon;
	private LinearLayout hornLayout;
	private LinearLayout faceLayout;
	private LinearLayout normalPanel;
	private ViewPager pager;
	LinearLayout tabNormal;
	TextView tabVip;
	TextView tabGuard;
	TextView tabGame;
	TextView tabRicher;
	LayoutInflater inflater;
	InputMethodManager inputMethodManager;
	int pageIndex = 0;
	/**
	 * Set by sendMessage when send is pressed on an open voice panel with an empty box;
	 * recognition is stopped first.
	 */
	boolean sendPending;
	InputHandler inputHandler = new InputHandler(this);
	/**
	 * Each emoji page is a columns × rows grid, so 7 × 3 gives 21 icons per page; setupTabPage
	 * uses this product both to count pages and to find each page's start index.
	 */
	int columns = 7;
	int rows = 3;
	Editable initialText;
	private ImageButton hornToggleButton;
	/**
	 * Message type: 0 is plain chat, while 1 and 2 are the silver and gold horn sends, going by
	 * the hints setMode shows.
	 */
	int hornType;
	/**
	 * When true and keyboardMode is false, initData opens the voice panel instead of the text row.
	 */
	boolean hornMode;
	/**
	 * True while the emoji panel stands in for the soft keyboard; the keyboard icon in onClick
	 * flips it.
	 */
	boolean keyboardMode;
	DialogFactory liveHelper;
	private RecognizerListener speechListener = new VoiceRecognizerListener(this);
	LiveActivity activity;
	VoiceRecognizer speechHelper;
	EditText messageInput;

	/**
	 * Only stores caller state, because no views exist until onCreate runs setupWindow.
	 * speechHelper is made here so that the dismiss listener can always stop it.
	 */
	public ChatInputDialog(LiveActivity activity, Editable initialText, int hornType, boolean privateMode, boolean keyboardMode, boolean hornMode) {
		super(activity, R.style.MyDialog);
		this.activity = activity;
		this.initialText = initialText;
		this.keyboardMode = keyboardMode;
		this.hornType = hornType;
		this.hornMode = hornMode;
		this.privateMode = privateMode;
		speechHelper = new VoiceRecognizer(activity);
	}

	// 根据传入的面板 id 切换输入框、表情面板和麦克风面板
	private void showPanel(int id) {
		// Each case sets the visibility of all three panels itself. Leaving for the text row or
		// the emoji panel stops recognition, and the ll_trumpet case hands speechListener to
		// toggleListening. Any other id changes nothing.
		switch (id) {
		case R.id.txt_input:
			speechHelper.stopRecognition();
			//点击聊天输入框显示正常键盘
			normalPanel.setVisibility(View.VISIBLE);
			faceLayout.setVisibility(View.GONE);
			hornLayout.setVisibility(View.GONE);
			break;
		case R.id.fc_panel:
			speechHelper.stopRecognition();
			hornLayout.setVisibility(View.GONE);
			faceLayout.setVisibility(View.VISIBLE);//显示钻石键盘和麦克风的选项
			normalPanel.setVisibility(View.VISIBLE);
			
			break;
		case R.id.ll_trumpet:
			hornLayout.setVisibility(View.VISIBLE);
			faceLayout.setVisibility(View.GONE);
			normalPanel.setVisibility(View.GONE);
			// 显示麦克风

			speechHelper.toggleListening(speechListener);//设置麦克风的监听事件
			break;
		}
	}

	/**
	 * setContentView must come before bindViews, because the dialog's findViewById only finds
	 * views once content is set. bindViews also runs initData, which needs the inflater that
	 * onCreate assigns first.
	 */
	private void setupWindow() {
		contentView = inflater.inflate(R.layout.fragment_chat_input, null);
		contentView.setMinimumWidth(display.getWidth());// 设置最小宽度
		Window window = getWindow();
		// Clears the decor view's default padding so the MATCH_PARENT width really reaches both
		// screen edges.
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.DialogWindowAnim); // 添加动画

		super.setContentView(contentView);
		bindViews();
		bindListeners();
	}

	// mode 钻石和金甲的图标
	// keyboard 图标
	// gift 礼物
	private void bindViews() {
		// Some lookups go through the dialog and some through contentView; both search the same
		// inflated tree. initData runs here, before bindListeners, so its setText does not reach
		// PrefixTextWatcher.
		keyboardIcon = (ImageView) findViewById(R.id.txt_keyboard);		
		modeIcon = (ImageView) findViewById(R.id.txt_mode);
		giftIcon = (ImageView) findViewById(R.id.txt_gift);
		faceLayout = (LinearLayout) findViewById(R.id.fc_panel);
		pager = (ViewPager) findViewById(R.id.face_viewpager);
		tabNormal = (LinearLayout) findViewById(R.id.tab_common);
		tabVip = (TextView) findViewById(R.id.tab_vip);
		tabGuard = (TextView) findViewById(R.id.tab_meiyan);
		tabGame = (TextView) findViewById(R.id.tab_game);
		tabRicher = (TextView) findViewById(R.id.tab_richer);
		messageInput = (EditText) contentView.findViewById(R.id.txt_input);
		sendButton = (Button) contentView.findViewById(R.id.btn_send);
		hornToggleButton = (ImageButton) contentView.findViewById(R.id.ibn_trumpet);
		hornLayout = (LinearLayout) contentView.findViewById(R.id.ll_trumpet);
		voiceLayout = (FrameLayout) contentView.findViewById(R.id.fl_microphone);
		moreIcon = (ImageView) contentView.findViewById(R.id.iv_microphone);
		clearButton = (Button) contentView.findViewById(R.id.btn_clear_voice);
		confirmButton = (Button) contentView.findViewById(R.id.btn_confirm_voice);
		normalPanel = (LinearLayout) contentView.findViewById(R.id.normal_panel);
		initData();
	}

	private void bindListeners() {
		setOnDismissListener(new DismissSyncListener(this));
		messageInput.setOnClickListener(this);
		keyboardIcon.setOnClickListener(this);
		modeIcon.setOnClickListener(this);
		giftIcon.setOnClickListener(this);
		tabNormal.setOnClickListener(this);
		tabVip.setOnClickListener(this);
		tabGuard.setOnClickListener(this);
		tabGame.setOnClickListener(this);
		tabRicher.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		voiceLayout.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		hornToggleButton.setOnClickListener(this);
		messageInput.addTextChangedListener(new PrefixTextWatcher(this));
		messageInput.setOnEditorActionListener(new EnterKeyListener(this));
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	private void initData() {
		// initialText must not be null. Because the watcher is not attached yet, the switch from
		// gift icon to send button for a prefilled box has to be done by hand here.
		if (initialText.toString().length() > 0) {
			giftIcon.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
		messageInput.setText(initialText);
		// Puts the cursor after the prefilled text.
		messageInput.setSelection(messageInput.getText().length());
		setMode(hornType);
		// Without keyboardMode, a panel is chosen only when the stored liveHornGuide flag is true
		// or hornType is 0. For example, with hornType 1 and the flag unset, neither the voice
		// panel nor the text row is opened and the soft input mode is left unchanged.
		if (!keyboardMode) {
			boolean liveHornGuide = activity.getSharedPreferences(activity.getString(R.string.app_name),
					Context.MODE_PRIVATE).getBoolean("liveHornGuide", false);

			if (liveHornGuide || hornType == 0) {
				if (hornMode) {// 显示麦克风面板
					showPanel(R.id.ll_trumpet);
				} else {
					showNormalPanel();//否则显示切换为正常的键盘
				}
			}
		} else {
			// In emoji mode the soft keyboard is kept hidden and the keyboard icon is shown, so
			// that tapping it goes back to typing.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			showPanel(R.id.fc_panel);//显示表情面板
			keyboardIcon.setImageResource(R.drawable.chat_keyboard_icon);
		}
		// 向ViewPager添加一个view集合
		List<View> pageViews = new ArrayList<View>();
		View normalTabPage = inflater.inflate(R.layout.live_fragment_face, null);
		pageViews.add(normalTabPage);
		View richerTabPage = inflater.inflate(R.layout.live_fragment_face, null);
		pageViews.add(richerTabPage);
		View vipTabPage = inflater.inflate(R.layout.live_fragment_face, null);
		pageViews.add(vipTabPage);
		View guardTabPage = inflater.inflate(R.layout.live_fragment_face, null);
		pageViews.add(guardTabPage);
		View gameTabPage = inflater.inflate(R.layout.live_fragment_face, null);
		pageViews.add(gameTabPage);
		/** 添加ViewPager适配器 **/
		pager.setAdapter(new ViewPagerAdapter(pageViews));
		// These calls fill the same page views that the adapter already holds, so doing this after
		// setAdapter still shows the grids.
		setupTabPage(normalTabPage, "normal");
		setupTabPage(richerTabPage, "richer");
		setupTabPage(vipTabPage, "vip");
		setupTabPage(guardTabPage, "guard");
		setupTabPage(gameTabPage, "game");
	}

	final void sendMessage() {
		String content = messageInput.getText().toString();
		if (hornLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(content)) {
			speechHelper.stopRecognition();
			sendPending = true;
		} else {
			if (content.equals("")) {
				new ToastHelper(activity, "请输入消息内容后发送").show();
				return;
			}
			switch (hornType) {
			case 0:
				String head = activity.textHead;
				if (head != null && content.startsWith(head)) {
					if (!content.equals(head) && !TextUtils.isEmpty(content)) {
						TestEx.SendToUserMsg(content.substring(head.length()), activity.toUser, -1, privateMode);
						// The box is cleared before dismiss so that DismissSyncListener copies an
						// empty text back to the activity.
						messageInput.setText("");
						dismiss();
					} else {
						new ToastHelper(activity, "请输入消息内容后发送").show();
					}
				} else {
					TestEx.SendMsg(content, -1);
					messageInput.setText("");
					dismiss();
				}				
				break;
			case 1:
				activity.sendHornMsg(content);
				dismiss();
				break;
			case 2:
				activity.sendHornMsg(content);
				dismiss();
				break;
			}
		}
	}
	
	//显示正常键盘
	public void showNormalPanel() {
		normalPanel.setVisibility(View.VISIBLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		keyboardOpen = true;
	}

	/**
	 * Each type sets the mode icon, the keyboard icon's visibility and the hint, and replaces the
	 * whole filter array with one LengthFilter, so any earlier filter is dropped. Type 0 takes its
	 * limit from LiveHelper.getWordLimit for the current user, types 1 and 2 use 30, and other
	 * values change nothing.
	 */
	public void setMode(int type) {
		switch (type) {
		case 0:
			modeIcon.setImageResource(R.drawable.chat_diamond_icon);
			keyboardIcon.setVisibility(View.VISIBLE);
			messageInput.setHint(R.string.txt_input_hint);
			int wordLimit = LiveHelper.getWordLimit(activity.getCurrentUser());
			messageInput.setFilters(new InputFilter[] { new LengthFilter(activity, wordLimit, activity.textHead) });
			break;
		case 1:
			modeIcon.setImageResource(R.drawable.chat_gold_icon);
			keyboardIcon.setVisibility(View.GONE);
			// The cost shown in the hint is read from LiveRoomState.heartbeatCount at the moment
			// setMode runs.
			messageInput.setHint("发送银喇叭(花费" + LiveRoomState.heartbeatCount + "聊币)");
			messageInput.setFilters(new InputFilter[] { new LengthFilter(activity, 30, activity.textHead) });
			break;
		case 2:
			modeIcon.setImageResource(R.drawable.chat_gold_horn_icon);
			keyboardIcon.setVisibility(View.VISIBLE);
			messageInput.setHint("发送金喇叭(花费" + LiveRoomState.retryCount + "聊币)");
			messageInput.setFilters(new InputFilter[] { new LengthFilter(activity, 30, activity.textHead) });
			break;
		}
	}

	// 初始化一个表情分类页
	public void setupTabPage(View tabPage, final String key) {
		// Builds one tab page: the key's emoji list is split into GridView pages, each with its
		// own adapter. The game key uses game resource ids and GameMenuItemClickListener, while
		// other keys pass the list, the page index q and the key to EmojiItemClickListener so that
		// a click can be mapped back to a list index. Dots are added only when there is more than
		// one page, so with a single page DotPageChangeListener gets an empty list.
		ViewPager faceViewPager = (ViewPager) tabPage.findViewById(R.id.vp_face_grid);
		LinearLayout pageNav = (LinearLayout) tabPage.findViewById(R.id.layout_point);
		List<String> emojis = EmojiResources.getInstance().getEmojiKeys(key);
		List<View> lvs = new ArrayList<View>();
		List<ImageView> pointIcons = new ArrayList<ImageView>();
		int pageCount = 0;
		int residualCount = emojis.size();
		// Pages are counted by stepping columns * rows (21 for 7x3). For 45 items: 45 → 24 →
		// 3, giving 3 pages. An empty list gives 0 pages and no grids.
		while (residualCount > 0) {
			if (residualCount > 0 && residualCount <= columns * rows) {
				pageCount++;
				break;
			} else {
				residualCount -= (columns * rows);
				pageCount++;
			}
		}
		for (int q = 0; q < pageCount; q++) {
			View view = inflater.inflate(R.layout.fragment_item_gridview, null);
			GridView grid = (GridView) view.findViewById(R.id.chat_face_gv);
			lvs.add(grid);
			if (key.equals("game")) {
				grid.setOnItemClickListener(new GameMenuItemClickListener(this));
			} else {
				grid.setOnItemClickListener(new EmojiItemClickListener(this, emojis, q, key));
			}
			/** 对最下面游标部分的处理 **/
			if (pageCount > 1) {
				View linearLayout = inflater.inflate(R.layout.item_face_point, null);
				ImageView imageView = (ImageView) linearLayout.findViewById(R.id.iv_face_point);
				// The first dot keeps the layout's own image, marking page 0 as current.
				if (q != 0) {
					/** 非第一个点显示不同的图片 **/
					imageView.setImageResource(R.drawable.live_dot_norma0l);
				}
				pointIcons.add(imageView);
				pageNav.addView(linearLayout);
			}
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			// For 45 items, page q = 2 starts at 42 and takes indices 42 to 44, which is 3 icons;
			// the loop below stops once the list runs out.
			int startIndex = q * columns * rows;
			/** 本页从 emojis 的 startIndex 处开始取，最多 columns * rows 个 **/
			for (int i = 0; i < columns * rows; i++) {
				if (startIndex + i <= emojis.size() - 1) {
					Map<String, Object> map = new HashMap<String, Object>();
					if (key.equals("game")) {
						map.put("image", EmojiResources.getInstance().getGameResId(emojis.get(startIndex + i)));
					} else {
						map.put("image", EmojiResources.getInstance().getEmojiResId(emojis.get(startIndex + i)));
					}
					data.add(map);
				} else {
					break;
				}
			}
			SimpleAdapter adapter = new SimpleAdapter(activity, data, R.layout.item_face_gridview,
					new String[] { "image" }, new int[] { R.id.face_iv });
			grid.setAdapter(adapter);
		}
		/** 设置表情的翻页功能 **/
		faceViewPager.setAdapter(new ViewPagerAdapter(lvs));
		faceViewPager.setOnPageChangeListener(new DotPageChangeListener(this, pointIcons));
	}

	/**
	 * Returns the EditText's current Editable; DismissSyncListener reads it on dismissal.
	 */
	public Editable getInputText() {
		return messageInput.getText();
	}

	public void clearInput() {
		messageInput.setText("");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			dismiss();
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Set by setupWindow; bindViews looks up most of the views through it.
	 */
	View contentView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_keyboard://钻石键盘和麦克风
			// From emoji mode, this toggles the soft keyboard and hides the emoji panel. Otherwise
			// it hides the keyboard and shows the emoji panel, and the icon always swaps to show
			// the other mode.
			if (keyboardMode) {
				inputMethodManager = (InputMethodManager) messageInput.getContext().getSystemService(
						Activity.INPUT_METHOD_SERVICE);
				//切换软键盘
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				faceLayout.setVisibility(View.GONE);//隐藏钻石键盘和麦克风
				keyboardIcon.setImageResource(R.drawable.chat_mode_icon);
				keyboardMode = false;
				keyboardOpen = true;
			} else {
				inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
				keyboardMode = true;
				keyboardOpen = false;
				keyboardIcon.setImageResource(R.drawable.chat_keyboard_icon);
				showPanel(R.id.fc_panel);
			}
			break;
		case R.id.txt_input:
			
			// Tapping the box leaves emoji mode, moves the cursor to the end and shows the text
			// row.
			if (keyboardMode) {
				messageInput.setSelection(messageInput.getText().length());
				keyboardMode = false;
				keyboardOpen = true;
				keyboardIcon.setImageResource(R.drawable.chat_mode_icon);
			}
			showPanel(R.id.txt_input);
			break;
		case R.id.txt_mode:
			// For a horn type, this drops back to plain chat and tells the activity. From plain
			// chat, the dialog closes and the horn window opens instead.
			if (hornType != 0) {
				setMode(0);
				hornType = 0;
				new ToastHelper(activity, "您已切换至普通消息模式").show();
				activity.changeToHornType(0);
			} else {
				dismiss();
				activity.showHornWindow();
			}
			break;
		case R.id.txt_gift:
			speechHelper.stopRecognition();
			dismiss();
			activity.showGiftView();
			break;
		case R.id.ibn_trumpet:// 切换为麦克风
			// Acts only while the voice panel is hidden, so tapping again while it is open does
			// not stop listening.
			if (hornLayout.getVisibility() == View.GONE) {
				inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
				showPanel(R.id.ll_trumpet);
				if (keyboardMode) {
					keyboardIcon.setImageResource(R.drawable.chat_mode_icon);
					keyboardMode = false;
					keyboardOpen = true;
				}
			}

			break;

		case R.id.tab_common:
			pager.setCurrentItem(0);
			break;
		case R.id.tab_richer:
			pager.setCurrentItem(1);
			break;
		case R.id.tab_vip:
			pager.setCurrentItem(2);
			break;
		case R.id.tab_meiyan:
			pager.setCurrentItem(3);
			break;
		case R.id.tab_game:
			pager.setCurrentItem(4);
			break;
		case R.id.btn_send:
			sendMessage();
			break;
		case R.id.btn_confirm_voice://麦克风的确定
			// Recognition is stopped before sending, so sendMessage sees only the text recognized
			// so far.
			speechHelper.stopRecognition();
			sendMessage();
			break;
		case R.id.btn_clear_voice://麦克风的取消
			speechHelper.stopRecognition();
			messageInput.setText("");
			break;
		case R.id.fl_microphone:
			speechHelper.toggleListening(speechListener);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		speechHelper.initSdk();
		display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		liveHelper = new DialogFactory(activity);
		setupWindow();
	}
}
