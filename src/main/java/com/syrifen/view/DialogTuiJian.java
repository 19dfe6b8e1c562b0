/*
 * Activity laid out as a dialog that asks for an invite code. Yes with a non-empty trimmed code
 * posts it to the bind endpoint; no sends a GET to the invite endpoint. Both requests carry
 * LiveRoomState.streamName as the PHPSESSID query parameter and hand the reply to response
 * handlers built with this activity.
 */
package com.syrifen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.RegeditGift;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.List;

public class DialogTuiJian extends Activity implements View.OnClickListener{

  private     Button     yesButton;
  private     Button     noButton;
         Context    context;
  private     DialogFactory inviteHelper;

  private     EditText   inviteCodeInput;

           TextView   errorText;

       List<RegeditGift > gifts;


    private void initHelper() {
    inviteHelper = new DialogFactory(context);
  }


  private void findViews() {
    noButton = (Button) findViewById(R.id.dialog1_no);
    yesButton = (Button) findViewById(R.id.dialog1_yes);
    inviteCodeInput = (EditText) findViewById(R.id.dialog1_input);
    errorText = (TextView) findViewById(R.id.dialog1_error_text);
    // Starts invisible so the error line keeps its space and the layout does not shift when it
    // appears.
    errorText.setVisibility(View.INVISIBLE);
  }


	private void bindListeners() {
		noButton.setOnClickListener(this);
		yesButton.setOnClickListener(this);
	}

    public static void start(Context context){
      Intent mIntent = new Intent(context, DialogTuiJian.class);
      // NEW_TASK lets callers start this activity from a non-Activity context.
      mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(mIntent);
    }



    public void fillNo(){

      HttpUtils.getJson(ApiUrls.inviteCodeUrl+"?PHPSESSID="+ LiveRoomState.streamName, null, new BindInviteResponseHandler(DialogTuiJian.this));
    }

      public void fillYes(String  inviteCode){
          RequestParams params =  new RequestParams();
        // The entered code is sent as the recUid parameter.
        params.put("recUid",inviteCode);
        HttpUtils.postJson(ApiUrls.bindInviteUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new
            InviteCodeResponseHandler(DialogTuiJian.this));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.dialog1_yes:
        String inviteCode = inviteCodeInput.getText().toString().trim();
        // Blank or whitespace-only input shows the prompt and sends nothing.
        if(inviteCode.length() < 1){
          errorText.setText("请输入邀请码！");
          errorText.setVisibility(View.VISIBLE);
          break;
        }
        fillYes(inviteCode);
        break;
      case R.id.dialog1_no:
        fillNo();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The content view must be set before findViews, because findViewById searches this layout.
    // context is assigned before initHelper because the factory is built from it.
    setContentView(R.layout.dialog_invite);
      context = DialogTuiJian.this ;
    initHelper();
    findViews();
    bindListeners();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
