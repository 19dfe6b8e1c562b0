/*
 * Action menu state used when the anchor taps another user. Update stores that user's forbid and
 * manager flags, and tabOnclick builds a popup once, then relabels its entries from those flags
 * and shows it below the tapped view. A click on any wired menu entry is passed to the
 * RoomCallback through attachView and closes the popup. display sets room id 0, the 管理 toast and a
 * mode on the callback.
 */
package com.ixravel.syrifen.entity.userdatastate;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.event.RoomCallback;

import java.util.Map;

public class AnchorToOtherState implements OnClickListener,UserState{


    private PopupWindow pWindow;
    private RoomCallback mUserView;
    private TextView forbid_tv,manager_tv, managerls_tv;
	private LinearLayout unManager;
	/**
	 * forbid 0 selects the mute label and any other value selects the unmute label; manager 2 and
	 * manager 3 select the cancel labels for the full-manager and temporary-manager entries.
	 */
	private int forbid, manager;

    public AnchorToOtherState(RoomCallback mUserView) {
        this.mUserView = mUserView;
    }


    /**
     * The text views are only looked up here, so this must run before tabOnclick sets their
     * labels.
     */
    private PopupWindow initPopWindow(Context context) {
        View popupView = LayoutInflater.from(context).inflate(
                R.layout.pop_anchor_do, null);
        PopupWindow popupWindow = new PopupWindow(popupView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

         forbid_tv = (TextView) popupView
                .findViewById(R.id.chat_menu_pointforbid_text);

         manager_tv = (TextView) popupView
                .findViewById(R.id.chat_menu_pointmanager_text);

        managerls_tv = (TextView) popupView.findViewById(R.id.chat_menu_pointtemporary_text);
        
		unManager = (LinearLayout)popupView.findViewById(R.id.chat_menu_pointmanager);
		unManager.setOnClickListener(this);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupView.findViewById(R.id.chat_menu_point_text).setOnClickListener(this);
        popupView.findViewById(R.id.chat_menu_pointforbid_text).setOnClickListener(this);
        popupView.findViewById(R.id.chat_menu_pointmanager_text).setOnClickListener(this);

        return popupWindow;
    }

    @Override
    public void Update(Object obj) {
    	if (obj instanceof Map) {
    		@SuppressWarnings("unchecked")
    		Map<String, Integer> m = (Map<String, Integer>) obj;
    		// Unboxing throws NullPointerException if the map lacks forbid or manager, so Update
    		// needs both keys.
    		forbid = m.get("forbid");
    		manager = m.get("manager");
        }
    }

    @Override
    public void display() {
        mUserView.setRoomId(0);
        mUserView.showToast("管理");
        mUserView.setMode(8);
    }

    @Override
    public void onClick(View v) {
        mUserView.attachView(v);
        if (pWindow != null) {
            pWindow.dismiss();
        }
    }

	@Override
	public void tabOnclick(Context context, View anchorView) {
		// The popup and its views are built on the first tap and reused, so the first context is
		// kept and later taps only refresh the labels.
		if (pWindow == null)
			pWindow = initPopWindow(context);

		forbid_tv.setText(forbid == 0 ? "禁言" : "恢复禁言");
		manager_tv.setText(manager == 2 ? "取消管理" : "设为管理");
		managerls_tv.setText(manager == 3 ? "取消临时管理" : "设为临时管理");
		// With manager 2 the unManager row is hidden. With manager 3 the row stays visible and the
		// temporary entry shows its cancel label.
		unManager.setVisibility(manager == 2 ? View.GONE : View.VISIBLE);
		pWindow.showAsDropDown(anchorView);
	}
}
