/*
 * Defines the contract for the content detail screen, which can show a quiz, an idle item or a
 * shared PGC entry, each with a paged comment thread. The view delegate has one empty hook per
 * outcome, including an unavailable detail and a combined praise update. The presenter keeps the
 * current object id, type, operation type, extra data, reply target and parent comment as state
 * set through setters. Its actions then work on that state, and getters expose the loaded detail,
 * comments, paging and share fields.
 */
package com.welvaza.presenter.social.module.ugc.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.common.model.QuizDetailInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.module.idle.model.IdleVo;
import com.welvaza.model.social.module.pgc.model.PGCShareModelInfo;
import com.welvaza.model.social.module.ugc.model.ParentComment;

import java.util.ArrayList;

public interface UGCDetailViewContract {

    /**
     * 默认页面视图
     */
    class UGCDetailDefaultView extends BaseViewDelegate {
        public UGCDetailDefaultView(BaseView view) {
            super(view);
        }

        public void onQuizLoaded() {
        }

        public void onIdleLoaded() {
        }

        public void onIdleStatusUpdated() {
        }

        public void onJoinHistoryDeleted() {
        }

        public void onPgcShareLoaded() {
        }

        public void onReplyFinished() {
        }

        public void onDetailUnavailable() {
        }

        public void onCommentsChanged() {
        }

        /**
         * The praise flag and the praise count arrive in one call, so both can be redrawn together.
         */
        public void onCountChanged(int isPraise, int praiseCount) {
        }


    }

    /**
     * Presenter接口
     */
    interface UGCDetailPresenterApi extends IBasePresenter {

        void refreshDetail();

        /**
         * Refresh, comment, praise and delete take no ids themselves. They can only act on the ids
         * supplied through setObjId, setObjType and setOperationType.
         */
        void submitComment(String message);

        /**
         * Set this together with setObjId before refreshDetail, so the presenter knows which
         * object to load.
         */
        void setObjType(String objType);

        void setOperationType(String operationType);

        void setExtraData(String extraData);

        void updateIdleStatus(String status);

        void awardShareGrowth();

        void deleteComment();

        /**
         * Paired with isParent, this flag is part of the state the comment actions read. Set it
         * before deleteComment or toggleCommentPraise.
         */
        void setIsParent(boolean isParent);

        /**
         * Unlike the other actions, this takes its argument, the page number, instead of using the
         * setters.
         */
        void loadComments(String pageNo);

        void deleteUgc();

        void togglePraise();

        /**
         * Records the comment being answered by its id, nickname, user id and content, plus a
         * source comment id. A following submitComment can then reply to it.
         */
        void setReplyTarget(String byReviewId, String byReviewNick, String byReviewUserId, String byReviewContent, String sourceCommentId);

        void setParentComment(ParentComment parentComment);

        void setObjId(String objId);

        void toggleCommentPraise();

        String getObjType();

        /**
         * Like the other getters here, this returns presenter state instead of loading anything
         * itself.
         */
        String getChatKey();

        String getExtraData();

        String getOperationType();

        String getShareUrl();

        String getObjId();

        QuizDetailInfo getQuizDetail();

        IdleVo getIdleInfo();

        PGCShareModelInfo getPgcShareInfo();

        UserInfo getDetailUserInfo();

        ArrayList<ParentComment> getParentComments();

        PageInfo getPageInfo();


        boolean isParent();

        /**
         * Share data comes through four separate getters: the user id, the text, an image path and
         * an image URL.
         */
        String getShareUserId();

        String getShareContent();

        String getShareImagePath();

        String getShareImageUrl();
    }

}
