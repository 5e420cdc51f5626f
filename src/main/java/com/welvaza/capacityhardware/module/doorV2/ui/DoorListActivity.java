/*
 * Shows the doors the user can open in a four-column grid with vertical scrolling turned off. The
 * items can be reordered by long-press dragging. The presenter owns the door list, and both the
 * adapter and the drag helper are given it. onPause asks the presenter to save the order and post
 * a refresh event. Tapping an item's image container passes its tag to openDoor. The presenter
 * then reports progress through the view callbacks, which show dialogs, a tip dialog or a shutter
 * popup, award growth points, or finish the screen with a slide-out animation on success. The
 * close button plays a hide animation and finishes the screen 200 ms later through a weakly
 * referencing handler.
 */
package com.welvaza.capacityhardware.module.doorV2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.capacityhardware.CapacityHardwareIds;
import com.welvaza.capacityhardware.module.doorV2.adapter.OpenDoorListAdapter;
import com.welvaza.capacityhardware.module.doorV2.helper.DragItemTouchHelper;
import com.welvaza.capacityhardware.module.doorV2.view.DialogHelper;
import com.welvaza.capacityhardware.module.doorV2.view.ShutterPopupWindow;
import com.welvaza.capacityhardware.module.doorV2.view.ShareDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.ActiveCommonUtil;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.presenter.hardware.door.doorV2.doorlist.DoorListContract;
import com.welvaza.presenter.hardware.door.doorV2.doorlist.DoorListPresenter;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;

import java.lang.ref.WeakReference;

/**
 * Description：新界面组成的开门列表页
 */
