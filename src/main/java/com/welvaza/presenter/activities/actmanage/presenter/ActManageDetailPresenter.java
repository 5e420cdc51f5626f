/*
 * Presenter for an activity detail screen: it takes an activity id, and possibly a ready detail
 * object, from the hosting Activity's intent, then loads the detail, comments, offline-join count
 * and lottery data through an ActManageDetailImp model and pushes each result to the view. Shared
 * state ties the calls together: actId is set by loadDetail, actInfo by loadDetail or fetchDetail,
 * price by loadLotteryInfo, signInfo by loadHomeSignAct, and actionState by startJoin or
 * startComment just before checkAct. loadDetail should therefore run first. loadLineJoinCount,
 * both join methods, loadLotteryInfo, requestLottery and logShareEvent all read fields of actInfo
 * directly, so they need a loaded detail. User actions (join, comment, like, draw) check
 * actInfo.actStatus first, and then either call the server or report a refusal to the view.
 */
package com.welvaza.presenter.activities.actmanage.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FileUtils;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.model.activities.actmanage.imp.ActManageDetailImp;
import com.welvaza.model.activities.actmanage.model.ActManageDetailInfo;
import com.welvaza.model.activities.actmanage.model.IsSignInfo;
import com.welvaza.model.activities.actmanage.model.LineActInfo;
import com.welvaza.model.activities.actmanage.model.LotteryInfo;
import com.welvaza.model.activities.actmanage.model.LotteryPrizeInfo;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.enums.BbsOperationEnums;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.model.common.model.QuizDetailInfo;
import com.welvaza.model.common.model.QuizListInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.activities.actmanage.contract.ActManageDetailContract;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动管理详情页
 */
public class ActManageDetailPresenter extends BasePresenter implements ActManageDetailContract.ActManageDetailIPresenter {
    /**
     * 操作状态
     */
    private int actionState = 0;
    /**
     * Set only in loadDetail, from the "extra_data1" intent extra, and null until then. Each
     * request below sends it as a string exactly as received, with no parsing; only fetchDetail
     * checks that it is numeric.
     */
    private String actId; // 活动ID
    /**
     * 活动信息
     */
    private ActManageDetailInfo actInfo;
    /**
     * 抽奖价格
     */
    private String price;
    /**
     * 签到信息
     */
    private IsSignInfo signInfo;

    /**
     * The base class gets its model from here. Every method below casts mModel to
     * ActManageDetailImp, so the object returned must be of that type; createDetailModel's
     * declared return type keeps it so.
     */
    @Override
    protected BaseModel createModel() {
        return createDetailModel();
    }

    /**
     * 用户信息
     */
    private UserInfo userInfo;

    public ActManageDetailPresenter(ActManageDetailContract.ActManageDetailView view) {
        super(view);
        // Captured once, at construction. Most requests read userId and the region fields from
        // this reference, while fetchDetail, joinLineActivityWithDefaults and loadHomeSignAct read the
        // preferences again.
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
    }

    /**
     * 创建Model
     */
    protected ActManageDetailImp createDetailModel() {
        // A subclass can override this hook to supply a different ActManageDetailImp, for example
        // a stub in tests. The signature limits it to that type, so the casts of mModel elsewhere
        // in this class still hold.
        return new ActManageDetailImp();
    }

    /**
     * 加载详细数据
     */
    @Override
    public void loadDetail() {
        // If the intent is null, nothing is loaded and actId stays null. The later requests would
        // then send a null objId or actId.
        if (null != ((ActManageDetailContract.ActManageDetailView) mView).getActivity().getIntent()) {
            actId = ((ActManageDetailContract.ActManageDetailView) mView).getActivity().getIntent().getStringExtra("extra_data1");
            // The serializable extra is cast straight to ActManageDetailInfo, so a sender must put
            // that exact type under "act_detail_info". A missing extra gives null, which leads to
            // the fetch branch below.
            actInfo = (ActManageDetailInfo) ((ActManageDetailContract.ActManageDetailView) mView).getActivity().getIntent().getSerializableExtra("act_detail_info");
            // A detail object passed in the intent is shown at once, with no network fetch.
            // Without it, the detail is fetched by actId through fetchDetail.
            if (actInfo != null) {
                ((ActManageDetailContract.ActManageDetailView) mView).onReload();
                ((ActManageDetailContract.ActManageDetailView) mView).showDetail((actInfo));
                //埋点
                AnalysisSdkUtil.saveEventLog(((ActManageDetailContract.ActManageDetailView) mView).getActivity(), BehaviorsEventEnum.CLK_ACT, String.valueOf(actInfo.actId), actInfo.actName);
            } else {
                // fetchDetail only sends a request when actId parses to a positive integer. With
                // any other id the screen gets no detail, and actInfo stays null.
                fetchDetail();
            }
            // The browse report ("1") goes out on both paths, right away. On the fetch path it is
            // sent before the detail arrives, which is fine because it needs only actId and
            // userInfo.
            reportAction("1");
            ((ActManageDetailContract.ActManageDetailView) mView).refreshAd();
        }
    }

