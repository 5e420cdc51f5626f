/*
 * Home screen for activities with two swipeable tabs: a classified activity list and the user's
 * groups, shown through a pager and a tab strip. restoreState builds both fragments, attaches the
 * pager adapter, styles the tabs and wires the title bar buttons. The right button opens
 * CreateActActivity, and the first visit shows a one-time guide popup anchored to that button.
 */
package com.welvaza.activities.module.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.activities.ActivityResources;
import com.welvaza.activities.ActivityResources.ResDimen;
import com.welvaza.activities.ActivityResources.ResDrawable;
import com.welvaza.activities.ActivityResources.ResId;
import com.welvaza.activities.ActivityResources.ResLayout;
import com.welvaza.activities.ActivityResources.ResString;
import com.welvaza.baselib.view.popup.GuidePopupWindow;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.PagerSlidingTabStrip;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;

import java.util.ArrayList;
import java.util.List;

public class ActHomePage extends BaseActivity implements View.OnClickListener
{
    /**
     * Indexed by MyPagerAdapter.getItem, so its order must match the titles array: list first,
     * groups second.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    TextView rightButton;

    @Override
    protected int getLayoutId()
    {
        return ActivityResources.ResLayout.common_slide_page;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void restoreState(Bundle savedInstanceState)
    {
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)findViewById(ResId.neighbor_help_tabs);
        ViewPager pager = (ViewPager)findViewById(ResId.neighbor_help_viewPager);

        // A new list each time restoreState runs, so the adapter created below serves freshly
        // built fragments.
        fragments = new ArrayList<Fragment>();
        fragments.add(new ActClassifyListFragment());
        fragments.add(new MainGroupFragment());

        FragmentManager fmang = getSupportFragmentManager();
        // Uses the activity's support fragment manager, so the tab fragments follow this
        // activity's lifecycle.
        MyPagerAdapter adapter = new MyPagerAdapter(fmang);

        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // The first tab, the activity list, is selected on open.
        pager.setCurrentItem(0);
        adapter.notifyDataSetChanged();

        // The x32 dimension in pixels is used as the tab text size.
        int margin = this.getResources().getDimensionPixelSize(ResDimen.x32);

        tabs.setTextSize(margin);

        ImageView leftButton = (ImageView)findViewById(ResId.LButton);
        leftButton.setOnClickListener(this);
        
        rightButton = (TextView)findViewById(ResId.RButton);
        // Right button starts a new activity; it is made visible because the shared layout may
        // hide it.
        rightButton.setText(ResString.release);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        
        //首次使用此功能提示信息
        showFirstUseGuide();
    }

    /**
     * 首次使用提示信息显示
     */
    private void showFirstUseGuide() {
        // The flag is cleared before the popup is built, so the guide appears on the first visit
        // only, even if the user leaves at once.
        if(UHomeCommonPreferences.getInstance().getFirstAct()){
            UHomeCommonPreferences.getInstance().setFirstAct(false);
            // The guide is anchored to rightButton, so that button must be set up before this
            // call.
            new GuidePopupWindow(ActHomePage.this, rightButton,
                    ResLayout.guide_popupwindow, ResString.first_use_act,
                    ResDrawable.add_tips, 0);

        }
      
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void initListeners()
    {
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Left button closes the screen.
        if (id == ActivityResources.ResId.LButton)
        {
            finish();
        }
        else if (id == ActivityResources.ResId.RButton)
        {
            //发布活动
            Intent intent = new Intent(ActHomePage.this, CreateActActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response)
    {
    }

    public class MyPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Built when the adapter is created, so the titles use the resources current at that
         * moment.
         */
        private final String[] titles = new String[]
        {
                ActHomePage.this.getResources().getString(ResString.act_list),
                ActHomePage.this.getResources().getString(ResString.act_join)
        };

        public MyPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // position comes from the pager and stays within 0 to getCount() - 1.
            return titles[position];
        }

        @Override
        public int getCount()
        {
            // The tab count comes from the titles, so adding a tab means adding both a title and a
            // fragment.
            return titles.length;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns the fragment already in the list rather than creating a new one.
            return fragments.get(position);
        }
    }
}