public class DoorListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView closeButton;
    private RecyclerView doorRecycler;
    /**
     * Holds the activity only through a WeakReference, so a queued delayed message does not keep a
     * destroyed activity reachable. onDestroy also clears the queue.
     */
    private Handler handler = new WeakHandler(this);

    private GridLayoutManager layoutManager;

    private OpenDoorListAdapter doorAdapter;

    /**
     * Kept as a field so that refreshList can check isDragging.
     */
    private DragItemTouchHelper dragHelper;
    private ItemTouchHelper itemTouchHelper;
    private ShareDialog tipDialog;

    /**
     * Created lazily by showMessage or hideProgress, shared by both, and released in onDestroy.
     */
    ActiveCommonUtil activeCommonUtil;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Forwards each message to dispatchMessage while the activity is still reachable. Once the
     * activity has been collected, messages are dropped.
     */
    private static final class WeakHandler extends Handler {
        WeakReference<DoorListActivity> activityRef;
        public WeakHandler(DoorListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get()!=null){
                activityRef.get().dispatchMessage(msg);
            }
        }
    }
    private void dispatchMessage(Message msg) {
        // Message 0, sent by the close button, is the only one acted on. It finishes the screen
        // with a fade-in and a slide-out to the bottom.
        if (msg.what == 0) {
            finish();
            overridePendingTransition(android.R.anim.fade_in,
                    CapacityHardwareIds.anim.v_slide_out_to_bottom);
        }
    }

    @Override
    protected int getLayoutId() {
        return CapacityHardwareIds.layout.open_door_list_activity;
    }

    /**
     * This method also wires clicks and builds the RecyclerView and its adapter. initListeners
     * dereferences doorAdapter, so it depends on this method having run first.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        closeButton = (ImageView) findViewById(CapacityHardwareIds.id.btn_close);
        closeButton.setOnClickListener(this);
        findViewById(CapacityHardwareIds.id.setting).setOnClickListener(this);

        TextView doorTip = (TextView) findViewById(CapacityHardwareIds.id.doorlist_guide);
        Intent intent = getIntent();
        if (intent != null) {
            // The guide text changes only when the "from" extra equals "service". A missing or
            // different extra keeps the layout's own text.
            if (!TextUtils.isEmpty(intent.getStringExtra("from")) && "service".equals(intent.getStringExtra("from"))) {
                doorTip.setText(getResources().getString(CapacityHardwareIds.string.doorlist_guide_new));
            }
        }

        initRecyclerView();
    }

    private void initRecyclerView() {
        doorRecycler = (RecyclerView) findViewById(CapacityHardwareIds.id.door_list);
        // Four columns. canScrollVertically returning false stops the grid from scrolling
        // vertically.
        layoutManager = new GridLayoutManager(this,4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        doorRecycler.setLayoutManager(layoutManager);
        // The adapter and the drag helper are both given the presenter's door list. The
        // ItemTouchHelper built on dragHelper handles a drag once it is started.
        doorAdapter = new OpenDoorListAdapter(this, ((DoorListContract.DoorListPresenterApi) presenter).getDoorList(), CapacityHardwareIds.layout.open_door_list_item, itemClickListener, View.GONE);
        doorRecycler.setAdapter(doorAdapter);
        dragHelper = new DragItemTouchHelper(this, doorAdapter, ((DoorListContract.DoorListPresenterApi) presenter).getDoorList(), layoutManager);
        itemTouchHelper = new ItemTouchHelper(dragHelper);
        itemTouchHelper.attachToRecyclerView(doorRecycler);

        // The tip dialog must exist before showDoorError or setButtonEnabled can call show on it.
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
                // Only the invite_share button stops the helper. Other clicks inside the dialog do
                // nothing here.
                if (id == CapacityHardwareIds.id.invite_share) {
                    ((DoorListContract.DoorListPresenterApi) presenter).stopHelper();
                }
            }
        });
        // setCancelable(false) means the back key and outside touches do not dismiss the dialog.
        tipDialog.setCancelable(false);
    }

    @Override
    protected void initData() {
        ((DoorListContract.DoorListPresenterApi) presenter).loadDoorList();
    }

    @Override
    protected void initListeners() {
        // Dragging starts only from a long press, which hands the row's holder to the
        // ItemTouchHelper.
        doorAdapter.setLongClickListener(new OpenDoorListAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        });
    }

    protected DoorListPresenter buildPresenter() {
        return new DoorListPresenter(new DoorListContract.DoorListView(this) {
            @Override
            public void refreshList() {
                // While an item is being dragged, list reloads are skipped, so
                // notifyDataSetChanged does not rebind every row under the item being moved.
                if (dragHelper.isDragging()) {
                    return;
                }
                doorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Shows the empty-state image and tip text, plus the refresh_empty view.
                DoorListActivity.this.showEmptyImageAndText(View.VISIBLE, CapacityHardwareIds.string.open_door_list_empty_tips);
                DoorListActivity.this.findViewById(CapacityHardwareIds.id.refresh_empty).setVisibility(View.VISIBLE);
            }

            @Override
            public void showDialog(String title, String message) {
                super.showDialog(title, message);
                DialogHelper.showDialog(DoorListActivity.this, title, message);
            }

            @Override
            public void showDoorError(String title, String message) {
                super.showDoorError(title, message);
                // The error variant shows the tip dialog in the off state with both a title and a
                // message.
                tipDialog.setDoorState(false);
                tipDialog.setTipTitle(title);
                tipDialog.setTipMessage(message);
                tipDialog.show();
            }

            @Override
            public void setButtonEnabled(String title, boolean doorStateOnOrOff) {
                super.setButtonEnabled(title, doorStateOnOrOff);
                // Reuses the same tip dialog with the given state. It sets only the title.
                tipDialog.setTipTitle(title);
                tipDialog.setDoorState(doorStateOnOrOff);
                tipDialog.show();
            }

            @Override
            public void onConnected() {
                //开门成功，积分统计
                BbsGrowthCallback.awardGrowth(DoorListActivity.this, IntegralBussEnums.OPENDOOR.value());
            }

            @Override
            public void onOpenSuccess() {
                super.onOpenSuccess();
                // Finishes the screen with the same fade-in and slide-out used by the delayed
                // close.
                DoorListActivity.this.finish();
                DoorListActivity.this.overridePendingTransition(android.R.anim.fade_in,
                        CapacityHardwareIds.anim.v_slide_out_to_bottom);
            }

            @Override
            public void showMessage(String address) {
                super.showMessage(address);
                // Created on first use. showMessage and hideProgress then share this instance
                // until onDestroy releases it.
                if (null == activeCommonUtil){
                    activeCommonUtil = new ActiveCommonUtil(DoorListActivity.this);
                }
                activeCommonUtil.loadGift(address);
            }

            @Override
            public void hideProgress() {
                super.hideProgress();
                if (null == activeCommonUtil){
                    activeCommonUtil = new ActiveCommonUtil(DoorListActivity.this);
                }
                activeCommonUtil.openDoor();
            }

            @Override
            public void showAccessInfo(AccessInfo accessInfo) {
                super.showAccessInfo(accessInfo);
                ShutterPopupWindow shutterPopupWindow=new ShutterPopupWindow(DoorListActivity.this,accessInfo);
                // A new popup is built for each callback, from the AccessInfo it receives.
                shutterPopupWindow.showPopup();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the close button, which onClick hides before closing. setCloseButtonVisibility
        // plays the display animation only if the button was hidden.
        setCloseButtonVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        // Runs each time the screen leaves the foreground, including when finish is called, so the
        // dragged order is saved and the refresh event is posted on every exit.
        super.onPause();
        ((DoorListContract.DoorListPresenterApi) presenter).saveDoorOrder();
        ((DoorListContract.DoorListPresenterApi) presenter).postRefreshEvent();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending close message so it cannot call finish after destruction. Then pending
        // ActiveCommonUtil requests are cancelled.
        handler.removeCallbacksAndMessages(null);
        // 归还资源
        if (activeCommonUtil != null){
            activeCommonUtil.cancelRequests();
            activeCommonUtil = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == CapacityHardwareIds.id.btn_close) {
            // Hides the button with its rotate animation, then finishes 200 ms later, which gives
            // the animation time to run.
            setCloseButtonVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(0, 200);
        } else if (id == CapacityHardwareIds.id.setting) {
            // The settings icon opens the alarm settings screen.
            startActivity(new Intent(DoorListActivity.this, OpenDoorAlarmSettingActivity.class));
        }
    }

    /**
     * Passed to the adapter. It handles taps on each row's image container.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == CapacityHardwareIds.id.image_container) {
                // Only rows whose image container carries a tag open a door. The tag object is
                // passed to openDoor as it is.
                if(v.getTag()!=null) {
                    ((DoorListContract.DoorListPresenterApi) presenter).openDoor(v.getTag());
                }
            }
        }
    };

    private void setCloseButtonVisibility(int visibility) {
        if (closeButton != null) {
            // Does something only on an actual change. An already visible button in onResume does
            // not replay the display animation. Setting GONE loads the hide animation; any other
            // value loads the display animation.
            if (closeButton.getVisibility() != visibility) {
                closeButton.setVisibility(visibility);
                if (View.GONE == visibility) {
                    Animation rotateHideAnimation = AnimationUtils.loadAnimation(this, CapacityHardwareIds.anim.button_rotate_hide);
                    closeButton.setAnimation(rotateHideAnimation);
                } else {
                    Animation rotateHideAnimation = AnimationUtils.loadAnimation(this, CapacityHardwareIds.anim.button_rotate_display);
                    closeButton.setAnimation(rotateHideAnimation);
                }

            }
        }
    }

    @Override
    protected int getStatusBarColor() {
        return CapacityHardwareIds.color.bar_color;
    }
}
