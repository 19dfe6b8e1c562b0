/*
 * Runs the gift-sending panel of a live room. It wires the room activity's buttons, builds gift
 * pages from the gift manager's bag and shop lists, and runs a quantity popup and a
 * custom-quantity dialog. It also reacts to GiftEvent and user-info Bundle data delivered through
 * onReceiveEvent. initView must run first: it fetches giftManager, which page building and the
 * event handlers read, and it builds shopFragments before initGiftWindow hands that list to the
 * pager adapter. countPopup and countText are shared with the two listener classes. A send
 * disables both send buttons, and they stay disabled until a SENDGIFT event turns them back on.
 */
package com.ixravel.syrifen.controller;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.PhoneAnchorRoomActivity;
import com.ixravel.syrifen.activities.PhoneAudienceRoomActivity;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.activities.RechargeActivity;
import com.ixravel.syrifen.adapter.GiftAdapter;
import com.ixravel.syrifen.adapter.ShopGiftPagerAdapter;
import com.ixravel.syrifen.callbacks.SicBoGameController;
import com.ixravel.syrifen.chat.AccountManager;
import com.ixravel.syrifen.chat.GiftController;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.CharmStar;
import com.ixravel.syrifen.entity.FreeGiftConfigInfo;
import com.ixravel.syrifen.entity.LiveGift;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.entity.gift.GiftEvent;
import com.ixravel.syrifen.entity.notify.GetBoxGift;
import com.ixravel.syrifen.entity.notify.Gift;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.events.PanelType;
import com.ixravel.syrifen.fragments.ShopGiftFragment;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DensityUtil;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.CustomGiftView;
import com.syrifen.view.InviteCodeDialog;
import com.syrifen.view.WebViewDialog;

import java.util.ArrayList;
import java.util.List;

public class GiftWindowController extends BaseController<PhoneBaseRoomActivity> implements View.OnClickListener {

    /**
     * Package-visible so the popup listeners can reach it. It is null until initView runs, and
     * every other method reads it.
     */
    GiftController giftManager;
    private List<ShopGiftFragment> shopFragments = new ArrayList<ShopGiftFragment>();
    private Animation showAnimation, hideAnimation;
    private Button sendButton;
    private Button backupSendButton;
    ViewPager giftPager;
    private View giftWindowLayout;
    private TextView cashText;
    private TextView rechargeText;
    /**
     * Holds the chosen quantity as decimal text; it is parsed with Integer.valueOf when the popup
     * opens and when a gift is sent.
     */
    TextView countText;
    /**
     * Non-null only between showCountPopup and the popup's dismissal, when
     * CountPopupDismissListener nulls it; the count button uses this to decide between opening and
     * closing.
     */
    PopupWindow countPopup;
    private com.shizhefei.view.indicator.f pageIndicator;
    private Bitmap charmStarBitmap;
    /**
     * Starts true and becomes false after the first charm-star tap sends the star message; later
     * taps only replay the animation.
     */
    private boolean charmStarSent = true;
    private com.shizhefei.view.indicator.k giftIndicatorController;
    private ShopGiftPagerAdapter giftPagerAdapter;
    private InviteCodeDialog countInputDialog;
    private int pageIndex = 0;

