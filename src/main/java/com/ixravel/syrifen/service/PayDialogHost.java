package com.ixravel.syrifen.service;

import android.content.Context;

import com.unionpay.UPPayAssistEx;

/**
 * Starts a UnionPay payment of an order made on the server: the order id is the transaction number
 * handed to the UnionPay control; the server is told the result at returnUrl. When the control is
 * not installed it offers to install it (PluginAlertDialog).
 */
public class PayDialogHost {
	// "00": the production environment of the UnionPay control.
	private static final String MODE = "00";

	final Context context;
	final String orderId;
	final String returnUrl;
	final String amount;

	public PayDialogHost(Context context, String orderId, String returnUrl, String amount) {
		this.context = context;
		this.orderId = orderId;
		this.returnUrl = returnUrl;
		this.amount = amount;
	}

	public void execute() {
		LoadingDialog loading = new LoadingDialog(this, context);
		loading.setMessage("正在启动银联支付(" + amount + "元)");
		loading.show();
		int ret = UPPayAssistEx.startPay(context, null, null, orderId, MODE);
		loading.dismiss();
		if (ret == UPPayAssistEx.PLUGIN_NOT_FOUND) {
			PluginAlertDialog alert = new PluginAlertDialog(this, context);
			alert.setTitle("提示");
			alert.setMessage("完成购买需要安装银联支付控件，是否安装？");
			alert.setButton(PluginAlertDialog.BUTTON_POSITIVE, "确定", new PluginInstallListener(this));
			alert.setButton(PluginAlertDialog.BUTTON_NEGATIVE, "取消", new CancelClickListener(this));
			alert.show();
		}
	}
}
