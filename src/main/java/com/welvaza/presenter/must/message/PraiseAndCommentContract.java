/*
 * Declares the contract for the praise and comment message list. The view delegate's empty
 * showCommentList hook is overridden to redraw. The presenter interface loads the messages and
 * returns the page title and the message list that the view reads when the hook fires.
 */
package com.welvaza.presenter.must.message;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.message.model.MessageInfo;

import java.util.List;

/**
 *
 * Description : 消息列表页
 *
 */
public interface PraiseAndCommentContract {

    /**
     * 消息列表页 view 层
     */
    abstract class PraiseAndCommentView extends BaseViewDelegate{

        public PraiseAndCommentView(BaseView baseView) {
            super(baseView);
        }

        /**
         * 展示评论列表
         */
        public void showCommentList(){}
    }

    /**
     * 消息列表页 presenter 层
     */
    interface PraiseAndCommentPresenterApi extends IBasePresenter{

        /**
         * 加载消息列表
         */
        void loadMessages();

        /**
         * 标题
         * @return title
         */
        String getTitle();

        /**
         * 列表数据
         * @return messages
         */
        List<MessageInfo> getMessages();
    }
}
