/*
 * Presenter for the lease activity. initData reads the "type" and "item" extras from the launch
 * intent, keeps type in tabType and asks the view to show tabs. buildTabs fills tabItems from that
 * stored type, and getTabs hands out that list. handleIntent deals with a later intent that can
 * only switch to the parking tab. buildTabs depends on initData running first, because tabType
 * starts at 0, which produces no tabs.
 */
package com.welvaza.presenter.business.rentsale.mylease;

import android.content.Intent;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.business.rentsale.model.MyIndexStringValue;
import com.welvaza.model.business.rentsale.request.MyLeaseModel;

import java.util.ArrayList;
import java.util.List;

public class MyLeaseActivityPresenterImpl extends BasePresenter implements MyLeaseContract.IMyLeaseActivityPresenter {
    /**
     * Live list returned by getTabs. buildTabs clears and refills it in place, so anyone holding
     * the reference sees each rebuild.
     */
    private List<MyIndexStringValue> tabItems = new ArrayList<>();
    /**
     * Set only by initData, and 0 when the extra is absent.
     */
    private int tabType;

    public MyLeaseActivityPresenterImpl(MyLeaseContract.MyLeaseActivityView activityView) {
        super(activityView);
    }

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected MyLeaseModel newModel() {
        return new MyLeaseModel();
    }

    @Override
    public void initData() {

        // The defaults are type 0 and item 1. Both come from the same launch intent, but only type
        // is kept for buildTabs.
        tabType = ((MyLeaseContract.MyLeaseActivityView) mView).getActivity().getIntent().getIntExtra("type", 0);
        int item = ((MyLeaseContract.MyLeaseActivityView) mView).getActivity().getIntent().getIntExtra("item", 1);
        ((MyLeaseContract.MyLeaseActivityView) mView).showTabs(tabType, item);
    }

    @Override
    public void buildTabs() {
        // Clearing first stops repeated calls from stacking duplicates, so two calls with type 1
        // still leave two entries.
        tabItems.clear();
        // Type 1 gives the two house tabs, 2 the two parking tabs, and 3 all four in that order.
        // Any other value leaves the list empty.
        if (tabType == 1) {
            tabItems.add(new MyIndexStringValue("0", "房屋出租", false));
            tabItems.add(new MyIndexStringValue("4", "房屋出售", false));

        } else if (tabType == 2) {
            tabItems.add(new MyIndexStringValue("5", "车位出租", false));
            tabItems.add(new MyIndexStringValue("6", "车位出售", false));

        } else if (tabType == 3) {
            tabItems.add(new MyIndexStringValue("0", "房屋出租", false));
            tabItems.add(new MyIndexStringValue("4", "房屋出售", false));
            tabItems.add(new MyIndexStringValue("5", "车位出租", false));
            tabItems.add(new MyIndexStringValue("6", "车位出售", false));
        }

    }

    @Override
    public List<MyIndexStringValue> getTabs() {
        return tabItems;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Only item 2 switches to the parking tab; a missing extra defaults to 1 and is ignored. Afterwards
        // the activity's intent is set to null, so getIntent() returns null and initData must not
        // run after this.
        int item = intent.getIntExtra("item", 1);
        if (item == 2) {
            ((MyLeaseContract.MyLeaseActivityView) mView).showPsTab();
        }
        ((MyLeaseContract.MyLeaseActivityView) mView).getActivity().setIntent(null);
    }

}
