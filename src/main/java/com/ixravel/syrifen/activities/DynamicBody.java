/*
 * Shows a detail screen built around a ListView with two header views: a three-column picture grid
 * and a tab strip. A second copy of the tab strip sits in the activity layout and appears once the
 * list scrolls past the picture header. A tab click in either strip recolors both strips and swaps
 * the list's adapter among three adapters built once, and current_tab records which one is active.
 * initView must run before initListener, since the listeners attach to views that initView looks
 * up.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.DynamicCommentAdapter;
import com.ixravel.syrifen.adapter.DynamicPicAdapter;
import com.ixravel.syrifen.adapter.DynamicPraiseAdapter;
import com.ixravel.syrifen.adapter.DynamicTransmitAdapter;
import com.syrifen.view.ScrollGridView;

/**
 * 动态正文
 * 
 */
public class DynamicBody extends BaseActivity implements android.view.View.OnClickListener
{
	ImageView iv_back;
	ListView lvDynamic_about;
	/**
	 * Both tab sets use the same ids (tab_transmit, tab_comment, tab_praise), so a click in either
	 * set reaches the same case in onClick.
	 */
	TextView transmit_tab, comment_tab, praise_tab;
	TextView header_transmit, header_comment, header_praise;
	View header,head_tab;
	TextView btn_transmit, btn_comment, btn_praise;
	RelativeLayout top_ab;
	boolean isRemoved = false;
	/** 头部动态图片 */
	ScrollGridView gv_dynamic_pic;
	
