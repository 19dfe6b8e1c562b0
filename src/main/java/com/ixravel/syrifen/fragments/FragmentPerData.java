/*
 * Shows an anchor's profile page: level icons, experience progress bars, personal details and a
 * badge grid. These come from an AnchorDataBean and a badge list passed in the arguments, and a
 * POST then asks for more data on the anchor. The host activity is captured in onAttach, the
 * arguments are read in onCreateView, and onActivityCreated binds and fills the views, so the bean
 * must be present by then. The reply goes to PerDataResponseHandler with this fragment.
 * splitFansRanking turns a fans ranking list into pages of five entries, and createRankingFragment
 * builds one fragment per page.
 */
package com.ixravel.syrifen.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.syrifen.view.RoundCornerProgressBar;
import com.ixravel.syrifen.activities.AnchorHomeActivity;
import com.ixravel.syrifen.adapter.BadgeAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.AnchorDataBean;
import com.ixravel.syrifen.entity.Badge;
import com.ixravel.syrifen.entity.FansRinkingBean;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentPerData extends Fragment implements View.OnClickListener {

    private View rootView;

    /**
     * Read from the "adBean" argument; every bind step below dereferences it and its levelInfo, so
     * it must be non-null.
     */
    private AnchorDataBean anchorData;

    /**
     * Read from the "frbs" argument and handed unchanged to the grid's BadgeAdapter.
     */
    private List<Badge> badges;

    private GridView gridView;

    private ImageView anchorLevelIcon;
    private ImageView nextAnchorLevelIcon;
    private ImageView fansLevelIcon;
    private ImageView nextFansLevelIcon;
    private ImageView richerLevelIcon;
    private ImageView nextRicherLevelIcon;

    private TextView genderText;
    private TextView birthdayText;
    private TextView locationText;
    private TextView familyNameText;
    private TextView publicTimeText;

    private RoundCornerProgressBar anchorProgress;
    private RoundCornerProgressBar fansProgress;
    private RoundCornerProgressBar richerProgress;

    ViewPager viewPager;
    LinearLayout.LayoutParams badgeParams;
    /**
     * Set in onAttach; the loading dialog and badge adapter are built from it, which works because
     * onAttach runs before onActivityCreated.
     */
    AnchorHomeActivity anchorActivity;
    DialogFactory loadingDialog;
    List<FansRinkingBean> fansRanking;
    /**
     * Replaced on every splitFansRanking call with non-empty input, and holds the same list that
     * call returns.
     */
    List<List<FansRinkingBean>> fansRankingPages;
    ArrayList<Fragment> rankingFragments;
    LinearLayout badgeContainer;
    List<ImageView> levelIcons;
    ImageView badgeView;
    Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not applied until the
        // fragment container adds the view.
        rootView = inflater.inflate(R.layout.fragment_anchor_per_data, null);
        Bundle bundle = getArguments();
        anchorData = bundle.getParcelable("adBean");

        badges = bundle.getParcelableArrayList("frbs");
        gson = new Gson();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreateView because it needs anchorActivity from onAttach.
        loadingDialog = new DialogFactory(anchorActivity);

        bindViews();
        initListeners();
        loadData();
    }


    /**
     * Packs one page of beans under "frbsn", the level under "flag" and the count under "count".
     * The cast requires beans to really be an ArrayList; split pages are ArrayLists, but for five
     * or fewer entries splitFansRanking returns the caller's own list as the page.
     */
    final FragmentFansRanking createRankingFragment(List<FansRinkingBean> beans, int level, int levelCount) {
        FragmentFansRanking fansRanking = new FragmentFansRanking();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("frbsn", (ArrayList<? extends Parcelable>) beans);
        bundle.putInt("flag", level);
        bundle.putInt("count", levelCount);
        fansRanking.setArguments(bundle);
        return fansRanking;
    }


    private void bindViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_fans_ranking);
        anchorLevelIcon = (ImageView) rootView.findViewById(R.id.iv_anchor_level);
        nextAnchorLevelIcon = (ImageView) rootView.findViewById(R.id.iv_anchor_level_next);
        fansLevelIcon = (ImageView) rootView.findViewById(R.id.iv_fans_level);
        nextFansLevelIcon = (ImageView) rootView.findViewById(R.id.iv_fans_next_level);
        richerLevelIcon = (ImageView) rootView.findViewById(R.id.iv_richer_level);
        nextRicherLevelIcon = (ImageView) rootView.findViewById(R.id.iv_richer_next_level);
        anchorProgress = (RoundCornerProgressBar) rootView.findViewById(R.id.pb_anchor);
        fansProgress = (RoundCornerProgressBar) rootView.findViewById(R.id.pb_fans);
        richerProgress = (RoundCornerProgressBar) rootView.findViewById(R.id.pb_richer);
        genderText = (TextView) rootView.findViewById(R.id.tv_gender);
        birthdayText = (TextView) rootView.findViewById(R.id.tv_birthday);
        locationText = (TextView) rootView.findViewById(R.id.tv_addr);
        familyNameText = (TextView) rootView.findViewById(R.id.tv_family_name);
        publicTimeText = (TextView) rootView.findViewById(R.id.tv_public_time);
        gridView = (GridView) rootView.findViewById(R.id.gv_badge);
        badgeContainer = (LinearLayout) rootView.findViewById(R.id.ll_badge_containter);
    }

    private void initListeners() {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The views are filled from the argument bean first, so they show before the network reply.
     * The loading dialog opens just before the POST, which carries the anchor uid and the
     * PHPSESSID query parameter taken from LiveRoomState.streamName.
     */
    private void loadData() {
        bindLevelIcons();
        bindExpProgress();
        bindUserInfo();
        gridView.setAdapter(new BadgeAdapter(badges, anchorActivity));
        RequestParams params = new RequestParams();
        params.put("uid", anchorData.uid);
        loadingDialog.showProgressDialog(true);
        HttpUtils.postJson(ApiUrls.perDataUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new PerDataResponseHandler(this));
    }

    private void bindUserInfo() {
        // Gender "1" maps to 男 (male); any other value, including an empty string, shows 女
        // (female), and a null gender throws here.
        if (anchorData.gender.equals("1")) {
            genderText.setText("男");
        } else {
            genderText.setText("女");
        }
        // birthday is a numeric string parsed as a long for LiveHelper.formatDateCn, and a
        // non-numeric value throws NumberFormatException. Only the text after the first 年 is
        // shown, so the formatted date must contain that character or times[1] is out of range.
        String time = LiveHelper.formatDateCn(Long.parseLong(anchorData.birthday));
        String[] times = time.split("年");
        birthdayText.setText(times[1] + "");
        // Concatenating with "" shows a null field as the text "null" rather than throwing.
        locationText.setText(anchorData.location + "");
        familyNameText.setText(anchorData.familyName + "");
        publicTimeText.setText(anchorData.publicTime + "");
    }

    /**
     * Each bar shows how far the experience has moved from the level's lower threshold toward its
     * upper one. With exp 150, lower 100 and upper 200, the result is (150 - 100) / (200 - 100) *
     * 100 = 50. The values go through parseIntSafe and then float arithmetic, so equal bounds give
     * NaN or infinity rather than an exception.
     */
    private void bindExpProgress() {
        float expToMe = LiveHelper.parseIntSafe(anchorData.levelInfo.getAnchorExp());
        float lowerLevel = LiveHelper.parseIntSafe(anchorData.levelInfo.getAnchorLevelLower());
        float upperLevel = LiveHelper.parseIntSafe(anchorData.levelInfo.getAnchorLevelHigher());
        float percentToLevelUp = (expToMe - lowerLevel) / (upperLevel - lowerLevel) * 100;
        anchorProgress.setProgress(percentToLevelUp);

        float fansExpToMe = LiveHelper.parseIntSafe(anchorData.levelInfo.getFansExp());
        float fanslowerLevel = LiveHelper.parseIntSafe(anchorData.levelInfo.getFansLevelLower());
        float fansupperLevel = LiveHelper.parseIntSafe(anchorData.levelInfo.getFansLevelHigher());
        float fansPercentToLevelUp = (fansExpToMe - fanslowerLevel) / (fansupperLevel - fanslowerLevel) * 100;
        fansProgress.setProgress(fansPercentToLevelUp);

        float richerExpToMe = LiveHelper.parseIntSafe(anchorData.levelInfo.getRicherExp());
        float richerlowerLevel = LiveHelper.parseIntSafe(anchorData.levelInfo.getRicherLevelLower());
        float richerupperLevel = LiveHelper.parseIntSafe(anchorData.levelInfo.getRicherLevelHigher());
        float richerPercentToLevelUp = (richerExpToMe - richerlowerLevel) / (richerupperLevel - richerlowerLevel) * 100;
        richerProgress.setProgress(richerPercentToLevelUp);
    }

    /**
     * Level numbers become strings through + "" and are mapped to drawable ids by LiveHelper's
     * anchor, fans and richer lookups. The first three set the current-level icons and the next
     * three the next-level ones.
     */
    private void bindLevelIcons() {
        int resId = LiveHelper.getZbResId(anchorData.levelInfo.getAnchorLevel() + "");
        int zfResId = LiveHelper.getZfResId(anchorData.levelInfo.getFansLevel() + "");
        int fhResId = LiveHelper.getFhResId(anchorData.levelInfo.getRicherLevel() + "");
        anchorLevelIcon.setImageResource(resId);
        fansLevelIcon.setImageResource(zfResId);
        richerLevelIcon.setImageResource(fhResId);

        int resId2 = LiveHelper.getZbResId(anchorData.levelInfo.getNextAnchorLevel() + "");
        int zfResId2 = LiveHelper.getZfResId(anchorData.levelInfo.getNextfansLevel() + "");
        int fhResId2 = LiveHelper.getFhResId(anchorData.levelInfo.getNextRicherLevel() + "");
        nextAnchorLevelIcon.setImageResource(resId2);
        nextFansLevelIcon.setImageResource(zfResId2);
        nextRicherLevelIcon.setImageResource(fhResId2);
    }

    /**
     * Returns null for a null or empty list. Five or fewer entries become a single page holding
     * the caller's list itself. Longer lists are copied into pages of five plus a shorter last
     * page: for 12 entries pageCount is 2 and remain is 2, giving pages of indexes 0-4, 5-9 and
     * 10-11.
     */
    public List<List<FansRinkingBean>> splitFansRanking(List<FansRinkingBean> list) {
        List<List<FansRinkingBean>> result = null;
        if (list != null && list.size() >= 1) {
            fansRankingPages = new ArrayList<>();
            if (list.size() <= 5) {
                fansRankingPages.add(list);
                result = fansRankingPages;
            } else {
                int pageCount = list.size() / 5;
                int remain = list.size() % 5;

                for (int n = 0; n < pageCount; n++) {
                    List<FansRinkingBean> temp = new ArrayList<>();
                    for (int m = 0; m < 5; m++) {
                        temp.add(list.get(n * 5 + m));
                    }
                    fansRankingPages.add(temp);
                }

                if (remain > 0) {
                    List<FansRinkingBean> temp = new ArrayList<>();
                    for (int n = 0; n < remain; n++) {
                        temp.add(list.get(pageCount * 5 + n));
                    }
                    fansRankingPages.add(temp);
                }

                result = fansRankingPages;
            }
        }

        return result;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        anchorActivity = (AnchorHomeActivity) activity;
    }
}
