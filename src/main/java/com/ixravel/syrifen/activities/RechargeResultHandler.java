/*
 * Receives the messages posted by the Alipay runnables. Message what 1 carries a payment result
 * string, what 2 carries the account check boolean, and other codes are ignored.
 */
package com.ixravel.syrifen.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixravel.syrifen.crypto.PayResult;
import com.ixravel.syrifen.tools.ToastHelper;

class RechargeResultHandler extends Handler {

    final RechargeActivity activity;

    RechargeResultHandler(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // The result string is parsed into a status and a memo. Status "9000" adds to the
                // balance and reports success, "8000" says the result is being confirmed, and any
                // other status shows the memo; loading is closed in all three cases.
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.parseResult();

                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    activity.addBalance();
                    activity.payUiHelper.showToast("交易成功");
                }
                else if (TextUtils.equals(resultStatus, "8000")) {
                    new ToastHelper(activity, "支付结果确认中").show();
                }
                else {
                    new ToastHelper(activity, "支付失败:" + payResult.getMemo()).show();
                }

                activity.payUiHelper.dismissLoading();
                break;
            }

            case 2: {
                // msg.obj is the Boolean posted by AlipayAccountCheckTask, shown as its text.
                new ToastHelper(activity, "检查结果为：" + msg.obj).show();
                break;
            }

            default:
                break;
        }
    }
}
