/*
 * Shows one page of gifts in a grid and records the tapped gift as the current gift of the room's
 * gift controller. The gift list and flags come from the arguments set by newInstance. They are
 * read in onActivityCreated, after onCreateView has inflated the layout that holds the grid. The
 * controller is looked up on each use through the hosting PhoneBaseRoomActivity, so gift selection
 * and refresh do nothing when the fragment is detached, hosted by another activity, or the room
 * manager is not set.
 */
package com.ixravel.syrifen.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.adapter.GiftListAdapter;
import com.ixravel.syrifen.entity.LiveGift;
import com.ixravel.syrifen.events.PanelType;
import com.ixravel.syrifen.chat.BaseManager;
import com.ixravel.syrifen.chat.GiftController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopGiftFragment extends Fragment implements OnItemClickListener, Serializable
{

	private View rootView;
	private GridView gridView;
	private String filter = "";
	private GiftListAdapter adapter;
	private List<LiveGift> giftList;
	private boolean guard;
	private boolean isBag = false;// 标注是否为背包选页面
	private boolean isOld;

	public static ShopGiftFragment newInstance(ArrayList<LiveGift> gifts, boolean guard, boolean isBag)
	{
		ShopGiftFragment f = new ShopGiftFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("data", gifts);
		args.putBoolean("guard", guard);
		args.putBoolean("isBag", isBag);// 背包页面
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		giftList = getArguments().getParcelableArrayList("data");
		guard = getArguments().getBoolean("guard");
		isBag = getArguments().getBoolean("isBag");
		// newInstance puts no isold key, so for fragments built there getBoolean returns its
		// default of false.
		isOld = getArguments().getBoolean("isold");
		initGrid();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_shop_gift, container, false);

		return rootView;
	}

	private void sendGift(LiveGift item)
	{

		// Despite the method's name, this only sets the controller's current gift; nothing is sent
		// from this class.
		if (getGiftManager() != null)
		{

			getGiftManager().setCurrentGift(item);
		}
	}

	private GiftController getGiftManager()
	{
		if (getActivity() != null && getActivity() instanceof PhoneBaseRoomActivity)
		{
			BaseManager mRoomManage = ((PhoneBaseRoomActivity) getActivity()).mRoomManage;
			if (mRoomManage != null)
			{
				return (GiftController) mRoomManage.getController(PanelType.GIFT);
			}
		}
		return null;
	}

	private void initGrid()
	{
		gridView = (GridView) rootView.findViewById(R.id.gift_grid);

		adapter = new GiftListAdapter(giftList, guard, false, LayoutInflater.from(getActivity()), isOld);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		// The item is read from the clicked view's own adapter, and a null item is ignored.
		LiveGift item = (LiveGift) ((GiftListAdapter) arg0.getAdapter()).getItem(arg2);
		if (item != null)
		{
			sendGift(item);
		}
	}

	public void refreshGifts()
	{
		if (adapter != null && getGiftManager() != null)
		{
			// Redraws the grid with the controller's current gift as the selection. This is
			// skipped until initGrid has made the adapter, or while no controller can be reached.
			adapter.selectedGift = getGiftManager().getCurrentGift();
			adapter.notifyDataSetChanged();
		}

	}

	public void onGiftsUpdated(List<LiveGift> allGifts)
	{
		// allGifts is not read, so the adapter redraws from its own list. initGrid must have run
		// first, because adapter is used here without a check.
		adapter.notifyDataSetChanged();
	}

	public boolean getIsBag()
	{
		return isBag;
	}
}
