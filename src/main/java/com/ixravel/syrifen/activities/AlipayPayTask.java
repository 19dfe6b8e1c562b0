/*
 * Runs the Alipay SDK payment for a prepared order string and hands the raw result string to the
 * recharge screen's handler as message what 1, where RechargeResultHandler parses it.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayTask implements Runnable
{
    final RechargeActivity activity;
    final String payInfo;

    AlipayPayTask(RechargeActivity activity, String payInfo)
    {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run()
    {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo, true);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.mHandler.sendMessage(msg);
    }
}
