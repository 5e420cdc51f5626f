/*
 * Loads the seller category list and tracks which category is checked. On success,
 * loadBusinessTypes puts an extra leading entry ahead of the categories returned by
 * BusinessCircleModelImp. selectBusinessType walks that same list to move the check mark and then
 * notifies the view, which reads the live list through getBusinessTypes.
 */
package com.welvaza.presenter.business.businesscircle.presenter;

import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.business.businesscircle.imp.BusinessCircleModelImp;
import com.welvaza.model.business.businesscircle.model.BusinessTypeInfo;
import com.welvaza.presenter.business.businesscircle.contract.PreferredBusinessViewContract;

import java.util.ArrayList;

/**
 * 优选商家页Presenter
 */
public class PreferredBusinessPresenter extends BasePresenter implements PreferredBusinessViewContract.PreferredBusinessPresenterApi {
    //商家类型List
    private ArrayList<BusinessTypeInfo> businessTypes = new ArrayList<BusinessTypeInfo>();

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    public PreferredBusinessPresenter(PreferredBusinessViewContract.PreferredBusinessView view) {
        super(view);
    }

    protected BusinessCircleModelImp newModel() {
        return new BusinessCircleModelImp();
    }

    /**
     * 获取商家类型List数据
     */
    @Override
    public void loadBusinessTypes() {
        ((BusinessCircleModelImp) mModel).requestTypeData(new CollectionResultCallback<ArrayList<BusinessTypeInfo>>() {
            @Override
            public void onDataResult(ArrayList<BusinessTypeInfo> data) {
                // Builds the leading entry labelled 全部 with an empty id and isChecked true, so it
                // is the marked entry before any selection. Calling selectBusinessType("") checks
                // it again, because "".equals("") holds.
                BusinessTypeInfo info = new BusinessTypeInfo();
                info.name = "全部";
                info.id = "";
                info.isChecked = true;
                // Inserted at index 0 before the fetched items are appended, so it precedes the
                // fetched categories.
                businessTypes.add(0, info);
                businessTypes.addAll(data);
            }

            @Override
            public void onResultError(int code, String msg) {

            }

            @Override
            public void onMessageResult(String msg) {

            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * 获取商家类型
     */
    @Override
    public ArrayList<BusinessTypeInfo> getBusinessTypes() {
        return businessTypes;
    }

    /**
     * 选中指定ID的商家类型，其余取消选中
     */
    @Override
    public void selectBusinessType(String typeId) {
        // Each entry whose id equals typeId is checked and every other entry is unchecked. typeId
        // must be non-null because equals is called on it. For example, with ids "", "3" and "7"
        // and typeId "3", only the second entry ends up checked.
        for (BusinessTypeInfo businessTypeInfo : businessTypes) {
            if (typeId.equals(businessTypeInfo.id)) {
                businessTypeInfo.isChecked = true;
            } else {
                businessTypeInfo.isChecked = false;
            }
        }
        ((PreferredBusinessViewContract.PreferredBusinessView) mView).onSelectionChanged();
    }
}
