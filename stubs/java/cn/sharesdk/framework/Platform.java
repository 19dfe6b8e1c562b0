// Stand-in for ShareSDK (not served here): no platform is reached. Sign-in (showUser) answers with the identity
// set in the settings of that platform (system properties "sharesdk.<NAME>.userId", ".userName", ".userIcon",
// ".token"), else with onError; a share completes with onComplete. Callbacks come on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    /** The action of a sign-in that reads the user's identity. */
    public static final int ACTION_USER_INFOR = 1;
    /** The action of a share. */
    public static final int ACTION_SHARE = 2;

    private final Context context;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** True once a sign-in has stored an identity. */
    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disableSso) {
    }

    /** True when the platform's own app is installed on the device. */
    public boolean isClientValid() {
        String pkg = "Wechat".equals(name) || "WechatMoments".equals(name) ? "com.tencent.mm"
                : "QQ".equals(name) || "QZone".equals(name) ? "com.tencent.mobileqq"
                : "SinaWeibo".equals(name) ? "com.sina.weibo" : null;
        if (pkg == null || context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Signs in and reads the user: the identity comes from this platform's settings. */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        final String userId = setting("userId");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (userId == null || userId.isEmpty()) {
                    db.clear();
                    if (l != null) {
                        l.onError(Platform.this, ACTION_USER_INFOR,
                                new IllegalStateException("no " + name + " identity set (sharesdk." + name + ".userId)"));
                    }
                    return;
                }
                String userName = setting("userName");
                String userIcon = setting("userIcon");
                String token = setting("token");
                db.set(token != null ? token : "token-" + userId, userId, userName, userIcon);
                if (l != null) {
                    HashMap<String, Object> res = new HashMap<String, Object>();
                    res.put("id", userId);
                    res.put("nickname", userName);
                    res.put("icon", userIcon);
                    l.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    private String setting(String key) {
        return System.getProperty("sharesdk." + name + "." + key);
    }
}
