/*
 * Backs a detail screen for one featured community item, which is a shared post, an idle-goods
 * listing or a quiz-style post. The view first sets objId, objType and operationType, then calls
 * refreshDetail, which picks one of three loaders by operationType; each loader stores its detail
 * object, notifies the view and derives the share fields (and, for idle listings, a chat key).
 * Comments are fetched page by page into one list that the view reads in place. Replies, praise,
 * deletes and status changes each build a string map, send it through UGCDetailModelImp and, on
 * result code 0, either patch the stored detail or reload comment page "1". The reply, praise and
 * logging paths take their content-specific branches only after the matching detail has loaded.
 */
package com.welvaza.presenter.social.module.ugc.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.enums.BbsOperationEnums;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.common.model.QuizDetailInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.base.model.ByReviewVo;
import com.welvaza.model.social.base.model.CommentInfo;
import com.welvaza.model.social.module.idle.enums.IdleTypeEnums;
import com.welvaza.model.social.module.idle.model.IdleVo;
import com.welvaza.model.social.module.pgc.model.PGCShareModelInfo;
import com.welvaza.model.social.module.ugc.imp.UGCDetailModelImp;
import com.welvaza.model.social.module.ugc.model.ParentComment;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;
import com.welvaza.presenter.social.module.ugc.contract.UGCDetailViewContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明：@description 加精详情-Presenter
 */
public class UGCDetailPresenter extends BasePresenter implements UGCDetailViewContract.UGCDetailPresenterApi {

    /**
     * Set by setObjId and read back through getObjId(); every request sends it as objId,
     * goodsId or quizId.
     */
    private String objId;   //加精ID
    /**
     * Set by setObjType and read back through getObjType(); sent as objType and parentObjType.
     */
    private String objType; //加精类型
    /**
     * Set by setOperationType and read back through getOperationType(); every branch on content kind
     * (PGCSHARE, IDLE, HELP, TOPIC) compares against this value.
     */
    private String operationType; //操作类型
    /**
     * Set by setExtraData and read back through getExtraData(); no request here uses it.
     */
    private String extraData;
    /**
     * Starts as the fixed default set in the constructor. The idle and quiz loaders replace it
     * only when the detail has at least one image; the shared-post loader leaves it unchanged.
     */
    private String shareImageUrl;   //分享图片url
    private String shareContent;    //分享正文
    /**
     * Null until a detail loads; then "" for a shared post, or the raw comma-separated image
     * string of the idle listing or quiz post.
     */
    private String shareImagePath;  //分享图片
    /**
     * Set to "" by the constructor; only the idle loader gives it a non-empty value, and it stays
     * "" when the viewer owns the listing.
     */
    private String chatKey;  //与发布者的会话标识
    /**
     * Null until a detail loads; then the publisher's id as a string, whichever content kind was
     * loaded.
     */
    private String shareUserId;     //发布人ID

    /**
     * refreshDetail fills only the one of these three detail fields that matches operationType;
     * the other two stay null unless set through their public setters.
     */
    private PGCShareModelInfo pgcShareInfo;  //pgc分享详情
    /**
     * The praise callbacks write isLike and attenCount here directly, so the view sees the change
     * through getIdleInfo without a reload.
     */
    private IdleVo idleInfo;    //闲置详情
    /**
     * The praise callbacks write isParise and praiseTotal here directly; TOPIC, HELP and any other
     * non-share, non-idle operationType use this field.
     */
    private QuizDetailInfo quizInfo;    //帖子详情
    /**
     * Set only by setReplyTarget and never cleared here, so later replies and deleteComment keep
     * using the last target until it is replaced.
     */
    private ByReviewVo byReview;   //被回复的对象
    /**
     * Null until the first comment page arrives; each page response replaces it with a new object
     * instead of updating it.
     */
    private PageInfo pageInfo;
    /**
     * The comment-praise callbacks read this field again when the response arrives rather than
     * keeping the value they started with, so the update lands on whatever comment is set at that
     * moment.
     */
    private ParentComment parentComment;    //当前回复数据

    /**
     * Read once in the constructor and never reloaded, so every request uses the user as of
     * presenter creation. The idle loader parses its userId with Integer.parseInt, which throws
     * NumberFormatException if it is not a number.
     */
    private UserInfo userInfo;  //用户信息
    /**
     * getParentComments hands out this same instance, so the view sees the clear and append in
     * loadComments in place.
     */
    private ArrayList<ParentComment> commentList = new ArrayList<>();   //评论列表
    /**
     * Sent as "1" when true and "2" when false in reply parameters and reply events, and decides
     * what a -5 reply error does.
     */
    private boolean isParent = true;    //点击是否是一级评论

    /**
     * mView and mModel come from BasePresenter; the model is the one createModel returns, and
     * every request below casts it to UGCDetailModelImp.
     */
    public UGCDetailPresenter(UGCDetailViewContract.UGCDetailDefaultView detailView) {
        super(detailView);
        this.shareImageUrl = "https://pic.community.example/android/ahhdwy.png";
        this.chatKey = "";
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
    }

    /**
     * Delegates to createDetailModel, so a subclass can swap the model by overriding that method;
     * the override must still return a UGCDetailModelImp or every cast of mModel below fails.
     */
    @Override
    protected BaseModel createModel() {
        return createDetailModel();
    }

    protected UGCDetailModelImp createDetailModel() {
        return new UGCDetailModelImp();
    }

