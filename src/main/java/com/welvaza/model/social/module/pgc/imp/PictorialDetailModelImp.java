/*
 * Every action of the pictorial detail screen, all sent through the same PictorialProcessor
 * instance with a PicorialRequestSetting action id. Most methods pass the caller's map as form or
 * query parameters. The two actions posted as JSON get their JSONObject turned into a string
 * first. What the callback receives is decided by PictorialProcessor for each action.
 */
package com.welvaza.model.social.module.pgc.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.social.module.pgc.action.PicorialRequestSetting;
import com.welvaza.model.social.module.pgc.logic.PictorialProcessor;

import java.util.Map;
import org.json.JSONObject;

/**
 * 
 */
public class PictorialDetailModelImp extends BaseModel {

    /** 画报详情 */
    public void loadPictorialDetail(Map<String, String> params, Cancelable callback) {
        // params reach the pgc detail endpoint as query parameters.
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_DETAIL, params, callback);
    }

    /** 点赞的人 */
    public void loadPraiseList(Map<String, String> params, Cancelable callback) {
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_PRAISE_LIST, params, callback);
    }

    /** 热门评论 */
    public void loadHotCommentList(Map<String, String> params, Cancelable callback) {
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_HOT_COMMENTS, params, callback);
    }

    /** 评论，分页 */
    public void loadCommentList(Map<String, String> params, Cancelable callback) {
        // Paging values such as the page number go in params; nothing is added here.
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_COMMENTS, params, callback);
    }

    /** 评论的回复 */
    public void loadChildComments(Map<String, String> params, Cancelable callback) {
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_CHILD_COMMENTS, params, callback);
    }

    /** 更多推荐 */
    public void loadRecommendList(Map<String, String> params, Cancelable callback) {
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_RECOMMEND, params, callback);
    }

    /** 点赞 */
    public void addPraise(Map<String, String> params, Cancelable callback) {
        // Praise and cancel praise go to bbs endpoints as form posts, with params as the form
        // fields.
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_PRAISE, params, callback);
    }

    /** 取消点赞 */
    public void cancelPraise(Map<String, String> params, Cancelable callback) {
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_CANCEL_PRAISE, params, callback);
    }

    /** 评论 */
    public void addComment(Map<String, String> params, Cancelable callback) {
        // The comment text and its target travel in params as form fields for the bbs endpoint.
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_ADD_COMMENT, params, callback);
    }

    /** 删除评论 */
    public void deleteComment(Map<String, String> params, Cancelable callback) {
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_DELETE_COMMENT, params, callback);
    }

    /** 评论的赞同/反对 */
    public void commentAgreeOrDisagree(JSONObject params, Cancelable callback) {
        // params must be non-null because toString is called on it, and the string becomes the
        // JSON body that this action posts.
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_COMMENT_AGREE, params.toString(), callback);
    }

    /** 收藏 */
    public void addCollect(Map<String, String> params, Cancelable callback) {
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_COLLECT, params, callback);
    }

    /** 取消收藏 */
    public void cancelCollect(Map<String, String> params, Cancelable callback) {
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_CANCEL_COLLECT, params, callback);
    }

    /** 举报类型 */
    public void getReportList(Map<String, String> params, Cancelable callback) {
        // A query to the bbs report types endpoint, whose answer feeds the choices passed later to
        // submitReport.
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_REPORT_TYPES, params, callback);
    }

    /** 提交举报 */
    public void submitReport(JSONObject params, Cancelable callback) {
        // As with the agree action, the JSONObject is sent as a string body, so params must not be
        // null.
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.PICTORIAL_REPORT, params.toString(), callback);
    }
}