	/**
	 * These adapters are built once and swapped by setAdapter on tab clicks. current_tab values 1,
	 * 2 and 3 map to transmit, comment and praise.
	 */
	DynamicCommentAdapter comment_adapter;
	DynamicPraiseAdapter praise_adapter;
	DynamicTransmitAdapter transmit_adapter;
	/** 当前标签位置 */
	int current_tab = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_body);
		initView();
		initListener();
	}

	private void initView()
	{
		iv_back = (ImageView) findViewById(R.id.iv_back);
		top_ab = (RelativeLayout) findViewById(R.id.view_top_tab);
		transmit_tab = (TextView) findViewById(R.id.tab_transmit);
		comment_tab = (TextView) findViewById(R.id.tab_comment);
		praise_tab = (TextView) findViewById(R.id.tab_praise);
		lvDynamic_about = (ListView) findViewById(R.id.lv_dynamic_about);
		// Inflated without a parent so it can be handed to the ListView as a header instead of
		// becoming part of the activity layout.
		header = LayoutInflater.from(DynamicBody.this).inflate(R.layout.dynamic_body_header, null);
		/* 更新动态图片 */
		gv_dynamic_pic = (ScrollGridView) header.findViewById(R.id.gv_dynamic_picture);
        final int mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
        final DynamicPicAdapter adapter = new DynamicPicAdapter(this);
        // Deferred with post because the grid has no width until its first layout pass. A
        // 1080-pixel-wide grid with 8 pixels of spacing then gives 1080 / 3 - 8 = 352 as the item
        // height.
        gv_dynamic_pic.post(new Runnable() {
            @Override
            public void run() {
                gv_dynamic_pic.setNumColumns(3);
                int columnWidth = (gv_dynamic_pic.getWidth() / 3) - mImageThumbSpacing;
                adapter.setItemHeight(columnWidth);
            }
        });
        gv_dynamic_pic.setAdapter(adapter);
        // The picture header is added first, so it is list position 0 and the tab header is
        // position 1. onScroll relies on this order.
        lvDynamic_about.addHeaderView(header);
		head_tab = LayoutInflater.from(DynamicBody.this).inflate(R.layout.dynamic_body_tab, null);
		header_transmit = (TextView) head_tab.findViewById(R.id.tab_transmit);
		header_comment = (TextView) head_tab.findViewById(R.id.tab_comment);
		header_praise = (TextView) head_tab.findViewById(R.id.tab_praise);
		// Both headers are added before setAdapter, because older Android versions reject
		// addHeaderView once an adapter is set.
		lvDynamic_about.addHeaderView(head_tab);
		
		comment_adapter = new DynamicCommentAdapter(this);
		transmit_adapter = new DynamicTransmitAdapter(this);
		praise_adapter = new DynamicPraiseAdapter(this);
		// Starts on the comment adapter, matching the initial current_tab of 2.
		lvDynamic_about.setAdapter(comment_adapter);
		
		btn_transmit = (TextView) findViewById(R.id.btn_transmit);
		btn_comment = (TextView) findViewById(R.id.btn_comment);
		btn_praise = (TextView) findViewById(R.id.btn_praise);
	}
	@Override
	protected void onResume() {
		super.onResume();
		 // Starting the page here pairs with onPageEnd in onPause, so the analytics count time
		 // spent on this screen.
		 MobclickAgent.onPageStart("DynamicBody"); //统计页面
		 MobclickAgent.onResume(this);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DynamicBody");
		MobclickAgent.onPause(this);
	}
	private void initListener()
	{
		iv_back.setOnClickListener(this);
		transmit_tab.setOnClickListener(this);
		comment_tab.setOnClickListener(this);
		praise_tab.setOnClickListener(this);

		header_transmit.setOnClickListener(this);
		header_comment.setOnClickListener(this);
		header_praise.setOnClickListener(this);

		lvDynamic_about.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (current_tab != 1)
				{

				}
			}

		});
		lvDynamic_about.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// A firstVisibleItem of 1 or more means the picture header has scrolled away, so
				// the floating tab bar stands in for the header tab strip.
				if (firstVisibleItem >= 1) {
					top_ab.setVisibility(View.VISIBLE);
				} else{
					top_ab.setVisibility(View.GONE);
				}
					
			}
		});

		btn_transmit.setOnClickListener(this);
		btn_comment.setOnClickListener(this);
		btn_praise.setOnClickListener(this);

	}
	@Override
	public void onClick(View v)
	{
		// When the clicked tab is already current, its case does nothing. Otherwise it highlights
		// that tab in both strips, blackens the other two, records it in current_tab and swaps the
		// adapter. The header views stay because they belong to the ListView, not to the adapter.
		switch (v.getId())
		{
		case R.id.iv_back:
			finish();
			break;
		case R.id.tab_transmit:
			if (current_tab != 1)
			{
				transmit_tab.setTextColor(getResources().getColor(R.color.machi_FF6654));
				comment_tab.setTextColor(Color.BLACK);
				praise_tab.setTextColor(Color.BLACK);
				
				header_transmit.setTextColor(getResources().getColor(R.color.machi_FF6654));
				header_comment.setTextColor(Color.BLACK);
				header_praise.setTextColor(Color.BLACK);
				
				current_tab = 1;
				lvDynamic_about.setAdapter(transmit_adapter);
			}
			break;
		case R.id.tab_comment:
			if (current_tab != 2)
			{
				transmit_tab.setTextColor(Color.BLACK);
				comment_tab.setTextColor(getResources().getColor(R.color.machi_FF6654));
				praise_tab.setTextColor(Color.BLACK);
				
				header_transmit.setTextColor(Color.BLACK);
				header_comment.setTextColor(getResources().getColor(R.color.machi_FF6654));
				header_praise.setTextColor(Color.BLACK);
				
				current_tab = 2;
				lvDynamic_about.setAdapter(comment_adapter);
			}
			break;
		case R.id.tab_praise:
			if (current_tab != 3)
			{
				transmit_tab.setTextColor(Color.BLACK);
				comment_tab.setTextColor(Color.BLACK);
				praise_tab.setTextColor(getResources().getColor(R.color.machi_FF6654));
				
				header_transmit.setTextColor(Color.BLACK);
				header_comment.setTextColor(Color.BLACK);
				header_praise.setTextColor(getResources().getColor(R.color.machi_FF6654));
				current_tab = 3;
				lvDynamic_about.setAdapter(praise_adapter);
			}
			break;

		default:
			break;
		}
	}
}
