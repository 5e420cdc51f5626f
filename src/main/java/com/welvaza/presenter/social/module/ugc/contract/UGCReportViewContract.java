/*
 * Defines the contract for reporting content. The presenter loads report types, remembers the type
 * the user picks and the report info to send, then submits it. The view delegate has empty hooks
 * for types loaded, report types loaded and report submitted.
 */
package com.welvaza.presenter.social.module.ugc.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.model.social.module.ugc.model.SendReportInfo;

import java.util.ArrayList;

public interface UGCReportViewContract {

    class UGCReportDefaultView extends BaseViewDelegate {
        public UGCReportDefaultView(BaseView view) {
            super(view);
        }

        public void onTypesLoaded() {
        }

        public void onReportTypesLoaded() {
        }

        public void onReportSubmitted() {
        }
    }

    interface UGCReportPresenterApi extends IBasePresenter {

        ArrayList<ViewDataInfo> getReportTypes();

        void loadReportTypes();

        void setReportType(ViewDataInfo type);

        ViewDataInfo getSelectedReportType();

        void setReportInfo(SendReportInfo reportInfo);

        /**
         * Takes no arguments, so it can only send what setReportType and setReportInfo stored
         * beforehand.
         */
        void submitReport();
    }

}
