/*
 * Binds each elevator of one group into a grid cell. The cell's icon depends on the elevator type,
 * and it also shows the elevator name. A tap on the icon reports the cell's position to the
 * GroupClickListener.
 */
package com.welvaza.capacityhardware.module.elevator.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.capacityhardware.CapacityHardwareIds;
import com.welvaza.capacityhardware.module.elevator.activity.ElevatorControlActivity;
import com.welvaza.common.adapter.CommonRecyclerAdapter;
import com.welvaza.common.adapter.RecyclerViewHolder;
import com.welvaza.model.hardware.elevator.model.ElevatorInfo;

import java.util.List;

/**
 * 利用RecyclerView实现GridView。
 */

public class ElevatorRecycleAdapter extends CommonRecyclerAdapter<ElevatorInfo.Elevtor>{

    /**
     * May be null; taps are then ignored.
     */
    private ElevatorControlActivity.GroupClickListener clickListener;

    public ElevatorRecycleAdapter(Context context, List<ElevatorInfo.Elevtor> items, int layoutId,ElevatorControlActivity.GroupClickListener clickListener) {
        super(context, items, layoutId);
        this.clickListener = clickListener;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, final int position, ElevatorInfo.Elevtor mElevatorGroup) {
        ImageView mElevatorImg = (ImageView) holder.findView(CapacityHardwareIds.id.elevator_item_icon);
        // Type "0" gets the icon_bluetooth_lift drawable and every other type gets
        // icon_qrcode_lift. This matches the type test in ElevatorControlActivity.openElevator.
        if (mElevatorGroup.getElevType().equals("0")) {
            mElevatorImg.setImageResource(CapacityHardwareIds.drawable.icon_bluetooth_lift);
        } else {
            mElevatorImg.setImageResource(CapacityHardwareIds.drawable.icon_qrcode_lift);
        }
        //显示电梯名
        TextView mElevatorNameTextView = (TextView) holder.findView(CapacityHardwareIds.id.elevator_item_name_text);
        mElevatorNameTextView.setText(mElevatorGroup.getElevName());
        // Only the icon takes taps, not the name text. The reported position is the one captured
        // when this cell was last bound.
        mElevatorImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onGroupItemClick(position);
                }
            }
        });
    }
}
