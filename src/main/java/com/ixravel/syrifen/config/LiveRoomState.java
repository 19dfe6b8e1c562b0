/*
 * Process-wide static state for the live room: session and user ids, room counters, chat tips,
 * gift and speaking-interval configuration, screen size and shared image-loading options.
 * nextChatInfo cycles through the tip messages with a private index. setLiveActivity keeps at most
 * one LiveActivity tracked, releasing the previous one's video. Nothing is synchronized, so every
 * caller reads and writes the same unguarded static fields.
 */
package com.ixravel.syrifen.config;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.GiftConfig;
import com.ixravel.syrifen.entity.RegeditGift;
import com.ixravel.syrifen.entity.RicherConfig;
import com.ixravel.syrifen.entity.SayInterval;
import com.ixravel.syrifen.entity.UserModel;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomState {


    public static boolean liveStarted = false;

    /**
     * Also used as the PHPSESSID query value for API requests; hasSessionId treats null or empty
     * as no session.
     */
    public static String streamName;
    /**
     * Part of the pushed stream name; hasUserId decides login state from it.
     */
    public static String userId;
    public static String extraInfo;

    public static int liveDuration = 0;
    public static int audienceTotal = 0;
    public static int retryCount = 0;
    public static int pendingCount = 0;
    public static int heartbeatCount = 0;
    public static int sendCount=0;
    public static int mutedCount=0;

    public static boolean chatEnabled = true;
    public static List<String> chatMessages = new ArrayList<String>();
    public static String[] chatTags = new String[]{};
    public static List<String> blockedWords = new ArrayList<String>();
    /**
     * Position of the next tip in chatMessages, advanced by nextChatInfo.
     */
    private static int chatIndex = 0;




    public static int minViewers;
    public static int maxViewers;
    public static RicherConfig richerConfig;
    public static List<Integer> giftIds = new ArrayList<Integer>();

    public static List<SayInterval> sayIntervalsTertiary;
    public static List<SayInterval> sayIntervalsSecondary;
    public static List<SayInterval> sayIntervalsPrimary;

    public static int roomStatus=0;
    public static int giftCountdown;
    /**
     * Timeout in ms for the stream-line lookup (the FetchIPTimeout setting).
     */
    public static int httpTimeout = 5000;
    /**
     * Read once at class initialization from system display metrics, so these keep the size seen
     * at that time, including after rotation.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;


    /**
     * Shared image options: EXIF orientation is honored, scaling is exact, images are cached in
     * memory and on disk, and RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
     */
    public final static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Keeps at most one tracked LiveActivity. The previous one always has its video released and
     * is finished only when it differs from the new one, so re-registering the same activity just
     * releases its video. Passing null clears tracking.
     */
    public static void setLiveActivity(LiveActivity activity) {
        if(liveActivity != null) {
            liveActivity.releaseVideo();
            if( liveActivity != activity ) {
                liveActivity.finish();
            }
            liveActivity = null;
        }
        liveActivity = activity;
    }


    public static void setCurrentTitle(String title) {
        currentTitle = title;
    }

    public static boolean hasSessionId() {
        return streamName != null && !streamName.equals("");
    }

    public static boolean hasUserId() {
        return userId != null && !userId.equals("");
    }


    public static String getCurrentTitle() {
        return currentTitle;
    }

    private static String currentTitle;


    private static LiveActivity liveActivity;

    public static UserModel currentUser;

    public static List<GiftConfig> giftConfigs = new ArrayList<GiftConfig>();


    // 轮流取出一条提示消息，没有消息时返回null
    public static ChatInfo nextChatInfo() {
        // Rotates through chatMessages as tips: with three messages, calls return items 0, 1 and
        // 2, then the index wraps to 0. An empty list yields null, and the wrap check also covers
        // a list that shrank since the last call.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType("tips");
        if( chatMessages.size() == 0 ) {
            chatInfo = null;
        } else {
            if( chatIndex >= chatMessages.size() ) {
                chatIndex = 0;
            }
            chatInfo.setChatdata(chatMessages.get(chatIndex));
            chatIndex++;
        }
        return chatInfo;
    }

    public static boolean pushStarted = false;
    public static boolean mirrorEnabled = false;
    public static List<RegeditGift> regeditGifts = new ArrayList<RegeditGift>();

    public static int pageIndex = 0;
}
