/*
 * Gives the two share-record action ids their paths in build: the activity record calls postJson
 * and the invite-neighbours record calls postForm.
 */
package com.welvaza.model.common.action;

import com.framework.lib.net.ApiRequest;

/**
 * 分享记录提交
 */
public class SubmitShareRecordRequestSetting extends ApiRequest {
    /** 活动分享记录 */
    public static final int ACT_MANAGE_SUBMIT_SHARE_RECORD = id();
    /** 邀请邻居分享记录 */
    public static final int SHARE_APP_SUBMIT_SHARE_RECORD = id();

    public SubmitShareRecordRequestSetting(int actionId, Object requestData) {
        super(actionId, requestData);
    }

    @Override
    public void build(int actionId, Object requestData) {
        if (actionId == ACT_MANAGE_SUBMIT_SHARE_RECORD) {
            url("act-api/actvityBehavior/submitShareRecord").postJson();
        } else if (actionId == SHARE_APP_SUBMIT_SHARE_RECORD) {
            url("integral-api/share/submitShareRecord").postForm();
        }
    }
}
