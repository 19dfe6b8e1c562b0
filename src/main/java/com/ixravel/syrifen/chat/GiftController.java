/*
 * Holds the gift state of one live room and drives sending, combo timing and incoming gift
 * notifications. onReceiveEvent takes the init bundle (user, room, host), then loads shop and bag
 * lists through ShopGiftListHandler; socket gift notifications for this room go into giftQueue.
 * Sending picks the bag or paid endpoint from the current gift's num, and the matching handler
 * reports back through dispatch, updateBagGift and setComboActive. start registers socket events
 * and the 100 ms tick timer; stop cancels the timers, unregisters and clears the queue, lists and
 * listeners.
 */
package com.ixravel.syrifen.chat;

import android.os.Bundle;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatListDataBean;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.FreeGiftConfigInfo;
import com.ixravel.syrifen.entity.LiveGift;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.entity.gift.GiftEvent;
import com.ixravel.syrifen.entity.nodejs.Notify;
import com.ixravel.syrifen.entity.notify.GetBoxGift;
import com.ixravel.syrifen.entity.notify.Gift;
import com.ixravel.syrifen.entity.notify.Guard;
import com.ixravel.syrifen.entity.notify.Worldbroadcast;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.events.SocketEvent;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class GiftController extends ChatModule {
    /**
     * While true, each send increments hitsNum instead of restarting it at 1.
     */
    public boolean comboActive = false;
    /**
     * Seeded from the room activity at init, +1 for each type-3 world broadcast in this room, -1
     * for each redPackageChange notify.
     */
    public int redPacketCount = 0;

    public ArrayList<LiveGift> shopGifts = new ArrayList<>();
    public ArrayList<LiveGift> bagGifts = new ArrayList<>();
    /**
     * Fed only with gift notifications whose room id matches roomInfo; emptied by stop.
     */
    public ConcurrentLinkedQueue<Gift> giftQueue = new ConcurrentLinkedQueue<>();
    public Gift pendingGift = null;
    public LiveGift currentGift;
    public LiveRoomInfo roomInfo;
    public RoomHoster roomHoster;
    public ChatUser chatUser;

    Handler uiHandler = new GiftHandler(this);
    /**
     * Set only by FreeGiftConfigHandler; checkFreeGiftComplete dereferences it, so it may run only
     * after a config has arrived.
     */
    FreeGiftConfigInfo freeGiftConfig;

    private Timer freeGiftTimer;
    private Timer comboTimer;
    private Timer tickTimer;

    /**
     * Set to 50 whenever the combo timer starts, zeroed when combo ends or on stop.
     */
    int comboCount = 0;
    /**
     * Sends counted in the current combo, added to both send requests when positive. Example: a
     * first send with combo off sets it to 1; success turns combo on, so the next sends make it 2,
     * then 3.
     */
    int hitsNum = 0;

    public GiftController() {
        super();
    }

    /**
     * Once hasGetCount reaches count there is nothing left to claim, so the free-gift timer is
     * cancelled.
     */
    final void checkFreeGiftComplete() {
        if (this.freeGiftConfig.getHasGetCount() >= this.freeGiftConfig.getCount())
            this.cancelFreeGiftTimer();
    }

    private void cancelFreeGiftTimer() {
        if (this.freeGiftTimer != null) {

            this.freeGiftTimer.cancel();
            this.freeGiftTimer.purge();
            // Nulling matters because a cancelled java.util.Timer cannot schedule again; a later
            // start must create a new one.
            this.freeGiftTimer = null;
        }
    }

    /**
     * Applies the remaining count from a bag-send reply to the bag entry with the same id. At zero
     * the entry is removed, and the selection cleared if it was that gift; the break right after
     * remove keeps the for-each loop from continuing over the changed list. REFRESHBAG is
     * dispatched even when no id matched.
     */
    void updateBagGift(JSONObject data) {
        for (LiveGift g : this.bagGifts) {
            if (g.id == data.optInt("id", -1)) {
                g.num = data.optInt("num");
                if (g.num == 0) {
                    if (this.currentGift != null && this.currentGift.id == g.id)
                        this.currentGift = null;
                    bagGifts.remove(g);
                }
                break;
            }
        }
        this.dispatch(new GiftEvent(GiftEvent.GiftEventType.REFRESHBAG, null));
    }

    private void registerNodeEvents() {
        NodeJSManage.getInstance().register(SocketEvent.onNotify, this);
        NodeJSManage.getInstance().register(SocketEvent.onAddData, this);
    }

    private void unregisterNodeEvents() {
        NodeJSManage.getInstance().unRegister(SocketEvent.onNotify, this);
        NodeJSManage.getInstance().unRegister(SocketEvent.onAddData, this);
    }

    /**
     * With no selection it only reports SENDGIFT with a null URL so the UI can reset.
     * updateComboCount runs before the request so hitsNum already includes this send.
     */
    public void sendBagGift(int sendCount) {
        if (this.currentGift == null) {
            this.dispatch(new GiftEvent(GiftEvent.GiftEventType.SENDGIFT, null));
            return;
        }
        updateComboCount(sendCount);
        String url = ApiUrls.roomsUrl + roomInfo.roomId + "/bags/?PHPSESSID=" + LiveRoomState.streamName;
        RequestParams rp = new RequestParams();

        rp.put("id", String.valueOf(this.currentGift.id));
        rp.put("giftCount", sendCount);
        rp.put("roomid", this.roomInfo.roomId);
        rp.put("anonymous", "0");
        rp.put("uid", chatUser.getUserId());
        rp.put("type", 3);
        if (hitsNum > 0) {
            rp.put("hitsNum", hitsNum);
        }
        HttpUtils.postJson(url, rp, new BagSendGiftHandler(this, sendCount));
    }

    public void setCurrentGift(LiveGift gift) {
        // Combo resets when there was no previous gift or when a combo is running and the new gift
        // differs by equals; picking the same gift again keeps the combo going.
        if (this.currentGift == null || (comboActive && !this.currentGift.equals(gift))) {
            this.setComboActive(false);
        }
        this.currentGift = gift;
        this.dispatch(new GiftEvent(GiftEvent.GiftEventType.CURRENTGIFTCHANGE, gift));
    }

    public void setComboActive(boolean active) {
        // Turning on (re)starts the countdown; turning off zeroes hitsNum and comboCount and stops
        // the timer. Listeners get COMBOSTATUSCHANGE in both cases.
        comboActive = active;
        if (comboActive) {
            startComboTimer();
        } else {
            hitsNum = 0;
            comboCount = 0;
            stopComboTimer();
        }
        dispatch(new GiftEvent(GiftEvent.GiftEventType.COMBOSTATUSCHANGE, null));
    }

    /**
     * Checks run in order and only the first failure shows its message: richer level below the
     * gift's, then a guard-only gift for a non-guard, then a type-1 red packet gift the user may
     * not send. Returns false silently when no gift is selected.
     */
    public boolean canSendCurrentGift() {
        boolean result = false;
        if (this.currentGift != null) {
            if (chatUser.getRicherLevel() < this.currentGift.richerLevel) {
                dispatch(new GiftEvent(GiftEvent.GiftEventType.TOAST, "您的富豪等级不足"));
            } else if (this.currentGift.guardFlag != 0 && this.chatUser.getGuardLevel() < 1) {
                dispatch(new GiftEvent(GiftEvent.GiftEventType.TIPDIALOG, "您还不是主播的守护,无法赠送守护专属礼物\n是否立即开通成为TA的守护"));
            } else if (this.currentGift.redPacket == 1 && this.currentGift.redPacketType == 1
                    // red packet gifts: only the host, or users meeting the gift's vip, guard or admin requirement
                    && !(this.roomHoster.userId.equals(LiveRoomState.userId)
                    || (this.currentGift.vip > 0 && this.currentGift.vip <= chatUser.getVipLevel())
                    || (this.currentGift.guard > 0 && chatUser.getGuardLevel() > 0
                    && (
                    (this.currentGift.guard == 1 && chatUser.getGuardLevel() != 2)
                            || this.currentGift.guard == 2
                            || (this.currentGift.guard > 2 && chatUser.getGuardLevel() >= this.currentGift.guard)
                    ))
                    || (this.currentGift.admin > 0 && chatUser.getLevel() >= 2)
                    || (this.currentGift.vip == 0 &&
                    this.currentGift.guard == 0 &&
                    this.currentGift.admin == 0))) {
                dispatch(new GiftEvent(GiftEvent.GiftEventType.TIPDIALOG, "您不是该主播守护或者管理，无法赠送红包礼物\n是否现在开通守护？"));
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Uses roomHoster, so it can run only after the init bundle has arrived.
     */
    public void loadGiftLists() {
        String url = ApiUrls.giftListUrl +
                "?PHPSESSID=" + LiveRoomState.streamName;
        RequestParams rp = new RequestParams();
        rp.put("uid", this.roomHoster.userId);
        HttpUtils.getJson(url, rp, new ShopGiftListHandler(this));
    }

    public void sendGift(int sendCount) {
        // A positive num means the gift is held in the bag and is spent from there; otherwise it
        // is bought. currentGift must be non-null here, unlike in the two send methods it calls.
        if (this.currentGift.num > 0) {
            this.sendBagGift(sendCount);
        } else {
            this.sendPaidGift(sendCount);
        }
    }

    @Override
    public void start() {
        this.registerNodeEvents();
        this.startTickTimer();
    }

    /**
     * Same flow as sendBagGift but against the gifts endpoint, with no room id or type fields, and
     * PaidSendGiftHandler takes the reply.
     */
    public void sendPaidGift(int sendCount) {
        if (this.currentGift == null) {
            this.dispatch(new GiftEvent(GiftEvent.GiftEventType.SENDGIFT, null));
            return;
        }
        updateComboCount(sendCount);
        String url = ApiUrls.roomsUrl + roomInfo.roomId + "/gifts/?PHPSESSID=" + LiveRoomState.streamName;
        RequestParams rp = new RequestParams();
        rp.put("giftId", String.valueOf(this.currentGift.id));
        rp.put("giftCount", sendCount);
        rp.put("anonymous", "0");
        rp.put("uid", chatUser.getUserId());
        if (hitsNum > 0) {
            rp.put("hitsNum", hitsNum);
        }
        HttpUtils.postJson(url, rp, new PaidSendGiftHandler(this, sendCount));
    }

    @Override
    public void stop() {
        // Resets combo and selection, stops all three timers and socket registration, then empties
        // queue, lists and listeners; listeners have to register again after a later start.
        hitsNum = 0;
        comboCount = 0;
        this.pendingGift = null;
        this.currentGift = null;
        this.cancelFreeGiftTimer();
        this.stopTickTimer();
        stopComboTimer();
        this.unregisterNodeEvents();

        this.giftQueue.clear();
        this.listeners.clear();
        this.shopGifts.clear();
        this.bagGifts.clear();
    }

    public void updateComboCount(int sendCount) {
        // Example: combo off, sendCount 1 gives hitsNum 1 and no increment; combo on skips the
        // reset and adds one, 1 becomes 2. With sendCount 0 and combo off, hitsNum stays as it
        // was.
        if (sendCount >= 1 && !comboActive) {
            hitsNum = 1;
        }

        if (comboActive) {
            hitsNum++;
        }
    }

    public void startComboTimer() {
        // The count is set before the branch, so a restart also begins again at 50.
        comboCount = 50;
        if (comboTimer == null) {
            comboTimer = new Timer();
            comboTimer.schedule(new ComboCountdownTask(this), 0, 100);
        } else {
            // Stops the running timer, then recurses once; the timer is now null, so a fresh Timer
            // is created with the 100 ms schedule.
            this.stopComboTimer();
            this.startComboTimer();
        }
    }

    public void stopComboTimer() {
        if (this.comboTimer != null) {
            this.comboTimer.cancel();
            this.comboTimer.purge();
            this.comboTimer = null;
        }
    }

    public void startTickTimer() {
        // A second call while running keeps the existing timer, so start can be called repeatedly
        // without doubling the tick.
        if (this.tickTimer == null) {
            this.tickTimer = new Timer();
            this.tickTimer.schedule(new GiftDisplayTask(this), 0, 100);
        }
    }

    public void stopTickTimer() {
        if (this.tickTimer != null) {
            this.tickTimer.cancel();
            this.tickTimer.purge();
            this.tickTimer = null;
        }
    }

    public void refreshCharm() {
        // Skipped until roomInfo is set by the init bundle; FreeGiftConfigHandler parses the
        // reply.
        if (this.roomInfo != null) {
            String url = ApiUrls.roomsUrl +
                    this.roomInfo.roomId +
                    "/charm?PHPSESSID=" + LiveRoomState.streamName;
            RequestParams params = new RequestParams();
            HttpUtils.getJson(url, params, new FreeGiftConfigHandler(this));
        }
    }

    public LiveGift getCurrentGift() {
        return this.currentGift;
    }

    @Override
    public void onReceiveEvent(EventSource source, Object event) {
        if (event instanceof Bundle) {
            Bundle b = (Bundle) event;
            String eventName = b.getString("type");
            // Order matters: user, room and host are stored first, the bundle is passed on to this
            // controller's listeners, then BASEDATAINIT, then the gift lists load, which reads
            // roomHoster.
            if ("KEY_INITINFO".equals(eventName)) {
                this.chatUser = b.getParcelable("KEY_USERINFO");
                this.roomInfo = b.getParcelable("KEY_ROOMINFO");
                this.roomHoster = b.getParcelable("KEY_HOSTERINFO");
                if (this.roomInfo.activity != null) {
                    ApiUrls.vieUrl = this.roomInfo.activity.getVieUrl();
                    this.redPacketCount = this.roomInfo.activity.getRedPacket();
                    this.dispatch(new GiftEvent(GiftEvent.GiftEventType.REDPACKETCHANGE, null));
                }
                this.dispatch(b);
                this.dispatch(new GiftEvent(GiftEvent.GiftEventType.BASEDATAINIT, null));
                this.loadGiftLists();
            }
        }
        if (event instanceof NodeJSEvent) {
            NodeJSEvent nodeJSEvent = (NodeJSEvent) event;

            if (nodeJSEvent.getData() instanceof Notify) {
                Notify notify = (Notify) nodeJSEvent.getData();
                switch (notify.getControltype()) {
                    case gift:
                        Gift gift = (Gift) notify.getData();
                        // Only gifts for this room are queued, while the big-gift tip below fires
                        // for any gift whose price, parsed from its string form, is 10000 or more.
                        if (this.roomInfo != null && this.roomInfo.roomId.equals(gift.getRoomId())) {
                            this.giftQueue.add(gift);
                        }
                        if ((Integer.valueOf(gift.getPrice()).intValue()) >= 10000)
                            this.dispatch(new GiftEvent(GiftEvent.GiftEventType.BIGGIFTTIP, gift));
                        break;
                    case worldbroadcast:
                        Worldbroadcast wb = (Worldbroadcast) notify.getData();
                        if (wb.getType() == 3 && this.roomInfo != null && this.roomInfo.roomId.equals(wb.getRoomId())) {
                            this.redPacketCount++;
                            this.dispatch(new GiftEvent(GiftEvent.GiftEventType.REDPACKETCHANGE, null));
                        }
                        break;
                    case guard:
                        Guard guard = (Guard) notify.getData();
                        // Only the current user's guard level is updated; the level arrives as a
                        // string and is parsed.
                        if (null != this.chatUser && guard.getUserdata().getUserId().equals(this.chatUser.getUserId()))
                            this.chatUser.setGuardLevel(Integer.valueOf(guard.getUserdata().getGuardLevel()));
                        break;
                    case redPackageChange:
                        // Applies to every such notify, with no room check.
                        this.redPacketCount--;
                        this.dispatch(new GiftEvent(GiftEvent.GiftEventType.REDPACKETCHANGE, null));
                        break;
                    case getgift:
                        GetBoxGift box = (GetBoxGift) notify.getData();
                        this.dispatch(new GiftEvent(GiftEvent.GiftEventType.GETBOXGIFT, box));
                        break;
                    case richerLevel:
                        ChatUser user = (ChatUser) notify.getData();
                        if (null != chatUser && chatUser.getUserId().equals(user.getUserId())) {
                            chatUser.setRicherLevel(user.getRicherLevel());
                        }
                        break;
                    default:
                        break;
                }
            }
            // Add-data events carry a user record; only the current user's level is copied.
            if (nodeJSEvent.getData() instanceof ChatListDataBean) {
                ChatListDataBean nodeJSAddDataEvent = (ChatListDataBean) nodeJSEvent.getData();
                ChatUser user = (ChatUser) nodeJSAddDataEvent.getData();
                if (null != chatUser && chatUser.getUserId().equals(user.getUserId())) {
                    chatUser.setLevel(user.getLevel());
                }
            }
        }
    }
}
