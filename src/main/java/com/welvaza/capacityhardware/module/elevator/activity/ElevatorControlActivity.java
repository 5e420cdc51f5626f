/*
 * Lists elevator groups and turns a tap on an elevator, then a chosen floor, into a presenter
 * request. The presenter's elevator list arrives in showElevators, and each group with elevators
 * becomes a titled three-column grid. A tap on an elevator opens ElevatorFloorDialog, and the
 * chosen floor goes to openElevator. That method stores the floor and elevator, then either asks
 * the presenter to open the elevator with the group's keyU or to generate a QR code. Results
 * return through the anonymous view as message dialogs or the shared QR dialog, whose button
 * reuses the stored floor and elevator.
 */
package com.welvaza.capacityhardware.module.elevator.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltero.door.status.OpenStatus;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.capacityhardware.CapacityHardwareIds;
import com.welvaza.capacityhardware.module.doorV2.view.DialogHelper;
import com.welvaza.capacityhardware.module.doorV2.view.ShareDialog;
import com.welvaza.capacityhardware.module.elevator.dialog.ElevatorFloorDialog;
import com.welvaza.capacityhardware.module.elevator.adapter.ElevatorRecycleAdapter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.hardware.elevator.model.ElevatorInfo;
import com.welvaza.presenter.hardware.elevator.ElevatorControlContract;
import com.welvaza.presenter.hardware.elevator.ElevatorControlPresenter;

import java.util.List;

public class ElevatorControlActivity extends BaseActivity {


    /**
     * Manufacturer floor label of the last picked floor. It is set in the floor dialog callback
     * before openElevator runs, so the success message in showOpenStatus can name that floor.
     */
    private String selectedFloorName;
    /**
     * Last floor and elevator passed to openElevator. They are stored even when no request is
     * sent, and the QR dialog's button reads them back.
     */
    ElevatorInfo.Elevtor.Floors selectedFloor;
    ElevatorInfo.Elevtor selectedElevator;
    private Button closeButton;
    private LinearLayout groupContainer;
    private ShareDialog qrCodeDialog;

