/*
 * Builds a password-rule hint for the settings screen from a CommonConfigInfo. The flag fields are
 * compared as "1" or "0", and each rule that is on adds a phrase joined by "、". The config object
 * is read from the response's existing result data and then replaced by the finished hint string.
 */
package com.welvaza.model.common.logic;

import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.action.SafeRequestSetting;
import com.welvaza.model.must.owner.model.CommonConfigInfo;

/**
 * 获取设置相关配置信息
 */
public class SafeProcessor extends BaseHttpProcessor {

    /**
     * 获取单例对象
     *
     * @return SafeProcessor
     */
    public static synchronized SafeProcessor getInstance() {
        return (SafeProcessor) getInstance(SafeProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return SafeRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        final int actionId = request.getActionId();

        if(actionId == SafeRequestSetting.GET_COMMON_CONFIG){
            parseCommonConfigInfo(response);
        }
    }

    /**
     * 获取 帐户相关配置信息
     *
     * @param response
     */
    private void parseCommonConfigInfo(IResponse response) {
        int resultCode = response.getResultCode();
        if(resultCode == 0){
            // The config comes from the result data already on the response, not from the raw
            // JSON; if it is null the hint stays "".
            CommonConfigInfo info = (CommonConfigInfo)response.getResultData();
            String hintTxt = "";
            if(info != null){
                // The letter clause is chosen from both flags; any pair other than 1/1, 1/0 or 0/1
                // adds no letter phrase.
                if(info.pwdIncludeUpper.equals("1") && info.pwdIncludeLower.equals("1") ){
                    hintTxt += "大小写英文字母";
                }else if(info.pwdIncludeUpper.equals("1") && info.pwdIncludeLower.equals("0") ){
                    hintTxt += "大写英文字母";
                }else if(info.pwdIncludeUpper.equals("0") && info.pwdIncludeLower.equals("1") ){
                    hintTxt += "小写英文字母";
                }
                if(info.pwdIncludeDigital.equals("1") ){
                    // A separator is added only after an earlier phrase. For example, upper "1",
                    // lower "0", digital "1" and special "1" give "大写英文字母、数字、特殊字符".
                    if(!TextUtils.isEmpty(hintTxt)){
                        hintTxt += "、";
                    }
                    hintTxt += "数字";
                }
                if(info.pwdIncludeSpecialChar.equals("1") ){
                    if(!TextUtils.isEmpty(hintTxt)){
                        hintTxt += "、";
                    }
                    hintTxt += "特殊字符";
                }
            }

            // A non-null CommonConfigInfo in the result data is replaced by this String.
            response.setResultData(hintTxt);
        }
    }
}
