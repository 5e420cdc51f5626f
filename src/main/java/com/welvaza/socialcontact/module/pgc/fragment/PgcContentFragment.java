/*
 * Shows one pictorial channel as a pull-to-refresh list. initData sets up the list and starts a
 * pull-down refresh. The refresh listener calls requestPictorials with a page number.
 * onProcessSuccessResult merges the returned page into pictorials, regroups everything through
 * buildItems into the items list shown by PgcItemAdapter, and ends the refresh. Paging state
 * travels as a PageInfo stored in the list view's tag: page 1 replaces the data, later pages
 * append, and pull-up stops once pageNo reaches totalPage. The channel id and recommend flag come
 * from the arguments Bundle written by newInstance.
 */
package com.welvaza.socialcontact.module.pgc.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.social.module.pgc.action.PicorialRequestSetting;
import com.welvaza.model.social.module.pgc.enums.PgcModeEnums;
import com.welvaza.model.social.module.pgc.logic.PictorialProcessor;
import com.welvaza.model.social.module.pgc.model.PgcItemVo;
import com.welvaza.model.social.module.pgc.model.PictorialInfo;
import com.welvaza.model.social.module.pgc.model.PictorialListInfo;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.pgc.adapter.PgcItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PgcContentFragment extends BaseFragment {

    /**
     * Raw records from every page loaded so far, in arrival order. The list is cleared only when a
     * page numbered 1 arrives.
     */
    private List<PictorialInfo> pictorials = new ArrayList<>();
    private PullToRefreshListView refreshListView;
    /**
     * Rows handed to the adapter, rebuilt from pictorials by buildItems. The adapter holds this
     * same list object, so it is cleared and refilled in place and never reassigned.
     */
    private List<PgcItemVo> items = new ArrayList<PgcItemVo>();
    private PgcItemAdapter adapter;
    private TextView tipView;// 显示刷新tip
    private Context context;
    public PgcContentFragment() {
    }

    public PgcContentFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Stores qid and isRecommend in the arguments Bundle. requestPictorials reads both back with
     * the same keys on every request, so the keys here and there must match.
     */
    public static PgcContentFragment newInstance(Context context, String qid, String isRecommend) {
        PgcContentFragment newFragment = new PgcContentFragment(context);
        Bundle bundle = new Bundle();
        bundle.putString("", qid);
        bundle.putString("pgc_is_recommend", isRecommend);

        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pgc_content_fragment;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        refreshListView = (PullToRefreshListView) findView(R.id.pgc_content_list);
        // Paging by pull-up is enabled and scroll loading is disabled, so later pages are only
        // requested from the pull-up callback.
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setScrollLoadEnabled(false);

        tipView = (TextView) findView(R.id.refresh_num_tip);

        ListView listView = refreshListView.getRefreshableView();
        // Resources are read only while the fragment is attached. Otherwise the list keeps its
        // default cache hint and divider.
        if (isAdded() && getActivity() != null) {
            Resources resources = getActivity().getResources();
            if (resources != null) {
                listView.setCacheColorHint(resources.getColor(R.color.transparent));
                listView.setDivider(resources.getDrawable(R.drawable.line));
            }
        }
        listView.setVerticalScrollBarEnabled(false);

        // The adapter is built over the items field itself, which is why buildItems must mutate
        // that list rather than replace it.
        adapter = new PgcItemAdapter(getActivity(), items);

        listView.setAdapter(adapter);
        //设置刷新监听
        refreshListView.setOnRefreshListener(refreshListener);
        //通知显示
        adapter.notifyDataSetChanged();

        //刷新数据
        if (refreshListView != null) {
            // Starts the first load through the same pull-down path a user gesture takes, which
            // ends in requestPictorials("1").
            refreshListView.doPullRefreshing(false, 300);
        }

    }


    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // Only PICTORIAL_LIST responses are handled here; any other action only reaches the base
        // class.
        if (request.getActionId() == PicorialRequestSetting.PICTORIAL_LIST) {
            // A result code of 0 counts as success. Any other code hides the tip, and both refresh
            // states are still ended further down.
            if (response.getResultCode() == 0) {
                PictorialListInfo _pictorialInfo = (PictorialListInfo) response.getResultData();
                if (_pictorialInfo != null) {
                    if (refreshListView != null) {
                        //翻页
                        PageInfo pageInfo = new PageInfo();
                        pageInfo.pageNo = _pictorialInfo.pageNo;
                        pageInfo.totalPage = _pictorialInfo.totalPage;
                        // Kept on the list view for onPullUpToRefresh to read. For example, pageNo
                        // 2 with totalPage 5 leads the next pull-up to request page 3.
                        refreshListView.setTag(pageInfo);
                        // Page 1 means a fresh refresh, so earlier pages are dropped before the
                        // new records are added.
                        if (1 == _pictorialInfo.pageNo) {
                            pictorials.clear();
                        }

                        pictorials.addAll(_pictorialInfo.pictorialInfoList);

                        //通知显示

                        if (pageInfo.pageNo == 1) {
                            // The tip shows how many records the first page returned, for example
                            // "10" for a full page; later pages show no tip.
                            showRefreshTip(String.valueOf(_pictorialInfo.pictorialInfoList.size()));
                        }
                    }
                }

                // Runs even when the result data is null, rebuilding items from whatever
                // pictorials already holds.
                buildItems();

                // After each successful page, the hosting activity's pgc_type_viewPager is
                // stretched to the full display height in pixels.
                ViewPager viewpager = (ViewPager) getActivity().findViewById(R.id.pgc_type_viewPager);
                if (viewpager != null && viewpager.getLayoutParams() != null) {
                    ViewGroup.LayoutParams layoutParams = viewpager.getLayoutParams();
                    if (isAdded() && getActivity() != null) {
                        Resources resources = getActivity().getResources();
                        if (resources != null) {
                            layoutParams.height = resources.getDisplayMetrics().heightPixels;
                        }
                    }
                    viewpager.setLayoutParams(layoutParams);
                }
            } else {
                if (tipView != null) {
                    tipView.setVisibility(View.GONE);
                }
            }

            // Both pull states are ended whichever gesture started the request, and the adapter is
            // then told about the rebuilt items.
            if (refreshListView != null && adapter != null) {
                //刷新结束
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
                adapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // On failure only the refresh indicators are ended; pictorials, items and the PageInfo tag
        // stay as they were.
        super.onProcessFailResult(request, response);
        if (refreshListView != null) {
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
        }
    }


    /**
     * 下拉刷新和上拉刷新的监听
     */
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Any exception raised in this handler is caught and dropped.
            try {
                //判断网络是否连接
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // A pull-down always restarts from page 1, which the success handler treats as
                    // a full replace.
                    requestPictorials("1");
                } else {
                    // Without a network no request is sent, so the pull-down state has to be ended
                    // here; no response will arrive to end it.
                    if (refreshListView != null) {
                        refreshListView.onPullDownRefreshComplete();
                        showToastRes(R.string.not_net_please_setting);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            try {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    Object tag = refreshListView.getTag();
                    // A missing tag means no page has been loaded yet, so the first page is
                    // requested instead of a next page.
                    if (tag != null) {
                        PageInfo pageInfo = (PageInfo) tag;

                        //已经取到了最大的翻页值
                        if (pageInfo.pageNo < pageInfo.totalPage) {
                            int pageNo = pageInfo.pageNo + 1;
                            requestPictorials(String.valueOf(pageNo));
                        } else {
                            if (refreshListView != null) {
                                refreshListView.onPullUpRefreshComplete();
                            }
                        }
                    } else {
                        requestPictorials("1");
                    }
                } else {
                    if (refreshListView != null) {
                        refreshListView.onPullUpRefreshComplete();
                        showToastRes(R.string.not_net_please_setting);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };


    private void requestPictorials(String pageNo) {
        Bundle bundle = getArguments();
        // Reads back the key newInstance used for qid. With no arguments Bundle set, getArguments
        // returns null and this line throws.
        String qid = bundle.getString("");
        String isRecommend = bundle.getString("pgc_is_recommend");

        Map parames = new HashMap<>();
        parames.put("pageNo", pageNo);
        // Every request asks for 10 records per page.
        parames.put("pageSize", "10");
        // When qid is "-1", quizTypeId is left out of the request entirely.
        if (!"-1".equals(qid)) {
            parames.put("quizTypeId", qid);
        }
        parames.put("isRecommend", isRecommend);

        parames.put("type", String.valueOf(BbsBussEnums.PICTORIAL.value()));
        // User and location ids are read from the stored user info on each request, so changes
        // there apply to the next page fetched.
        parames.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
        parames.put("provinceId", UserInfoPreferences.getInstance().getUserInfo().provinceId);
        parames.put("cityId", UserInfoPreferences.getInstance().getUserInfo().cityId);
        parames.put("regionId", UserInfoPreferences.getInstance().getUserInfo().regionId);
        parames.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        //网络连接判断
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            //动态加载更多。
            request(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_LIST, parames);
        }
    }

    /**
     * 组装新数据
     */
    private void buildItems() {
        // Regroups from scratch on every call. Each DUBLE_PIC record joins the last row if that
        // row is a DUBLE_PIC row with fewer than two records; otherwise it starts a new row. Every
        // other style gets a row of its own. Example: styles D, D, D, X, D produce the rows [D,D],
        // [D], [X], [D].
        items.clear();
        for (PictorialInfo pictorialInfo : pictorials) {
            if (PgcModeEnums.DUBLE_PIC.value() == pictorialInfo.pictorialStyle) {
                if (this.items.size() == 0) {
                    PgcItemVo pgcItemVo = new PgcItemVo();
                    pgcItemVo.pictorialInfoList.add(pictorialInfo);
                    items.add(pgcItemVo);
                } else {
                    //取最后一个item，是不是两个pgc
                    final List<PgcItemVo> itemVos = items;
                    PgcItemVo pgcItemVo = itemVos.get(itemVos.size() - 1);
                    // Checking the first record of the last row is enough, because rows never mix
                    // styles: a row that does not start with DUBLE_PIC always holds exactly one
                    // record.
                    if (pgcItemVo.pictorialInfoList.get(0).pictorialStyle == PgcModeEnums.DUBLE_PIC.value()) {
                        if (pgcItemVo.pictorialInfoList.size() < 2) {
                            pgcItemVo.pictorialInfoList.add(pictorialInfo);
                        } else {
                            //已满两个，新建一个item
                            PgcItemVo itemVo = new PgcItemVo();
                            itemVo.pictorialInfoList.add(pictorialInfo);
                            items.add(itemVo);
                        }
                    } else {
                        PgcItemVo itemVo = new PgcItemVo();
                        itemVo.pictorialInfoList.add(pictorialInfo);
                        items.add(itemVo);
                    }
                }
            } else {
                PgcItemVo itemVo = new PgcItemVo();
                itemVo.pictorialInfoList.add(pictorialInfo);
                items.add(itemVo);
            }
        }
    }

    /**
     * 更新刷新tip
     *
     * @param tip
     */
    private void showRefreshTip(String tip) {
        // Without the tip view nothing is shown.
        if (tipView == null) {
            return;
        }
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(tip + "");
        if (getActivity() != null) {
            final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_hide);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    tipView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    tipView.setVisibility(View.GONE);
                }
            });
            // The tip stays visible for one second before refresh_hide starts. The listener set
            // above hides the view when the animation ends.
            tipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animation != null) {
                        tipView.startAnimation(animation);
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void showLoading(boolean isShowLoading, CharSequence loadingMsg) {
    }
}
