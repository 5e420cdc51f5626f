/*
 * Shows a tabbed list of activities, with a view pager of pages built from tab descriptors and a
 * tab strip bound to it. Tabs are built once in restoreState, which must find the tab strip first
 * because buildTabInfos may recolor it. The activity registers as a push event listener in
 * initListeners and unregisters in onDestroy. A logged-in user's lottery badge is refreshed on
 * each resume and on a matching push event, and each resume also reports a browse to the growth
 * callback.
 */
package com.welvaza.activities.module.actmanage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvaza.activities.res.ResId;
import com.welvaza.activities.res.ResLayout;
import com.welvaza.activities.res.ResString;
import com.welvaza.activities.res.ResColor;
import com.welvaza.activities.module.actmanage.adapter.ActListPageAdapter;
import com.welvaza.baselib.session.UserSession;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.PagerSlidingTabStrip;
import com.welvaza.model.activities.actmanage.model.ActListTabInfo;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：活动list管理
 */
public class ActManageListActivity extends BaseActivity implements View.OnClickListener, PushEventListener {

    /**
     * Filled by buildTabInfos, which appends to this list, so it holds one or two tabs after the
     * single call in restoreState.
     */
    private List<ActListTabInfo> tabInfos = new ArrayList<ActListTabInfo>();
    private PagerSlidingTabStrip tabs;
    private TextView rightButton;

    @Override
    protected int getLayoutId() {
        return ResLayout.actmanage_list_activity;
    }

    @Override
    protected void restoreState(Bundle paramBundle) {
        // Must be assigned before buildTabInfos runs on the next lines, since its else branch uses
        // tabs.
        tabs = (PagerSlidingTabStrip) findViewById(ResId.actmanage_list_tabs);
        ViewPager pager = (ViewPager) findViewById(ResId.neighbor_help_viewPager);
        final ActListPageAdapter adapter = new ActListPageAdapter(getSupportFragmentManager(), this, buildTabInfos());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        tabs.setViewPager(pager);
        ImageView lButton = (ImageView) findViewById(ResId.LButton);
        lButton.setOnClickListener(this);
        rightButton = (TextView) findViewById(ResId.RButton);
        rightButton.setText(ResString.actlist_title2);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        PushEventListenerManager.addListener(this);
	}

	@Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed only for a logged-in user; the growth report below runs either
        // way.
        if (UserSession.isLoggedIn()) {
            updateLotteryBadge();
        }
        //任务中心->统计浏览
        BbsGrowthCallback.awardGrowth(this, IntegralBussEnums.BROWSE.value(), IntegralModuleCodeEnums.ACTIVITYSQUARE.value());
    }

    @Override
    protected void onDestroy() {
        PushEventListenerManager.removeListener(this);
        super.onDestroy();
    }

    /**
     * With the recommend tab, a missing act_title gives two tabs, act_list_title01 marked "2" then
     * act_list_title02 marked "". Without it, only the second tab is built, and the strip's
     * selected title turns gray and its indicator transparent.
     */
    private List<ActListTabInfo> buildTabInfos() {
        if (UserSession.hasRecommendTab()) {
            ActListTabInfo tabInfo1 = new ActListTabInfo();
            tabInfo1.name = getResources().getString(ResString.act_list_title01);
            tabInfo1.isRecommend = "2";
            tabInfos.add(tabInfo1);
        } else {
            tabs.setSelectTitleColor(getResources().getColor(ResColor.gray1));
            tabs.setIndicatorColor(getResources().getColor(ResColor.transparent));
        }
        String title = getIntent().getStringExtra("act_title");
        ActListTabInfo tabInfo2 = new ActListTabInfo();
        // A missing or empty act_title extra falls back to the default title string.
        tabInfo2.name = TextUtils.isEmpty(title) ? getResources().getString(ResString.act_list_title02) : title;
        tabInfo2.isRecommend = "";
        tabInfos.add(tabInfo2);

        return tabInfos;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The back button closes this screen, and the right button opens the joined-activities
        // list.
        int id = v.getId();
        if (id == ResId.RButton) {// 我参与的
            startActivity(new Intent(ActManageListActivity.this, MineJoinActivity.class));
        } else if (id == ResId.LButton) {// 返回键
            finish();
        }

    }

    @Override
    protected void onLotteryClick() {
        startActivity(new Intent(ActManageListActivity.this, TouchLotteryActivity.class));
    }

    @Override
    public void onRaised(String eventCode, Object eventObject) {
        // Putting the constant first makes a null eventCode compare false instead of throwing.
        if ("50001".equals(eventCode) && UserSession.isLoggedIn()) {
            updateLotteryBadge();
        }
    }

    @Override
    public void onRemove() {
    }

}
