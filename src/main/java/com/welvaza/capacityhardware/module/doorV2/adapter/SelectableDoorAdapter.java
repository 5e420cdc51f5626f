/*
 * List adapter over candidate doors that marks each one already present in a separate chosen-door
 * list. Chosen doors show a disabled select icon, and the others show an enabled add icon. The
 * chosen ids are cached in doorIds at construction and rebuilt on every notifyDataSetChanged, so
 * callers must call it after changing that list for the icons to follow.
 */
package com.welvaza.capacityhardware.module.doorV2.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.capacityhardware.R;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.hardware.door.model.AccessInfo;

import java.util.ArrayList;
import java.util.List;

//可选择的门禁

public class SelectableDoorAdapter extends CommonListAdapter<AccessInfo> {

    /**
     * Cached doorId values of the chosen list, searched with contains() for each bound item.
     */
    private ArrayList<Long> doorIds;

    /**
     * Kept by reference and read again on every refresh, so changes made to it from outside appear
     * after notifyDataSetChanged.
     */
    private List<AccessInfo> doors;

    public SelectableDoorAdapter(Context context, List<AccessInfo> doors, List<AccessInfo> datas, int layout) {
        super(context, datas, layout);
        this.doors = doors;
        doorIds = new ArrayList<>();
        for(int i = 0;i < this.doors.size(); i++){
            doorIds.add(this.doors.get(i).doorId);
        }
    }

    @Override
    public void bindView(ViewHolder holder, AccessInfo item) {
        View bg = holder.findView(R.id.door_item_bg);
        View container = holder.findView(R.id.door_item_container);

        // A null item leaves the cell's views untouched.
        if(item != null){
            bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_commondoor));
            container.setVisibility(View.VISIBLE);

            TextView keyTitle = (TextView) holder.findView(R.id.tx_door_name);
            keyTitle.setText(item.name);

            ImageView img = (ImageView) holder.findView(R.id.img_operation);
            // An id match against the chosen list decides the icon: select and disabled for doors
            // already chosen, add and enabled for all others.
            if(doorIds.contains(item.doorId)){
                img.setEnabled(false);
                img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_set_select));
            }else{
                img.setEnabled(true);
                img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_set_add));
            }
        }

    }

    @Override
    public void notifyDataSetChanged() {
        // The cache is rebuilt before super so that the rebind it triggers compares against the
        // current chosen list.
        doorIds = new ArrayList<>();
        for(int i = 0;i < doors.size(); i++){
            doorIds.add(doors.get(i).doorId);
        }
        super.notifyDataSetChanged();
    }
}
