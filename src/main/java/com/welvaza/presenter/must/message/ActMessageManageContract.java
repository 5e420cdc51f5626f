/*
 * Declares the contract for the activity message detail screen. The abstract view delegate offers
 * empty hooks for redrawing the message list and for showing an ad. The presenter interface loads
 * the messages and the ad configuration, and returns the jump type and the message list that the
 * view reads when those hooks fire.
 */
package com.welvaza.presenter.must.message;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.message.model.MessageInfo;

import java.util.List;

/**
 *
 * Description : 详情管理
 *
 */
public interface ActMessageManageContract {

    /**
     * 消息详情管理页 view 层
     */
    abstract class ActMessageManageView extends BaseViewDelegate{

        public ActMessageManageView(BaseView baseView) {
            super(baseView);
        }

        /**
         * 展示消息列表
         */
        public void showMessageList(){}

        /**
         * 展示广告
         */
        public void showAd(){}
    }

    /**
     * 消息详情管理页 presenter 层
     */
    interface ActMessageManagePresenterApi extends IBasePresenter{

        /**
         * 加载列表
         */
        void loadMessages();

        /**
         * 加载广告配置
         */
        void loadAdConfig();

        /**
         * 跳转类型
         * @return type
         */
        String getType();

        /**
         * 数据列表
         * @return messages
         */
        List<MessageInfo> getMessages();
    }
}
