/*
 * Declares the presenter interfaces and view delegates for the lease screens. There is one
 * activity presenter that builds tabs, plus two list presenters, one for houses and one for
 * parking spaces, each with delete, off-shelf, light and edit actions on one entry. The view
 * classes extend BaseViewDelegate with empty method bodies that the presenters call after each
 * step. Both list presenters take MyLeaseHouseView as their view.
 */
package com.welvaza.presenter.business.rentsale.mylease;

import android.content.Intent;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.business.rentsale.model.HouseListItem;
import com.welvaza.model.business.rentsale.model.MyIndexStringValue;

import java.util.List;

public interface MyLeaseContract {
    interface IMyLeaseActivityPresenter extends IBasePresenter {

        /**
         * Must run before buildTabs, which uses the type that this call reads.
         */
        void initData();

        void buildTabs();

        List<MyIndexStringValue> getTabs();

        void handleIntent(Intent intent);
    }

    class MyLeaseActivityView extends BaseViewDelegate {
        public MyLeaseActivityView(BaseView baseView) {
            super(baseView);
        }

        /**
         * type is the value that decides which tabs buildTabs creates, and item is the requested
         * tab, 1 unless the intent gives another.
         */
        public void showTabs(int type, int item) {
        }

        /**
         * Called from handleIntent when a new intent carries item 2.
         */
        public void showPsTab() {
        }
    }


    /*******************************打开的房屋管理界面***************************************/
    public interface IMyLeaseHouseFragmentPresenter extends IBasePresenter {
        List<HouseListItem> getItems();

        void deleteHouse(int index, HouseListItem item);

        void offShelfHouse(int index, HouseListItem item);

        void lightHouse(int index, HouseListItem item);

        /**
         * 打开编辑
         */
        void openEdit(int index, HouseListItem item);
    }

    public interface IMyLeasePsFragmentPresenter extends IBasePresenter {
        List<HouseListItem> getItems();

        void deletePs(int index, HouseListItem item);

        void offShelfPs(int index, HouseListItem item);

        void lightPs(int index, HouseListItem item);

        void openEdit(int index, HouseListItem item);
    }

    class MyLeaseHouseView extends BaseViewDelegate {
        public MyLeaseHouseView(BaseView baseView) {
            super(baseView);
        }

        /**
         * index is the row position the off-shelf action started with, read back from the request
         * on success.
         */
        public void onOffShelf(int index) {

        }

        public void onDeleted(int index) {
        }

        /**
         * Called from each of the four load outcome callbacks, errors included, so the list
         * redraws from getItems even when nothing changed.
         */
        public void refreshList() {
        }
    }
    /*******************************打开的房屋管理界面***************************************/
}
