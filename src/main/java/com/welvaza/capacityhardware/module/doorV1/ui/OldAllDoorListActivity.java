/*
 * Shows the legacy door access list in a drag list view and forwards its events to an
 * OldDoorListPresenter. The activity builds the presenter with an anonymous view callback. That
 * callback puts the door list into the drag view, switches between the list and an empty refresh
 * layout, and reports errors through a ShareDialog. initData loads the list and sets up the
 * presenter's helper before it creates the dialog. onResume reloads the locally stored list each
 * time. The title buttons either close the screen with a slide-out animation or open the alarm and
 * common-door settings screens.
 */
package com.welvaza.capacityhardware.module.doorV1.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.capacityhardware.R;
import com.welvaza.capacityhardware.module.doorV2.ui.CommonDoorSettingActivity;
import com.welvaza.capacityhardware.module.doorV2.ui.OpenDoorAlarmSettingActivity;
import com.welvaza.capacityhardware.module.doorV2.view.DialogHelper;
import com.welvaza.capacityhardware.module.doorV2.view.MyDragDoorListView;
import com.welvaza.capacityhardware.module.doorV2.view.ShareDialog;
import com.welvaza.capacityhardware.module.doorV2.view.ShutterPopupWindow;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.presenter.hardware.door.doorV1.basiccontrol.OldDoorListContract;
import com.welvaza.presenter.hardware.door.doorV1.basiccontrol.OldDoorListPresenter;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;

import java.util.ArrayList;

/**
 * 老版门禁列表
 */

public class OldAllDoorListActivity extends BaseActivity implements View.OnClickListener {

    private MyDragDoorListView doorListView;
    private Button rightButton,leftButton;
    /**
     * Created only in initShareDialog, at the end of initData; showDoorError and setButtonEnabled
     * use it directly, so they need initData to have run first.
     */
    private ShareDialog shareDialog;
    private TextView commonDoorView;

    @Override
    protected IBasePresenter createPresenter() {
        // Every presenter call in this class casts the stored presenter to
        // OldDoorListPresenterApi, so the object returned here must implement that interface.
        return createOldDoorPresenter();
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.basic_access_open_door;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        doorListView = (MyDragDoorListView) findViewById(R.id.dragView);
        commonDoorView = (TextView)findViewById(R.id.set_common_door);
        rightButton = (Button) findViewById(R.id.RButton);
        TextView middleTextView = (TextView) findViewById(R.id.title);
        commonDoorView.setOnClickListener(this);
        commonDoorView.setVisibility(View.VISIBLE);
        // bringToFront raises the common-door label above its sibling views in the same parent;
        // onResume raises it again when doors are present.
        commonDoorView.bringToFront();
        leftButton = (Button) findViewById(R.id.LButton);
        leftButton.setOnClickListener(this);
        leftButton.setText(getResources().getString(R.string.open_door_control_title));
        middleTextView.setTextColor(getResources().getColor(R.color.gray1));
        rightButton.setOnClickListener(this);
        rightButton.setText(getResources().getString(R.string.open_door_sound1));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(getResources().getColor(R.color.gray1));
        // Sets the tip shown while the list has no doors; the image argument is passed as 0.
        showEmptyImageAndText(0, R.string.open_door_list_empty_tips);
    }

    @Override
    protected void initData() {
        super.initData();
        ((OldDoorListContract.OldDoorListPresenterApi) presenter).loadDoorList();
        ((OldDoorListContract.OldDoorListPresenterApi) presenter).initHelper();
        initShareDialog();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Only onOpenDoor reaches the presenter; drag-enable and drag-message events are ignored
        // here.
        doorListView.setDragViewCallBackInterface(new MyDragDoorListView.DragViewCallback() {
            @Override
            public void onOpenDoor(AccessInfo data) {
                ((OldDoorListContract.OldDoorListPresenterApi) presenter).openDoor(data);
            }

            @Override
            public void onDragEnabled(boolean enable) {

            }

            @Override
            public void onDragMessage(int msg) {
            }
        });
    }

