/*
 * Drives a topic detail screen. setTopicId stores the id. loadTopicDetail fetches the topic and,
 * on success, stores it and requests the first page of entries. loadQuizList adds each page to
 * quizList, which the view reads through getQuizList; for image topics, advert placeholder items
 * are spliced into a page before it is added. Joining, deleting, liking and unliking send requests
 * built from the stored topic and the user info read at construction. The stored topicDetail also
 * supplies the share title, link and picture, so those, joinTopic and loadQuizList expect
 * loadTopicDetail to have succeeded first.
 */
package com.welvaza.presenter.social.module.topic.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.TxAdvertConfig;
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
import com.welvaza.model.common.model.QuizListInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.advert.logic.TxAdConfigManager;
import com.welvaza.model.must.advert.model.TxAdConfigInfo;
import com.welvaza.model.must.advert.model.TxAdListItemInfo;
import com.welvaza.model.social.module.topic.imp.TopicDetailModelImp;
import com.welvaza.model.social.module.topic.model.TopicDetailInfo;
import com.welvaza.model.social.module.ugc.enums.TopicTypeEnums;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;
import com.welvaza.presenter.social.module.topic.contract.TopicDetailViewContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：话题详情
 * */
public class TopicDetailPresenter extends BasePresenter implements TopicDetailViewContract.TopicDetailPresenterApi {
    /**
     * UGC pageInfo
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * 评论列表
     */
    private ArrayList<QuizDetailInfo> quizList = new ArrayList<>();
    /**
     * 活動ID
     */
    private String topicId;

    /**
     * 话题详情
     */
    private TopicDetailInfo topicDetail;
    /**
     * UserInfo
     */
    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

    /**
     * The casts of mModel in every request below expect a TopicDetailModelImp, and delegating to
     * createDetailModel, whose return type is that class, keeps them consistent.
     */
    @Override
    protected BaseModel createModel() {
        return createDetailModel();
    }

    /**
     * Instantiates a new Topic presenter.
     *
     * @param topicDetailView the topic view
     */
    public TopicDetailPresenter(TopicDetailViewContract.TopicDetailView topicDetailView) {
        super(topicDetailView);
    }

    /**
     * Creates the topic detail model.
     *
     * @return the topic detail model imp
     */
    protected TopicDetailModelImp createDetailModel() {
        // Protected so a subclass can supply its own TopicDetailModelImp, for example a subclass
        // of it.
        return new TopicDetailModelImp();
    }

