/*
 * Declares the contract between a parking-space release presenter and its form: the presenter
 * interface that the screen calls, and a view class that the presenter reads from and drives.
 * IPsReleaseView is a concrete class, and every method in it is a stub. Its getters return null,
 * false, or true in the case of isNeitherChecked, so a screen subclass has to override each getter
 * it relies on. If a subclass overrides none of them, the form reads as empty, with no price box
 * checked.
 */
package com.welvaza.presenter.business.rentsale.psrelease;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.business.rentsale.model.DictModel;
import com.welvaza.model.business.rentsale.model.ParkingSpaceDetail;
import com.welvaza.model.common.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs the parking-space release presenter with its form. Type 5 is a rent listing (a day or a
 * month price, one of them checked), type 6 a sale listing (one sale price).
 */
public interface PsReleaseContract {

    interface IPsReleasePresenter extends IBasePresenter {
        /** Reads the listing type and id from the intent and shows the matching form. */
        void initView();

        /** Loads the dictionaries, and the listing in edit mode. */
        void loadData();

        /** Checks the form and, when it is complete, uploads the pictures and sends it. */
        void submit();

        void setDepositMode(String mode);

        List<DictModel> getDepositDicts();

        List<DictModel> getParkingTypeDicts();

        void setParkingType(String type);
    }

    /**
     * The form, as the presenter reads and fills it.
     */
    class IPsReleaseView extends BaseViewDelegate {
        public IPsReleaseView(BaseView view) {
            super(view);
        }

        /**
         * The default is null, not an empty list, and the same holds for getUrlList and
         * getUploadPathList. A subclass that doesn't override these hands null to whatever reads
         * them.
         */
        public List<ImageInfo> getImageInfos() {
            return null;
        }

        public String getDesc() {
            return null;
        }

        public String getTitle() {
            return null;
        }

        /** Sale price. */
        public String getPrice() {
            return null;
        }

        public String getDayPrice() {
            return null;
        }

        public String getMonthPrice() {
            return null;
        }

        /**
         * By default these three checks describe a form with neither price box checked. Nothing
         * here derives isNeitherChecked from the other two, so a subclass that overrides one has
         * to keep all three consistent.
         */
        public boolean isMonthChecked() {
            return false;
        }

        public boolean isDayChecked() {
            return false;
        }

        public boolean isNeitherChecked() {
            return true;
        }

        public String getArea() {
            return null;
        }

        public void showRentLayout() {
        }

        public void showSaleLayout() {
        }

        public void setRegion(String region) {
        }

        /** Addresses of the pictures already uploaded. */
        public List<String> getUrlList() {
            return null;
        }

        public void fillDetail(ParkingSpaceDetail model, int type) {
        }

        public void setImageList(ArrayList<ImageInfo> list) {
        }

        /** Paths of the local pictures still to upload. */
        public List<String> getUploadPathList() {
            return null;
        }
    }
}
