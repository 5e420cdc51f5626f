/*
 * Declares the contract for the message center page. The abstract view delegate gives empty hooks
 * for the menu bar, the ad slot, the message list, the red dot on the message tab, finishing a
 * refresh and three menu states, so a subclass overrides only the ones it draws. The presenter
 * interface pairs network and local loads for both the menu and the message list. It also returns
 * the loaded menu items, messages and native ad, and resumes that ad.
 */
package com.welvaza.presenter.must.message;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.home.model.MenuInfoGroupParent;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.model.must.message.model.MessageInfo;

import java.util.ArrayList;

/**
 *
 * Description : 消息列表管理
 *
 */
public interface MessageCenterContract {

    /**
     * 消息列表管理 view
     */
    abstract class MessageCenterView extends BaseViewDelegate {
        /**
         * MessageCenterPresenter calls these hooks when its loads finish; showMenuGroups,
         * showMenuEmpty and showMenuLoaded tell the view which menu state to draw.
         */
        public MessageCenterView(BaseView baseView) {
            super(baseView);
        }
        /**
         * 消息列表菜单栏
         * @param menuInfoGroups
         */
        public void showMenu(ArrayList<MenuInfoGroupParent> menuInfoGroups){}

        /**
         * 首页展示广告
         * @param visible
         */
        public void setAdVisible(boolean visible){}

        /**
         * 消息通知首页
         * **/
        public void showMessages(){

        }

        /**
         * 消息栏目是否显示红点
         * @param bShow
         */
        public void setRedPointVisible(boolean bShow){

        }

        /**
         * 数据刷新
         */
        public void finishRefresh(){}

        /**
         * 有菜单
         */
        public void showMenuGroups() {}
        /**
         * 菜单为空
         */
        public void showMenuEmpty() {}
        /**
         * 菜单加载完成
         */
        public void showMenuLoaded() {}
    }

    /**
     * 消息列表管理 presenter
     */
    interface MessageCenterPresenterApi extends IBasePresenter {
        /**
         * 加载网络菜单
         */
        void loadMenu();

        /**
         * 加载本地菜单
         */
        void loadLocalMenu();

        /**
         * 菜单列表
         * @return menuItems
         */
        ArrayList<NewMenuInfo> getMenuItems();

        /**
         * 加载消息列表
         */
        void loadMessageList();

        /**
         * 加载本地消息列表
         */
        void loadLocalMessageList();

        /**
         * 消息列表
         * @return messageList
         */
        ArrayList<MessageInfo> getMessageList();

        /**
         * 广告
         * @return adView
         */
        NativeUnifiedADData getAdView();

        /**
         * 恢复广告播放
         */
        void resumeAd();
    }

}