    /**
     * 加载活动详情
     */
    @Override
    public void fetchDetail() {
        // Only JSONException is caught here. It can come from the JSONObject.put calls below.
        try {
            // The request is sent only for a non-empty id that parses above zero. For example "25"
            // sends, while "0", "-4" or an empty string return silently without showing loading.
            if (!TextUtils.isEmpty(actId) && Integer.valueOf(actId) > 0) {
                ((ActManageDetailContract.ActManageDetailView) mView).setLoadingState(true, ResourceIds.StringIds.loading);
                ((ActManageDetailContract.ActManageDetailView) mView).showLoading();
                JSONObject json = new JSONObject();
                json.put("actId", actId);
                // userId comes from a fresh preferences read, not from the userInfo field taken in
                // the constructor. A user change after construction is therefore reflected here.
                json.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
                ((ActManageDetailImp) mModel).actManageDetail(json.toString(), new Cancelable() {
                    @Override
                    public void onProcessSuccessResult(IRequest request, IResponse response) {
                        ((ActManageDetailContract.ActManageDetailView) mView).hideLoading();
                        // Result code 0 is success, -3 calls onActDefect, and any other code shows
                        // the server's description in a dialog.
                        if (response.getResultCode() == 0) {
                            Object object = response.getResultData();
                            if (object != null) {
                                // A payload of any other type is ignored. In that case actInfo
                                // keeps its earlier value, and the view is neither reloaded nor
                                // refreshed.
                                if (object instanceof ActManageDetailInfo) {
                                    ((ActManageDetailContract.ActManageDetailView) mView).onReload();
                                    actInfo = (ActManageDetailInfo) object;
                                    ((ActManageDetailContract.ActManageDetailView) mView).showDetail(actInfo);
                                }
                            }
                            //埋点
                            if (actInfo != null) {
                                // This click event is logged whenever actInfo is non-null after a
                                // success, even if it came from an earlier load and not from this
                                // response.
                                AnalysisSdkUtil.saveEventLog(((ActManageDetailContract.ActManageDetailView) mView).getActivity(), BehaviorsEventEnum.CLK_ACT, String.valueOf(actInfo.actId), actInfo.actName);
                            }
                        } else if (-3 == response.getResultCode()) {
                            ((ActManageDetailContract.ActManageDetailView) mView).onActDefect();
                        } else {
                            ((ActManageDetailContract.ActManageDetailView) mView).showMessageDialog(response.getResultDesc());
                        }
                    }

                    // A failed request ends the pull refresh. Most Cancelable callbacks in this class do
                    // the same.
                    @Override
                    public void onProcessFailResult(IRequest request, IResponse response) {
                        ((ActManageDetailContract.ActManageDetailView) mView).endPullRefresh();
                    }
                });
            }
        } catch (org.json.JSONException e) {
            // On a JSON build failure nothing is sent, and the loading state set above stays
            // shown.
            e.printStackTrace();
        }
    }

    /**
     * 加载评论列表
     */
    @Override
    public void loadQuizList(final String pageno) {
        // The map is built before the actId check. With an empty actId, nothing is sent and the
        // map is dropped.
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageno);
        // The page size is fixed at 15. The caller passes the page number as a string, and it is
        // forwarded unchanged.
        params.put("pageSize", "15");
        params.put("objId", actId);
        params.put("objType", String.valueOf(BbsBussEnums.ACTIVITY_MANAGE.value()));
        // userId here comes from the snapshot taken in the constructor.
        params.put("userId", userInfo.userId);

        if (!TextUtils.isEmpty(actId)) {
            ((ActManageDetailImp) mModel).pictorialQuizList(params, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).hideLoading();
                    if (response.getResultCode() == 0) {
                        // On code 0, only a QuizListInfo payload reaches the view. A null or other
                        // payload is dropped without a message.
                        if (response.getResultData() != null && response.getResultData() instanceof QuizListInfo) {
                            ((ActManageDetailContract.ActManageDetailView) mView).showQuizList((QuizListInfo) response.getResultData());
                        }
                    } else {
                        ((ActManageDetailContract.ActManageDetailView) mView).showMessageDialog(response.getResultDesc());
                    }
                }

