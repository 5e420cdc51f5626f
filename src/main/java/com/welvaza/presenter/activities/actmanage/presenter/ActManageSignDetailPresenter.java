/*
 * Drives the sign-in activity detail screen. loadSignDetail reads the activity id and an optional
 * ActManageDetailInfo from the launching Intent, then refreshSignDetail starts a chain of requests
 * in which each callback starts the next: activity detail when needed, then the task list,
 * integral records, the advert list and optionally a native ad. Separate entry points handle
 * sign-in (loadSignTasks, checkSignAvailable, signIn), the coupon balance and receiving a task.
 * userInfo, actId and detailInfo are set by loadSignDetail and read by most later calls, so it
 * must run first. The cached native ad follows the lifecycle through onResume and onDestroy.
 */
package com.welvaza.presenter.activities.actmanage.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.baselib.utils.NativeAdLoader;
import com.welvaza.model.activities.actmanage.imp.ActManageSignDetailImp;
import com.welvaza.model.activities.actmanage.model.ActManageDetailInfo;
import com.welvaza.model.activities.actmanage.model.SignAwardInfo;
import com.welvaza.model.activities.actmanage.model.SignInfo;
import com.welvaza.model.activities.actmanage.model.TaskListInfo;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.model.common.model.CouponInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.integral.wallet.model.IntegralRecordInfo;
import com.welvaza.model.must.advert.logic.TxAdConfigManager;
import com.welvaza.model.must.advert.model.AdvertInfo;
import com.welvaza.model.must.advert.model.TxAdConfigInfo;
import com.welvaza.model.must.advert.model.TxAdListItemInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.R;
import com.welvaza.presenter.activities.actmanage.contract.ActManageSignDetailContract;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActManageSignDetailPresenter extends BasePresenter implements ActManageSignDetailContract.ActManageSignDetailIPresenter {

    /**
     * Starts as an empty list so insertAdPlaceholder can check its size before any advert response
     * arrives. Each advert response with code 0 replaces it, and it becomes a new empty list when
     * that response carries null data.
     */
    private List<AdvertInfo> adverts = new ArrayList<>();
    /**
     * Assigned in loadSignDetail and dereferenced without null checks by every request builder, so
     * loadSignDetail must run before them.
     */
    private UserInfo userInfo;
    /**
     * awardText is the label shown after a successful sign-in. Only checkSignAvailable sets it;
     * otherwise it keeps its previous value or null.
     */
    private String actId, awardText;
    /**
     * Comes from the Intent extra, or is replaced by the server copy in loadDetailFromServer;
     * refreshSignDetail, loadSignTasks and checkSignAvailable read it.
     */
    private ActManageDetailInfo detailInfo;
    /**
     * Loaded only while it is null, then reused by later advert refreshes. onResume and onDestroy
     * forward the lifecycle to it, and getAdData hands it to the view.
     */
    private NativeUnifiedADData nativeAd;
    /**
     * 任务列表
     */
    private List<TaskListInfo.MainTaskListBean> taskList;
    /**
     * 积分记录
     */
    private List<IntegralRecordInfo> integralRecords;

    @Override
    protected BaseModel createModel() {
        return createSignDetailModel();
    }


    public ActManageSignDetailPresenter(ActManageSignDetailContract.ActManageSignDetailView mView) {
        super(mView);
    }

    /**
     * 初始化对应的Model
     */
    protected ActManageSignDetailImp createSignDetailModel() {
        // createModel delegates to this hook; every mModel cast below expects an
        // ActManageSignDetailImp.
        return new ActManageSignDetailImp();
    }

    /**
     * 页面初始化，读取页面参数并加载内容
     */
    @Override
    public void loadSignDetail() {
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
        // Nothing is read or loaded when the launching Activity has no Intent.
        if (((ActManageSignDetailContract.ActManageSignDetailView) mView).getActivity().getIntent() != null) {
            actId = ((ActManageSignDetailContract.ActManageSignDetailView) mView).getActivity().getIntent()
                    .getStringExtra("extra_data1");
            detailInfo = (ActManageDetailInfo) ((ActManageSignDetailContract.ActManageSignDetailView) mView).getActivity().getIntent()
                    .getSerializableExtra("act_detail_sign_info");
            refreshSignDetail();
            // recordBrowse runs only for a positive id. A non-empty actId must be decimal integer
            // text, because Integer.valueOf throws NumberFormatException otherwise.
            if (!TextUtils.isEmpty(actId) && Integer.valueOf(actId) > 0)
                recordBrowse();
        }

    }

    /**
     * 刷新活动信息
     */
    @Override
    public void refreshSignDetail() {
        ((ActManageSignDetailContract.ActManageSignDetailView) mView).setLoadingState(false, R.string.loading);
        ((ActManageSignDetailContract.ActManageSignDetailView) mView).showLoading();
        // Three cases. A detail object passed in the Intent is shown at once, logged, and the
        // chain starts at the task list. Otherwise a positive actId fetches the detail first.
        // Otherwise only the task list is loaded.
        if (detailInfo != null) {
            ((ActManageSignDetailContract.ActManageSignDetailView) mView).showActivityDetail(detailInfo);
            loadTaskList();
            AnalysisSdkUtil.saveEventLog(((ActManageSignDetailContract.ActManageSignDetailView) mView).getActivity(),
                    BehaviorsEventEnum.CLK_ACT,
                    String.valueOf(detailInfo.actId),
                    detailInfo.actName);
        } else if (!TextUtils.isEmpty(actId) && Integer.valueOf(actId) > 0) {
            loadDetailFromServer();
        } else {
            loadTaskList();
        }
    }

    public void loadDetailFromServer() {
        try {
            // The id check is repeated here, so a direct call with a missing or non-positive id
            // sends nothing.
            if (!TextUtils.isEmpty(actId) && Integer.valueOf(actId) > 0) {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("actId", actId);
                jsonParam.put("userId", userInfo.userId);
                ((ActManageSignDetailImp) mModel).actManageDetail(jsonParam.toString(), new Cancelable() {
                    @Override
                    public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {

                        int resultCode = iResponse.getResultCode();
                        if (resultCode == 0) {
                            Object object = iResponse.getResultData();
                            // Only a payload of type ActManageDetailInfo replaces detailInfo. Code
                            // 0 with any other payload keeps the Intent copy, and that copy is
                            // still logged below when it exists.
                            if (object != null && object instanceof ActManageDetailInfo) {
                                detailInfo = (ActManageDetailInfo) object;
                                ((ActManageSignDetailContract.ActManageSignDetailView) mView).showActivityDetail(detailInfo);
                            }
                            if (detailInfo != null) {
                                AnalysisSdkUtil.saveEventLog(((ActManageSignDetailContract.ActManageSignDetailView) mView).getActivity(),
                                        BehaviorsEventEnum.CLK_ACT,
                                        String.valueOf(detailInfo.actId),
                                        detailInfo.actName);
                            }
                        }
                        // Runs whatever the result code, and the fail branch does the same, so the
                        // chain goes on to the task list after both success and failure.
                        loadTaskList();
                    }

                    @Override
                    public void onProcessFailResult(IRequest iRequest, IResponse iResponse) {
                        ((ActManageSignDetailContract.ActManageSignDetailView) mView).onDetailLoadFailed();
                        loadTaskList();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadTaskList() {
        ((ActManageSignDetailImp) mModel).getTaskList(new CollectionResultCallback<TaskListInfo>() {
            @Override
            public void onBeforeResult(IRequest iRequest, IResponse iResponse) {
                // The next link, the integral-records request, is started from this callback
                // rather than from onDataResult or the error handlers.
                loadIntegralRecords();
            }

            @Override
            public void onDataResult(TaskListInfo data) {
                // Kept in the field so completeTask can update and re-show the same list objects.
                taskList = data.getMainTaskList();
                // A null or empty list hides the task section, and so does each of the three error
                // callbacks below.
                if (taskList != null && taskList.size() > 0) {
                    // Counts tasks whose getWhetherComplete() is 1. For example, 3 tasks with two
                    // of them at 1 give undone 2, so signing is disabled and showSignResult("2",
                    // "3") is called. With undone 0, signing is enabled and no result text is
                    // shown.
                    int undone = 0;
                    for (int i = 0; i < taskList.size(); i++) {
                        if (taskList.get(i).getWhetherComplete() == 1) {
                            undone++;
                        }
                    }

                    if (undone == 0) {
                        ((ActManageSignDetailContract.ActManageSignDetailView) mView).setSignEnabled(true);
                    } else {
                        ((ActManageSignDetailContract.ActManageSignDetailView) mView).setSignEnabled(false);
                        ((ActManageSignDetailContract.ActManageSignDetailView) mView)
                                .showSignResult(String.valueOf(undone), String.valueOf(taskList.size()));
                    }

                    ((ActManageSignDetailContract.ActManageSignDetailView) mView).showTaskList(taskList);
                } else {
                    ((ActManageSignDetailContract.ActManageSignDetailView) mView).hideTaskList();
                }
            }

            @Override
            public void onMessageResult(String errorMsg) {
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).hideTaskList();
            }

            @Override
            public void onResultError(int errorId, String msg) {
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).hideTaskList();
            }

            @Override
            public void onRequestFailed(int errorId, String msg) {
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).hideTaskList();
            }
        });
    }

    public void loadIntegralRecords() {
        Map<String, String> params = new HashMap<>();
        // Requests only the first page, of up to 30 records.
        params.put("pageSize", "30");
        params.put("pageNo", "1");

        ((ActManageSignDetailImp) mModel).integralRecord(params, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {
                // Adverts are started before the result code is checked, so both the success and
                // the fail branch continue the chain. showIntegralRecords fires only when the payload is
                // a List.
                loadAdverts();
                int resultCode = iResponse.getResultCode();
                if (resultCode == 0) {
                    Object resultData = iResponse.getResultData();
                    if (resultData instanceof List) {
                        // Unchecked cast: only the List type is checked, not its elements.
                        // getIntegralRecords returns this list, and it stays null until such a
                        // payload arrives.
                        integralRecords = (List<IntegralRecordInfo>) resultData;
                        ((ActManageSignDetailContract.ActManageSignDetailView) mView).showIntegralRecords();
                    }
                }
            }

            @Override
            public void onProcessFailResult(IRequest iRequest, IResponse iResponse) {
                loadAdverts();
            }
        });
    }

    /**
     * 获取签到信息
     */
    @Override
    public void loadSignTasks() {
        try {
            JSONObject jsonParam = new JSONObject();
            // Needs detailInfo and userInfo to be set; the signId sent is the detail's actObj.
            jsonParam.put("signId", detailInfo.actObj);
            jsonParam.put("userId", userInfo.userId);
            ((ActManageSignDetailImp) mModel).actManageSignInfo(jsonParam.toString(), new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {

                    int resultCode = iResponse.getResultCode();
                    if (resultCode == 0) {
                        Object object = iResponse.getResultData();
                        // A non-null payload is cast to SignInfo, shown, and then checked, and
                        // that check may start signIn.
                        if (object != null) {
                            SignInfo signInfo = (SignInfo) object;
                            ((ActManageSignDetailContract.ActManageSignDetailView) mView).showSignInfo(signInfo);
                            checkSignAvailable(signInfo);
                        }
                    }
                }

                @Override
                public void onProcessFailResult(IRequest iRequest, IResponse iResponse) {
                }
            });

            // Starts right after the sign-info request is sent, without waiting for its result, so
            // it runs even when that request fails.
            loadCoupons();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 执行签到
     */
    public void signIn() {
        // Awards are hidden before the request is built.
        try {
            ((ActManageSignDetailContract.ActManageSignDetailView) mView).toggleAwards(false);
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("actId", actId);
            jsonParam.put("userId", userInfo.userId);
            jsonParam.put("communityId", userInfo.communityId);
            jsonParam.put("provinceId", userInfo.provinceId);
            jsonParam.put("cityId", userInfo.cityId);
            jsonParam.put("region", userInfo.regionId);

            ((ActManageSignDetailImp) mModel).actManageSign(jsonParam.toString(),
                    new BbsGrowthCallback(mView, IntegralModuleCodeEnums.ACTIVITYDETAIL.value(), actId) {
                        @Override
                        public void onBeforeResult(IRequest request, IResponse response) {
                            // On code 0 the sign info is reloaded, which calls checkSignAvailable
                            // again. That call signs in again unless the refreshed SignInfo
                            // reports hadSign "1" or an earlier check returns. The message then
                            // shows awardText as checkSignAvailable last set it. On any other code
                            // the server's description is shown.
                            if (response.getResultCode() == 0) {
                                loadSignTasks();
                                ((ActManageSignDetailContract.ActManageSignDetailView) ActManageSignDetailPresenter.this.mView)
                                        .showSignMessage(awardText);
                            } else {
                                ((ActManageSignDetailContract.ActManageSignDetailView) ActManageSignDetailPresenter.this.mView)
                                        .showMessageDialog(response.getResultDesc());
                            }
                        }

                        @Override
                        public void onDataResult(Object data) {

                        }

                        @Override
                        public void onMessageResult(String errorMsg) {

                        }

                        @Override
                        public void onResultError(int errorId, String msg) {

                        }

                        @Override
                        public void onRequestFailed(int errorId, String msg) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 轮显广告位
     */
    public void loadAdverts() {
        ((ActManageSignDetailImp) mModel).newAdvertList(new ResultCallback() {
            @Override
            public void onBeforeResult(IRequest iRequest, IResponse iResponse) {
                // After super, the loading indicator that refreshSignDetail showed is hidden,
                // whatever the result code.
                super.onBeforeResult(iRequest, iResponse);
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).hideLoading();
                // On a non-zero code, adverts keeps its earlier contents, so a refresh can show
                // the previous list again.
                if (iResponse.getResultCode() == 0) {
                    adverts = (List<AdvertInfo>) iResponse.getResultData();
                    if (adverts == null) {
                        adverts = new ArrayList<>();
                    }
                }
                // With the feature flag on, a native ad is loaded and a placeholder for it is put
                // at the head of the list before showing. Otherwise the list is shown as it is.
                if (AppConfig.featureEnabled) {
                    loadNativeAd();
                } else {
                    showAdverts();
                }
            }

            @Override
            public void onDataResult(Object data, String msg) {

            }


            @Override
            public void onResultError(int errorId, String msg) {

            }


            @Override
            public void onRequestFailed(int errorId, String msg) {

            }
        });
    }

    private void showAdverts() {
        if (mView != null) {
            // An empty advert list calls onRefresh on the view instead of showAdverts.
            if (adverts != null && adverts.size() > 0) {
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).showAdverts(adverts);
            } else {
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).onRefresh();
            }
        }
    }

    private void loadNativeAd() {
        TxAdConfigInfo configInfo = TxAdConfigManager.getInstance()
                .getConfigByCode(TxAdvertConfig.AD_ID_ACT_WELFARE);
        // With no config for this ad code, or when that config is currently closed, the server
        // list is shown without a native ad.
        if (configInfo == null || configInfo.isCurrentClosed()) {
            showAdverts();
            return;
        }
        if (nativeAd == null) {
            // Requests a single ad. The first item of the result is cached and a placeholder is
            // added for it. When there is no ad, the server list is shown on its own.
            new NativeAdLoader().loadNativeAds(((ActManageSignDetailContract.ActManageSignDetailView) mView).getActivity(),
                    TxAdvertConfig.AD_ID_ACT_WELFARE, 1, new NativeAdLoader.NativeAdListener() {
                        @Override
                        public void onAdLoaded(List<NativeUnifiedADData> nativeUnifiedADData) {
                            if (nativeUnifiedADData != null && nativeUnifiedADData.size() > 0) {
                                nativeAd = nativeUnifiedADData.get(0);
                                insertAdPlaceholder();
                            }
                        }

                        @Override
                        public void onNoAd(AdError adError) {
                            showAdverts();
                        }
                    });
        } else {
            insertAdPlaceholder();
        }
    }

    private void insertAdPlaceholder() {
        // If the list already starts with a placeholder for this ad code, as it does when a
        // non-zero refresh kept the old list, the method returns without adding or showing
        // anything. Placeholders are only inserted at index 0, so this check keeps them from
        // doubling.
        if (adverts.size() > 0 && adverts.get(0).txAdListItemInfo != null
                && adverts.get(0).txAdListItemInfo.type.equals(TxAdvertConfig.AD_ID_ACT_WELFARE.getApiCode())) {
            return;
        }
        // The placeholder carries only the ad type, with closedAd false; the ad itself is reached
        // through getAdData.
        AdvertInfo adInfo = new AdvertInfo();
        TxAdListItemInfo txAdListItemInfo = new TxAdListItemInfo();
        txAdListItemInfo.closedAd = false;
        txAdListItemInfo.type = TxAdvertConfig.AD_ID_ACT_WELFARE.getApiCode();
        adInfo.txAdListItemInfo = txAdListItemInfo;
        // Inserted at index 0 so the native ad comes first.
        adverts.add(0, adInfo);
        showAdverts();
    }

    public void recordBrowse() {
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("actId", actId);
            // Records a browse action (actionType "1") with the user's location fields. Neither
            // outcome is handled.
            jsonParam.put("actionType", "1");
            jsonParam.put("userId", userInfo.userId);
            jsonParam.put("communityId", userInfo.communityId);
            jsonParam.put("provinceId", userInfo.provinceId);
            jsonParam.put("cityId", userInfo.cityId);
            jsonParam.put("region", userInfo.regionId);
            ((ActManageSignDetailImp) mModel).actManageBrowse(jsonParam.toString(), new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {
                    //ignored
                }

                @Override
                public void onProcessFailResult(IRequest iRequest, IResponse iResponse) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadCoupons() {
        ((ActManageSignDetailImp) mModel).getCouponList(new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {
                // Sums balance over coupons whose balanceType is 5. For example, balances 10 (type
                // 5), 20 (type 3) and 5 (type 5) give 15. A non-zero code or null data shows 0,
                // and a failed request shows nothing.
                int totalBalance = 0;
                if (iResponse.getResultCode() == 0 && iResponse.getResultData() != null) {
                    List<CouponInfo> couponInfos = (List<CouponInfo>) iResponse.getResultData();
                    for (CouponInfo couponInfo : couponInfos) {
                        if (5 == couponInfo.balanceType) {
                            totalBalance += couponInfo.balance;
                        }
                    }
                }
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).showBalance(totalBalance);
            }

            @Override
            public void onProcessFailResult(IRequest iRequest, IResponse iResponse) {

            }
        });
    }

    /**
     * 检查当前活动、当前签到是否可用
     */
    public void checkSignAvailable(SignInfo signInfo) {
        // Does nothing without detailInfo. actStatus "1" and actStatus "3" each show a message and
        // return before any sign-in.
        if (detailInfo != null) {
            if ("1".equals(detailInfo.actStatus)) {
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).showMessageRes(R.string.act_not_begin);
                return;
            }
            if ("3".equals(detailInfo.actStatus)) {
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).showMessageRes(R.string.act_ending);
                return;
            }

            // When joinObj's text contains "1" but not "0" and userType is 5, the purview tips are
            // shown and no sign-in is made.
            if (!String.valueOf(detailInfo.joinObj).contains(String.valueOf(0)) && String.valueOf(detailInfo.joinObj).contains(String.valueOf(1))
                    && userInfo.userType == 5) {
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).showPurviewTips();
                return;
            }

            // 0	未签到	1 已签到
            if (!"1".equals(signInfo.hadSign)) {
                // The award is taken at index continuousDays. For example, continuousDays 2 with 7
                // awards picks the third entry, and awardValue 5 with award "X" gives "5X". When
                // the index is out of range, awardText keeps its old value and signIn still runs.
                if (signInfo.signAwards != null && signInfo.signAwards.size() > signInfo.continuousDays) {
                    SignAwardInfo award = signInfo.signAwards.get(signInfo.continuousDays);
                    awardText = String.valueOf(award.awardValue) + award.award;
                }
                signIn();
            }
        }
    }

    @Override
    public void completeTask(TaskListInfo.MainTaskListBean task) {
        Map<String, String> params = new HashMap<>();
        // Only the task's exampleId is sent.
        params.put("exampleId", String.valueOf(task.getExampleId()));
        ((ActManageSignDetailImp) mModel).receiveTask(params, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {
                if (iResponse.getResultCode() == 0) {
                    // Every cached task with the same exampleId is marked received before the list
                    // and the task are shown again; taskList must already have been loaded by
                    // loadTaskList.
                    for (TaskListInfo.MainTaskListBean mainTaskListBean : taskList) {
                        if (mainTaskListBean.getExampleId() == task.getExampleId()) {
                            mainTaskListBean.setWhetherReceive(1);
                        }
                    }
                    ((ActManageSignDetailContract.ActManageSignDetailView) mView).showTaskList(taskList);
                    ((ActManageSignDetailContract.ActManageSignDetailView) mView).showTask(task);
                } else {
                    ((ActManageSignDetailContract.ActManageSignDetailView) mView).showMessageDialog(iResponse.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest iRequest, IResponse iResponse) {
                ((ActManageSignDetailContract.ActManageSignDetailView) mView).showMessageDialog(iResponse.getResultDesc());
            }
        });
    }

    @Override
    public List<IntegralRecordInfo> getIntegralRecords() {
        return integralRecords;
    }

    @Override
    public NativeUnifiedADData getAdData() {
        return nativeAd;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        // After super, the cached native ad is resumed. Then a refresh requested through the
        // shared preference flag is started and the flag is cleared, so each request leads to one
        // refresh.
        super.onResume(owner);
        if (nativeAd != null) {
            nativeAd.resume();
        }
        if (UHomeCommonPreferences.getInstance().getMustRefreshActsignData()) {
            refreshSignDetail();
            UHomeCommonPreferences.getInstance().setMustRefreshActsignData(false);
        }

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Releases the cached native ad when the view's lifecycle ends.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
