/*
 * Shows up to five fan-ranking rows from the fragment arguments: the list under "frbsn", a display
 * mode under "flag" and a "count" value. onCreateView only inflates the layout and reads the
 * arguments; onActivityCreated then binds the view lists, fills the names and starts the avatar
 * loads, and finally sets visibility for the mode. bindViews has to run first, because the other
 * two steps index into the lists it builds. The avatar loads hand this fragment and a row index to
 * listener objects; topAvatars and otherAvatars are package-visible.
 */
package com.ixravel.syrifen.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.AnchorHomeActivity;
import com.ixravel.syrifen.entity.FansRinkingBean;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class FragmentFansRanking extends Fragment {

	private View rootView;
	/**
	 * Five row containers, in rank order.
	 */
	private List<RelativeLayout> rankItems;
	/**
	 * topAvatars holds three views and otherAvatars five, both in rank order.
	 */
	List<RoundImageView> otherAvatars, topAvatars;
	private AnchorHomeActivity activity;
	/**
	 * rankScores has three views, one for each of the first three ranks; rankNames has five.
	 */
	private List<TextView> rankScores, rankNames;
	private List<FansRinkingBean> rankings;
	/**
	 * rankMode selects case 0, 1 or 2 in applyVisibility; count matters only in mode 2.
	 */
	private int rankMode, count;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		this.activity = (AnchorHomeActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_fans_ranking, null);
		Bundle bundle = getArguments();
		// getArguments() must be non-null, and the list must be present, because bindRankings
		// calls size() on it.
		rankings = bundle.getParcelableArrayList("frbsn");
		rankMode = bundle.getInt("flag");
		count = bundle.getInt("count");
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		bindViews();
		bindRankings();
		applyVisibility();
	}

	private void bindViews() {
		rankItems = new ArrayList<RelativeLayout>();
		rankItems.add((RelativeLayout) rootView
				.findViewById(R.id.ranking_item_one));
		rankItems.add((RelativeLayout) rootView
				.findViewById(R.id.ranking_item_two));
		rankItems.add((RelativeLayout) rootView
				.findViewById(R.id.ranking_item_three));
		rankItems.add((RelativeLayout) rootView
				.findViewById(R.id.ranking_item_four));
		rankItems.add((RelativeLayout) rootView
				.findViewById(R.id.ranking_item_five));

		rankScores = new ArrayList<TextView>();
		rankScores.add((TextView) rootView.findViewById(R.id.ranking_score_one));
		rankScores.add((TextView) rootView.findViewById(R.id.ranking_score_two));
		rankScores.add((TextView) rootView
				.findViewById(R.id.ranking_score_three));

		rankNames = new ArrayList<TextView>();
		rankNames.add((TextView) rootView.findViewById(R.id.ranking_name_one));
		rankNames.add((TextView) rootView.findViewById(R.id.ranking_name_two));
		rankNames.add((TextView) rootView
				.findViewById(R.id.ranking_name_three));
		rankNames.add((TextView) rootView.findViewById(R.id.ranking_name_four));
		rankNames.add((TextView) rootView.findViewById(R.id.ranking_name_five));

		topAvatars = new ArrayList<RoundImageView>();
		topAvatars.add((RoundImageView) rootView
				.findViewById(R.id.ranking_avatar_one));
		topAvatars.add((RoundImageView) rootView
				.findViewById(R.id.ranking_avatar_two));
		topAvatars.add((RoundImageView) rootView
				.findViewById(R.id.ranking_avatar_three));

		otherAvatars = new ArrayList<RoundImageView>();
		otherAvatars.add((RoundImageView) rootView
				.findViewById(R.id.ranking_avatar_tags_one));
		otherAvatars.add((RoundImageView) rootView
				.findViewById(R.id.ranking_avatar_tags_two));
		otherAvatars.add((RoundImageView) rootView
				.findViewById(R.id.ranking_avatar_tags_three));
		otherAvatars.add((RoundImageView) rootView
				.findViewById(R.id.ranking_avatar_tags_four));
		otherAvatars.add((RoundImageView) rootView
				.findViewById(R.id.ranking_avatar_tags_five));
	}

	/**
	 * 设置昵称以及头像
	 */
	private void bindRankings() {

		// rankings may hold at most five entries; a sixth would index past rankNames and throw
		// IndexOutOfBoundsException.
		for (int i = 0; i < rankings.size(); i++) {
			rankNames.get(i).setText(rankings.get(i).nickName);
			// The first three entries start two loads of the same avatar, one through each
			// listener type; the rest start only the second.
			if (i < 3) {
				ImageLoader.getInstance().loadImage(
						LiveHelper.getFullUrl(rankings.get(i).avatar),
						LiveHelper.imageOptions,
						new FansRankingFirstImageListener(this, i));
			}

			ImageLoader.getInstance().loadImage(
					LiveHelper.getFullUrl(rankings.get(i).avatar),
					LiveHelper.imageOptions,
					new FansRankingSecondImageListener(this, i));
		}
	}

	/**
	 * 设置不同的视图显示
	 */
	private void applyVisibility() {
		// INVISIBLE keeps each view's space in the layout, unlike GONE. A mode other than 0, 1 or
		// 2 leaves every view at its layout default.
		switch (rankMode) {
		case 0:
			// Mode 0 shows all rows, scores and top avatars, and hides otherAvatars 0–2 while
			// showing 3–4.
			for (int i = 0; i < rankItems.size(); i++) {
				rankItems.get(i).setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < rankScores.size(); i++) {
				rankScores.get(i).setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < topAvatars.size(); i++) {
				topAvatars.get(i).setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < otherAvatars.size(); i++) {
				if (i < 3) {
					otherAvatars.get(i).setVisibility(View.INVISIBLE);
				} else {
					otherAvatars.get(i).setVisibility(View.VISIBLE);
				}
			}
			break;

		case 1:
			// Mode 1 shows every row and all other avatars, and hides the scores and top avatars.
			for (int i = 0; i < rankItems.size(); i++) {
				rankItems.get(i).setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < rankScores.size(); i++) {
				rankScores.get(i).setVisibility(View.INVISIBLE);
			}

			for (int i = 0; i < topAvatars.size(); i++) {
				topAvatars.get(i).setVisibility(View.INVISIBLE);
			}

			for (int i = 0; i < otherAvatars.size(); i++) {
				otherAvatars.get(i).setVisibility(View.VISIBLE);
			}
			break;

		case 2:
			// In mode 2 all rows are hidden first, so that only the rows that have an entry are
			// shown again below.
			for (int i = 0; i < rankItems.size(); i++) {
				rankItems.get(i).setVisibility(View.INVISIBLE);
			}

			// count 0 matches mode 0 limited to the filled rows; for example, three rankings give
			// rows 0–2 with scores and top avatars, while rows 3–4 stay hidden.
			if (count == 0) {
				for (int i = 0; i < rankings.size(); i++) {
					rankItems.get(i).setVisibility(View.VISIBLE);
				}

				for (int i = 0; i < rankScores.size(); i++) {
					rankScores.get(i).setVisibility(View.VISIBLE);
				}

				for (int i = 0; i < topAvatars.size(); i++) {
					topAvatars.get(i).setVisibility(View.VISIBLE);
				}

				for (int i = 0; i < otherAvatars.size(); i++) {
					if (i < 3) {
						otherAvatars.get(i).setVisibility(View.INVISIBLE);
					} else {
						otherAvatars.get(i).setVisibility(View.VISIBLE);
					}
				}
			} else {
				// A nonzero count matches mode 1 limited to the filled rows.
				for (int i = 0; i < rankings.size(); i++) {
					rankItems.get(i).setVisibility(View.VISIBLE);
				}

				for (int i = 0; i < rankScores.size(); i++) {
					rankScores.get(i).setVisibility(View.INVISIBLE);
				}

				for (int i = 0; i < topAvatars.size(); i++) {
					topAvatars.get(i).setVisibility(View.INVISIBLE);
				}

				for (int i = 0; i < otherAvatars.size(); i++) {
					otherAvatars.get(i).setVisibility(View.VISIBLE);
				}
			}

			break;
		}
	}
}
