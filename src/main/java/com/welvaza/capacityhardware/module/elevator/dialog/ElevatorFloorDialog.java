/*
 * Shows a list of floor names in a dialog and reports the index of the tapped floor. A tap on a
 * row calls the listener and then dismisses the dialog. The bottom button only dismisses. The list
 * is sized to show at most three rows, and longer lists scroll inside that height.
 */
package com.welvaza.capacityhardware.module.elevator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.welvaza.capacityhardware.CapacityHardwareIds;
import com.welvaza.model.hardware.elevator.model.ElevatorInfo;

import java.util.List;

public class ElevatorFloorDialog extends Dialog {


    /**
     * The list whose indexes are reported to the listener; it also backs the FloorAdapter.
     */
    private List<ElevatorInfo.Elevtor.Floors> floors;
    private Context context;

    private TextView titleText;
    private TextView bottomButton;
    private ListView floorList;

    /**
     * Receives the tapped row position, which is also the index into floors.
     */
    private FloorSelectListener listener = null;

    public ElevatorFloorDialog(Context context, List<ElevatorInfo.Elevtor.Floors> floors, FloorSelectListener listener) {
        super(context, CapacityHardwareIds.style.CustomDialog);
        this.context = context;
        this.listener = listener;
        this.floors = floors;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CapacityHardwareIds.layout.alert_listview_dialog);
        titleText = (TextView) findViewById(CapacityHardwareIds.id.alert_list_title);
        bottomButton = (TextView) findViewById(CapacityHardwareIds.id.alert_dialog_bottom);
        // Dismissing here calls no listener, so closing the dialog this way selects nothing.
        bottomButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dismiss();
                                            }
                                        }
        );
        floorList = (ListView) findViewById(CapacityHardwareIds.id.alert_list_content);
        // With a null or empty list the ListView gets no adapter, no height change and no click
        // listener. The dialog then shows only its fixed parts.
        if (floors != null && floors.size() > 0) {
            floorList.setAdapter(new FloorAdapter(getContext(), floors, CapacityHardwareIds.layout.text_black_item_center));
            adjustListHeight();
            floorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                 @Override
                                                 public void onItemClick(AdapterView<?> parent, View view, int
                                                         position, long id) {
                                                     // The listener runs before dismiss. Its position
                                                     // maps straight to floors because the adapter was
                                                     // built from that list.
                                                     listener.onFloorSelected(position);
                                                     dismiss();
                                                 }
                                             }
            );
        }
    }

    /**
     * Measures only the first row and sizes the list as that height times the row count, capped at
     * three rows. This assumes all rows are the same height. For example, with a 48px row, 2
     * floors give 96px, and 7 floors give 144px with the rest scrolling.
     */
    private void adjustListHeight() {
        ListAdapter listAdapter = floorList.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        LinearLayout.LayoutParams params = null;
        View listItem = listAdapter.getView(0, null, floorList);
        int count = floors.size();
        // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height.
        listItem.measure(0, 0);
        totalHeight = totalHeight + listItem.getMeasuredHeight();
        if (count <= 3) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight * count);
        } else if (count > 3) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight * 3);
        }
        floorList.setLayoutParams(params);
    }


    /**
     * Each row shows the floor's manufacturer floor name in text_item_content.
     */
    class FloorAdapter extends CommonAdapter<ElevatorInfo.Elevtor.Floors> {

        public FloorAdapter(Context mContext, List<ElevatorInfo.Elevtor.Floors> mDatas, int itemLayoutId) {
            super(mContext, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, ElevatorInfo.Elevtor.Floors floors, int position) {
            holder.setText(CapacityHardwareIds.id.text_item_content,floors.getManufacturerFloor());
        }
    }


    public interface FloorSelectListener {
        void onFloorSelected(int index);
    }
}
