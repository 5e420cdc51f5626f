/*
 * Declares the text chat screen's pieces: a view delegate whose onMessagesLoaded hook is empty
 * unless a screen overrides it, and a presenter interface that takes a conversation id, loads and
 * sends messages, and exposes the current message list.
 */
package com.welvaza.presenter.must.im.contract;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.must.message.model.MessageInfo;

import java.util.ArrayList;

public interface TextConversationViewContract {

    class TextConversationView extends BaseViewDelegate {

        /**
         * 创建一个viewdelegate实例，带上上下文对象
         *
         * @param context 上下文对象
         */
        public TextConversationView(BaseView context) {
            super(context);
        }

        public void onMessagesLoaded() {

        }
    }

    interface ConversationPresenterApi extends IBasePresenter {

        void sendMessage(String message);

        void loadMessages();

        String getConversationId();

        void setConversationId(String conversationId);

        ArrayList<MessageInfo> getMessageList();


    }
}
