/*
 * Two-tab screen that pages between an OtherRouteFragment page and a MyRouteFragment page in a
 * ViewPager, with a sliding cursor image under the tab labels. initData sets up the views, tab
 * clicks, a LocalActivityManager and the cursor's start offset before it creates the page
 * listener, whose slide distance depends on that offset. Tapping a tab only changes the pager's
 * page; onPageSelected recolours the labels, animates the cursor and records the current page.
 */
package com.welvaza.others.module.ride.ui;

import android.app.LocalActivityManager;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvaza.common.adapter.ViewPagerAdapter;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.others.AppResources;

import java.util.ArrayList;

/**
 * 拼车主界面
 */
public class MainMyRouteFragment extends BaseFragment {

    private TextView tab1Text;//第一个标签
    private TextView tab2Text;//第二个标签
    private ViewPager viewPager;
    private ImageView cursorView;//页卡移动动画 view
    private int offsetX = 0;//页卡外偏移量
    private int cursorWidth;//游标宽度
    private int currentPage = 0;
    private TranslateAnimation cursorAnimation;

    private ViewPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private LocalActivityManager localActivityManager;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.common_viepager;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        /**菜单设置**/
        viewPager = (ViewPager) findView(AppResources.IdRes.pager);
        tab1Text = (TextView) findView(AppResources.IdRes.text_1);
        tab2Text = (TextView) findView(AppResources.IdRes.text_2);
        cursorView = (ImageView) findView(AppResources.IdRes.cursor);

        tab1Text.setText(AppResources.StringRes.ride_other_title);
        tab2Text.setText(AppResources.StringRes.exchange_irelease);
        tab1Text.setOnClickListener(tabClickListener);
        tab2Text.setOnClickListener(tabClickListener);
        // The manager receives the saved state here, and every later page change dispatches a
        // resume to it.
        localActivityManager = new LocalActivityManager(getActivity(), true);
        localActivityManager.dispatchCreate(savedInstanceState);
        tab1Text.setTextColor(this.getResources().getColor(AppResources.ColorRes.color_theme));

        //计算偏移量
        cursorWidth = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes.nav_slidar).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        MainMyRouteFragment.this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        MainMyRouteFragment.this.offsetX = (screenWidth / 2 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offsetX, 0);
        cursorView.setImageMatrix(matrix);



        /**页卡内容设置**/
        MainMyRouteFragment.this.fragments = new ArrayList<Fragment>();
        fragments.add(new OtherRouteFragment());

        fragments.add(new MyRouteFragment());

        pagerAdapter = new ViewPagerAdapter(
                getChildFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(
                new MyOnPageChangeListener());

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * One half-screen tab width: offsetX on each side plus the cursor, e.g. 220 * 2 + 100 =
         * 540. It is read once, when the listener is created, which happens after initData has set
         * offsetX and cursorWidth.
         */
        int slideDistance = offsetX * 2 + cursorWidth;
        @Override
        public void onPageSelected(int position) {
            localActivityManager.dispatchResume();
            if (position == 0) {//左滑
                // With the example numbers, returning to page 0 slides the cursor from 540 to 0,
                // and moving to page 1 slides it from 220 to 540.
                if (currentPage == 1) {
                    cursorAnimation = new TranslateAnimation(slideDistance, 0, 0, 0);
                }
                selectFirstTab();
            } else if (position == 1) {//右滑
                if (currentPage == 0) {
                    cursorAnimation = new TranslateAnimation(offsetX, slideDistance, 0, 0);
                }
                selectSecondTab();
            }
            MainMyRouteFragment.this.currentPage = position;//记录当前页卡
            // Fill-after keeps the cursor where the 300 ms animation ends instead of letting it
            // snap back.
            cursorAnimation.setFillAfter(true);
            cursorAnimation.setDuration(300);
            cursorView.startAnimation(cursorAnimation);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == AppResources.IdRes.text_1) {
                MainMyRouteFragment.this.viewPager.setCurrentItem(0);

            } else if (id == AppResources.IdRes.text_2) {
                MainMyRouteFragment.this.viewPager.setCurrentItem(1);

            }
        }

    };

    /**
     * Shows the first label in the theme colour and the second in grey; selectSecondTab does the
     * reverse.
     */
    private void selectFirstTab() {
        tab1Text.setTextColor(this.getResources().getColor(AppResources.ColorRes.color_theme));
        tab2Text.setTextColor(this.getResources().getColor(AppResources.ColorRes.gray1));
    }

    private void selectSecondTab() {
        tab1Text.setTextColor(this.getResources().getColor(AppResources.ColorRes.gray1));
        tab2Text.setTextColor(this.getResources().getColor(AppResources.ColorRes.color_theme));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

	@Override
	protected void showLoading(boolean isShow, CharSequence message) {
		
	}

	@Override
	protected void initView() {
		
	}

}
