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

        /** 获取当前城市编码 */
        String getCityCode();

        /**
         * 添加社区并切换到它。
         *
         * @param communityId 社区 id
         */
        void addCommunity(int communityId);

        /** 按关键字搜索社区。 */
        void searchCommunity(String keyword);

        /** 注册，携带手机号、短信验证码、密码、社区 id 及图形验证码令牌。 */
        void register(String tel, String code, String password, String communityId,
                                  String token);

        /** 获取当前城市名称 */
        String getCityName();

        /**
         * 选择社区。
         *
         * @param communityId 社区 id
         */
        void selectCommunity(int communityId);

        void setCityCode(String cityCode);

        /** 开始定位。 */
        void startLocation();

        /**
         * 删除社区。
         *
         * @param communityId 社区 id
         */
        void deleteCommunity(int communityId);

        /** 加载热门城市列表。 */
        void loadHotCities();

        /** 申请定位权限并定位。 */
        void requestLocation();

        /** 加载城市列表 */
        void loadCityList();

        ArrayList<CommunityInfo> getCommunities();

        /** 加载我的社区列表。 */
        void loadMyCommunities();

        ArrayList<CommunityInfo> getHotCommunities();

        void submitMissingCommunity();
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
        public void onCityListLoaded(IResponse response) {

        }

        /**
         * Asks the user to turn on location (title, message, cancel and confirm texts). The default
         * ignores the ConfirmDialogListener, so nothing is ever called on it unless a subclass
         * overrides this.
         */
        public void showLocationServiceDialog(String title, String message, String cancelText, String confirmText, ConfirmDialogListener callback) {
        }

        public void onHotCitiesLoaded(ArrayList<HotCityInfo> cities){

        }

        public void onClear() {

        }

        public void onCommunitiesLoaded(ArrayList<CommunityInfo> communities){

        }

        public void onMyCommunitiesLoaded() {

        }

        public void openMainScreen() {

        }

        public void onLocated() {

        }

        public void onLocationServiceDeclined() {

        }

        public void onCityListFailed() {

        }

        /** 默认无选中项 */
        public int getSelectedIndex() {
            // -1 is never a valid list position, so no entry counts as selected until a subclass
            // returns a real index.
            return -1;
        }

        public void onRegistered() {

        }

        public void onCommunityChanged() {

        }

        public void onLocateFailed() {

        }

    }

}