                // Request failure only ends the pull refresh. The loading indicator is not hidden
                // on this path.
                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).endPullRefresh();
                }
            });
        }
    }


    /**
     * 提交点赞
     */
    public void praiseQuiz(final QuizDetailInfo quizInfo) {

        // Nothing is sent without an actId, even though the praise targets the quiz id. quizInfo
        // must be non-null; toggleQuizPraise checks this before calling.
        if (!TextUtils.isEmpty(actId)) {
            // The origin label is "来自" plus the city name, a space, and the community name. With
            // cityName "A" and communityName "B" it becomes "来自A B".
            String desc = "来自" + userInfo.cityName + " " + userInfo.communityName;
            final Map<String, String> params = new HashMap<>();
            params.put("objId", String.valueOf(quizInfo.quizId));
            params.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));
            params.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
            params.put("userId", userInfo.userId);
            // The four message fields are added only once the detail is loaded, although their
            // values come from quizInfo, not actInfo. Without a detail, the praise is sent without
            // them.
            if (null != actInfo) {
                params.put("objPicUrlForMsg", quizInfo.quizPic);
                params.put("objTitleForMsg", quizInfo.quizContent);
                params.put("byReviewUserId", quizInfo.userId);
                params.put("communityName", desc);
            }
            // The parent link is the quiz itself, with the activity-manage type as parentObjType.
            params.put("parentObjId", String.valueOf(quizInfo.quizId));
            params.put("creator", userInfo.nickName);
            params.put("parentObjType", String.valueOf(BbsBussEnums.ACTIVITY_MANAGE.value()));
            ((ActManageDetailImp) mModel).addPraise(params, new BbsGrowthCallback(mView) {
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).hideLoading();
                    // Success passes true to setQuizPraised here. cancelPraiseQuiz passes false, and
                    // that flag is the only difference in how the view is told.
                    if (response.getResultCode() == 0) {
                        ((ActManageDetailContract.ActManageDetailView) mView).setQuizPraised(true);
                    } else {
                        ((ActManageDetailContract.ActManageDetailView) mView).showMessageDialog(response.getResultDesc());
                    }
                }

                // Left empty. The result code is already handled in onBeforeResult.
                @Override
                public void onResultError(int code, String msg) {

                }

                @Override
                public void onDataResult(Object data) {

                }

                @Override
                public void onMessageResult(String msg) {

                }

                @Override
                public void onRequestFailed(int code, String msg) {
                    ((ActManageDetailContract.ActManageDetailView) mView).endPullRefresh();
                }
            });
        }

    }

    /**
     * 取消点赞
     */
    public void cancelPraiseQuiz(final QuizDetailInfo quizInfo) {
        // Unlike praiseQuiz, this sends only the object, type, operation and user. It carries no
        // message or parent fields.
        if (!TextUtils.isEmpty(actId)) {
            Map<String, String> params = new HashMap<>();
            params.put("objId", String.valueOf(quizInfo.quizId));
            params.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));
            params.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
            params.put("userId", userInfo.userId);
            ((ActManageDetailImp) mModel).cancelPraise(params, new BbsGrowthCallback(mView) {

                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).hideLoading();
                    // On success the view is told the quiz is no longer praised. On failure it
                    // shows the server's message.
                    if (response.getResultCode() == 0) {
                        ((ActManageDetailContract.ActManageDetailView) mView).setQuizPraised(false);
                    } else {
                        ((ActManageDetailContract.ActManageDetailView) mView).showMessageDialog(response.getResultDesc());
                    }
                }

                @Override
                public void onResultError(int code, String msg) {
                }

                @Override
                public void onDataResult(Object data) {
                }

                @Override
                public void onMessageResult(String msg) {

                }

                @Override
                public void onRequestFailed(int code, String msg) {
                    ((ActManageDetailContract.ActManageDetailView) mView).endPullRefresh();
                }
            });
        }

    }

    /**
     * 提交评论
     */
    public void saveQuiz(String content) {
        // A raw Map is used, so the user fields go in with whatever types UserInfo declares,
        // alongside the string values.
        Map params = new HashMap<>();
        params.put("objId", actId);
        params.put("provinceId", userInfo.provinceId);
        params.put("cityId", userInfo.cityId);
        params.put("region", userInfo.regionId);
        params.put("quizContent", content);
        // These are literal flags: show is "1" and quizTypeId is "90000" (see below). The code
        // sets them the same way on every call.
        params.put("show", "1");
        String desc = "来自" + userInfo.cityName + " " + userInfo.communityName;
        // This uses the same "来自" city-and-community label format as praiseQuiz.
        params.put("communityName", desc);
        params.put("objType", String.valueOf(BbsBussEnums.ACTIVITY_MANAGE.value()));
        params.put("quizTypeId", "90000");
        ((ActManageDetailImp) mModel).actManageSave(params, new BbsGrowthCallback(mView) {

            // This does not call super.onBeforeResult, the same as the praise callbacks. Only the
            // join callbacks call it.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((ActManageDetailContract.ActManageDetailView) mView).hideLoading();
                // On success, onSubmitSuccess runs before onQuizSaved, and onQuizSaved receives
                // actId.
                if (response.getResultCode() == 0) {
                    ((ActManageDetailContract.ActManageDetailView) mView).onSubmitSuccess();
                    ((ActManageDetailContract.ActManageDetailView) mView).onQuizSaved(actId);
                } else {
                    ((ActManageDetailContract.ActManageDetailView) mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onResultError(int code, String msg) {
            }

            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onMessageResult(String msg) {
            }

            // Loading is hidden in onBeforeResult. A request failure only ends the pull refresh.
            @Override
            public void onRequestFailed(int code, String msg) {
                ((ActManageDetailContract.ActManageDetailView) mView).endPullRefresh();
            }

        });
    }

    /**
     * 上报活动操作
     *
     * @param action 1：浏览；2：点赞
     */
    public void reportAction(String action) {
        // Actions other than "1" and "2" build the parameters but send nothing.
        try {
            JSONObject params = new JSONObject();
            params.put("actId", actId);
            params.put("actionType", action);
            params.put("userId", userInfo.userId);
            params.put("communityId", userInfo.communityId);
            params.put("provinceId", userInfo.provinceId);
            params.put("cityId", userInfo.cityId);
            // Both actions send the same body. The action string chooses the endpoint:
            // actManageParise for "2" and actManageBrowse for "1".
            params.put("region", userInfo.regionId);
            // The like report shows the "creating" loading state first. onBeforeResult then calls
            // hideLoading for every result code.
            if ("2".equals(action)) {
                ((ActManageDetailContract.ActManageDetailView) mView).setLoadingState(false, ResourceIds.StringIds.creating);
                ((ActManageDetailContract.ActManageDetailView) mView).showLoading();
                ((ActManageDetailImp) mModel).actManageParise(params, new BbsGrowthCallback<String>(mView) {
                    // Loading is hidden here for every response. onDataResult or onResultError may
                    // then follow.
                    @Override
                    public void onBeforeResult(IRequest request, IResponse response) {
                        ((ActManageDetailContract.ActManageDetailView) mView).hideLoading();
                    }

                    @Override
                    public void onDataResult(Object data) {
                        // The callback is typed String, so the payload is cast to String and
                        // passed to showPraiseCount.
                        String desc = (String) data;
                        ((ActManageDetailContract.ActManageDetailView) mView).showPraiseCount(desc);
                    }

                    // Error codes from the like report show the message in a dialog.
                    @Override
                    public void onResultError(int code, String msg) {
                        ((ActManageDetailContract.ActManageDetailView) mView).showMessageDialog(msg);
                    }

                    @Override
                    public void onMessageResult(String msg) {

                    }

                    @Override
                    public void onRequestFailed(int code, String msg) {
                        ((ActManageDetailContract.ActManageDetailView) mView).endPullRefresh();
                    }
                });
            } else if ("1".equals(action)) {
                ((ActManageDetailImp) mModel).actManageBrowse(params, new Cancelable() {
                    // The browse report's response is ignored apart from hiding loading.
                    @Override
                    public void onProcessSuccessResult(IRequest request, IResponse response) {
                        ((ActManageDetailContract.ActManageDetailView) mView).hideLoading();
                    }

                    @Override
                    public void onProcessFailResult(IRequest request, IResponse response) {
                        ((ActManageDetailContract.ActManageDetailView) mView).endPullRefresh();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 查看线下活动参加人数
     */
    @Override
    public void loadLineJoinCount() {
        // actInfo.actObj is sent as offlineId, so the detail must be loaded before this is called.
        try {
            JSONObject params = new JSONObject();
            params.put("offlineId", actInfo.actObj);
            params.put("userId", userInfo.userId);
            params.put("actId", actId);
            ((ActManageDetailImp) mModel).actManageLineNum(params, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).hideLoading();
                    if (response.getResultCode() == 0) {
                        Object object = response.getResultData();
                        if (object != null) {
                            // This local shadows the actInfo field, so the field is not changed
                            // here. The payload must be a LineActInfo or the cast fails.
                            LineActInfo actInfo = (LineActInfo) object;
                            ((ActManageDetailContract.ActManageDetailView) mView).showLineAct(actInfo);
                            ((ActManageDetailContract.ActManageDetailView) mView).onReload();
                        }
                    } else {
                        ((ActManageDetailContract.ActManageDetailView) mView).showMessageDialog(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).endPullRefresh();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交线下活动报名
     *
     * @param name   联系人姓名
     * @param mobile 联系人手机号码
     * @param count  参加人数
     * @param remark 备注
     */
    @Override
    public void joinLineActivity(String name, String mobile, String count, String remark) {
        // Every owned house id from preferences goes into houseIds. With no houses, an empty array
        // is sent.
        List<HouseInfo> houseList = UserInfoPreferences.getInstance().getOwnerHouseList();
        final JSONArray houseIds = new JSONArray();
        if (null != houseList && houseList.size() > 0) {
            for (HouseInfo houseInfo : houseList) {
                houseIds.put(houseInfo.houseId);
            }

        }
        try {
            JSONObject params = new JSONObject();
            params.put("actId", actId);
            params.put("offlineId", actInfo.actObj);
            params.put("userName", name);
            // userSex is filled from the view's getPageTitle(), not from a method argument.
            params.put("userSex", ((ActManageDetailContract.ActManageDetailView) mView).getPageTitle());
            params.put("userTel", mobile);
            params.put("applyCount", count);
            params.put("remark", remark);
            // The user and region fields come from the constructor snapshot.
            params.put("userId", userInfo.userId);
            params.put("communityId", userInfo.communityId);
            params.put("provinceId", userInfo.provinceId);
            params.put("cityId", userInfo.cityId);
            params.put("region", userInfo.regionId);
            params.put("houseIds", houseIds);
            ((ActManageDetailImp) mModel).actManageLineJoin(params, new BbsGrowthCallback(mView, IntegralModuleCodeEnums.ACTIVITYDETAIL.value(), actId) {
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    // The base class's onBeforeResult runs before the view is updated. The praise
                    // and comment callbacks do not call it.
                    super.onBeforeResult(request, response);
                    ((ActManageDetailContract.ActManageDetailView) mView).hideLoading();
                    ((ActManageDetailContract.ActManageDetailView) mView).endPullRefresh();
                    if (response.getResultCode() == 0) {
                        ((ActManageDetailContract.ActManageDetailView) mView).showMessageRes(ResourceIds.StringIds.act_line_success);
                        // After a successful join the detail is fetched again, so the view gets
                        // fresh detail data from the server.
                        fetchDetail();
                    } else {
                        ((ActManageDetailContract.ActManageDetailView) mView).showMessageDialog(response.getResultDesc());
                    }
                }

                @Override
                public void onDataResult(Object data) {
                }

                @Override
                public void onResultError(int code, String msg) {

                }

                @Override
                public void onMessageResult(String msg) {
                }

                // Request failures are left to the base class here. Neither loading nor refresh is
                // touched.
                @Override
                public void onRequestFailed(int code, String msg) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以默认信息报名线下活动
     */
    @Override
    public void joinLineActivityWithDefaults() {
        // This joins with fixed defaults: the literal name, userSex "1", applyCount "1" and an
        // empty remark. It calls the same endpoint as joinLineActivity.
        try {
            ((ActManageDetailContract.ActManageDetailView) mView).setLoadingState(false, ResourceIds.StringIds.creating);
            ((ActManageDetailContract.ActManageDetailView) mView).showLoading();
            // The house ids are gathered the same way as in joinLineActivity.
            List<HouseInfo> houseList = UserInfoPreferences.getInstance().getOwnerHouseList();
            final JSONArray houseIds = new JSONArray();
            if (null != houseList && houseList.size() > 0) {
                for (HouseInfo houseInfo : houseList) {
                    houseIds.put(houseInfo.houseId);
                }
            }
            JSONObject params = new JSONObject();
            params.put("actId", actId);
            params.put("offlineId", actInfo.actObj);
            // The contact name is this fixed literal, and userSex is fixed at "1".
            params.put("userName", "示例管家");
            params.put("userSex", "1");
            // The phone number is the accountName read fresh from preferences. The other user
            // fields come from the snapshot.
            params.put("userTel", UserInfoPreferences.getInstance().getUserInfo().accountName);
            params.put("applyCount", "1");
            params.put("remark", "");
            params.put("userId", userInfo.userId);
            params.put("communityId", userInfo.communityId);
            params.put("provinceId", userInfo.provinceId);
            params.put("cityId", userInfo.cityId);
            params.put("region", userInfo.regionId);
            params.put("houseIds", houseIds);

            ((ActManageDetailImp) mModel).actManageLineJoin(params, new BbsGrowthCallback(mView, IntegralModuleCodeEnums.ACTIVITYDETAIL.value(), actId) {
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    // The response handling matches joinLineActivity: super runs first, then
                    // loading and refresh end, then the message and fetchDetail on success.
                    super.onBeforeResult(request, response);
                    ((ActManageDetailContract.ActManageDetailView) mView).hideLoading();
                    ((ActManageDetailContract.ActManageDetailView) mView).endPullRefresh();
                    if (response.getResultCode() == 0) {
                        ((ActManageDetailContract.ActManageDetailView) mView).showMessageRes(ResourceIds.StringIds.act_line_success);
                        // The detail is refreshed after a successful join, the same as in
                        // joinLineActivity.
                        fetchDetail();
                    } else {
                        ((ActManageDetailContract.ActManageDetailView) mView).showMessageDialog(response.getResultDesc());
                    }
                }

                @Override
                public void onResultError(int code, String msg) {

                }

                @Override
                public void onDataResult(Object data) {

                }

                @Override
                public void onMessageResult(String msg) {
                }

                @Override
                public void onRequestFailed(int code, String msg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取抽奖信息
     */
    @Override
    public void loadLotteryInfo() {
        // actInfo.actObj is sent as lotteryId, so the detail must be loaded first.
        try {
            JSONObject params = new JSONObject();
            params.put("lotteryId", actInfo.actObj);
            params.put("userId", userInfo.userId);
            // isLotteryAct is sent as the literal "1".
            params.put("isLotteryAct", "1");
            ((ActManageDetailImp) mModel).actManageLotteryInfo(params, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).hideLoading();
                    if (response.getResultCode() == 0) {
                        Object object = response.getResultData();
                        if (object != null) {
                            // A non-null payload must be a LotteryInfo, or the cast fails.
                            LotteryInfo lotteryInfo = (LotteryInfo) object;
                            ((ActManageDetailContract.ActManageDetailView) mView).showLottery(lotteryInfo);
                            // Cached for getLotteryPrice. It stays null until a non-null lottery
                            // result arrives, and the cast requires a LotteryInfo payload.
                            price = String.valueOf(lotteryInfo.price);
                            ((ActManageDetailContract.ActManageDetailView) mView).onReload();
                        }
                    } else {
                        ((ActManageDetailContract.ActManageDetailView) mView).showMessageDialog(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).endPullRefresh();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 抽奖
     */
    @Override
    public void requestLottery() {
        // Loading is shown with the "creating" text before the JSON is built. A JSONException
        // would therefore leave it shown.
        try {
            ((ActManageDetailContract.ActManageDetailView) mView).setLoadingState(false, ResourceIds.StringIds.creating);
            ((ActManageDetailContract.ActManageDetailView) mView).showLoading();
            JSONObject params = new JSONObject();
            // triggerEventId is sent as "0", and the lottery id comes from actInfo.actObj.
            params.put("triggerEventId", "0");
            params.put("actId", actId);
            params.put("lotteryId", actInfo.actObj);
            params.put("userId", userInfo.userId);
            params.put("communityId", userInfo.communityId);
            params.put("provinceId", userInfo.provinceId);
            params.put("cityId", userInfo.cityId);
            params.put("region", userInfo.regionId);
            ((ActManageDetailImp) mModel).actManageLottery(params, new BbsGrowthCallback(mView, IntegralModuleCodeEnums.ACTIVITYDETAIL.value(), actId) {
                // Every response is passed to showResponseError, success included, and the view
                // decides what to show.
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    ((ActManageDetailContract.ActManageDetailView) mView).hideLoading();
                    ((ActManageDetailContract.ActManageDetailView) mView).showResponseError(response);
                }

                @Override
                public void onResultError(int code, String msg) {

                }

                @Override
                public void onDataResult(Object data) {

                }

                @Override
                public void onMessageResult(String msg) {

                }

                @Override
                public void onRequestFailed(int code, String msg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkUpload() {
        // The check sends only actId and the activity-manage type, with no user fields.
        Map<String, String> params = new HashMap<>();
        params.put("objId", actId);
        params.put("objType", String.valueOf(BbsBussEnums.ACTIVITY_MANAGE.value()));
        ((ActManageDetailImp) mModel).actManageCheckUpload(params, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ActManageDetailContract.ActManageDetailView) mView).hideLoading();
                // Any non-zero code goes straight to openUpload. Code 0 with a null payload does
                // nothing past hiding loading.
                if (response.getResultCode() == 0) {
                    Object object = response.getResultData();
                    if (object != null) {
                        // A non-null payload must be a String; "1" asks for a confirm first. It is passed on
                        // together with actId and the result description.
                        String shareAddress = (String) object;
                        ((ActManageDetailContract.ActManageDetailView) mView).onUploadChecked(actId, shareAddress, response.getResultDesc());
                    }
                } else {
                    ((ActManageDetailContract.ActManageDetailView) mView).openUpload(actId);
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ActManageDetailContract.ActManageDetailView) mView).endPullRefresh();
            }
        });
    }

    /**
     * 检查活动
     */
    public void checkAct() {
        ((ActManageDetailImp) mModel).actManageCheck(actId, new Cancelable() {
            // Loading is hidden here, although neither startJoin nor startComment shows it first.
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ActManageDetailContract.ActManageDetailView) mView).hideLoading();
                // actionState is set just before checkAct: 1 by startComment and 2 by
                // startJoin. The view receives it only on result code 0.
                if (response.getResultCode() == 0) {
                    ((ActManageDetailContract.ActManageDetailView) mView).showStatus(actionState);
                } else {
                    ((ActManageDetailContract.ActManageDetailView) mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ActManageDetailContract.ActManageDetailView) mView).endPullRefresh();
            }
        });
    }

    /**
     * Returns the field as it is now. It is null until loadDetail or fetchDetail has stored a
     * detail.
     */
    @Override
    public ActManageDetailInfo getDetailInfo() {
        return actInfo;
    }

    /**
     * Returns the cached lottery price. It is null until loadLotteryInfo has succeeded.
     */
    @Override
    public String getLotteryPrice() {
        return price;
    }

    @Override
    public void logShareEvent(String value) {
        // actInfo.actName is read, so the detail must be loaded first. The share value is passed
        // through as the last event argument.
        AnalysisSdkUtil.saveEventLog(((ActManageDetailContract.ActManageDetailView) mView).getActivity(), BehaviorsEventEnum.SHARE_ACT, String.valueOf(actId), actInfo.actName, value);
    }

    @Override
    public void startJoin() {
        // With no detail loaded, nothing happens at all. actStatus "1" gives the not-begun
        // message, "3" gives the ended message, and any other value goes on to the permission
        // rule.
        if (actInfo != null) {
            if ("1".equals(actInfo.actStatus)) {
                ((ActManageDetailContract.ActManageDetailView) mView).showMessageRes(ResourceIds.StringIds.act_not_begin);
                return;
            } else if ("3".equals(actInfo.actStatus)) {
                ((ActManageDetailContract.ActManageDetailView) mView).showMessageRes(ResourceIds.StringIds.act_ending);
                return;
            } else {
                // The rule applies when the string form of joinObj contains "1" but no "0". In
                // that case userType 5 is refused. For example, "1" or "12" refuses type 5, while
                // "0,1" or "2" lets everyone through.
                if (!String.valueOf(actInfo.joinObj).contains("0") && String.valueOf(actInfo.joinObj).contains("1")) {
                    if (userInfo.userType == 5) {
                        ((ActManageDetailContract.ActManageDetailView) mView).onNoPurview();
                        return;
                    }
                }
                // actionState must be set before checkAct, because the success callback reads it
                // to tell the view which action passed.
                actionState = 2;
                checkAct();
            }
        }
    }

    /**
     * 抽奖
     */
    @Override
    public void drawLottery(LotteryPrizeInfo prizeInfo) {
        // The order is: status check, then remaining draws, then the joinObj and userType rule,
        // then the request.
        if (actInfo != null) {
            if ("1".equals(actInfo.actStatus)) {
                ((ActManageDetailContract.ActManageDetailView) mView).showMessageRes(ResourceIds.StringIds.act_not_begin);
            } else if ("3".equals(actInfo.actStatus)) {
                ((ActManageDetailContract.ActManageDetailView) mView).showMessageRes(ResourceIds.StringIds.act_ending);
            } else {
                // A null prizeInfo skips this check. A count of 0 or less stops the draw, while 1
                // or more passes.
                if (null != prizeInfo && prizeInfo.lotteryTimes <= 0) {// 抽奖的可用次数為0時
                    ((ActManageDetailContract.ActManageDetailView) mView).showMessageRes(ResourceIds.StringIds.lottery_num_over_tip);
                    return;
                }
                // This uses the same joinObj and userType 5 rule as startJoin.
                if (!String.valueOf(actInfo.joinObj).contains("0") && String.valueOf(actInfo.joinObj).contains("1")) {
                    if (userInfo.userType == 5) {
                        ((ActManageDetailContract.ActManageDetailView) mView).onNoPurview();
                        return;
                    }
                }
                // requestLottery shows its own loading state before sending.
                requestLottery();
            }
        }
    }

    @Override
    public void startComment() {
        // This runs the same status gates as startJoin but has no permission rule. actionState 1
        // marks a comment for the view.
        if (actInfo != null) {
            if ("1".equals(actInfo.actStatus)) {
                ((ActManageDetailContract.ActManageDetailView) mView).showMessageRes(ResourceIds.StringIds.act_not_begin);
            } else if ("3".equals(actInfo.actStatus)) {
                ((ActManageDetailContract.ActManageDetailView) mView).showMessageRes(ResourceIds.StringIds.act_ending);
            } else {
                actionState = 1;
                checkAct();
            }
        }
    }

    /**
     * Only an isLikeed value of "2" lets the like go ahead. Any other value, or a missing detail,
     * does nothing.
     */
    @Override
    public void likeActivity() {
        if (actInfo != null) {
            if ("2".equals(actInfo.isLikeed)) {
                if ("1".equals(actInfo.actStatus)) {
                    ((ActManageDetailContract.ActManageDetailView) mView).showMessageRes(ResourceIds.StringIds.act_not_begin);
                } else if ("3".equals(actInfo.actStatus)) {
                    ((ActManageDetailContract.ActManageDetailView) mView).showMessageRes(ResourceIds.StringIds.act_ending);
                } else {
                    // The like event is logged with "1" here. toggleQuizPraise logs the same event
                    // with "2" for a quiz praise.
                    AnalysisSdkUtil.saveEventLog(((ActManageDetailContract.ActManageDetailView) mView).getActivity(), BehaviorsEventEnum.LIKE_ACT, String.valueOf(actId), actInfo.actName, "1");
                    reportAction("2");
                }
            }
        }
    }

    /**
     * Each known triggerEvent value maps to one implicit intent action, and unknown values do
     * nothing. Because Exception is caught, any failure in a branch is printed and nothing more.
     * This includes a non-numeric eventValue in the group-buy branch or a missing detail.
     */
    @Override
    public void openTriggerEvent() {
        try {
            String triggerEvent = actInfo.triggerEvent;
            String eventValue = String.valueOf(actInfo.eventValue);
            if (!TextUtils.isEmpty(triggerEvent)) {
                // userType is read from the constructor snapshot. Only the openDoor branch uses
                // it.
                int userType = userInfo.userType;
                Intent intent = new Intent();
                if ("topic".equals(triggerEvent)) {
                    if (!FileUtils.isEmpty(eventValue)) {
                        intent.setAction("com.hdwy.uhome.action.TOPIC_DETAIL");
                        intent.putExtra("topic_id", eventValue);
                        ((ActManageDetailContract.ActManageDetailView) mView).getActivity().startActivity(intent);
                    }

                } else if ("reply-daily".equals(triggerEvent)) {
                    if (!FileUtils.isEmpty(eventValue)) {
                        intent.setAction("com.hdwy.uhome.action.PICTORIAL_DETAIL");
                        intent.putExtra("pictorial_id", eventValue);
                        ((ActManageDetailContract.ActManageDetailView) mView).getActivity().startActivity(intent);
                    }

                } else if ("purchanceProduct".equals(triggerEvent)) {// 跳转到团购
                    if (!FileUtils.isEmpty(eventValue)) {
                        intent.setAction("com.hdwy.uhome.action.GROUPBUY_DETAIL");
                        // The group-buy screen gets an Integer extra, not a String, so eventValue
                        // must parse as an int.
                        intent.putExtra("extra_data1", Integer.valueOf(eventValue));
                        ((ActManageDetailContract.ActManageDetailView) mView).getActivity().startActivity(intent);
                    }
                } else if ("postForHelp".equals(triggerEvent)) {
                    // The postForHelp and marktForHelp branches open their screens without reading
                    // eventValue.
                    intent.setAction("com.hdwy.uhome.action.MAIN");
                    intent.putExtra("extra_data1", "TAB_UGC");
                    ((ActManageDetailContract.ActManageDetailView) mView).getActivity().startActivity(intent);
                } else if ("marktForHelp".equals(triggerEvent)) {
                    intent.setAction("com.hdwy.uhome.action.EXCHANGE");
                    ((ActManageDetailContract.ActManageDetailView) mView).getActivity().startActivity(intent);
                } else if ("openDoor".equals(triggerEvent)) {
                    // The door screen opens only when sign equals "1", ignoring case, and the user
                    // type is not 5. Otherwise the view gets onNoPurview.
                    if ("1".equalsIgnoreCase(userInfo.sign) && 5 != userType) {
                        intent.setAction("com.hdwy.uhome.action.OPEN_DOOR_LIST");
                        ((ActManageDetailContract.ActManageDetailView) mView).getActivity().startActivity(intent);
                        ((ActManageDetailContract.ActManageDetailView) mView).getActivity().overridePendingTransition(ResourceIds.AnimIds.slide_in_from_bottom, android.R.anim.fade_out);

                    } else {
                        ((ActManageDetailContract.ActManageDetailView) mView).onNoPurview();
                    }
                } else if ("joinwj".equals(triggerEvent)) {
                    ((ActManageDetailContract.ActManageDetailView) mView).showIntentResult(intent, eventValue);
                } else if ("completeTask".equals(triggerEvent)) {// 跳转到签到活动详情
                    // The completeTask branch uses the cached signInfo rather than this activity's
                    // own event value.
                    intent.setAction("com.hdwy.uhome.action.ACT_MANAGE_SGIN_DETAIL");
                    // signInfo is filled by loadHomeSignAct. Before that, or if it returned nothing,
                    // an empty id is passed.
                    intent.putExtra("extra_data1", signInfo != null ? String.valueOf(signInfo.actId) : "");
                    ((ActManageDetailContract.ActManageDetailView) mView).getActivity().startActivity(intent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * saveQuiz does not check actId itself. This method is where that guard and the "creating"
     * loading state come from.
     */
    public void submitQuiz(final String content) {
        if (!TextUtils.isEmpty(actId)) {
            ((ActManageDetailContract.ActManageDetailView) mView).setLoadingState(false, ResourceIds.StringIds.creating);
            ((ActManageDetailContract.ActManageDetailView) mView).showLoading();
            saveQuiz(content);
        }

    }

    @Override
    public void toggleQuizPraise(QuizDetailInfo quizInfo) {
        // A null quiz is ignored. An isParise value above 0 means the quiz is already praised, so
        // the call becomes a cancel.
        if (quizInfo != null) {
            if (quizInfo.isParise > 0) {// 取消點贊
                cancelPraiseQuiz(quizInfo);
            } else {
                // actInfo.actName is read here, so praising a quiz needs a loaded detail, unlike
                // cancelling.
                AnalysisSdkUtil.saveEventLog(((ActManageDetailContract.ActManageDetailView) mView).getActivity(), BehaviorsEventEnum.LIKE_ACT, String.valueOf(actId), actInfo.actName, "2");
                praiseQuiz(quizInfo);
            }
        }
    }

    @Override
    public void commentActivity(String content) {
        // Without braces, this condition covers the whole block below. A fast repeat click or a
        // missing detail makes the call do nothing.
        if (!ClickUtils.isFastClick())
            if (actInfo != null) {
                // The emptiness check runs on the raw text. "   " passes it, then trims to length
                // 0 and gets the too-short tip.
                if (TextUtils.isEmpty(content)) {
                    ((ActManageDetailContract.ActManageDetailView) mView).showMessageRes(ResourceIds.StringIds.please_input_quiz_content);
                    return;
                }
                // The trimmed length must be from 2 to 140 inclusive. "  a " trims to 1 and fails,
                // "ab" passes, and 141 characters fail.
                if (content.trim().length() < 2) {
                    ((ActManageDetailContract.ActManageDetailView) mView).showMessageDialog(((ActManageDetailContract.ActManageDetailView) mView).getActivity().getString(ResourceIds.StringIds.add_tips_short, "2"));
                    return;
                }
                if (content.trim().length() > 140) {
                    ((ActManageDetailContract.ActManageDetailView) mView).showMessageDialog(((ActManageDetailContract.ActManageDetailView) mView).getActivity().getString(ResourceIds.StringIds.input_tip, "140"));
                    return;
                }
                // The reply event is logged before submitting, so it is recorded even if the save
                // later fails.
                AnalysisSdkUtil.saveEventLog(((ActManageDetailContract.ActManageDetailView) mView).getActivity(), BehaviorsEventEnum.REPLY_ACT, String.valueOf(actId), actInfo.actName, "1");
                submitQuiz(content);
                return;
            }
    }

    @Override
    public String getActId() {
        // Returns the id read by loadDetail, which is null before that.
        return actId;
    }

    /**
     * 获取首页签到活动
     */
    @Override
    public void loadHomeSignAct() {
        try {
            // This local shadows the userInfo field, so the region fields here come from a fresh
            // preferences read.
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            JSONObject params = new JSONObject();
            params.put("communityId", userInfo.communityId);
            params.put("provinceId", userInfo.provinceId);
            params.put("cityId", userInfo.cityId);
            params.put("region", userInfo.regionId);
            ((ActManageDetailImp) mModel).getHomeSignActId(params, new ResultCallback<IsSignInfo>() {
                @Override
                public void onDataResult(IsSignInfo data, String traceId) {
                    // A null result keeps any signInfo from an earlier load. openTriggerEvent then
                    // sends an empty id only if none has ever arrived.
                    if (data != null) {
                        signInfo = data;
                    }
                }

                // Errors and failures are ignored here. signInfo simply stays as it was.
                @Override
                public void onResultError(int errorCode, String errMsg) {

                }

                @Override
                public void onRequestFailed(int errorCode, String errMsg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
