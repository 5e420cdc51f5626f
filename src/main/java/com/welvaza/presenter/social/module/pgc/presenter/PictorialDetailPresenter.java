/*
 * Runs a pictorial detail screen: it fetches the pictorial, its praise list, hot comments, paged
 * comments, recommendations and report reasons through PictorialDetailModelImp, caches each result
 * in a field, and tells the view to refresh, after which the view reads the data back through the
 * getters. The pictorial id must be set with setPictorialId before any load, because almost every
 * request sends it as objId or pictorialId. The reply target stored by setReplyTarget decides
 * whether addComment posts a direct comment or a reply, and which comment deleteComment removes. A
 * browse countdown of 10 seconds ticks into the view, can be paused and resumed from its last
 * remaining time, and awards growth when it finishes. A single native ad is loaded once the detail
 * arrives and is resumed and destroyed with the lifecycle.
 */
package com.welvaza.presenter.social.module.pgc.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.utils.CountDownBuilder;
import com.welvaza.baselib.utils.NativeAdLoader;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.enums.BbsOperationEnums;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.common.model.PraiseListVo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.model.must.advert.logic.TxAdConfigManager;
import com.welvaza.model.must.advert.model.TxAdConfigInfo;
import com.welvaza.model.social.base.model.ByReviewVo;
import com.welvaza.model.social.base.model.CommentInfo;
import com.welvaza.model.social.module.pgc.imp.PictorialDetailModelImp;
import com.welvaza.model.social.module.pgc.model.PictorialInfo;
import com.welvaza.model.social.module.pgc.model.RecomInfo;
import com.welvaza.model.social.module.ugc.model.ChildComment;
import com.welvaza.model.social.module.ugc.model.ParentComment;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;
import com.welvaza.presenter.social.module.pgc.contract.PictorialDetailViewContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PictorialDetailPresenter extends BasePresenter<BaseModel, PictorialDetailViewContract.PictorialDetailView> implements PictorialDetailViewContract
        .PictorialDetailPresenterApi {

    /**
     * Id sent with nearly every request; setPictorialId and followAuthor both overwrite it, and
     * nothing here checks it for null before building request maps.
     */
    private String objId;
    /**
     * Null until loadPictorialDetail succeeds; praiseComment, reportComment, addComment,
     * addFavorite and cancelFavorite return early while it is null, and the favorite callbacks
     * change its isCollect and likeItTotal in place.
     */
    private PictorialInfo pictorialInfo;
    private PraiseListVo praiseList;
    /**
     * Only appended to by loadHotComments and pruned by deleteComment; nothing in this class
     * clears it.
     */
    private ArrayList<ParentComment> hotComments = new ArrayList<>();
    /**
     * Filled together with allComments from the same server list, so both hold the same
     * ParentComment objects; page 1 clears both, and later pages append to both.
     */
    private ArrayList<ParentComment> commentList = new ArrayList<>();
    /**
     * Exposed as the reply list through getReplyList and drives the card views; deleteComment
     * removes entries from it separately from commentList.
     */
    private ArrayList<ParentComment> allComments = new ArrayList<>();
    /**
     * Null until setReplyTarget is called; deleteComment reads it without a null check, so a
     * target must be set before a delete.
     */
    private ByReviewVo byReview;
    /**
     * Rebuilt from each comments response, so it holds the paging values of the most recent page
     * only and stays null until the first page arrives.
     */
    private PageInfo pageInfo;
    // 推荐列表
    private ArrayList<RecomInfo.MoreViewBean> recommendList = new ArrayList<>();
    /**
     * Replaced as a whole each time the report reasons load.
     */
    private ArrayList<ViewDataInfo> reportReasons = new ArrayList<>();

    /**
     * Set to true when page 1 of the comments arrives; the view reads it with areCardsOutdated and
     * resets it with setCardsOutdated.
     */
    private boolean cardsOutdated = false;

    /**
     * At most one ad is held; it is resumed in onResume and destroyed in onDestroy.
     */
    private NativeUnifiedADData nativeAd;
    /**
     * Read once when the presenter is created, so requests built from it use the user as stored at
     * that time.
     */
    private UserInfo currentUser = UserInfoPreferences.getInstance().getUserInfo();

    /**
     * Non-null only while a countdown is running; stopBrowseTimer and onDestroy cancel it and set
     * it back to null.
     */
    private CountDownBuilder browseTimer;
    /**
     * Holds the last value passed to onTick, and resumeBrowseTimer uses it as the length of the
     * new countdown.
     */
    private long elapsedSeconds;
    /**
     * Static, so every instance counts down with the same one-second tick.
     */
    private static long tickInterval = 1000L;
    /**
     * Only changed through setCanLoadMore; the presenter itself never sets it.
     */
    private boolean canLoadMore = true;

    @Override
    protected BaseModel createModel() {
        return newModelImp();
    }

    public PictorialDetailPresenter(PictorialDetailViewContract.PictorialDetailView view) {
        super(view);
    }

    protected PictorialDetailModelImp newModelImp() {
        return new PictorialDetailModelImp();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        // The ad may still be null when its load has not finished, so the null check is required.
        if (nativeAd != null) {
            nativeAd.resume();
        }
        super.onResume(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The timer and its last remaining time are cleared only when a timer exists; once both
        // are reset, resumeBrowseTimer has nothing to restart.
        if(browseTimer!=null) {
            browseTimer.cancel();
            browseTimer = null;
            elapsedSeconds = 0L;
        }
        super.onDestroy(owner);
    }

    @Override
    public void loadPictorialDetail() {
        // The code entry tells the server which ad slot this detail page belongs to.
        Map<String, String> map = new HashMap<>();
        map.put("pictorialId", getPictorialId());
        map.put("userId", currentUser.userId);
        map.put("code", TxAdvertConfig.AD_ID_PGC_DETAIL.getApiCode());

        ((PictorialDetailModelImp) mModel).loadPictorialDetail(map, new CollectionResultCallback<PictorialInfo>() {
            @Override
            public void onDataResult(PictorialInfo pictorialInfo) {
                // Stored before showPictorial and the analytics call, because both read it back
                // through getPictorial.
                PictorialDetailPresenter.this.pictorialInfo = pictorialInfo;
                // 上传大数据
                AnalysisSdkUtil.saveEventLog(mView.getActivity(), BehaviorsEventEnum.CLK_ART, getPictorialId(), getPictorial().pictorialTitle);

                mView.showPictorial();
                // The ad is requested only after the detail has loaded successfully.
                loadAd();
            }

            @Override
            public void onResultError(int code, String message) {
                mView.showMessageDialog(message);
            }

            // A message result in place of data is treated as the pictorial having been deleted.
            @Override
            public void onMessageResult(String message) {
                mView.onPictorialDeleted();
            }

            @Override
            public void onRequestFailed(int code, String message) {
                mView.showMessageDialog(message);
            }
        });
    }

    private void loadAd() {
        // A global switch; when it is off, the view is never told about any ad state.
        if (!AppConfig.featureEnabled) {
            return;
        }
            TxAdConfigInfo configInfo = TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_PGC_DETAIL);
            // A missing config, or one whose current state is closed, makes the view hide the ad
            // slot.
            if (configInfo != null && !configInfo.isCurrentClosed()) {
                // An ad is requested only once; if one is already held, the view is not told
                // again.
                if (nativeAd == null) {
                    NativeAdLoader adLoader = new NativeAdLoader();
                    // Asks for exactly one ad for this slot; onNoAd leaves the view untouched, so
                    // the slot keeps whatever state it had before.
                    adLoader.loadNativeAds(mView.getActivity(), TxAdvertConfig.AD_ID_PGC_DETAIL, 1, new NativeAdLoader.NativeAdListener() {
                        @Override
                        public void onAdLoaded(List<NativeUnifiedADData> ads) {
                            // Only the first ad in the list is kept; an empty or null list leaves
                            // nativeAd unchanged.
                            if (ads != null && ads.size() > 0) {
                                nativeAd = ads.get(0);
                                // The load finishes later, so the view is checked for null before
                                // it is notified.
                                if (mView != null) {
                                    mView.onAdStateChanged(true);
                                }
                            }
                        }

                        @Override
                        public void onNoAd(AdError adError) {
                        }
                    });
                }

            } else {
                if (mView != null) {
                    mView.onAdStateChanged(false);
                }
            }

    }

    @Override
    public void loadPraiseList() {
        // Praise list failures are silent; praiseList keeps its previous value and the view is not
        // notified.
        Map<String, String> map = new HashMap<>();
        map.put("objId", getPictorialId());
        // The object type marks the target as a pictorial, not a comment.
        map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));

        ((PictorialDetailModelImp) mModel).loadPraiseList(map, new CollectionResultCallback<PraiseListVo>() {
            @Override
            public void onDataResult(PraiseListVo praiseListVo) {
                praiseList = praiseListVo;
                mView.onPraiseListLoaded();
            }

            @Override
            public void onResultError(int code, String message) {
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int code, String message) {
            }
        });
    }

    @Override
    public void loadHotComments() {
        Map<String, String> map = new HashMap<>();
        map.put("objId", getPictorialId());
        map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));

        ((PictorialDetailModelImp) mModel).loadHotCommentList(map, new CollectionResultCallback<ArrayList<ParentComment>>() {
            @Override
            public void onDataResult(ArrayList<ParentComment> commentVos) {
                // Each success appends, so the hot list grows by the size of every response it
                // receives.
                hotComments.addAll(commentVos);
                mView.showHotComments();
            }

            @Override
            public void onResultError(int code, String message) {
                mView.showMessageDialog(message);
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int code, String message) {
                mView.showMessageDialog(message);
            }
        });
    }

    @Override
    public void loadComments(String pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));
        map.put("objId", getPictorialId());
        // pageNum is passed through unchanged, and each page holds 10 comments.
        map.put("pageNo", pageNum);
        map.put("pageLimit", String.valueOf(10));


        ((PictorialDetailModelImp) mModel).loadCommentList(map, new CollectionResultCallback<CommentInfo>() {
            @Override
            public void onDataResult(CommentInfo commentInfo) {
                // Paging values come from the response, not from the requested page number.
                pageInfo = new PageInfo();
                pageInfo.pageNo = commentInfo.pageNo;
                pageInfo.totalPage = commentInfo.totalPage;
                pageInfo.totalCount = commentInfo.totalSize;

                // When the server reports page 1, both lists are cleared and the cards are marked
                // outdated; for example, page 3 simply appends its 10 comments after the 20
                // already held.
                if (1 == pageInfo.pageNo) {
                    commentList.clear();
                    allComments.clear();
                    setCardsOutdated(true);
                }
                // The same comment objects go into both lists, so a change to one entry shows in
                // the other.
                commentList.addAll(commentInfo.commentList);
                allComments.addAll(commentInfo.commentList);

                // Both the comment view and the card view are refreshed on every page.
                mView.onCommentsChanged();
                mView.onCardDataChanged();
            }

            @Override
            public void onResultError(int code, String message) {
                mView.showMessageDialog(message);
                // After the error message, the view is told that loading failed so it can end its
                // loading state.
                mView.onCommentsLoadFailed();
            }

            @Override
            public void onRequestFailed(int code, String message) {
                mView.showMessageDialog(message);
                mView.onCommentsLoadFailed();
            }

            @Override
            public void onMessageResult(String message) {
            }
        });

    }

    @Override
    public void praiseComment(ParentComment vo) {
        // Nothing is sent until the detail has loaded, because the analytics call needs the title.
        if (getPictorial() == null) {
            return;
        }

        /**
         * 大数据埋点
         * 点赞
         */
        AnalysisSdkUtil.saveEventLog(mView.getActivity(), BehaviorsEventEnum.LIKE_ART, getPictorialId(),
                getPictorial().pictorialTitle, "2");


        // Joins city and community with one space, for example "CityA" and "Block2" give "CityA
        // Block2".
        String communityName = "" + currentUser.cityName + " " + currentUser.communityName;

        Map<String, String> map = new HashMap<>();
        map.put("byReviewUserId", vo.user.userId);
        map.put("communityName", communityName);
        map.put("creator", currentUser.nickName);
        // The praise targets the comment itself, and the pictorial is sent as its parent object.
        map.put("objId", String.valueOf(vo.comment.id));
        map.put("objTitleForMsg", vo.comment.content);
        map.put("objType", String.valueOf(BbsBussEnums.COMMENT.value()));
        map.put("parentObjId", getPictorialId());
        map.put("parentObjType", String.valueOf(BbsBussEnums.PICTORIAL.value()));
        map.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        map.put("userId", currentUser.userId);

        ((PictorialDetailModelImp) mModel).addPraise(map, new BbsGrowthCallback<Object>(mView, IntegralModuleCodeEnums.ARTICLEDETAIL.value(), getPictorialId()) {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);

                // The local count changes only on result code 0 and only if the comment was not
                // already marked as praised, so a repeated success does not count twice; for
                // example, a count of 4 becomes 5 and isPraise becomes "1".
                if (response.getResultCode() == 0 && !"1".equals(vo.comment.isPraise)) {
                    vo.comment.praiseCount++;
                    vo.comment.isPraise = "1";
                    // Both views are refreshed, because the praised entry may be shown in either
                    // the normal or the hot list.
                    mView.onCommentsChanged();
                    mView.showHotComments();
                }
            }

            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onResultError(int code, String message) {
                mView.showMessageDialog(message);
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int code, String message) {
                mView.showMessageDialog(message);
            }
        });
    }

    @Override
    public void cancelCommentPraise(ParentComment vo) {
        Map<String, String> map = new HashMap<>();
        // The comment id is put in as it is, without String.valueOf as praiseComment uses.
        map.put("objId", vo.comment.id);
        map.put("objType", String.valueOf(BbsBussEnums.COMMENT.value()));
        map.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        map.put("userId", currentUser.userId);

        ((PictorialDetailModelImp) mModel).cancelPraise(map, new BbsGrowthCallback<Object>(mView) {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);

                // Mirrors the praise step: the count drops by one only on code 0 and only when the
                // comment is not already "0", for example 5 becomes 4.
                if (response.getResultCode() == 0 && !"0".equals(vo.comment.isPraise)) {
                    vo.comment.praiseCount--;
                    vo.comment.isPraise = "0";
                    mView.onCommentsChanged();
                    mView.showHotComments();
                }
            }

            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onResultError(int code, String message) {
                mView.showMessageDialog(message);
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int code, String message) {
                mView.showMessageDialog(message);
            }
        });
    }

    @Override
    public void loadRecommend() {
        Map<String, String> map = new HashMap<>();
        // Only the pictorial id is sent; the server chooses the related items.
        map.put("objId", getPictorialId());

        ((PictorialDetailModelImp) mModel).loadRecommendList(map, new CollectionResultCallback<List<RecomInfo.MoreViewBean>>() {
            @Override
            public void onDataResult(List<RecomInfo.MoreViewBean> recomVos) {
                // Appends to the recommend list without clearing it first.
                recommendList.addAll(recomVos);
                mView.onRecommendLoaded();
            }

            @Override
            public void onResultError(int code, String message) {
                mView.showMessageDialog(message);
                // After the error message, the view is told that the recommend load failed.
                mView.onRecommendLoadFailed();
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int code, String message) {
                mView.showMessageDialog(message);
                mView.onRecommendLoadFailed();
            }
        });
    }

    @Override
    public void setPictorialId(String pictorialId) {
        this.objId = pictorialId;
    }

    @Override
    public void voteComment(String postType, String commentId, String commentatorId, String agreeOrDisagree) {
        // The vote is sent as a JSON body; if building it throws JSONException, the trace is
        // printed and no request is made.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("postId", getPictorialId());
            jsonObject.put("postType", postType);
            jsonObject.put("commentId", commentId);
            jsonObject.put("commentatorId", commentatorId);
            jsonObject.put("agreeOrDisagree", agreeOrDisagree);

            ((PictorialDetailModelImp) mModel).commentAgreeOrDisagree(jsonObject, new CollectionResultCallback() {
                @Override
                public void onResultError(int code, String message) {
                    mView.showMessageDialog(message);
                }

                @Override
                public void onDataResult(Object data) {
                }

                @Override
                public void onMessageResult(String message) {
                }

                @Override
                public void onRequestFailed(int code, String message) {
                    mView.showMessageDialog(message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteComment() {
        // Both ids are taken from the reply target at call time, so a later setReplyTarget does
        // not change which comment this callback removes.
        final String byReviewId = getByReview().byReviewId;
        final String sourceCommentId = getByReview().sourceCommentId;

        Map<String, String> map = new HashMap<>();
        map.put("objId", byReviewId);
        // The object type sent is the pictorial type, even though a comment is being deleted.
        map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));

        ((PictorialDetailModelImp) mModel).deleteComment(map, new BbsGrowthCallback<Object>(mView) {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);

                if (response.getResultCode() == 0) {
                    // Equal ids mean a top-level comment was deleted; otherwise a reply was
                    // deleted, and the children of its source comment are reloaded.
                    if (byReviewId.equals(sourceCommentId)) { // 删除的评论
                        if (getHotCommentList() != null && getHotCommentList().size() > 0) {
                            for (int i = 0; i < getHotCommentList().size(); i++) {
                                if (TextUtils.equals(getHotCommentList().get(i).comment.id, sourceCommentId)) {
                                    getHotCommentList().remove(i);
                                    // Each match found in the hot list also lowers the total count
                                    // held in pageInfo by one.
                                    pageInfo.totalCount--;
                                }
                            }
                            mView.onCommentsChanged();
                        }
                        if (getCommentList() != null && getCommentList().size() > 0) {
                            // Entries are removed by index while the loop keeps going, so the loop
                            // checks the current size on every pass.
                            for (int i = 0; i < getCommentList().size(); i++) {
                                if (TextUtils.equals(getCommentList().get(i).comment.id, sourceCommentId)) {
                                    getCommentList().remove(i);
                                }
                            }

                            mView.showHotComments();
                        }

                        if (getReplyList() != null && getReplyList().size() > 0) {
                            for (int i = 0; i < getReplyList().size(); i++) {
                                if (TextUtils.equals(getReplyList().get(i).comment.id, sourceCommentId)) {
                                    getReplyList().remove(i);

                                    // If the removed index now equals the list size, the removed
                                    // entry was the last one; for example, removing index 2 from
                                    // three entries leaves a size of 2, so the view is told that
                                    // the last card went away.
                                    if (getReplyList().size() == i) {
                                        mView.onLastCardRemoved();
                                    }
                                }
                            }
                            mView.onCardDataChanged();
                        }

                    } else { // 删除的回复
                        // A deleted reply is not removed locally; its parent's children are
                        // fetched again from the server.
                        loadChildComments(sourceCommentId);
                    }
                }
            }

            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onResultError(int code, String message) {
                mView.showMessageDialog(message);
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int code, String message) {
                mView.showMessageDialog(message);
            }
        });
    }

    @Override
    public void loadReportReasons() {
        // The loading state is shown here and hidden in onBeforeResult, which receives the raw
        // response before the data or error callbacks.
        mView.showLoading();

        Map<String, String> map = new HashMap<>();
        // The type value selects the report reason dictionary on the server.
        map.put("type", "reportReasonType");

        ((PictorialDetailModelImp) mModel).getReportList(map, new CollectionResultCallback<ArrayList<ViewDataInfo>>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);

                mView.hideLoading();
            }

            @Override
            public void onDataResult(ArrayList<ViewDataInfo> list) {
                // Cleared first so that reloading never leaves duplicate reasons.
                reportReasons.clear();
                reportReasons.addAll(list);
                mView.onReportReasonsLoaded();
            }

            @Override
            public void onResultError(int code, String message) {
                mView.showMessageDialog(message);
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int code, String message) {
                mView.showMessageDialog(message);
            }
        });
    }

    @Override
    public void reportComment(final String userId, String nickName, final String objectId, String content, String actionId, String actionName) {
        // Checked before showLoading, so no loading state is left on screen when the pictorial is
        // missing.
        if (getPictorial() == null) {
            return;
        }
        mView.showLoading();

        try {
            JSONObject jsonObject = new JSONObject();
            // The informant is read fresh from preferences here, not from currentUser.
            jsonObject.put("informantId", UserInfoPreferences.getInstance().getUserInfo().userId);
            jsonObject.put("informantNickname", UserInfoPreferences.getInstance().getUserInfo().nickName);
            jsonObject.put("byReportedId", userId);
            jsonObject.put("byReportedNickname", nickName);
            jsonObject.put("byReportedContId", objectId);
            // The same fixed content type code is sent with every report from this screen, and no
            // images are ever attached.
            jsonObject.put("byReportedContTypeCode", "23");
            jsonObject.put("byReportedContDetails", content);
            jsonObject.put("byReportedContImages", "");
            jsonObject.put("reportReasonCode", actionId);
            jsonObject.put("reportReasonName", actionName);
            // The pictorial title is added so the report carries the title of the article.
            jsonObject.put("pgcTitle", getPictorial().pictorialTitle);

            ((PictorialDetailModelImp) mModel).submitReport(jsonObject, new CollectionResultCallback<Object>() {
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    mView.hideLoading();
                    // The view hears of success only on result code 0; errors go to a loading
                    // message, while request failures go to a dialog.
                    if (response.getResultCode() == 0) {
                        mView.onReportSubmitted();
                    }

                }

                @Override
                public void onResultError(int code, String message) {
                    mView.showLoadingMessage(message);
                }

                @Override
                public void onMessageResult(String message) {
                }

                @Override
                public void onRequestFailed(int code, String message) {
                    mView.showMessageDialog(message);
                }

                @Override
                public void onDataResult(Object data) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addComment(String comment) {
        // The analytics call and the message title both need the pictorial, so nothing happens
        // until it has loaded.
        if (getPictorial() == null) {
            return;
        }

        /**
         * 大数据埋点
         * 用户回复的行为
         */
        AnalysisSdkUtil.saveEventLog(mView.getActivity(), BehaviorsEventEnum.REPLY_ART, getPictorialId(),
                getPictorial().pictorialTitle);

        mView.showLoading();

        Map<String, String> map = new HashMap<>();
        map.put("objId", getPictorialId());
        map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));
        map.put("commentContent", comment);
        map.put("userId", currentUser.userId);
        // Falls back to the account name when the nickname is empty.
        map.put("creator", TextUtils.isEmpty(currentUser.nickName) ? currentUser.accountName : currentUser.nickName);

        String communityName = "" + currentUser.cityName + " " + currentUser.communityName;
        map.put("communityName", communityName);
        map.put("communityId", currentUser.communityId);
        map.put("objSendUserId", String.valueOf(currentUser.userId));
        // With no reply target, or one with an empty id, the post is a direct comment titled with
        // the pictorial; otherwise the target's ids, nickname and content turn it into a reply.
        if (getByReview() == null || TextUtils.isEmpty(getByReview().byReviewId)) {// 直接评论
            map.put("objPicUrlForMsg", "");
            map.put("objTitleForMsg", getPictorial().pictorialTitle);
        } else {
            map.put("sourceCommentId", getByReview().sourceCommentId);
            map.put("byReviewId", getByReview().byReviewId);
            map.put("byReviewNick", getByReview().byReviewNick);
            map.put("byReviewUserId", getByReview().byReviewUserId);
            map.put("objTitleForMsg", getByReview().byReviewContent);
        }
        // The pictorial is always sent as the parent, whether the post is a comment or a reply.
        map.put("parentObjId", getPictorialId());
        map.put("parentObjType", String.valueOf(BbsBussEnums.PICTORIAL.value()));

        ((PictorialDetailModelImp) mModel).addComment(map, new BbsGrowthCallback<Object>(mView, IntegralModuleCodeEnums.ARTICLEDETAIL.value(), getPictorialId()) {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                // Loading is hidden for every outcome, since this runs before the data or error
                // callbacks.
                mView.hideLoading();
            }

            @Override
            public void onDataResult(Object data) {
                // A reply reloads only its source comment's children; a direct comment reloads
                // page 1, which clears both lists and marks the cards outdated.
                if (getByReview() != null && !TextUtils.isEmpty(getByReview().byReviewId)) {
                    loadChildComments(getByReview().sourceCommentId);
                } else {
                    loadComments("1");
                }

                mView.onCommentAdded();
            }

            @Override
            public void onResultError(int code, String message) {
                mView.showMessageDialog(message);
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int code, String message) {
                mView.showMessageDialog(message);
            }
        });
    }

    /**
     * Fetches the replies of one source comment and attaches them to every matching entry in the
     * normal and hot lists; allComments shares the same objects as commentList, so the cards see
     * the new replies too, and failures are ignored.
     */
    public void loadChildComments(final String sourceId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("objId", getPictorialId());
        map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));
        map.put("sourceCommentId", sourceId);

        ((PictorialDetailModelImp) mModel).loadChildComments(map, new CollectionResultCallback<ArrayList<ChildComment>>() {
            @Override
            public void onDataResult(ArrayList<ChildComment> childComments) {
                // Each list's view is refreshed only when that list has entries, whether or not a
                // match was found.
                if (getCommentList() != null && getCommentList().size() > 0) {
                    for (ParentComment comment : getCommentList()) {
                        if (sourceId.equals(comment.comment.id)) {
                            comment.comment.childComment = childComments;
                        }
                    }
                    mView.showHotComments();
                }

                if (getHotCommentList() != null && getHotCommentList().size() > 0) {
                    for (ParentComment comment : getHotCommentList()) {
                        if (sourceId.equals(comment.comment.id)) {
                            comment.comment.childComment = childComments;
                        }
                    }
                    mView.onCommentsChanged();
                }
            }

            @Override
            public void onResultError(int code, String message) {
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int code, String message) {
            }
        });
    }

    @Override
    public void addFavorite() {
        // Needs the loaded pictorial for the analytics title and, in the callback, for the
        // isCollect flag.
        if (getPictorial() == null) {
            return;
        }

        /**
         * 大数据埋点
         * 收藏
         */
        AnalysisSdkUtil.saveEventLog(mView.getActivity(), BehaviorsEventEnum.COL_ART, getPictorialId(),
                getPictorial().pictorialTitle);

        Map<String, String> map = new HashMap<>();
        map.put("objId", getPictorialId());
        map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));
        map.put("type", String.valueOf(BbsOperationEnums.COLLECT.value()));
        map.put("userId", currentUser.userId);

        ((PictorialDetailModelImp) mModel).addCollect(map, new BbsGrowthCallback(mView, IntegralModuleCodeEnums.ARTICLEDETAIL.value(), getPictorialId()) {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                // On code 0, when the pictorial is not already marked as collected, isCollect
                // becomes 1, likeItTotal rises by one (for example 12 becomes 13) and the praise
                // list is reloaded.
                if (response.getResultCode() == 0 && !(1 == getPictorial().isCollect)) {
                    getPictorial().isCollect = 1;
                    pictorialInfo.likeItTotal += 1;
                    mView.onFavoriteChanged();
                    loadPraiseList();
                }
            }

            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onResultError(int code, String message) {
                mView.showMessageDialog(message);
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int code, String message) {
                mView.showMessageDialog(message);
            }
        });

    }

    @Override
    public void cancelFavorite() {
        // Needs the loaded pictorial because the callback reads and changes its isCollect flag.
        if (getPictorial() == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("objId", getPictorialId());
        map.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));
        map.put("type", String.valueOf(BbsOperationEnums.COLLECT.value()));
        map.put("userId", currentUser.userId);

        ((PictorialDetailModelImp) mModel).cancelCollect(map, new CollectionResultCallback<Object>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                // On code 0, when the pictorial is still marked as collected, isCollect becomes 0,
                // likeItTotal drops by one and the praise list is reloaded.
                if (response.getResultCode() == 0 && 0 != getPictorial().isCollect) {
                    getPictorial().isCollect = 0;
                    pictorialInfo.likeItTotal = pictorialInfo.likeItTotal - 1;
                    mView.onFavoriteChanged();
                    loadPraiseList();
                }
            }

            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onResultError(int code, String message) {
                mView.showMessageDialog(message);
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int code, String message) {
                mView.showMessageDialog(message);
            }
        });
    }

    @Override
    public void startBrowseTiming() {
        /**
         * 浏览计时,10s 周期
         */
        startBrowseTimer(10000L,tickInterval);

    }

    private void startBrowseTimer(long millisInFuture,long interval) {
        // The view gets the full length before the first tick, so its display starts from the
        // whole duration.
        mView.onBrowseTimeTick(millisInFuture);
        browseTimer = CountDownBuilder.create()
                .setInterval(interval)
                .setMillisInFuture(millisInFuture)
                .setTickListener(new CountDownBuilder.TickListener() {
                    @Override
                    public void onTick(long times) {
                        // The remaining time is saved before the view call, so an exception thrown
                        // by the view does not lose the value resumeBrowseTimer needs.
                        elapsedSeconds = times;
                        try {
                            getView().onBrowseTimeTick(times);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                         }
                    }
                })
                .setFinishListener(new CountDownBuilder.FinishListener() {
                    @Override
                    public void onFinish() {
                        try {
                            getView().onBrowseTimerFinished();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Growth is awarded even if the view threw on finish, because that
                        // exception is caught first.
                        awardGrowth(IntegralBussEnums.BROWSE.value());

                    }
                });
        browseTimer.start();
    }

    @Override
    public void stopBrowseTimer() {
        // Only the timer is cleared; elapsedSeconds is kept so the countdown can go on from where
        // it stopped.
        if(browseTimer!=null){
            browseTimer.cancel();
            browseTimer = null;
        }
    }

    @Override
    public void resumeBrowseTimer() {
        // 按剩余时间重新计时
        if(elapsedSeconds!=0) {
            startBrowseTimer(elapsedSeconds, tickInterval);
        }
    }

    @Override
    public void awardGrowth(String type) {
        // Delegates to the shared growth helper, passing the article-detail module code and this
        // pictorial's id.
        BbsGrowthCallback.awardGrowth(mView, type, IntegralModuleCodeEnums.ARTICLEDETAIL.value(), getPictorialId());
    }

    @Override
    public String getDetailPageUrl() {
        // The in-app detail page route, which adds only the pictorial id to the base URL.
        return AppConfig.apiBaseUrl + "h5/home-page-remould/#/bbs/detail?objId=" + getPictorialId();
    }

    @Override
    public String getShareUrl() {
        // The share link uses the index.html route and also carries the pictorial object type.
        return AppConfig.apiBaseUrl + "h5/home-page-remould/index.html?#/bbs/detail?objId=" + getPictorialId() + "&objType=" + BbsBussEnums.PICTORIAL.value();
    }

    @Override
    public void followAuthor(String id) {
        this.objId = id;
    }

    @Override
    public String getPictorialId() {
        return objId;
    }

    @Override
    public PictorialInfo getPictorial() {
        return pictorialInfo;
    }

    @Override
    public PraiseListVo getPraiseList() {
        return praiseList;
    }

    @Override
    public ArrayList<ParentComment> getCommentList() {
        return commentList;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public ArrayList<ParentComment> getHotCommentList() {
        return hotComments;
    }

    @Override
    public ArrayList<ParentComment> getReplyList() {
        return allComments;
    }

    @Override
    public ArrayList<RecomInfo.MoreViewBean> getMoreViewList() {
        return recommendList;
    }

    @Override
    public ArrayList<ViewDataInfo> getViewDataList() {
        return reportReasons;
    }

    @Override
    public void setReplyTarget(String byReviewId, String byReviewNick, String byReviewUserId, String byReviewContent, String sourceCommentId) {
        byReview = new ByReviewVo();
        byReview.byReviewId = byReviewId;
        byReview.byReviewNick = byReviewNick;
        byReview.byReviewUserId = byReviewUserId;
        byReview.byReviewContent = byReviewContent;
        byReview.sourceCommentId = sourceCommentId;
    }

    public ByReviewVo getByReview() {
        return byReview;
    }

    @Override
    public String getShareImageUrl() {
        String imageUrl = "";
        // Uses only the first entry of a comma-separated image list, for example "a.jpg,b.jpg"
        // gives "a.jpg"; an empty value gives an empty string.
        if (!TextUtils.isEmpty(getPictorial().img)) {
            String[] images = getPictorial().img.split(",");
            imageUrl += images[0];
        }

        return imageUrl;
    }

    @Override
    public void setCardsOutdated(boolean active) {
        this.cardsOutdated = active;
    }

    @Override
    public boolean areCardsOutdated() {
        return cardsOutdated;
    }

    @Override
    public void setCanLoadMore(boolean active) {
        this.canLoadMore = active;
    }

    @Override
    public boolean canLoadMore() {
        return canLoadMore;
    }

    @Override
    public NativeUnifiedADData getAdData() {
        return nativeAd;
    }


}