    @Override
    public void initView() {
        // Must come first: reloadGiftFragments and every event handler read giftManager. The cast
        // fails with ClassCastException if the GIFT manager is another type.
        giftManager = (GiftController) getActivity().mRoomManage.getManager(PanelType.GIFT);
        PhoneBaseRoomActivity activity = getActivity();
        activity.mButtonGift.setOnClickListener(this);
        activity.mButtonRedPacket.setOnClickListener(this);
        initAnimations();
        // Pages are built before initGiftWindow so the adapter receives a filled list on its first
        // setFragments call.
        reloadGiftFragments();
        initGiftWindow();
        initCharmStar();
        // With no logged-in user the cash text keeps its layout value.
        updateCash(AccountManager.getInstance().getUserInfo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift:
                // When checkLogin returns false, the tap does nothing further here.
                if (AccountManager.getInstance().checkLogin(getActivity())) {
                    showGiftWindow();
                }
                break;
            case R.id.charm_star:
                if (AccountManager.getInstance().checkLogin(getActivity())) {
                    // Only the first tap in this controller's life sends the star to the server;
                    // every tap plays the animation.
                    if (charmStarSent) {
                        CharmStar star = new CharmStar();
                        star.setConfigName("meilixing");
                        NodeJSManage.getInstance().sendStar("我点亮了一个魅力星", star);
                        charmStarSent = false;
                    }
                    playCharmStarAnimation();
                }
                break;
            case R.id.iv_redpacket:
                if (AccountManager.getInstance().checkLogin(getActivity())) {
                    // Session, user, room and REST base URL are joined as query parameters onto
                    // the red-packet page URL, with no encoding applied.
                    String queryString = "PHPSESSID=" + LiveRoomState.streamName;
                    queryString += "&_uid_=" + LiveRoomState.userId;
                    queryString += "&_roomId_=" + giftManager.roomInfo.roomId;
                    queryString += "&_restURL_=" + ApiUrls.restUrl + "/";
                    WebViewDialog webViewDialog = new WebViewDialog(getActivity(), ApiUrls.redPacketUrl + queryString);
                    webViewDialog.setCanceledOnTouchOutside(false);
                    webViewDialog.show();
                }
                break;
            case R.id.buttonCount:
                // Dismissing runs CountPopupDismissListener, which nulls countPopup, so the next
                // tap takes the else branch.
                if (countPopup != null) {
                    countPopup.dismiss();
                } else {
                    // showCountPopup creates countPopup, so it must run before the field is used
                    // below. The current quantity is passed so its row is marked; non-numeric text
                    // would throw NumberFormatException here.
                    showCountPopup((int) Integer.valueOf(countText.getText().toString()));
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    // Centres the popup over the button with its bottom on the button's top edge.
                    // Example: button at x=100 with width 60 and a 200-wide popup gives
                    // 100+30-100=30.
                    countPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - countPopup.getWidth() / 2, location[1] - countPopup.getHeight());
                }
                break;
            case R.id.giftWindowClick:
                hideGiftWindow();
                break;
            case R.id.buttonCombo:
            case R.id.sendBackUp:
                // Both send buttons share this path. The buttons stay disabled until the SENDGIFT
                // event re-enables them, which blocks repeated sends while one is in flight.
                if (giftManager.canSendCurrentGift()) {
                    sendButton.setEnabled(false);
                    backupSendButton.setEnabled(false);
                    giftManager.sendGift(Integer.valueOf(countText.getText().toString()));
                }
                break;
            case R.id.textButtonRechargePhone:
                RechargeActivity.start(getActivity());
                break;
            case R.id.lp_btnConfirm:
                String countString = countInputDialog.getInputText();
                // Empty input or a literal "0" shows a toast and returns, leaving the dialog open
                // for correction.
                if ("".equals(countString) || "0".equals(countString)) {
                    new ToastHelper(getActivity(), "数量不能为0噢").show();
                    return;
                } else {
                    // Catches zero spellings that the string checks miss, such as "00".
                    // Non-numeric or out-of-range input throws NumberFormatException from
                    // parseInt.
                    if (Integer.parseInt(countString) == 0) {
                        new ToastHelper(getActivity(), "数量不能为0噢").show();
                        return;
                    }
                    // Writing the parsed value normalises the text. For example, "007" is stored
                    // as "7".
                    countText.setText(String.valueOf(Integer.parseInt(countString)));
                    countInputDialog.dismiss();
                }
                break;
            // This button lives inside the popup, so countPopup is non-null when it is tapped. The
            // gift window and popup close before the custom-quantity dialog opens.
            case R.id.buttonCount100:
                hideGiftWindow();
                countPopup.dismiss();
                countInputDialog.show();
                break;
        }
    }

    private void updateCash(UserModel userModel) {
        // A null model leaves the previous cash text in place.
        if (userModel != null)
            cashText.setText(String.valueOf((long) userModel.getCash()));
    }

    @SuppressWarnings("deprecation")
    private void showCountPopup(int select) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View popupLayout = inflater.inflate(R.layout.popup_count, null);
        // The final true makes the popup focusable. Size comes from the dimension resources.
        countPopup = new PopupWindow(popupLayout, getActivity().getResources().getDimensionPixelOffset(R.dimen.count_popup_width),
                getActivity().getResources().getDimensionPixelOffset(R.dimen.count_popup_height), true);
        countPopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_transparent));
        ListView countListView = (ListView) popupLayout.findViewById(R.id.countListView);
        // List rows come from LiveRoomState.giftConfigs, and the adapter is told which count to
        // mark as selected.
        GiftAdapter countAdp = new GiftAdapter(getActivity(), LiveRoomState.giftConfigs);
        countAdp.setSelectedCount(select);
        countListView.setAdapter(countAdp);
        countListView.setOnItemClickListener(new CountItemClickListener(this));
        View customCountLayout = popupLayout.findViewById(R.id.customCountLayout);

        TextView customCountTextView = (TextView) popupLayout.findViewById(R.id.customCountTextView);
        ImageView customCountImageView = (ImageView) popupLayout.findViewById(R.id.customCountImageView);
        // The label is seven characters: the first four are the name, and characters 4 to 6 are
        // the bracketed count, with the digit at index 5.
        SpannableString spStr = new SpannableString("一心一意（1）");
        // When the quantity is 1 the whole row is highlighted and the entire bracketed count uses
        // the selected style. Otherwise only the two brackets use the selected style, and the
        // digit at 5 uses the plain price style.
        if (select == 1) {
            customCountTextView.setTextColor(Color.WHITE);
            customCountLayout.setBackgroundColor(Color.parseColor("#f23c7c"));
            customCountImageView.setImageResource(R.drawable.icon_right);
            spStr.setSpan(new TextAppearanceSpan(getActivity(), R.style.count_popup_text_item_gift_name_selected), 0, 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new TextAppearanceSpan(getActivity(), R.style.count_popup_text_item_gift_price_selected), 4, 7,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spStr.setSpan(new TextAppearanceSpan(getActivity(), R.style.count_popup_text_item_gift_name_selected), 0, 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new TextAppearanceSpan(getActivity(), R.style.count_popup_text_item_gift_price_selected), 4, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new TextAppearanceSpan(getActivity(), R.style.count_popup_text_item_gift_price), 5, 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new TextAppearanceSpan(getActivity(), R.style.count_popup_text_item_gift_price_selected), 6, 7,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        customCountTextView.setText(spStr, TextView.BufferType.SPANNABLE);
        customCountLayout.setOnClickListener(new CountResetClickListener(this));
        // The custom-count button reports back to onClick, under the buttonCount100 case.
        popupLayout.findViewById(R.id.buttonCount100).setOnClickListener(this);
        countPopup.setOnDismissListener(new CountPopupDismissListener(this));
    }

    @Override
    public void onReceiveEvent(EventSource sender, Object data) {
        if (data instanceof GiftEvent) {
            GiftEvent event = (GiftEvent) data;
            switch (event.getType()) {
                case SENDGIFT:
                    // A send result, successful or not, re-enables both buttons. A String payload
                    // is opened as a web page dialog.
                    sendButton.setEnabled(true);
                    backupSendButton.setEnabled(true);
                    if (event.getData() != null && event.getData() instanceof String)
                        new WebViewDialog(getActivity(), (String) event.getData()).show();
                    break;
                case SHOWGIFT:
                    // A view already showing the same gift type takes it first, so repeats stack.
                    // Otherwise the first available idle view takes it.
                    Gift giftShow = (Gift) event.getData();
                    for (CustomGiftView view : getActivity().mGiftViewList) {
                        if (view.isSameType(giftShow)) {
                            view.addGift(giftShow);
                            // pendingGift is cleared only when a view accepts the gift. If every
                            // view is busy, the loops fall through and pendingGift stays set.
                            giftManager.pendingGift = null;
                            return;
                        }
                    }
                    for (CustomGiftView view : getActivity().mGiftViewList) {
                        if (view.isAvailable() && view.currentGift == null) {
                            view.addGift(giftShow);
                            giftManager.pendingGift = null;
                            return;
                        }
                    }
                    break;
                case TIPDIALOG:
                    DialogFactory dialogFactory = new DialogFactory(getActivity());
                    String tipDialog = (String) event.getData();
                    // The guard dialog targets the room host, with the event's text as its
                    // message.
                    dialogFactory.createVipOrGuardDialog("guard", giftManager.roomHoster.userId, tipDialog);
                    break;
                case COMBOSTATUSCHANGE:
                    checkComboState();
                    break;
                case COMBOCOUNTDOWN:
                    // The remaining combo seconds are shown as a two-line label on the send
                    // button, for example 5 becomes a label ending in "5s".
                    int remainTime = ((int) event.getData());
                    sendButton.setText(String.format("连击\n %ds", remainTime));
                    break;
                case SHOPGIFTLIST:
                    // The list is refilled in place, so the adapter is handed it again to pick up
                    // the new pages.
                    reloadGiftFragments();
                    giftPagerAdapter.setFragments(shopFragments);
                    break;
                case CURRENTGIFTCHANGE:
                    LiveGift gift = (LiveGift) event.getData();
                    if (gift != null) {

                    }
                    // Every page refreshes its gifts, whatever the event carried.
                    for (ShopGiftFragment fragment : shopFragments) {
                        fragment.refreshGifts();
                    }
                    break;
                case TOAST:
                    String message = (String) event.getData();
                    new ToastHelper(getActivity(), message).show();
                    break;
                case FREEGIFTCHANGE:
                    FreeGiftConfigInfo info = (FreeGiftConfigInfo) event.getData();
                    break;
                case BASEDATAINIT:
                    if (getActivity() instanceof PhoneAudienceRoomActivity) {
                        if (AccountManager.getInstance().getUserInfo() == null) {
                            ((PhoneBaseRoomActivity) getActivity()).mTextViewFreeGift.setVisibility(View.GONE);
                        } else {
                            ((PhoneBaseRoomActivity) getActivity()).mTextViewFreeGift.setVisibility(View.GONE);
                        }
                    }
                    break;
                case SENDSTAR:
                    playCharmStarAnimation();
                    break;
                case REDPACKETCHANGE:
                    // A positive count shows the red-packet badge with that number. Zero or less
                    // hides it, while still writing the count text.
                    if (giftManager.redPacketCount > 0) {
                        ((PhoneBaseRoomActivity) getActivity()).mButtonRedPacket.setVisibility(View.VISIBLE);
                        ((PhoneBaseRoomActivity) getActivity()).mButtonRedPacket.setText(giftManager.redPacketCount + "");
                    } else {
                        ((PhoneBaseRoomActivity) getActivity()).mButtonRedPacket.setVisibility(View.INVISIBLE);
                        ((PhoneBaseRoomActivity) getActivity()).mButtonRedPacket.setText(giftManager.redPacketCount + "");
                    }
                    break;
                case BIGGIFTTIP:
                    Gift gift1 = (Gift) event.getData();
                    ((PhoneBaseRoomActivity) getActivity()).mBigGiftScrollText.enqueue(gift1);
                    break;
                case GETBOXGIFT:
                    GetBoxGift gift2 = (GetBoxGift) event.getData();
                    ((PhoneBaseRoomActivity) getActivity()).mBigGiftScrollText.enqueue(gift2);
                    break;
                case REFRESHBAG:
                    // An empty bag means the bag page must disappear, and a missing bag page must
                    // appear, so all pages are rebuilt. Otherwise only bag pages receive the new list.
                    if (giftManager.bagGifts.isEmpty() || shopFragments.isEmpty() || !shopFragments.get(0).getIsBag()) {
                        reloadGiftFragments();
                        giftPagerAdapter.setFragments(shopFragments);
                    } else {
                        for (ShopGiftFragment fragment : shopFragments) {
                            if (fragment.getIsBag()) {
                                fragment.onGiftsUpdated(giftManager.bagGifts);
                            }
                        }
                    }
                    break;
            }
        }

        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            // A Bundle without a "type" string throws NullPointerException here. Only "userInfo"
            // bundles update the cash text.
            if (bundle.getString("type").equals("userInfo")) {
                updateCash((UserModel) bundle.getParcelable("UserInfo"));
            }
            // Any Bundle, not just userInfo, triggers a charm refresh for a logged-in audience
            // member.
            if (getActivity() instanceof PhoneAudienceRoomActivity && AccountManager.getInstance().getUserInfo() != null) {
                giftManager.refreshCharm();
            }
        }
    }

    private void checkComboState() {
        if (giftManager.comboActive) {
        }
    }

    private void initCharmStar() {
        // Only audience rooms get the charm star. The bitmap is decoded once and reused by every
        // animation, and playCharmStarAnimation checks the same activity type, so it never sees a
        // null bitmap.
        if (getActivity() instanceof PhoneAudienceRoomActivity) {
            charmStarBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.giri_charm_star);
            getActivity().mButtonCharmStar.setOnClickListener(this);
        }
    }

    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.window_in);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.window_out);
        showAnimation.setAnimationListener(new GiftWindowShowListener(this));
        hideAnimation.setAnimationListener(new GiftWindowHideListener(this));
    }

    private void reloadGiftFragments() {
        // The bag page is added before the shop pages, so when a bag page exists it sits at index
        // 0. The REFRESHBAG handler relies on this when it checks shopFragments.get(0).
        shopFragments.clear();
        addGuardGiftFragment();
        addGiftFragments();
    }

    private void addGuardGiftFragment() {
        // The bag page exists only while the bag holds gifts.
        if (!giftManager.bagGifts.isEmpty()) {
            // Guard gifts are enabled only for a chat user with a guard level above zero. With no
            // chat user they are disabled.
            boolean guardGiftEnable = giftManager.chatUser != null ? giftManager.chatUser.getGuardLevel() > 0 : false;
            shopFragments.add(ShopGiftFragment.newInstance(giftManager.bagGifts, guardGiftEnable,true));
        }
    }

    // Splits the shop gifts into pages of eight
    private void addGiftFragments() {
        // Example: 19 shop gifts give pages of 8, 8 and 3, with startIndex reaching 8, 16, then
        // 19. Exactly 16 gives two pages. An empty list skips the body, and the condition 0>0 ends
        // the loop with no shop pages.
        int startIndex = 0;
        do {
            if (giftManager.shopGifts.size() > 0) {
                ArrayList<LiveGift> gifts = new ArrayList<LiveGift>();
                if (giftManager.shopGifts.size() >= (startIndex + 8)) {
                    int endIndex = startIndex + 8;
                    gifts.addAll(giftManager.shopGifts.subList(startIndex, endIndex));
                    startIndex = endIndex;
                } else {
                    gifts.addAll(giftManager.shopGifts.subList(startIndex, giftManager.shopGifts.size()));
                    startIndex = giftManager.shopGifts.size();
                }
                boolean guardGiftEnable = giftManager.chatUser != null ? giftManager.chatUser.getGuardLevel() > 0 : false;
                shopFragments.add(ShopGiftFragment.newInstance(gifts, guardGiftEnable,false));
            }
        } while (giftManager.shopGifts.size() > startIndex);
    }

    private void initGiftWindow() {
        // The window root is stored on the activity, where the show, hide and visibility checks
        // read it. The cash, recharge and count views are looked up from the activity root rather
        // than from the window.
        getActivity().mGiftWindow = getActivity().findViewById(R.id.giftWindowLayout);
        sendButton = (Button) getActivity().mGiftWindow.findViewById(R.id.buttonCombo);
        backupSendButton = (Button) getActivity().mGiftWindow.findViewById(R.id.sendBackUp);
        giftPager = (ViewPager) getActivity().mGiftWindow.findViewById(R.id.giftViewPager);
        giftWindowLayout = getActivity().mGiftWindow.findViewById(R.id.layoutGiftWindow);
        pageIndicator = (com.shizhefei.view.indicator.f) getActivity().mGiftWindow.findViewById(R.id.giftViewPagerIndicator);
        cashText = (TextView) getActivity().findViewById(R.id.textViewChargeAccount);
        rechargeText = (TextView) getActivity().findViewById(R.id.textButtonRechargePhone);
        countText = (TextView) getActivity().findViewById(R.id.textViewGiftCount);
        countInputDialog = new InviteCodeDialog(getActivity());
        getActivity().mGiftWindow.setOnClickListener(this);
        // The dialog's confirm button reports to onClick under lp_btnConfirm.
        countInputDialog.setConfirmListener(this);
        countInputDialog.setOnDismissListener(new DialogDismissListener(this));

        giftIndicatorController = new com.shizhefei.view.indicator.k(pageIndicator, giftPager);
        giftPagerAdapter = new ShopGiftPagerAdapter(getActivity().getSupportFragmentManager(), getActivity());
        // The pager adapter is attached through the indicator controller, which links the
        // indicator view with giftPager.
        giftIndicatorController.a(giftPagerAdapter);
        giftPagerAdapter.setFragments(shopFragments);
        getActivity().mGiftWindow.findViewById(R.id.buttonCount).setOnClickListener(this);
        getActivity().mGiftWindow.findViewById(R.id.giftWindowClick).setOnClickListener(this);
        backupSendButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        // Anchors cannot recharge from here, so the link is hidden in anchor rooms.
        if (getActivity() instanceof PhoneAnchorRoomActivity) {
            rechargeText.setVisibility(View.GONE);
        } else {
            rechargeText.setVisibility(View.VISIBLE);
        }
    }

    private void playCharmStarAnimation() {
        if (getActivity() instanceof PhoneAudienceRoomActivity) {
            int[] location = new int[2];
            getActivity().mButtonCharmStar.getLocationInWindow(location);
            int layoutWidth = getActivity().mButtonCharmStar.getMeasuredWidth();
            int layoutLeight = getActivity().mButtonCharmStar.getMeasuredHeight();
            int x = location[0];
            int y = location[1];
            ImageView starImageView = new ImageView(getActivity());
            int width = charmStarBitmap.getWidth();
            int height = charmStarBitmap.getHeight();
            Rect outRect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            int top = outRect.top;
            // Centres the star on the charm button. The visible frame's top is subtracted because
            // window coordinates count from above it. Example: button at (300,1500) sized 80x80, a
            // 40x40 bitmap and top 50 give x=320, y=1470.
            AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(width, height, x + layoutWidth / 2 - width / 2, y - top + layoutLeight
                    / 2 - height / 2);
            starImageView.setImageBitmap(charmStarBitmap);
            starImageView.setLayoutParams(p);
            getActivity().mAnimationLayout.addView(starImageView);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.real_emotion);
            // A fresh image view is added for each call, so rapid taps produce overlapping stars.
            animation.setAnimationListener(new RemoveViewAnimationListener(this, starImageView));
            starImageView.startAnimation(animation);

        }
    }

    public boolean hideGiftWindowIfVisible() {
        // Returns true only when the window was visible and its hide animation has started.
        if (getActivity().mGiftWindow.getVisibility() == View.VISIBLE) {
            hideGiftWindow();
            return true;
        }
        return false;
    }

    private void slideMsgLayoutUp() {
        if (getActivity().mMsgLayout != null) {
            // Moves the message layout from 0 to -75dp over 500ms. slideMsgLayoutDown plays the
            // reverse.
            ObjectAnimator anim = ObjectAnimator.ofFloat(getActivity().mMsgLayout, "translationY", DensityUtil.dpToPx(0), DensityUtil.dpToPx(-75));
            anim.setDuration(500).start();
        }
    }

    private void slideMsgLayoutDown() {
        if (getActivity() != null) {
            if (getActivity().mMsgLayout != null) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(getActivity().mMsgLayout, "translationY", DensityUtil.dpToPx(-75), DensityUtil.dpToPx(0));
                anim.setDuration(500).start();
            }
        }
    }

    final void showGiftWindow() {
        // startAnimation does not change visibility here. The sic bo view is hidden only when its
        // game state is 2.
        if (getActivity().mGiftWindow.getVisibility() != View.VISIBLE) {
            getActivity().mGiftWindow.startAnimation(showAnimation);
            if (getActivity().mSicBoSimpleView != null) {
                if (SicBoGameController.getInstance().gameState == 2) {
                    getActivity().mSicBoSimpleView.setVisibility(View.INVISIBLE);
                }
            }

            getActivity().mChatListLayout.setVisibility(View.INVISIBLE);
            getActivity().mButtonView.setVisibility(View.INVISIBLE);
        }
        // Runs even when the window is already visible, replaying the slide from 0.
        slideMsgLayoutUp();
    }

    private void hideGiftWindow() {
        // Restores the chat list and buttons hidden by showGiftWindow. The sic bo view reappears
        // only when its game state is 2.
        if (getActivity().mGiftWindow.getVisibility() == View.VISIBLE) {

            getActivity().mGiftWindow.startAnimation(hideAnimation);
            if (getActivity().mSicBoSimpleView != null) {
                if (SicBoGameController.getInstance().gameState == 2) {
                    getActivity().mSicBoSimpleView.setVisibility(View.VISIBLE);
                }
            }
            getActivity().mChatListLayout.setVisibility(View.VISIBLE);
            getActivity().mButtonView.setVisibility(View.VISIBLE);
        }
        // Runs even when the window was already hidden, and skips the slide once the activity is
        // gone.
        slideMsgLayoutDown();
    }

    @Override
    public void releaseResouce() {
        super.releaseResouce();
    }

}
