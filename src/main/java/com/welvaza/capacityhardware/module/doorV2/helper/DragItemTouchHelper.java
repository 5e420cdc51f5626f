/*
 * ItemTouchHelper callback that reorders door items by dragging, with no swiping. onMove shifts
 * the dragged entry through the shared accessInfos list by adjacent swaps and reports the move to
 * the adapter. onSelectedChanged shakes the visible cells, lifts the dragged image container and
 * sets dragging. clearView drops the elevation, rebinds the whole adapter and clears the flag.
 * Long-press start is off, so a drag begins only when the helper is told to start one.
 */
package com.welvaza.capacityhardware.module.doorV2.helper;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welvaza.capacityhardware.R;
import com.welvaza.capacityhardware.module.doorV2.adapter.OpenDoorListAdapter;
import com.welvaza.common.adapter.RecyclerViewHolder;
import com.welvaza.model.hardware.door.model.AccessInfo;

import java.util.ArrayList;
import java.util.Collections;

//Item HELPER
public class DragItemTouchHelper extends ItemTouchHelper.Callback {

    private OpenDoorListAdapter adapter;

    private ArrayList<AccessInfo> accessInfos;

    private Animation shakeAnimation;

    private Context context;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Becomes true on every selection change, the idle one included, and only clearView sets it
     * back to false.
     */
    private boolean dragging = false;

    public DragItemTouchHelper(Context context, OpenDoorListAdapter adapter, ArrayList<AccessInfo> accessInfos, RecyclerView.LayoutManager layoutManager) {
        this.context = context;
        this.adapter = adapter;
        this.accessInfos = accessInfos;
        this.layoutManager = layoutManager;
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.door_shake);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //网格可四向拖动，列表只能上下拖动
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager ? 15:3;
        int swipeFlags = 0;

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Moving from 1 to 3 swaps (1,2) and then (2,3), so the item lands at 3 and the two in
        // between shift back by one. Swapping only the two ends would change the order of the
        // middle items.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(accessInfos, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(accessInfos, i, i - 1);
            }
        }
        // Reported as a single move, matching the net effect of the swaps on the list.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }


    @Override
    public boolean isLongPressDragEnabled() {
        // Automatic long-press dragging is off, so a drag begins only through an explicit start
        // call on the helper.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        dragging = true;
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        // ItemTouchHelper may pass a null holder in the idle case, which is why the holder is used
        // only inside this branch.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            for (int i = 0; i < accessInfos.size(); i++) {
                accessInfos.get(i).isNeedShake = true;
                // Children are fetched by list index, but the layout manager numbers only views on
                // screen. Indexes with no child return null and are skipped, while isNeedShake is
                // still set for every item.
                ViewGroup view =  (ViewGroup) layoutManager.getChildAt(i);
                if(view != null && view.getChildAt(0) != null){
                    view.getChildAt(0).startAnimation(shakeAnimation);
                }
            }

            FrameLayout imgContainer = (FrameLayout) holder.findView(R.id.image_container);

            // Stops any running animation on the dragged container so that it follows the finger
            // without shaking.
            imgContainer.clearAnimation();

            // setElevation exists only from API 21. The value is in pixels and raises the dragged
            // item above its neighbours.
            if(Build.VERSION.SDK_INT>=21){
                imgContainer.setElevation(20);
            }

        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A full rebind after the drop redraws every cell from the reordered list, which reruns
        // bindItem's front and back icon choice for the new positions.
        adapter.notifyDataSetChanged();
        dragging = false;
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        FrameLayout imgContainer = (FrameLayout) holder.findView(R.id.image_container);

        if(Build.VERSION.SDK_INT>=21){
            imgContainer.setElevation(0);
        }
    }

    /**
     * True from the first selection change until clearView finishes the drag.
     */
    public  boolean isDragging(){
        return dragging;
    }
}