    /**
     * Loading is hidden here only on the message and error paths; on success the indicator stays
     * up until the quiz list request that follows reaches its onBeforeResult.
     */
    @Override
    public void loadTopicDetail() {
        ((TopicDetailViewContract.TopicDetailView) mView).showLoading();
        Map<String, String> paramsMap = new HashMap<>();
        // topicId is whatever setTopicId last stored, so setTopicId must run first; otherwise
        // the request goes out with a null id.
        paramsMap.put("id", topicId);
        ((TopicDetailModelImp) mModel).loadTopicDetail(paramsMap, new CollectionResultCallback<TopicDetailInfo>() {
            @Override
            public void onDataResult(TopicDetailInfo data) {
                // Stored before showTopicDetail and before loadQuizList, because loadQuizList's
                // onDataResult reads topicDetail.model.pgcType and would fail on a null
                // topicDetail.
                topicDetail = data;
                // 记录点击事件
                AnalysisSdkUtil.saveEventLog(((TopicDetailViewContract.TopicDetailView) mView).getActivity(), BehaviorsEventEnum.CLK_TITLE, topicId, data.model.title);
                ((TopicDetailViewContract.TopicDetailView) mView).showTopicDetail();
                // This is called only for image topics; other pgcType values skip it.
                if (TopicTypeEnums.TOPIC_IMAGE.value() == topicDetail.model.pgcType) {
                    ((TopicDetailViewContract.TopicDetailView) mView).onImageTopicLoaded();
                }

                // Passing the string "1" makes loadQuizList's onBeforeResult take its onReload
                // branch.
                loadQuizList("1");
            }

            @Override
            public void onMessageResult(String message) {
                ((TopicDetailViewContract.TopicDetailView) mView).hideLoading();
            }

            @Override
            public void onResultError(int resultCode, String message) {
                ((TopicDetailViewContract.TopicDetailView) mView).hideLoading();
                ((TopicDetailViewContract.TopicDetailView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((TopicDetailViewContract.TopicDetailView) mView).hideLoading();
                ((TopicDetailViewContract.TopicDetailView) mView).showMessageDialog(errorMessage);
            }
        });
    }

    /**
     * Requests one page of entries for the current topic; the callback updates pageInfo and
     * quizList, which the view then reads.
     */
    @Override
    public void loadQuizList(final String pageNo) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", pageNo);
        // The page size is fixed at 20; loadNextQuizPage relies on the server's totalPage for
        // this size.
        paramsMap.put("pageSize", "20");
        paramsMap.put("objId", topicId);
        paramsMap.put("objType", String.valueOf(BbsBussEnums.ACTIVITY.value()));
        // userInfo is read once when the presenter is built, so this userId comes from that
        // moment.
        paramsMap.put("userId", userInfo.userId);
        ((TopicDetailModelImp) mModel).loadTopicJoinList(paramsMap, new CollectionResultCallback<QuizListInfo>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((TopicDetailViewContract.TopicDetailView) mView).hideLoading();
                // The branch tests the requested page string, not the page number the server
                // returns: "1" triggers onReload, and any other value such as "2" triggers
                // onEmptyData.
                if ("1".equals(pageNo)) {
                    ((TopicDetailViewContract.TopicDetailView) mView).onReload();
                } else {
                    ((TopicDetailViewContract.TopicDetailView) mView).onEmptyData();
                }
            }

            @Override
            public void onDataResult(QuizListInfo data) {
                // pageInfo copies the server's numbers, and loadNextQuizPage decides from them
                // whether another page exists.
                pageInfo.pageNo = data.pageNo;
                pageInfo.totalPage = data.totalPage;
                // Adverts are spliced into this page's own list before it is appended, so each
                // page carries its own placements.
                if (TopicTypeEnums.TOPIC_IMAGE.value() == topicDetail.model.pgcType) {
                    insertAdvertItems(data.quizInfoList);
                }

                // The server's pageNo decides the reset: a reply with pageNo 1 replaces the list,
                // and a reply with pageNo 2 is appended after the existing items.
                if (1 == pageInfo.pageNo) {
                    quizList.clear();
                }
                quizList.addAll(data.quizInfoList);
                // The check is on the whole accumulated list, not this page, so an empty later
                // page still leads to onSwipeBack when earlier items exist.
                if (quizList.size() > 0) {
                    ((TopicDetailViewContract.TopicDetailView) mView).onSwipeBack();
                } else {
                    ((TopicDetailViewContract.TopicDetailView) mView).onRefresh();
                }

                ((TopicDetailViewContract.TopicDetailView) mView).showQuizList();
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onResultError(int resultCode, String message) {
                ((TopicDetailViewContract.TopicDetailView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((TopicDetailViewContract.TopicDetailView) mView).showMessageDialog(errorMessage);
            }
        });
    }

    /**
     * Reads getTopicDetail().model several times, so the topic must already be loaded; the
     * analytics event is saved before the request is sent.
     */
    @Override
    public void joinTopic(String content) {
        // 记录评论事件
        AnalysisSdkUtil.saveEventLog(((TopicDetailViewContract.TopicDetailView) mView).getActivity(), BehaviorsEventEnum.ATD_TITLE, getTopicId(), getTopicDetail().model.title);

        ((TopicDetailViewContract.TopicDetailView) mView).showLoading();
        Map paramMap = new HashMap();
        paramMap.put("objId", getTopicId());
        paramMap.put("objType", String.valueOf(BbsBussEnums.ACTIVITY.value()));
        paramMap.put("quizContent", content);
        paramMap.put("userId", userInfo.userId);
        paramMap.put("quizTypeId", getTopicDetail().model.quizTypeId);
        paramMap.put("linkTitle", getTopicDetail().model.title);
        paramMap.put("linkUrl", getTopicDetail().model.objId);
        paramMap.put("regionId", userInfo.cityId);
        paramMap.put("organId", userInfo.communityId);
        // City and community are joined with no separator, so "A" and "B" give "来自AB".
        paramMap.put("communityName", "来自" + userInfo.cityName + userInfo.communityName);
        paramMap.put("communityId", userInfo.communityId);
        paramMap.put("quizRangeId", "3");

        ((TopicDetailModelImp) mModel).joinTopic(paramMap, new BbsGrowthCallback<Object>(mView, IntegralModuleCodeEnums.TOPICDETAIL.value(), getTopicId()) {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((TopicDetailViewContract.TopicDetailView) mView).hideLoading();
            }

            @Override
            public void onMessageResult(String message) {

            }

            // Success only notifies the view; quizList is not reloaded here.
            @Override
            public void onDataResult(Object data) {
                ((TopicDetailViewContract.TopicDetailView) mView).onTopicJoined();
            }

            @Override
            public void onResultError(int resultCode, String message) {
                ((TopicDetailViewContract.TopicDetailView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((TopicDetailViewContract.TopicDetailView) mView).showMessageDialog(errorMessage);
            }
        });
    }

    /**
     * objId and objType are sent exactly as the caller supplies them.
     */
    @Override
    public void deleteJoinInfo(String objId, String objType) {
        ((TopicDetailViewContract.TopicDetailView) mView).showLoading();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("objId", objId);
        paramsMap.put("objType", objType);
        ((TopicDetailModelImp) mModel).deleteSelfJoinInfo(paramsMap, new BbsGrowthCallback<Object>(mView) {

            @Override
            public void onMessageResult(String message) {

            }

            // Nothing in this presenter removes the deleted entry from quizList.
            @Override
            public void onDataResult(Object data) {

            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((TopicDetailViewContract.TopicDetailView) mView).hideLoading();
            }

            @Override
            public void onResultError(int resultCode, String message) {
                ((TopicDetailViewContract.TopicDetailView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((TopicDetailViewContract.TopicDetailView) mView).showMessageDialog(errorMessage);
            }
        });
    }

    /**
     * Logs the like with the entry's linkUrl and linkTitle passed through String.valueOf, so a
     * null becomes "null".
     */
    @Override
    public void likeQuiz(final QuizDetailInfo quizDetail) {
        // 记录点赞事件
        AnalysisSdkUtil.saveEventLog(((TopicDetailViewContract.TopicDetailView) mView).getActivity(), BehaviorsEventEnum.LIKE_TITLE,
                String.valueOf(quizDetail.linkUrl),
                String.valueOf(quizDetail.linkTitle), "1");

        // This communityName has a space between city and community, e.g. "来自" + "A" + " " + "B"
        // gives "来自A B", while joinTopic joins them with none.
        String communityName = "来自" + userInfo.cityName + " " + userInfo.communityName;
        Map<String, String> paramsMap = new HashMap<>();
        // The entry's quizId is sent both as objId and parentObjId.
        paramsMap.put("objId", String.valueOf(quizDetail.quizId));
        paramsMap.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));
        paramsMap.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        paramsMap.put("userId", userInfo.userId);
        paramsMap.put("objPicUrlForMsg", quizDetail.quizPic);
        paramsMap.put("objTitleForMsg", quizDetail.quizContent);
        paramsMap.put("byReviewUserId", quizDetail.userId);
        paramsMap.put("communityName", communityName);
        paramsMap.put("parentObjId", String.valueOf(quizDetail.quizId));
        paramsMap.put("creator", userInfo.nickName);
        paramsMap.put("parentObjType", String.valueOf(BbsBussEnums.ACTIVITY.value()));
        paramsMap.put("operationType", String.valueOf(UGCTypeEnums.TOPIC.value()));
        ((TopicDetailModelImp) mModel).addPraise(paramsMap, new BbsGrowthCallback<Object>(mView, IntegralModuleCodeEnums.TOPICDETAIL.value(), topicId) {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                // The entry is changed in place only when the result code is 0, so the view sees
                // it through quizList; for example isParise 0 and praiseTotal 7 become 1 and 8.
                if (response.getResultCode() == 0) {
                    // The guard keeps an entry already marked liked from being counted twice.
                    if (1 != quizDetail.isParise) {
                        quizDetail.isParise = 1;
                        quizDetail.praiseTotal += 1;
                        ((TopicDetailViewContract.TopicDetailView) mView).showQuizList();
                    }
                }
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onDataResult(Object data) {

            }

            @Override
            public void onResultError(int resultCode, String message) {
                ((TopicDetailViewContract.TopicDetailView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((TopicDetailViewContract.TopicDetailView) mView).showMessageDialog(errorMessage);
            }
        });
    }

    @Override
    public void unlikeQuiz(final QuizDetailInfo quizDetail) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("objId", String.valueOf(quizDetail.quizId));
        paramsMap.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));
        paramsMap.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        paramsMap.put("userId", userInfo.userId);
        ((TopicDetailModelImp) mModel).cancelPraise(paramsMap, new BbsGrowthCallback<Object>(mView) {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                // Mirrors likeQuiz: on result code 0 a liked entry with praiseTotal 8 becomes
                // isParise 0 and praiseTotal 7, and an entry already at 0 is left alone.
                if (response.getResultCode() == 0) {
                    if (0 != quizDetail.isParise) {
                        quizDetail.isParise = 0;
                        quizDetail.praiseTotal -= 1;
                        ((TopicDetailViewContract.TopicDetailView) mView).showQuizList();
                    }
                }
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onDataResult(Object data) {

            }

            @Override
            public void onResultError(int resultCode, String message) {
                ((TopicDetailViewContract.TopicDetailView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((TopicDetailViewContract.TopicDetailView) mView).showMessageDialog(errorMessage);
            }
        });
    }

    /**
     * Only the id changes; quizList, pageInfo and topicDetail keep the previous topic's data until
     * the next load replaces them.
     */
    @Override
    public void setTopicId(String id) {
        topicId = id;
    }

    @Override
    public String getTopicId() {
        return topicId;
    }

    @Override
    public String getTopicTitle() {
        // Falls back to "话题" both before the detail has loaded and when the loaded title is empty.
        if (getTopicDetail() != null && !TextUtils.isEmpty(getTopicDetail().model.title)) {
            return getTopicDetail().model.title;
        }
        return "话题";
    }

    @Override
    public String getShareUrl() {
        // With topicId "42" this gives API_BASE_URL followed by
        // "h5/home-page-remould/index.html?#/topic/detail?objId=42&objType=" and the ACTIVITY
        // value.
        return AppConfig.API_BASE_URL + "h5/home-page-remould/index.html?#/topic/detail?" + "objId=" + getTopicId() + "&objType=" + BbsBussEnums.ACTIVITY.value();
    }

    @Override
    public String getSharePictureUrl() {
        // Only model.picture is null-checked, so topicDetail must already be loaded; the first
        // picture path is appended to the host, otherwise a fixed default image is used.
        if (getTopicDetail().model.picture != null && getTopicDetail().model.picture.size() > 0) {
            return "https://pic.app.example" + getTopicDetail().model.picture.get(0);
        } else {
            return "https://pic.app.example/android/ahhdwy.png";
        }
    }

    /**
     * With pageNo 2 and totalPage 3 this requests "3"; with pageNo 3 it calls onEmptyData and
     * sends nothing.
     */
    @Override
    public void loadNextQuizPage() {
        final PageInfo pageInfo = getPageInfo();
        if (pageInfo.pageNo < pageInfo.totalPage) {
            loadQuizList(String.valueOf(pageInfo.pageNo + 1));
        } else {
            ((TopicDetailViewContract.TopicDetailView) mView).onEmptyData();
        }
    }

    @Override
    public TopicDetailInfo getTopicDetail() {
        return topicDetail;
    }

    /**
     * Gets page info.
     *
     * @return the page info
     */
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public ArrayList<QuizDetailInfo> getQuizList() {
        return quizList;
    }

    /**
     * @param quizInfoList
     * 插入广告
     */
    private void insertAdvertItems(List<QuizDetailInfo> quizInfoList) {
        // Returns early when there are no items, no config, adverts are not to be shown, or they
        // are currently closed.
        TxAdConfigInfo adConfigInfo = getImageTopicAdConfig();
        if (null == quizInfoList || quizInfoList.size() == 0
                || null == adConfigInfo || !adConfigInfo.isShow()
                || adConfigInfo.isCurrentClosed()) {
            return;
        }
        int listSize = quizInfoList.size();
        // Requiring groupCount above zero also keeps the modulo below from dividing by zero, and a
        // page shorter than one group gets no adverts.
        if (adConfigInfo.groupCount <= 0 || listSize < adConfigInfo.groupCount) {
            return;
        }
        int addCount = 0;
        // The loop runs over the original size taken before any insertions, so added adverts do
        // not extend it; addCount shifts each later insert past the adverts already placed.
        for (int i = 0; i < listSize; i++) {
            // With groupCount 5 and showAdvCount 0 on a 10-item page, this matches i = 4 and i =
            // 9.
            if ((i + 1 - adConfigInfo.showAdvCount) % adConfigInfo.groupCount == 0) {
                int showAdCount = addCount + 1;
                // The k-th advert needs at least groupCount × k items: for 10 items and groupCount
                // 5, the first needs 5 and the second needs 10, so both are placed.
                if (listSize >= adConfigInfo.groupCount * showAdCount) {
                    QuizDetailInfo adItem = new QuizDetailInfo();
                    TxAdListItemInfo txAdInfo = new TxAdListItemInfo();
                    txAdInfo.closedAd = false;
                    txAdInfo.type = TxAdvertConfig.AD_ID_UGC_LIST.getApiCode();
                    adItem.txAdListItemInfo = txAdInfo;

                    // Inserting at i + addCount puts the advert just before original item i: in
                    // the example adverts land at index 4 and index 10, giving a 12-item page.
                    quizInfoList.add(i + addCount, adItem);

                    addCount = showAdCount;
                }
            }
        }
    }

    /**
     * @return TxAdConfigInfo
     * 图片话题广告配置
     */
    private TxAdConfigInfo getImageTopicAdConfig() {
        TxAdConfigManager instance = TxAdConfigManager.getInstance();
        return instance.getConfigByCode(TxAdvertConfig.AD_ID_IMAGE_TOPIC);
    }

    /**
     * Reports a share of this topic, using the share business code and the topic-detail module
     * code, through BbsGrowthCallback's static helper.
     */
    @Override
    public void awardShareGrowth() {
        // 用户分享动态
        BbsGrowthCallback.awardGrowth(mView, IntegralBussEnums.SHARE.value(), IntegralModuleCodeEnums.TOPICDETAIL.value(), getTopicId());
    }
}
