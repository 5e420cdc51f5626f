/*
 * Lets the user choose up to six favourite doors from the full list of doors they can open. The
 * presenter loads the doors. Its refreshDoorList callback builds both grid adapters from the
 * presenter's lists. Its refreshCommonDoorList callback only notifies the two adapters, so
 * refreshDoorList must have run before it. Tapping a favourite removes it. Tapping a door in the
 * full grid adds it when it is not yet a favourite and fewer than six are chosen; with six chosen,
 * tapping a new door shows a limit warning instead.
 */
package com.welvaza.capacityhardware.module.doorV2.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.framework.view.scroll.NoScrollGridView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.capacityhardware.CapacityHardwareIds;
import com.welvaza.capacityhardware.module.doorV2.adapter.DoorSlotAdapter;
import com.welvaza.capacityhardware.module.doorV2.adapter.SelectableDoorAdapter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.presenter.hardware.door.doorV2.doorset.CommonDoorSetContract;
import com.welvaza.presenter.hardware.door.doorV2.doorset.CommonDoorSetPresenter;

/**
 * 开门列表设置常用的
 */
public class CommonDoorSettingActivity extends BaseActivity implements View.OnClickListener{

    private Button backButton;
    private NoScrollGridView commonDoorsGrid;
    private NoScrollGridView entireDoorsGrid;
    private DoorSlotAdapter commonAdapter;
    private SelectableDoorAdapter entireAdapter;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return CapacityHardwareIds.layout.open_door_setting_act;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        backButton = (Button) findViewById(CapacityHardwareIds.id.LButton);
        commonDoorsGrid = (NoScrollGridView) findViewById(CapacityHardwareIds.id.common_doors_grid_view);
        entireDoorsGrid = (NoScrollGridView) findViewById(CapacityHardwareIds.id.entire_doors_grid_view);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The spacing is set before loadDoors is called below, so the grids are already configured
        // when the presenter's callbacks bind their adapters. getDimension returns a float in
        // pixels, and the cast drops its fractional part.
        backButton.setText(getResources().getString(CapacityHardwareIds.string.set_common_door));
        commonDoorsGrid.setHorizontalSpacing((int) getResources().getDimension(CapacityHardwareIds.dimen.x20));
        commonDoorsGrid.setVerticalSpacing((int) getResources().getDimension(CapacityHardwareIds.dimen.x20));
        entireDoorsGrid.setHorizontalSpacing((int) getResources().getDimension(CapacityHardwareIds.dimen.x20));
        entireDoorsGrid.setVerticalSpacing((int) getResources().getDimension(CapacityHardwareIds.dimen.x20));
        ((CommonDoorSetContract.CommonDoorSetPresenterApi) presenter).loadDoors();
    }

    protected CommonDoorSetPresenter buildPresenter() {
        // The anonymous view is the presenter's way back into this screen. Each of its callbacks
        // reaches the grids through the enclosing activity's fields.
        return new CommonDoorSetPresenter(new CommonDoorSetContract.CommonDoorSetView(this) {
            @Override
            public void refreshDoorList() {
                CommonDoorSettingActivity.this.bindAdapters();
            }

            @Override
            public void refreshCommonDoorList() {
                // Both grids are notified together because a change to the favourites changes what
                // both adapters are given.
                CommonDoorSettingActivity.this.commonAdapter.notifyDataSetChanged();
                CommonDoorSettingActivity.this.entireAdapter.notifyDataSetChanged();
            }
        });
    }

    private void bindAdapters() {
        // Each call builds new adapters from the lists the presenter returns at that moment. Later
        // changes reach the grids through the notifyDataSetChanged calls in refreshCommonDoorList.
        commonAdapter = new DoorSlotAdapter(this, ((CommonDoorSetContract.CommonDoorSetPresenterApi) presenter).getCommonDoors(), CapacityHardwareIds.layout.door_item); //常用开门
        commonDoorsGrid.setAdapter(commonAdapter);
        // The full-door adapter is given the favourites list as well as the full list.
        entireAdapter = new SelectableDoorAdapter(this, ((CommonDoorSetContract.CommonDoorSetPresenterApi) presenter).getCommonDoors(), ((CommonDoorSetContract.CommonDoorSetPresenterApi) presenter).getDoors(), CapacityHardwareIds.layout.door_item);//所有可以开门的
        entireDoorsGrid.setAdapter(entireAdapter);

        commonDoorsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions that index an existing favourite remove anything. For example,
                // with 3 favourites, taps at positions 0 to 2 call removeCommonDoor, and a tap at
                // 3 or beyond is ignored.
                if (position <= ((CommonDoorSetContract.CommonDoorSetPresenterApi) presenter).getCommonDoors().size() - 1) {
                    ((CommonDoorSetContract.CommonDoorSetPresenterApi) presenter).removeCommonDoor(position);
                }
            }
        });

        entireDoorsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonDoorSetContract.CommonDoorSetPresenterApi doorPresenter = (CommonDoorSetContract.CommonDoorSetPresenterApi) presenter;
                // Whether the door is already a favourite is decided here by contains, which uses
                // the door type's equals. If the door is already a favourite and fewer than six
                // are chosen, neither branch runs and the tap does nothing.
                if (!doorPresenter.getCommonDoors().contains(doorPresenter.getDoors().get(position))&& doorPresenter.getCommonDoors().size() < 6){
                    doorPresenter.addCommonDoor(position);
                }else if(doorPresenter.getCommonDoors().size() == 6){
                    // At the limit, the door is matched against the favourites by doorId. This
                    // tells apart a tap on a door that is already chosen, which is ignored, from a
                    // tap on a seventh door, which shows the dialog.
                    Long aLong = entireAdapter.getItem(position).doorId;
                    boolean isLook = false;
                    for(int i=0;i<doorPresenter.getCommonDoors().size();i++){
                        if(aLong.equals(doorPresenter.getCommonDoors().get(i).doorId)){
                            isLook = true;
                        }
                    }
                    if(!isLook){
                        showMessageDialog(getString(CapacityHardwareIds.string.hardware_is_max_six_common_door));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button, labelled in initData, closes the screen.
        if (v.getId() == CapacityHardwareIds.id.LButton) {
            finish();
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }
}
