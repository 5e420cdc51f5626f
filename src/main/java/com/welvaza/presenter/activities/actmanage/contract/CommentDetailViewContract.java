package com.welvaza.presenter.activities.actmanage.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.actmanage.model.AnswerInfo;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.common.model.QuizDetailInfo;

import java.util.ArrayList;

/**
 * A comment list tied to a quiz detail, paged through PageInfo.
 */
public interface CommentDetailViewContract {
    interface CommentDetailPresenterApi extends IBasePresenter {
        /**
         * 加载评论列表
         */
        void loadQuizDetail();

        /**
         * 回复评论
         * @param item 回复的评论
         */
        void setAnswer(AnswerInfo item);

        /**
         * Loads comments for detailId. setByReview takes the same id as its first argument.
         */
        void setQuizId(String detailId);

        /**
         * 提交评论
         * @param content 内容
         * @param anonymous 是否匿名
         * @param answerId 问卷调查评论id
         */
        void setByReview(String detailId, String content, String anonymous, String answerId);

        /**
         * 删除评论
         */
        void loadAnswers(String id);

        /**
         * 赞评论
         */
        void submitAnswer(String id);

        QuizDetailInfo getQuizDetail();

        /**
         * Returned as an ArrayList of AnswerInfo.
         */
        ArrayList<AnswerInfo> getComments();

        PageInfo getPageInfo();

        void toggleQuizPraise();

        void toggleAnswerPraise();

        int getPraiseState();
    }

    /**
     * Hooks are empty. onCommentEmpty is separate from onCommentFailed, so an empty result is not
     * reported as a failure.
     */
    class CommentDetailView extends BaseViewDelegate {
        public CommentDetailView(BaseView baseView) {
            super(baseView);
        }

        public void showCommentLoading() {

        }

        public void onCommentSuccess() {

        }

        public void onCommentFailed() {

        }

        public void onCommentEmpty() {

        }
    }
}
