/*
 * Awards community growth points after social requests succeed. As a CollectionResultCallback
 * subclass, it intercepts onProcessSuccessResult. When the result code is 0 and a user is logged
 * in, it maps the request's action id, and for some actions the fields of the request's map data,
 * to an IntegralBussEnums code. It sends that code through BBSModelImp.growthByBusiness, then
 * passes the original result to the superclass. A growth reply is handed to a BaseView's showData,
 * and its other outcomes are ignored. The static awardGrowth overloads let callers send a known
 * code directly, after the same login check.
 */
package com.welvaza.presenter.social.growth;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.session.UserSession;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.common.action.BBSRequstSetting;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.social.base.imp.BBSModelImp;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>社区通用的成长体系加分回调. </p>
 * <p>覆盖各个成长体系加分</p>
 */

public abstract class BbsGrowthCallback<T> extends CollectionResultCallback {
    /**
     * Receives the growth reply in the private awardGrowth. It is dereferenced there without a
     * null check, so it must be set whenever a growth code is sent.
     */
    private BaseView view;
    private String code;
    private String bizType;

    public BbsGrowthCallback(BaseView view) {
        this.view = view;
    }

    public BbsGrowthCallback(BaseView view, String code) {
        this.view = view;
        this.code = code;
    }

    public BbsGrowthCallback(BaseView view, String code, String bizType) {
        this.view = view;
        this.bizType = bizType;
        this.code = code;
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Growth is attempted only on result code 0 with a logged-in user.
        // super.onProcessSuccessResult is called on every path, so the original result is handed
        // on whether or not growth was requested.
        if (response.getResultCode() == 0 && UserSession.isLoggedIn()) {
            resolveGrowthCode(request);
        }
        super.onProcessSuccessResult(request, response);
    }

    private void resolveGrowthCode(IRequest request) {
        int actionId = request.getActionId();
        // Starts empty. An unmatched action id, request data that is not a Map, or a branch whose
        // field checks fail all leave it empty, and awardGrowth then sends nothing.
        String growthCode = "";
        if (actionId == BBSRequstSetting.ADD_PRAISE || actionId == BBSRequstSetting.ACT_MANAGE_PARISE) {//点赞
            growthCode = IntegralBussEnums.LIKE.value();
        } else if (actionId == BBSRequstSetting.ADD_COLLECT) {
            growthCode = IntegralBussEnums.ADDTOFAVORITES.value();
        } else if (actionId == BBSRequstSetting.ADD_IDLE) {
            growthCode = IntegralBussEnums.IDLE.value();
        } else if (actionId == BBSRequstSetting.ADD_QUIZ_ANSWER) {
            growthCode = IntegralBussEnums.REPLY.value();
        } else if (actionId == BBSRequstSetting.ACT_MANAGE_SAVE) {
            // A non-empty quizPic in the request map selects activity participation, and a missing
            // or empty one selects a plain reply.
            Object obj = request.getRequestData();
            if (obj instanceof Map) {
                Map<String, String> map = (Map<String, String>) obj;
                String picPath = map.get("quizPic");
                if (!TextUtils.isEmpty(picPath)) {
                    growthCode = IntegralBussEnums.PARTICIPATEACTIVITY.value();//邻趣活动
                } else {
                    growthCode = IntegralBussEnums.REPLY.value();//普通回贴
                }
            }
        } else if (actionId == BBSRequstSetting.ADD_COMMENT) {
            // PGC is the default for comments and is kept only when neither check below matches. A
            // non-empty byReviewId selects REPLY. Otherwise, an objType equal to the decimal
            // string of IDLE_SECOND, IDLE_LENT, GIFT or SMALBUS also selects REPLY. For example,
            // objType equal to String.valueOf(BbsBussEnums.GIFT.value()) with no byReviewId yields
            // REPLY.
            growthCode = IntegralBussEnums.PGC.value();
            Object obj = request.getRequestData();
            if (obj instanceof Map) {
                Map<String, String> map = (Map<String, String>) obj;
                String replyId = map.get("byReviewId");
                String objType = map.get("objType");
                if (!TextUtils.isEmpty(replyId)) {
                    //回复楼层
                    growthCode = IntegralBussEnums.REPLY.value();
                } else if (String.valueOf(BbsBussEnums.IDLE_SECOND.value()).equals(objType)//二手
                        || String.valueOf(BbsBussEnums.IDLE_LENT.value()).equals(objType)//出借用品
                        || String.valueOf(BbsBussEnums.GIFT.value()).equals(objType)//领取免费礼品
                        || String.valueOf(BbsBussEnums.SMALBUS.value()).equals(objType))
                {
                    growthCode = IntegralBussEnums.REPLY.value();
                }
            }
        } else if (actionId == BBSRequstSetting.CANCEL_COLLECT) {
            growthCode = IntegralBussEnums.CANCELCOOLECT.value();
        } else if (actionId == BBSRequstSetting.CANCEL_PRAISE) {
            growthCode = IntegralBussEnums.CANCELLIKE.value();
        } else if (actionId == BBSRequstSetting.UPDATE_IDLE) {
            Object obj = request.getRequestData();
            if (obj instanceof Map) {
                Map<String, String> map = (Map<String, String>) obj;
                String type = map.get("status");
                // Only a status of exactly "3" selects FORNUMISDELETED. Any other status, or none,
                // leaves growthCode empty.
                if (type != null && !TextUtils.isEmpty(type) && "3".equals(type)) {
                    growthCode = IntegralBussEnums.FORNUMISDELETED.value();
                }
            }
        } else if (actionId == BBSRequstSetting.UGC_DELETE) {
            growthCode = IntegralBussEnums.FORNUMISDELETED.value();
        } else if (actionId == BBSRequstSetting.UGC_COMMENTS_DELETE) {
            growthCode = IntegralBussEnums.REPLYISDELETED.value();
        } else if (actionId == BBSRequstSetting.ADD_QUIZ) {
            // An objType matching ACTIVITY's value selects TOPIC. Any other objType, including a
            // missing one, selects POSTFORHELP.
            Object obj = request.getRequestData();
            if (obj instanceof Map) {
                Map<String, String> map = (Map<String, String>) obj;
                String objType = map.get("objType");
                if (String.valueOf(BbsBussEnums.ACTIVITY.value()).equals(objType)) {
                    growthCode = IntegralBussEnums.TOPIC.value();
                } else {
                    growthCode = IntegralBussEnums.POSTFORHELP.value();
                }
            }
        } else if (actionId == ActManageAction.ACT_MANAGE_LINE_JOIN//线下参与/抽奖/签到
                || actionId == ActManageAction.ACT_MANAGE_LOTTERY
                || actionId == ActManageAction.ACT_MANAGE_SIGN) {
            // All three ActManageAction ids award the same participation code.
            growthCode = IntegralBussEnums.PARTICIPATEACTIVITY.value();
        }

        // Called on every path; an empty code makes it a no-op.
        awardGrowth(growthCode);
    }


