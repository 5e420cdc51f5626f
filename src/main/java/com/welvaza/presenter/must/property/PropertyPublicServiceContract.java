/*
 * Defines the property service account home-screen contract: the presenter loads messages and
 * menus, and the view delegate receives loaded-message and loaded-menu callbacks. It also gets a
 * reload hook.
 */
package com.welvaza.presenter.must.property;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.model.must.message.model.MessageInfo;

import java.util.List;

/**
 * 描述：物业公众号主页P契约
 *
 */

public interface PropertyPublicServiceContract {

    interface PropertyPublicServicePresenterApi extends IBasePresenter {

        void loadMessages();

        List<MessageInfo> getMessages();

        void loadMenus();
    }

    abstract class PropertyPublicServiceView extends BaseViewDelegate {

        public PropertyPublicServiceView(BaseView view) {
            super(view);
        }

        /**
         * Overridden as a no-op, so the presenter's onReload calls do nothing unless a concrete
         * view overrides it again.
         */
        @Override
        public void onReload() {

        }

        public void onMessagesLoaded() {

        }

        /**
         * Receives the menu list exactly as the model returned it; the default does nothing.
         */
        public void onMenuLoaded(List<NewMenuInfo> menuList){

        }
    }
}
