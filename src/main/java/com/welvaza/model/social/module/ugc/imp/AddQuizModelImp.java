/*
 * Sends the two requests behind publishing a help or chat post. addQuiz goes through the
 * UGCProcessor singleton and submitQuizPic goes through the FileHttpProcessor multipart upload,
 * and each reports to the callback it is given.
 */
package com.welvaza.model.social.module.ugc.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.FileHttpProcessor;
import com.welvaza.model.social.module.ugc.action.UGCActionType;
import com.welvaza.model.social.module.ugc.logic.UGCProcessor;

import java.util.List;
import java.util.Map;

/**
 * 
 */
public class AddQuizModelImp extends BaseModel {

    /** 发布求助、闲聊 */
    public void addQuiz(Map params, Cancelable callback) {
        // UGC_ADD_QUIZ has no entry in UGCProcessor's type table, so the result is the response
        // data unparsed.
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_ADD_QUIZ, params, callback);
    }

    /** 上传图片，结果为图片地址（逗号分隔） */
    public void submitQuizPic(List<String> pics, Cancelable callback) {
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD, pics, callback);
    }
}
