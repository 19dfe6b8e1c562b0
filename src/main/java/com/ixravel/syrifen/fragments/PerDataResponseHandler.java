/*
 * Loads the fans ranking and turns it into ViewPager pages with indicator dots. The data.data
 * array of a successful reply is parsed with Gson into fansRanking and split by splitFansRanking
 * into pages, and each page becomes a ranking fragment. Then the pager adapter is set, one dot per
 * fragment is added to badgeContainer and PerDataPageChangeListener is attached. A failed request
 * and any exception while handling the reply both end in the same 网络不给力 message dialog.
 */
package com.ixravel.syrifen.fragments;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

class PerDataResponseHandler extends JsonHttpResponseHandler {
	PerDataResponseHandler(FragmentPerData fragment) {
		super();
		this.fragment = fragment;
	}

	final FragmentPerData fragment;

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		fragment.loadingDialog.dismissProgressDialog();
		fragment.loadingDialog.createMessageDialog("网络不给力");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonObject) {
		super.onSuccess(statusCode, headers, jsonObject);
		try {
			fragment.loadingDialog.dismissProgressDialog();
			System.out.println(jsonObject.getJSONObject("data")
					.getJSONArray("data").toString());
			fragment.fansRanking = fragment.gson.fromJson(jsonObject
					.getJSONObject("data").getJSONArray("data").toString(),
					new FansRankingTypeToken(this).getType());

			fragment.fansRankingPages = fragment
					.splitFansRanking(fragment.fansRanking);
			fragment.rankingFragments = new ArrayList<>();
			// With a null or empty page list, no adapter is set and no dots are added.
			if (fragment.fansRankingPages != null
					&& fragment.fansRankingPages.size() > 0) {
				for (int i = 0; i < fragment.fansRankingPages.size(); i++) {
					// The int passed to createRankingFragment marks the page's place: 0 for the
					// first of several pages, 2 for the last and 1 for the rest. Three pages get
					// 0, 1 and 2, and a single page gets 2.
					if (i == 0 && i != fragment.fansRankingPages.size() - 1) {
						fragment.rankingFragments.add(fragment
								.createRankingFragment(
										fragment.fansRankingPages.get(i), 0, i));
					} else if (i == fragment.fansRankingPages.size() - 1) {
						fragment.rankingFragments.add(fragment
								.createRankingFragment(
										fragment.fansRankingPages.get(i), 2, i));

					} else {
						fragment.rankingFragments.add(fragment
								.createRankingFragment(
										fragment.fansRankingPages.get(i), 1, i));
					}

				}
				fragment.viewPager
						.setAdapter(new MyFragmentPagerAdapter(fragment
								.getFragmentManager(),
								fragment.rankingFragments));
				// The dot list is rebuilt with one dot per fragment, each with a 12-pixel left
				// margin.
				fragment.levelIcons = new ArrayList<ImageView>();
				for (int i = 0; i < fragment.rankingFragments.size(); i++) {
					fragment.badgeView = new ImageView(fragment.anchorActivity);
					fragment.badgeParams = new android.widget.LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					fragment.badgeParams.leftMargin = 12;
					fragment.badgeView.setLayoutParams(fragment.badgeParams);
					fragment.levelIcons.add(fragment.badgeView);
					// Each pass repaints every dot added so far, so only dot 0 stays selected,
					// matching the pager's first page.
					for (int j = 0; j < fragment.levelIcons.size(); j++) {
						if (j == 0) {
							fragment.levelIcons.get(j).setImageResource(
									R.drawable.bg_dot_selected);
						} else {
							fragment.levelIcons.get(j).setImageResource(
									R.drawable.bg_dot_unselected);
						}
					}
					// badgeView and badgeParams are fragment fields that are overwritten on each
					// pass, so afterwards they hold the last dot. The page listener is also set on
					// each pass, and the one set last is kept.
					fragment.badgeContainer.addView(fragment.badgeView);
					fragment.viewPager
							.setOnPageChangeListener(new PerDataPageChangeListener(
									this));
				}
			}
			fragment.rankingFragments.size();
		} catch (Exception e) {
			// Any exception, such as a missing key, is logged and a message is shown. By then the
			// loading dialog has already been dismissed.
			e.printStackTrace();
			fragment.loadingDialog.createMessageDialog("网络不给力");
		}
	}
}
