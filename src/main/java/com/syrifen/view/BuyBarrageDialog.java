/*
 * Shows a bottom-anchored, full-width dialog for buying a number of entries with either points or
 * coins, with the per-entry price and the running total. The count field is shared state: the plus
 * and minus buttons step it, BuyCountWatcher re-parses it from the edit text on every change and
 * clamps it to maxCount, and submit sends it in a POST whose reply BuyResponseHandler handles.
 * onCreate must inflate and set the content before bindViews and bindListeners look up and wire
 * the views.
 */
package com.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.UserSession;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;

public class BuyBarrageDialog extends Dialog implements View.OnClickListener {
    View contentView;
    Context context;
    /**
     * Starts at 10 to match the totals bindViews computes for ten entries; BuyCountWatcher sets it
     * to 0 when the text is empty.
     */
    long count = 10;
    TextView costTextView;
    TextView totalTextView;
    Button minusButton, plusButton, buyButton;
    ImageView closeButton;
    EditText countEdit;
    LayoutInflater inflater;
    UserSession info;
    /**
     * Upper bound for count, enforced by the plus button and by BuyCountWatcher.
     */
    long maxCount;
    /**
     * Selects pointPrice or coinPrice for totals, the labels and request kind 1 (points) or 2
     * (coins).
     */
    boolean usePoints;
    DialogFactory progressDialog;

    public BuyBarrageDialog(Context context, UserSession _session, long _count,
            boolean _usePoints) {
        super(context, R.style.vote_dialog_style);
        this.context = context;
        this.info = _session;
        this.maxCount = _count;
        this.usePoints = _usePoints;
    }

    private void bindListeners() {
        // The watcher is added after bindViews sets the initial text, so that text does not
        // trigger it; bindViews therefore sets count and the total itself.
        this.countEdit.addTextChangedListener(new BuyCountWatcher(this));
        this.plusButton.setOnClickListener(this);
        this.minusButton.setOnClickListener(this);
        this.buyButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    private void bindViews() {
        this.costTextView = (TextView) findViewById(R.id.buyCostTextView);
        this.minusButton = (Button) findViewById(R.id.buyMinusButton);
        this.plusButton = (Button) findViewById(R.id.buyPlusButton);
        this.countEdit = (EditText) findViewById(R.id.buyCountEdit);
        // The layout's initial text must have at least two characters or setSelection throws.
        this.countEdit.setSelection(2);
        this.totalTextView = (TextView) findViewById(R.id.buyTotalTextView);
        this.buyButton = (Button) findViewById(R.id.buySubmitButton);
        this.closeButton = (ImageView) findViewById(R.id.closeDialogImageView);
        if (this.usePoints) {
            this.costTextView
                    .setText(Html.fromHtml("每人次消耗<font color='#ee3c76'>" + this.info.pointPrice
                            + "</font>积分"));
            this.totalTextView
                    .setText(Html.fromHtml("共需花费<font color='#ee3c76'>" + this.info.pointPrice * 10
                            + "</font>积分"));
            this.buyButton.setText("积分夺宝");
        } else {
            this.costTextView
                    .setText(Html.fromHtml("每人次消耗<font color='#ee3c76'>" + this.info.coinPrice
                            + "</font>聊币"));
            this.totalTextView
                    .setText(Html.fromHtml("共需花费<font color='#ee3c76'>" + this.info.coinPrice * 10
                            + "</font>聊币"));
            this.buyButton.setText("聊币夺宝");
        }
        // Fewer than the default 10 entries left: start at the maximum available
        if (this.maxCount < 10) {
            // For example maxCount 3 sets the text to 3, count to 3 and the total to three times
            // the price; the one-character text makes selection 1 its end.
            this.countEdit.setText(this.maxCount+"");
            this.countEdit.setSelection(1);
            this.count = this.maxCount;
            if (this.usePoints)
                this.totalTextView
                        .setText(Html.fromHtml("共需花费<font color='#ee3c76'>" + this.maxCount
                                * this.info.pointPrice + "</font>积分"));
            else
                this.totalTextView
                        .setText(Html.fromHtml("共需花费<font color='#ee3c76'>" + this.maxCount
                                * this.info.coinPrice + "</font>聊币"));
        }
    }

    public void onClick(View v) {
        long num;
        switch (v.getId()) {
        // Clicks from other views are ignored.
        default:
            return;
        case R.id.buyMinusButton:
            // An empty field resets to 1 instead of stepping.
            if (this.countEdit.getText().toString().equals("")) {
                this.count = 1;
                this.countEdit.setText("1");
                this.countEdit.setSelection(1);
                return;
            }
            if (this.count > 1) {
                this.count -= 1;
                String num2 = this.count+"";
                // setText fires BuyCountWatcher, which re-parses count and refreshes the total;
                // e.g. count 5 becomes 4 here.
                this.countEdit.setText(num2);
                this.countEdit.setSelection(num2.length());
            }
            return;
        case R.id.buyPlusButton:
            if (this.countEdit.getText().toString().equals("")) {
                this.count = 1;
                this.countEdit.setText("1");
                this.countEdit.setSelection(1);
                return;
            }
            // Steps up only below maxCount, so at the limit a click does nothing.
            if (this.count < this.maxCount) {
                this.count += 1;
                String num2 = this.count+"";
                this.countEdit.setText(num2);
                this.countEdit.setSelection(num2.length());
            }
            return;
        case R.id.closeDialogImageView:
            dismiss();
            return;
        case R.id.buySubmitButton:
            // Empty input sends nothing: it shows an error and resets the count to 1.
            if (this.countEdit.getText().toString().equals("")) {
                this.progressDialog.createMessageDialog("请输入正确的投注数量");
                this.count = 1;
                this.countEdit.setText("1");
                this.countEdit.setSelection(1);
                return;
            }
            // BuyResponseHandler dismisses this progress dialog on success and on failure.
            this.progressDialog.showProgressDialog(true);
            // The count is captured so the handler reports the number actually sent, even if the
            // field changes before the reply.
            num = this.count;
            RequestParams params = new RequestParams();
            params.put("id", this.info.id);
            params.put("times", this.info.times);
            params.put("nums", num);
            if (this.usePoints)
                params.put("kind", 1);
            else {
                params.put("kind", 2);
            }
            // The session query parameter carries LiveRoomState.streamName.
            HttpUtils.postJson(ApiUrls.TREASURE_BUY_URL + "?PHPSESSID="
                    + LiveRoomState.streamName, params,
                    new BuyResponseHandler(this, num));
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inflater = ((LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.contentView = this.inflater.inflate(R.layout.dialog_buy_barrage,
                null);
        Window dialogWindow = getWindow();
        // Removing decor padding with left-bottom gravity pins the dialog flush to the screen's
        // bottom edge.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT, so the dialog spans the width and fits its
        // content's height.
        lp.width = -1;
        lp.height = -2;
        dialogWindow.setAttributes(lp);
        super.setContentView(this.contentView);
        bindViews();
        bindListeners();
        this.progressDialog = new DialogFactory(this.context);
    }
}
