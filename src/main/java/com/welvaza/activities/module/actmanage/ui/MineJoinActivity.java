/*
 * Shows the events the user has joined, in a pager with a single tab. restoreState builds one
 * ActListFragment and stores it in the fragments field. It then attaches a FragmentPagerAdapter to
 * the ViewPager and hands the pager to the tab strip. The adapter reads the outer fragments list
 * directly, so the list must be filled before setAdapter. initListeners and initData do nothing
 * here, and tapping the close button finishes the activity.
 */
package com.welvaza.activities.module.actmanage.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.activities.R;
import com.welvaza.activities.module.actmanage.fragment.ActListFragment;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 已报名的活动
 */

public class MineJoinActivity extends BaseActivity implements View.OnClickListener {

    /**
     * viewpager
     */
    private ViewPager viewPager;

    /**
     * 页面列表
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected int getLayoutId() {
        return R.layout.common_slide_page;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        //标题
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.neighbor_help_tabs);
        //viewpager
        viewPager = (ViewPager) findViewById(R.id.neighbor_help_viewPager);
        //加载数据
        fragments = new ArrayList<Fragment>();
        ActListFragment page1 = ActListFragment.newInstance(this, "", "1");
        fragments.add(page1);
        // The adapter is an inner class, so getItem reads this activity's fragments list rather
        // than a copy passed in.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.x32));
        //点击关闭按钮
        findViewById(R.id.LButton).setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Every click that reaches here closes the screen, since only the title button is
        // registered with this listener.
        finish();
    }

    /**
     * 适配器
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The page count comes from this array's length, so one blank title means exactly one
         * page. getItem indexes fragments with the same position, so adding a fragment needs a
         * matching title or the pager will not show it.
         */
        private final String[] titles = {""};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }
}
