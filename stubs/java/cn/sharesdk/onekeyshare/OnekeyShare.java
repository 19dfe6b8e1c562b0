// Stand-in for ShareSDK's one-key share kit (not served here): keeps what is to be shared and, on show, shares
// it to the chosen platform without reaching it; the share completes with onComplete. setRoomInfo is the app's
// own addition: the room's activity hears the share through its public "platformActionListener" field when no
// callback is set.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Map<String, Object> params = new HashMap<String, Object>();
    private String platform;
    private PlatformActionListener callback;
    private Context roomContext;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setVenueName(String venueName) {
        params.put("venueName", venueName);
    }

    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    public void setShareFromQQAuthSupport(boolean support) {
        params.put("shareFromQQLogin", support);
    }

    public void setTheme(OnekeyShareTheme theme) {
        params.put("theme", theme);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDialogMode() {
        params.put("dialogMode", true);
    }

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** The room being shared and the activity that shows it. */
    public void setRoomInfo(String roomUserId, Context roomContext) {
        params.put("roomUserId", roomUserId);
        this.roomContext = roomContext;
    }

    /** Shares to the chosen platform; the listener hears onComplete on the main thread with what was shared. */
    public void show(Context context) {
        final PlatformActionListener l = callback != null ? callback : roomListener();
        final Platform target = ShareSDK.getPlatform(context, platform);
        final HashMap<String, Object> shared = new HashMap<String, Object>(params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(target, Platform.ACTION_SHARE, shared);
                }
            }
        });
    }

    private PlatformActionListener roomListener() {
        if (roomContext == null) {
            return null;
        }
        try {
            Field f = roomContext.getClass().getField("platformActionListener");
            Object l = f.get(roomContext);
            return l instanceof PlatformActionListener ? (PlatformActionListener) l : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