    /**
     * Does nothing unless all three identifiers are set. PGCSHARE loads the shared post, IDLE
     * loads the listing, and any other operationType (HELP, TOPIC or an unknown value) falls
     * through to the quiz loader.
     */
    @Override
    public void refreshDetail() {
        // 检查参数有效性
        if (TextUtils.isEmpty(getObjId()) || TextUtils.isEmpty(getObjType()) || TextUtils.isEmpty(getOperationType())) {
            return;
        }

        if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(getOperationType())) {
            loadPgcShareDetail();//加载分享数据

        } else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getOperationType())) {
            loadIdleDetail(); //加载闲置详情

        } else {
            loadQuizDetail();  //加载帖子详情

        }
    }

    /**
     * 获取分享详情
     */
    private void loadPgcShareDetail() {
        ((UGCDetailViewContract.UGCDetailDefaultView) mView).showLoading();
        // Only objId and objType are sent; unlike the idle and quiz loaders, no userId goes with
        // this request.
        Map<String, String> param = new HashMap<>();
        param.put("objId", getObjId());
        param.put("objType", getObjType());
        ((UGCDetailModelImp) mModel).loadPgcShareDetail(param,
            new CollectionResultCallback<PGCShareModelInfo>() {
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).hideLoading();
                }

                @Override
                public void onDataResult(PGCShareModelInfo data) {
                    //添加分析事件详情
                    AnalysisSdkUtil.saveEventLog(((UGCDetailViewContract.UGCDetailDefaultView) mView).getActivity(),
                        BehaviorsEventEnum.CLK_HELP, getObjId(), data.model.shareContent, "2");

                    // Stored before the view is told, so the view can read it through
                    // getPgcShareInfo; onCountChanged then seeds the praise button with the
                    // server's isPraise and praiseCount.
                    setPgcShareInfo(data);
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).onPgcShareLoaded();
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).onCountChanged(data.model.isPraise, data.model.praiseCount);

                    // Share fields are filled only after the detail arrives. Before that,
                    // getShareContent and getShareUserId return null.
                    shareContent = getPgcShareInfo().model.shareContent;
                    shareImagePath = "";
                    shareUserId = getPgcShareInfo().user.userId;
                }

                @Override
                public void onMessageResult(String message) {

                }

                // A result error shows the server text and marks the detail unavailable, whereas
                // onRequestFailed below only shows the message and leaves the screen as it was.
                @Override
                public void onResultError(int resultCode, String resultDesc) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(resultDesc);
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).onDetailUnavailable();
                }

                @Override
                public void onRequestFailed(int code, String errMsg) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(errMsg);
                }
            });
    }

    /**
     * 获取闲置加精详情
     */
    private void loadIdleDetail() {
        ((UGCDetailViewContract.UGCDetailDefaultView) mView).showLoading();
        Map<String, String> param = new HashMap<>();
        // The listing id goes as goodsId, not objId, and the current user id is sent with it.
        param.put("goodsId", getObjId());
        param.put("userId", userInfo.userId);
        ((UGCDetailModelImp) mModel).loadIdleDetail(param,
            new CollectionResultCallback<IdleVo>() {
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).hideLoading();
                }

                @Override
                public void onDataResult(IdleVo data) {
                    // Maps the post's objType code onto the matching IdleTypeEnums value for the
                    // analysis event only; an objType matching none of the four leaves idleType as
                    // "".
                    String idleType = "";
                    if (String.valueOf(BbsBussEnums.IDLE_SECOND.value()).equals(getObjType())) {
                        idleType = String.valueOf(IdleTypeEnums.SECONDE_HAND.value());

                    } else if (String.valueOf(BbsBussEnums.IDLE_LENT.value()).equals(getObjType())) {
                        idleType = String.valueOf(IdleTypeEnums.LEND.value());

                    } else if (String.valueOf(BbsBussEnums.SMALBUS.value()).equals(getObjType())) {
                        idleType = String.valueOf(IdleTypeEnums.SMALLBUS.value());

                    } else if (String.valueOf(BbsBussEnums.GIFT.value()).equals(getObjType())) {
                        idleType = String.valueOf(IdleTypeEnums.GIFT.value());
                    }

                    //添加分析事件详情
                    AnalysisSdkUtil.saveEventLog(((UGCDetailViewContract.UGCDetailDefaultView) mView).getActivity(),
                        BehaviorsEventEnum.CLK_MKT, getObjId(), data.title + data.exp, idleType);

                    // Stored before the view is notified, so view code calling getIdleInfo()
                    // during onIdleLoaded already sees the new detail.
                    setIdleInfo(data);
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).onIdleLoaded();

                    // Takes only the first comma-separated image; for example img "/a.png,/b.png"
                    // gives the host followed by "/a.png". An empty or null img keeps the default
                    // URL.
                    if (!TextUtils.isEmpty(getIdleInfo().img)) {
                        String[] images = getIdleInfo().img.split(",");
                        shareImageUrl = "https://pic.community.example" + images[0];
                    }
                    // Joined with a full-width comma, the same separator the reply and praise
                    // events use for listings.
                    shareContent = getIdleInfo().title + "，" + getIdleInfo().exp;
                    shareImagePath = getIdleInfo().img;
                    shareUserId = String.valueOf(getIdleInfo().userId);
                    // Both ids are ordered smaller first, so the key is the same whichever of the
                    // two users computes it: user 42 viewing a listing by user 17 with goodsId 9
                    // gets "17|42|100320-9". When the ids are equal the key is "", since there is
                    // no one else to chat with.
                    int myUserId = Integer.parseInt(userInfo.userId);
                    int idleUserId = getIdleInfo().userId;
                    if (myUserId == idleUserId) {
                        chatKey = "";
                    } else if (myUserId < idleUserId) {
                        chatKey = myUserId + "|" + idleUserId + "|100320-" + getIdleInfo().goodsId;
                    } else {
                        chatKey = idleUserId + "|" + myUserId + "|100320-" + getIdleInfo().goodsId;
                    }
                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onResultError(int resultCode, String resultDesc) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(resultDesc);
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).onDetailUnavailable();
                }

                @Override
                public void onRequestFailed(int code, String errMsg) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(errMsg);
                }
            });
    }

    /**
     * 获取话题帖子详情
     */
    private void loadQuizDetail() {
        ((UGCDetailViewContract.UGCDetailDefaultView) mView).showLoading();
        Map<String, String> param = new HashMap<>();
        // The id goes as quizId, with the current user id alongside.
        param.put("quizId", getObjId());
        param.put("userId", userInfo.userId);
        ((UGCDetailModelImp) mModel).loadQuizDetail(param, new CollectionResultCallback<QuizDetailInfo>() {

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((UGCDetailViewContract.UGCDetailDefaultView) mView).hideLoading();
            }

            @Override
            public void onDataResult(QuizDetailInfo data) {
                // Both branches log CLK_HELP; only the tag differs, "1" for HELP and "3" for any
                // other operationType that reached this loader.
                if (String.valueOf(UGCTypeEnums.HELP.value()).equals(getOperationType())) {
                    AnalysisSdkUtil.saveEventLog(((UGCDetailViewContract.UGCDetailDefaultView) mView).getActivity(),
                        BehaviorsEventEnum.CLK_HELP, getObjId(), data.quizContent, "1");
                } else {
                    AnalysisSdkUtil.saveEventLog(((UGCDetailViewContract.UGCDetailDefaultView) mView).getActivity(),
                        BehaviorsEventEnum.CLK_HELP, getObjId(), data.quizContent, "3");
                }

                // Stored before onQuizLoaded so the view can read the new detail through
                // getQuizDetail during that call.
                setQuizInfo(data);
                ((UGCDetailViewContract.UGCDetailDefaultView) mView).onQuizLoaded();

                // Same first-image rule as the idle loader, applied to quizPic.
                if (!TextUtils.isEmpty(getQuizDetail().quizPic)) {
                    String[] images = getQuizDetail().quizPic.split(",");
                    shareImageUrl = "https://pic.community.example" + images[0];
                }

                shareContent = getQuizDetail().quizContent;
                shareImagePath = getQuizDetail().quizPic;
                shareUserId = getQuizDetail().userId;
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onResultError(int resultCode, String resultDesc) {
                ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(resultDesc);
                ((UGCDetailViewContract.UGCDetailDefaultView) mView).onDetailUnavailable();
            }

            @Override
            public void onRequestFailed(int code, String errMsg) {
                ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(errMsg);
            }
        });
    }

    /**
     * Only objType and objId are checked here; operationType is not needed to page comments.
     */
    @Override
    public void loadComments(String pageNo) {
        // 检查参数有效性
        if (TextUtils.isEmpty(getObjType()) || TextUtils.isEmpty(getObjId())) {
            return;
        }

        ((UGCDetailViewContract.UGCDetailDefaultView) mView).showLoading();
        Map<String, String> param = new HashMap();
        param.put("objType", getObjType());
        param.put("objId", getObjId());
        param.put("pageNo", pageNo);
        // The page size is fixed at 10 and goes as text, like every other value in the map.
        param.put("pageLimit", String.valueOf(10));
        ((UGCDetailModelImp) mModel).loadCommentList(param,
            new CollectionResultCallback<CommentInfo>() {
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).hideLoading();
                    // Which view call runs is chosen only from the requested page number, not from
                    // the response: "1" calls onReload and every other page calls onEmptyData.
                    if ("1".equals(pageNo)) {
                        ((UGCDetailViewContract.UGCDetailDefaultView) mView).onReload();

                    } else {
                        ((UGCDetailViewContract.UGCDetailDefaultView) mView).onEmptyData();
                    }
                }

                @Override
                public void onDataResult(CommentInfo data) {
                    // totalCount is filled from the response's totalSize field.
                    pageInfo = new PageInfo();
                    pageInfo.pageNo = data.pageNo;
                    pageInfo.totalPage = data.totalPage;
                    pageInfo.totalCount = data.totalSize;

                    // Clearing is keyed on the page number in the response, not the requested one.
                    // Loading pages 1 and 2 of 10 each gives 20 entries; loading page 1 again
                    // resets to the first 10.
                    if (1 == pageInfo.pageNo) {
                        commentList.clear();
                    }

                    // ArrayList.addAll throws on a null collection, so a response without
                    // commentList fails here.
                    commentList.addAll(data.commentList);
                    // The size is checked after merging, so an empty later page still counts as
                    // non-empty when earlier pages had entries.
                    if (commentList.size() == 0) {
                        ((UGCDetailViewContract.UGCDetailDefaultView) mView).onRefresh();

                    } else {
                        ((UGCDetailViewContract.UGCDetailDefaultView) mView).onSwipeBack();
                    }
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).onCommentsChanged();
                }

                // A message-only result is treated like an empty list and calls onRefresh.
                @Override
                public void onMessageResult(String message) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).onRefresh();
                }

                @Override
                public void onResultError(int resultCode, String resultDesc) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(resultDesc);
                }

                @Override
                public void onRequestFailed(int code, String errMsg) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(errMsg);
                }
            });
    }

    /**
     * The reply event is logged before the request is sent, so a failed reply is still logged.
     * IDLE replies go to the idle endpoint; every other operationType, PGCSHARE included, goes to
     * the quiz endpoint.
     */
    @Override
    public void submitComment(String message) {
        // 检查参数有效性
        if (TextUtils.isEmpty(getObjId()) || TextUtils.isEmpty(getObjType()) || TextUtils.isEmpty(getOperationType())) {
            return;
        }

        //添加评论回复事件事件
        logReplyEvent();

        //处理回复事件
        if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getOperationType())) {
            submitIdleComment(message);

        } else {
            submitQuizComment(message);
        }
    }

    /**
     * 记录回复事件
     */
    private void logReplyEvent() {
        // Each content kind has its own if, and each logs only when its detail has loaded, so a
        // reply sent before the detail arrives is sent but not logged.
        if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getOperationType())) {
            if (getIdleInfo() != null) {
                AnalysisSdkUtil.saveEventLog(((UGCDetailViewContract.UGCDetailDefaultView) mView).getActivity(),
                    BehaviorsEventEnum.REPLY_MKT, String.valueOf(getIdleInfo().goodsId),
                    getIdleInfo().title + "，" + getIdleInfo().exp, getIdleInfo().type, isParent() ? "1" : "2");
            }

        }

        if (String.valueOf(UGCTypeEnums.HELP.value()).equals(getOperationType())) {
            if (getQuizDetail() != null) {
                AnalysisSdkUtil.saveEventLog(((UGCDetailViewContract.UGCDetailDefaultView) mView).getActivity(),
                    BehaviorsEventEnum.REPLY_HELP, String.valueOf(getQuizDetail().quizId),
                    getQuizDetail().quizContent, "1", isParent() ? "1" : "2");
            }

        }

        // For TOPIC the event uses the post's linkUrl and linkTitle instead of its quiz id and
        // content, and carries no content-type tag.
        if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(getOperationType())) {
            if (getQuizDetail() != null) {
                AnalysisSdkUtil.saveEventLog(((UGCDetailViewContract.UGCDetailDefaultView) mView).getActivity(),
                    BehaviorsEventEnum.REPLY_TITLE, String.valueOf(getQuizDetail().linkUrl),
                    getQuizDetail().linkTitle, isParent() ? "1" : "2");
            }

        }

        // Shared-post replies reuse REPLY_HELP, told apart from HELP by the "2" tag.
        if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(getOperationType())) {
            if (getPgcShareInfo() != null) {
                AnalysisSdkUtil.saveEventLog(((UGCDetailViewContract.UGCDetailDefaultView) mView).getActivity(),
                    BehaviorsEventEnum.REPLY_HELP, getPgcShareInfo().model.objId,
                    getPgcShareInfo().model.shareContent, "2", isParent() ? "1" : "2");
            }

        }
    }

    /**
     * 提交帖子回复
     *
     * @param message 回复文本
     */
    private void submitQuizComment(String message) {
        ((UGCDetailViewContract.UGCDetailDefaultView) mView).showLoading();
        // A raw Map, so values of any type could be put in; every value here is a string or a user
        // field.
        Map param = new HashMap();
        param.put("quizId", getObjId());     //话题ID
        param.put("answContent", message);    //回复内容
        param.put("userId", userInfo.userId);    //用户id
        // Falls back to accountName when nickName is empty or null.
        param.put("creator", TextUtils.isEmpty(userInfo.nickName) ? userInfo.accountName : userInfo.nickName);    //回复人昵称
        // String concatenation turns a null city or community name into the text "null".
        param.put("communityName", "来自" + userInfo.cityName + " " + userInfo.communityName);    //回复人所属小区
        param.put("communityId", userInfo.communityId);    //回复人所属小区ID

        //是否是回复别人
        if (getByReview() != null && !TextUtils.isEmpty(getByReview().byReviewId)) {
            // A recorded reply target takes priority: its fields name the comment being answered.
            // The branches below only run when no target with a byReviewId has been recorded.
            param.put("sourceCommentId", getByReview().sourceCommentId); //回复唯一标识
            param.put("byReviewId", getByReview().byReviewId);
            param.put("byReviewNick", getByReview().byReviewNick);
            param.put("byReviewUserId", getByReview().byReviewUserId);
            param.put("objTitleForMsg", getByReview().byReviewContent);

        } else if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(getOperationType()) && getPgcShareInfo() != null) {
            // A shared post sends no picture and names the publisher as byReviewUserId.
            param.put("objTitleForMsg", getPgcShareInfo().model.shareContent);
            param.put("objPicUrlForMsg", "");
            param.put("byReviewUserId", getPgcShareInfo().user.userId);

        } else if (getQuizDetail() != null) {
            // Reached for any content with a loaded quiz detail. If no detail has loaded, no
            // target fields are sent.
            param.put("objTitleForMsg", getQuizDetail().quizContent);
            param.put("objPicUrlForMsg", getQuizDetail().quizPic);
            param.put("byReviewUserId", getQuizDetail().userId);

        }

        // The post's own objType is sent both as objType and as parentObjType.
        param.put("objType", getObjType());   //评论对象类型
        param.put("parentObjId", getObjId());
        param.put("parentObjType", getObjType());
        param.put("operationType", getOperationType());  //加精表内业务类型
        param.put("isParent", isParent() ? "1" : "2");    //当前是否二级回复

        ((UGCDetailModelImp) mModel).addCommentForQuiz(param,
            new BbsGrowthCallback<Object>(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {

                // On result code 0 the reply box is closed and page "1" is reloaded, which shows
                // the new reply; loadComments shows its own loading indicator.
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).hideLoading();
                    if (response.getResultCode() == 0) {
                        ((UGCDetailViewContract.UGCDetailDefaultView) mView).onReplyFinished();

                        //回复成功后，刷新列表数据
                        loadComments("1");
                    }
                }

                @Override
                public void onDataResult(Object data) {

                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onResultError(int resultCode, String resultDesc) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(resultDesc);

                    // Result code -5 needs extra handling. A top-level reply calls onDetailUnavailable, and
                    // a second-level reply reloads the first page.
                    if (-5 == resultCode) {
                        if (isParent()) {
                            ((UGCDetailViewContract.UGCDetailDefaultView) mView).onDetailUnavailable();

                        } else {
                            ((UGCDetailViewContract.UGCDetailDefaultView) mView).onReplyFinished();
                            loadComments("1");
                        }

                    }
                }

                @Override
                public void onRequestFailed(int code, String errMsg) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(errMsg);
                }
            });
    }

    /**
     * 提交闲置回复
     *
     * @param message 回复文本
     */
    private void submitIdleComment(String message) {
        // Unlike submitQuizComment, no loading indicator is shown before this request or hidden in
        // its callback.
        Map param = new HashMap();
        param.put("objId", getObjId());    //回复ID
        param.put("objType", getObjType());    //回复类型
        param.put("commentContent", message);
        param.put("userId", userInfo.userId);    //用户id
        param.put("creator", TextUtils.isEmpty(userInfo.nickName) ? userInfo.accountName : userInfo.nickName);    //回复人昵称
        param.put("communityName", "来自" + userInfo.cityName + " " + userInfo.communityName);    //回复人所属小区
        param.put("communityId", userInfo.communityId);    //回复人所属小区ID
        // Carries the current user's id, the same value as userId.
        param.put("objSendUserId", String.valueOf(userInfo.userId));

        //是否是回复别人
        if (getByReview() != null && !TextUtils.isEmpty(getByReview().byReviewId)) {
            // Same precedence as the quiz reply: a recorded reply target overrides the listing
            // owner as the target.
            param.put("sourceCommentId", getByReview().sourceCommentId); //回复唯一标识
            param.put("byReviewId", getByReview().byReviewId);
            param.put("byReviewNick", getByReview().byReviewNick);
            param.put("byReviewUserId", getByReview().byReviewUserId);
            param.put("objTitleForMsg", getByReview().byReviewContent);

        } else {
            // submitComment routes only IDLE here, so this test holds on that path; the null check
            // covers a reply sent before the listing loads, in which case no target fields go with
            // it.
            if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getOperationType())) {
                if (getIdleInfo() != null) {
                    param.put("objPicUrlForMsg", getIdleInfo().img);
                    param.put("objTitleForMsg", getIdleInfo().title);
                    param.put("byReviewUserId", String.valueOf(getIdleInfo().userId));
                }

            }

        }

        param.put("parentObjId", getObjId());
        param.put("parentObjType", getObjType());
        param.put("operationType", getOperationType());  //加精表内业务类型
        param.put("isParent", isParent() ? "1" : "2");    //当前是否二级回复

        ((UGCDetailModelImp) mModel).addCommentForIdle(param,
            new BbsGrowthCallback<Object>(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {

                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    // Same success handling as the quiz reply: close the reply box and reload page
                    // "1".
                    if (response.getResultCode() == 0) {
                        ((UGCDetailViewContract.UGCDetailDefaultView) mView).onReplyFinished();

                        //回复成功后，刷新列表数据
                        loadComments("1");
                    }
                }

                @Override
                public void onDataResult(Object data) {

                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onResultError(int resultCode, String resultDesc) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(resultDesc);

                    // Same -5 handling as the quiz reply: a top-level reply marks the detail
                    // unavailable, a second-level reply closes the box and reloads page "1".
                    if (-5 == resultCode) {
                        if (isParent()) {
                            ((UGCDetailViewContract.UGCDetailDefaultView) mView).onDetailUnavailable();

                        } else {
                            ((UGCDetailViewContract.UGCDetailDefaultView) mView).onReplyFinished();
                            loadComments("1");
                        }

                    }
                }

                @Override
                public void onRequestFailed(int code, String errMsg) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(errMsg);
                }
            });
    }

    /**
     * Deletes the comment whose id was recorded as byReviewId by setReplyTarget. Nothing
     * happens if no reply target has been recorded.
     */
    @Override
    public void deleteComment() {
        // 检查参数有效性
        if (getByReview() == null || TextUtils.isEmpty(getObjType())) {
            return;
        }

        ((UGCDetailViewContract.UGCDetailDefaultView) mView).showLoading();
        Map<String, String> param = new HashMap();
        // The id deleted is byReviewId from the last reply target, paired with the post's objType.
        param.put("objId", getByReview().byReviewId);
        param.put("objType", getObjType());
        ((UGCDetailModelImp) mModel).deleteComment(param,
            new BbsGrowthCallback<Object>(mView) {
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).hideLoading();
                    // Success only reloads page "1"; errors show a message and leave the list as
                    // it is.
                    if (response.getResultCode() == 0) {
                        loadComments("1");
                    }
                }

                @Override
                public void onDataResult(Object data) {

                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onResultError(int resultCode, String resultDesc) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(resultDesc);
                }

                @Override
                public void onRequestFailed(int code, String errMsg) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(errMsg);
                }
            });
    }

    /**
     * The stored detail decides the direction: a praise flag above 0 cancels, otherwise a praise
     * is added. Only adding logs an event. If the matching detail has not loaded, nothing is sent.
     */
    @Override
    public void togglePraise() {
        // 检查参数有效性
        if (TextUtils.isEmpty(getObjId()) || TextUtils.isEmpty(getObjType()) ||
                TextUtils.isEmpty(getOperationType())) {
            return;
        }

        // Shared posts keep their praise flag at model.isPraise.
        if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(getOperationType()) && getPgcShareInfo() != null) {
            if (getPgcShareInfo().model.isPraise > 0) {
                cancelPraise();

            } else {
                //添加点赞事件事件
                logPraiseEvent("1");
                addPraise("", getPgcShareInfo().model.shareContent, getPgcShareInfo().user.userId);
            }

        } else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getOperationType()) && getIdleInfo() != null) {
            // Listings keep their praise flag in isLike, and their count in attenCount.
            if (getIdleInfo().isLike > 0) {
                cancelPraise();

            } else {
                //添加点赞事件事件
                logPraiseEvent("1");
                addPraise(getIdleInfo().img, getIdleInfo().title, String.valueOf(getIdleInfo().userId));
            }

        } else if (getQuizDetail() != null) {
            // Reached for any other content with a loaded quiz detail, including a PGCSHARE whose
            // share detail is still null; quiz posts use isParise.
            if (getQuizDetail().isParise > 0) {
                cancelPraise();

            } else {
                //添加点赞事件事件
                logPraiseEvent("1");
                addPraise(getQuizDetail().quizPic, getQuizDetail().quizContent, getQuizDetail().userId);
            }

        }
    }

    /**
     * Toggles praise on the comment chosen through setParentComment.
     */
    @Override
    public void toggleCommentPraise() {
        // Nothing happens until setParentComment has chosen a comment.
        if (getParentComment() == null) {
            return;
        }
        // isPraise is text, and any value other than "0", null included, counts as praised and
        // cancels.
        if (!"0".equals(getParentComment().comment.isPraise)) {
            cancelCommentPraise();
        } else {
            //添加点赞事件事件
            logPraiseEvent("2");
            // The event logged just above uses the post's identity with tag "2", not the
            // comment's.
            addCommentPraise();
        }
    }

    /**
     * 点赞事件
     *
     * @param state 点赞状态
     */
    private void logPraiseEvent(String state) {
        // state is passed through unchanged; callers here pass "1" for praising the post and "2"
        // for praising a comment. Cancelling never reaches this method.
        if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(getOperationType()) && getPgcShareInfo() != null) {
            AnalysisSdkUtil.saveEventLog(((UGCDetailViewContract.UGCDetailDefaultView) mView).getActivity(),
                BehaviorsEventEnum.LIKE_HELP, getPgcShareInfo().model.objId,
                getPgcShareInfo().model.shareContent, "2", state);

        } else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getOperationType()) && getIdleInfo() != null) {
            AnalysisSdkUtil.saveEventLog(((UGCDetailViewContract.UGCDetailDefaultView) mView).getActivity(),
                BehaviorsEventEnum.LIKE_MKT, String.valueOf(getIdleInfo().goodsId),
                getIdleInfo().title + "，" + getIdleInfo().exp, getIdleInfo().type, state);

        } else if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(getOperationType()) && getQuizDetail() != null) {
            // TOPIC logs LIKE_TITLE with the quiz id and content, whereas the reply event for
            // TOPIC uses linkUrl and linkTitle.
            AnalysisSdkUtil.saveEventLog(((UGCDetailViewContract.UGCDetailDefaultView) mView).getActivity(),
                BehaviorsEventEnum.LIKE_TITLE, String.valueOf(getQuizDetail().quizId),
                getQuizDetail().quizContent, "1", state);

        } else if (String.valueOf(UGCTypeEnums.HELP.value()).equals(getOperationType()) && getQuizDetail() != null) {
            AnalysisSdkUtil.saveEventLog(((UGCDetailViewContract.UGCDetailDefaultView) mView).getActivity(),
                BehaviorsEventEnum.LIKE_HELP, String.valueOf(getQuizDetail().quizId),
                getQuizDetail().quizContent, "1", state);

        }
    }

    /**
     * 加精详情——点赞
     *
     * @param imageUrl        图片url
     * @param title           点赞标题
     * @param byReviewUserId  被点赞的对象发布者ID
     */
    private void addPraise(String imageUrl, String title, String byReviewUserId) {
        // addPraise and cancelPraise must map objType the same way, or cancelling would target a
        // different object. A TOPIC objType is sent as QUESTION, and every other value passes
        // through.
        String objId = getObjId();
        String objType = getObjType().equals(String.valueOf(UGCTypeEnums.TOPIC.value())) ?
            String.valueOf(BbsBussEnums.QUESTION.value()) : getObjType();
        // parentObjId and parentObjType below carry the unmapped values, so a TOPIC objType goes
        // as QUESTION in objType but unchanged in parentObjType.
        Map param = new HashMap();
        param.put("objId", objId);
        param.put("objType", objType);
        param.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        param.put("userId", userInfo.userId);
        param.put("objPicUrlForMsg", imageUrl);
        param.put("objTitleForMsg", title);
        param.put("byReviewUserId", byReviewUserId);  //发起数据的用户id
        param.put("communityName", "来自" + userInfo.cityName + " " + userInfo.communityName);    //回复人所属小区
        param.put("parentObjId", getObjId());
        // Unlike the reply paths, creator here has no accountName fallback.
        param.put("creator", userInfo.nickName);
        param.put("parentObjType", getObjType());
        param.put("operationType", getOperationType());  //加精表内业务类型
        // Praising the post is sent as top-level "1"; addCommentPraise sends "2".
        param.put("isParent", "1");    //当前是否二级点赞

        ((UGCDetailModelImp) mModel).addPraise(param,
            new BbsGrowthCallback<Object>(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {

                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    // On result code 0 the stored flag and count are patched without reloading,
                    // e.g. unpraised with count 4 becomes 1 and 5. The "already 1" guards keep a
                    // repeated success from counting twice.
                    if (response.getResultCode() == 0) {
                        if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(getOperationType()) &&
                                getPgcShareInfo() != null && 1 != getPgcShareInfo().model.isPraise) {
                            pgcShareInfo.model.isPraise = 1;
                            pgcShareInfo.model.praiseCount += 1;
                            ((UGCDetailViewContract.UGCDetailDefaultView) mView)
                                .onCountChanged(1, getPgcShareInfo().model.praiseCount);

                        } else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getOperationType()) &&
                                getIdleInfo() != null && 1 != getIdleInfo().isLike) {
                            idleInfo.isLike = 1;
                            idleInfo.attenCount += 1;
                            ((UGCDetailViewContract.UGCDetailDefaultView) mView)
                                .onCountChanged(1, getIdleInfo().attenCount);

                        } else {
                            // Returns from onBeforeResult without notifying the view when no quiz
                            // detail exists or it is already praised.
                            if (getQuizDetail() == null || 1 == getQuizDetail().isParise) {
                                return;
                            }
                            quizInfo.isParise = 1;
                            quizInfo.praiseTotal += 1;
                            ((UGCDetailViewContract.UGCDetailDefaultView) mView)
                                .onCountChanged(1, getQuizDetail().praiseTotal);

                        }

                    }
                }

                @Override
                public void onDataResult(Object data) {

                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onResultError(int resultCode, String resultDesc) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(resultDesc);

                    // For a praise, result code -5 only calls onDetailUnavailable and does not reload
                    // comments.
                    if (-5 == resultCode) {
                        ((UGCDetailViewContract.UGCDetailDefaultView) mView).onDetailUnavailable();
                    }
                }

                @Override
                public void onRequestFailed(int code, String errMsg) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(errMsg);
                }
            });
    }

    /**
     * 评论点赞
     */
    private void addCommentPraise() {
        // Every comment praise goes out with objType QUEST_ANSWER, whatever kind of post the
        // comment belongs to, and targets the comment's author as byReviewUserId.
        Map param = new HashMap();
        param.put("objId", String.valueOf(getParentComment().comment.id));
        param.put("objType", String.valueOf(BbsBussEnums.QUEST_ANSWER.value()));
        param.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        param.put("userId", userInfo.userId);
        param.put("objTitleForMsg", getParentComment().comment.content);
        param.put("byReviewUserId", getParentComment().user.userId);  //发起数据的用户id
        param.put("communityName", "来自" + userInfo.cityName + " " + userInfo.communityName);    //回复人所属小区
        param.put("parentObjId", getObjId());
        param.put("creator", userInfo.nickName);
        param.put("parentObjType", getObjType());
        param.put("operationType", getOperationType());  //加精表内业务类型
        param.put("isParent", "2");    //当前是否二级回复

        ((UGCDetailModelImp) mModel).addPraise(param,
            new BbsGrowthCallback<Object>(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {

                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    if (response.getResultCode() == 0) {
                        // The count moves only when the flag is not already "1", e.g. count 3 and
                        // "0" become 4 and "1"; the view is refreshed in either case.
                        if (!"1".equals(getParentComment().comment.isPraise)) {
                            getParentComment().comment.praiseCount++;
                            getParentComment().comment.isPraise = "1";
                        }

                        ((UGCDetailViewContract.UGCDetailDefaultView) mView).onCommentsChanged();
                    }
                }

                @Override
                public void onDataResult(Object data) {

                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onResultError(int resultCode, String resultDesc) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(resultDesc);

                    // On -5 the list is refetched from page "1"; other codes only show the
                    // message.
                    if (-5 == resultCode) {
                        loadComments("1");
                    }
                }

                @Override
                public void onRequestFailed(int code, String errMsg) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(errMsg);
                }
            });
    }

    @Override
    public void setParentComment(ParentComment parentComment) {
        // Only records the comment. The praise toggle in toggleCommentPraise reads it later.
        this.parentComment = parentComment;
    }

    /**
     * Null until setParentComment is called; toggleCommentPraise returns early in that case.
     */
    public ParentComment getParentComment() {
        return this.parentComment;
    }

    /**
     * 取消点赞
     */
    private void cancelPraise() {
        // Uses the same objType mapping as addPraise and sends only id, type, praise kind and
        // user, with no message fields.
        String objId = getObjId();
        String objType = getObjType().equals(String.valueOf(UGCTypeEnums.TOPIC.value())) ?
            String.valueOf(BbsBussEnums.QUESTION.value()) : getObjType();
        Map<String, String> param = new HashMap();
        param.put("objId", objId);
        param.put("objType", objType);
        param.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        param.put("userId", userInfo.userId);
        ((UGCDetailModelImp) mModel).cancelPraise(param,
            new BbsGrowthCallback<Object>(mView) {
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    // Mirror of the addPraise update: praised with count 5 becomes 0 and 4, and
                    // the "already 0" guards stop a repeated success from counting down twice.
                    if (response.getResultCode() == 0) {
                        if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(getOperationType()) &&
                                getPgcShareInfo() != null && 0 != getPgcShareInfo().model.isPraise) {
                            pgcShareInfo.model.isPraise = 0;
                            pgcShareInfo.model.praiseCount -= 1;
                            ((UGCDetailViewContract.UGCDetailDefaultView) mView)
                                .onCountChanged(0, getPgcShareInfo().model.praiseCount);

                        } else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getOperationType()) &&
                                getIdleInfo() != null && 0 != getIdleInfo().isLike) {
                            idleInfo.isLike = 0;
                            idleInfo.attenCount -= 1;
                            ((UGCDetailViewContract.UGCDetailDefaultView) mView)
                                .onCountChanged(0, getIdleInfo().attenCount);

                        } else {
                            // Returns without notifying the view when no quiz detail exists or it
                            // is already unpraised.
                            if (getQuizDetail() == null || 0 == getQuizDetail().isParise) {
                                return;
                            }
                            quizInfo.isParise = 0;
                            quizInfo.praiseTotal -= 1;
                            ((UGCDetailViewContract.UGCDetailDefaultView) mView)
                                .onCountChanged(0, getQuizDetail().praiseTotal);

                        }

                    }
                }

                @Override
                public void onDataResult(Object data) {

                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onResultError(int resultCode, String resultDesc) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(resultDesc);
                }

                @Override
                public void onRequestFailed(int code, String errMsg) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(errMsg);
                }
            });
    }

    /**
     * 取消评论点赞
     */
    private void cancelCommentPraise() {
        Map<String, String> param = new HashMap();
        // comment.id must be a String to fit this typed map. addCommentPraise wraps the same field
        // in String.valueOf, which turns a null id into the text "null", whereas here a null is
        // put as is.
        param.put("objId", getParentComment().comment.id);
        param.put("objType", String.valueOf(BbsBussEnums.QUEST_ANSWER.value()));
        param.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        param.put("userId", userInfo.userId);
        ((UGCDetailModelImp) mModel).cancelPraise(param,
            new BbsGrowthCallback<Object>(mView) {
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    if (response.getResultCode() == 0) {
                        // The count drops only when the flag is not already "0"; the view is
                        // refreshed either way.
                        if (!"0".equals(getParentComment().comment.isPraise)) {
                            getParentComment().comment.praiseCount--;
                            getParentComment().comment.isPraise = "0";
                        }

                        ((UGCDetailViewContract.UGCDetailDefaultView) mView).onCommentsChanged();
                    }
                }

                @Override
                public void onDataResult(Object data) {

                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onResultError(int resultCode, String resultDesc) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(resultDesc);
                }

                @Override
                public void onRequestFailed(int code, String errMsg) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(errMsg);
                }
            });
    }

    @Override
    public void deleteUgc() {
        // 检查参数有效性
        if (TextUtils.isEmpty(getOperationType()) || TextUtils.isEmpty(getObjId()) || TextUtils.isEmpty(getObjType())) {
            return;
        }

        // A listing is removed by setting its status to "3" through updateIdleStatus; every other
        // kind deletes the join history instead.
        if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(getOperationType())) {
            updateIdleStatus("3");
        } else {
            deleteJoinHistory();
        }
    }

    @Override
    public void updateIdleStatus(String message) {
        // Needs the idle detail, since goodsId comes from it rather than from objId; nothing is
        // sent before it has loaded.
        if (getIdleInfo() == null) {
            return;
        }

        ((UGCDetailViewContract.UGCDetailDefaultView) mView).showLoading();
        Map<String, String> param = new HashMap();
        // The post's objType is not in the map; it goes to the model as a separate argument.
        param.put("goodsId", String.valueOf(getIdleInfo().goodsId));
        param.put("status", message);
        ((UGCDetailModelImp) mModel).updateIdleStatus(param, getObjType(),
            new BbsGrowthCallback<Object>(mView) {
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).hideLoading();
                    // On success, the server message is shown for every status except "3".
                    // onIdleStatusUpdated fires for all statuses.
                    if (response.getResultCode() == 0) {
                        if (message != null && !TextUtils.isEmpty(message)) {
                            if (!"3".equals(message)) {
                                ((UGCDetailViewContract.UGCDetailDefaultView) mView)
                                    .showMessageDialog(response.getResultDesc());
                            }
                        }
                        ((UGCDetailViewContract.UGCDetailDefaultView) mView).onIdleStatusUpdated();
                    }
                }

                @Override
                public void onDataResult(Object data) {

                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onResultError(int resultCode, String resultDesc) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(resultDesc);
                }

                @Override
                public void onRequestFailed(int code, String errMsg) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(errMsg);
                }
            });
    }

    /**
     * The user snapshot taken in the constructor, the same object every request reads.
     */
    @Override
    public UserInfo getDetailUserInfo() {
        return userInfo;
    }

    /**
     * 删除参与记录
     */
    private void deleteJoinHistory() {
        ((UGCDetailViewContract.UGCDetailDefaultView) mView).showLoading();
        // Sends only objId and objType; success calls onJoinHistoryDeleted and does not reload
        // comments.
        Map<String, String> param = new HashMap<>();
        param.put("objId", getObjId());
        param.put("objType", getObjType());
        ((UGCDetailModelImp) mModel).deleteJoinHistory(param,
            new BbsGrowthCallback<Object>(mView) {
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).hideLoading();
                    if (response.getResultCode() == 0) {
                        ((UGCDetailViewContract.UGCDetailDefaultView) mView).onJoinHistoryDeleted();
                    }
                }

                @Override
                public void onDataResult(Object data) {

                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onResultError(int resultCode, String resultDesc) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(resultDesc);
                }

                @Override
                public void onRequestFailed(int code, String errMsg) {
                    ((UGCDetailViewContract.UGCDetailDefaultView) mView).showMessageDialog(errMsg);
                }
            });
    }

    /**
     * Reads no field of this presenter, so it works before any detail has loaded.
     */
    @Override
    public void awardShareGrowth() {
        //任务上报
        BbsGrowthCallback.awardGrowth(mView, IntegralBussEnums.SHARE.value(),
            IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value());
    }

    /**
     * Only stores the value; nothing reloads, so refreshDetail and loadComments must be called
     * again after changing any identifier.
     */
    @Override
    public void setObjId(String type) {
        this.objId = type;
    }

    /**
     * Returns objId, the value stored by setObjId.
     */
    @Override
    public String getObjId() {
        return this.objId;
    }

    /**
     * Only stores the value; the praise paths compare it against TOPIC to choose the objType they
     * send.
     */
    @Override
    public void setObjType(String type) {
        this.objType = type;
    }

    /**
     * Returns objType, the value stored by setObjType.
     */
    @Override
    public String getObjType() {
        return this.objType;
    }

    /**
     * Only stores the value; no request in this class reads it.
     */
    @Override
    public void setExtraData(String type) {
        this.extraData = type;
    }

    /**
     * Returns extraData, the value stored by setExtraData.
     */
    @Override
    public String getExtraData() {
        return this.extraData;
    }

    /**
     * Only stores the value; refreshDetail, submitComment, togglePraise and deleteUgc all branch
     * on it later.
     */
    @Override
    public void setOperationType(String type) {
        this.operationType = type;
    }

    /**
     * Returns operationType, the value stored by setOperationType.
     */
    @Override
    public String getOperationType() {
        return this.operationType;
    }

    @Override
    public String getShareUrl() {
        // Only null is checked here, unlike the isEmpty checks elsewhere, so empty identifiers
        // still build a URL. With objId "88", objType "5" and operationType "2" the query becomes
        // objId=88&objType=5&operationType=2; values are joined without URL encoding.
        if (getObjId() != null && getObjType() != null && getOperationType() != null) {
            return AppConfig.apiBaseUrl + "h5/home-page-remould/index.html?#/ugc?" +
                    "objId=" + getObjId() + "&objType=" + getObjType() + "&operationType=" + getOperationType();
        }
        // An empty string, not null, when any identifier is missing.
        return "";
    }

    /**
     * Replaces the stored share detail without notifying the view; the loader calls
     * onPgcShareLoaded itself after this.
     */
    public void setPgcShareInfo(PGCShareModelInfo pgcShareInfo) {
        this.pgcShareInfo = pgcShareInfo;
    }

    @Override
    public PGCShareModelInfo getPgcShareInfo() {
        return pgcShareInfo;
    }

    /**
     * Replaces the stored listing without notifying the view or recomputing the share fields or
     * chat key.
     */
    public void setIdleInfo(IdleVo idleInfo) {
        this.idleInfo = idleInfo;
    }

    @Override
    public IdleVo getIdleInfo() {
        return idleInfo;
    }

    /**
     * Replaces the stored quiz detail without notifying the view or recomputing the share fields.
     */
    public void setQuizInfo(QuizDetailInfo quizInfo) {
        this.quizInfo = quizInfo;
    }

    @Override
    public QuizDetailInfo getQuizDetail() {
        return quizInfo;
    }

    @Override
    public void setReplyTarget(String byReviewId, String byReviewNick, String byReviewUserId,
            String byReviewContent, String sourceCommentId) {
        // Replaces the previous reply target entirely. submitQuizComment, submitIdleComment and
        // deleteComment all read from this object.
        byReview = new ByReviewVo();
        byReview.byReviewId = byReviewId;
        byReview.byReviewNick = byReviewNick;
        byReview.byReviewUserId = byReviewUserId;
        byReview.byReviewContent = byReviewContent;
        byReview.sourceCommentId = sourceCommentId;
    }

    /**
     * Null until setReplyTarget is first called; deleteComment returns early in that case.
     */
    public ByReviewVo getByReview() {
        return this.byReview;
    }

    /**
     * Null until the first comment page has arrived.
     */
    @Override
    public PageInfo getPageInfo() {
        return this.pageInfo;
    }

    @Override
    public ArrayList<ParentComment> getParentComments() {
        return this.commentList;
    }

    /**
     * Must be set before submitComment, since the reply event, the isParent parameter and the -5
     * handling all read it at that time.
     */
    @Override
    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }

    @Override
    public boolean isParent() {
        return this.isParent;
    }

    /**
     * The constructor's default until an idle or quiz detail with at least one image has loaded.
     */
    @Override
    public String getShareImageUrl() {
        return this.shareImageUrl;
    }

    @Override
    public String getShareContent() {
        return this.shareContent;
    }

    /**
     * Null before any detail loads and "" after a shared post loads.
     */
    @Override
    public String getShareImagePath() {
        return this.shareImagePath;
    }

    @Override
    public String getShareUserId() {
        return this.shareUserId;
    }

    /**
     * Empty for non-idle content and for the viewer's own listing, and also before the idle detail
     * has arrived.
     */
    @Override
    public String getChatKey() {
        return this.chatKey;
    }
}
