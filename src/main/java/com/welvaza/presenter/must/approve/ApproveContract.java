/*
 * Declares the view delegates and presenter interfaces for the resident approval screens.
 * Presenters in this package call the view methods declared here from their network callbacks, and
 * screens call the presenter methods to start loads and submissions. Classes nested in an
 * interface are implicitly public and static, so each delegate can be created from a BaseView
 * alone without an outer instance.
 */
package com.welvaza.presenter.must.approve;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.bchapprove.model.DictInfo;
import com.welvaza.model.must.numeric.model.BuildInfo;
import com.welvaza.model.must.numeric.model.RoomInfo;
import com.welvaza.model.must.numeric.model.UnitInfo;

import java.util.ArrayList;
import java.util.List;

public interface ApproveContract {

    /**
     * Each hook here has an empty body, so a screen that does not override one shows nothing for
     * it. ArtificialApprovePresenterImpl calls showAddress, showUserTypes, setProgressVisible and
     * showApplyName.
     */
    class ApproveView extends BaseViewDelegate {

        public ApproveView(BaseView view) {
            super(view);
        }

        public void showAddress(String address) {

        }

        public void showUserTypes(List<DictInfo> userTypes) {

        }

        public void setProgressVisible(boolean progressVisible) {

        }

        public void showEmptyState(){}

        public void showApplyName(String name){}

        public void showHint(){}

        public void onSubmitResidentSuccess(){}

        public void onResidentNotMatched(){}
    }

    /**
     * BuildPresenterImpl calls showUnits with a non-empty list and showNoUnits when the list is
     * empty. It calls onDataChanged after it appends builds or rooms, or after it restores units.
     */
    class BuildUnitRoomView extends BaseViewDelegate {
        public BuildUnitRoomView(BaseView view) {
            super(view);
        }

        public void showUnits(ArrayList<UnitInfo> units) {

        }

        public void onDataChanged() {

        }

        public void showNoUnits() {
        }

    }


    interface IBuildUnitRoomPresenter extends IBasePresenter {

        List<BuildInfo> getBuilds();

        void selectBuild(BuildInfo buildInfo);

        List<UnitInfo> getUnits();

        List<RoomInfo> getRooms();

        void restoreUnits();

        void loadRooms();

        void loadBuilds();
    }


    interface IApprovePresenter extends IBasePresenter {

        void loadFormData();

        void submitApprove(String name, String type);

        void submitApproveExtra(String name, String code, String type);

        void reset();

        String getTitle();

        void requestUserTypes();
    }
}
