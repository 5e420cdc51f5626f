/*
 * Defines the shopping-message screen's contract: the presenter loads messages and exposes them as
 * a list, and the view delegate is told when a load finishes.
 */
package com.welvaza.presenter.must.message;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.must.message.model.MessageInfo;

import java.util.List;

/**
 * 描述：购物消息列表P契约
 *
 */

public interface ShoppingMessageContract {

interface ShoppingMessagePresenterApi extends IBasePresenter {

        void loadMessages();

        List<MessageInfo> getMessages();
    }

    abstract class ShoppingMessageView extends BaseViewDelegate{

        public ShoppingMessageView(BaseView view) {
            super(view);
        }

        /**
         * Empty default, so a view only overrides it if it must react once getMessages holds fresh
         * data.
         */
        public void onMessagesLoaded(){

        }
    }
}
