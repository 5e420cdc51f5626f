/*
 * Declares the contract for the assistance message list screen. The view delegate has an empty
 * showMessages hook that a subclass overrides to redraw. The presenter interface loads the
 * messages and returns the list the view reads when that hook fires.
 */
package com.welvaza.presenter.must.message;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.message.model.MessageInfo;

import java.util.List;

/**
 *
 * Description : 消息详情列表页
 *
 */
public interface AssistanceMessageContract {

    /**
     * 消息详情列表页 view 层
     */
    abstract class AssistanceMessageView extends BaseViewDelegate{

        public AssistanceMessageView(BaseView baseView) {
            super(baseView);
        }

        /**
         * 展示消息列表
         */
        public void showMessages(){}
    }

    /**
     * 消息详情列表页 presenter 层
     */
    interface AssistanceMessagePresenterApi extends IBasePresenter{

        /**
         * 加载列表
         */
        void loadMessages();

        /**
         * 数据列表
         * @return messages
         */
        List<MessageInfo> getMessages();
    }
}
