/*
 * Defines the contract between the rent and sale house list screen and its presenter. The view
 * delegate wraps a BaseView through its superclass, and every void callback has an empty body, so
 * a subclass overrides only the ones it needs and the rest do nothing. These callbacks cover
 * filter options, tabs, paging state, adverts and empty rows. The presenter interface takes filter
 * values through setters, loads type dictionaries, refreshes, pages per tab and handles incoming
 * intents and activity results.
 */
package com.welvaza.presenter.business.rentsale.rentsalelist;

import android.content.Intent;
import android.util.SparseArray;

import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.business.rentsale.model.HouseListItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Description：租售的契约类.
 * <p/>
 */
public interface RentSaleListContract {

    class RentSaleListView extends BaseViewDelegate {

        /**
         * 创建实例的构造方法.
         *
         * @param view 视图接口
         */
        public RentSaleListView(BaseView view) {
            super(view);
        }

        /**
         * The default body ignores all three collections; options and ids are both SparseArrays of
         * LinkedLists keyed by int.
         */
        public void showFilterOptions(ArrayList<String> keywords, SparseArray<LinkedList<String>> options, SparseArray<LinkedList<String>> ids){}

        public void showLocationServiceDialog(ConfirmDialogListener listener){}

        public void setCurrentTab(int currentTab){

        }

        public void showHouseTypes(ArrayList<String> names, ArrayList<String> codes){}

        public void setEnableLoadMore(boolean enable){}

        public void resetFilterOptions(){}

        public void showRentalTypes(ArrayList<String> names, ArrayList<String> codes){}

        /**
         * The flag is passed straight to the override; the default does nothing with it.
         */
        public void loadMoreEnd(boolean gone){}

        public void setTabTitle(int tabIndex, String title){}

        public void updateAdvert() {}

        public void loadMoreFail(){}

        public void refreshList() {}

        public void loadMoreComplete() {}

        public void addEmptyItem() {}

        /**
         * Returns 0 by default, so callers see tab type 0 unless a subclass tracks tabs.
         */
        public int getTabType() { return 0;}

        /**
         * Without an override this reports no further pages, so callers relying on it stop paging.
         */
        public boolean hasMoreData() {
            return false;
        }

        public void updateEmptyHeight(){}

        public void removeBottomItem(){}
    }

    interface IRentSaleListPresenter extends IBasePresenter {

        void refresh();

        void selectTab(int index);

        /**
         * The parameter order is resultCode then requestCode, the reverse of
         * Activity.onActivityResult, so callers must swap them when forwarding.
         */
        void onActivityResult(int resultCode, int requestCode, Intent data);

        void handleIntent(Intent intent);

        void setPsRentalType(String psRentalType);

        void loadTypeDictionaries();

        /**
         * Paging takes a tab index, so each tab is loaded independently of the current tab.
         */
        void loadMore(int tabIndex);

        void setHouseRentalType(String houseRentalType);

        boolean isDataLoaded();

        void setHouseType(String houseType);

        List<HouseListItem> getHouseList();

        void setRegionId(String regionId);

        String getCityName();
    }
}
