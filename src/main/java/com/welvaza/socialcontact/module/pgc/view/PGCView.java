/*
 * Shows quiz categories as tabs over a ViewPager inside a menu widget. requestData fetches the
 * categories from the network when it is available and otherwise asks for the stored copy. A
 * failed or non-zero network result also falls back to the stored copy. On a list result the
 * shared list is rebuilt with an extra "all" entry (id -1) at index 0, and the pager and tab strip
 * are set up over it, with one PgcContentFragment per tab.
 */
package com.welvaza.socialcontact.module.pgc.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.welvaza.common.view.PagerSlidingTabStrip;
import com.welvaza.common.view.menu.RequestWidget;
import com.welvaza.common.view.menu.WidgetViewPadding;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.social.module.pgc.action.PicorialRequestSetting;
import com.welvaza.model.social.module.pgc.logic.PictorialProcessor;
import com.welvaza.model.social.module.pgc.model.QuizTypeInfo;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.pgc.fragment.PgcContentFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PGCView extends RequestWidget implements View.OnClickListener {
    private ViewPager viewPager;
    private QuizPagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    private PagerSlidingTabStrip tabStrip;
    private TextView refreshIcon;
    /**
     * This same list object is handed to QuizPagerAdapter, so clearing and refilling it here
     * changes what the adapter reports.
     */
    private List<QuizTypeInfo> quizTypes = new ArrayList<>();

    public PGCView(Context context) {
        super(context);
    }

    public PGCView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PGCView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Only this constructor binds the child views through initViews.
     */
    public PGCView(Context content, MenuInfoGroup parentMenu, WidgetViewPadding padding, Bundle resultData) {
        super(content, parentMenu, padding, resultData);
        initViews();
    }

    @Override
    protected View createContentView(Context context, Bundle resultData) {
        return LayoutInflater.from(context).inflate(R.layout.pgc_view, null);
    }

    @Override
    public void requestData() {
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>();
            // The same key and value are sent for both the remote and the local category request.
            params.put("", "1");
            sendRequest(PictorialProcessor.getInstance(), PicorialRequestSetting.LOAD_QUIZ_TYPE, params);
        } else {
            initView();
        }
    }

    /**
     * 加载本地的分类数据进行显示
     */
    private void initView() {
        Map<String, String> params = new HashMap<>();
        params.put("", "1");
        // The stored category list is loaded as a background request. Its result arrives in
        // onProcessSuccessResult under LOAD_QUIZ_TYPE_LOCAL.
        sendBackgroundRequest(PictorialProcessor.getInstance(),
                PicorialRequestSetting.LOAD_QUIZ_TYPE_LOCAL, params);
    }

    private void initViews() {
        viewPager = (ViewPager) contentView.findViewById(R.id.pgc_type_viewPager);
        tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.pgc_type_tabs);
        refreshIcon = (TextView) contentView.findViewById(R.id.refresh_scoll_iv);
        refreshIcon.setOnClickListener(this);
    }

    /**
     * 加载分类页面
     */
    private void setupPager() {
        // fragmentManager is assigned only when the widget sits in a FragmentActivity.
        if (getContext() instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        }
        pagerAdapter = new QuizPagerAdapter(fragmentManager, quizTypes);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept.
        viewPager.setOffscreenPageLimit(0);
        tabStrip.setViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        if (actionId == PicorialRequestSetting.LOAD_QUIZ_TYPE) {
            // A result code of 0 means the list is used. Any other code falls back to the stored
            // categories.
            if (response.getResultCode() == 0) {
                Object obj = response.getResultData();
                // The list is cleared before the type check, so a null or non-list result empties
                // the tabs without rebuilding the pager.
                quizTypes.clear();
                if (obj != null && obj instanceof List) {
                    quizTypes.addAll((List<QuizTypeInfo>) obj);
                    QuizTypeInfo infoAll = new QuizTypeInfo();
                    infoAll.quizDesc = "";
                    infoAll.id = -1;
                    // Prepends the "all" tab with id -1 and an empty title. For example, 3 fetched
                    // categories give 4 tabs, with "all" first.
                    quizTypes.add(0, infoAll);
                    setupPager();
                }
            } else {
                initView();
            }
        } else if (actionId == PicorialRequestSetting.LOAD_QUIZ_TYPE_LOCAL) {
            Object obj = response.getResultData();
            quizTypes.clear();
            if (obj != null && obj instanceof List) {
                quizTypes.addAll((List<QuizTypeInfo>) obj);
                QuizTypeInfo infoAll = new QuizTypeInfo();
                infoAll.quizDesc = "";
                infoAll.id = -1;
                quizTypes.add(0, infoAll);
                setupPager();
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Only a failed network request falls back to local data. A failed local load changes
        // nothing.
        if (request.getActionId() == PicorialRequestSetting.LOAD_QUIZ_TYPE) {
            initView();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 分类适配器
     */
    class QuizPagerAdapter extends FragmentPagerAdapter {
        /**
         * The same list as PGCView.quizTypes, not a copy.
         */
        List<QuizTypeInfo> items;

        public QuizPagerAdapter(FragmentManager fm, List<QuizTypeInfo> typeInfos) {
            super(fm);
            items = typeInfos;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            QuizTypeInfo typeInfo = items.get(position);
            return (typeInfo == null ? "" : typeInfo.quizDesc);
        }

        @Override
        public Fragment getItem(int position) {
            QuizTypeInfo typeInfo = items.get(position);
            String isAll = "0";
            // The "all" entry (id -1) gets isAll "1". A category with id 7 becomes the arguments
            // ("7", "0").
            if (typeInfo.id == -1) {
                isAll = "1";
            }
            return PgcContentFragment.newInstance(getContext(), String.valueOf(typeInfo.id), isAll);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter uses this id to name and find each page's fragment, so every
            // category id gives a fragment of its own.
            return items.get(position).id;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as gone, so notifyDataSetChanged rebuilds all pages after the
            // category list changes.
            return POSITION_NONE;
        }
    }
}
