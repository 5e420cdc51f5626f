/*
 * Contract for the house release form. The view delegate fills the form from an existing detail,
 * shows images, facility configs and either the rent or the sale layout, and exposes getters for
 * the entered values. The presenter interface holds setters that each record one form choice,
 * option lists for rental type, layout, decoration, deposit and check-in time, the owner's houses,
 * and publish. In this class every delegate method has an empty body and each getter returns null,
 * so values come only from a view that overrides them.
 */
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

public interface HouseReleaseContract {

    class HouseReleaseView extends BaseViewDelegate {

        public HouseReleaseView(BaseView view) {
            super(view);
        }

        public void fillFromDetail(HouseDetailBeanV2 houseDetailBeanV2, int type) {

        }

        public void showHouseName(String houseName) {

        }

        public void showImages(ArrayList<ImageInfo> data) {

        }

        public void showConfigs(List<ReleaseHouseConfig> data) {

        }

        /**
         * The facility getter and the getters from getArea through getImageInfos return null here,
         * so a caller receives null unless a view subclass supplies the value.
         */
        public String getHouseFacility() {
            return null;
        }

        public void setHouseTitle(String title) {

        }

        public void showRentForm(boolean showRentalType, int rentalType) {

        }

        public String getArea() {
            return null;
        }

        public String getFloor() {
            return null;
        }

        public String getTotalFloor() {
            return null;
        }

        public String getPrice() {
            return null;
        }

        public String getRentalTitle() {
            return null;
        }

        public String getDescription() {
            return null;
        }

        public List<String> getPhotoUrls() {
            return null;
        }

        public List<String> getUploadPathList() {
            return null;
        }

        public List<ImageInfo> getImageInfos() {
            return null;
        }

        public void disableHouseSelection() {

        }

        public void showSaleForm() {

        }
    }

    interface IHouseReleasePresenter extends IBasePresenter {
        /**
         * Takes a detail bean and returns the facility configs for the release form, which
         * showConfigs can display.
         */
        List<ReleaseHouseConfig> buildReleaseConfigs(HouseDetailBeanV2 houseDetailBeanV2);

        void publish();

        void setRentalType(int rentalType);

        void setDepositMode(String depositMode);

        /**
         * Room, hall and toilet counts are passed in as plain strings; nothing here checks their format.
         */
        void setHouseLayout(String room, String hall, String toilet);

        /**
         * The four ids arrive together as strings, in the order build, community, unit, house.
         */
        void setHouseIds(String buildId, String communityId, String unitId, String houseId);

        /**
         * The option getters here and below return whole lists, indexed string values for rental
         * type and layout and dictionary entries for decoration, deposit and check-in time.
         */
        List<MyIndexStringValue> getRentalTypeOptions();

        void setElevator(String elevator);

        void initData();

        void setDecorationLevel(String decorationLevel);

        void initFromIntent();

        void setCheckInTime(String checkInTime);

        void buildLayoutOptions();

        List<MyIndexStringValue> getRoomOptions();

        List<MyIndexStringValue> getHallOptions();

        List<MyIndexStringValue> getToiletOptions();

        List<DictModel> getDecorationLevelOptions();

        List<DictModel> getDepositModeOptions();

        List<DictModel> getCheckInTimeOptions();

        List<HouseInfo> getOwnerHouses();
    }

}
