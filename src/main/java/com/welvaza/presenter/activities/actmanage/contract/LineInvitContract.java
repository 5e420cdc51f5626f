package com.welvaza.presenter.activities.actmanage.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.actmanage.model.LineInvitationInfo;

/**
 * 发送线下活动邀请
 */
public interface LineInvitContract {
    /**
     * 页面数据操作
     */
    interface LineInvitIPresenter extends IBasePresenter {
        void loadInvitation(String objId);

        /**
         * Returns the invitation the presenter holds.
         */
        LineInvitationInfo getInvitation();
    }

    /**
     * 视图操作
     */
    class LineInvitView extends BaseViewDelegate {
        /**
         * onInvitationLoaded is an empty hook. A view overrides it to show the loaded
         * invitation.
         */
        public LineInvitView(BaseView baseView) {
            super(baseView);
        }

        public void onInvitationLoaded() {

        }
    }
}
