/*
 * Shows the attention list of followed users, with pull-to-refresh, paged load-more of 25 rows, a
 * swipe action that cancels an attention, and a search dialog. onCreate builds helpers, views and
 * listeners, then calls loadData for page 1. Refresh and load-more fetch pages through
 * loadMoreMyAttention. A LOADDATA message on handler ends the loading state and re-enables both
 * gestures. Tapping a user opens their profile, or their room if they are live. Each request
 * carries LiveRoomState.streamName as PHPSESSID.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.FollowUserAdapter;
import com.ixravel.syrifen.adapter.LiveUserAdapter;
import com.ixravel.syrifen.adapter.OnRightItemClickListener;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.ErrorMessages;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.DrawableCenterTextView;
import com.syrifen.view.RefreshLoadListener;
import com.syrifen.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionActivity extends BaseActivity implements
    Callback, OnClickListener, OnItemClickListener,
    OnRightItemClickListener, RefreshLoadListener {

  private ImageView backButton;
  private DrawableCenterTextView searchButton;
  XListView listView;
  GridView gridView;
  LinearLayout emptyLayout;
  RelativeLayout headerLayout;
  LinearLayout slideLayout;

  // Search dialog
  Dialog searchDialog;
  EditText dialogSearchEdit;
  private TextView dialogCancelText;
  ImageView dialogClearButton;
  ListView dialogResultList;
  TextView dialogEmptyText;

  DialogFactory loadingHelper;
  ErrorMessages viewUtil;

  Gson gson;
  LiveUserAdapter dialogAdapter;
  FollowUserAdapter userAdapter;
  Handler handler;

  /**
   * Message codes for handler. PULL_REFRESH carries a page number in arg1, and LOADDATA ends a
   * load.
   */
  public final int LOADDATA = 11;
  public final int LOADMOREDATA = 12;
  public final int CANCEL_REFRESHING = 0;
  public final int PULL_REFRESH = 1;
  
  List<UserModel> pendingUsers;
  List<UserModel> searchResults;
  /**
   * Rows of the main list. onItemClick and removeAttention index into it, and onRefresh clears it
   * before page 1 is fetched again.
   */
  List<UserModel> attentionUsers = new ArrayList<UserModel>();
  /**
   * True from onRefresh or onLoadMore until the LOADDATA message arrives. While it is set,
   * refresh and load-more are both ignored.
   */
  boolean loadingMore = false;
  com.baoyz.swipemenulistview.c swipeMenuCreator = new AttentionSwipeMenuCreator(this);
  /**
   * Last page requested. loadData and refresh fetch page 1, so the first load-more after them
   * asks for page 2 and the next one for page 3.
   */
  private int currentPage = 1;

  /**
   * Converts dp to pixels using the screen density and truncates the result. At density 2.0, 16 dp
   * gives 32 px; at 1.5, 15 dp gives 22 (22.5 truncated).
   */
  final int dpToPx(int dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        getResources().getDisplayMetrics());
  }

  private void initPushNotification() {
    loadingHelper = new DialogFactory(this);
    viewUtil = new ErrorMessages();
    gson = new Gson();
    handler = new Handler(this);
  }

  /**
   * Posts the uid and roomId of the row at position. AttentionDeleteHandler receives the reply
   * together with that position and the clicked view. When offline, only a toast is shown.
   */
  private void removeAttention(int position, View clickView) {
    if (NetworkUtils.isNetworkAvailable(this)) {
      loadingHelper.showProgressDialog(false);
      RequestParams p = new RequestParams();
      p.put("uid", attentionUsers.get(position).getUid());
      p.put("roomId", attentionUsers.get(position).getRoomId());

      HttpUtils.postJson(ApiUrls.CANCEL_ATTENTION_URL
          + "?PHPSESSID=" + LiveRoomState.streamName, p,
          new AttentionDeleteHandler(this, position, clickView));
    } else {
      ToastHelper toastHelper = new ToastHelper(this, getResources().getString(R.string.err_network_default));
      toastHelper.show();
    }
  }

  private void initViews() {
    slideLayout = (LinearLayout) findViewById(R.id.searchSlideLayout);
    headerLayout = (RelativeLayout) findViewById(R.id.page_show_title);
    backButton = (ImageView) findViewById(R.id.back_button);
    View headerView = LayoutInflater.from(this).inflate(
        R.layout.attention_search_bar, null);
    searchButton = (DrawableCenterTextView) headerView
        .findViewById(R.id.searchButton);
    listView = (XListView) findViewById(R.id.attentionList);
    // Added as a non-selectable header, so the search bar scrolls with the list and shifts the
    // positions of the user rows.
    listView.addHeaderView(headerView, null, false);
    emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
    gridView = (GridView) findViewById(R.id.attentionGrid);
  }

  private void bindListeners() {
    backButton.setOnClickListener(this);
    searchButton.setOnClickListener(this);
    listView.setLoadMoreEnabled(true);
    listView.setRefreshEnabled(true);
    listView.setRefreshLoadListener(this);
    listView.setOnItemClickListener(this);
  }

  /**
   * Requests page 1 with 25 rows, showing a progress dialog. type and sortType are both 0, as in
   * loadMoreMyAttention, so the first load and the paging ask for the same list.
   */
  private void loadData() {
    if (NetworkUtils.isNetworkAvailable(this)) {
      loadingHelper.showProgressDialog(true);
      RequestParams p = new RequestParams();
      p.put("type", 0);
      p.put("sortType", 0);
      p.put("p", 1);
      p.put("limit", 25);
      HttpUtils.getJson(ApiUrls.ATTENTION_LIST_URL + "?PHPSESSID="
          + LiveRoomState.streamName, p, new AttentionListResponseHandler(this));
    } else {
      ToastHelper toastHelper = new ToastHelper(this, getResources().getString(R.string.err_network_default));
      toastHelper.show();
    }
  }

  /**
   * GETs the search history with no parameters, and AttentionListSearchResponseHandler handles the
   * reply. When offline, only a toast appears.
   */
  final void loadSearchHistory() {
    if (NetworkUtils.isNetworkAvailable(this)) {
      RequestParams p = new RequestParams();
      HttpUtils.getJson(ApiUrls.SEARCH_HISTORY_URL
          + "?PHPSESSID=" + LiveRoomState.streamName, p,
          new AttentionListSearchResponseHandler(this));
    } else {
      ToastHelper toastHelper = new ToastHelper(this, getResources().getString(R.string.err_network_default));
      toastHelper.show();
    }
  }

  /**
   * Creates a fresh input dialog on each call and wires up all its views. dialogResultList shares
   * onItemClick with the main list, and the two are told apart by view id.
   */
  final void showSearchDialog() {
    searchDialog = loadingHelper.createInputDialog();
    dialogCancelText = (TextView) searchDialog
        .findViewById(R.id.dialog_cancel_text);
    dialogCancelText.setOnClickListener(this);
    dialogClearButton = (ImageView) searchDialog
        .findViewById(R.id.editTextClear);
    dialogClearButton.setOnClickListener(this);
    dialogEmptyText = (TextView) searchDialog
        .findViewById(R.id.dialog_no_result_text);
    dialogResultList = (ListView) searchDialog
        .findViewById(R.id.attention_search_result_list);
    dialogSearchEdit = (EditText) searchDialog
        .findViewById(R.id.editText_search);
    dialogSearchEdit
        .addTextChangedListener(new AttentionSearchWatcher(this));
    dialogSearchEdit
        .setOnEditorActionListener(new AttentionSearchListener(this));
    searchDialog.setOnKeyListener(new AttentionDialogKeyListener(this));
    searchDialog.setOnDismissListener(new AttentionDialogDismissListener(this));
    dialogResultList.setOnItemClickListener(this);
  }

  /**
   * Slides slideLayout up by the header height over 300 ms. fillAfter keeps it at the moved
   * position once the animation ends, and AttentionAnimationListener receives the animation's
   * events.
   */
  private void hideSearchBar() {
    TranslateAnimation slide = new TranslateAnimation(0, 0, 0,
        -headerLayout.getHeight());
    slide.setDuration(300);
    slide.setFillAfter(true);
    slide.setInterpolator(new LinearInterpolator());
    slideLayout.startAnimation(slide);
    slide.setAnimationListener(new AttentionAnimationListener(this));
  }

  /**
   * The reverse of hideSearchBar: it slides from minus the header height back to 0 in 300 ms.
   */
  final void showSearchBar() {
    TranslateAnimation slide = new TranslateAnimation(0, 0,
        -headerLayout.getHeight(), 0);
    slide.setDuration(300);
    slide.setInterpolator(new LinearInterpolator());
    slide.setFillAfter(true);
    slideLayout.startAnimation(slide);
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
    // Page fetch that onRefresh defers through the handler; arg1 is the page number, which is 1
    // after a refresh.
    case PULL_REFRESH:
      loadMoreMyAttention(msg.arg1);
      break;
     // Ends a load. The header padding is set to zero and AttentionPaddingTask is posted to the
     // header to run after that change. onFinishComplete then re-enables the list, and clearing
     // loadingMore lets refresh and load-more accept new gestures.
     case LOADDATA:
       listView.getHeaderView().setPadding(0, 0, 0, 0);
       listView.getHeaderView().post(new AttentionPaddingTask(this));
       onFinishComplete();
       loadingMore = false;
     }
    return false;
  }
  
  /**
   * Fetches page pageIndex with 25 rows. Unlike loadData, it shows no progress dialog and does not
   * check the network first.
   */
  public void loadMoreMyAttention(int pageIndex){
    RequestParams p = new RequestParams();
    p.put("type", 0);
    p.put("sortType", 0);
    p.put("p", pageIndex);
    p.put("limit", 25);
    HttpUtils.getJson(ApiUrls.ATTENTION_LIST_URL + "?PHPSESSID="
        + LiveRoomState.streamName, p,
        new AttentionPageResponseHandler(this));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.back_button:
      finish();
      break;
    // The search button only starts the slide-up; the search dialog is not opened here.
    case R.id.searchButton:
      hideSearchBar();
      break;
    case R.id.editTextClear:
      dialogSearchEdit.setText("");
      break;
    case R.id.dialog_cancel_text:
      if (searchDialog != null) {
        searchDialog.dismiss();
      }
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_attention);
    initPushNotification();
    initViews();
    bindListeners();
    loadData();
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("MyAttention");
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("MyAttention");
    MobclickAgent.onResume(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    Intent intent;
    switch (parent.getId()) {
    case R.id.attentionList:
      // position also counts the list's header rows, so position - 2 maps onto attentionUsers, and
      // position 2 is the first user. A user who is not live opens PersonalActivity with their
      // uid; a live user enters their room instead.
      if (!attentionUsers.get(position - 2).isLiving()) {
        String uid = attentionUsers.get(position - 2).getUid();
        intent = new Intent(this, PersonalActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
      } else {
        LiveHelper.enterRoom(this, attentionUsers.get(position - 2).getUid());
      }
      break;
    case R.id.attention_search_result_list:
      // The search result list has no header rows, so position indexes searchResults directly.
      if (!searchResults.get(position).isLiving()) {
        String uid = searchResults.get(position).getUid();
        intent = new Intent(this, PersonalActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
      } else {
        LiveHelper.enterRoom(this, searchResults.get(position).getUid());
      }
      break;
    }
  }

  @Override
  public void onRightItemClick(View v, int position) {
    // The swipe menu's position is passed unchanged to removeAttention as the index into
    // attentionUsers.
    removeAttention(position, v);
  }
  
  /**
   * Stops both the refresh and the load-more indicators and re-enables both gestures and the
   * footer, since onRefresh turns refresh off and onLoadMore turns load-more off.
   */
  public void onFinishComplete() {
    listView.stopRefresh();
    listView.stopLoadMore();
    listView.setFooterVisible(true);
    listView.setLoadMoreEnabled(true);
    listView.setRefreshEnabled(true);
  }

   /**
    * Pull-to-refresh resets currentPage, empties the list and requests page 1, which the page
    * handler appends. It disables refresh and sets loadingMore, so no load-more can start
    * meanwhile.
    */
   @Override
  public void onRefresh() {
    if (!loadingMore){
      listView.setRefreshEnabled(false);
      currentPage = 1;
      loadingMore = true;
      // Clearing before the request leaves the list empty until page 1 arrives. Only dialogAdapter
      // is notified here, and only when it exists.
      attentionUsers.clear();
      if (dialogAdapter != null) {
        dialogAdapter.notifyDataSetChanged();
      }
      // Sending the page through handler runs the request on a later pass of the message loop
      // instead of inside the refresh callback.
      Message msg=new Message();
      msg.what=PULL_REFRESH;
      msg.arg1=currentPage;
      handler.sendMessage(msg);
    }
  }

  @Override
  public void onLoadMore() {
    // Ignored while a load is running. Otherwise load-more stays off until onFinishComplete, and
    // the next page is requested directly, without the handler step that onRefresh uses.
    if (!loadingMore){
      listView.setLoadMoreEnabled(false);
      currentPage++;
      loadingMore = true;
      loadMoreMyAttention(currentPage);
    }
    
  }
}
