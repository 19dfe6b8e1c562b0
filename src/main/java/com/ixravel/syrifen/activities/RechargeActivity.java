/*
 * onCreate builds one grid item per entry of PRICES, sets the first price as the default amount,
 * wires the grid, the custom amount field and the channel radios, then shows a loading dialog and
 * requests the balance. submitOrder checks login and the amount, maps the checked radio to
 * payChannel and an order URL, and posts the amount. The per-channel steps are pay for Alipay,
 * buildWxPayArgs, parseXmlToMap and sendWxPay for WeChat, and buildXqtSignature and startXqtPay
 * for Xqt. State passes between these steps through fields: amount comes from a grid click or from
 * amountEdit, and sendWxPay reads prepayParams, which must be filled before it runs.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.PriceAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.LoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xqt.now.paysdk.XqtPay;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Recharge coins (聊币): pick an amount (or type one), pick Alipay, UnionPay or WeChat; the server makes
 * an order (RechargeOrderHandler) and the payment goes to that channel's SDK. The balance is read
 * from the user's data (CoinBalanceHandler) on opening and after a payment.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    /** Coins for one yuan, as the price list shows them. */
    static final int COINS_PER_YUAN = 100;
    /**
     * Recharge options in yuan; each becomes a grid item, so 30 turns into price 30 with the label
     * "3000聊币".
     */
    static final int[] PRICES = {10, 30, 50, 100, 500, 1000};

    /** 0 Alipay, 1 UnionPay, 2 WeChat (as RechargeOrderHandler reads it). */
    int payChannel = 0;
    /** WeChat through XqtPay instead of the WeChat SDK; off. */
    boolean enabled = false;
    IWXAPI wxApi;
    final Handler mHandler = new RechargeResultHandler(this);
    PayUiHelper payUiHelper;
    /**
     * Set in onCreate to the very same object as payUiHelper, not to a second dialog factory.
     */
    PayUiHelper loadingHelper;
    LoadingDialog loadingDialog;
    TextView balanceText;
    CheckBox agreeCheckBox;
    EditText amountEdit;
    PriceAdapter priceAdapter;
    List<Map<String, Object>> priceList = new ArrayList<Map<String, Object>>();
    /**
     * Yuan amount as text; starts as "10" from the first price, and submitOrder replaces it with
     * the typed entry when agreeCheckBox is ticked.
     */
    String amount;
    /**
     * Parsed WeChat unified order reply; sendWxPay treats a null map as a failed payment.
     */
    Map<String, String> prepayParams;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RechargeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        payUiHelper = new PayUiHelper(this);
        loadingHelper = payUiHelper;
        wxApi = WXAPIFactory.createWXAPI(this, null);

        balanceText = (TextView) findViewById(R.id.recharge_balance_text);
        agreeCheckBox = (CheckBox) findViewById(R.id.recharge_other_check);
        amountEdit = (EditText) findViewById(R.id.recharge_amount_edit);
        GridView priceGrid = (GridView) findViewById(R.id.recharge_price_grid);
        // Each item holds the int price and its coin label: price 100 gives "10000聊币".
        for (int price : PRICES) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("price", price);
            item.put("priceChat", price * COINS_PER_YUAN + "聊币");
            priceList.add(item);
        }
        // Submitting without touching the grid therefore orders the first price, 10 yuan.
        amount = priceList.get(0).get("price").toString();
        priceAdapter = new PriceAdapter(this, priceList);
        priceGrid.setAdapter(priceAdapter);
        priceGrid.setOnItemClickListener(new RechargePriceItemClickListener(this));
        amountEdit.setOnFocusChangeListener(new RechargeFocusListener(this));
        ((RadioGroup) findViewById(R.id.recharge_channel_group)).check(R.id.recharge_alipay_radio);
        findViewById(R.id.recharge_back_button).setOnClickListener(this);
        findViewById(R.id.recharge_submit_button).setOnClickListener(this);

        loadingDialog = new LoadingDialog(this, R.style.dialog);
        // Shown before the first balance request; addBalance shows it again for each later read.
        loadingDialog.show();
        loadBalance();
    }

    final void loadBalance() {
        // The user id is appended directly to USER_CASH_URL, then the session id follows as
        // PHPSESSID; no body params are sent.
        HttpUtils.getJson(ApiUrls.USER_CASH_URL + LiveRoomState.userId + "?PHPSESSID="
                + LiveRoomState.streamName, null, new CoinBalanceHandler(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_back_button:
                finish();
                break;
            case R.id.recharge_submit_button:
                submitOrder();
                break;
            default:
                break;
        }
    }

    private void submitOrder() {
        // Without a logged-in user id a login prompt is offered and no order is made.
        if (!LiveRoomState.hasUserId()) {
            new DialogFactory(this).goToLogin(this);
            return;
        }
        // With the checkbox ticked, the typed amount replaces the grid choice, even when the field
        // is empty.
        if (agreeCheckBox.isChecked()) {
            amount = amountEdit.getText().toString().trim();
        }
        // Empty and non-positive amounts stop here with a toast: "" or "0" never reach the order
        // request.
        if (amount == null || amount.equals("") || Long.parseLong(amount) <= 0) {
            new ToastHelper(this, "请输入充值金额").show();
            return;
        }
        // Any checked id other than UnionPay or WeChat, including none at all, falls through to
        // Alipay as channel 0.
        int checked = ((RadioGroup) findViewById(R.id.recharge_channel_group)).getCheckedRadioButtonId();
        String url;
        if (checked == R.id.recharge_union_radio) {
            payChannel = 1;
            url = NetWorkInfo.yl_pay_order;
        } else if (checked == R.id.recharge_wx_radio) {
            payChannel = 2;
            url = NetWorkInfo.wx_pay_order;
        } else {
            payChannel = 0;
            url = NetWorkInfo.alipay_order;
        }
        // The subject is the coin count: amount "50" gives "5000聊币".
        String subject = Long.parseLong(amount) * COINS_PER_YUAN + "聊币";
        RequestParams params = new RequestParams();
        params.put("amount", amount);
        payUiHelper.showProgressDialog(false);
        HttpUtils.postJson(url + "?PHPSESSID=" + LiveRoomState.streamName, params,
                new RechargeOrderHandler(this, getString(R.string.app_name), subject, amount));
    }

    /** Alipay: the order in the SDK's key="value" form, paid on a worker thread (AlipayPayTask). */
    final void pay(String productName, String subject, String amount, String orderId) {
        // Each value is quoted and joined with &; total_fee carries the yuan amount as entered,
        // unlike the WeChat order, which uses fen.
        String orderInfo = "out_trade_no=\"" + orderId + "\"" + "&subject=\"" + subject + "\""
                + "&body=\"" + productName + "\"" + "&total_fee=\"" + amount + "\""
                + "&notify_url=\"" + NetWorkInfo.alipay_call_back_pay_complete + "\""
                + "&service=\"mobile.securitypay.pay\"" + "&payment_type=\"1\"" + "&_input_charset=\"utf-8\"";
        new Thread(new AlipayPayTask(this, orderInfo)).start();
    }

    /** A digest of the Xqt order fields (XqtPay holds them). */
    final String buildXqtSignature() {
        // The three Xqt fields are joined as key=value pairs with & in this fixed order and hashed
        // to lowercase hex by md5.
        return md5("mhtOrderAmt=" + XqtPay.mhtOrderAmt + "&mhtOrderNo=" + XqtPay.mhtOrderNo
                + "&payChannelType=" + XqtPay.payChannelType);
    }

    final void startXqtPay() {
        // A false return from XqtPay.pay shows a failure toast; the progress dialog is dismissed
        // either way.
        if (!XqtPay.pay(this)) {
            new ToastHelper(this, "支付失败").show();
        }
        payUiHelper.dismissLoading();
    }

    /** The WeChat unified order's fields as XML, signed by a digest of the sorted fields. */
    final String buildWxPayArgs(String amount, String subject, String orderId) {
        // TreeMap keeps the keys sorted, so signText and the XML both list the fields in ascending
        // key order, which is the order the sign digest is computed over.
        TreeMap<String, String> args = new TreeMap<String, String>();
        args.put("body", subject);
        // The nonce is the md5 of the order id followed by the user id, so the same order and user
        // always give the same nonce.
        args.put("nonce_str", md5(orderId + LiveRoomState.userId));
        args.put("notify_url", NetWorkInfo.wx_call_back_pay_complete);
        args.put("out_trade_no", orderId);
        // total_fee is in fen: amount "30" becomes "3000".
        args.put("total_fee", String.valueOf(Long.parseLong(amount) * 100));
        args.put("trade_type", "APP");
        StringBuilder signText = new StringBuilder();
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> e : args.entrySet()) {
            // The & goes before every pair except the first, giving
            // body=...&nonce_str=...&notify_url=... and so on.
            signText.append(signText.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            xml.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
        }
        // The sign is the uppercase hex md5 of the joined pairs and is placed last, after all the
        // fields.
        xml.append("<sign>").append(md5(signText.toString()).toUpperCase()).append("</sign></xml>");
        return xml.toString();
    }

    /**
     * Flattens one level of XML: each start tag other than the root xml maps its name to its text.
     * A repeated tag keeps the last value, and a parse error returns whatever was read before it.
     */
    static Map<String, String> parseXmlToMap(RechargeActivity activity, String content) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
                    // nextText moves the parser to the element's end tag, so the next call to next
                    // continues with the following element.
                    map.put(parser.getName(), parser.nextText());
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /** WeChat: hands the prepay id of the unified order to the WeChat app. */
    final void sendWxPay() {
        payUiHelper.dismissLoading();
        // A missing map or a missing prepay_id counts as failure, and the toast appends return_msg
        // when the reply has one.
        String prepayId = prepayParams == null ? null : prepayParams.get("prepay_id");
        if (prepayId == null) {
            String msg = prepayParams == null ? null : prepayParams.get("return_msg");
            new ToastHelper(this, "支付失败:" + (msg == null ? "" : msg)).show();
            return;
        }
        PayReq req = new PayReq();
        req.prepayId = prepayId;
        req.nonceStr = prepayParams.get("nonce_str");
        // The WeChat SDK expects this fixed package value for app payments.
        req.packageValue = "Sign=WXPay";
        if (!wxApi.sendReq(req)) {
            new ToastHelper(this, "支付失败").show();
        }
    }

    /** After a payment: reads the balance again. */
    final void addBalance() {
        // The dialog is shown again because loadBalance starts a fresh network read.
        loadingDialog.show();
        loadBalance();
    }

    /**
     * Hex-encodes the MD5 of the text's UTF-8 bytes, two lowercase digits per byte via %02x, so
     * the result is always 32 characters. Any exception returns an empty string instead.
     */
    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The loading dialog, toasts and error messages of the payment steps. */
    static class PayUiHelper extends DialogFactory {
        /**
         * Kept so that showToast has a context for ToastHelper.
         */
        final Context context;

        PayUiHelper(Context context) {
            super(context);
            this.context = context;
        }

        void dismissLoading() {
            dismissProgressDialog();
        }

        void showToast(String msg) {
            new ToastHelper(context, msg).show();
        }

        /**
         * Shows msg through the base factory's createMessageDialog.
         */
        void showError(Context context, String msg) {
            createMessageDialog(msg);
        }
    }
}
