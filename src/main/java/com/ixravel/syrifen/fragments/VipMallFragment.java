/*
 * Shows a VIP mall page with three panels, retry, loading and content, of which showPanel makes
 * exactly one visible. Each onResume checks the network: with a network type of 0 it shows the
 * retry panel, and otherwise it shows the loading panel and requests the VIP list, whose reply
 * goes to VipMallResponseHandler. Tapping a grid item fills a cancelable dialog with that VIP's
 * image, name and description. onCreate must run first, so that context, dialogHelper and
 * imageOptions exist before the view and click paths use them.
 */
package com.ixravel.syrifen.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ExclusiveOrGuardModel;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.syrifen.view.ScrollGridView;
import com.syrifen.view.ScrollListView;

import java.util.List;

public class VipMallFragment extends Fragment implements OnClickListener, OnItemClickListener
{

	View rootView;
	private LinearLayout emptyLayout;
	private LinearLayout contentLayout;
	private RelativeLayout loadingLayout;
	private Button retryButton;
	ImageView bannerView;
	ScrollListView listView;
	ScrollGridView gridView;
	Gson gson;
	Context context;
	DisplayImageOptions imageOptions;
	/**
	 * onItemClick indexes this list by grid position, so its order must match the grid's items; it
	 * stays null until assigned.
	 */
	List<ExclusiveOrGuardModel> vipList;
	String url;
	private DialogFactory dialogHelper;
	int page = 1;

	private void initData()
	{
		gson = new Gson();
		dialogHelper = new DialogFactory(context);
		url = ApiUrls.vipMallUrl + "?PHPSESSID=" + LiveRoomState.streamName;
		// The empty-URI, failure and loading states all use the same loading404 image. Images are
		// scaled EXACTLY, cached on disk, and decoded as RGB_565, which uses 2 bytes per pixel
		// instead of the 4 of ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading404).showImageOnFail(R.drawable.loading404)
				.showImageOnLoading(R.drawable.loading404).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Takes the id of a panel layout, shows that panel and hides the other two; any other id
	 * leaves visibility unchanged.
	 */
	final void showPanel(int id)
	{
		switch (id)
		{
			case R.id.state_retry :

				emptyLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);

				break;
			case R.id.state_content :

				emptyLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);

				break;
			case R.id.state_loading :

				emptyLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);

				break;
			default :
				break;
		}
	}

	private void initViews()
	{
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.state_retry);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.state_content);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.state_loading);

		retryButton = (Button) rootView.findViewById(R.id.retry_button);

		bannerView = (ImageView) rootView.findViewById(R.id.vip_mall_banner);
		listView = (ScrollListView) rootView.findViewById(R.id.vip_mall_features);
		gridView = (ScrollGridView) rootView.findViewById(R.id.vip_mall_vip_list);
	}

	private void bindListeners()
	{
		gridView.setOnItemClickListener(this);
		retryButton.setOnClickListener(this);
	}

	private void loadVipList()
	{
		RequestParams params = new RequestParams();
		// Sends an empty parameter set and passes this fragment to the reply handler.
		HttpUtils.getJson(ApiUrls.vipListUrl, params, new VipMallResponseHandler(this));
	}

	private void checkNetworkAndLoad()
	{
		// A network type of 0 leads to the retry panel with no request; any other type shows
		// loading before the request goes out.
		if (NetworkUtils.getNetworkType(getActivity()) == 0)
		{
			showPanel(R.id.state_retry);
		}
		else
		{
			showPanel(R.id.state_loading);
			loadVipList();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.retry_button :
				// If the check below still finds a network type of 0, the retry panel replaces
				// this loading panel at once.
				showPanel(R.id.state_loading);
				checkNetworkAndLoad();

				break;

			default :
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.context = getActivity();

		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout is inflated with a null parent, so the layout parameters declared on its root
		// element are not applied.
		rootView = inflater.inflate(R.layout.fragment_vip_mall, null);

		initViews();
		bindListeners();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// vipList must already hold the list reply, because the position indexes it directly.
		ExclusiveOrGuardModel vip = vipList.get(position);
		// The dialog's views are looked up by id, so the dialog layout must contain dialog_img,
		// dialog_name and dialog_desc.
		Dialog dialog = dialogHelper.createCancelableDialog();
		ImageView image = (ImageView) dialog.findViewById(R.id.dialog_img);
		TextView name = (TextView) dialog.findViewById(R.id.dialog_name);
		TextView desc = (TextView) dialog.findViewById(R.id.dialog_desc);

		// The model holds a relative image path, which is joined to imageBaseUrl here.
		String imgStr = ApiUrls.imageBaseUrl + vip.getImg();

		ImageLoader.getInstance().displayImage(imgStr, image, imageOptions);
		name.setText(vip.getName());
		desc.setText(vip.getDesc());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("VipMall");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("VipMall");
		// Because the list reloads on every resume, returning to this page fetches it again and
		// shows the loading panel first.
		checkNetworkAndLoad();
	}
}
