/*
 * A dialog-style screen that shows the common doors in a grid so that the user can open one with a
 * tap. initData asks the presenter to load the common doors and then the full door list. The first
 * refreshList call binds a CommonDoorAdapter over the presenter's door list, and later calls only
 * notify it. The outcome of an open attempt comes back through the view callbacks: a helper
 * dialog, the tip dialog, a shutter popup, a growth award, or finishing with a slide-out. The
 * "check all" link switches to the older all-doors list and closes this screen.
 */
package com.welvaza.capacityhardware.module.doorV2.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.framework.immersionbar.ImmersionBar;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.capacityhardware.CapacityHardwareIds;
import com.welvaza.capacityhardware.module.doorV1.ui.OldAllDoorListActivity;
import com.welvaza.capacityhardware.module.doorV2.adapter.CommonDoorAdapter;
import com.welvaza.capacityhardware.module.doorV2.view.DialogHelper;
import com.welvaza.capacityhardware.module.doorV2.view.ShareDialog;
import com.welvaza.capacityhardware.module.doorV2.view.ShutterPopupWindow;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.presenter.hardware.door.doorV2.doorlist.NewCommonDoorListContract;
import com.welvaza.presenter.hardware.door.doorV2.doorlist.NewCommonDoorListPresenter;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;

public class NewCommonDoorDialogActivity extends BaseActivity implements View.OnClickListener{
    private Button closeButton;
    private TextView checkAllText;//查看所有门
    private GridView gridView;
    private ShareDialog tipDialog;

    /**
     * Null until the first refreshList call creates it.
     */
    private CommonDoorAdapter adapter;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    protected NewCommonDoorListContract.CommonDoorListPresenterApi buildPresenter() {
        return new NewCommonDoorListPresenter(new NewCommonDoorListContract.CommonDoorListView(this) {
            @Override
            public void refreshList() {
                // The first call creates the adapter and attaches it to the grid. Later calls only
                // notify it, so the grid keeps the same adapter for the life of the screen.
                if(adapter == null){
                    adapter = new CommonDoorAdapter(NewCommonDoorDialogActivity.this,
                            ((NewCommonDoorListContract.CommonDoorListPresenterApi) NewCommonDoorDialogActivity.this.presenter).getDoorList(),
                            CapacityHardwareIds.layout.hardware_new_common_door_item);
                    gridView.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showDialog(String title, String message) {
                super.showDialog(title, message);
                DialogHelper.showDialog(NewCommonDoorDialogActivity.this,title,message);
            }

            @Override
            public void showDoorError(String title, String message) {
                super.showDoorError(title, message);
                // Errors show the tip dialog in the off state with a title and a message.
                tipDialog.setDoorState(false);
                tipDialog.setTipTitle(title);
                tipDialog.setTipMessage(message);
                tipDialog.show();
            }

            @Override
            public void setButtonEnabled(String title, boolean doorStateOnOrOff) {
                super.setButtonEnabled(title, doorStateOnOrOff);
                // Sets the title and the state, and shows the same tip dialog.
                tipDialog.setTipTitle(title);
                tipDialog.setDoorState(doorStateOnOrOff);
                tipDialog.show();
            }

            @Override
            public void onOpenSuccess() {
                // A successful open closes this screen with a fade-in and a slide-out to the
                // bottom.
                NewCommonDoorDialogActivity.this.finish();
                NewCommonDoorDialogActivity.this.overridePendingTransition(android.R.anim.fade_in,
                        CapacityHardwareIds.anim.v_slide_out_to_bottom);
            }

            @Override
            public void onConnected() {
                //开门成功，积分统计
                BbsGrowthCallback.awardGrowth(this, IntegralBussEnums.OPENDOOR.value());
            }

            @Override
            public void showAccessInfo(AccessInfo accessInfo) {
                super.showAccessInfo(accessInfo);
                // A new popup is built for each AccessInfo that is delivered.
                ShutterPopupWindow popupWindow=new ShutterPopupWindow(NewCommonDoorDialogActivity.this,accessInfo);
                popupWindow.showPopup();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return CapacityHardwareIds.layout.hardware_new_common_door_layout;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // The views are looked up and the tip dialog is built here. The showDoorError and
        // setButtonEnabled callbacks rely on tipDialog existing.
        super.restoreState(savedInstanceState);
        checkAllText = (TextView) findViewById(CapacityHardwareIds.id.new_common_door_check_all);
        closeButton = (Button) findViewById(CapacityHardwareIds.id.new_common_door_close);
        gridView = (GridView) findViewById(CapacityHardwareIds.id.new_common_door_gridview);

        initTipDialog(this);
    }

    /**
     * 初始化dialog
     * @param con
     */
    private void initTipDialog(Context con) {
        tipDialog = new ShareDialog(con, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == CapacityHardwareIds.id.invite_share) {
                    ((NewCommonDoorListContract.CommonDoorListPresenterApi) presenter).stopHelper();
                }
            }
        });
        tipDialog.setCancelable(false);
    }

    @Override
    protected void initData() {
        // The common doors are requested before the full door list.
        super.initData();
        ((NewCommonDoorListContract.CommonDoorListPresenterApi) presenter).loadCommonDoors();
        ((NewCommonDoorListContract.CommonDoorListPresenterApi) presenter).loadDoorList();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        checkAllText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewCommonDoorListContract.CommonDoorListPresenterApi doorPresenter = (NewCommonDoorListContract.CommonDoorListPresenterApi) presenter;
                // A tap opens a door only when the position is within the presenter's list and the
                // adapter returns a door. For example, with 4 doors, positions 0 to 3 can open one
                // and any later cell is ignored.
                if(position < doorPresenter.getDoorList().size()&&adapter.getDoor(position)!=null){
                    doorPresenter.openDoor(adapter.getDoor(position));
                }
            }
        });
    }

    @Override
    protected void setPortraitOrientation() {
        // Portrait is requested on every release except API level 26 (Android 8.0). On that level
        // the orientation is left unchanged.
        if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    protected void initImmersionBar() {
        // Dark status-bar icons, applied through ImmersionBar.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected boolean isFullscreen() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close finishes with the slide-out animation.
        if (id == CapacityHardwareIds.id.new_common_door_close) {
            finish();
            overridePendingTransition(android.R.anim.fade_in,
                    CapacityHardwareIds.anim.v_slide_out_to_bottom);
        } else if (id == CapacityHardwareIds.id.new_common_door_check_all) {
            // This screen is finished after starting the all-doors list, so going back from that
            // list does not return here.
            startActivity(new Intent(this,OldAllDoorListActivity.class));
            finish();
        }
    }
}
