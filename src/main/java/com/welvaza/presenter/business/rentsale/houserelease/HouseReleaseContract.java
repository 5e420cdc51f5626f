package com.welvaza.presenter.business.rentsale.houserelease;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.business.rentsale.model.DictModel;
import com.welvaza.model.business.rentsale.model.HouseDetailBeanV2;
import com.welvaza.model.business.rentsale.model.MyIndexStringValue;
import com.welvaza.model.business.rentsale.model.ReleaseHouseConfig;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.must.numeric.model.HouseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for the release screen: a view delegate that fills and reads the form, and the
 * presenter interface.
 */
public interface HouseReleaseContract {

    /**
     * Every method here is an empty default and every getter returns null. Callers therefore get
     * null from any getter the delegate does not override and must handle it.
     */
    class HouseReleaseView extends BaseViewDelegate {

        public HouseReleaseView(BaseView view) {
            super(view);
        }

        public void fillFromDetail(HouseDetailBeanV2 houseDetailBeanV2, int type) {

        }

        public void showMessage(String message) {

        }

        public void showImages(ArrayList<ImageInfo> data) {

        }

        public void showConfigs(List<ReleaseHouseConfig> data) {

        }

        public String getHouseTitle() {
            return null;
        }

        public void setHouseTitle(String title) {

        }

        public void setUploadState(boolean upload, int upLoadingImgSize) {

        }

        public String getAddress() {
            return null;
        }

        public String getArea() {
            return null;
        }

        public String getPrice() {
            return null;
        }

        public String getPhone() {
            return null;
        }

        public String getContactName() {
            return null;
        }

        public String getDescription() {
            return null;
        }

        public List<String> getPhotoUrls() {
            return null;
        }

        public List<String> getFacilityCodes() {
            return null;
        }

        public List<ImageInfo> getImageInfos() {
            return null;
        }

        public void resetInput() {

        }

        public void submitRelease() {

        }
    }

    interface IHouseReleasePresenter extends IBasePresenter {
        /**
         * Maps a loaded detail to the facility entries shown on the release form.
         */
        List<ReleaseHouseConfig> buildReleaseConfigs(HouseDetailBeanV2 houseDetailBeanV2);

        void initData();

        void selectType(int type);

        void selectCity(String cityId);

        /**
         * Contact details are passed in as plain strings; nothing here checks their format.
         */
        void saveContactInfo(String contactName, String tel, String weChat);

        void saveHouseInfo(String aera, String address, String houseType, String mainFilePath);

        List<MyIndexStringValue> getFloorOptions();

        void loadBuildings(String areaId);

        void publish();

        void loadCommunity(String id);

        void loadDecoration();

        void loadSubArea(String id);

        void confirmRelease();

        List<MyIndexStringValue> getOrientationOptions();

        List<MyIndexStringValue> getDecorationOptions();

        List<MyIndexStringValue> getFacilityOptions();

        List<DictModel> getRentTypeOptions();

        List<DictModel> getCategoryOptions();

        List<DictModel> getAreaOptions();

        List<HouseInfo> getRelatedHouses();
    }

}
