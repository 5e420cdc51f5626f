/*
 * Maps the neighbour praise action to its endpoint, which is posted as a form.
 */
package com.welvaza.model.services.praise.action;

import com.framework.lib.net.ApiRequest;

/**
 * 邻里表扬请求设置
 */
public class PraiseActionType extends ApiRequest {
    /** 邻里表扬列表 */
    public static final int NEIGHBOR_QUIZ_LIST = id();

    public PraiseActionType(int actionId, Object tag) {
        super(actionId, tag);
    }

    @Override
    public void build(int actionId, Object tag) {
        // Only NEIGHBOR_QUIZ_LIST has a branch; any other id leaves build without a URL.
        if (actionId == NEIGHBOR_QUIZ_LIST) {
            url("cms-api/quiz/neighborQuizList").postForm();
        }
    }
}
