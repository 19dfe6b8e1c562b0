/*
 * Fills SignInDialog from the sign-in info reply: the consecutive-day text, the button's signed
 * look, seven daily reward images and the LineView step. It writes into the dialog's view fields
 * directly, and those fields are set in onCreate before the request is sent.
 */
package com.ixravel.syrifen.usercard;

import android.util.Log;
import android.widget.ImageView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.RewardListBean;
import com.ixravel.syrifen.entity.SignInfo;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.ResourceUtil;
import com.ixravel.syrifen.tools.ResponseCallback;
import com.ixravel.syrifen.tools.image.GlideImageLoader;

import java.util.List;

import org.json.JSONObject;

class SignInInfoHandler extends ResponseCallback<SignInfo>{
    final SignInDialog dialog;

    SignInInfoHandler(SignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, SignInfo signInfo) {
        if(signInfo.issucces()){
            List<RewardListBean> rewardListBeens = signInfo.getData().getRewardList();
            dialog.continueDayText.setText("连续签到"+signInfo.getData().getContinueDay()+"天");
            // When isok is 0, the button gets the alternate background and the signed label; any
            // other value leaves the default label set in initViews.
            if(signInfo.getData().getIsok()==0){//0已签
                dialog.signButton.setBackgroundResource(R.drawable.reg_btn_selector2);
                dialog.signButton.setText("已签到");
            }
            if(rewardListBeens.size()>0){
                // Once the list is non-empty, the loop reads indexes 0 to 6 and pairs index i with
                // the view id "week_" + (i+1). For example, i = 0 loads signImageUrl + "qiandao_"
                // + configName + ".png" into week_1.
                for(int i = 0; i<7;i++){
                    ImageView imageView = (ImageView)dialog.findViewById(ResourceUtil.getId(dialog.getContext(),"week_"+(i+1)));
                    String url = ApiUrls.signImageUrl+"qiandao_"+rewardListBeens.get(i).getConfigName()+".png";
                    System.out.println("getsinfurl:"+url);
                    GlideImageLoader.getInstance().loadInto(dialog.context,url,imageView);
                }
            }
            if(dialog.lineView!=null){
                try {
                    // continueDay is a string here. A value such as "3" sets step 3; a non-numeric
                    // value is only logged and leaves the step unchanged.
                    dialog.lineView.setStep(Integer.valueOf(signInfo.getData().getContinueDay()));
                }catch (NumberFormatException e){
                    Log.e("SignInDialog","无法解析字符串为数字");
                }
            }
        }
    }



	@Override
	public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {

	}
}
