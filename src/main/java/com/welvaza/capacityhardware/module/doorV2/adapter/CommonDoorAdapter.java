/*
 * List adapter that always reports six common-door cells. Positions past the end of the backing
 * list give a null door, and binding shows either the door icon and name or blank views.
 */
package com.welvaza.capacityhardware.module.doorV2.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.capacityhardware.R;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.hardware.door.model.AccessInfo;

import java.util.List;

//常用门禁
public class CommonDoorAdapter extends CommonListAdapter {

    /**
     * Returns null when the list is absent or when position is at or beyond its size. A list of 4
     * doors gives real doors at 0 to 3 and null at 4 and 5.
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

    public CommonDoorAdapter(Context context, List datas, int layout) {
        super(context, datas, layout);

    }

    @Override
    public void bindView(ViewHolder holder, Object obj) {
        AccessInfo item = (AccessInfo) obj;
        bindDoor(holder, item);
    }

    @Override
    public int getCount() {
        // Fixed at six whatever the data size, so getItem depends on getDoor's bounds check for
        // the missing positions. With more than six items, only the first six are ever shown.
        return 6;
    }

    /**
     * A door counts as present only if doorId is non-null, so a non-null item with a null doorId
     * is drawn as an empty cell.
     */
    public void bindDoor(ViewHolder holder, AccessInfo item){
        final ImageView imageView=(ImageView) holder.findView(R.id.new_common_door_item_img);
        final TextView textView=(TextView) holder.findView(R.id.new_common_door_item_name);

        // Cells without a door are cleared, so the image and text do not keep whatever the view
        // already held.
        if(item!=null&&item.doorId!=null){
            imageView.setBackgroundResource(R.drawable.selector_new_common_door_dialog_icon);
            textView.setText(item.name);
        }else{
            imageView.setBackgroundResource(0);
            textView.setText("");
        }
    }
}
