/*
 * Runs a paged feed of neighbourhood posts and reports every change to UgcListFragmentDefaultView
 * through callbacks. requestUgcPage fetches a page and merges it into itemList, replacing the list
 * when the server returns page 1. Before merging, insertAds splices ad placeholder items into the
 * page, but only if loadAdConfig has already stored an enabled config. replyToUgcItem or
 * replyChildComment stores a reply target in shared fields, and submitComment and deleteComment
 * later read those fields, so one of the two must run first. The presenter registers itself as a
 * push listener when it is built and removes itself in onDestroy; report, delete and sell-out
 * events remove the matching post on the UI thread.
 */
package com.welvaza.presenter.social.module.ugc.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.model.common.enums.BbsOperationEnums;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.common.model.PushScopeInfo;
import com.welvaza.model.common.model.UgcFilterInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.advert.logic.TxAdConfigManager;
import com.welvaza.model.must.advert.model.TxAdConfigInfo;
import com.welvaza.model.must.advert.model.TxAdListItemInfo;
import com.welvaza.model.social.base.model.AddTypeDialogInfo;
import com.welvaza.model.social.module.ugc.enums.AddUGCTypeEnums;
import com.welvaza.model.social.module.ugc.imp.UgcListFragmentRequestModel;
import com.welvaza.model.social.module.ugc.model.ChildComment;
import com.welvaza.model.social.module.ugc.model.SendReportInfo;
import com.welvaza.model.social.module.ugc.model.UGCInfo;
import com.welvaza.model.social.module.ugc.model.UGCItemInfo;
import com.welvaza.model.social.module.ugc.model.UGCModelInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;
import com.welvaza.presenter.social.module.ugc.contract.UgcListFragmentContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ugc 列表Fragment中所有的逻辑控制均放在这个Presenter中
 */
@SuppressWarnings("unchecked")
public class UgcListFragmentPresenter extends BasePresenter implements PushEventListener, UgcListFragmentContract.UgcListFragmentPresenterApi {
    /**
     * True when the reply target is the post itself and false for a child comment. submitComment
     * turns it into isParent "1" or "2", and its -5 error branch reads it to decide whether to
     * reload comments.
     */
    private boolean replyToItem = false;
    /**
     * ugc item 数据
     */
    private ArrayList<UGCItemInfo> itemList = new ArrayList<>();
    /**
     * 页码数据
     */
    PageInfo pageInfo = new PageInfo();
    /**
     * 广播，推送，邻里圈 作用域
     */
    public String scopeId = "3";
    /**
     * Empty or null means the current user's community; getCommunityId fills this in on first use
     * and keeps it.
     */
    protected String communityId;
    /**
     * onRaised and onRemove compare this with "tab_ugc_list" to decide whether to show the
     * new-data marker.
     */
    protected String tabName = "ugc_list";
    protected String communityName;
    private ArrayList<PushScopeInfo> pushScopeList = new ArrayList<>();
    public int selectedIndex = -1;
    /**
     * Root comment of the thread being replied to. It is the child's byReviewId when that is set
     * and not "0", otherwise the child's own id, and it is empty when the target is the post.
     */
    private String sourceCommentId;
    /**
     * Id of the comment being replied to, also the id deleteComment sends. It is empty when the
     * post itself is the target, which is what submitComment checks to pick the top-level branch.
     */
    private String replyCommentId;
    /**
     * replyNickName, replyUserId and replyContent go out as byReviewNick, byReviewUserId and
     * objTitleForMsg when the reply is to a child comment.
     */
    private String replyNickName;
    private String replyUserId;
    private String replyContent;
    /**
     * Post that the last reply selection belongs to. submitComment returns early while it is null,
     * and the comment callbacks read it when they run, not when the request was sent.
     */
    private UGCItemInfo selectedItem;
    /**
     * Loaded once in the constructor. getCurrentUser reloads it only when null, while
     * getCommunityName, getCommunityId and submitComment read it directly.
     */
    private UserInfo userInfo;
    /**
     * Written by loadAdConfig and read by every page response. It stays null until loadAdConfig
     * runs.
     */
    private TxAdConfigInfo adConfig;

