/*
 * Feeds a ViewPager with one full-page image per drawable resource id. Every page is inflated up
 * front in the constructor, and the views are kept for the adapter's whole life. As pages scroll
 * in and out, the pager only attaches and detaches these same views, using each View itself as the
 * page key.
 */
package com.welvaza.must.start.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.must.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导图Adapter.返回Item为View
 *
 */
public class GuidePageAdapter extends PagerAdapter {

    private List<View> pageViews;

    public GuidePageAdapter(List<Integer> resIds) {
        // resIds must be non-null, and an empty list gives zero pages.
        this.pageViews = createPageViews(resIds);
    }

    private List<View> createPageViews(List<Integer> resIds) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < resIds.size(); i++) {
            views.add(createPageView(resIds.get(i)));
        }
        return views;
    }

    private View createPageView(int resId) {
        View view = LayoutInflater.from(UHomeInitializer.getContext()).inflate(R.layout.guide_item, null);
        ((ImageView) view.findViewById(R.id.imgPage)).setBackgroundResource(resId);
        return view;
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in pageViews, and instantiateItem re-adds it if the
        // page comes back.
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        // The view doubles as the page key, which is why isViewFromObject is a plain identity
        // check.
        return pageViews.get(position);
    }

}
