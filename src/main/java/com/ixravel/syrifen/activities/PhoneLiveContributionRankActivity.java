/*
 * Shows a live room's contribution ranking. onCreate reads the uid and roomId extras, inflates a
 * header with three top-rank slots, requests the default ranking, and then wires the adapter,
 * header and listeners to the list. Every ranking request goes through toHttp. It sends a rank
 * type and a size to the room's rank endpoint and hands the response, with that size, to
 * ContributionRankHandler. Changing the radio selection issues a new request. showTopThree writes
 * into the header views, so inflateHeader must run before it.
 */
package com.ixravel.syrifen.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.BangUserAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.BangUser;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间贡献榜
 */
public class PhoneLiveContributionRankActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Static, so all instances share these fields and each onCreate overwrites them with its own
	 * intent extras. toHttp puts roomId into the request URL.
	 */
	private static String userId, roomId;

	private ListView rankListView;
	private RadioGroup rankTypeGroup;
	private ImageButton backButton;
	private RadioButton rankAllRadio, rankWeekRadio, rankMonthRadio,
			rankYearRadio;

	private View headerView;

	private TextView headerTitleText, headerSubtitleText, headerCountText;

	private CircleImageView firstAvatarImage, secondAvatarImage, thirdAvatarImage;

	private TextView firstNameText, secondNameText, thirdNameText;

	private TextView firstTotalText, secondTotalText, thirdTotalText;

	/**
	 * Starts empty. setupList passes this list to BangUserAdapter.
	 */
	List<BangUser> bangUsers = new ArrayList<BangUser>();

	BangUserAdapter rankAdapter;

	private ImageLoader imageLoader;
	Gson gson;
	DisplayImageOptions displayOptions;
	RequestParams requestParams;

	/**
	 * Looks up views in the activity layout. It must run after setContentView, because before that
	 * findViewById returns null and these fields stay null.
	 */
	private void init() {

		rankListView = (ListView) findViewById(R.id.rank_list_view);

		rankTypeGroup = (RadioGroup) findViewById(R.id.rank_type_group);

		backButton = (ImageButton) findViewById(R.id.back_button);
		rankAllRadio = (RadioButton) findViewById(R.id.rank_all_radio);
		rankWeekRadio = (RadioButton) findViewById(R.id.rank_week_radio);
		rankMonthRadio = (RadioButton) findViewById(R.id.rank_month_radio);
		rankYearRadio = (RadioButton) findViewById(R.id.rank_year_radio);

	}

	/**
	 * 绑定排名数据,参数为：排名列表
	 */
	final void showTopThree(List<BangUser> rankUsers, boolean isFake) {

		// Fills the three header slots from the first three entries of rankUsers. A slot with an
		// entry gets its avatar, nickname and shortened total. Its trophy is hidden but keeps its
		// space when isFake is true, and is shown otherwise. A slot with no entry shows the
		// default rank image and the placeholder text, its trophy is removed from layout (GONE),
		// and its container loses its click listener. For example, with two entries, slots one and
		// two are filled and slot three is reset.
		imageLoader = ImageLoader.getInstance();
		if (rankUsers.size() >= 1) {
			ChatUser userData = rankUsers.get(0).userdata;
			imageLoader.displayImage(
					LiveHelper.getFullUrl(userData.getAvatar()),
					firstAvatarImage, displayOptions);
			firstNameText.setText(userData.getNickName());
			String firstTotalString = rankUsers.get(0).total;
			// Drops the last four characters of total; a shorter total shows as empty. For example,
			// "98765432" shows as "9876".
			firstTotalText.setText(firstTotalString.substring(0,
					Math.max(0, firstTotalString.length() - 4)));
			if (isFake) {
				headerView.findViewById(R.id.trophy_first).setVisibility(
						View.INVISIBLE);
			} else {
				headerView.findViewById(R.id.trophy_first).setVisibility(
						View.VISIBLE);
			}
		} else {
			firstAvatarImage.setImageResource(R.drawable.default_single_rank);
			firstNameText.setText("虚位以待");
			firstTotalText.setText("");
			headerView.findViewById(R.id.trophy_first).setVisibility(View.GONE);
			headerView.findViewById(R.id.first_rank_container)
					.setOnClickListener(null);
		}
		if (rankUsers.size() >= 2) {
			ChatUser userData = rankUsers.get(1).userdata;
			imageLoader.displayImage(
					LiveHelper.getFullUrl(userData.getAvatar()),
					secondAvatarImage, displayOptions);
			secondNameText.setText(userData.getNickName());
			String secondTotalString = rankUsers.get(1).total;
			secondTotalText.setText(secondTotalString.substring(0,
					Math.max(0, secondTotalString.length() - 4)));
			if (isFake) {
				headerView.findViewById(R.id.trophy_second).setVisibility(
						View.INVISIBLE);
			} else {
				headerView.findViewById(R.id.trophy_second).setVisibility(
						View.VISIBLE);
			}
		} else {
			secondAvatarImage.setImageResource(R.drawable.default_single_rank);
			secondNameText.setText("虚位以待");
			secondTotalText.setText("");
			headerView.findViewById(R.id.trophy_second).setVisibility(View.GONE);
			headerView.findViewById(R.id.second_rank_container).setOnClickListener(null);
		}
		if (rankUsers.size() >= 3) {
			ChatUser userData = rankUsers.get(2).userdata;
			imageLoader.displayImage(
					LiveHelper.getFullUrl(userData.getAvatar()),
					thirdAvatarImage, displayOptions);
			thirdNameText.setText(userData.getNickName());
			String thirdTotalString = rankUsers.get(2).total;
			thirdTotalText.setText(thirdTotalString.substring(0,
					Math.max(0, thirdTotalString.length() - 4)));
			if (isFake) {
				headerView.findViewById(R.id.trophy_third).setVisibility(
						View.INVISIBLE);
			} else {
				headerView.findViewById(R.id.trophy_third).setVisibility(
						View.VISIBLE);
			}
		} else {
			thirdAvatarImage.setImageResource(R.drawable.default_single_rank);
			thirdNameText.setText("虚位以待");
			thirdTotalText.setText("");
			headerView.findViewById(R.id.trophy_third).setVisibility(View.GONE);
			headerView.findViewById(R.id.third_rank_container).setOnClickListener(null);
		}
	}

	/**
	 * Inflates the top-three summary layout without a parent and caches its views. setupList later
	 * adds headerView to the list, and showTopThree writes into these fields, so this must run
	 * first.
	 */
	private void inflateHeader() {
		headerView = getLayoutInflater().inflate(
				R.layout.view_contribution_summary, null);
		headerTitleText = (TextView) headerView.findViewById(R.id.title_text);
		headerSubtitleText = (TextView) headerView
				.findViewById(R.id.subtitle_text);
		headerCountText = (TextView) headerView.findViewById(R.id.count_text);
		firstAvatarImage = (CircleImageView) headerView.findViewById(R.id.first_avatar_image);
		firstNameText = (TextView) headerView.findViewById(R.id.first_name_text);
		firstTotalText = (TextView) headerView.findViewById(R.id.first_total_text);
		secondAvatarImage = (CircleImageView) headerView
				.findViewById(R.id.second_avatar_image);
		secondNameText = (TextView) headerView
				.findViewById(R.id.second_name_text);
		secondTotalText = (TextView) headerView
				.findViewById(R.id.second_total_text);
		thirdAvatarImage = (CircleImageView) headerView
				.findViewById(R.id.third_avatar_image);
		thirdNameText = (TextView) headerView
				.findViewById(R.id.third_name_text);
		thirdTotalText = (TextView) headerView
				.findViewById(R.id.third_total_text);
	}

	/**
	 * Uses the same rank type and size as the "all" radio option: type 4 with 10 entries.
	 */
	private void loadDefaultRank() {

		// 网络请求，加载默认榜单
		toHttp("4", "10");

	}

	/**
	 * The header is added as non-selectable, after the adapter. The radio and back listeners are
	 * registered last, so no checked-state change before this point sends a request.
	 */
	private void setupList() {
		rankAdapter = new BangUserAdapter(
				PhoneLiveContributionRankActivity.this, bangUsers);
		rankListView.setAdapter(rankAdapter);
		rankListView.addHeaderView(headerView, null, false);
		rankTypeGroup.setOnCheckedChangeListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * Maps each radio option to a rank type and entry count for toHttp: all gives 4 and 10, week
	 * gives 5 and 10, month gives 2 and 10, and year gives 3 and 30. Any other id does nothing.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rank_all_radio:
			toHttp("4", "10");
			break;

		case R.id.rank_week_radio:
			toHttp("5", "10");
			break;

		case R.id.rank_month_radio:
			toHttp("2", "10");
			break;

		case R.id.rank_year_radio:
			toHttp("3", "30");
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_button:
			onBackPressed();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_live_contribution_rank);
		userId = getIntent().getStringExtra("uid");
		roomId = getIntent().getStringExtra("roomId");
		gson = new Gson();
		init();

		// inflateHeader must come before setupList, which adds headerView to the list. The default
		// ranking is requested before the list and listeners are wired up.
		inflateHeader();
		loadDefaultRank();
		setupList();
	}

	/**
	 * Replaces requestParams with a fresh set holding rankType and topNum. It builds the URL from
	 * ROOM_API_URL, roomId and a PHPSESSID query taken from LiveRoomState.streamName. With roomId
	 * 12, the tail reads 12/rank?PHPSESSID= followed by that value. The requested size is also
	 * passed to ContributionRankHandler.
	 */
	public void toHttp(String type, String size) {
		requestParams = new RequestParams();
		requestParams.put("rankType", type);
		requestParams.put("topNum", size);
		HttpUtils.getJson(ApiUrls.ROOM_API_URL + roomId + "/rank?" + "PHPSESSID="
				+ LiveRoomState.streamName, requestParams,
				new ContributionRankHandler(PhoneLiveContributionRankActivity.this,
						size));
	}
}
