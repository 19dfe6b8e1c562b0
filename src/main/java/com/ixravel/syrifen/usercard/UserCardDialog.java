/*
 * Dialog that shows a tapped chat user's profile card in a live room and acts as the RoomCallback
 * for UserCardPresenter. The constructor stamps the viewer's level from the room's audience
 * module, builds the presenter (whose constructor starts its requests) and inflates the views.
 * Replies then come back through callback methods such as showUserCard, setRange, setLoading and
 * setTitle. The context must be a PhoneBaseRoomActivity, because the audience and chat modules are
 * reached through its mRoomManage.
 */
package com.ixravel.syrifen.usercard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.AnchorHomeActivity;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.chat.AccountManager;
import com.ixravel.syrifen.chat.AudienceModule;
import com.ixravel.syrifen.entity.Badge;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.entity.ToUser;
import com.ixravel.syrifen.event.RoomCallback;
import com.ixravel.syrifen.events.PanelType;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.AutoNextLineLinearlayout;
import com.syrifen.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserCardDialog extends Dialog implements View.OnClickListener, RoomCallback {
    /**
     * Id of the user whose card is shown. It goes to the presenter, into the home-page intent, and
     * is used as the private-chat target id.
     */
    private String clickedUserId;
    private ImageView followButton;

    private CircleImageView avatarImage;
    private ImageView richerLevelIcon ;
    private TextView nicknameText;
    private AutoNextLineLinearlayout badgeContainer;

    private LinearLayout levelLayout;
    private LinearLayout homeLayout;
    private LinearLayout followLayout;
    private TextView focusCountText;   //关注数目
    private TextView fansCountText;     //粉丝数目
    private TextView actionText ;
    private LinearLayout fansLayout;
    private ProgressBar loadingBar;

    private Context context;
    private UserCardPresenter presenter;

    private RoomHoster roomHoster;
    private ChatUser viewer;
    /**
     * Null until showUserCard receives a non-null user. Until then, the private-chat button only
     * dismisses the dialog.
     */
    private ChatUser selectedUser = null;

    public UserCardDialog(Context context, ChatUser viewer, RoomHoster roomHoster, String clickedUserId, String roomId, String token) {
        super(context, R.style.dialog_bg);
        this.context = context;
        this.clickedUserId = clickedUserId;
        System.out.println("clickuserId:"+ this.clickedUserId);
        this.viewer = viewer;
        // The viewer's level is read from the audience module before the presenter is built,
        // because createUserState compares viewer.level to pick the menu state.
        this.viewer.setLevel(getAudienceManager().getUserLevel(viewer.getUserId()));
        this.roomHoster = roomHoster;
        // The presenter's constructor starts the user-data, fan-count and forbid-state requests,
        // so creating this dialog is what triggers those loads.
        presenter = new UserCardPresenter(this, this.clickedUserId, this.viewer, this.roomHoster, roomId, token);
        initViews();
    }

    /**
     * Builds a ToUser from the selected user and hands it to onUserSelected. uid and auid both get
     * the passed id, and level is raised to at least 1: a level of 0 becomes 1, while 3 stays 3.
     */
    private void populateToUser(String auid, ChatUser showedUser) {
        ToUser toUser = new ToUser();
        toUser.auid = auid;
        toUser.uid = auid;
        toUser.avatar = showedUser.getAvatar();
        toUser.guard = showedUser.getGuardLevel();
        if (showedUser.level > 1) {
            toUser.level = showedUser.level;
        } else {
            toUser.level = 1;
        }
        toUser.manageType = showedUser.getManageType();
        toUser.nickName = showedUser.getNickName();
        toUser.vgroupid = showedUser.getRicherLevel();
        toUser.vip = showedUser.getVipLevel();
        toUser.isFamilyLeader = showedUser.isFamilyLeader;
        onUserSelected(auid, toUser);
    }

    /**
     * Builds the badge row in a fixed order: group badge, family short-name badge, then either the
     * anchor flag and anchor level (when the shown user is the room host) or the guard and manager
     * icons, then the richer-level icon, the VIP icon, and one remote image per extra badge.
     */
    private List<View> createBadgeViews(ChatUser showedUser) {
        List<View> badgeViews = new ArrayList<>();
        if (showedUser.getGroup() != null) {
            ImageView imageView = new ImageView(this.getContext());
            imageView.setImageDrawable(LiveHelper.getGroupBadge(this.context, showedUser.getGroup()));
            badgeViews.add(imageView);
        }
        // The family badge needs all three: the user is a family leader (flag 1), the host is
        // present, and the host has family info.
        if (showedUser.isFamilyLeader == 1 && roomHoster != null && roomHoster.familyInfo != null) {
            ImageView imageView2 = new ImageView(this.getContext());
            imageView2.setImageDrawable(LiveHelper.getTextBadge(this.getContext(), roomHoster.familyInfo.getShortName()));
            badgeViews.add(imageView2);
        }
        if (this.roomHoster.userId.equals(showedUser.getUserId())) {
            ImageView imageView3 = new ImageView(this.getContext());
            imageView3.setImageResource(R.drawable.anchor_level_flag);
            badgeViews.add(imageView3);
            ImageView imageView4 = new ImageView(this.getContext());
            imageView4.setImageResource(LiveHelper.getZbResId(showedUser.getAnchorLevel()));
            badgeViews.add(imageView4);
        } else {
            // For non-host users the guard and manager views are always added, even if they get no
            // image. managerView stays blank unless manage type is 1 or level is at least 2; for
            // example, level 3 maps to the drawable named "admin3".
            ImageView keepView = new ImageView(this.getContext());
            keepView.setImageResource(LiveHelper.getGuardResId(showedUser.getGuardLevel() + ""));
            badgeViews.add(keepView);
            ImageView managerView = new ImageView(this.getContext());
            if (showedUser.getManageType() == 1) {
                managerView.setImageResource(R.drawable.super_admin);
            } else if (showedUser.level >= 2) {
                managerView.setImageResource(LiveHelper.getDrawableResId("admin" + showedUser.level));
            }
            badgeViews.add(managerView);
        }
        ImageView riverLevelView = new ImageView(this.getContext());
        riverLevelView.setImageResource(LiveHelper.getFhResId(showedUser.getRicherLevel()+""));
        badgeViews.add(riverLevelView);
        // A VIP level of 0 adds no view.
        if (showedUser.getVipLevel() != 0) {
            ImageView vipView = new ImageView(this.getContext());
            vipView.setImageResource(LiveHelper.getVipBadgeResId(showedUser.getVipLevel()));
            badgeViews.add(vipView);
        }
        for (Badge badgeInfo : showedUser.getBadge()) {
            badgeViews.add(createBadgeIcon(badgeInfo.configName));
        }
        return badgeViews;
    }


    private void initViews() {
        setContentView(R.layout.dialoge_user_card);
        loadingBar = (ProgressBar)findViewById(R.id.loadingbar);
        fansCountText = (TextView) findViewById(R.id.frag_live_bottombar_followername);
        focusCountText = (TextView) findViewById(R.id.frag_live_bottombar_fansername);
        actionText = (TextView) findViewById(R.id.frag_live_bottombar_statustext);
        levelLayout = (LinearLayout) findViewById(R.id.level);
        actionText = (TextView) findViewById(R.id.frag_live_bottombar_statustext);
        followLayout = (LinearLayout) findViewById(R.id.follow);
        homeLayout = (LinearLayout) findViewById(R.id.home_layout);
        fansLayout = (LinearLayout)findViewById(R.id.title_3);
        badgeContainer = (AutoNextLineLinearlayout) findViewById(R.id.id_userbadge);
        avatarImage = (CircleImageView) findViewById(R.id.avatar_image);
        richerLevelIcon = (ImageView) findViewById(R.id.riverIcon);
        followButton = (ImageView) findViewById(R.id.frag_live_bottombar_follow);
        nicknameText = (TextView) findViewById(R.id.nickTv);
        fansCountText = (TextView)findViewById(R.id.frag_live_bottombar_followername);
        focusCountText = (TextView)findViewById(R.id.frag_live_bottombar_fansername);
        // These five views get this dialog as their click listener. The follow and home_layout ids
        // are the same views held in followLayout and homeLayout.
        actionText.setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.follow).setOnClickListener(this);
        findViewById(R.id.frag_live_bottombar_close).setOnClickListener(this);
        findViewById(R.id.home_layout).setOnClickListener(this);
    }


    /**
     * Each extra badge is a remote PNG named after its configName under badgeImageBaseUrl,
     * displayed into a new ImageView by Universal Image Loader.
     */
    private View createBadgeIcon(String configName) {
        String url = ApiUrls.badgeImageBaseUrl + configName + ".png";
        System.out.println("url:" + url);
        ImageView fansBadge = new ImageView(this.getContext());
        ImageLoader.getInstance().displayImage(url, fansBadge);
        return fansBadge;
    }


    /**
     * Casts the dialog's context to PhoneBaseRoomActivity, so any other context type throws
     * ClassCastException here, including from the constructor.
     */
    private AudienceModule getAudienceManager() {
        return (AudienceModule) ((PhoneBaseRoomActivity) context).mRoomManage.getModule(PanelType.AUDIENCE);
    }

    @Override
    public RoomHoster getHoster() {
        return roomHoster;
    }


    /**
     * Shows or hides levelLayout using the given View visibility constant.
     */
    @Override
    public void setRoomId(int visibility) {
        levelLayout.setVisibility(visibility);
    }

    /**
     * FansCountHandler calls this with the real counts or with 0, 0 on failure. Either way the
     * fans section becomes visible.
     */
    @Override
    public void setRange(int fanscount, int focuscount) {
        fansCountText.setText(fanscount + "");
        focusCountText.setText(focuscount + "");
        fansLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards a menu view clicked elsewhere to the presenter, which switches on its id to change
     * the level, mute or unmute, or kick.
     */
    @Override
    public void attachView(View view) {
        presenter.onViewClick(view);
    }

    @Override
    public void showUserCard(ChatUser chatUser) {
        // Runs whether or not loading succeeded. A null user, from a failed user-data request,
        // leaves the card fields empty.
        loadingBar.setVisibility(View.GONE);
        if (chatUser != null) {
            this.selectedUser = chatUser;
            // When the server returns no nickname, the audience module's cached copy replaces the
            // selected user. The avatar still comes from the server copy that was passed in.
            if (this.selectedUser.getNickName() == null || this.selectedUser.getNickName().equals("")) {
                this.selectedUser = getAudienceManager().getUserData(this.selectedUser.getUserId());
            }
            ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(chatUser.getAvatar()), avatarImage, LiveHelper.imageOptions);

            nicknameText.setText(this.selectedUser.getNickName());

            richerLevelIcon.setImageResource(LiveHelper.getFhResId(this.selectedUser.getRicherLevel() + ""));
            badgeContainer.setChildren(createBadgeViews(this.selectedUser));
        }
    }

    @Override
    public void showToast(String s) {
        // Writes s into actionText, the view whose click hands control to the presenter's current
        // state.
        actionText.setText(s);
    }


    /**
     * Empty hook that populateToUser calls. It is public and non-final, so a subclass can override
     * it to receive the built ToUser.
     */
    public void onUserSelected(String auid, ToUser toUser) {
    }

    /**
     * Called by both CheckForbidHandler and FollowHandler. Each call also asks the audience module
     * to check the host's flag, then enables or disables the follow button.
     */
    @Override
    public void setLoading(boolean bool) {
        getAudienceManager().checkUserFlag(roomHoster.userId);
        followButton.setEnabled(bool);
    }


    @Override
    public void setMode(int visibility) {
        // The home-page and follow entries are always shown or hidden together.
        homeLayout.setVisibility(visibility);
        followLayout.setVisibility(visibility);
    }

    @Override
    public void setTitle(String s) {
        // Only the "Manager" title that SetLevelHandler sends triggers an audience-list refresh;
        // other titles do nothing.
        if ("Manager".equals(s)) {
            System.out.println("Manager");
            getAudienceManager().refreshAudiences();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1://私聊
                System.out.println("clickUser:"+ selectedUser);
                // The chat panel opens only for a logged-in viewer once the user data has loaded.
                // The dialog is dismissed in every case.
                if (AccountManager.getInstance().checkLogin(context)&&selectedUser!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_SILIAO", "KEY_SILIAO");
                        // populateToUser passes a ToUser to onUserSelected before the bundle,
                        // carrying selectedUser, goes to the chat module.
                        populateToUser(clickedUserId, selectedUser);
                        bundle.putParcelable("KEY_USERINFO", selectedUser);
                        ((PhoneBaseRoomActivity) context).mRoomManage.
                                getModule(PanelType.CHAT).show(bundle);

                }
                dismiss();
                break;

            case R.id.follow://关注
                if (AccountManager.getInstance().checkLogin(context)) {
                    // followUser is sent only while the follow button is disabled. FollowHandler
                    // enables it on success, so later taps send nothing. A viewer who is not
                    // logged in just closes the card.
                    if (!followButton.isEnabled()) {
                        presenter.followUser();
                    }
                } else {
                    dismiss();
                }
                break;
            case R.id.frag_live_bottombar_statustext:
                // The presenter's current state decides what this tap does. Nothing happens until
                // the user data has arrived and a state exists.
                presenter.handleTabClick(context, actionText);
                break;
            case R.id.home_layout://进入用户主页
                Intent intent = new Intent(getContext(), AnchorHomeActivity.class);
                intent.putExtra("uid", clickedUserId);
                // Adds the "oneself" extra when the card's user id equals viewer.getUid().
                if (clickedUserId.equals(this.viewer.getUid())) {
                    intent.putExtra("oneself", true);
                }
                getContext().startActivity(intent);
                break;
        }
    }
}
