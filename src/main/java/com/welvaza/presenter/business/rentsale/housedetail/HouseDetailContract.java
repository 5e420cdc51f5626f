/*
 * Declares the house detail screen's view delegate and the presenter interface that drives it. The
 * presenter pushes results into the delegate's methods: photos, detail fields, facilities, similar
 * houses, flags and dialogs. Every delegate method here has an empty body, so nothing appears on
 * screen unless a view subclass overrides them.
 */
package com.welvaza.presenter.business.rentsale.housedetail;

import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.business.rentsale.model.DetailHouseConfig;
import com.welvaza.model.business.rentsale.model.HouseDetailBeanV2;
import com.welvaza.model.business.rentsale.model.HouseListItem;

import java.util.List;

public interface HouseDetailContract {

    class HouseDetailView extends BaseViewDelegate{

        public HouseDetailView(BaseView view) {
            super(view);
        }

        public void showSharePopup(HouseDetailBeanV2 detail) {

        }

        public void showDetailWithType(HouseDetailBeanV2 houseDetail, int rentalType) {

        }

        public void showConfirmDialog(String title, String content, String cancelText, String confirmText, ConfirmDialogListener confirmDialogListener) {

        }

        public void showPhotos(List<String> photos) {

        }

        public void setHelpFindVisible(boolean visible) {

        }

        public void showSimilarHouses(List<HouseListItem> data) {

        }

        public void setOwner(boolean owner) {

        }

        public void showHouseConfigs(List<DetailHouseConfig> data) {

        }

        public void setAgentRelease(boolean flag) {

        }

        public void setSaleMode(boolean saleMode) {

        }

        public void setSimilarVisible(boolean visible) {

        }

        /**
         * The presenter passes true only after a detail arrives, and false on each message, failed
         * or error outcome of the detail request.
         */
        public void setDetailLoaded(boolean loaded) {

        }
    }

    interface IHouseDetailV2Presenter extends IBasePresenter {
        void loadDetail();

        void initView();

        void callPhone();

        void share();
    }

}
