/*
 * Background task for the WeChat route. doInBackground posts the activity's pay arguments to the
 * WeChat unified order endpoint and parses the XML reply into a map. onPostExecute, on the main
 * thread, stores that map as prepayParams and calls sendWxPay.
 */
package com.ixravel.syrifen.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.ixravel.syrifen.crypto.HttpUtil;

import java.util.Map;

class WxUnifiedOrderTask extends AsyncTask<Void, Void, Map<String, String>> {
    final RechargeActivity activity;
    String subject;
    String orderId;
    String amount;

    public WxUnifiedOrderTask(RechargeActivity activity, String amount, String subject, String orderId) {
        this.activity = activity;
        this.subject = subject;
        this.orderId = orderId;
        this.amount = amount;
    }

    protected Map<String, String> requestPayParams(Void... params) {
        byte[] buf = HttpUtil.post(
                String.format("https://api.mch.weixin.qq.com/pay/unifiedorder"),
                activity.buildWxPayArgs(amount, subject, orderId));

        // The reply bytes are decoded with the platform default charset before XML parsing.
        String content = new String(buf);
        Log.e("orion", content);

        Map<String, String> xml = RechargeActivity.parseXmlToMap(activity, content);
        return xml;
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Map<String, String> doInBackground(Void... params) {
        return requestPayParams(params);
    }

    /**
     * Called from onPostExecute, so it runs on the main thread and may touch activity state
     * directly.
     */
    protected void applyPayParams(Map<String, String> results) {
        activity.prepayParams = results;
        activity.sendWxPay();
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
        applyPayParams(result);
    }
}
