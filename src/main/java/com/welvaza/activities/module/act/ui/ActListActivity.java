/*
 * Lists activities of one category and opens the detail screen for the tapped row. The category
 * comes from the "top" intent extra and sets both the title and what the presenter loads.
 * restoreState builds the list and starts the first load, and onRestart loads again on return. The
 * presenter answers through showActivities, which swaps the adapter's items.
 */
package com.welvaza.activities.module.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welvaza.activities.ActivityResources.ResColor;
import com.welvaza.activities.ActivityResources.ResId;
import com.welvaza.activities.ActivityResources.ResLayout;
import com.welvaza.activities.ActivityResources.ResString;
import com.welvaza.activities.module.act.adapter.ActivityListAdapter;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.activities.act.model.ActivityInfo;
import com.welvaza.presenter.activities.act.contract.ActListContract;
import com.welvaza.presenter.activities.act.presenter.ActListPresenter;

import java.util.ArrayList;

public class ActListActivity extends BaseActivity
    implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
    private ListView listView = null;
	/**
	 * Category code from the "top" extra: "2" recommended, "1" hot, anything else all.
	 */
	private String topType;
	/**
	 * Built in initListView with no items; showActivities fills it.
	 */
	private ActivityListAdapter adapter = null;

    /**
     * 创建ActivityListPresnter
     */
    @Override
    protected IBasePresenter createPresenter()
    {
        return createListPresenter();
    }

    /**
     * 创建ActivityListPresnter
     */
    protected ActListContract.ActListIPresenter createListPresenter()
    {
        return new ActListPresenter(new ActListContract.ActListView(this)
        {
            @Override
            public void showActivities(ArrayList<ActivityInfo> activities)
            {
            	// Results that arrive while the adapter is null are dropped.
            	if (adapter != null)
            	{
            		adapter.setItems(activities);
            		adapter.notifyDataSetChanged();
            	}
            }
        });
    }

    /**
     * 设置视图布局
     */
    @Override
    protected int getLayoutId()
    {
        return ResLayout.common_page_with_lv;
    }

    /**
     * 设置状态
     */
    @Override
    protected void restoreState(Bundle savedInstanceState)
    {
        super.restoreState(savedInstanceState);
        
        // The launching intent must carry extras holding "top"; a missing value makes the equals
        // calls below throw.
        topType = getIntent().getExtras().getString("top");
        Button LButton = (Button)findViewById(ResId.LButton);

        initListView();
        LButton.setOnClickListener(this);

        if (topType.equals("2"))
        {
            LButton.setText(ResString.act_recommended_title);
        }
        else if (topType.equals("1"))
        {
            LButton.setText(ResString.act_hot_title);
        }
        else
        {
            LButton.setText(ResString.act_all_title);
        }
        
        ((ActListContract.ActListIPresenter) presenter).loadActivities(topType);
    }
    
    @Override
    protected void onRestart() {
    	// Reloads on return so changes made on the detail screen show in the list.
    	super.onRestart();
    	
    	((ActListContract.ActListIPresenter) presenter).loadActivities(topType);
    }

    /**
     * 初始化列表
     */
    private void initListView()
    {
    	listView = (ListView)findViewById(ResId.list);
    	// Removes the shared layout's list padding so rows run edge to edge.
    	listView.setPadding(0, 0, 0, 0);
    	listView.setOnItemClickListener(this);
    	
    	// A 1-pixel footer in the divider colour closes off the last row. It is added before
    	// setAdapter, which older Android releases require for footers.
    	View view = new View(ActListActivity.this);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundResource(ResColor.divider_color_l);
        listView.addFooterView(view);
        
    	//初始化适配器
        adapter = new ActivityListAdapter(this, null);
        listView.setAdapter(adapter);
        // The empty view shows while the adapter has no items, including before the first load.
        listView.setEmptyView(findViewById(ResId.list_empty));
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

	@Override
	protected void initListeners() {
	}

	/**
     * 按钮点击触发事件
     */
	@Override
    public void onClick(View v)
    {
        // Only the title button uses this listener, so any click here closes the screen.
        finish();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No header views are added, so position maps directly to the adapter item; the footer row
		// at the end falls past the last item.
		ActivityInfo activityInfo = (ActivityInfo) adapter.getItem(position);
		
		Intent intent = new Intent(ActListActivity.this,
				ActDetailActivity.class);
		// The service id travels under "extra_data1", the key ActDetailActivity.initData reads.
		intent.putExtra("extra_data1", activityInfo.serviceId);
		startActivity(intent);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
