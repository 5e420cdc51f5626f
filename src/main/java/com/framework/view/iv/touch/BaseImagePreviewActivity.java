/*
 * A ViewPager-based image viewer: subclasses supply the image paths and the loading code, and this
 * class builds one ImageView per page. onCreate runs its hooks in a fixed order, which imposes two
 * requirements. restoreState must fill imagePaths and currentIndex before refreshAdapter copies
 * them into the adapter's page list, and initViews must set viewPager before showPage uses it. The
 * pager's page-selected listener keeps currentIndex in step with swiping.
 */
package com.framework.view.iv.touch;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.framework.view.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片浏览页面基类：左右滑动浏览 imagePaths 中的图片，从 currentIndex 开始。
 * 子类给出图片路径和加载方式，可换布局（含 id 为 iv_preview_vp 的 ExtendedViewPager）。
 */
public abstract class BaseImagePreviewActivity extends Activity {

    protected int currentIndex;
    protected String[] imagePaths;
    protected ExtendedViewPager viewPager;
    private final List<String> pages = new ArrayList<>();
    /**
     * Pages are created fresh for each position and removed when the pager discards them, so
     * loadImage runs every time a page is rebuilt.
     */
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadImage(imageView, pages.get(position));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged recreate all pages, so
            // after a removal no page keeps showing a stale image.
            return POSITION_NONE;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked to portrait before the layout is set; subclasses can override
        // setPortraitOrientation to change this.
        setPortraitOrientation();
        setContentView(getLayoutId());
        restoreState(savedInstanceState);
        initViews(savedInstanceState);
        initData();
        refreshAdapter();
        showPage(currentIndex);
    }

    protected void setPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** 布局，需含 id 为 iv_preview_vp 的 ExtendedViewPager */
    protected int getLayoutId() {
        return R.layout.v_iv_preview_base;
    }

    /** 读取要浏览的图片（imagePaths、currentIndex） */
    protected void restoreState(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
        viewPager = (ExtendedViewPager) findViewById(R.id.iv_preview_vp);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }
        });
    }

    protected void initData() {
    }

    /** 把图片 path 加载到 imageView */
    public abstract void loadImage(ImageView imageView, String path);

    /** 释放资源，页面销毁时调用 */
    public void releaseResources() {
    }

    /** 按 imagePaths 刷新页面 */
    protected void refreshAdapter() {
        // pages is a separate list from imagePaths. Rebuilding it from imagePaths therefore brings
        // back anything removed with removeImageAt.
        pages.clear();
        if (imagePaths != null) {
            pages.addAll(Arrays.asList(imagePaths));
        }
        adapter.notifyDataSetChanged();
    }

    /** 去掉第 index 张图 */
    protected void removeImageAt(int index) {
        if (index >= 0 && index < pages.size()) {
            pages.remove(index);
            adapter.notifyDataSetChanged();
            // If the current index falls past the end, it moves to the new last page. For example,
            // removing index 2 from three pages while viewing it leaves currentIndex at 1, and an
            // emptied list gives 0.
            if (currentIndex >= pages.size()) {
                currentIndex = Math.max(0, pages.size() - 1);
            }
        }
    }

    /** 显示第 index 张图 */
    protected void showPage(int index) {
        // Out-of-range indexes are ignored, including every index when there are no pages, and the
        // jump is made without animation.
        if (index >= 0 && index < pages.size()) {
            currentIndex = index;
            viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }
}
