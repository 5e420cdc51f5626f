/*
 * Adapter that presents six door slots like a grid. Filled slots show the door name and a delete
 * icon on a bare background. Empty slots show the slot background and hide the content container.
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

import java.util.List;

//展示6个空位 类似于Grid

public class DoorSlotAdapter extends CommonListAdapter{

    /**
     * Null for a missing list or for any position at or past its size. Three doors fill slots 0 to
     * 2, and slots 3 to 5 bind as empty.
     */
    public AccessInfo getDoor(int position){
        if(items == null){
            return  null;
        }
        if(items.size() > position){
            return (AccessInfo) items.get(position);
        }else{
            return null;
        }
    }

    @Override
    public Object getItem(int position) {
        return getDoor(position);
    }

    public DoorSlotAdapter(Context context, List datas, int layout) {
        super(context, datas, layout);

    }

    @Override
    public void bindView(ViewHolder holder, Object obj) {
        AccessInfo item = (AccessInfo) obj;
        bindDoor(holder, item);
    }

    @Override
    public int getCount() {
        // Always six slots, independent of how many doors exist.
        return 6;
    }

    public void bindDoor(ViewHolder holder, AccessInfo item){
        View bg = holder.findView(R.id.door_item_bg);
        View container = holder.findView(R.id.door_item_container);

        // An item whose doorId is null is handled exactly like a missing item.
        if(item == null || item.doorId == null){
            bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_commondoor));
            container.setVisibility(View.GONE);
        }else{
            // Both branches set the background and the container visibility, so each bind fully
            // overrides the cell's previous look.
            bg.setBackgroundDrawable(null);
            container.setVisibility(View.VISIBLE);
            TextView keyTitle = (TextView) holder.findView(R.id.tx_door_name);
            keyTitle.setText(item.name);
            ImageView del = (ImageView) holder.findView(R.id.img_operation);
            del.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_set_del));
        }

    }
}
