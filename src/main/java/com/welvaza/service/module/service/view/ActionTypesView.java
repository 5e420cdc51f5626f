/*
 * Builds a horizontal bar of equal-width action buttons from a list of order actions. If there are
 * more than four actions, the first three are shown inline and a "more" button opens a popup
 * window with the rest. Taps on inline buttons and choices from the popup both go through
 * notifyActionSelected to the listener. The listener is the Context passed to setActions, when
 * that Context implements OnActionSelectedListener.
 */
package com.welvaza.service.module.service.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.service.AppResources;
import com.welvaza.service.module.service.model.WarpOrderActionFromInfoV2;
import com.welvaza.service.module.service.view.window.MoreActionTypesWindow;

import java.util.ArrayList;

public class ActionTypesView extends LinearLayout  implements View.OnClickListener, MoreActionTypesWindow.ActionTypeListener {

    /**
     * Null when the Context passed to setActions does not implement the interface; selections are
     * then dropped.
     */
    private OnActionSelectedListener listener;
    /**
     * Holds the actions that did not fit inline; null when there are none, and reset on every
     * rebuild.
     */
    private ArrayList<WarpOrderActionFromInfoV2> moreActions;

    public ActionTypesView(Context context) {
        super(context);
    }

    public ActionTypesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setActions(Context context, ArrayList<WarpOrderActionFromInfoV2> actions) {
        // Taken again on every call, so the latest Context decides who is notified.
        this.listener = context instanceof OnActionSelectedListener ? (OnActionSelectedListener) context : null;
        buildActions(context, actions);
    }

    private void buildActions(Context context, ArrayList<WarpOrderActionFromInfoV2> actions) {
        // A null or empty list hides the whole bar.
        if (actions != null && actions.size() > 0) {

            setVisibility(VISIBLE);
            moreActions = null;
            // Old buttons are removed, so calling setActions again replaces the bar instead of
            // adding to it.
            removeAllViews();
            setBackgroundColor(getResources().getColor(AppResources.ColorIds.color_theme));
            setOrientation(LinearLayout.HORIZONTAL);

            // With exactly four actions all fit inline; only five or more need the "more" button.
            boolean hasMoreBtn = actions.size()>4;
            for (int i = 0; i < actions.size(); i++){
                // Index 3 stays inline only when there is no overflow. With 4 actions, indexes 0–3
                // are inline; with 5, indexes 0–2 are inline and 3–4 go to the popup.
                if (i >= 3 && !(i == 3 && !hasMoreBtn)){//超出4个，后面的放到更多列表中
                    if (moreActions == null){
                        moreActions = new ArrayList<>();

                        //创建"更多"按钮
                        addMoreButton(context);
                    }
                    // The "more" button is added once, at the first overflow action, so it sits
                    // right after the third inline action.
                    moreActions.add(actions.get(i));
                } else {
                    addActionView(context, actions.get(i));//操作按钮
                    // A divider follows every inline action except the last in the list; with five
                    // or more actions, the divider after the third separates it from the "more"
                    // button.
                    if (i != actions.size() -1){
                        addDivider(context);//分割线
                    }
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    private TextView addActionView(Context context, WarpOrderActionFromInfoV2 action){
        TextView textView = new TextView(getContext());
        // Width 0 with weight 1 splits the bar evenly among all buttons, including "more".
        LayoutParams params = new LayoutParams(0,
                context.getResources().getDimensionPixelSize(AppResources.DimenIds.x88));
        params.weight = 1;
        textView.setLayoutParams(params);
        // A null action gets the order_deal label; its tag is then null, so onClick ignores taps
        // on it.
        textView.setText(action != null ? action.actionName : context.getString(AppResources.StringIds.order_deal));
        textView.setTextColor(context.getResources().getColor(AppResources.ColorIds.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(AppResources.DimenIds.x32));
        textView.setGravity(Gravity.CENTER);
        // The tag carries the action that onClick passes on.
        textView.setTag(action);
        textView.setBackgroundResource(AppResources.DrawableIds.selector_theme_pre_nor);
        textView.setOnClickListener(this);
        addView(textView);
        return textView;
    }

    private TextView addMoreButton(Context context){
        TextView moreTv = new TextView(getContext());
        // This id is how onClick tells the "more" button apart from the action buttons.
        moreTv.setId(AppResources.ViewIds.order_more_btn);
        LayoutParams params = new LayoutParams(0,
                context.getResources().getDimensionPixelSize(AppResources.DimenIds.x88));
        params.weight = 1;
        moreTv.setLayoutParams(params);
        moreTv.setText(context.getResources().getString(AppResources.StringIds.order_more));
        moreTv.setTextColor(context.getResources().getColor(AppResources.ColorIds.white));
        moreTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(AppResources.DimenIds.x32));
        moreTv.setGravity(Gravity.CENTER);
        moreTv.setBackgroundResource(AppResources.DrawableIds.selector_theme_pre_nor);
        moreTv.setOnClickListener(this);
        addView(moreTv);
        return  moreTv;
    }

    private void addDivider(Context context){
        View line = new View(getContext());
        // A 1-pixel-wide vertical line, inset top and bottom by the x20 dimension.
        LayoutParams lineParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        lineParams.bottomMargin = context.getResources().getDimensionPixelSize(AppResources.DimenIds.x20);
        lineParams.topMargin = context.getResources().getDimensionPixelSize(AppResources.DimenIds.x20);
        line.setLayoutParams(lineParams);
        line.setBackgroundResource(AppResources.ColorIds.white);
        addView(line);
    }

    public interface OnActionSelectedListener {
        void onActionSelected(WarpOrderActionFromInfoV2 action);
    }


    @Override
    public void onClick(View v) {
        // The "more" button is recognized by id; every other child is handled through its tag.
        if (v.getId() == AppResources.ViewIds.order_more_btn){
            showMoreWindow();
        }else{
            if (v.getTag() != null){
                notifyActionSelected((WarpOrderActionFromInfoV2) v.getTag());
            }
        }
    }

    /**
     * 弹出"更多"窗口
     */
    private void showMoreWindow(){
        // Reached only when the "more" button exists, which happens only after moreActions has
        // been created.
        MoreActionTypesWindow window = new MoreActionTypesWindow(getContext(), null, moreActions);
        // Choices from the popup come back through onActionTypeSelected.
        window.setListener((MoreActionTypesWindow.ActionTypeListener) this);
        window.showAtBottom(this);
    }

    private void notifyActionSelected(WarpOrderActionFromInfoV2 action){
        // Null actions and a missing listener are both ignored.
        if (listener != null&& action != null){
            listener.onActionSelected(action);
        }
    }

    @Override
    public void onActionTypeSelected(WarpOrderActionFromInfoV2 action) {
        notifyActionSelected(action);
    }

}
