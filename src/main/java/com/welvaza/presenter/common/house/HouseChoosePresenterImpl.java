/*
 * Fills a house list from the owner house list stored in UserInfoPreferences. If any houses are
 * present, it passes the view the current address taken from the launching activity's intent;
 * otherwise it shows a no-house tip. The view reads the same list object through getHouseList, so
 * it sees entries only after loadHouses has run.
 */
package com.welvaza.presenter.common.house;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.presenter.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 房产选择实现类<br>
 */
public class HouseChoosePresenterImpl extends BasePresenter<BaseModel, HouseChooseContract.HouseChooseView> implements HouseChooseContract.IHouseChoosePresenter {


    /**
     * Created once and handed out by reference, so the view and presenter share one list.
     */
    private List<HouseInfo> houseList = new ArrayList<HouseInfo>();
    /**
     * 创建实例的构造方法.
     *
     * @param view 视图接口
     */
    public HouseChoosePresenterImpl(HouseChooseContract.HouseChooseView view) {
        super(view);
    }

    @Override
    public List<HouseInfo> getHouseList() {
        return houseList;
    }

    @Override
    public void loadHouses() {

        // Appends rather than replaces, so a second call adds the stored houses again.
        houseList.addAll(UserInfoPreferences.getInstance().getOwnerHouseList());

        if (houseList != null && houseList.size() >0) {

            // The extra may be absent, in which case null is passed to the view unchanged.
            String currentAddress = mView.getActivity().getIntent().getStringExtra("extra_data1");
            mView.showSelectedHouse(currentAddress);

        } else {

            mView.showMessageRes(ResourceIds.StringIds.bill_no_house_tips);
        }
    }

    @Override
    protected BaseModel createModel() {
        // No model is needed; no method here uses one.
        return null;
    }
}
