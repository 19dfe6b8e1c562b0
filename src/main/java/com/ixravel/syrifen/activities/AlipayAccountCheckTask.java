/*
 * Runnable that asks the Alipay SDK whether an Alipay account exists and posts the boolean answer
 * to the recharge screen's handler as message what 2.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayAccountCheckTask implements Runnable {

    final RechargeActivity activity;

    AlipayAccountCheckTask(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用查询接口，获取查询结果
        boolean isExist = alipay.checkAccountIfExist();

        // The result crosses back to the activity's handler, and RechargeResultHandler shows it as
        // a toast.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = isExist;
        activity.mHandler.sendMessage(msg);
    }
}