    /**
     * The presenter is registered as a push listener before anything else, so onRaised and
     * onRemove can fire from then until onDestroy unregisters it.
     */
    public UgcListFragmentPresenter(UgcListFragmentContract.UgcListFragmentDefaultView view) {
        super(view);
        PushEventListenerManager.addListener(this);
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
        // getActivity() is dereferenced here, so the view must already be attached to an activity
        // when the presenter is built.
        if (null != ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).getActivity().getIntent()) {
            String xqId = ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).getActivity().getIntent().getStringExtra("obj_id");
            String xqType = ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).getActivity().getIntent().getStringExtra("obj_type");
        }
    }

    /**
     * Delegates to createRequestModel so a subclass can supply its own request model. The return
     * type keeps the casts of mModel to UgcListFragmentRequestModel throughout this class valid.
     */
    @Override
    protected BaseModel createModel() {
        return createRequestModel();
    }

    protected UgcListFragmentRequestModel createRequestModel() {
        return new UgcListFragmentRequestModel();
    }


    /**
     * 设置范围标志
     *
     * @param listType
     */
    @Override
    public void setListType(String listType) {
        // No check here. An empty value is replaced by "3" only when getListType runs, and
        // requestUgcPage sends scopeId as it stands.
        this.scopeId = listType;
    }

    /**
     * 获取范围标志，为空时默认 3
     */
    @Override
    public String getListType() {
        // The default is written back into the field, so later page requests also send "3".
        if (TextUtils.isEmpty(scopeId)) {
            scopeId = "3";
        }
        return scopeId;
    }

    /**
     * 设置小区id
     *
     * @param communityId
     */
    @Override
    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    /**
     * 设置小区名称
     *
     * @param communityName
     */
    @Override
    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    /**
     * 设置入口（列表所在的页签）
     */
    @Override
    public void setTabName(String tabName) {
        // The value chosen here decides whether push events show the new-data marker; see
        // onRaised.
        this.tabName = tabName;
    }

    /**
     * 获取小区名称，为空时取当前用户的小区名称
     */
    @Override
    public String getCommunityName() {
        // Caches the user's community name in the field on first call, so a later change to the
        // user is not picked up once this has run.
        if (TextUtils.isEmpty(communityName)) {
            communityName = userInfo.communityName;
        }
        return communityName;
    }

    /**
     * 获取所要获取小区id
     */
    public String getCommunityId() {
        // Falls back to the current user's community and keeps it, the same way as getCommunityName.
        if (TextUtils.isEmpty(communityId)) {
            communityId = userInfo.communityId;
        }
        return communityId;
    }

    /**
     * 获取ugc 列表数据
     */
    @Override
    public List<UGCItemInfo> getUgcItems() {
        // Returns the live list, not a copy. Positions passed to replyChildComment, deleteUgcItem
        // and shareUgcItem index this list, ad placeholders included.
        return itemList;
    }

    /**
     * 加载某一页（下拉刷新时为第 1 页）
     *
     * @param pageNo
     */
    @Override
    public void loadUgcPage(String pageNo) {
        // Pass "1" to refresh; the response callback clears the list when the server reports page
        // 1.
        requestUgcPage(pageNo);
    }

    /**
     * 获取页面标记
     */
    @Override
    public String getTabName() {
        return tabName;
    }

    /**
     * 获取用户信息
     */
    @Override
    public UserInfo getCurrentUser() {
        // Reloads from preferences only when the cached user is null, so an existing cached user
        // is never refreshed here.
        if (null == userInfo) {
            userInfo = UserInfoPreferences.getInstance().getUserInfo();
        }
        return userInfo;
    }

    /**
     * 设置要回复的ugc item
     */
    @Override
    public void replyToUgcItem(UGCItemInfo item) {
        // Sets the post itself as the reply target. Clearing both comment ids makes submitComment
        // send a top-level comment with the post's message fields.
        selectedItem = item;
        replyToItem = true;
        sourceCommentId = "";
        replyCommentId = "";
        // The target post must carry both user and model, because its author and shareContent
        // become the reply's recipient and quoted text.
        replyNickName = selectedItem.user.nickName;
        replyUserId = selectedItem.user.userId;
        replyContent = selectedItem.model.shareContent;

    }

    /**
     * 设置要回复的子评论
     */
    @Override
    public void replyChildComment(int itemPosition, ChildComment childComment) {
        // itemPosition indexes the combined list, so ad placeholders count toward positions.
        selectedItem = getUgcItems().get(itemPosition);
        replyToItem = false;
        // A byReviewId that is null, "0" or empty means the child is itself a top-level comment.
        // Example: byReviewId "57" with id "90" gives sourceCommentId "57" and replyCommentId
        // "90", while byReviewId "0" gives "90" for both.
        if (!(null == childComment.comment.byReviewId) && !"0".equals(childComment.comment.byReviewId)
                && !TextUtils.isEmpty(childComment.comment.byReviewId)) {
            sourceCommentId = childComment.comment.byReviewId;
        } else {
            sourceCommentId = childComment.comment.id;
        }
        replyCommentId = childComment.comment.id;
        replyNickName = childComment.user.nickName;
        replyUserId = childComment.user.userId;
        replyContent = childComment.comment.content;


    }


    /**
     * 加载ugc列表数据
     *
     * @param pageNo
     */
    public void requestUgcPage(String pageNo) {
        // A pending top-line object id and type are stored in preferences. They are sent with this
        // request only when non-empty, and the response clears them after a successful load.
        String objId = UHomeCommonPreferences.getInstance().getTopLineObjId();
        String objType = UHomeCommonPreferences.getInstance().getTopLineObjType();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("scopeId", scopeId);
        parameters.put("communityId", getCommunityId());
        // moduleId is fixed at "2" and each page asks for 20 posts.
        parameters.put("moduleId", "2");
        parameters.put("pageNo", pageNo);
        parameters.put("pageLimit", "20");
        if (null != objId && !TextUtils.isEmpty(objId)) {
            parameters.put("objId", objId);
        }
        if (null != objType && !TextUtils.isEmpty(objType)) {
            parameters.put("objType", objType);
        }
        ((UgcListFragmentRequestModel) mModel).loadUgcListData(parameters, new CollectionResultCallback<UGCInfo>() {
            // A result error shows the message and also tells the view the page failed, unlike
            // onRequestFailed below, which only shows the message.
            @Override
            public void onResultError(int errorType, String message) {
                ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);
                ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onPageLoadError();
            }

            // Page data is handled in onBeforeResult, so this callback and onMessageResult stay
            // empty.
            @Override
            public void onDataResult(UGCInfo data) {

            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onRequestFailed(int errorType, String message) {
                ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);
            }

            // onLoadFinished runs before the result code is checked, so the view's loading state
            // ends on any response.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onLoadFinished();
                // Only result code 0 changes list or page state. Any other code leaves itemList,
                // pageInfo and the stored top-line values untouched.
                if (response.getResultCode() == 0) {
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onPageLoaded();

                    // The top-line values are cleared only after success, so a failed request
                    // sends the same objId and objType again on the next try.
                    UHomeCommonPreferences.getInstance().setTopLineObjId("");//拿完就清除
                    UHomeCommonPreferences.getInstance().setTopLineObjType("");

                    // A successful response whose data is not a UGCInfo ends here without updating
                    // the list.
                    if (response.getResultData() instanceof UGCInfo) {
                        UGCInfo result = (UGCInfo) response.getResultData();
                        // pageInfo copies the page numbers the server returns, and loadMoreUgc
                        // compares them to decide whether a next page exists.
                        pageInfo.pageNo = result.pageNo;
                        pageInfo.totalPage = result.totalPage;
                        // Replacing the list depends on the page number the server returns, not
                        // the one requested. A page-1 response clears all earlier items, ads
                        // included.
                        if (1 == result.pageNo) {
                            itemList.clear();
                            ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onFirstPageLoaded();
                            ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onListReset();
                        }

                        // Ads are placed only if loadAdConfig loaded adConfig before this
                        // response came in. With a null adConfig the page is appended with no ads.
                        insertAds(result.neighborhood, adConfig);
                        //将刷新的数据添加到ugc列表上
                        itemList.addAll(result.neighborhood);
                        // Emptiness is judged on the whole list after the append. A later empty
                        // page on a non-empty list still reports onListNotEmpty.
                        if (0 == itemList.size()) {
                            ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onListEmpty();//显示无数据页面
                        } else {
                            ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onListNotEmpty();//隐藏无数据页面
                        }
                        ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onListChanged();//刷新列表
                        ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onPageInfoChanged();//刷新页码数据
                        // equals is called on isHasNewDate itself, so every successful page must
                        // carry that field. A value of "1" saves a red-point key and notifies the
                        // view.
                        if (result.isHasNewDate.equals("1")) {
                            //保存进了本地
                            RedPointSharedPreferences.getInstance().saveKey("RES_NEIGHBOR");
                            ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onHasNewData();
                        }
                    }
                }
            }
        });

    }


    /**
     * Stores the config even when it is hidden or closed, since insertAds checks those flags again
     * for each page. Call this before requesting pages, or earlier pages get no ads.
     */
    @Override
    public void loadAdConfig() {
        adConfig = TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_UGC_LIST);
        if (null != adConfig && adConfig.isShow() && !adConfig.isCurrentClosed()) {
            ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onAdsEnabled();
        }
    }

    /**
     * Inserts ad placeholders into a page in place. An ad lands before each post whose 1-based
     * position p satisfies (p - showAdvCount) % groupCount == 0, and there are at most listSize /
     * groupCount ads. Example: groupCount 5, showAdvCount 3 and 12 posts give ads before the 3rd
     * and 8th posts, at indexes 2 and 8.
     */
    private void insertAds(List<UGCItemInfo> ugcItemInfoList, TxAdConfigInfo advertInfo) {
        if (null == ugcItemInfoList) {
            return;
        }

        if (ugcItemInfoList.size() == 0) {
            return;
        }

        if (null == advertInfo) {
            return;
        }

        if (!advertInfo.isShow() || advertInfo.isCurrentClosed()) {
            return;
        }

        int insertCount = 0;
        int listSize = ugcItemInfoList.size();

        // A group count of zero or less skips insertion and keeps the modulo below from dividing
        // by zero. A page shorter than one group gets no ads.
        if (advertInfo.groupCount <= 0 || listSize < advertInfo.groupCount) {
            return;
        }

        // The loop bound is the original size, so inserted placeholders are never scanned. i
        // counts original posts, and i + insertCount is that post's current index.
        for (int i = 0; i < listSize; i++) {
            int pos = i + 1;
            // Java's % keeps the sign of the left side, so positions below showAdvCount give
            // negative remainders and never match. Example: showAdvCount 3, groupCount 5, p = 1
            // gives -2.
            if ((pos - advertInfo.showAdvCount) % advertInfo.groupCount == 0) {
                // Allows the n-th ad only when the page holds at least n full groups, which caps
                // the count. Example: 12 posts with groupCount 5 allow at most 2 ads.
                if (listSize >= (advertInfo.groupCount * (insertCount + 1))) {
                    // Placeholders carry only txAdListItemInfo, with no model or user. That is why
                    // list scans elsewhere skip items whose model is null.
                    UGCItemInfo adUgcItem = new UGCItemInfo();
                    TxAdListItemInfo adItem = new TxAdListItemInfo();
                    adItem.closedAd = false;
                    adItem.type = TxAdvertConfig.AD_ID_UGC_LIST.getApiCode();
                    adUgcItem.txAdListItemInfo = adItem;
                    // Inserting at the current index pushes the matching post one slot down, so
                    // the ad appears just before it.
                    ugcItemInfoList.add(i + insertCount, adUgcItem);

                    insertCount += 1;
                }
            }
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void loadMoreUgc() {
        // Requests the next page only while the server's pageNo is below totalPage. Otherwise it
        // only ends the view's loading state.
        if (pageInfo.pageNo < pageInfo.totalPage) {
            requestUgcPage(String.valueOf(pageInfo.pageNo + 1));
        } else {
            ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onLoadFinished();
        }
    }

    /**
     * 加载某一项的全部评论
     *
     * @param objId
     * @param objType
     */
    @Override
    public void loadMoreChildComments(final String objId, final String objType) {
        ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).setLoadingState(true, ResourceIds.StringIds.loading);
        // The loading indicator is shown before the request, and onBeforeResult below hides it
        // whatever the outcome.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("objId", objId);
        parameters.put("objType", objType);
        ((UgcListFragmentRequestModel) mModel).loadItemMoreComment(parameters, new CollectionResultCallback<ArrayList<ChildComment>>() {
            @Override
            public void onResultError(int errorType, String message) {
                ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);

            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onDataResult(ArrayList<ChildComment> data) {

            }

            @Override
            public void onRequestFailed(int errorType, String message) {
                ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);

            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).hideLoading();
                if (response.getResultCode() == 0) {
                    // There is no break, so every post whose model has this objId receives the
                    // same comment list.
                    for (int i = 0; i < itemList.size(); i++) {
                        UGCItemInfo info = itemList.get(i);
                        // Skips ad placeholders, which have no model.
                        if (null != info.model) {
                            UGCModelInfo modelInfo = info.model;
                            if (objId.equals(modelInfo.objId)) {

                                info.comment = (ArrayList<ChildComment>) response.getResultData();
                                // The comment count is recomputed from the number of comments
                                // returned, replacing the server's earlier count.
                                modelInfo.commentCount = String.valueOf(info.comment.size());
                                // more is 2 when the item is already expanded. Otherwise it is 1
                                // when there are more than 3 comments and 2 when there are 3 or
                                // fewer. Example: a collapsed item with 5 comments gets 1, and one
                                // with 3 gets 2.
                                if (info.isOpenMore) {
                                    info.more = 2;
                                } else {
                                    if (info.comment.size() > 3) {
                                        info.more = 1;
                                    } else {
                                        info.more = 2;
                                    }
                                }
                                ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onListChanged();
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * 删除自己的评论
     */
    @Override
    public void deleteComment() {
        // Deletes the comment stored in replyCommentId, using the objType of selectedItem.
        // replyChildComment must have set both first. After replyToUgcItem, replyCommentId is an
        // empty string.
        if (null != selectedItem) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("objId", replyCommentId);
            parameters.put("objType", selectedItem.model.objType);
            ((UgcListFragmentRequestModel) mModel).deleteMySelfComment(parameters, new BbsGrowthCallback(mView) {
                // Both success callbacks reload the comments of whichever post selectedItem holds
                // when the callback runs.
                @Override
                public void onDataResult(Object data) {
                    if (null != selectedItem) {
                        loadMoreChildComments(selectedItem.model.objId, selectedItem.model.objType);
                    }
                }

                @Override
                public void onMessageResult(String message) {
                    if (null != selectedItem) {
                        loadMoreChildComments(selectedItem.model.objId, selectedItem.model.objType);
                    }
                }

                @Override
                public void onResultError(int errorType, String message) {
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);
                }

                @Override
                public void onRequestFailed(int errorType, String message) {
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);
                }
            });
        }
    }

    /**
     * 删除自己发布的ugc
     *
     * @param position
     */
    @Override
    public void deleteUgcItem(int position) {
        // position indexes the combined list, so an index that points to an ad placeholder finds
        // no model and does nothing.
        UGCItemInfo info = itemList.get(position);
        if (null != info) {
            UGCModelInfo modelInfo = info.model;
            if (null != modelInfo) {
                ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).setLoadingState(true, ResourceIds.StringIds.creating);
                // Posts with the IDLE operation type are removed through the goods request with
                // goodsId and status "3". All others go through deleteMySelfUgc with objId and
                // objType. Neither branch removes the post from itemList; in this class that
                // happens only in removeFilteredItem, driven by push events.
                if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(modelInfo.operationType)) {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("goodsId", modelInfo.objId);
                    parameters.put("status", "3");
                    ((UgcListFragmentRequestModel) mModel).deleteMyselfIdle(parameters, modelInfo.objType, new BbsGrowthCallback(mView) {
                        @Override
                        public void onDataResult(Object data) {

                        }

                        @Override
                        public void onMessageResult(String message) {

                        }

                        @Override
                        public void onResultError(int errorType, String message) {
                            ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);
                        }

                        @Override
                        public void onRequestFailed(int errorType, String message) {
                            ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);

                        }

                        @Override
                        public void onBeforeResult(IRequest request, IResponse response) {
                            ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).hideLoading();

                        }
                    });
                } else {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("objId", modelInfo.objId);
                    parameters.put("objType", modelInfo.objType);
                    ((UgcListFragmentRequestModel) mModel).deleteMySelfUgc(parameters, new BbsGrowthCallback(mView) {
                        @Override
                        public void onDataResult(Object data) {

                        }

                        @Override
                        public void onMessageResult(String message) {

                        }

                        @Override
                        public void onResultError(int errorType, String message) {
                            ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);
                        }

                        @Override
                        public void onRequestFailed(int errorType, String message) {
                            ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);
                        }

                        @Override
                        public void onBeforeResult(IRequest request, IResponse response) {
                            ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).hideLoading();
                        }

                    });
                }

            }
        }
    }

    /**
     * 提交评论
     *
     * @param text
     */
    @Override
    public void submitComment(String text) {
        if (null == selectedItem)
            return;
        UGCModelInfo modelInfo = selectedItem.model;
        String operationType = modelInfo.operationType;
        String objId = modelInfo.objId;
        String objType = modelInfo.objType;
        String isParent = "";
        // isParent is "1" for a reply to the post and "2" for a reply to a child comment. Both the
        // analytics events and the request carry it.
        if (replyToItem) {
            isParent = "1";
        } else {
            isParent = "2";
        }
        // HELP and PGCSHARE log the same reply event and differ only in the tag, "1" or "2". TOPIC
        // logs a separate event keyed by shareId and shareTitle.
        if (String.valueOf(UGCTypeEnums.HELP.value()).equals(operationType)) {//互助
            AnalysisSdkUtil.saveEventLog(UHomeInitializer.getContext(), BehaviorsEventEnum.REPLY_HELP, String.valueOf(objId), modelInfo.content, "1", isParent);
        }

        if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(operationType)) {//话题
            AnalysisSdkUtil.saveEventLog(UHomeInitializer.getContext(), BehaviorsEventEnum.REPLY_TITLE, modelInfo.shareId, modelInfo.shareTitle, isParent);
        }

        if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(operationType)) {//推荐
            AnalysisSdkUtil.saveEventLog(UHomeInitializer.getContext(), BehaviorsEventEnum.REPLY_HELP, objId, modelInfo.content, "2", isParent);
        }

        // This local shadows the communityName field and holds the sender's city and community
        // after the "来自" prefix, read from the cached user.
        String communityName = "来自" + userInfo.cityName + " " + userInfo.communityName;
        // Falls back to accountName when the user has no nickname.
        String creator = TextUtils.isEmpty(userInfo.nickName) ? userInfo.accountName : userInfo.nickName;
        // Only PGCSHARE, HELP and TOPIC posts get a request. For any other operation type the
        // method ends after analytics, with no loading indicator and no callback.
        if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(operationType)
                || String.valueOf(UGCTypeEnums.HELP.value()).equals(operationType)
                || String.valueOf(UGCTypeEnums.TOPIC.value()).equals(operationType)) {
            Map parameters = new HashMap<>();
            parameters.put("quizId", objId);
            parameters.put("answContent", text);
            parameters.put("userId", userInfo.userId);
            parameters.put("creator", creator);
            parameters.put("communityName", communityName);
            parameters.put("communityId", userInfo.communityId);
            // An empty replyCommentId selects the top-level branch. The post's message fields are
            // added only when replyToItem is also true.
            if (TextUtils.isEmpty(replyCommentId)) {
                if (replyToItem) {
                    parameters.put("objTitleForMsg", modelInfo.content);
                    // Unlike praiseUgcItem, picture is dereferenced without a null check here, and
                    // an empty list sends an empty picture URL.
                    if (modelInfo.picture.size() > 0) {
                        parameters.put("objPicUrlForMsg", modelInfo.picture.get(0));
                    } else {
                        parameters.put("objPicUrlForMsg", "");
                    }
                    parameters.put("byReviewUserId", selectedItem.user.userId);
                }

            } else {
                // A reply to a child comment sends the thread root, the target comment, and the
                // target's nickname, user id and content stored by replyChildComment.
                parameters.put("sourceCommentId", sourceCommentId);
                parameters.put("byReviewId", replyCommentId);
                parameters.put("byReviewNick", replyNickName);
                parameters.put("byReviewUserId", replyUserId);
                parameters.put("objTitleForMsg", replyContent);
            }
            parameters.put("objType", objType);//类型名称
            parameters.put("parentObjId", objId);//互助ID
            parameters.put("parentObjType", objType);//父类问题
            parameters.put("operationType", operationType);//父类问题
            parameters.put("isParent", isParent);//是否是父级评论 1 父级 2 子级
            ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).setLoadingState(false, ResourceIds.StringIds.creating);
            ((UgcListFragmentRequestModel) mModel).commitComment(parameters, new BbsGrowthCallback(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
                @Override
                public void onDataResult(Object data) {
                    // On either success path the comments are reloaded first, then the view is
                    // told the submission is done.
                    if (null != selectedItem) {
                        loadMoreChildComments(selectedItem.model.objId, selectedItem.model.objType);
                    }
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onCommentSubmitted();
                }

                @Override
                public void onMessageResult(String message) {
                    if (null != selectedItem) {
                        loadMoreChildComments(selectedItem.model.objId, selectedItem.model.objType);
                    }
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onCommentSubmitted();
                }

                @Override
                public void onResultError(int errorType, String message) {
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);
                    // Error type -5 reloads the comments only for replies to a child comment.
                    // Every result error then calls onCommentSubmitted, while onRequestFailed
                    // below only shows the message.
                    if (-5 == errorType) {
                        if (!replyToItem) {
                            loadMoreChildComments(selectedItem.model.objId, selectedItem.model.objType);
                        }
                    }
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onCommentSubmitted();
                }

                @Override
                public void onRequestFailed(int errorType, String message) {
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);
                }

                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).hideLoading();
                }

            });
        }
    }

    /**
     * 给某一项点赞
     */
    @Override
    public void praiseUgcItem(UGCItemInfo item) {
        UserInfo info = item.user;
        UGCModelInfo modelInfo = item.model;
        if (!TextUtils.isEmpty(String.valueOf(modelInfo.objId))) {
            if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(modelInfo.operationType)) {//话题
                AnalysisSdkUtil.saveEventLog(UHomeInitializer.getContext(), BehaviorsEventEnum.LIKE_TITLE, String.valueOf(modelInfo.shareId), String.valueOf(modelInfo.shareTitle), "1");
            } else if (String.valueOf(UGCTypeEnums.HELP.value()).equals(modelInfo.operationType)) {//互助
                AnalysisSdkUtil.saveEventLog(UHomeInitializer.getContext(), BehaviorsEventEnum.LIKE_HELP, String.valueOf(modelInfo.objId), String.valueOf(modelInfo.content), "1", "1");
            } else if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(modelInfo.operationType)) {//推荐
                AnalysisSdkUtil.saveEventLog(UHomeInitializer.getContext(), BehaviorsEventEnum.LIKE_HELP, String.valueOf(modelInfo.objId), String.valueOf(modelInfo.content), "2", "1");
            }

            // Reads the user fresh from preferences instead of the cached field, and this local
            // shadows that field.
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            String posInfo = "来自" + userInfo.cityName + " " + userInfo.communityName;
            Map parameters = new HashMap<>();
            parameters.put("objId", String.valueOf(modelInfo.objId));
            // Topic posts are sent with the QUESTION business type. All other posts keep their own
            // objType. cancelUgcItemPraise uses the same mapping.
            parameters.put("objType", modelInfo.objType.equals(String.valueOf(UGCTypeEnums.TOPIC.value())) ? String.valueOf(BbsBussEnums.QUESTION.value()) : modelInfo.objType);
            parameters.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
            parameters.put("userId", userInfo.userId);
            // The picture is optional here. It is added only when at least one exists.
            if (modelInfo.picture.size() > 0) {
                parameters.put("objPicUrlForMsg", modelInfo.picture.get(0));
            }
            parameters.put("objTitleForMsg", modelInfo.content);
            parameters.put("byReviewUserId", info.userId);
            parameters.put("communityName", posInfo);
            parameters.put("parentObjId", modelInfo.objId);
            // Sends nickName without the accountName fallback that submitComment uses.
            parameters.put("creator", userInfo.nickName);
            parameters.put("parentObjType", modelInfo.objType);
            parameters.put("operationType", modelInfo.operationType);
            parameters.put("isParent", "1");
            ((UgcListFragmentRequestModel) mModel).commitPraise(parameters, new BbsGrowthCallback(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
                @Override
                public void onDataResult(Object data) {
                    // onDataResult and onMessageResult apply the same change. The isPraise guard
                    // raises the count at most once per praised state, even if both callbacks run.
                    // Example: praiseCount 4 with isPraise "0" becomes 5 with "1", and a repeat
                    // sees "1" and changes nothing.
                    UGCModelInfo modelInfo = item.model;
                    if (!"1".equals(modelInfo.isPraise)) {
                        modelInfo.isPraise = "1";
                        modelInfo.praiseCount++;
                        ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onListChanged();
                    }
                }

                @Override
                public void onMessageResult(String message) {
                    UGCModelInfo modelInfo = item.model;
                    if (!"1".equals(modelInfo.isPraise)) {
                        modelInfo.isPraise = "1";
                        modelInfo.praiseCount++;
                        ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onListChanged();
                    }
                }

                @Override
                public void onResultError(int errorType, String message) {
                    // An empty server message is replaced with the local praise_fail string before
                    // the dialog is shown.
                    if (TextUtils.isEmpty(message))
                        message = ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).getActivity().getString(ResourceIds.StringIds.praise_fail);
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);
                }

                @Override
                public void onRequestFailed(int errorType, String message) {
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);
                }
            });
        }
    }

    /**
     * 取消点赞
     */
    @Override
    public void cancelUgcItemPraise(UGCItemInfo item) {
        UGCModelInfo modelInfo = item.model;
        if (!TextUtils.isEmpty(modelInfo.objId)) {
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            Map<String, String> parameters = new HashMap<>();
            parameters.put("objId", String.valueOf(modelInfo.objId));
            // Uses the same TOPIC-to-QUESTION mapping as praiseUgcItem, so the cancel request
            // names the same object type the praise used.
            parameters.put("objType", modelInfo.objType.equals(String.valueOf(UGCTypeEnums.TOPIC.value())) ? String.valueOf(BbsBussEnums.QUESTION.value()) : modelInfo.objType);
            parameters.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
            parameters.put("userId", userInfo.userId);
            ((UgcListFragmentRequestModel) mModel).cancelPraise(parameters, new BbsGrowthCallback(mView) {
                @Override
                public void onDataResult(Object data) {
                    // Guarded by isPraise the same way. Example: praiseCount 4 with "1" becomes 3
                    // with "0", and a second callback changes nothing.
                    UGCModelInfo modelInfo = item.model;
                    if (!"0".equals(modelInfo.isPraise)) {
                        modelInfo.isPraise = "0";
                        modelInfo.praiseCount--;
                        ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onListChanged();
                    }
                }

                @Override
                public void onMessageResult(String message) {
                    UGCModelInfo modelInfo = item.model;
                    if (!"0".equals(modelInfo.isPraise)) {
                        modelInfo.isPraise = "0";
                        modelInfo.praiseCount--;
                        ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onListChanged();
                    }
                }

                @Override
                public void onResultError(int errorType, String message) {
                    // An empty server message is replaced with the local cancel_fail string before
                    // the dialog is shown.
                    if (TextUtils.isEmpty(message))
                        message = ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).getActivity().getString(ResourceIds.StringIds.cancel_fail);
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);
                }

                @Override
                public void onRequestFailed(int errorType, String message) {
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).showMessageDialog(message);
                }
            });
        }
    }

    /**
     * 创建发布ugc的intent
     * <p>
     * typeValue ====== AddUGCTypeEnums
     */
    @Override
    public Intent buildDetailIntent(int typeValue, String from) {
        // The action is chosen by the AddUGCTypeEnums value. Only the four trade types get
        // entrance_type, and an unmatched value returns an intent with no action.
        Intent intent = new Intent();
        if (AddUGCTypeEnums.SECONDE_HAND.value() == typeValue) {
            intent.setAction("com.hdwy.uhome.action.ADD_SECOND_HAND");
            intent.putExtra("entrance_type", from);
        } else if (AddUGCTypeEnums.LEND.value() == typeValue) {
            intent.setAction("com.hdwy.uhome.action.ADD_RENT");
            intent.putExtra("entrance_type", from);
        } else if (AddUGCTypeEnums.SMALLBUS.value() == typeValue) {
            intent.setAction("com.hdwy.uhome.action.ADD_SMALL_BUS");
            intent.putExtra("entrance_type", from);
        } else if (AddUGCTypeEnums.GIFT.value() == typeValue) {
            intent.setAction("com.hdwy.uhome.action.ADD_GIFT");
            intent.putExtra("entrance_type", from);
        } else if (AddUGCTypeEnums.HELP.value() == typeValue) {
            intent.setAction("com.hdwy.uhome.action.ADD_HELP");
        } else if (AddUGCTypeEnums.CHAT.value() == typeValue) {
            intent.setAction("com.hdwy.uhome.action.ADD_CHAT");
        } else if (AddUGCTypeEnums.JOIN_TOPIC.value() == typeValue) {
            intent.setAction("com.hdwy.uhome.action.PUBLISH_TOPIC");
        }
        return intent;
    }

    /**
     * 构建举报item数据
     */
    @Override
    public SendReportInfo buildReportInfo(UGCItemInfo item) {
        // This userInfo is the post's author, shadowing the current-user field. The informant
        // comes from getCurrentUser below.
        UserInfo userInfo = item.user;
        UGCModelInfo modelInfo = item.model;
        String operationType = modelInfo.operationType;
        String objId = modelInfo.objId;
        String objType = modelInfo.objType;
        String content = "";
        String images = "";
        // IDLE posts report the title and content joined by a full-width comma. All other posts
        // report the content alone.
        if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(operationType)) {//二手
            content = modelInfo.title + "，" + modelInfo.content;
        } else {
            content = modelInfo.content;
        }
        if (null != modelInfo.picture && modelInfo.picture.size() > 0) {
            // Flattens the list's toString by removing the brackets. Example: ["/a.jpg", "/b.jpg"]
            // becomes "/a.jpg, /b.jpg".
            images = modelInfo.picture.toString().replace("[", "").replace("]", "");
        }
        SendReportInfo reportInfo = new SendReportInfo();
        reportInfo.informantId = getCurrentUser().userId;
        reportInfo.informantNickname = getCurrentUser().nickName;
        reportInfo.byReportedId = userInfo.userId;
        reportInfo.byReportedNickname = userInfo.nickName;
        reportInfo.byReportedContId = objId;
        reportInfo.byReportedContTypeCode = objType;
        reportInfo.byReportedContDetails = content;
        reportInfo.byReportedContImages = images;
        return reportInfo;
    }

    /**
     * 获取添加类型值
     */
    @Override
    public List<AddTypeDialogInfo> getAddTypeOptions() {
        // Builds the seven publish options in fixed display order. Each carries its
        // AddUGCTypeEnums value as a string, which buildDetailIntent takes back as an int.
        List<AddTypeDialogInfo> addTypeOptionList = new ArrayList<>();
        addTypeOptionList.add(new AddTypeDialogInfo(ResourceIds.DrawableIds.icon_release_canyuhuati, AddUGCTypeEnums.JOIN_TOPIC.tagName(), Integer.toString(AddUGCTypeEnums.JOIN_TOPIC.value())));
        addTypeOptionList.add(new AddTypeDialogInfo(ResourceIds.DrawableIds.icon_release_huzhu, AddUGCTypeEnums.HELP.tagName(), Integer.toString(AddUGCTypeEnums.HELP.value())));
        addTypeOptionList.add(new AddTypeDialogInfo(ResourceIds.DrawableIds.icon_release_ershou, AddUGCTypeEnums.SECONDE_HAND.tagName(), Integer.toString(AddUGCTypeEnums.SECONDE_HAND.value())));
        addTypeOptionList.add(new AddTypeDialogInfo(ResourceIds.DrawableIds.icon_release_zujie, AddUGCTypeEnums.LEND.tagName(), Integer.toString(AddUGCTypeEnums.LEND.value())));
        addTypeOptionList.add(new AddTypeDialogInfo(ResourceIds.DrawableIds.icon_release_xiaoshengyi, AddUGCTypeEnums.SMALLBUS.tagName(), Integer.toString(AddUGCTypeEnums.SMALLBUS.value())));
        addTypeOptionList.add(new AddTypeDialogInfo(ResourceIds.DrawableIds.icon_release_zengsong, AddUGCTypeEnums.GIFT.tagName(), Integer.toString(AddUGCTypeEnums.GIFT.value())));
        addTypeOptionList.add(new AddTypeDialogInfo(ResourceIds.DrawableIds.icon_release_liaotian, AddUGCTypeEnums.CHAT.tagName(), Integer.toString(AddUGCTypeEnums.CHAT.value())));
        return addTypeOptionList;
    }

    /**
     * 分享某一项
     */
    @Override
    public void shareUgcItem(int position, String qrCodeUrl) {
        // position indexes the combined list. Items with ugcRecommend set return here without any
        // view callback.
        UGCItemInfo item = getUgcItems().get(position);
        if (null == item) {
            return;
        }
        if (null != item.ugcRecommend)
            return;
        UserInfo userInfo = item.user;
        UGCModelInfo modelInfo = item.model;
        String operationType = modelInfo.operationType;
        String objId = modelInfo.objId;
        String objType = modelInfo.objType;
        // The three channels offered are the same ones logShareEvent maps to channel codes.
        ShareChanel[] shareChanels = {ShareChanel.SHARE_CHANEL_WEICHAT,
                ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ};
        String imageUrl = "";
        String iconUrl = null;
        // With a picture, its path is prefixed with the media host for both the image and the
        // icon. Without one, the image falls back to qrCodeUrl and iconUrl stays null.
        if (null != modelInfo.picture && modelInfo.picture.size() > 0) {
            imageUrl = "https://pic.media.example" + modelInfo.picture.get(0);
            iconUrl = "https://pic.media.example" + modelInfo.picture.get(0);
        } else {
            imageUrl = qrCodeUrl;
        }
        String content = modelInfo.content;
        // HELP posts with isBroadCast above zero take a direct share path, whose map holds
        // imageUrl only when an icon exists. All other posts open the share dialog with full
        // details.
        if (String.valueOf(UGCTypeEnums.HELP.value()).equals(operationType)) {
            if (modelInfo.isBroadCast > 0) {
                Map shareContentList = new HashMap<>();
                if (null != iconUrl && !TextUtils.isEmpty(iconUrl)) {
                    shareContentList.put("imageUrl", iconUrl);
                }
                ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onShareRequested(modelInfo, shareContentList, shareChanels);
                return;
            }
        }
        ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onShareDialogShow(modelInfo, userInfo, content, imageUrl, shareChanels, objId, objType, operationType);
    }

    /**
     * 记录分享事件
     */
    @Override
    public void logShareEvent(String operationType, UGCModelInfo modelInfo, ShareChanel shareChanel, String objId, String objType) {
        // HELP, PGCSHARE and TOPIC share one event with tags "1", "2" and "3". IDLE uses the
        // market event tagged with marketType. For any other type eventEnum stays null and tags
        // stays empty.
        String tags = "";
        BehaviorsEventEnum eventEnum = null;
        if (String.valueOf(UGCTypeEnums.HELP.value()).equals(operationType)) {//互助
            eventEnum = BehaviorsEventEnum.SHARE_HELP;
            tags = "1";
        } else if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(operationType)) {
            eventEnum = BehaviorsEventEnum.SHARE_HELP;
            tags = "2";
        } else if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(operationType)) {//话题
            eventEnum = BehaviorsEventEnum.SHARE_HELP;
            tags = "3";
        } else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(operationType)) {//二手
            tags = modelInfo.marketType;
            eventEnum = BehaviorsEventEnum.SHARE_MKT;
        }
        // Each channel logs a channel code of "1", "2" or "4"; a channel outside these three logs
        // nothing.
        if (ShareChanel.SHARE_CHANEL_WEICHAT == shareChanel) {
            AnalysisSdkUtil.saveEventLog(UHomeInitializer.getContext(), eventEnum, objId, objType, tags, "1");
        } else if (ShareChanel.SHARE_CHANEL_PYQ == shareChanel) {
            AnalysisSdkUtil.saveEventLog(UHomeInitializer.getContext(), eventEnum, objId, objType, tags, "2");
        } else if (ShareChanel.SHARE_CHANEL_QQ == shareChanel) {
            AnalysisSdkUtil.saveEventLog(UHomeInitializer.getContext(), eventEnum, objId, objType, tags, "4");
        }
    }

    /**
     * 分享后获取积分
     */
    @Override
    public void awardShareGrowth() {
        // Requests the share reward for the neighbourhood module through the static helper;
        // nothing else in this class tracks it.
        BbsGrowthCallback.awardGrowth(mView, IntegralBussEnums.SHARE.value(), IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value());
    }

    /**
     * May be called off the UI thread, as the log of the thread name shows. The work is posted to
     * the UI thread because it changes itemList and calls the view.
     */
    @Override
    public void onRaised(final String eventName, final Object data) {
        Log.e("UGC", "onRaised: 线程 = " + Thread.currentThread().getName());
        ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For these three events a UgcFilterInfo payload removes the matching post. The
                // new-data check below runs for every event name.
                if ("ugc_report_success".equals(eventName) ||
                        "ugc_delete_success".equals(eventName) ||
                        "ugc_sellout_success".equals(eventName)) { //举报自己或者删除都需要刷新数据
                    if (data instanceof UgcFilterInfo) {
                        UgcFilterInfo filterInfo = (UgcFilterInfo) data;
                        removeFilteredItem(filterInfo);
                    }
                }

                // The red dot is shown only when setTabName set "tab_ugc_list". The default
                // tabName "ugc_list" never matches.
                if (getTabName().equals("tab_ugc_list")) {//收到推送信息 展示 小红点信息
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onHasNewData();
                }
            }
        });
    }

    /**
     * Only the new-data marker is handled here, under the same tab check as onRaised.
     */
    @Override
    public void onRemove() {
        ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getTabName().equals("tab_ugc_list")) {//收到推送信息 展示 小红点信息
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onHasNewData();
                }
            }
        });
    }

    /**
     * 从列表中删除与过滤信息匹配的项
     *
     * @param filterInfo
     */
    private void removeFilteredItem(UgcFilterInfo filterInfo) {
        // Removes the first post whose model matches both objId and objType, then stops. Stopping
        // right after the removal also avoids visiting shifted indexes.
        List<UGCItemInfo> filteredItemList = getUgcItems();
        if (null != filteredItemList && filteredItemList.size() > 0) {
            for (int i = 0; i < filteredItemList.size(); i++) {
                UGCItemInfo itemInfo = filteredItemList.get(i);
                // Skips null entries and ad placeholders, which have no model.
                if (null == itemInfo || null == itemInfo.model) {
                    continue;
                }

                // equals is called on the item's own objId and objType, so posts in the list must
                // have both set.
                if (itemInfo.model.objId.equals(filterInfo.objId)
                        && itemInfo.model.objType.equals(filterInfo.objType)) {
                    filteredItemList.remove(i);
                    ((UgcListFragmentContract.UgcListFragmentDefaultView) mView).onListChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Unregisters before the base teardown so no push event reaches this presenter after its
        // view is gone.
        PushEventListenerManager.removeListener(this);
        super.onDestroy(owner);
    }
}
