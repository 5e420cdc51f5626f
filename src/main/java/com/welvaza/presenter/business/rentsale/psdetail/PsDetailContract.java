/*
 * Declares the contract for the parking space detail screen: IPsDetailPresenter lists the actions
 * the screen asks of its presenter, and PsDetailView is the view delegate whose display hooks the
 * presenter calls with loaded data. In this class each hook has an empty body, so calling it on a
 * plain PsDetailView changes nothing on screen.
 */
package com.welvaza.presenter.business.rentsale.psdetail;

import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.business.rentsale.model.ParkingSpaceDetail;

import java.util.List;

/**
 * Groups the presenter interface and the view delegate so both sides of the detail screen are
 * declared together.
 */
public interface PsDetailContract {

    /**
     * definition of presenter interface
     */
    interface IPsDetailPresenter extends IBasePresenter {

        /**
         * 初始化View
         */
        void initView();

        /**
         * 加载详情
         */
        void loadDetail();

        /**
         * 电话咨询
         */
        void callAdvisor();

        /**
         * 刷新详情
         */
        void share();
    }

    /**
     * definition of view interface
     */
    class PsDetailView extends BaseViewDelegate {

        /**
         * Hands the wrapped BaseView to the base delegate; PsDetailPresenterImpl reaches
         * getActivity, showLoading, hideLoading and showMessageDialog through this delegate.
         */
        public PsDetailView(BaseView view) {
            super(view);
        }

        /**
         * 显示详情
         */
        public void showSharePopup(ParkingSpaceDetail detail) {

        }

        /**
         * 显示详情
         */
        public void showDetailWithType(ParkingSpaceDetail detail, int type) {

        }

        /**
         * 显示拨号对话框
         */
        public void showCallDialog(String title, String content, String cancelText, String conformText, ConfirmDialogListener listener) {

        }

        /**
         * 显示车位图片
         */
        public void showPhotos(List<String> photos) {

        }

        /**
         * 设置租售模式
         */
        public void setRentMode(boolean mode) {

        }

        /**
         * 设置是否可编辑
         * @param enable 是否可编辑
         */
        public void setHelpFindVisible(boolean visible) {

        }

        /**
         * 是否发布者
         */
        public void setOwner(boolean isOwner) {

        }

        /**
         * 是否代理发布
         */
        public void setAgentRelease(boolean agentRelease) {

        }

        /**
         * 设置内容是否可见
         */
        public void setContentVisible(boolean visible) {

        }
    }
}
