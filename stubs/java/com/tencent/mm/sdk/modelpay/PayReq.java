// Stand-in for the WeChat open SDK (not served here): a payment request for the WeChat app, filled in by
// the app from the unified order's answer; the stand-in IWXAPI never sends it.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
