/*
 * Declares a comment-detail page. The presenter is given a quiz id, an answer and a reply target;
 * it loads the quiz and pages of answers, submits answers and toggles praise. The view is only
 * notified.
 */
package com.welvaza.presenter.activities.actmanage.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.actmanage.model.AnswerInfo;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.common.model.QuizDetailInfo;

import java.util.ArrayList;

public interface CommentDetailViewContract {
    interface CommentDetailPresenterApi extends IBasePresenter {
        void loadQuizDetail();

        void setAnswer(AnswerInfo item);

        void setQuizId(String quizId);

        /**
         * Four positional strings: id, nickname, user id and content of the entry being replied
         * to.
         */
        void setByReview(String byReviewId, String byReviewNick, String byReviewUserId, String byReviewContent);

        void loadAnswers(String pageNo);

        /**
         * 提交评论
         */
        void submitAnswer(String answText);

        QuizDetailInfo getQuizDetail();

        ArrayList<AnswerInfo> getComments();

        PageInfo getPageInfo();

        void toggleQuizPraise();

        /**
         * Takes no argument, so the answer it acts on must come from presenter state such as
         * setAnswer.
         */
        void toggleAnswerPraise();

        int getPraiseState();
    }

    /**
     * Hooks are empty.
     */
    class CommentDetailView extends BaseViewDelegate {
        public CommentDetailView(BaseView baseView) {
            super(baseView);
        }

        /**
         * Hooks carry no data; a view reads results through getQuizDetail, getComments and
         * getPageInfo.
         */
        public void showQuizDetail() {

        }

        public void onPraiseChanged() {

        }

        public void onAnswersLoaded() {

        }

        public void onAnswerSubmitted() {

        }
    }
}
