// Stand-in for the WeChat open SDK (not served here): the app's handle to the WeChat app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Hands a payment request to the WeChat app; false when it was not sent. */
    boolean sendReq(com.tencent.mm.sdk.modelpay.PayReq req);
}
