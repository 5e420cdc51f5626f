/*
 * Collects the calls a sign-in page needs, each forwarded to processNetAction with one processor
 * and one action code. Activity detail, browse, sign-in state and the sign itself go through
 * ActManageProcessor. Points records go through WalletProcessor, coupons through IntegralProcessor
 * and adverts through AdvertProcessor. The task list and task claim go through ActManageProcessor.
 */
package com.welvaza.model.activities.actmanage.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.config.AdvertTypeEnums;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.activities.actmanage.logic.ActManageProcessor;
import com.welvaza.model.common.action.IntegralRequestSetting;
import com.welvaza.model.common.logic.IntegralProcessor;
import com.welvaza.model.integral.wallet.action.WalletActionType;
import com.welvaza.model.integral.wallet.logic.WalletProcessor;
import com.welvaza.model.must.advert.action.AdvertActionType;
import com.welvaza.model.must.advert.logic.AdvertProcessor;

import java.util.Map;

/**
 * 签到详情model层
 *
 */
public class ActManageSignDetailImp extends BaseModel {
    /**
     * 活动详情
     */
    public void actManageDetail(String body, Cancelable cancelable) {
        // Passes body straight through, unlike the toString calls below, so a null body is not
        // rejected here.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_DETAIL, body, cancelable);
    }
    /**
     * 积分记录
     */
    public void integralRecord(Map<String, String> body, Cancelable cancelable) {
        processNetAction(WalletProcessor.getInstance(), WalletActionType.INTEGRAL_RECORD, body, cancelable);
    }
    /**
     * 浏览
     */
    public void actManageBrowse(String body, Cancelable cancelable) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_BROWSE, body.toString(),cancelable);
    }
    /**
     * 签到初始值
     */
    public void actManageSignInfo(String body, Cancelable cancelable) {
        // ACT_MANAGE_SIGN_INFO fetches the starting sign-in data and ACT_MANAGE_SIGN submits a
        // sign-in; ActManageAction posts both as JSON.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_SIGN_INFO, body.toString(),cancelable);
    }
    /**
     * 签到
     */
    public void actManageSign(String body, Cancelable cancelable) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_SIGN, body.toString(),cancelable);
    }
    /**
     * 查询优惠券
     */
    public void getCouponList(Cancelable cancelable) {
        // The coupon query needs no parameters, so null is passed as the request parameter.
        processNetAction(IntegralProcessor.getInstance(), IntegralRequestSetting.GET_COUPON_LIST, null,cancelable);
    }
    /**
     * 签到页广告列表
     */
    public void newAdvertList(ResultCallback cancelable) {
        // The advert position is the ACT_SIGN enum value converted to a String and sent as the
        // request parameter.
        processNetAction(AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST, String.valueOf(AdvertTypeEnums.ACT_SIGN.value()),cancelable);
    }

    /**
     * 获取任务列表
     */
    public void getTaskList(Cancelable cancelable){
        // null is the parameter here as well; ActManageAction sets only the queryTaskList path for
        // this action.
        processNetAction(ActManageProcessor.getInstance(),ActManageAction.LOAD_TASK_LIST_DATA,null,cancelable);
    }

    /**
     * 领取任务
     */
    public void receiveTask(Map<String,String>body,Cancelable cancelable){
        // The body map is sent with RECEIVE_TASK, which ActManageAction posts as a form.
        processNetAction(ActManageProcessor.getInstance(),ActManageAction.RECEIVE_TASK,body,cancelable);
    }
}
