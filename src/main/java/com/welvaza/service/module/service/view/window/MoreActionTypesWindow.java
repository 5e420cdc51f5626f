/*
 * Shows a popup list of WarpOrderActionFromInfoV2 entries by actionName and reports the tapped
 * entry to an ActionTypeListener. initViews sets up a transparent content view, a white list and a
 * menu panel two thirds of the screen tall. initData fills the list through the inner
 * ActionTypeAdapter at once and clears the loading state. The listener can be swapped with
 * setListener, and showAtBottom places the popup at the bottom centre of a parent view.
 */
package com.welvaza.service.module.service.view.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.util.ScreenUtils;
import com.welvaza.baselib.view.popup.BaseListViewPopupWindow;
import com.welvaza.service.R;
import com.welvaza.service.module.service.model.WarpOrderActionFromInfoV2;

import java.util.ArrayList;
import java.util.List;

public class MoreActionTypesWindow extends BaseListViewPopupWindow<WarpOrderActionFromInfoV2>
implements AdapterView.OnItemClickListener {
    /**
     * May be null; a tap then only dismisses the window.
     */
    private ActionTypeListener listener;

    public MoreActionTypesWindow(Context context, ActionTypeListener listener,
                                 ArrayList<WarpOrderActionFromInfoV2> items) {
        super(context, null, null, items);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        getPopupWindow().setAnimationStyle(R.style.BottomToTopAnim);
        getContentView().setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        listView = (ListView)findView(R.id.menu_list);
        listView.setBackgroundResource(R.color.white);
        listView.setOnItemClickListener(this);

        LinearLayout menuLayout = (LinearLayout)findView(R.id.menu_layout);
        // Same two-thirds height as the other choosers, e.g. 2400*2/3 = 1600 pixels for a
        // 2400-pixel screen.
        int menuHeight = (int)(ScreenUtils.getScreenHeight()*2 / 3);
        menuLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, menuHeight));

    }

    @Override
    protected void initData() {
        // Rows use view_order_search_popup_item, a layout separate from the popup's own
        // view_menu_popup.
        ActionTypeAdapter adapter = new ActionTypeAdapter(getContext(), items, R.layout.view_order_search_popup_item);
        setListAdapter(adapter);
        dismissLoading();
    }

    public void setListener(ActionTypeListener listener) {
        this.listener = listener;
    }

    class ActionTypeAdapter extends CommonAdapter<WarpOrderActionFromInfoV2> {

        public ActionTypeAdapter(Context context, List<WarpOrderActionFromInfoV2> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, WarpOrderActionFromInfoV2 t, int position) {
            holder.setText(R.id.tab_name, t.actionName);
            // GONE also removes the status view's space from the row.
            holder.findView(R.id.tab_status).setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_menu_popup;
    }

    public static interface ActionTypeListener {
        public void onActionTypeSelected(WarpOrderActionFromInfoV2 typeInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns without notifying or dismissing when items is null or position is greater than
        // items.size().
        if (items == null || items.size() < position) {
            return;
        }
        if (listener != null) {
            listener.onActionTypeSelected(items.get(position));
        }
        dismiss();
    }

    public void showAtBottom(View parentView) {
        // Offsets are 0, so the popup sits flush with the bottom edge of parentView's window.
        getPopupWindow().showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
