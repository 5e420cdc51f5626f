/*
 * A settings menu screen. The back button is relabelled and closes the screen, the alarm row opens
 * the open-door alarm settings, and the strategy row only shows a toast.
 */
package com.welvaza.capacityhardware.module.doorV2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvaza.capacityhardware.CapacityHardwareIds;
import com.welvaza.common.base.BaseActivity;

/**
 * Description：自定义开门界面
 */
public class DoorSettingActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected int getLayoutId() {
        return CapacityHardwareIds.layout.door_setting_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        ((TextView) findViewById(CapacityHardwareIds.id.LButton)).setText(CapacityHardwareIds.string.setting);
        // The same LButton view carries both the setting label and the close action.
        findViewById(CapacityHardwareIds.id.LButton).setOnClickListener(this);
        findViewById(CapacityHardwareIds.id.alarm).setOnClickListener(this);
        findViewById(CapacityHardwareIds.id.strategy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == CapacityHardwareIds.id.LButton) {
            finish();
        } else if (id == CapacityHardwareIds.id.alarm) {
            startActivity(new Intent(DoorSettingActivity.this, OpenDoorAlarmSettingActivity.class));
        } else if(id == CapacityHardwareIds.id.strategy){
            // The strategy row does not navigate anywhere. It only shows a toast message.
            showToast4("跳转到开门攻略页面");
        }
    }
}
