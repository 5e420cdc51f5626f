/*
 * Three-column grid that shows one cell per AccessInfo with its name and hands the tapped entry to
 * the callback. The grid keeps its own copy of the list, filled by setDoorList, and the inner
 * adapter reads that same list for count, items and cell text, so the cells always follow the last
 * list given.
 */
package com.welvaza.capacityhardware.module.doorV2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welvaza.capacityhardware.R;
import com.welvaza.model.hardware.door.model.AccessInfo;

import java.util.ArrayList;

/**
 * 门禁列表(网格)：点一个门禁即开门
 */
public class MyDragDoorListView extends GridView {

    /**
     * Copy of the caller's list, replaced as a whole in setDoorList and not changed anywhere else.
     */
    private final ArrayList<AccessInfo> doors = new ArrayList<>();
    private DragViewCallback callback;

    public MyDragDoorListView(Context context) {
        this(context, null);
    }

    public MyDragDoorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(3);
        setAdapter(new DoorAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    // position indexes doors directly, the same way the adapter's getItem does;
                    // with no callback set, taps are ignored.
                    callback.onOpenDoor(doors.get(position));
                }
            }
        });
    }

    public void setDoorList(ArrayList<AccessInfo> list) {
        // The list is cleared first, so a null list empties the grid instead of keeping the
        // previous doors; the adapter is then told to redraw from the new contents.
        doors.clear();
        if (list != null) {
            doors.addAll(list);
        }
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    public void setDragViewCallBackInterface(DragViewCallback callback) {
        this.callback = callback;
    }

    public interface DragViewCallback {
        void onOpenDoor(AccessInfo data);

        void onDragEnabled(boolean enable);

        void onDragMessage(int msg);
    }

    private class DoorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return doors.size();
        }

        @Override
        public Object getItem(int position) {
            return doors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is, and only its name text is rewritten.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.drag_door_item, null);
            }
            ((TextView) convertView.findViewById(R.id.tx_door_name)).setText(doors.get(position).name);
            return convertView;
        }
    }
}
