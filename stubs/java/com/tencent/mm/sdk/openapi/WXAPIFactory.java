// Stand-in for the WeChat open SDK (not served here): makes the handle to the WeChat app. It reports
// WeChat as installed only when its package is on the device, and takes no payment.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null && isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                if (context == null) {
                    return false;
                }
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(com.tencent.mm.sdk.modelpay.PayReq req) {
                // No WeChat app can take the payment here: the request is not sent.
                return false;
            }
        };
    }
}
