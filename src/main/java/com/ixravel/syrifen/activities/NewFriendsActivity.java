/*
 * Shows the new-friends screen: a ListView with an inflated header and footer, where the footer
 * holds a ScrollGridView, and the list and the grid each get their own adapter built from this
 * activity. onCreate inflates the layout, finds and attaches the views, binds the back button, and
 * only then sets the adapters. Page-level analytics start in onResume and end in onPause under the
 * same page name.
 */
package com.ixravel.syrifen.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.syrifen.view.ScrollGridView;
import com.ixravel.syrifen.adapter.FriendsGridAdapter;
import com.ixravel.syrifen.adapter.FriendsListAdapter;

/**
 * 新的朋友
 */
public class NewFriendsActivity extends BaseActivity implements View.OnClickListener
{

    private ListView listView;
    private ScrollGridView gridView;
    private ImageButton backButton;
    
    private View headerView;
    private View footerView;

    @Override
    protected void onPause()
    {
        super.onPause();
        // The page name here must match the one in onResume, or the analytics page session is not
        // closed.
        MobclickAgent.onPageEnd("NewFriendsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("NewFriendsActivity");
        MobclickAgent.onResume(this);
    }

    private void initViews()
    {
        backButton = (ImageButton) findViewById(R.id.new_friends_back);
        listView = (ListView) findViewById(R.id.list_view);
        
        headerView = LayoutInflater.from(this).inflate(R.layout.new_friend_list_header, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.new_priend_list_footer, null);
        
        // Header and footer are added before initAdapters calls setAdapter, because older Android
        // versions reject addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        
        // The grid is inside the footer, not in the activity layout, so it is looked up on
        // footerView; findViewById on the activity would not find it.
        gridView = (ScrollGridView) footerView.findViewById(R.id.grid_view);
    }

    private void bindListeners()
    {
        backButton.setOnClickListener(this);
    }

    private void initAdapters()
    {
        // The list and the grid in its footer get separate adapters, and the list's header and
        // footer show around whatever rows the list adapter supplies.
        FriendsListAdapter friendsListAdapter = new FriendsListAdapter(this);
        listView.setAdapter(friendsListAdapter);
        
        FriendsGridAdapter friendsGridAdapter = new FriendsGridAdapter(this);
        gridView.setAdapter(friendsGridAdapter);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.new_friends_back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_friend);

        initViews();
        bindListeners();
        initAdapters();
    }
}
