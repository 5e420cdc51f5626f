/*
 * Defines the visitor screen's contract. It pairs a presenter interface that has five requests
 * (door list, number list, one history detail, a history page, and creating access from a JSON
 * body) with a view delegate around a BaseView. The delegate's show methods do nothing here; they
 * are the hooks the presenter calls with results, and they must be overridden to display anything.
 */
package com.welvaza.presenter.services.visitor.contract;

import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.model.services.visitor.model.VisitorAccessInfo;
import com.welvaza.model.services.visitor.model.VisitorHistoryInfo;

import java.util.ArrayList;

/**
 * <p>
 * 访客页面逻辑接口.
 * </p>
 */

public interface VisitorContract {
    interface VisitorIPresenter extends IBasePresenter{

        void loadDoorList();

        void createAccess(String requestJson);

        void loadNumList();

        void loadHistoryDetail(String visitLogId, String organId);

        void loadVisitorHistory(String pageNo);
    }

    class VisitorView extends BaseViewDelegate {
        public VisitorView(BaseView target) {
            super(target);
        }

        /**
         * Receives 0 after a message-only reply to createAccess, and 1 when a history page load
         * ends in a result error or a request failure.
         */
        public void showStatus(int status){}

        public void showAccessInfo(VisitorAccessInfo info){}

        public void showVisitorHistory(VisitorHistoryInfo visitorHistoryInfo) {}

        public void showDoorList(ArrayList<ViewDataInfo> viewDataInfoList) {}

        public void showHistoryDetail(VisitorAccessInfo info){}

        public void showNumList(ArrayList<ViewDataInfo> listViewDataInfo) {}
    }
}
