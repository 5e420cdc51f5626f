/*
 * Drives the share tab: a pull-to-refresh list of recommended posts under a header of menu
 * widgets. A refresh first loads the tab's menu from the network, or from the local copy if the
 * network is down or fails, and builds the header from it. Only when the header holds the widget
 * that makes `createDivider()` true does the list load posts. The first refresh shows the cached
 * list and then asks for operator picks. Later refreshes page through a stored queue of post ids
 * kept in `ShareRecommendSP`, fetching 20 details at a time and asking for fresh ids when fewer
 * than 20 are left. Each new batch, with ad slots and a divider row added, goes on top of
 * `recommendList`, which the adapter also reads.
 */
package com.welvaza.socialcontact.module.pgc.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.log.Logger;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.anno.TabFragment;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.message.NullTitleMessage;
import com.welvaza.baselib.message.ShareTabAgainMessage;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.baselib.view.xlistview.XListView;
import com.welvaza.common.adapter.NativeAdLoader;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.common.view.MenuWidgetBuilder;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.base.preferences.MenuPreferences;
import com.welvaza.model.must.advert.logic.TxAdConfigManager;
import com.welvaza.model.must.advert.model.TxAdConfigInfo;
import com.welvaza.model.must.home.action.MenuRequestSetting;
import com.welvaza.model.must.home.logic.MenuProcessor;
import com.welvaza.model.must.home.model.MenuInfoGroupParent;
import com.welvaza.model.social.module.pgc.action.NewPgcActionType;
import com.welvaza.model.social.module.pgc.enums.PgcModeEnums;
import com.welvaza.model.social.module.pgc.logic.NewPgcProcessor;
import com.welvaza.model.social.module.pgc.model.PGCV2Model;
import com.welvaza.model.social.module.pgc.model.RecommendBean;
import com.welvaza.model.social.module.pgc.provider.ShareRecommendSP;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.helper.ContentJumper;
import com.welvaza.socialcontact.module.pgc.adapter.PgcListAdapter;
import com.welvaza.socialcontact.module.ugc.view.SlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：
 * 动态推荐页面，支持无限刷新
 */
