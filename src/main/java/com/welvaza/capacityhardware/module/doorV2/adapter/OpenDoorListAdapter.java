/*
 * RecyclerView adapter for door items, where each cell stacks two icons. The first frontCount
 * positions bring the bottom icon forward and the rest bring the top icon forward. Each item's
 * isMajorFront flag records which side was last shown, so the fade plays only when the side
 * switches. Taps on the image container go to the supplied listener, with the item as the view
 * tag, and long presses go to an optional ItemLongClickListener. Each icon reports back through
 * onAppeared, which starts the shake animation on it.
 */
package com.welvaza.capacityhardware.module.doorV2.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvaza.capacityhardware.R;
import com.welvaza.capacityhardware.module.doorV2.view.DoorItemImg;
import com.welvaza.common.adapter.CommonRecyclerAdapter;
import com.welvaza.common.adapter.RecyclerViewHolder;
import com.welvaza.model.hardware.door.model.AccessInfo;

import java.util.List;

//门禁Item
public class OpenDoorListAdapter extends CommonRecyclerAdapter<AccessInfo> implements DoorItemImg.OnAppearedListener {

    private View.OnClickListener itemClickListener;
    private ItemLongClickListener longClickListener;
    private Animation shakeAnimation;
    /**
     * Overwritten on every bind, so these hold the icons of the most recently bound row only.
     */
    private DoorItemImg topIcon;
    private DoorItemImg bottomIcon;

    /**
     * A single AlphaAnimation instance shared by every row that starts it.
     */
    private AlphaAnimation alphaAnimation;

    /**
     * Count of leading positions that show the bottom icon; positions from frontCount onward show
     * the top icon.
     */
    private int frontCount;


    public OpenDoorListAdapter(Context context, List<AccessInfo> accessInfos,
                               int layoutId,
                               View.OnClickListener itemClickListener, int frontCount) {
        super(context, accessInfos, layoutId);
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.frontCount = frontCount;
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.door_shake);
        alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(context, R.anim.doorimg_alpha_anime);
    }

    @Override
    protected void bindItem(final RecyclerViewHolder holder, int position,final AccessInfo item) {
        TextView doorItemName = (TextView) holder.findView(R.id.name);
        doorItemName.setText(item.name);

        FrameLayout imgContainer = (FrameLayout) holder.findView(R.id.image_container);

        topIcon = (DoorItemImg) holder.findView(R.id.icon_top);
        bottomIcon = (DoorItemImg) holder.findView(R.id.icon_bot);

        // With frontCount 3, positions 0 to 2 take this branch and position 3 onward takes the
        // else branch.
        if (position >= 0 && position < frontCount) {
            if(item.isMajorFront == 0){
                //底部显示
                bottomIcon.startAnimation(alphaAnimation);
                // Flipping the flag means the fade runs only on the first bind after a door enters
                // this region, not on every rebind.
                item.isMajorFront = 1;
            }
            bottomIcon.bringToFront();
        } else {
            // Value 1 means the bottom icon was last in front, so the fade runs only when the door
            // has just left the front region.
            if(1 == item.isMajorFront){
                //顶部显示
                topIcon.startAnimation(alphaAnimation);
                item.isMajorFront = 0;
            }
            topIcon.bringToFront();
        }

        // The tag carries the bound door so that the shared click listener can tell which item was
        // tapped.
        imgContainer.setTag(item);
        imgContainer.setOnClickListener(itemClickListener);

        // Both icons report to this adapter, so onAppeared receives whichever icon appeared.
        bottomIcon.setonAppearedListener(this);
        topIcon.setonAppearedListener(this);

        imgContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener != null) {
                    longClickListener.onItemLongClick(holder);
                }
                // Returning true consumes the long press, so a normal click does not also fire.
                return true;
            }
        });

    }



    @Override
    public void onAppeared(DoorItemImg doorItemImg) {
        // Every icon that appears gets the same shared shake animation.
        doorItemImg.startAnimation(shakeAnimation);
    }

    @Override
    public void onDisappeared() {
    }

    /**
     * Receives the holder of the long-pressed row rather than its AccessInfo.
     */
    public interface ItemLongClickListener{
        void onItemLongClick(RecyclerView.ViewHolder viewHolder);
    }
    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

}
