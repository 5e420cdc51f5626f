/*
 * Builds a slider whose key image the user drags right along a track. Dragging to the track's end
 * reports the open event to an OnSlideListener, and lifting the finger puts the key back at its
 * start margin. init inflates the layout and attaches the touch handler to the key. onTouch keeps
 * the drag origin, the cached limits and the open flag across the down, move and up events of one
 * gesture. setButtonSlideEnable can switch the slider to SlideDisable, which makes onTouch skip
 * the drag logic.
 */
package com.welvaza.baselib.view.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.baselib.R;

public class SlideButton extends LinearLayout implements View.OnTouchListener{

    public static int STATE_DEFAULT = 1;
    private Context context;
    private ImageView bgImage;
    private ImageView pathBgImage;
    private ImageView keyImage;
    private TextView nameText;
    private OnSlideListener listener;
    private SlideStatus status;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Raw screen X of the finger at ACTION_DOWN; each move places the key at the distance from
     * this point.
     */
    private int startX;

    /**
     * Drag limits in pixels. They are computed on the first ACTION_DOWN and then kept, because
     * maxOffset is no longer 0.
     */
    private int maxOffset;
    private int minOffset;
    private int offsetPx;

    /**
     * Set when the key reaches maxOffset, so onOpened fires once per gesture; ACTION_UP clears it.
     */
    private boolean isOpen = false;

    public SlideButton(Context context) {
        super(context);
        status = SlideStatus.SlideEnable;
        init(context);
    }

    public SlideButton(Context context, AttributeSet attrs){
        super(context, attrs);
        status = SlideStatus.SlideEnable;
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // The key's layout params are cast to FrameLayout.LayoutParams in onTouch, so the key must
        // be a direct child of a FrameLayout in this layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_slide_btn, null);
        bgImage = view.findViewById(R.id.bg);
        pathBgImage = view.findViewById(R.id.slide_door_path_bg);
        keyImage = view.findViewById(R.id.key);
        nameText = view.findViewById(R.id.name);

        keyImage.setBackgroundResource(R.drawable.icon_door_open_nor);
        bgImage.setBackgroundResource(R.drawable.shape_slide_button_door_bg_corners_44px);
        pathBgImage.setBackgroundResource(R.drawable.red_bg_gradient_open_door_slide_btn);
        pathBgImage.setVisibility(GONE);

        // Only the key image listens for touches, so a drag that starts elsewhere on the slider
        // does nothing.
        keyImage.setOnTouchListener(this);
        addView(view);
        // 最小滑动偏移量 3dp
        offsetPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        if(status == SlideStatus.SlideDisable){
            return super.onTouchEvent(event);
        }

        int cpuRawX = (int) event.getRawX();
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                startX = cpuRawX;
                if(maxOffset == 0){
                    minOffset = offsetPx;
                    // Example: track width 300px, key width 60px and offsetPx 6px (3dp at density
                    // 2) give maxOffset 234 and minOffset 6.
                    maxOffset = bgImage.getRight() - bgImage.getLeft() - (v.getRight() - v.getLeft()) - offsetPx;
                }
                result = true;
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                result = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if(!isOpen){
                    // With those numbers, a distance of 100 sets leftMargin to 100. A distance of
                    // 6 or less, including any leftward drag, leaves the key where it is. A
                    // distance of 234 or more takes the open branch.
                    if(cpuRawX - startX < maxOffset && (cpuRawX - startX) > minOffset){//正常滑动
                        layoutParams.leftMargin = cpuRawX - startX;
                        v.setLayoutParams(layoutParams);
                    }else if((cpuRawX - startX) >= maxOffset){//滑到最右侧
                        Log.d("SlideButton", "isOpen.....");
                        if(listener != null){
                            listener.onOpened(this);
                        }
                        layoutParams.leftMargin = maxOffset;
                        v.setLayoutParams(layoutParams);
                        isOpen = true;
                    }
                    // Fires on every move while not open, and the call after the switch fires
                    // again, so one move can report onSlideChanged(true) twice.
                    if(listener != null){
                        listener.onSlideChanged(true);
                    }
                }
                // The pressed key image and the path background are shown on every move, even
                // after the slider has opened.
                v.setBackgroundResource(R.drawable.icon_door_open_pre);
                pathBgImage.setVisibility(VISIBLE);
                result = true;
                break;

            case MotionEvent.ACTION_UP:
                // The key returns to the x4 margin and the open flag resets, so the next gesture
                // can open again. result stays false here, so the listener receives
                // onSlideChanged(false) on release.
                layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.x4);
                v.setLayoutParams(layoutParams);
                isOpen = false;
                nameText.setVisibility(View.VISIBLE);
                v.setBackgroundResource(R.drawable.icon_door_open_nor);
                pathBgImage.setVisibility(GONE);
                break;

            default:
                result = true;
                break;
        }
        if(listener != null){
            listener.onSlideChanged(result);
        }
        // In the enabled path, every event is consumed, so the key keeps receiving the rest of the
        // gesture.
        return true;
    }

    public void setOnOpenListener(OnSlideListener listener){
        this.listener = listener;
    }

    public void setName(String name){
        nameText.setText(name);
    }

    public void setButtonSlideEnable(SlideStatus status){
        this.status = status;
    }

    public enum SlideStatus{
        SlideEnable, SlideDisable;
    }
}
