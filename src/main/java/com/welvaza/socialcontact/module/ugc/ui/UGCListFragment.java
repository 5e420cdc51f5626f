/*
 * Shows a pull-to-refresh list of neighbourhood posts with a header of entry buttons, native ads
 * mixed in by the adapter, per-item action menus, a comment input window and several share flows.
 * The presenter owns the item list and the paging, and it reports back through the anonymous view
 * built in createUgcPresenter, which turns each event into a UI change here. Calls must run in a
 * set order: initData passes the arguments to the presenter, then initListView builds the views
 * and the adapter, then the ad config is requested and the first pull-down refresh starts. Item
 * positions are also recorded on the list view's tag before share, delete, report or detail
 * actions are handed off.
 */
package com.welvaza.socialcontact.module.ugc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.baselib.utils.NativeAdLoader;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.common.utils.ShareHelpPictureAdapter;
import com.welvaza.common.view.AddContentPopupWindow;
import com.welvaza.common.view.menu.CustomImageLayout;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.model.common.model.ActImageVo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.base.model.AddTypeDialogInfo;
import com.welvaza.model.social.module.ugc.model.ChildComment;
import com.welvaza.model.social.module.ugc.model.HelpCardInfo;
import com.welvaza.model.social.module.ugc.model.SendReportInfo;
import com.welvaza.model.social.module.ugc.model.UGCItemInfo;
import com.welvaza.model.social.module.ugc.model.UGCModelInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.social.module.ugc.contract.UgcListFragmentContract;
import com.welvaza.presenter.social.module.ugc.presenter.UgcListFragmentPresenter;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.idle.activity.IdleListActivity;
import com.welvaza.socialcontact.module.pgc.ui.ChannelDetailActivity;
import com.welvaza.socialcontact.module.pgc.ui.PictorialDetailActivity;
import com.welvaza.socialcontact.module.topic.activity.TopicDetailActivity;
import com.welvaza.socialcontact.module.ugc.adapter.UgcListAdapter2;
import com.welvaza.socialcontact.module.ugc.share.HelpCardSharer;
import com.welvaza.socialcontact.module.ugc.view.ChildCommentPopupWindow;
import com.welvaza.socialcontact.module.ugc.view.HelpCardShareDialog;
import com.welvaza.socialcontact.module.ugc.view.UgcItemMenuPopup;
import com.welvaza.socialcontact.view.AddUGCTypePopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 互助列表页
 */
public class UGCListFragment extends BaseFragment implements View.OnClickListener {

    /* 列表刷新布局 */
    private PullToRefreshListView pullRefreshListView;

    /* 列表布局 */
    protected ListView listView;
    //添加listview的头部（与互助入口/交易相关ui）
    private View headerView;
    /*互助Adapter*/
    private UgcListAdapter2 ugcListAdapter;

    /* 刷新数量提示 */
    private TextView refreshNumTipView;

    /*添加互助item的视图*/
    private AddUGCTypePopupWindow addTypePopupWindow;
    //分享弹框
    private SharePopupWindow2 sharePopupWindow;
    //删除弹框
    private ChildCommentPopupWindow ugcItemPopupWindow;
    //输入评论弹框
    private AddContentPopupWindow commentInputPopupWindow;