    protected OldDoorListPresenter createOldDoorPresenter() {
        return new OldDoorListPresenter(new OldDoorListContract.OldDoorListView(this) {

            @Override
            public void showDoorList(ArrayList<AccessInfo> doorList) {
                // Replaces the drag view's contents with whatever list the presenter delivers.
                OldAllDoorListActivity.this.doorListView.setDoorList(doorList);
            }

            @Override
            public void onRefresh() {//刷新没有数据时不显示主页图标
                // Shows the empty refresh layout and hides both the list and the common-door
                // label; onSwipeBack reverses all three.
                OldAllDoorListActivity.this.findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
                OldAllDoorListActivity.this.doorListView.setVisibility(View.GONE);
                OldAllDoorListActivity.this.commonDoorView.setVisibility(View.GONE);
            }

            @Override
            public void onSwipeBack() {//刷新有数据加载图标布局
                OldAllDoorListActivity.this.findViewById(R.id.refresh_empty).setVisibility(View.GONE);
                OldAllDoorListActivity.this.commonDoorView.setVisibility(View.VISIBLE);
                OldAllDoorListActivity.this.doorListView.setVisibility(View.VISIBLE);

            }

            @Override
            public void showDialog(String content, String message) {
                // Lets the base view handle the dialog first, then also shows it through
                // DialogHelper on this activity.
                super.showDialog(content, message);
                DialogHelper.showDialog(OldAllDoorListActivity.this, content, message);
            }

            @Override
            public void showDoorError(String content, String message) {
                // Error dialogs are shown with the button disabled, unlike setButtonEnabled, which
                // lets the caller choose.
                shareDialog.setButtonEnabled(false);
                shareDialog.setContent(content);
                shareDialog.setMessage(message);
                shareDialog.show();
            }

            @Override
            public void setButtonEnabled(String content, boolean b) {
                shareDialog.setContent(content);
                shareDialog.setButtonEnabled(b);
                shareDialog.show();
            }

            @Override
            public void onOpenSuccess() { //开门成功后给积分
                // Passes the view callback itself, not the activity, along with the OPENDOOR
                // business value.
                BbsGrowthCallback.awardGrowth(this, IntegralBussEnums.OPENDOOR.value());
            }

            @Override
            public void hideProgress() {
                // This override closes the whole screen instead of hiding a spinner, using the
                // same exit animation as the left title button.
                OldAllDoorListActivity.this.finish();
                OldAllDoorListActivity.this.overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
            }

            @Override
            public void showAccessInfo(AccessInfo access) {
                super.showAccessInfo(access);
                // Each call builds a new popup for the given access entry.
                new ShutterPopupWindow(OldAllDoorListActivity.this, access).showPopup();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // LButton leaves the screen, RButton opens alarm settings, and the label opens common-door
        // settings; any other id does nothing.
        if (id == R.id.LButton) {
            finish();
            OldAllDoorListActivity.this.overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
        } else if (id == R.id.RButton) {
            startActivity(new Intent(OldAllDoorListActivity.this, OpenDoorAlarmSettingActivity.class));
        } else if (id == R.id.set_common_door) {
            Intent intent = new Intent(OldAllDoorListActivity.this, CommonDoorSettingActivity.class);
            // Sends the presenter's current list under "extra_data1"; it may still be null here,
            // as the check in onResume allows.
            intent.putExtra("extra_data1", ((OldDoorListContract.OldDoorListPresenterApi) presenter).getDoorList());
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is raised only when the list is non-empty and the drag view is bound; the
        // local reload below runs on every resume either way.
        if(((OldDoorListContract.OldDoorListPresenterApi) presenter).getDoorList()!=null&&
                ((OldDoorListContract.OldDoorListPresenterApi) presenter).getDoorList().size()>0&&doorListView!=null){
            commonDoorView.bringToFront();
        }
        ((OldDoorListContract.OldDoorListPresenterApi) presenter).loadLocalDoorList();
    }

    private void initShareDialog() {
        shareDialog = new ShareDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the invite_share button stops the presenter's helper; clicks on other
                // dialog views are ignored.
                if (v.getId() == R.id.invite_share) {
                    ((OldDoorListContract.OldDoorListPresenterApi) presenter).stopHelper();
                }
            }
        });
        // Keeps the dialog from being cancelled, so it is dismissed only through its own handling.
        shareDialog.setCancelable(false);
    }
}
