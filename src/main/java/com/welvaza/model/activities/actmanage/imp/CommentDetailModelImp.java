/*
 * Loads a quiz post and its replies and lets the user praise and reply. The detail and new replies
 * go through CommonQuizProcessor and praise through PraiseProcessor. Only the reply list goes
 * through ActManageProcessor.
 */
package com.welvaza.model.activities.actmanage.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.activities.actmanage.logic.ActManageProcessor;
import com.welvaza.model.common.action.BBSRequstSetting;
import com.welvaza.model.common.logic.CommonQuizProcessor;
import com.welvaza.model.common.logic.PraiseProcessor;

import java.util.Map;

/**
 * 评论详情页model层
 *
 */
public class CommentDetailModelImp extends BaseModel {
    /**
     * 问答详情
     */
    public void loadDetail(Map<String, String> params, CollectionResultCallback cancelable) {
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.QUIZ_DETAIL, params, cancelable);
    }

    /**
     * 问答回复列表
     */
    public void loadAnswerList(Map<String, String> params, CollectionResultCallback cancelable) {
        // QUIZ_ANSWER_LIST is a form post to quizAnswList in ActManageAction, and the params map
        // is forwarded with the list callback.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.QUIZ_ANSWER_LIST, params, cancelable);
    }

    /**
     * 点赞
     */
    public void addPraise(Map<String, String> params, Cancelable cancelable) {
        // Makes the same PraiseProcessor calls as ActManageDetailImp.
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.ADD_PRAISE, params, cancelable);
    }

    /**
     * 取消点赞
     */
    public void cancelPraise(Map<String, String> params, Cancelable cancelable) {
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.CANCEL_PRAISE, params, cancelable);
    }

    /**
     * 添加评论
     */
    public void addComment(Map<String, String> params, Cancelable cancelable) {
        // A new reply uses ADD_QUIZ_ANSWER on CommonQuizProcessor, not the ActManageProcessor
        // action that lists the replies.
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.ADD_QUIZ_ANSWER, params, cancelable);
    }
}
