/*
 * One-shot guide overlay. It inflates a caller-given layout, optionally fills its guide text and
 * image, and for styles 2 and 3 sizes the text from the anchor's on-screen position. It shows
 * itself 250 ms later through a Handler, never takes focus, and closes on any tap inside it or
 * outside it.
 */
package com.welvaza.baselib.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvaza.baselib.R;
import com.welvaza.baselib.utils.ScreenUtils;

public class GuidePopupWindow extends PopupWindow
{
    private Context context;

    private View contentView;

    /**
     * 新手引导PopupWindow
     *
     * @param activity
     * @param anchor
     * @param contentLayoutResId
     * @param contentStrResId
     * @param contentImgResId
     * @param style              1.表示居下 2.表示居全屏 3.表示居下 其他.表示居全屏
     */
    public GuidePopupWindow(final Activity activity, final View anchor, int contentLayoutResId, int contentStrResId,
                            int contentImgResId, final int style)
    {
        super(activity);
        this.context = activity;

        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(contentLayoutResId,
                null);

        ImageView guideImg = (ImageView) contentView.findViewById(R.id.guide_img);
        TextView guideContent = (TextView) contentView.findViewById(R.id.guide_content);

        // A resource id of 0 keeps whatever the layout already has.
        if (contentStrResId != 0)
        {
            guideContent.setText(contentStrResId);
        }

        if (contentImgResId != 0)
        {
            guideImg.setBackgroundResource(contentImgResId);
        }

        if (style == 2)
        {
            // Style 2 stretches the text over the space below the anchor; for example, screen
            // height 1920 and anchor bottom 300 give a height of 1612. The anchor rect is read
            // now, so the anchor must already be laid out, and guide_content's parent must be a
            // LinearLayout for the cast.
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int bottomY = ScreenUtils.getScreenHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) guideContent.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = bottomY - rect.bottom - 8;
            guideContent.setLayoutParams(layoutParams);
        }
        else if (style == 3)
        {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) guideContent.getLayoutParams();
            // Style 3 lifts the text by the anchor's visible height; for example, rect top 1700
            // and bottom 1800 give a bottom margin of 100.
            layoutParams.bottomMargin = rect.bottom - rect.top;
            guideContent.setLayoutParams(layoutParams);
        }

        this.setContentView(this.contentView);

        this.setWidth((style == 1) || (style == 3) ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);

        this.setHeight((style == 1) || (style == 3) ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);

        // Not focusable, so focus and key events stay with the activity underneath.
        this.setFocusable(false);

        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // With clipping off, the window is not held inside the screen bounds.
        this.setClippingEnabled(false);

        // 点击外部消失

        this.setOutsideTouchable(true);

        // 点击界面消失

        this.contentView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                dismiss();
            }
        });

        // new Handler() binds to the constructing thread's Looper, so construction must happen on
        // a thread that has one. When the delay ends, the popup is shown only if the activity is
        // not finishing and the anchor still has the window token that showAtLocation needs.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (activity.isFinishing() || anchor.getWindowToken() == null)
                {
                    return;
                }
                // With BOTTOM gravity a y offset moves the window up, so style 1 sits one
                // status-bar height above the bottom. The final branch instead moves a top-left
                // window down by that height.
                if (style == 1)
                {
                    showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getStatusBarHeight(activity));
                }
                else if (style == 2)
                {
                    showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
                }
                else if (style == 3)
                {
                    showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                else
                {
                    showAtLocation(anchor, Gravity.NO_GRAVITY, 0, ScreenUtils.getStatusBarHeight(activity));// 居全屏
                }
            }
        }, 250);
    }
}
