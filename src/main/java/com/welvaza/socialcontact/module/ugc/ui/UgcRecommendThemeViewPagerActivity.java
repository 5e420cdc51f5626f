/*
 * Shows the daily recommended cards one per page in a ViewPager, with a header giving the current
 * card's date and any holiday name. The presenter holds the recommendation list and drives the
 * screen through the callback methods built in createThemePresenter. restoreState looks up and
 * wires the views, then initData starts loadThemes. Each page change stores the position, redraws
 * the header and lets the presenter load more, and a delayed handler message lets the presenter
 * run loadThemes again one second later.
 */
package com.welvaza.socialcontact.module.ugc.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.social.module.ugc.action.UGCActionType;
import com.welvaza.model.social.module.ugc.model.UgcRecommend;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.presenter.social.module.ugc.contract.UgcRecommendThemeContract;
import com.welvaza.presenter.social.module.ugc.presenter.UgcRecommendThemePresenter;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.ugc.UgcRecommendPagerListTransFormer;
import com.welvaza.socialcontact.module.ugc.adapter.UgcRecommendListPagerAdapter;

/**
 * 每日精选卡片 以viewpager形式
 */

public class UgcRecommendThemeViewPagerActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private UgcRecommendPagerListTransFormer mTransFormer;
    private LinearLayout emptyLayout;
    private RelativeLayout themeLayout;
    private TextView yearMonthView;
    private TextView weekView;
    private TextView festivalView;
    private TextView dateView;
    private UgcRecommendListPagerAdapter adapter = null;

    /**
     * Index of the selected page, set in onPageSelected and reselected whenever the adapter is
     * reset or the view is refreshed; refreshDateView also uses it for the header.
     */
    private int position = 0;

    /**
     * Message what 1 is the retry signal posted by reloadDelayed; any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ((UgcRecommendThemeContract.UgcRecommendThemePresenterApi) presenter).loadThemes();
            }
        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        return createThemePresenter();
    }

    /**
     * The callbacks touch this activity's views, so the presenter must not call them before
     * restoreState has looked those views up.
     */
    protected UgcRecommendThemeContract.UgcRecommendThemePresenterApi createThemePresenter() {
        return new UgcRecommendThemePresenter(new UgcRecommendThemeContract.UgcRecommendThemeCallback(this) {

            @Override
            public void refreshView() {
                updateView();
            }

            @Override
            public void resetAdapter() {

                // Setting the adapter again makes the pager drop its pages and go back to page 0,
                // so the stored position is selected again right after.
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void showEmptyView() {
                emptyLayout.setVisibility(View.VISIBLE);
                themeLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            }

            @Override
            public void refreshDateView() {
                showThemeDate(position);
            }

            @Override
            public void reloadDelayed() {
                // Posts the retry message handled by the handler above after 1000 milliseconds.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        /*通过布局ID获取布局,注意后面一定是R.layout的布局文件*/
        return R.layout.ugc_recommend_card_list;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        findViewById(R.id.title_big).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.title_big_2);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.mrjx);
        findViewById(R.id.LButton).setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.ugc_recommend_empty_lay);
        findViewById(R.id.add).setVisibility(View.GONE);

        viewPager = (ViewPager) findViewById(R.id.ugc_recommend_list_view_pager);
        // Keeps three pages on each side of the current one alive, so nearby cards are not rebuilt
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        mTransFormer = new UgcRecommendPagerListTransFormer(viewPager);
        viewPager.setPageTransformer(true, mTransFormer);
        viewPager.addOnPageChangeListener(this);
        themeLayout = (RelativeLayout) findViewById(R.id.ugc_recommend_theme_ll);
        yearMonthView = (TextView) findViewById(R.id.ugc_recommend_year_mon_tv);
        weekView = (TextView) findViewById(R.id.ugc_red_week_tv);
        festivalView = (TextView) findViewById(R.id.ugc_red_festival_tv);
        dateView = (TextView) findViewById(R.id.ugc_red_date_tv);

        // The cast needs the presenter made by createThemePresenter, so it must exist before this
        // runs.
        adapter = new UgcRecommendListPagerAdapter(this, ((UgcRecommendThemeContract.UgcRecommendThemePresenterApi) presenter).getRecommends());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        AnalysisSdkUtil.saveEventLog(this, BehaviorsEventEnum.NB_RECOMMEND);
    }

    @Override
    protected void initData() {
        ((UgcRecommendThemeContract.UgcRecommendThemePresenterApi) presenter).loadThemes();
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        dismissLoadingDialog();
        int type = request.getActionId();
        // Any failure dismisses the loading dialog, but only a failed theme-list request refreshes
        // the view, which with no cards switches to the empty layout.
        if (UGCActionType.UGC_RECOMMEND_THEME_LIST == type) {
            updateView();
        }
    }


    private void updateView() {
        // With no cards, only the empty layout is shown; otherwise the header and pager are shown
        // and the stored position is selected again.
        if (((UgcRecommendThemeContract.UgcRecommendThemePresenterApi) presenter).getRecommends().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            themeLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        themeLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(position);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.LButton) {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the presenter call, so later callbacks such as resetAdapter and
        // refreshDateView use the new page.
        this.position = position;
        showThemeDate(position);
        ((UgcRecommendThemeContract.UgcRecommendThemePresenterApi) presenter).loadMoreIfNeeded(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void showThemeDate(int position) {

        // Guards the empty list; a null card at the index leaves the header unchanged.
        if (((UgcRecommendThemeContract.UgcRecommendThemePresenterApi) presenter).getRecommends().size() > 0) {
            UgcRecommend recommend = ((UgcRecommendThemeContract.UgcRecommendThemePresenterApi) presenter).getRecommends().get(position);
            if (recommend != null) {
                // onlineTime is multiplied by 1000 as a long, treating it as seconds, so 86400
                // becomes 86400000 milliseconds; the header shows element 1, a dot and element 0,
                // then element 2 in the date view and element 3 in the week view.
                String[] times = ConvertTimeFormat.convetTime(recommend.onlineTime * 1000l);
                yearMonthView.setText(times[1] + "." + times[0]);
                dateView.setText(times[2]);
                weekView.setText(times[3]);
                // A null or empty holidayName hides the festival view; otherwise the view shows
                // the name.
                if (TextUtils.isEmpty(recommend.holidayName)) {
                    festivalView.setVisibility(View.GONE);
                } else {
                    festivalView.setVisibility(View.VISIBLE);
                    festivalView.setText(recommend.holidayName);
                }
            }
        }


    }

}
