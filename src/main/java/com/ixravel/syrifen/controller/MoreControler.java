/*
 * Runs a room's "more" menu and share menu as popup windows placed above their buttons. The
 * function list arrives through a "functions" event, hidden entries are removed from it, and the
 * more popup is then built from what remains. The share popup is built once in initView. A tap on
 * a menu item maps its function id to a screen. Host, room and function data come from the
 * MoreManage fetched from the activity's room manager on each call. The more button can only show
 * its popup after a functions event has built it.
 */
package com.ixravel.syrifen.controller;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.AnchorHomeActivity;
import com.ixravel.syrifen.activities.DailyTasksActivity;
import com.ixravel.syrifen.activities.OneShopActivity;
import com.ixravel.syrifen.activities.PhoneAudienceRoomActivity;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.activities.SicBoGameActivity;
import com.ixravel.syrifen.adapter.PhoneMoreAdapter;
import com.ixravel.syrifen.entity.Function;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.manage.MoreManage;
import com.ixravel.syrifen.manage.UserInfoManage;
import com.ixravel.syrifen.tools.ShareUtilTools;
import com.ixravel.syrifen.type.RoomManageType;

import java.util.List;

public class MoreControler extends
        ActivityControler<PhoneBaseRoomActivity> implements
        View.OnClickListener {
    /**
     * mMorePopupWindow and mView are created by initPopupWindow, and mPopupWindow and mWindow by
     * initSharePopupWindow. mViewItem is one inflated list row used only to measure row height.
     */
    private PopupWindow mMorePopupWindow, mPopupWindow;
    private View mView, mViewItem, mWindow;
    private List<Function> functions;

    /**
     * Looked up from the activity on every call rather than cached, so it reflects the room
     * manager that is current at click time.
     */
    private MoreManage getMoreManage() {
            return (MoreManage) getActivity().mRoomManage.getManageByType(RoomManageType.MORE);
    }

    @Override
    public void onReceiveEvent(EventPublisher publisher, Object data) {
            // Only the exact string "functions" triggers a rebuild; other strings and other types
            // are ignored.
            if (data instanceof String && ((String) data).equals("functions"))
                    setFunctions(getMoreManage().getFunctions());
    }

    @Override
    public void initView() {
            getActivity().mButtonMore.setOnClickListener(this);
            initSharePopupWindow();
            // The share button gets a listener only in the audience room activity; in other room
            // activities it gets none here.
            if(getActivity() instanceof PhoneAudienceRoomActivity){
            	getActivity().mButtonShare.setOnClickListener(new View.OnClickListener() {
            		@Override
            		public void onClick(View v) {
            			// Centres the popup horizontally over the button and puts its bottom edge
            			// on the button's top. For example, with the button at x 300, width 80,
            			// and a popup 200 wide: x = 300 - 100 + 40 = 240, so the popup spans 240
            			// to 440 around the button's centre at 340.
            			int[] location = new int[2];
            			getActivity().mButtonShare.getLocationInWindow(location); //获取在当前窗口内的绝对坐标    
            			// measure(0, 0) passes unspecified specs, so the measured width and height
            			// are available before the window has ever been shown.
            			mWindow.measure(0, 0);
            			mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - mWindow.getMeasuredWidth() / 2 + getActivity().mButtonShare.getMeasuredWidth() / 2, location[1] - mWindow.getMeasuredHeight());
            		}
            	});
            }
    }

    /**
     * Rebuilt on every setFunctions call. The adapter gets the same filtered list object, so a
     * clicked position indexes exactly the entries on screen.
     */
    public void initPopupWindow() {
            mView = getActivity().getLayoutInflater().inflate(
                            R.layout.phonelive_more_pop, null);
            mViewItem = getActivity().getLayoutInflater().inflate(
                            R.layout.phonelive_more_listview_item, null);
            mMorePopupWindow = new PopupWindow(mView,
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            mMorePopupWindow.setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.type_change_window_bg));
            ListView mListViewMore = (ListView) mView
                            .findViewById(R.id.phonelive_more_listview);
            mListViewMore.setAdapter(new PhoneMoreAdapter(functions, getActivity()));// 填充数据
            mListViewMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                    	moreItemClick(functions.get(position).funcId);
                    }
            });
    }
    
    /**
     * Maps a function id to an action. Ids 11 and 1 open the shop and daily tasks only when
     * goTologin returns true. Id 14 opens the current host's home page for a result with request
     * code 42, and id 15 opens the game for the current room id. Ids without a case do nothing.
     */
    public void moreItemClick(int funcId){
    	switch(funcId){
    		case 11 :
    			if(UserInfoManage.getInstance().goTologin(getActivity()))
    			getActivity().startActivity(new Intent(getActivity(), OneShopActivity.class));
    		break;
    		case 2 :
    			if(!UserInfoManage.getInstance().goTologin(getActivity())){
    			}
    		break;
    		case 12 :
    			if(!UserInfoManage.getInstance().goTologin(getActivity())){
    			}
    		break;
    		case 13 :
    			if(!UserInfoManage.getInstance().goTologin(getActivity())){
    			}
    		break;
    		case 1 :
    			if(UserInfoManage.getInstance().goTologin(getActivity()))
    			getActivity().startActivity(new Intent(getActivity(), DailyTasksActivity.class));
    		break;
    		case 14:
    			Intent intent = new Intent(getActivity(), AnchorHomeActivity.class);
    			intent.putExtra("uid", getMoreManage().mCurrentHoster.userId);
    			getActivity().startActivityForResult(intent,42);
    		break;
    		case 15:
    			SicBoGameActivity.start(getActivity(), getMoreManage().mCurrentRoomInfo.roomId);
			default:
				break;
    	}
    }

    /**
     * Keeps a reference to the given list and removes hidden entries from that list itself, not
     * from a copy. After a removal, decrementing i rechecks the index the next item shifted into.
     * For [hidden, hidden, shown], i goes to 0, removes, returns to 0, removes again, then checks
     * the shown item at 0.
     */
    public void setFunctions(List<Function> functions) {
    	this.functions = functions;
    	for (int i = 0; i < functions.size(); i++) {			
    		if(functions.get(i).isHide == 1){
    			functions.remove(i);
    			i--;
    		}
    	}
    	// Must come after the filtering, because the popup adapter and the height estimate in
    	// onClick both use this list and its size.
    	initPopupWindow();
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()) {
                    case R.id.btn_more:
                            int[] location = new int[2];
                            getActivity().mButtonMore.getLocationInWindow(location); //获取在当前窗口内的绝对坐标    
                            mView.measure(0, 0);
                            mViewItem.measure(0, 0);
                            // Needs initPopupWindow to have run, since mView, mViewItem and
                            // mMorePopupWindow are null before the first "functions" event. The
                            // popup height is estimated as the number of rows times one row's
                            // height, and the window is lifted by that plus half the button
                            // height. For example, with button top 1000, height 60 and four rows
                            // of 50: y = 1000 - (30 + 200) = 770. The x position is centred as for
                            // the share popup, plus 4 pixels.
                            mMorePopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
                                            - mView.getMeasuredWidth() / 2 + getActivity().mButtonMore.getMeasuredWidth() / 2 + 4, 
                                            location[1] - ((getActivity().mButtonMore.getMeasuredHeight() / 2 + functions.size() * mViewItem.getMeasuredHeight())));

                            System.out.println("y-->" + getActivity().mButtonMore.getMeasuredHeight());
                            break;

                    default:
                            break;
            }

    }

    /**
     * Each of the five share buttons calls ShareUtilTools.showShare with a flag, a platform name
     * and a short key, plus the current host, the room poster and the activity, and then dismisses
     * the popup. MoreManage is read at click time, so its host and room info must be set by then.
     */
    public void initSharePopupWindow() {
            mWindow = getActivity().getLayoutInflater().inflate(
                            R.layout.phonelive_share_window, null);
            mPopupWindow = new PopupWindow(mWindow, LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.type_change_window_bg));

            mWindow.findViewById(R.id.share_qqzone).setOnClickListener(
                            new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    	ShareUtilTools.showShare(false, "QZone","qzone",getMoreManage().mCurrentHoster,getMoreManage().mCurrentRoomInfo.poster, getActivity());
                                            mPopupWindow.dismiss();
                                    }
                            });
            mWindow.findViewById(R.id.share_qq).setOnClickListener(
                            new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    	ShareUtilTools.showShare(false, "QQ","qq",getMoreManage().mCurrentHoster,getMoreManage().mCurrentRoomInfo.poster, getActivity());
                                            mPopupWindow.dismiss();
                                    }
                            });
            mWindow.findViewById(R.id.share_weibo).setOnClickListener(
                            new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    	ShareUtilTools.showShare(true, "SinaWeibo","sinaweibo",getMoreManage().mCurrentHoster,getMoreManage().mCurrentRoomInfo.poster, getActivity());
                                            mPopupWindow.dismiss();
                                    }
                            });
            mWindow.findViewById(R.id.share_pengyouquan).setOnClickListener(
                            new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    	ShareUtilTools.showShare(true, "WechatMoments","weixin",getMoreManage().mCurrentHoster,getMoreManage().mCurrentRoomInfo.poster, getActivity());
                                            mPopupWindow.dismiss();
                                    }
                            });
            mWindow.findViewById(R.id.share_weixin).setOnClickListener(
                            new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    	ShareUtilTools.showShare(true, "Wechat","weixin",getMoreManage().mCurrentHoster,getMoreManage().mCurrentRoomInfo.poster, getActivity());
                                            mPopupWindow.dismiss();
                                    }
                            });
    }

}
