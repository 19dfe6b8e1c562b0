/*
 * Action menu state used when a manager taps another user: it offers only the mute toggle. Update
 * stores the user's forbid flag, and tabOnclick builds the popup once, sets the mute label from
 * that flag and shows it below the tapped view. A click is passed to the RoomCallback through
 * attachView and closes the popup.
 */
package com.ixravel.syrifen.entity.userdatastate;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.event.RoomCallback;

import java.util.Map;

public class ManagerToOtherState implements OnClickListener,UserState{

    private PopupWindow popupWindow;
    private RoomCallback mUserView;
	private TextView forbid_tv;
	private int forbid;

    public ManagerToOtherState(RoomCallback mUserView) {
        this.mUserView = mUserView;
    }


    /**
     * forbid_tv is only found here, so this must run before tabOnclick sets its label.
     */
    private PopupWindow initPopWindow(Context context) {
        View popupView = LayoutInflater.from(context).inflate(
                R.layout.pop_member_do, null);
        PopupWindow popupWindow = new PopupWindow(popupView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        popupView.findViewById(R.id.chat_menu_point_text).setOnClickListener(this);
		forbid_tv = (TextView) popupView
				.findViewById(R.id.chat_menu_pointforbid_text);
		forbid_tv.setOnClickListener(this);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The background drawable lets a touch outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        return popupWindow;
    }

    @Override
    public void Update(Object obj) {
    	if (obj instanceof Map) {
    		@SuppressWarnings("unchecked")
			Map<String, Integer> m = (Map<String, Integer>) obj;
    		// Unboxing throws NullPointerException if the map has no forbid key; any other keys
    		// are ignored.
    		forbid = m.get("forbid");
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
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

	@Override
	public void tabOnclick(Context context, View anchorView) {
		// The popup is built on the first tap and reused, keeping the first context; later taps
		// only refresh the label.
		if (popupWindow == null)
			popupWindow = initPopWindow(context);
		
		// forbid 0 shows the mute label, and any other value shows the unmute label.
		forbid_tv.setText(forbid == 0 ? "禁言" : "恢复禁言");
		popupWindow.showAsDropDown(anchorView);
	}
}
