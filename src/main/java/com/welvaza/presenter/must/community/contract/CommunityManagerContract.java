package com.welvaza.presenter.must.community.contract;

import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.model.must.owner.model.CommunityInfo;
import com.welvaza.model.must.owner.model.HotCityInfo;

import java.util.ArrayList;

/**
 * 社区管理 MVP 协议层
 */
public interface CommunityManagerContract {

    /**
     * 社区管理 P 层接口，继承基础生命周期管理接口。
     */
    interface CommunityManagerIPresenter extends IBasePresenter {

        /** 获取当前城市名称 */
        String getCityName();

        /**
         * 选择城市。
         *
         * @param cityIndex 城市列表中的位置索引
         */
        void selectCity(int cityIndex);

        /** 设置搜索关键字。 */
        void setKeyword(String k);

        /** 社区请求，携带省、市、区、街道及关键字。 */
        void requestCommunityList(String province, String cityName, String districtName, String streetName,
                                  String keyword);

        /** 获取当前关键字 */
        String getKeyword();

        /**
         * 选择社区。
         *
         * @param communityIndex 社区列表中的位置索引
         */
        void selectCommunity(int communityIndex);

        void setCityCode(String cityCode);

        /** 加载热门城市列表。 */
        void loadHotCities();

        /**
         * 删除社区。
         *
         * @param communityId 社区 id
         */
        void deleteCommunity(int communityId);

        /** 刷新城市列表。 */
        void reloadCities();

        /** 加载社区列表。 */
        void loadCommunities();

        /** 刷新社区列表 */
        void refreshCommunities();

        ArrayList<CommunityInfo> getCommunities();

        /** 加载下一页社区列表。 */
        void loadMore();

        ArrayList<CommunityInfo> getHotCommunities();

        void clearCommunities();
    }

    /**
     * 社区管理 V 层默认实现，回调均为空实现。
     */
    class CommunityManagerView extends BaseViewDelegate {
        /**
         * The view is handed to BaseViewDelegate as given; this class adds no state of its own.
         */
        public CommunityManagerView(BaseView viewInterface) {
            super(viewInterface);
        }

        /**
         * Every callback in this class does nothing, so a subclass overrides only the events it
         * handles and the rest are dropped without effect.
         */
        public void onResponse(IResponse response) {

        }

        /**
         * Asks the user to turn on location (title, message, cancel and confirm texts). The default
         * ignores the ConfirmDialogListener, so nothing is ever called on it unless a subclass
         * overrides this.
         */
        public void onCommunityQuery(String keyword, String selectedCommunityId, String selectedCommunityName, String selectedCommunityAddress, ConfirmDialogListener callback) {
        }

        public void onHotCitiesLoaded(ArrayList<HotCityInfo> cities){

        }

        public void onClear() {

        }

        public void onCommunitiesLoaded(ArrayList<CommunityInfo> communities){

        }

        public void onEmpty() {

        }

        public void openMainScreen() {

        }

        public void onLoadMore() {

        }

        public void onKeywordChanged() {

        }

        public void onLoadStart() {

        }

        /** 默认无选中项 */
        public int getSelectedIndex() {
            // -1 is never a valid list position, so no entry counts as selected until a subclass
            // returns a real index.
            return -1;
        }

        public void onLoadFinish() {

        }

        public void onNetworkError() {

        }

        public void onCityChanged() {

        }

    }

}
