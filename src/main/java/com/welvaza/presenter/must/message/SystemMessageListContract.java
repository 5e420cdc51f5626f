/*
 * Defines the system-message list contract: loadMessages fills the list, getMessages exposes it,
 * and the view delegate is notified when loading completes.
 */
package com.welvaza.presenter.must.message;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.must.message.model.MessageInfo;

import java.util.List;

/**
 * 描述：系统消息列表P门面类
 *
 */

public interface SystemMessageListContract {

    interface SystemMessageListPresenterApi extends IBasePresenter {

        void loadMessages();

        List<MessageInfo> getMessages();
    }

    abstract class SystemMessageListView extends BaseViewDelegate {

        public SystemMessageListView(BaseView view) {
            super(view);
        }

        /**
         * No-op default that a concrete view overrides to redraw once the messages are in place.
         */
        public void onMessagesLoaded(){

        }
    }
}