    /**
     * Delegates to the protected factory below, so a subclass can supply a different presenter by
     * overriding that method.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return createElevatorControlPresenter();
    }


    @Override
    protected int getLayoutId() {
        return CapacityHardwareIds.layout.elevator_control_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        closeButton = (Button) findViewById(CapacityHardwareIds.id.LButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the inherited title when it is non-empty, otherwise the elevator_control string.
        closeButton.setText(TextUtils.isEmpty(title) ? getResources().getString(CapacityHardwareIds.string.elevator_control) : title);
        groupContainer = (LinearLayout) findViewById(CapacityHardwareIds.id.elevator_list_ll);
        // One dialog is built here and reused for both the loading state and the QR code, so the
        // view callbacks must not run before this line. With setCancelable(false) the back key
        // does not dismiss it.
        qrCodeDialog = new ShareDialog(this, buildOpenClickListener());
        qrCodeDialog.setCancelable(false);
        qrCodeDialog.init();
        ((ElevatorControlContract.ElevatorControlPresenterApi) presenter).initHardware();
    }


    /**
     * Asks the presenter for the elevator list; the result arrives through showElevators in the
     * view built below.
     */
    @Override
    protected void initData() {
        super.initData();
        ((ElevatorControlContract.ElevatorControlPresenterApi) presenter).loadElevators();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    /**
     * The anonymous view maps each presenter callback onto this activity's UI.
     */
    protected ElevatorControlContract.ElevatorControlPresenterApi createElevatorControlPresenter() {
        return new ElevatorControlPresenter(new ElevatorControlContract.ElevatorControlView(this) {


            @Override
            public void showElevators(List<ElevatorInfo> elevatorGroups) {
                showElevatorGroups(elevatorGroups);
            }

            @Override
            public void showOpenStatus(OpenStatus status) {
                // Only OPENDOOR_SUCCESS and OPENDOOR_FAIL show a dialog; any other status is
                // ignored. The success text is formatted with selectedFloorName.
                if (status == OpenStatus.OPENDOOR_SUCCESS) {
                    DialogHelper.show(String.format(getResources().getString(CapacityHardwareIds.string.call_elevator_success), selectedFloorName));
                } else if (status == OpenStatus.OPENDOOR_FAIL) {
                    DialogHelper.show(getString(CapacityHardwareIds.string.select_correct_elevator));
                }
            }

            @Override
            public void showLoadFailure() {
                // On a load failure the QR dialog is shown in its loading state, without a code.
                qrCodeDialog.setLoading(true);
                qrCodeDialog.show();
            }

            @Override
            public void showQrCode(String qrCode) {
                qrCodeDialog.setLoading(false);
                qrCodeDialog.setMessage(qrCode);
                qrCodeDialog.show();
            }
        });
    }

    /**
     * Click listener for the QR dialog. It asks for a new code for the stored floor and elevator,
     * and does nothing until openElevator has set both.
     */
    private View.OnClickListener buildOpenClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedElevator != null && selectedFloor != null) {
                    ((ElevatorControlContract.ElevatorControlPresenterApi) presenter).generateQrCode(selectedFloor, selectedElevator);
                }
            }
        };
    }

    /**
     * Groups that are null or have an empty elevator list are skipped. Each new group view is
     * appended to groupContainer, and earlier views are not removed.
     */
    private void showElevatorGroups(List<ElevatorInfo> elevatorGroups) {
        // 电梯组
        if (elevatorGroups != null && elevatorGroups.size() > 0) {
            // info is final so the grid click listener can capture it. The position it reports
            // indexes info.getElevGroupList(), the same list given to the adapter.
            for (final ElevatorInfo info : elevatorGroups) {
                List<ElevatorInfo.Elevtor> elevatorList = info.getElevGroupList();
                if (elevatorList != null && elevatorList.size() > 0) {
                    View v = getLayoutInflater().inflate(CapacityHardwareIds.layout.elevator_group_gridview, null);
                    //显示标题
                    TextView titleView = (TextView) v.findViewById(CapacityHardwareIds.id.unit_title_text);
                    titleView.setText(info.getBuildUnit());

                    RecyclerView gridView = (RecyclerView) v.findViewById(CapacityHardwareIds.id.elevator_group_gridview);
                    gridView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
                    gridView.setAdapter(new ElevatorRecycleAdapter(this, elevatorList, CapacityHardwareIds.layout.elevator_control_gridview_item, new GroupClickListener() {
                        @Override
                        public void onGroupItemClick(int position) {
                            //每个组内的电梯需要点击再展开
                            showFloorPicker(info, position);
                        }
                    }));
                    groupContainer.addView(v);
                }
            }
        }
    }

    private void showFloorPicker(final ElevatorInfo info, final int position) {
        // If floors is null or empty, an error dialog is shown and the picker does not open.
        // Otherwise the index the dialog reports points into this same floors list.
        final ElevatorInfo.Elevtor e = info.getElevGroupList().get(position);
        final List<ElevatorInfo.Elevtor.Floors> floors = e.getFloors();

        if (floors == null || floors.size() == 0) {
            DialogHelper.show(CapacityHardwareIds.string.net_is_error_new);
        } else {
            ElevatorFloorDialog gateSelectDialog = new ElevatorFloorDialog(this, floors, new ElevatorFloorDialog.FloorSelectListener() {
                @Override
                public void onFloorSelected(int index) {
                    // The name is stored before openElevator so a later success message can show
                    // it.
                    selectedFloorName = floors.get(index).getManufacturerFloor();
                    String keyU = info.getKeyU();
                    openElevator(floors.get(index), e, keyU);
                }
            });
            gateSelectDialog.show();
        }
    }


    /**
     * The floor and elevator are stored first, so the QR dialog can reuse them even when no
     * request goes out. Type "0" with a non-empty keyU calls presenter.openElevator with
     * floor.getFloor(). Type "0" with an empty keyU only shows an error. Any other type requests a
     * QR code. A null elevator clears selectedElevator and sends nothing.
     */
    private void openElevator(ElevatorInfo.Elevtor.Floors floor, ElevatorInfo.Elevtor elevator, String keyU) {
        selectedFloor = floor;
        selectedElevator = elevator;
        if (elevator != null) {
            if (elevator.getElevType().equals("0")) {
                if (TextUtils.isEmpty(keyU)) {
                    DialogHelper.show(getString(CapacityHardwareIds.string.net_is_error_new));
                } else {
                    ((ElevatorControlContract.ElevatorControlPresenterApi) presenter).openElevator(floor.getFloor(), elevator, keyU);
                }
            } else {
                ((ElevatorControlContract.ElevatorControlPresenterApi) presenter).generateQrCode(floor, elevator);
            }
        }
    }

    /**
     * Callback from ElevatorRecycleAdapter with the adapter position of the tapped elevator.
     */
    public interface GroupClickListener {
        void onGroupItemClick(int position);
    }


}
