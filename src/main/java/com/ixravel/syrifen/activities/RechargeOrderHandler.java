/*
 * Handles the server's reply to a recharge order request and starts payment for the channel in
 * RechargeActivity.payChannel. Channel 0 passes the order id to activity.pay. Channel 2 uses
 * WeChat, through the Xqt SDK when activity.enabled is set and otherwise through
 * WxUnifiedOrderTask. Channel 1 opens a PayDialogHost with the unionpayreturn endpoint. Failed
 * requests, error codes, caught JSON errors and rejected order ids dismiss the pay loading
 * indicator, while successful hand-offs leave it up, except channel 1.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.service.PayDialogHost;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.ToastHelper;
import com.xqt.now.paysdk.XqtPay;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RechargeOrderHandler extends JsonHttpResponseHandler {

    /**
     * The order details captured when the request was made are passed unchanged to the chosen
     * payment path.
     */
    final RechargeActivity activity;
    final String productName;
    final String subject;
    final String amount;

    RechargeOrderHandler(RechargeActivity activity, String productName, String subject, String amount) {
        this.activity = activity;
        this.productName = productName;
        this.subject = subject;
        this.amount = amount;
    }

    /**
     * The client reports a non-JSON error body through this string overload and a JSON body
     * through the other one; both only close the loading indicator.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        activity.payUiHelper.dismissLoading();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.payUiHelper.dismissLoading();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            int retcode = response.getInt("code");

            if (retcode == 0) {
                // data is read as a raw string and reparsed with fastjson in each channel, so it
                // is expected to be JSON object text holding orderId.
                String data = response.getString("data");

                switch (activity.payChannel) {
                    case 0:

                        com.alibaba.fastjson.JSONObject order = com.alibaba.fastjson.JSONObject.parseObject(data);
                        String orderId = order.getString(("orderId"));

                        // An orderId that is missing, "0" or the literal text "null" counts as no
                        // order. fastjson returns null for an absent key, which the first check
                        // covers.
                        if (orderId != null && !orderId.equals("0") && !orderId.equals("null")) {
                            activity.pay(productName, subject, amount, orderId);
                        } else {
                            new ToastHelper(activity, activity.getString(R.string.net_error_get_trade_id)).show();
                            activity.payUiHelper.dismissLoading();
                        }

                        break;
                    case 2:
                        com.alibaba.fastjson.JSONObject wxOrder = com.alibaba.fastjson.JSONObject.parseObject(data);
                        String wxOrderId = wxOrder.getString(("orderId"));

                        if (wxOrderId != null && !wxOrderId.equals("0") && !wxOrderId.equals("null")) {
                            // WeChat must be installed for either WeChat route; otherwise the user
                            // is told, and loading ends.
                            if (!activity.wxApi.isWXAppInstalled()) {
                                new ToastHelper(activity, "您尚未安装微信，需要安装微信才能使用！").show();
                                activity.payUiHelper.dismissLoading();
                            }
                            else {
                                // 微信支付开关
                                if (activity.enabled) {
                                    // XqtPay takes the order through static fields, which are all
                                    // filled, including the signature built by the activity,
                                    // before startXqtPay is called.
                                    XqtPay.mhtOrderNo = wxOrderId;
                                    // The amount sent is amount times 100, so "6" becomes "600".
                                    // parseLong accepts only an integer string, so "6.5" throws
                                    // NumberFormatException, which is not caught here.
                                    XqtPay.mhtOrderAmt = String.valueOf(Long.parseLong(amount) * 100);
                                    XqtPay.payChannelType = "13";
                                    XqtPay.sign = activity.buildXqtSignature();

                                    activity.startXqtPay();
                                }
                                else {
                                    // On the non-Xqt route, the installed WeChat must also support
                                    // the pay API before the background unified order task is
                                    // started.
                                    if (!activity.wxApi.isWXAppSupportAPI()) {
                                        new ToastHelper(activity, "您的微信版本过低，请升级后使用！").show();
                                        activity.payUiHelper.dismissLoading();
                                    }
                                    else {
                                        new WxUnifiedOrderTask(activity, amount, subject, wxOrderId).execute();
                                    }
                                }
                            }
                        } else {
                            new ToastHelper(activity, activity.getString(R.string.net_error_get_trade_id)).show();
                            activity.payUiHelper.dismissLoading();
                        }

                        break;
                    case 1:
                        com.alibaba.fastjson.JSONObject unionOrder = com.alibaba.fastjson.JSONObject.parseObject(data);
                        String unionOrderId = unionOrder.getString(("orderId"));
                        // The dialog host receives the order id, a return URL built from
                        // ApiUrls.baseUrl and the amount, and loading is closed right after it
                        // starts.
                        PayDialogHost dialogHost = new PayDialogHost(activity, unionOrderId, ApiUrls.baseUrl + "/charging/unionpayreturn", amount);
                        dialogHost.execute();
                        activity.payUiHelper.dismissLoading();
                        break;
                    default:
                        break;
                }

            }
            else {
                activity.payUiHelper.dismissLoading();
                // On a nonzero code, a non-empty data field is itself JSON object text whose info
                // field holds the message; otherwise the top-level info is shown.
                String data = response.getString("data");
                if (data != null && !data.equals("")) {
                    JSONObject errorObject = new org.json.JSONObject(data);
                    String resultMsg = errorObject.getString("info");
                    activity.loadingHelper.showError(activity, resultMsg);
                } else {
                    String retString = response.getString("info");
                    activity.loadingHelper.showError(activity, retString);
                }
            }
        } catch (JSONException e) {
            // A missing key in any org.json lookup above lands here and still closes the loading
            // indicator.
            activity.payUiHelper.dismissLoading();
            e.printStackTrace();
        }
    }

}