    /**
     * 成长体系加分
     */
    private void awardGrowth(String code) {
        // Has no login check of its own, because onProcessSuccessResult checks before calling
        // resolveGrowthCode. A new BBSModelImp is created for each award, and the request map
        // carries only the code.
        if (!TextUtils.isEmpty(code)) {
            BBSModelImp bbsImp = new BBSModelImp();
            Map<String, String> map = new HashMap<>();
            map.put("code", code);
            bbsImp.growthByBusiness(map, new CollectionResultCallback() {
                @Override
                public void onDataResult(Object o) {
                    BbsGrowthCallback.this.view.showData(o);
                }

                // Growth errors, message-only replies and request failures make no change to the
                // view.
                @Override
                public void onResultError(int errorCode, String errorMsg) {

                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onRequestFailed(int errorCode, String errorMsg) {

                }
            });
        }
    }

    /**
     * 进行成长体系加积分接口请求
     *
     * @param view 展示View
     * @param code 各个请求code码 对应后台
     */
    public static void awardGrowth(BaseView view, String code) {
        // Returns at once when no user is logged in, and an empty code sends nothing. view may be
        // null, in which case a successful growth reply is simply discarded.
        if (!UserSession.isLoggedIn()) return;
        if (!TextUtils.isEmpty(code)) {
            BBSModelImp bbsImp = new BBSModelImp();
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(code)) {
                map.put("code", code);
            }
            bbsImp.growthByBusiness(map, new CollectionResultCallback() {
                @Override
                public void onDataResult(Object o) {
                    if (view != null) {
                        view.showData(o);
                    }
                }

                @Override
                public void onResultError(int errorCode, String errorMsg) {

                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onRequestFailed(int errorCode, String errorMsg) {

                }
            });
        }
    }

    /**
     * 进行成长体系加积分接口请求
     *
     * @param view 展示View
     * @param code 各个请求code码 对应后台
     */
    public static void awardGrowth(BaseView view, String code, String relationCode) {
        // Follows the two-argument overload: login check first, nothing sent for an empty code,
        // reply shown only on a non-null view, other outcomes ignored.
        if (!UserSession.isLoggedIn()) return;
        if (!TextUtils.isEmpty(code)) {
            BBSModelImp bbsImp = new BBSModelImp();
            Map<String, String> map = new HashMap<>();
            map.put("code", code);
            bbsImp.growthByBusiness(map, new CollectionResultCallback() {
                @Override
                public void onDataResult(Object o) {
                    if (view != null) {
                        view.showData(o);
                    }
                }

                @Override
                public void onResultError(int errorCode, String errorMsg) {

                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onRequestFailed(int errorCode, String errorMsg) {

                }
            });
        }
    }

    /**
     * 进行成长体系加积分接口请求
     *
     * @param view 展示View
     * @param code 各个请求code码 对应后台
     */
    public static void awardGrowth(BaseView view, String code, String relationCode, String extras) {
        // Same flow as the two-argument overload, sending a map that holds only the code.
        if (!UserSession.isLoggedIn()) return;
        if (!TextUtils.isEmpty(code)) {
            BBSModelImp bbsImp = new BBSModelImp();
            Map<String, String> map = new HashMap<>();
            map.put("code", code);
            bbsImp.growthByBusiness(map, new CollectionResultCallback() {
                @Override
                public void onDataResult(Object o) {
                    if (view != null) {
                        view.showData(o);
                    }
                }

                @Override
                public void onResultError(int errorCode, String errorMsg) {

                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onRequestFailed(int errorCode, String errorMsg) {

                }
            });
        }
    }
}