    /**
     * Delegates to createUgcPresenter so the base fragment gets an IBasePresenter, while every
     * cast of presenter to UgcListFragmentPresenterApi in this class relies on the returned object
     * also implementing that interface.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return createUgcPresenter();
    }

    /**
     * The anonymous view's callbacks use fields such as pullRefreshListView, headerView, listView
     * and ugcListAdapter, which exist only after initListView has run, so presenter events must
     * not arrive before initData.
     */
    protected UgcListFragmentContract.UgcListFragmentPresenterApi createUgcPresenter() {
        return new UgcListFragmentPresenter(new UgcListFragmentContract.UgcListFragmentDefaultView(this) {
            @Override
            public void onLoadFinished() {
                // Both completion calls are made whichever gesture started the load, so either
                // indicator is cleared; the null check covers a load that finishes before the
                // refresh view has been assigned.
                if (pullRefreshListView != null) {
                    pullRefreshListView.onPullUpRefreshComplete();
                    pullRefreshListView.onPullDownRefreshComplete();
                }
            }

            @Override
            public void onPageLoadError() {
                // Hides the refresh-count tip after a failed page so a message started by
                // showPassTips is not left on screen.
                if (refreshNumTipView != null) {
                    refreshNumTipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageLoaded() {
                // The list container gets a white background only once a page has actually
                // arrived.
                UGCListFragment.this.findView(R.id.ugc_list_lay).setBackgroundColor(
                        UGCListFragment.this.getResources().getColor(com.welvaza.presenter.R.color.white));
            }

            @Override
            public void onFirstPageLoaded() {
                // The pass tip is shown only for the first page, not for each page loaded by
                // scrolling.
                UGCListFragment.this.showPassTips();
            }

            @Override
            public void onPageInfoChanged() {
                // For the "tab_ugc_list" tab the header layout is made visible again if it was
                // hidden; for any other tab the whole header view is taken out of the list, and
                // the header count check makes sure removal is only tried while a header is still
                // attached.
                if (((UgcListFragmentContract.UgcListFragmentPresenterApi) UGCListFragment.this.presenter)
                        .getTabName().equals("tab_ugc_list")) {
                    //切换到互助tab，如果headerview已经添加则不显示不进行添加
                    if (headerView
                            .findViewById(R.id.ugc_list_header_layout).getVisibility() == View.GONE) {
                        headerView.findViewById(R.id.ugc_list_header_layout).setVisibility(View.VISIBLE);
                    }
                }else{
                    //互助列表，则移除
                    if(listView.getHeaderViewsCount()!=0) {
                        listView.removeHeaderView(headerView);
                    }
                }
            }

            @Override
            public void onAdsEnabled() {
                // Ads are fetched only after the presenter, answering loadAdConfig from initData,
                // reports that they are enabled.
                UGCListFragment.this.loadAds();
            }

            @Override
            public void onListNotEmpty() {
                // Shows the list and hides the empty state; onListEmpty below does the reverse and
                // sets the placeholder image and text first.
                UGCListFragment.this.findView(R.id.empty_lay).setVisibility(View.GONE);
                UGCListFragment.this.findView(R.id.ugc_list_lay).setVisibility(View.VISIBLE);
            }

            @Override
            public void onListEmpty() {
                UGCListFragment.this.showEmptyImageAndText(R.drawable.pic_default_nodynamic,R.string.ugc_list_empty);
                UGCListFragment.this.findView(R.id.empty_lay).setVisibility(View.VISIBLE);
                UGCListFragment.this.findView(R.id.ugc_list_lay).setVisibility(View.GONE);
            }

            @Override
            public void onCommentSubmitted() {
                //隐藏输入
                if (commentInputPopupWindow != null) {
                    // Closes the input window after a successful submit; the window stays null
                    // until the first pull-down refresh creates it, hence the outer check.
                    if (commentInputPopupWindow.isShowing()) {
                        commentInputPopupWindow.dismiss();
                    }
                }
            }

            @Override
            public void onHasNewData() {
                // Passes new-data notices to the overridable hook, which does nothing in this
                // class.
                UGCListFragment.this.refreshNewMessageIcon();
            }

            // Asks the adapter to place its ads again among the changed items.
            @Override
            public void onListChanged() {
                //重新加载广告位信息
                ugcListAdapter.refreshAds();
            }

            @Override
            public void onListReset() {
                // The default reset runs first, then the adapter forgets its ad slots so ads are
                // placed afresh for the new first page.
                super.onListReset();
                ugcListAdapter.resetAdPositions();
            }

            @Override
            public void onShareRequested(UGCModelInfo ugcModel, Map map, ShareChanel[] channels) {
                // 调起自定义图片分享
                ShareHelpPictureAdapter.ShareHelpPictureData pictureData = new ShareHelpPictureAdapter.ShareHelpPictureData(
                        ugcModel.labelName, ugcModel.content, ugcModel.contacts, ugcModel.tel,
                        "http://android.community.example/app/download.html", map);
                // Here the sharer receives the presenter view itself as its second-to-last
                // argument and false as its flag, while onActivityResult passes the fragment and
                // true with a HelpCardInfo instead of a model and channel list.
                HelpCardSharer helpCardSharer = new HelpCardSharer(UGCListFragment.this.getContext(), pictureData,
                        ugcModel, channels, false, UGCListFragment.this.createCommentCallback(), this,
                        IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value());
                helpCardSharer.start();
            }

            @Override
            public void onShareDialogShow(UGCModelInfo ugcModel, UserInfo userInfo, String modelContent, String pictureDatas, ShareChanel[] channels, String objId, String objType, String operationType) {
                // The share link is BASE_URL plus a fixed page path followed by the objId, objType
                // and operationType query values, and the title wraps the poster's nickname in
                // quotation marks before the shared title string.
                sharePopupWindow = new SharePopupWindow2(UGCListFragment.this.getContext(),
                        "“"+userInfo.nickName+"”" + UGCListFragment.this.getString(com.welvaza.presenter.R.string.ugc_share_title),
                        modelContent,pictureDatas,
                        AppConfig.BASE_URL+"h5/home-page-remould/index.html?#/ugc?objId="
                                + objId + "&objType=" + objType + "&operationType=" + operationType, "",channels, new ShareListener() {
                    // Returns the base URL unchanged, so every channel shares the same link.
                    @Override
                    public String buildShareUrl(String baseUrl, ShareChanel channel) {
                        return baseUrl;
                    }

                    // Choosing a channel first asks the presenter to award share growth, then logs
                    // the share event with the channel picked.
                    @Override
                    public void onChannelSelected(ShareChanel item) {
                        ((UgcListFragmentContract.UgcListFragmentPresenterApi) UGCListFragment.this.presenter).awardShareGrowth();
                        ((UgcListFragmentContract.UgcListFragmentPresenterApi) UGCListFragment.this.presenter).logShareEvent(operationType,ugcModel,item,objId,modelContent);
                    }
                });
                // The window is checked before showing so it is not attached to an activity that
                // is already finishing, and it is shown at the bottom over the list container.
                if (!sharePopupWindow.isShowing()) {
                    if(!UGCListFragment.this.getActivity().isFinishing()) {
                        sharePopupWindow.showAtLocation((View) UGCListFragment.this.findView(R.id.ugc_list), Gravity.BOTTOM, 0, 0);
                    }
                }
            }

        });
    }

    /**
     * This hook is empty here and is invoked from the presenter view's onHasNewData callback.
     */
    protected void refreshNewMessageIcon() {

    }

    /**
     * Supplies the layout that holds the list, the empty layout, the titles and the refresh tip
     * that this class looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ugc_list_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // readArguments must run before initListView, because the adapter is built with
        // Integer.parseInt of the list type, so by then that type has to be a numeric string or
        // parseInt throws; doPullRefreshing then starts the first load through refreshListener.
        super.initData(savedInstanceState);
        //初始化数据参数
        readArguments();
        // 初始化列表
        initListView();
        // 刷新列表
        ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).loadAdConfig();
        pullRefreshListView.doPullRefreshing(false, 0);
    }

    /**
     * Copies the scope, community id and community name arguments into the presenter; with no
     * arguments bundle the presenter is left untouched.
     */
    private void readArguments() {
        Bundle arg = getArguments();
        if (arg != null) {
            String type = arg.getString("scope_id");
            String areaId = arg.getString("community_id");
            String areaName = arg.getString("community_name");
            ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).setListType(type);
            ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).setCommunityId(areaId);
            ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).setCommunityName(areaName);
        }
    }

    /**
     * A pull-down reloads page "1" and also handles the comment input window: the first refresh
     * while attached to a context creates it, and each later refresh calls onDestroy on the
     * existing one.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener
            = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Stops the refresh if the fragment is detached, since there is no activity to load
            // into.
            if(isDetached()) {//无可用的activity
                return;
            }
            ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).loadUgcPage("1");
            if (commentInputPopupWindow == null) {
                if(getContext()!=null&&isAdded()) {
                    commentInputPopupWindow = new AddContentPopupWindow(getContext(), commentSubmitListener, TxAdvertConfig.AD_ID_UGC_LIST_COMMENT, getResources().getString(R.string.act_comment_hint));
                }
            }else{
                commentInputPopupWindow.onDestroy();
            }
        }

        // Loading more is left to the presenter, which keeps track of the next page.
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).loadMoreUgc();
        }
    };

    /**
     * 初始化列表
     */
    @SuppressWarnings("deprecation")
    private void initListView() {
        // The left title button shows the community name and, as handled in onClick, finishes the
        // activity.
        Button btnLeft = (Button) findView(R.id.LButton);
        btnLeft.setText(((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).getCommunityName());
        btnLeft.setOnClickListener(UGCListFragment.this);
        //下拉刷新布局
        pullRefreshListView = (PullToRefreshListView) findView(R.id.ugc_content_list);
        // Pull-down refresh is on, pull-up loading is off and scroll loading is on, so more items
        // load by scrolling to the end instead of a pull gesture.
        pullRefreshListView.setPullRefreshEnabled(true);
        pullRefreshListView.setPullLoadEnabled(false);
        pullRefreshListView.setScrollLoadFooter(false);
        pullRefreshListView.setScrollLoadEnabled(true);
        pullRefreshListView.setOnRefreshListener(refreshListener);
        // Tints the pull-down header's loading area light gray.
        pullRefreshListView.getHeaderLoadingLayout().setBackgroundColor(getResources().getColor(R.color.more_light_gray));
        //列表布局
        listView = pullRefreshListView.getRefreshableView();
        //添加列表头部
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.ugc_list_activity_header, null);
        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
        headerView.findViewById(R.id.ugc_market).setOnClickListener(this);
        headerView.findViewById(R.id.ugc_strategy).setOnClickListener(this);
        // The adapter is given the presenter's own item list, so items the presenter changes show
        // up after notifyDataSetChanged; the parsed list type is passed in as an int.
        ugcListAdapter = new UgcListAdapter2(getContext(), ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).getUgcItems(), itemClickListener, Integer.parseInt(((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).getListType()));

        listView.setAdapter(ugcListAdapter);
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setDividerHeight(0);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // A transparent drawable hides the overscroll header.
        listView.setOverscrollHeader(getResources().getDrawable(R.color.transparent));
        ugcListAdapter.notifyDataSetChanged();


        //回复弹窗
        ugcItemPopupWindow = new ChildCommentPopupWindow(getContext(), popupActionListener);

        // 添加按钮
        findView(R.id.add).setOnClickListener(this);
        // The tip view is looked up once and kept; showPassTips and onPageLoadError check it for
        // null.
        refreshNumTipView = (TextView) findView(R.id.refresh_num_tip);

        // Shows the common title bar and hides the home variant.
        findView(R.id.ugc_common_title).setVisibility(View.VISIBLE);
        findView(R.id.ugc_home_title).setVisibility(View.GONE);
    }

    /**
     * 读取UGC广告
     */
    private void loadAds() {
        // Requests up to 10 native ads for the list placement; when there are none nothing
        // changes, and only a non-empty result is handed to the adapter.
        NativeAdLoader loader = new NativeAdLoader();

        loader.loadNativeAds(getActivity(), TxAdvertConfig.AD_ID_UGC_LIST, 10, new NativeAdLoader.NativeAdListener() {
            @Override
            public void onNoAd(AdError error) {
            }

            @Override
            public void onAdLoaded(List<NativeUnifiedADData> adList) {
                if (adList != null && adList.size() > 0) {
                    ugcListAdapter.setAdList(adList);
                }
            }
        });
    }

    /**
     * 显示类型选择
     */
    private void showAddTypeDialog() {
        // The options list is final because the item listener below reads it again when an option
        // is picked.
        final List<AddTypeDialogInfo> types = ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).getAddTypeOptions();

        addTypePopupWindow = new AddUGCTypePopupWindow(types, getContext(), new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int type;
                // Picks are mapped by the list that fired them: type_list_1 and any other list use
                // the position directly, while type_list is shifted by one, so position 2 in
                // type_list reads types.get(3); each value must parse as an integer.
                if (parent.getId() == R.id.type_list_1) {
                    type = Integer.valueOf(types.get(position).value);
                } else if (parent.getId() == R.id.type_list) {
                    type = Integer.valueOf(types.get(position + 1).value);
                } else {
                    type = Integer.valueOf(types.get(position).value);
                }
                // 跳转关联的详细页
                Intent intent = ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).buildDetailIntent(type, ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).getTabName());

                // Request code 22360 is also used by the report and idle detail launches, and
                // onActivityResult refreshes only when it returns with result 22361.
                startActivityForResult(intent, 22360);
                addTypePopupWindow.dismiss();
            }
        }, "ugc_list");
        addTypePopupWindow.show();

    }

    /**
     * 显示项菜单
     *
     * @param view 操作项布局
     */
    private void showItemMenu(View view) {
        // The adapter must tag the menu anchor with its UGCItemInfo; the captured item is used
        // later by onDelete and onReport.
        final UGCItemInfo ugcItem = (UGCItemInfo) view.getTag();
        int[] outLocation = new int[2];
        view.getLocationInWindow(outLocation);
        // Only the vertical window coordinate of the anchor is needed to measure the space below
        // it.
        int top = outLocation[1];

        int[] listLocation = new int[2];
        listView.getLocationInWindow(listLocation);
        int viewHeight = listView.getHeight();

        // The idle check compares the model's operationType string with the IDLE enum value turned
        // into a string; idle items get the shorter menu height.
        final boolean isIdle = String.valueOf(UGCTypeEnums.IDLE.value()).equals(ugcItem.model.operationType);
        int contentHeight;
        if (isIdle) {
            contentHeight = getResources().getDimensionPixelOffset(R.dimen.x168);
        } else {
            contentHeight = getResources().getDimensionPixelOffset(R.dimen.x254);
        }
        UgcItemMenuPopup menu;
        // The space below the anchor is the list's top plus its height minus the anchor's top; for
        // example a list at 200 that is 1600 high with an anchor at 1500 leaves 300, so a
        // 400-pixel menu gets mode 1 and a 250-pixel menu gets mode 0.
        if ((listLocation[1] + viewHeight - top) >= contentHeight) {
            menu = new UgcItemMenuPopup(getContext(), ugcItem, isIdle, 0);
        } else {
            menu = new UgcItemMenuPopup(getContext(), ugcItem, isIdle, 1);
        }
        // Praise, unpraise, share and comment read the item from the view the menu passes back,
        // while delete and report use the item captured when the menu was opened.
        menu.setListener(new UgcItemMenuPopup.UgcMenuListener() {
            @Override
            public void onPraise(View view) {
                UGCItemInfo item = (UGCItemInfo) view.getTag();
                ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).praiseUgcItem(item);
            }

            @Override
            public void onUnpraise(View view) {
                UGCItemInfo item = (UGCItemInfo) view.getTag();
                ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).cancelUgcItemPraise(item);
            }

            @Override
            public void onShare(View view) {
                UGCItemInfo item = (UGCItemInfo) view.getTag();
                // Records the position on the list view's tag before asking the presenter to share
                // that item along with the image address.
                listView.setTag(item.position);
                ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).shareUgcItem(item.position, "https://pic.community.example/android/app.png");

            }

            // Tags that are not a UGCItemInfo are ignored; otherwise the presenter records the
            // reply target before the input window opens.
            @Override
            public void onComment(View positionString) {
                UGCItemInfo item;
                Object data = positionString.getTag();
                if(data instanceof UGCItemInfo){
                    item = (UGCItemInfo)data ;
                }else{
                    return;
                }
                //显示输入框
                ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).replyToUgcItem(item);
                showCommentInput();
            }

            @Override
            public void onDelete(View view) {
                // Delete and report record the captured item's position on the list view's tag
                // first.
                listView.setTag(ugcItem.position);
                ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).deleteUgcItem(ugcItem.position);
            }

            @Override
            public void onReport(View view) {
                listView.setTag(ugcItem.position);
                // The report activity receives the prepared report info and returns under the
                // shared request code.
                SendReportInfo info = ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).buildReportInfo(ugcItem);
                Intent intent = new Intent(getContext(), UGCReportActivity.class);
                intent.putExtra("extra_data1", info);
                startActivityForResult(intent, 22360);

            }
        });
        // The x offset aligns the menu's right edge with the anchor's right edge and then shifts
        // it by the offset; for example a 500-wide menu, a 60-wide anchor and a 10 offset give
        // -430.
        int offset = getResources().getDimensionPixelOffset(R.dimen.x10);
        if ((listLocation[1] + viewHeight - top) >= contentHeight) {
            menu.getPopupWindow().showAsDropDown(view, -menu.getContentWidth() + view.getWidth() + offset, 0);
        } else {
            // When the space below is too small, a y offset of minus the content height plus the
            // offset lifts the menu up over the anchor rather than below it.
            menu.getPopupWindow().showAsDropDown(view, -menu.getContentWidth() + view.getWidth() + offset, -contentHeight + offset);
        }
    }

    /**
     * 弹框输入确定按钮监听
     */
    private AddContentPopupWindow.InputListener commentSubmitListener = new AddContentPopupWindow.InputListener() {
        // Input is checked in order: fast double clicks are dropped, empty text gets a toast,
        // trimmed text under 2 or over 140 characters gets a dialog, and only the rest is
        // submitted; whitespace-only text such as three spaces passes the empty check but trims to
        // 0 and gets the too-short dialog.
        @Override
        public void onSubmit(String input) {

            // 按钮防重复点击
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            if (TextUtils.isEmpty(input)) {
                showToastRes(R.string.please_input_comment_content);
            } else if (input.trim().length() < 2) {
                showMessageDialog(getString(R.string.add_tips_short, "2"));
            } else if (input.trim().length() > 140) {
                showMessageDialog(getString(R.string.input_tip, "140"));
            }
            else{
                ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).submitComment(input);
            }
        }
    };

    /**
     * 项点击监听
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every branch is chosen by the clicked view's id and then checks the tag type before
            // use, so clicks with an unexpected tag do nothing.
            if (v.getId() == CustomImageLayout.SHOW_IMAGE_DEFAULT_ID) {
                Object imageTag = v.getTag(CustomImageLayout.SHOW_IMAGE_DEFAULT_ID);
                if (imageTag instanceof ActImageVo) {
                    ActImageVo actImageVo = (ActImageVo) imageTag;
                    StringBuffer urls = new StringBuffer();
                    // Each path gets the fixed picture host prefix and a trailing comma, so two
                    // paths produce two prefixed entries each ending in a comma; the tapped image
                    // index selects where the viewer starts.
                    for (String path : actImageVo.paths) {
                        urls.append("https://pic.community.example" + path).append(",");
                    }
                    // The image viewer is opened through an implicit action string rather than a
                    // class.
                    Intent intent = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
                    intent.putExtra("image_from_server", true);
                    intent.putExtra("image_current_index", actImageVo.index);
                    intent.putExtra("image_string_path", urls.toString());
                    startActivity(intent);
                }
            } else if (v.getId() == R.id.user_lay) {
                Object obj = v.getTag();
                if (obj instanceof UserInfo) {
                    UserInfo user = (UserInfo) obj;
                    //进入个人信息首页
                    Intent intent = new Intent(getContext(), PersonalHomePageActivity.class);
                    intent.putExtra("extra_data1", user.userId);
                    startActivity(intent);
                }
            } else if (v.getId() == R.id.pgc_view) {
                Object obj = v.getTag();
                if (obj != null && obj instanceof UGCModelInfo) {
                    UGCModelInfo channelModel = (UGCModelInfo) obj;
                    Intent intent = new Intent(getContext(), PictorialDetailActivity.class);
                    intent.putExtra("pictorial_id", channelModel.shareId);
                    intent.putExtra("pictorial_name", channelModel.shareTitle);
                    startActivity(intent);
                }
            } else if (v.getId() == R.id.show_share_pop) {
                // The menu anchor's tag supplies the item, see showItemMenu.
                showItemMenu(v);
            } else if (v.getId() == R.id.topic_tag) {
                //埋点，普通话题埋点
                Object obj = v.getTag();
                if (obj != null && obj instanceof UGCModelInfo) {
                    // The topic click is logged to analytics before the topic detail page opens
                    // with the model's shareId and shareTitle.
                    AnalysisSdkUtil.saveEventLog(getContext(), BehaviorsEventEnum.NB_TT_TAB);
                    UGCModelInfo topicModel = (UGCModelInfo) obj;
                    // 跳转到话题详细
                    Intent intentTopic = new Intent(getContext(), TopicDetailActivity.class);
                    intentTopic.putExtra("topic_id", topicModel.shareId);
                    intentTopic.putExtra("topic_name", topicModel.shareTitle);
                    startActivity(intentTopic);
                }
            } else if (v.getId() == R.id.open_more_comment_tv) {
                Object obj = v.getTag();
                if (obj instanceof Integer) {
                    int position = (int) obj;
                    // Only an emptiness check guards the lookup; the item is marked expanded
                    // before the presenter loads more child comments by the model's objId and
                    // objType.
                    if (((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).getUgcItems().size() > 0) {
                        UGCItemInfo items = ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).getUgcItems().get(position);
                        items.isOpenMore = true;
                        UGCModelInfo model = items.model;
                        String objectId = model.objId;
                        String operateType = model.objType;

                        ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).loadMoreChildComments(objectId, operateType);

                    }

                }


            } else if (v.getId() == R.id.image_topic_pic){
                Object obj = v.getTag();
                if (obj != null && obj instanceof String[]) {
                    String[] urlArray = (String[]) obj;
                    StringBuffer urls = new StringBuffer();
                    for (String model : urlArray) {
                        urls.append("https://pic.community.example" + model).append(",");
                    }
                    Intent intent = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
                    intent.putExtra("image_from_server", true);
                    // Topic images always start the viewer at the first entry.
                    intent.putExtra("image_current_index", 0);
                    intent.putExtra("image_string_path", urls.toString());
                    startActivity(intent);
                }
            } else if (v.getId() == R.id.child_comment_list) {

                // The child comment and its item position are stored under two separate tag keys,
                // and both must be present with the right types.
                Object obj = v.getTag(R.id.child_comment_list);
                Object positionTag = v.getTag(R.id.child_comment_list_item);
                if (obj != null && obj instanceof ChildComment && positionTag != null && positionTag instanceof Integer) {
                    int position = (int) positionTag;
                    ChildComment childComment = (ChildComment) obj;
                    ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).replyChildComment(position, childComment);
                    // After the presenter records the reply target, comments written by the
                    // current user open the reply or delete popup, while other users' comments go
                    // straight to the input window.
                    UserInfo currentUser = ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).getCurrentUser();
                    if (currentUser.userId.equals(childComment.user.userId)) {
                        if (ugcItemPopupWindow != null) {
                            if (!ugcItemPopupWindow.isShowing() && !UGCListFragment.this.getActivity().isFinishing()) {
                                ugcItemPopupWindow.showAtLocation((View) findView(R.id.ugc_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        }
                    } else {
                        showCommentInput();
                    }
                }
            } else if (v.getId() == R.id.idle_share) {
                Object obj = v.getTag();
                if (obj != null && obj instanceof Integer) {
                    // The position tag picks the item, and the detail page receives the idle type,
                    // the ids, the current tab as the entrance and a name made of the title, a
                    // full-width comma and the content, for example "Desk，Good".
                    int position = (int) obj;
                    listView.setTag(position);
                    UGCModelInfo model = ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).getUgcItems().get(position).model;
                    Intent intent = new Intent(getContext(), UGCDetailActivity.class);
                    intent.putExtra("ugc_type", String.valueOf(UGCTypeEnums.IDLE.value()));
                    intent.putExtra("obj_id", model.objId);
                    intent.putExtra("obj_type", model.objType);
                    intent.putExtra("entrance_type", ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).getTabName());
                    intent.putExtra("ugc_name", String.valueOf(model.title + "，" + model.content));
                    startActivityForResult(intent, 22360);
                }
            } else if (v.getId() == R.id.pgc_share_channel) {
                Object obj = v.getTag();
                if (obj != null) {
                    // The tag is cast to String without a type check, so a tag of any other type
                    // would throw ClassCastException.
                    String channelCode = (String) obj;
                    // 跳转到频道详细
                    Intent intentChannel = new Intent(getContext(), ChannelDetailActivity.class);
                    intentChannel.putExtra("extra_data1", channelCode);
                    startActivity(intentChannel);
                }
            }else if(v.getId() == R.id.join_user_name){
                Object obj = v.getTag();
                if (obj != null && obj instanceof UGCModelInfo) {
                    UGCModelInfo topicModel = (UGCModelInfo) obj;
                    // Opens another list scoped with "1" for the community named on the model.
                    Intent intent = new Intent(getContext(), UGCListActivity.class);
                    intent.putExtra("scope_id", "1");
                    intent.putExtra("community_id", topicModel.communityId);
                    intent.putExtra("community_name", topicModel.cName);
                    startActivity(intent);
                }
            }
        }
    };
    /**
     * popuwindow的action监听
     */
    private ChildCommentPopupWindow.ChildCommentActionListener popupActionListener
            = new ChildCommentPopupWindow.ChildCommentActionListener() {

        // Replying from the popup reuses the target set by replyChildComment, and delete asks the
        // presenter to remove that same comment.
        @Override
        public void onReply() {
            //弹出全局弹窗
            showCommentInput();
        }

        @Override
        public void onDelete() {
            ((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).deleteComment();
        }
    };


    /**
     * 显示回复输入框
     */
    private void showCommentInput() {
        // Does nothing until the first pull-down refresh has created the window, and it is never
        // shown over a finishing activity.
        if (commentInputPopupWindow != null) {
            if (!commentInputPopupWindow.isShowing() && !UGCListFragment.this.getActivity().isFinishing()) {
                commentInputPopupWindow.show();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The ids handled here come from the title bar, the bottom menu buttons, the add button
        // and the two header entries.
        int id = v.getId();
        if (id == R.id.LButton) {
            getActivity().finish();
        } else if (id == R.id.menu_btn_middle) {
            Intent intent = new Intent(getContext(), PersonalHomePageActivity.class);
            intent.putExtra("extra_data1", UserInfoPreferences.getInstance().getUserInfo().userId);
            startActivity(intent);
        } else if (id == R.id.menu_btn_left) {
            Intent intent = new Intent(getContext(), UGCListActivity.class);
            intent.putExtra("scope_id", "1");
            startActivity(intent);
        } else if (id == R.id.menu_btn_right) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // The right menu button hides its dot and saves that publish was clicked before
            // opening the type picker.
            findView(R.id.menu_btn_right_point).setVisibility(View.GONE);
            UHomeCommonPreferences.getInstance().setIsClickUgcPublish(true);
            showAddTypeDialog();
        } else if (id == R.id.add) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            showAddTypeDialog();
        }
        else if (id == R.id.ugc_market) {
            Intent intent = new Intent(getContext(), IdleListActivity.class);
            startActivity(intent);
        } else if (id == R.id.ugc_strategy) {
            Intent intent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
            // The strategy page is opened as an H5 page under BASE_URL through an implicit web
            // view action, with its title taken from a string resource.
            intent.putExtra("params_url", AppConfig.BASE_URL + "h5/mutualStrategy/mutualPage.html");
            intent.putExtra("params_title", getResources().getString(R.string.ugc_strategy));
            startActivity(intent);
        }
    }

    /**
     * Jumps to the first row, then starts a pull-down refresh with 300 as the second argument,
     * where initData uses 0.
     */
    public void scrollToTopAndRefresh() {
        // 刷新列表
        if (listView != null) {
            listView.setSelection(0);
        }
        if (pullRefreshListView != null) {
            pullRefreshListView.doPullRefreshing(false, 300);
        }
    }

    /**
     * 显示刷新数提示
     */
    private void showPassTips() {
        // The tip text depends on whether the list type is "1"; the animation shows the view when
        // it starts and hides it when it ends, so the tip stays visible only while it plays.
        if (refreshNumTipView == null) {
            return;
        }
        // 刷新无数据提示
        String message = getString("1".equals(((UgcListFragmentContract.UgcListFragmentPresenterApi) presenter).getListType())
                ? R.string.ugc_pass_tips_this_pull : R.string.ugc_pass_tips_all_pull);
        refreshNumTipView.setText(message);

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_hide);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                refreshNumTipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                refreshNumTipView.setVisibility(View.GONE);
            }
        });
        refreshNumTipView.startAnimation(anim);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Restoring view state refreshes only when the entrance_type argument is "ugc_list" or
        // "tab_ugc_list".
        super.onViewStateRestored(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String entranceType = bundle.getString("entrance_type");
        if (!TextUtils.isEmpty(entranceType) && ("ugc_list".equals(entranceType) || "tab_ugc_list".equals(entranceType))) {
            scrollToTopAndRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from a launch under request code 22360 with result 22361 refreshes the
        // list.
        if (requestCode == 22360 && resultCode == 22361) {//从添加页面返回列表页
            // 刷新列表
            scrollToTopAndRefresh();
        }

        // Sharing does not depend on the request code: any result carrying a HelpCardInfo under
        // "help_card" starts a picture share, and the image map gets an imageUrl entry only when
        // the card has a non-empty one.
        if (data != null) {
            HelpCardInfo card = (HelpCardInfo) data.getSerializableExtra("help_card");
            if (card != null) {
                // 调起自定义图片分享
                Map<String, String> imgMap = new HashMap<>();
                if (card.imgUrl != null && !TextUtils.isEmpty(card.imgUrl)) {
                    imgMap.put("imageUrl", card.imgUrl);
                }
                // 调起自定义图片分享
                ShareHelpPictureAdapter.ShareHelpPictureData pictureData = new ShareHelpPictureAdapter.ShareHelpPictureData(
                        card.labelName, card.content, card.contactName, card.contact,
                        "http://android.community.example/app/download.html", imgMap);

                // Here the fragment itself is passed as the sharer's second-to-last argument,
                // together with the true flag.
                HelpCardSharer helpCardSharer = new HelpCardSharer(getContext(), pictureData, card, true,
                        createCommentCallback(), this, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value());
                helpCardSharer.start();
            }

        }
    }

    /**
     * 获取分享回调
     *
     * @return
     */
    private HelpCardSharer.ShareCallback createCommentCallback() {
        // The sharer drives the UI through this callback: a please-wait loading state, a hide
        // call, a card dialog shown centered and a share window shown at the bottom, and each show
        // is skipped once the activity is finishing.
        return new HelpCardSharer.ShareCallback() {

            @Override
            public void showLoading() {
                UGCListFragment.this.setLoadingState(true, R.string.please_wait);
            }

            @Override
            public void hideLoading() {
                UGCListFragment.this.dismissDialog();
            }

            @Override
            public void showPosterDialog(HelpCardShareDialog dialog) {
                if(!UGCListFragment.this.getActivity().isFinishing()) {
                    dialog.showAtLocation((View) UGCListFragment.this.findView(R.id.ugc_list), Gravity.CENTER, 0, 0);
                }
            }

            @Override
            public void showPosterDialog(SharePopupWindow2 popupWindow) {
                if (!popupWindow.isShowing()) {
                    if(!UGCListFragment.this.getActivity().isFinishing()) {
                        popupWindow.showAtLocation((View) UGCListFragment.this.findView(R.id.ugc_list), Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        };
    }

    @Override
    public void onResume() {
        // Ads resume before the base class handles onResume.
        ugcListAdapter.resumeAds();
        super.onResume();
    }
    @Override
    public void onDestroy() {
        // Open windows are dismissed, the comment window is released and then closed if still
        // showing, and the adapter's ads are destroyed before the base class's onDestroy runs.
        if (addTypePopupWindow != null) {
            addTypePopupWindow.dismiss();
        }
        if(sharePopupWindow!=null){
            if(sharePopupWindow.isShowing()){
                sharePopupWindow.dismiss();
            }
        }
        if (commentInputPopupWindow != null) {
            commentInputPopupWindow.onDestroy();
            if (commentInputPopupWindow.isShowing()) {
                commentInputPopupWindow.dismiss();
            }
        }
        ugcListAdapter.destroyAds();
        super.onDestroy();
    }
}
