/*
 * Drives a question's detail screen: it loads the question, then its answers page by page, and
 * sends praise, unpraise and reply requests through CommentDetailModelImp, reporting back through
 * CommentDetailView callbacks. State lives in fields that the view reads back through getters: the
 * loaded question, the growing answer list with its paging, the answer picked with setAnswer, and
 * the reply target from setByReview. setQuizId supplies the id that both loads send. Most praise
 * and reply actions return early until the question has loaded. Successful praise responses change
 * the cached counts in place instead of reloading the question or the answers.
 */
package com.welvaza.presenter.activities.actmanage.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.activities.actmanage.imp.CommentDetailModelImp;
import com.welvaza.model.activities.actmanage.model.AnswerInfo;
import com.welvaza.model.activities.actmanage.model.AnswerListInfo;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.enums.BbsOperationEnums;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.common.model.QuizDetailInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.base.model.ByReviewVo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.activities.actmanage.contract.CommentDetailViewContract;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentDetailPresenter extends BasePresenter implements CommentDetailViewContract.CommentDetailPresenterApi {
    /**
     * Null until loadQuizDetail gets data. The question-praise methods, praiseAnswer and
     * submitAnswer check it and do nothing while it is null. Praise callbacks edit its isParise
     * and praiseTotal in place, and the view reads them back through getQuizDetail.
     */
    private QuizDetailInfo quizDetail;
    private String quizId;
    /**
     * A new object is built on each answers response, and the field is null before the first one.
     * It holds only the pageNo and totalPage of the latest response.
     */
    private PageInfo pageInfo;
    /**
     * The same list instance serves the presenter's whole lifetime: page 1 clears it and later
     * pages append to it. getComments hands out this same instance, so a caller holding it sees
     * each update.
     */
    private ArrayList<AnswerInfo> answerList = new ArrayList<>();
    /**
     * The answer the answer-praise methods act on. It stays null until setAnswer is called.
     * Callbacks edit its counts in place, so if the view passed an element of getComments, that
     * list entry changes too, because it is the same object.
     */
    private AnswerInfo answer;
    /**
     * Starts at 0. praiseQuiz's callback sets it to 1 and cancelQuizPraise's callback sets it to
     * 2. Answer praise never touches it.
     */
    private int praiseState = 0;
    /**
     * The reply target built by setByReview, or null before that call. submitAnswer reads it to
     * choose who the reply is addressed to.
     */
    private ByReviewVo byReview;
    /**
     * Read once when the presenter is built, so the loads, praise and reply all use this snapshot.
     * The two cancel methods read the preferences again for the user id.
     */
    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo(); //用户信息

    @Override
    protected BaseModel createModel() {
        // Delegates to newModel, so a subclass can supply another CommentDetailModelImp. Every
        // request method below casts mModel to that type.
        return newModel();
    }

    public CommentDetailPresenter(CommentDetailViewContract.CommentDetailView view) {
        super(view);
    }

    protected CommentDetailModelImp newModel() {
        return new CommentDetailModelImp();
    }

    @Override
    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getQuizId() {
        return quizId;
    }

    @Override
    public void loadQuizDetail() {
        // The detail request sends only the question id and the cached user's id.
        Map<String, String> query = new HashMap<>();
        query.put("quizId", getQuizId());
        query.put("userId", userInfo.userId);
        ((CommentDetailModelImp) mModel).loadDetail(query, new CollectionResultCallback<QuizDetailInfo>() {
            @Override
            public void onDataResult(QuizDetailInfo data) {
                // The first page of answers is requested before quizDetail is assigned and
                // showQuizDetail runs. Those answers reach the view on their own path, through
                // onAnswersLoaded.
                loadAnswers("1");
                quizDetail = data;
                ((CommentDetailViewContract.CommentDetailView) mView).showQuizDetail();
            }

            @Override
            public void onResultError(int code, String msg) {
                ((CommentDetailViewContract.CommentDetailView) mView).showMessageRes(code);
            }

            @Override
            public void onMessageResult(String msg) {

            }

            @Override
            public void onRequestFailed(int code, String msg) {
                ((CommentDetailViewContract.CommentDetailView) mView).showMessageDialog(msg);
            }
        });
    }

    @Override
    public QuizDetailInfo getQuizDetail() {
        return quizDetail;
    }

    @Override
    public void loadAnswers(final String pageNo) {
        // pageNo comes in as a decimal string and is sent unchanged. The page size is fixed at 10.
        Map<String, String> query = new HashMap<>();
        query.put("quizId", getQuizId());
        query.put("userId", userInfo.userId);
        query.put("pageNo", pageNo);
        query.put("pageSize", String.valueOf(10));
        ((CommentDetailModelImp) mModel).loadAnswerList(query, new CollectionResultCallback<AnswerListInfo>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                // This runs before onDataResult, based only on the requested pageNo: a "1" request
                // calls onReload, and any other page calls onEmptyData, whatever the response
                // holds.
                if ("1".equals(pageNo)) {
                    ((CommentDetailViewContract.CommentDetailView) mView).onReload();
                } else {
                    ((CommentDetailViewContract.CommentDetailView) mView).onEmptyData();
                }
            }

            @Override
            public void onDataResult(AnswerListInfo data) {
                pageInfo = new PageInfo();
                pageInfo.pageNo = data.pageNo;
                pageInfo.totalPage = data.totalPage;
                // Clearing depends on the page number the server returns, not the pageNo string
                // that was requested. Example: a request for "2" that returns pageNo 2 appends its
                // 10 answers to the 10 from page 1, giving 20. A later "1" request empties the
                // list before adding.
                if (1 == pageInfo.pageNo) {
                    answerList.clear();
                }
                // If answerInfoList is null, addAll throws NullPointerException.
                answerList.addAll(data.answerInfoList);
                ((CommentDetailViewContract.CommentDetailView) mView).onAnswersLoaded();
            }

            @Override
            public void onResultError(int code, String msg) {
                ((CommentDetailViewContract.CommentDetailView) mView).showMessageDialog(msg);
            }

            @Override
            public void onMessageResult(String msg) {

            }

            @Override
            public void onRequestFailed(int code, String msg) {
                ((CommentDetailViewContract.CommentDetailView) mView).showMessageDialog(msg);
            }
        });
    }

    @Override
    public ArrayList<AnswerInfo> getComments() {
        return answerList;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public void toggleQuizPraise() {
        // isParise above zero counts as already praised and sends a cancel. Zero or a negative
        // value sends a praise.
        if (getQuizDetail() == null) return;
        if (getQuizDetail().isParise > 0) {   // 取消赞
            cancelQuizPraise();
        } else {  // 点赞
            praiseQuiz();
        }
    }

    @Override
    public void toggleAnswerPraise() {
        // This toggles praise on the answer set by setAnswer. It does nothing until an answer
        // has been selected.
        if (getAnswer() == null) return;
        // Uses the same rule as the question, applied to the answer's isPraise field.
        if (getAnswer().isPraise > 0) {   // 取消赞
            cancelAnswerPraise();
        } else {  // 点赞
            praiseAnswer();
        }
    }

    /**
     * 添加点赞
     */
    public void praiseQuiz() {
        if (getQuizDetail() == null) return;
        // The event is logged before the request goes out, so it is recorded whether or not the
        // praise succeeds.
        AnalysisSdkUtil.saveEventLog(((CommentDetailViewContract.CommentDetailView) mView).getActivity(), BehaviorsEventEnum.LIKE_ACT, getQuizDetail().objId, getQuizDetail().quizContent, "2");
        // 用户社区信息
        String communityName = "来自" + userInfo.cityName + " " + userInfo.communityName;
        // parentObjType falls back to the QUESTION code when the question has no objType.
        // Otherwise the question's own objType string is sent.
        String byReviewTypeStr = "";
        if (TextUtils.isEmpty(getQuizDetail().objType)) {
            byReviewTypeStr = String.valueOf(BbsBussEnums.QUESTION.value());
        } else {
            byReviewTypeStr = getQuizDetail().objType;
        }
        Map<String, String> query = new HashMap<>();
        query.put("objId", String.valueOf(getQuizDetail().quizId));
        // objType here is always QUESTION, whatever the fallback above chose for parentObjType.
        query.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));
        query.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        query.put("userId", userInfo.userId);
        query.put("objPicUrlForMsg", getQuizDetail().quizPic);
        query.put("objTitleForMsg", getQuizDetail().quizContent);
        // The praise is addressed to the question's author, and the picture and content go along
        // as message fields.
        query.put("byReviewUserId", getQuizDetail().userId);
        query.put("communityName", communityName);
        query.put("parentObjId", getQuizId());
        query.put("creator", userInfo.nickName);
        query.put("parentObjType", byReviewTypeStr);

        ((CommentDetailModelImp) mModel).addPraise(query, new BbsGrowthCallback<Object>(mView) {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                // The count changes only on result code 0 and only while isParise is not already
                // 1. Example: praiseTotal 5 with isParise 0 becomes 6 and 1, and a second
                // successful response leaves it at 6. The update happens in onBeforeResult, ahead
                // of onDataResult.
                if (response.getResultCode() == 0 && 1 != getQuizDetail().isParise) {
                    getQuizDetail().praiseTotal += 1;
                    getQuizDetail().isParise = 1;
                    setPraiseState(1);
                    ((CommentDetailViewContract.CommentDetailView) mView).onPraiseChanged();
                }
            }

            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onResultError(int code, String msg) {
                ((CommentDetailViewContract.CommentDetailView) mView).showMessageDialog(msg);
            }

            @Override
            public void onMessageResult(String msg) {

            }

            @Override
            public void onRequestFailed(int code, String msg) {
                ((CommentDetailViewContract.CommentDetailView) mView).showMessageDialog(msg);
            }
        });
    }


    /**
     * 添加点赞
     */
    public void praiseAnswer() {
        // Needs both the answer and the loaded question. The question supplies the event-log
        // fields and parentObjType.
        if (getAnswer() == null || getQuizDetail() == null) return;
        AnalysisSdkUtil.saveEventLog(((CommentDetailViewContract.CommentDetailView) mView).getActivity(), BehaviorsEventEnum.LIKE_ACT, getQuizDetail().objId, getQuizDetail().quizContent, "2");
        String communityName = "来自" + userInfo.cityName + " " + userInfo.communityName;
        String byReviewTypeStr = "";
        if (TextUtils.isEmpty(getQuizDetail().objType)) {
            byReviewTypeStr = String.valueOf(BbsBussEnums.QUESTION.value());
        } else {
            byReviewTypeStr = getQuizDetail().objType;
        }
        Map<String, String> query = new HashMap<>();
        query.put("objId", String.valueOf(getAnswer().answId));
        // QUEST_ANSWER marks the target as an answer, while parentObjId still carries the question
        // id.
        query.put("objType", String.valueOf(BbsBussEnums.QUEST_ANSWER.value()));
        query.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        query.put("userId", userInfo.userId);
        // No picture is sent for an answer; the message carries only the answer text.
        query.put("objPicUrlForMsg", "");
        query.put("objTitleForMsg", getAnswer().answContent);
        // Reads the field directly, which is the same object getAnswer returns.
        query.put("byReviewUserId", String.valueOf(answer.userId));
        query.put("communityName", communityName);
        query.put("parentObjId", getQuizId());
        query.put("creator", userInfo.nickName);
        query.put("parentObjType", byReviewTypeStr);

        ((CommentDetailModelImp) mModel).addPraise(query, new BbsGrowthCallback<Object>(mView) {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                // Only the isPraise flag guards this increment, and onAnswersLoaded refreshes the
                // view on every response.
                if (1 != getAnswer().isPraise) {
                    // Example: praiseTotal 3 with isPraise 0 becomes 4 and 1. An answer already
                    // marked 1 keeps 3.
                    getAnswer().praiseTotal += 1;
                    getAnswer().isPraise = 1;
                }
                ((CommentDetailViewContract.CommentDetailView) mView).onAnswersLoaded();
            }

            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onResultError(int code, String msg) {
                ((CommentDetailViewContract.CommentDetailView) mView).showMessageDialog(msg);
            }

            @Override
            public void onMessageResult(String msg) {

            }

            @Override
            public void onRequestFailed(int code, String msg) {
                ((CommentDetailViewContract.CommentDetailView) mView).showMessageDialog(msg);
            }
        });
    }


    @Override
    public void setAnswer(AnswerInfo answer) {
        // toggleAnswerPraise, praiseAnswer and cancelAnswerPraise all use this stored reference.
        // Passing null makes all three return without sending anything.
        this.answer = answer;
    }

    public AnswerInfo getAnswer() {
        return answer;
    }

    /**
     * 取消点赞
     */
    public void cancelQuizPraise() {
        if (getQuizDetail() == null) return;
        Map<String, String> query = new HashMap<>();
        // The cancel sends only the four identifying fields, none of the message fields that
        // praiseQuiz sends.
        query.put("objId", String.valueOf(getQuizDetail().quizId));
        query.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));
        query.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        // The user id is read fresh from preferences rather than from the cached userInfo field.
        query.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
        ((CommentDetailModelImp) mModel).cancelPraise(query, new BbsGrowthCallback<Object>(mView) {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                // This mirrors praiseQuiz: it acts only on code 0 while isParise is non-zero.
                // Example: 6 and 1 become 5 and 0, praiseState becomes 2, and the view gets
                // onPraiseChanged.
                if (response.getResultCode() == 0 && getQuizDetail().isParise != 0) {
                    getQuizDetail().praiseTotal -= 1;
                    getQuizDetail().isParise = 0;
                    setPraiseState(2);
                    ((CommentDetailViewContract.CommentDetailView) mView).onPraiseChanged();
                }
            }

            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onResultError(int code, String msg) {
                ((CommentDetailViewContract.CommentDetailView) mView).showMessageDialog(msg);
            }

            @Override
            public void onMessageResult(String msg) {

            }

            @Override
            public void onRequestFailed(int code, String msg) {
                ((CommentDetailViewContract.CommentDetailView) mView).showMessageDialog(msg);
            }
        });
    }

    /**
     * 取消点赞
     */
    public void cancelAnswerPraise() {
        // Unlike praiseAnswer, this needs only the answer, so it runs even before the question has
        // loaded.
        if (getAnswer() == null) return;
        Map<String, String> query = new HashMap<>();
        query.put("objId", String.valueOf(getAnswer().answId));
        query.put("objType", String.valueOf(BbsBussEnums.QUEST_ANSWER.value()));
        query.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
        query.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
        ((CommentDetailModelImp) mModel).cancelPraise(query, new BbsGrowthCallback<Object>(mView) {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                // On code 0 the view is refreshed through onAnswersLoaded even when isPraise was
                // already 0 and nothing changed. Other codes leave both the answer and the view
                // alone here.
                if (response.getResultCode() == 0) {
                    if (getAnswer().isPraise != 0) {
                        // Example: praiseTotal 4 with isPraise 1 becomes 3 and 0.
                        getAnswer().praiseTotal -= 1;
                        getAnswer().isPraise = 0;
                    }
                    ((CommentDetailViewContract.CommentDetailView) mView).onAnswersLoaded();
                }
            }

            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onResultError(int code, String msg) {
                ((CommentDetailViewContract.CommentDetailView) mView).showMessageDialog(msg);
            }

            @Override
            public void onMessageResult(String msg) {

            }

            @Override
            public void onRequestFailed(int code, String msg) {
                ((CommentDetailViewContract.CommentDetailView) mView).showMessageDialog(msg);
            }
        });
    }

    public void setPraiseState(int praiseState) {
        // The values used in this class are 1 after a successful praise and 2 after a successful
        // cancel. Callers can also set any other value.
        this.praiseState = praiseState;
    }

    /**
     * This returns praiseState.
     */
    @Override
    public int getPraiseState() {
        return praiseState;
    }

    @Override
    public void submitAnswer(String answText) {
        // Returns before logging the event or showing loading when the question is not loaded, so
        // no loading indicator is left open.
        if (getQuizDetail() == null) return;
        AnalysisSdkUtil.saveEventLog(((CommentDetailViewContract.CommentDetailView) mView).getActivity(), BehaviorsEventEnum.REPLY_ACT, getQuizDetail().objId, getQuizDetail().quizContent, "2");
        ((CommentDetailViewContract.CommentDetailView) mView).showLoading();
        String communityName = "来自" + userInfo.cityName + " " + userInfo.communityName;
        Map<String, String> query = new HashMap<>();
        query.put("quizId", String.valueOf(getQuizDetail().quizId));
        query.put("answContent", answText);
        query.put("userId", userInfo.userId);
        // creator falls back to accountName when nickName is null or empty.
        query.put("creator", TextUtils.isEmpty(userInfo.nickName) ? userInfo.accountName : userInfo.nickName);
        query.put("communityName", communityName);
        query.put("communityId", userInfo.communityId);
        // String.valueOf turns a null byReviewId into "null", which is not empty. So this branch
        // is taken whenever setByReview has set byReview.
        if (getByReview() != null && !TextUtils.isEmpty(String.valueOf(getByReview().byReviewId))) {
            // A reply to a comment carries that comment's id, nickname, user id and content. No
            // picture is sent.
            query.put("byReviewId", String.valueOf(getByReview().byReviewId));
            query.put("byReviewNick", getByReview().byReviewNick);
            query.put("byReviewUserId", getByReview().byReviewUserId);
            query.put("objTitleForMsg", getByReview().byReviewContent);
        } else {
            // A reply to the question itself is addressed to the question's author and carries its
            // content and picture.
            query.put("objTitleForMsg", getQuizDetail().quizContent);
            query.put("objPicUrlForMsg", getQuizDetail().quizPic);
            query.put("byReviewUserId", getQuizDetail().userId);
        }

        String byReviewTypeStr = "";
        // Uses the same objType fallback as the praise methods.
        if (TextUtils.isEmpty(getQuizDetail().objType)) {
            byReviewTypeStr = String.valueOf(BbsBussEnums.QUESTION.value());
        } else {
            byReviewTypeStr = getQuizDetail().objType;
        }
        // Both objType and parentObjType carry this value, unlike praise, where objType is fixed.
        query.put("objType", byReviewTypeStr);
        query.put("parentObjId", String.valueOf(getQuizDetail().quizId));
        query.put("parentObjType", byReviewTypeStr);
        ((CommentDetailModelImp) mModel).addComment(query, new BbsGrowthCallback<Object>(mView) {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((CommentDetailViewContract.CommentDetailView) mView).hideLoading();
                // hideLoading runs on every response that reaches onBeforeResult.
                // onAnswerSubmitted runs only on result code 0.
                if (response.getResultCode() == 0) {
                    ((CommentDetailViewContract.CommentDetailView) mView).onAnswerSubmitted();
                }
            }

            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onResultError(int code, String msg) {
                ((CommentDetailViewContract.CommentDetailView) mView).showMessageDialog(msg);
            }

            @Override
            public void onMessageResult(String msg) {

            }

            @Override
            public void onRequestFailed(int code, String msg) {
                ((CommentDetailViewContract.CommentDetailView) mView).showMessageDialog(msg);
            }
        });
    }

    @Override
    public void setByReview(String byReviewId, String byReviewNick, String byReviewUserId, String byReviewContent) {
        // The reply target stays set for every later submitAnswer call. Only another setByReview
        // call replaces it; nothing here clears it.
        byReview = new ByReviewVo();
        // Each call builds a new ByReviewVo, so an object returned earlier by getByReview is not
        // altered.
        byReview.byReviewId = byReviewId;
        byReview.byReviewNick = byReviewNick;
        byReview.byReviewUserId = byReviewUserId;
        byReview.byReviewContent = byReviewContent;
    }

    public ByReviewVo getByReview() {
        // Returns the current reply target, or null before setByReview has been called.
        return byReview;
    }
}