@TabFragment("TAB_SHARE")
public class ShareV2Fragment extends BaseFragment implements View.OnClickListener, WeakHandler.MessageListener,
        PushEventListener {
    //顶部
    private LinearLayout topFixLayout;
    /**
     * Header view added to the list; the menu widgets are built inside it by `MenuWidgetBuilder`.
     */
    private LinearLayout headerView;
    private XListView listView;
    /**
     * Null until the first menu load succeeds; most list paths check it before loading posts.
     */
    private MenuWidgetBuilder pgcHelper;
    private PgcListAdapter adapter;
    /**
     * Ad settings for the id-paged post batches; replaced in `bindPgcHelper` and also passed to
     * the adapter there.
     */
    private TxAdConfigInfo adConfig;
    /**
     * Menu groups from the last successful menu response; red-point state is applied to them in
     * `onMessage`.
     */
    private ArrayList<MenuInfoGroupParent> menuGroups = new ArrayList<>();
    /**
     * Posts the delayed red-point refresh and the delayed stop of the refresh spinner; cleared in
     * `onDestroy`.
     */
    private WeakHandler<ShareV2Fragment> handler = new WeakHandler<>(this);
    /**
     * Same list the adapter was created with, so changes here show after `adapter.refresh()`; new
     * batches are inserted at index 0.
     */
    private List<RecommendBean> recommendList = new ArrayList<>();
    /**
     * True once a menu response succeeded; until then a pull-to-refresh loads the menu instead of
     * posts.
     */
    private boolean menuLoaded = false;
    /**
     * Set when a refresh had to wait for the menu, so `bindPgcHelper` carries that refresh on
     * instead of starting a new one.
     */
    private boolean pendingMenuLoad = false;
    /**
     * The first post refresh loads the cached list instead of paging ids; a bottom-button click
     * also clears it.
     */
    private boolean firstLoad = true;
    //每页cells的最大长度
    private final int pageSize = 20;
    //是否加载过本地数据
    private boolean localLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here pairs with the unregister in `onDestroy`; `onBusEventReceived` depends
        // on it.
        super.onCreate(savedInstanceState);
        // 注册event bus
        EventBus.getDefault().register(this);
    }

    /**
     * Has no body, so any call to it shows nothing.
     */
    @Override
    protected void showMessageDialog(CharSequence text) {
        // empty-impl
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_layout_v2;
    }

    /**
     * Sets up the title, menu button, header and list, then starts a refresh right away, which
     * loads the menu before any posts.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ((TextView) findView(R.id.title)).setText(R.string.title_share);

        TextView menuBtn = (TextView) findView(R.id.menu_btn);
        menuBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_fulishe, 0, 0, 0);
        menuBtn.setVisibility(View.VISIBLE);
        menuBtn.setOnClickListener(this);

        // Red-point push events call `onRaised`/`onRemove`; removed again in `onDestroy`.
        PushEventListenerManager.addListener(this);

        // The title bar below this is pushed down by the platform's `status_bar_height` dimension,
        // looked up by name, so it sits under the status bar.
        topFixLayout = (LinearLayout) findView(R.id.top_fix_layout);

        ((ViewGroup.MarginLayoutParams) findView(R.id.share_title).getLayoutParams()).topMargin
                = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
        listView = (XListView) findView(R.id.xlistview);

        headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_headerview, null);
        listView.addHeaderView(headerView);

        adapter = PgcListAdapter.create(getContext(), recommendList);
        listView.setAdapter(adapter);

        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshComplete() {
            }

            @Override
            public void onManualRefresh() {
                // 用户主动下拉刷新
                AnalysisSdkUtil.saveEventLog(getContext(), BehaviorsEventEnum.MAN_REF);
            }

            @Override
            public void onRefresh() {
                // The header widgets decide whether posts load at all. Without a menu, the menu is
                // requested first, and `pendingMenuLoad` makes `bindPgcHelper` continue this
                // refresh.
                if (!menuLoaded) {
                    pendingMenuLoad = true;
                    requestMenuOrLocal();
                    return;
                }
                refreshRecommend();
            }

            @Override
            public void onBottomClick() {
                // Once the user asks for more, the cached-list step is skipped. Scrolling to top
                // then triggers a refresh through `scrollListener`.
                firstLoad = false;
                scrollToTopPending = true;

                listView.setSelection(0);
                listView.invalidate();

                AnalysisSdkUtil.saveEventLog(getContext(), BehaviorsEventEnum.PGC_BTM);
            }
        });
        listView.setOnScrollViewListener(scrollListener);
        listView.setOnItemClickListener(itemClickListener);

        listView.autoRefresh();
    }

    /**
     * Picks the source for the next batch. Example: 35 stored ids give a first page of 20 and a
     * detail request. 7 stored ids give fewer than 20, so a new id list is requested and merged
     * before details are fetched.
     */
    private void refreshRecommend() {
        // With no helper, or no divider widget in the header, there is nothing to load, so the
        // spinner is stopped.
        if (pgcHelper == null || !pgcHelper.createDivider()) {
            stopRefreshNow();
            return;
        }
        if (firstLoad) {
            firstLoad = false;
            // If `bindPgcHelper` has already issued the cache request, `localLoaded` makes this a
            // no-op. The local response then chains into `requestRecommend`.
            loadLocalMenuCache();
            return;
        }
        ArrayList<String> leftIds = getLeftIdList();
        ArrayList<String> listFirst = takeFirstPage(leftIds);
        if (listFirst.size() < pageSize) {
            requestIdList();
        } else {
            requestDetails(listFirst);
        }
        // Runs while the request is in flight; it only has an effect when the header contains a
        // `SlideView`.
        startSlideAnimation();
    }

    /**
     * 获取剩余的id list
     */
    private ArrayList<String> getLeftIdList() {
        return ShareRecommendSP.getInstance().getLeftIds();
    }

    /**
     * 最近一次请求的id列表
     */
    private ArrayList<String> getLastIdList() {
        return ShareRecommendSP.getInstance().getLastIds();
    }

    private ArrayList<String> getCurrentIdList() {
        return ShareRecommendSP.getInstance().getCurrentIds();
    }

    private void saveLeftIdList(ArrayList<String> list) {
        ShareRecommendSP.getInstance().saveLeftIds(list);
    }

    private void saveLastIdList(ArrayList<String> list) {
        ShareRecommendSP.getInstance().saveLastIds(list);
    }

    private void saveCurrentIdList(ArrayList<String> list) {
        ShareRecommendSP.getInstance().saveCurrentIds(list);
    }

    @Override
    protected void initListener() {
        // Initial ad config for the batches; `bindPgcHelper` fetches it again before posts load.
        adConfig = TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_SHARE);
    }

    /**
     * 前page个
     */
    private ArrayList<String> takeFirstPage(ArrayList<String> list) {
        // Copies at most `pageSize` leading ids into a new list, so the result is not a view of
        // the input. An empty input gives an empty list.
        ArrayList<String> pageList = new ArrayList<>();
        pageList.addAll(list.subList(0, Math.min(pageSize, list.size())));
        return pageList;
    }

    private void startSlideAnimation() {
        if (pgcHelper != null) {
            SlideView slideView = pgcHelper.findWidget(SlideView.class);
            if (slideView != null) {
                slideView.requestData();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding pauses the header widgets. Showing goes through the base class, and `lazyLoad`
        // resumes them.
        if (hidden) {
            if (pgcHelper != null) {
                pgcHelper.pause();
            }
        } else {
            super.onHiddenChanged(false);
        }
    }

    @Override
    protected void lazyLoad() {
        // Before the menu is bound there is nothing to resume. Afterwards, red points are
        // refreshed 300 ms later through `onMessage`.
        if (pgcHelper != null) {
            pgcHelper.resume();
            handler.sendEmptyMessageDelayed(0, 300);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        int action = request.getActionId();
        // The network and local menu responses share this path, so a failed network response can
        // fall back to the local copy once.
        if (action == MenuRequestSetting.MENU_LIST_NEW || action == MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL) {
            // Cleared before the result code is checked, so a failed response leaves no groups.
            menuGroups.clear();
            if (response.getResultCode() == 0) {
                menuLoaded = true;
                Object object = response.getResultData();
                if (object instanceof ArrayList) {
                    menuGroups.addAll((ArrayList<MenuInfoGroupParent>) object);
                }
                bindPgcHelper();
                RedPointSharedPreferences.getInstance().refreshMenuResCode();
                // `what` 0 is the red-point refresh handled in `onMessage`. It is delayed so it
                // runs after `bindPgcHelper` has built the widgets.
                handler.sendEmptyMessageDelayed(0, 500);
            } else {
                if (action == MenuRequestSetting.MENU_LIST_NEW) {
                    // The network answered with an error, so the local menu copy is tried. If that
                    // also fails, the else branch ends the refresh.
                    requestLocalMenu();
                } else {
                    menuLoaded = false;
                    Logger.d("TAG", "本地缓存菜单数据异常");
                    ToastUtils.showToast("请重试刷新");
                    listView.setShowBottomLine(true);
                    stopRefreshNow();
                }
            }
        } else if (action == NewPgcActionType.GET_HOME_RECOMMOND) {
            int code = response.getResultCode();
            if (code == 0) {
                PGCV2Model.DataBean dataBean = (PGCV2Model.DataBean) response.getResultData();
                List<RecommendBean> newList = dataBean.getRecommend();

                if (newList != null && newList.size() > 0) {
                    // Operator picks use the recommend ad config, not `adConfig`.
                    insertAdItems(newList, TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_PGC_RECOMMEND));
                    //分隔一组
                    if (recommendList.size() > 0) {
                        // The divider row goes at the end of the new batch, so it sits between new
                        // and old rows. It is added only when older rows exist.
                        RecommendBean bean = new RecommendBean();
                        bean.setTitle(getResources().getString(R.string.pgc_list_refresh_tip01));
                        bean.setPictorialStyle(PgcModeEnums.MIDDLE_REFRESH.value());

                        newList.add(bean);
                    }
                    recommendList.addAll(0, newList);
                    // The count shown is `newList.size()`, which includes any inserted ad rows and
                    // the divider.
                    listView.setStateRefresed(getResources().getString(R.string.str_header_desc_recom) + newList.size() + getResources().getString(R.string.str_header_desc_contents));
                    adapter.refresh();
                    AnalysisSdkUtil.saveEventLog(getContext(), BehaviorsEventEnum.SHR_SYSTEM_REC);

                    scheduleDelayedRefresh();
                } else {
                    Logger.log("HHSJHHSJ", new Object[]{"没有推荐数据"});
                    stopRefreshNow();
                }
            } else {
                Logger.log("HHSJHHSJ", new Object[]{"推荐code -1"});
                stopRefreshNow();
            }
            // Runs on every result of this request, success or not.
            adapter.removeMiddleRefresh();
        } else if (action == NewPgcActionType.GET_HOME_RECOMMOND_LOCAL) {
            //本地读取列表
            recommendList.clear();

            //配置底部阴影效果
            listView.setShowBottomLine(true);
            //配置底部显示无更多数据
            listView.setPullLoadEnable(false);

            // Each cached group gets its own ad slots before being appended in order. Whatever the
            // result, the operator-pick request follows, so the cache is shown first and then
            // topped up from the network.
            if (response.getResultCode() == 0 && response.getResultData() != null) {
                List<List<RecommendBean>> list = (List<List<RecommendBean>>) response.getResultData();
                if (list != null && list.size() > 0) {
                    for (int i = 0, len = list.size(); i < len; i++) {
                        insertAdItems(list.get(i), adConfig);
                        recommendList.addAll(list.get(i));
                    }
                }
            }
            //需要再次请求网络
            requestRecommend();
        } else if (action == NewPgcActionType.GET_HOME_RECOMMOND_ADD_IDS) {
            // 剩余的id list
            ArrayList<String> leftIds = getLeftIdList();
            // Ids already stored in `ShareRecommendSP` are still used if this response fails or
            // carries no list.
            Logger.log("HHSJHHSJ", new Object[]{"上次剩余的ids size = " + leftIds.size()});
            if (response.getResultCode() == 0) {
                ArrayList<String> newIds = (ArrayList<String>) response.getResultData();
                if (newIds != null) {
                    // The unfiltered copy is saved as the last batch, so the next response is
                    // compared with everything the server sent this time. Example: last = [a,b,c]
                    // and the server sends [b,c,d,e]; only d and e are queued, and [b,c,d,e]
                    // becomes the new last batch.
                    ArrayList<String> latestData = (ArrayList<String>) newIds.clone();
                    ArrayList<String> last = getLastIdList();

                    Logger.log("HHSJHHSJ", new Object[]{"上次请求的ids size = " + leftIds.size()});

                    // 剔除重复
                    newIds.removeAll(last);
                    // 保存这一次从服务器上拿的数据
                    saveLastIdList(latestData);
                    //add剔除重复的数据
                    leftIds.addAll(newIds);
                    //add到剩余的id列表(本地)
                    saveLeftIdList(leftIds);
                }
            }
            // Uses the queue as it is after the merge, so a failed id response can still page
            // through older ids.
            ArrayList<String> listFirst = takeFirstPage(leftIds);
            //还有可请求的id,进行详情拼接请求
            if (listFirst.size() > 0) {
                Logger.log("HHSJHHSJ", new Object[]{"根据ID请求详情"});
                requestDetails(listFirst);
            } else {
                Logger.log("HHSJHHSJ", new Object[]{"id列表返回，没有可请求的id"});
                stopRefreshNow();
                ToastUtils.showToast("服务器开小差，稍后重试");
            }
        } else if (action == NewPgcActionType.GET_HOME_RECOMMOND_ADD_LIST) {
            // Ids are taken off the queue only when the detail request succeeds. On failure they
            // stay queued and are fetched again on the next refresh.
            if (response.getResultCode() == 0) {
                // 剩余的id list
                ArrayList<String> leftIds = getLeftIdList();
                // 接口返回成功后把这一次拼接文章请求的id从leftIds中删掉
                leftIds.removeAll(getCurrentIdList());

                //保存新的，剩余的ids
                saveLeftIdList(leftIds);

                PGCV2Model.DataBean dataBean = (PGCV2Model.DataBean) response.getResultData();
                List<RecommendBean> newList = dataBean.getRecommend();
                Logger.log("HHSJHHSJ", new Object[]{"pgc列表实体到位"});

                // An empty batch leaves the queue already trimmed, but nothing is added to the
                // list.
                if (newList != null && newList.size() > 0) {
                    //在列表里面插入广告信息
                    insertAdItems(newList, adConfig);
                    if (recommendList.size() > 0 && newList.size() > 0) {
                        RecommendBean bean = new RecommendBean();
                        bean.setTitle(getResources().getString(R.string.pgc_list_refresh_tip01));
                        bean.setPictorialStyle(PgcModeEnums.MIDDLE_REFRESH.value());
                        newList.add(bean);
                    }
                    recommendList.addAll(0, newList);
                    if (recommendList.size() > 0 && newList.size() > 0) {
                        // Header text shows the batch size minus one whenever this branch runs.
                        listView.setStateRefresed(getResources().getString(R.string.str_header_desc_loading) + (newList.size() - 1) + getResources().getString(R.string.str_header_desc_contents));
                    } else {
                        listView.setStateRefresed(getResources().getString(R.string.str_header_desc_loading) + newList.size() + getResources().getString(R.string.str_header_desc_contents));
                    }
                    adapter.refresh();
                    adapter.removeMiddleRefresh();
                    Logger.log("HHSJHHSJ", new Object[]{"pgc列表实体到位 数据长度 > 0"});
                    // Stopping the spinner after a delay keeps the header text visible; a pending
                    // stop is replaced rather than doubled.
                    scheduleDelayedRefresh();
                } else {
                    Logger.log("HHSJHHSJ", new Object[]{"pgc列表实体到位 数据长度 0"});
                    ToastUtils.showToast("服务器开小差，稍后重试");
                    stopRefreshNow();
                }
            } else {
                Logger.log("HHSJHHSJ", new Object[]{"pgc列表实体code -1"});
                ToastUtils.showToast("服务器开小差，稍后重试");
                stopRefreshNow();
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Failure routing mirrors the success paths. A failed network menu tries the local one,
        // and a failed id request still pages through stored ids.
        int action = request.getActionId();
        if (action == MenuRequestSetting.MENU_LIST_NEW) {
            requestLocalMenu();
        } else if (action == NewPgcActionType.GET_HOME_RECOMMOND) {
            Logger.log("HHSJHHSJ", new Object[]{"推荐 ERROR"});
            stopRefreshNow();
            adapter.removeMiddleRefresh();
        } else if (action == NewPgcActionType.GET_HOME_RECOMMOND_ADD_IDS) {
            ArrayList<String> listFirst = takeFirstPage(getLeftIdList());
            //还有可请求的id,进行详情拼接请求
            if (listFirst.size() > 0) {
                requestDetails(listFirst);
            } else {
                ToastUtils.showToast("服务器开小差，稍后重试");
                stopRefreshNow();
            }
        } else if (action == NewPgcActionType.GET_HOME_RECOMMOND_ADD_LIST) {
            Logger.log("HHSJHHSJ", new Object[]{"pgc列表实体code error"});
            ToastUtils.showToast("服务器开小差，稍后重试");
            stopRefreshNow();
        } else if (action != ActManageAction.ACT_MANAGE_IS_SIGN) {
            super.onProcessFailResult(request, response);
        }
    }

    /**
     * Loads native ads for the share placement and passes each loader callback to the adapter,
     * which holds the ad views.
     */
    private void loadNativeAds() {
        new NativeAdLoader(getActivity()).setPlacementId(TxAdvertConfig.AD_ID_SHARE.getAdIdValue())
                .setFullWidthAdSize().setListener(new NativeAdLoader.Callback() {
            @Override
            public void onAdsLoaded(List<NativeExpressADView> data) {
                adapter.onAdsLoaded(data);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                adapter.onRenderSuccess(view);
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                adapter.onRenderFail(view);
            }

            @Override
            public void onAdClosed(NativeExpressADView view) {
                adapter.onAdClosed(view);
            }
        }).build().loadAD(10);
    }

    /**
     * 处理在列表里面插入广告
     */
    private void insertAdItems(List<RecommendBean> dataList, TxAdConfigInfo adModel) {
        // Inserts empty `THRID_AD` rows in place, one per full group of `groupCount` rows. Nothing
        // is inserted for an empty list, a hidden or closed config, `groupCount` <= 0, or a list
        // shorter than one group.
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        if (adModel == null || !adModel.isShow() || adModel.isCurrentClosed()) {
            return;
        }
        // Size is read before inserting, so the loop and the full-group check use the original
        // count.
        int dataSize = dataList.size();
        if (adModel.groupCount <= 0 || dataSize < adModel.groupCount) {
            return;
        }

        int i = 0;
        int adIndex = 0;
        while (i < dataSize) {
            // Example with 10 rows, `groupCount` 4 and `showAdvCount` 2: `i` = 1 and 5 match. The
            // first ad goes at index 1, and the second at 5 + 1 = 6 to allow for the first ad. At
            // `i` = 9, 10 < 12, so no third ad is added. Java's remainder keeps the sign, so a
            // negative value that is an exact multiple also matches.
            if ((i + 1 - adModel.showAdvCount) % adModel.groupCount == 0) {
                if (dataSize >= adModel.groupCount * (adIndex + 1)) {
                    RecommendBean model = new RecommendBean();
                    model.setPictorialStyle(PgcModeEnums.THRID_AD.value());

                    // Adding `adIndex` shifts past earlier ads, so each ad lands just before
                    // original row `i`.
                    dataList.add(i + adIndex, model);
                    adIndex++;
                }
            }
            i++;
        }
    }

    /**
     * Shared by both stop paths, so `removeCallbacks` can cancel it by identity.
     */
    private Runnable stopRefreshTask = new Runnable() {
        @Override
        public void run() {
            listView.stopRefresh();
        }
    };

    /**
     * 拼接文章完成，需要延时1000ms停止listView下拉刷新
     */
    private void scheduleDelayedRefresh() {
        Logger.log("HHSJHHSJ", new Object[]{"延时1000停止刷新"});
        // Removing first means repeated batches leave only one pending stop, timed from the latest
        // batch.
        handler.removeCallbacks(stopRefreshTask);
        handler.postDelayed(stopRefreshTask, 1000);
    }

    /**
     * 立即停止listView下拉刷新
     */
    private void stopRefreshNow() {
        Logger.log("HHSJHHSJ", new Object[]{"立即停止刷新"});
        // Cancels any delayed stop so it cannot fire again after this immediate one.
        handler.removeCallbacks(stopRefreshTask);
        stopRefreshTask.run();
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 0) {
            // Replaces `menuGroups` with the list returned after applying stored red-point state,
            // then redraws the widgets from it.
            menuGroups = RedPointSharedPreferences.getInstance().refreshRedPointByMenuInfoGroupList(menuGroups);
            //刷新菜单
            refreshPgcMenu();
        }
    }

    /**
     * Builds the header from `menuGroups`, reusing the builder after clearing it on later loads.
     * If a divider widget is present, it prepares ads and the cached list, then refreshes.
     * Otherwise it ends the refresh.
     */
    private void bindPgcHelper() {
        if (pgcHelper == null) {
            pgcHelper = new MenuWidgetBuilder(getContext(), headerView, "TAB_SHARE");
        } else {
            pgcHelper.clear();
        }
        pgcHelper.buildMenu(menuGroups);
        if (pgcHelper.createDivider()) {
            //有pgc控件，支持滚动刷新
            Logger.log("HHSJHHSJ", new Object[]{"有PGC控件刷新"});
            adConfig = TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_SHARE);
            adapter.setAdConfig(adConfig);
            getLeftIdList();
            // Issues the cached-list request only once per fragment; later menu loads skip it.
            loadLocalMenuCache();

            loadAdIfNeeded();
            // A refresh that waited for the menu continues directly; otherwise a new refresh is
            // started.
            if (pendingMenuLoad) {
                refreshRecommend();
            } else {
                //自动刷新
                listView.autoRefresh();
            }
        } else {
            stopRefreshNow();
        }
    }

    private void loadAdIfNeeded() {
        TxAdConfigManager manager = TxAdConfigManager.getInstance();
        TxAdConfigInfo pgcAd = manager.getConfigByCode(
                TxAdvertConfig.AD_ID_PGC_RECOMMEND);
        // `&&` binds tighter than `||`, so ads load if either the share config or the
        // operator-pick config is shown and not closed.
        if (adConfig != null && adConfig.isShow()
                && !adConfig.isCurrentClosed()
                || (pgcAd != null && pgcAd.isShow() && !pgcAd.isCurrentClosed())) {
            loadNativeAds();
        }
    }

    /**
     * 运营推荐
     */
    private void requestRecommend() {
        Map<String, String> params = new HashMap<>();
        params.put("code", TxAdvertConfig.AD_ID_PGC_RECOMMEND.getApiCode());
        // The response is handled in the `GET_HOME_RECOMMOND` branch, which inserts the batch on
        // top.
        request(NewPgcProcessor.getInstance(), NewPgcActionType.GET_HOME_RECOMMOND, params);
    }

    /**
     * 获取id列表
     */
    private void requestIdList() {
        Logger.log("HHSJHHSJ", new Object[]{"获取id列表"});
        Map<String, String> params = new HashMap<>();
        params.put("code", TxAdvertConfig.AD_ID_SHARE.getApiCode());
        // The response is merged into the stored queue, minus ids from the last id response.
        request(NewPgcProcessor.getInstance(), NewPgcActionType.GET_HOME_RECOMMOND_ADD_IDS, params);
    }

    /**
     * 请求详情
     */
    private void requestDetails(ArrayList<String> pageList) {
        Map<String, String> params = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        // Joins ids with commas and drops the trailing one, so [a,b] becomes "a,b"; an empty page
        // sends "".
        for (String data : pageList) {
            sb.append(data).append(",");
        }

        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        //获取推荐数据
        params.put("dailyId", sb.toString());
        params.put("code", TxAdvertConfig.AD_ID_SHARE.getApiCode());

        // The page is saved as the current batch so a successful response can remove exactly these
        // ids from the queue.
        request(NewPgcProcessor.getInstance(), NewPgcActionType.GET_HOME_RECOMMOND_ADD_LIST, params);
        //保存当前要请求的列表
        saveCurrentIdList(pageList);
    }

    private void loadLocalMenuCache() {
        // `localLoaded` is set after the request call, and nothing here resets it.
        if (localLoaded) {
            return;
        }
        requestSilently(NewPgcProcessor.getInstance(), NewPgcActionType.GET_HOME_RECOMMOND_LOCAL, null);
        localLoaded = true;
    }

    private boolean scrollToTopPending = false;
    private XListView.OnScrollViewListener scrollListener = new XListView.OnScrollViewListener() {
        @Override
        public void onScrollChanged(int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollThreshold, int headerCount) {
            // A scroll to top was requested by the bottom button, a divider tap or a repeat tab
            // tap. Reaching the first row clears the flag and starts a refresh, so it fires once
            // per request.
            if (listView != null && firstVisibleItem == 0 && scrollToTopPending) {
                scrollToTopPending = false;
                listView.autoRefresh();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (recommendList == null || recommendList.size() <= 0) {
                return;
            }
            // Header rows are skipped, and the position is shifted by the header count to index
            // `recommendList`.
            if (position < listView.getHeaderViewsCount()) {
                return;
            }
            RecommendBean bean = recommendList.get(position - listView.getHeaderViewsCount());
            // The divider row works as a "scroll up and refresh" control instead of opening
            // content.
            if (bean.getPictorialStyle() == PgcModeEnums.MIDDLE_REFRESH.value()) {
                scrollToTopPending = true;
                listView.setSelection(0);
                listView.invalidate();

                AnalysisSdkUtil.saveEventLog(getContext(), BehaviorsEventEnum.PGC_LST_SEE);
                return;
            }
            ContentJumper.openFromRecommend(getContext(), bean);
        }
    };

    //刷新菜单
    private void refreshPgcMenu() {
        if (pgcHelper != null) {
            pgcHelper.refreshWidgets(menuGroups);
        }
    }

    /**
     * Falls back to the local menu copy when there is no network.
     */
    private void requestMenuOrLocal() {
        if (!requestMenuList()) {
            requestLocalMenu();
        }
    }

    /**
     * 请求网络菜单数据
     */
    private boolean requestMenuList() {
        // Returns false without sending anything, so the caller can switch to the local menu.
        if (!NetworkUtils.isNetworkAvailable()) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        params.put("menuVersion", "1");
        params.put("menuSid", MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_SHARE"));
        params.put("settingsId", MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_SHARE"));
        params.put("appCode", "ahhdwy");
        request(MenuProcessor.getInstance(), MenuRequestSetting.MENU_LIST_NEW, params);
        return true;
    }

    /**
     * 请求本地菜单数据
     */
    private void requestLocalMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("menuVersion", "1");
        map.put("menuSid", MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_SHARE"));
        map.put("settingsId", MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_SHARE"));
        requestSilently(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, map);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.menu_btn) {
            // The menu button only posts a bus message; whatever acts on it is elsewhere.
            EventBus.getDefault().post(new NullTitleMessage());
        }
    }

    @Override
    public void onRaised(String action, Object obj) {
        // Push changes trigger the same delayed red-point refresh as `lazyLoad`.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void onRemove() {
        handler.sendEmptyMessageDelayed(0, 300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventReceived(ShareTabAgainMessage message) {
        // Ignored once detached. Otherwise a repeat tap on this tab scrolls to top, and
        // `scrollListener` then starts a refresh.
        if (isDetached()) {
            return;
        }
        scrollToTopPending = true;

        listView.setSelection(0);
        listView.invalidate();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        PushEventListenerManager.removeListener(this);
        // Drops pending messages, including a delayed spinner stop, so none runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (adapter != null) {
            adapter.destroyAds();
        }
        super.onDestroy();
    }
}
