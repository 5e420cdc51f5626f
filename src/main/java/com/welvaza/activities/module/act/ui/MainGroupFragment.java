/*
 * Hosts two tabbed pages in a ViewPager, OtherGroupFragment first and MyGroupFragment second, with
 * a sliding cursor image under the tab labels. initData binds the views, sets tab clicks and
 * creates a LocalActivityManager. initListener then measures the cursor and builds the pager, in
 * that order, because the page listener reads the cursor sizes when it is created. Selecting a
 * page recolours the tabs and animates the cursor between the two halves of the screen.
 */
package com.welvaza.activities.module.act.ui;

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

import com.welvaza.activities.RES;
import com.welvaza.common.adapter.ViewPagerAdapter;
import com.welvaza.common.base.BaseFragment;

import java.util.ArrayList;

public class MainGroupFragment extends BaseFragment {

	private ViewPager viewPager;
	private ImageView cursorImage;
	/**
	 * Left margin that centres the cursor under the first tab, in pixels.
	 */
	private int cursorOffset = 0;
	private int cursorWidth;
	/**
	 * Index of the last selected page, used to choose the cursor's slide direction.
	 */
	private int currentPage = 0;
	private TextView tabOneText;
	private TextView tabTwoText;

	private ArrayList<Fragment> fragments;
	private LocalActivityManager activityManager;
	private TranslateAnimation slideAnimation;
	private ViewPagerAdapter pagerAdapter;

	@Override
	protected int getLayoutId() {
		return RES.LAYOUT.common_viepager;
	}

	@Override
	protected void showLoading(boolean show, CharSequence msg) {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		viewPager = (ViewPager) findView(RES.ID.pager);
		tabOneText = (TextView) findView(RES.ID.text_1);
		tabTwoText = (TextView) findView(RES.ID.text_2);
		cursorImage = (ImageView) findView(RES.ID.cursor);

		tabOneText.setOnClickListener(tabClickListener);
		tabTwoText.setOnClickListener(tabClickListener);

		// dispatchCreate is given the saved state here, and onPageSelected calls dispatchResume
		// each time a page is chosen.
		activityManager = new LocalActivityManager(getActivity(), true);
		activityManager.dispatchCreate(savedInstanceState);

		tabOneText.setTextColor(getResources().getColor(RES.COLOR.color_theme));
	}

	@Override
	protected void initListener() {
		super.initListener();
		// initCursor must run before initPager, since MyOnPageChangeListener copies cursorOffset
		// and cursorWidth into slideStart when it is constructed.
		initCursor();
		initPager();
	}

	@Override
	protected void lazyLoad() {
	}

	private void initCursor() {
		// The cursor width is taken from the nav_slidar bitmap. Each tab spans half the screen
		// width, so with a 1080 px screen and a 100 px cursor the offset is (540 - 100) / 2 = 220.
		cursorWidth = BitmapFactory.decodeResource(getResources(), RES.DRAWABLE.nav_slidar).getWidth();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		cursorOffset = (displaymetrics.widthPixels / 2 - cursorWidth) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorImage.setImageMatrix(matrix);
	}

	private void initPager() {
		fragments = new ArrayList<Fragment>();
		// Page order matches the tabs: index 0 for text_1, index 1 for text_2.
		fragments.add(new OtherGroupFragment());
		fragments.add(new MyGroupFragment());

		pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void selectFirstTab() {
		tabOneText.setTextColor(getResources().getColor(RES.COLOR.color_theme));
		tabTwoText.setTextColor(getResources().getColor(RES.COLOR.gray));
	}

	private void selectSecondTab() {
		tabOneText.setTextColor(getResources().getColor(RES.COLOR.gray));
		tabTwoText.setTextColor(getResources().getColor(RES.COLOR.color_theme));
	}

	View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			final int id = view.getId();
			if (id == RES.ID.text_1) {
				viewPager.setCurrentItem(0);
			} else if (id == RES.ID.text_2) {
				viewPager.setCurrentItem(1);
			}
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance from the left edge to the centred spot under the second tab; with the numbers
		 * above, 2 * 220 + 100 = 540.
		 */
		int slideStart = (cursorOffset * 2) + cursorWidth; // 两个相邻页面的偏移量

		@Override
		public void onPageSelected(int position) {
			activityManager.dispatchResume();

			// Moving back to page 0 slides the cursor from slideStart to 0, moving to page 1
			// slides it from cursorOffset to slideStart, and the tab colours follow the selection.
			if (position == 0) {
				if (currentPage == 1) {
					slideAnimation = new TranslateAnimation(slideStart, 0, 0, 0);
				}
				selectFirstTab();
			} else if (position == 1) {
				if (currentPage == 0) {
					slideAnimation = new TranslateAnimation(cursorOffset, slideStart, 0, 0);
				}
				selectSecondTab();
			}
			currentPage = position;
			// setFillAfter keeps the cursor where the 300 ms slide ends.
			slideAnimation.setFillAfter(true);
			slideAnimation.setDuration(300);
			cursorImage.startAnimation(slideAnimation);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	
}
