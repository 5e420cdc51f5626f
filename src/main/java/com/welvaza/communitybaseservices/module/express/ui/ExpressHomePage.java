/*
 * Hosts a tab strip over a ViewPager whose single page is the received-parcel list fragment, with
 * a back button that finishes the screen. setupViews, run from restoreState, fills the fragment
 * list and binds MyPagerAdapter to the pager. It then binds the pager to the tabs and sets the tab
 * text size. The adapter takes its page count from its title array and its pages from fragments,
 * so the two must stay the same length.
 */
package com.welvaza.communitybaseservices.module.express.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.PagerSlidingTabStrip;
import com.welvaza.communitybaseservices.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressHomePage extends BaseActivity implements View.OnClickListener {


    /**
     * Rebuilt in setupViews; MyPagerAdapter reads this field each time getItem is called.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();


    @Override
    protected int getLayoutId() {
        return R.layout.common_slide_page;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupViews();
    }

    private void setupViews(){
        PagerSlidingTabStrip tabs = findViewById(R.id.neighbor_help_tabs);
        ViewPager pager = findViewById(R.id.neighbor_help_viewPager);
        fragments = new ArrayList<Fragment>();

        fragments.add(new ExpressReceiveListFragment());
        FragmentManager fm = getSupportFragmentManager();
        MyPagerAdapter adapter = new MyPagerAdapter(fm);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        pager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        // setTextSize receives a pixel value taken from the x32 dimension.
        tabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.x32));
        ImageView backView = findViewById(R.id.LButton);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        }
    }



    public class MyPagerAdapter extends FragmentPagerAdapter {
        // 标题取自基类的 title，为空时用默认标题
        private final String[] titles = {TextUtils.isEmpty(ExpressHomePage.this.title)?getResources().getString(R.string.express_title):ExpressHomePage.this.title};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The count comes from titles, which has one entry. A fragment added without a title
            // is never shown, and a title without a matching fragment makes getItem throw.
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
