/*
 * Wraps a PopupWindow that lists service menu entries by serviceName. Tapping an entry opens it
 * through IntentRouter.openMenuItem and dismisses the popup. The constructor inflates the layout,
 * fixes the width to the x240 dimension with wrapped height, fills the list, and measures the
 * content. This lets getMenuHeight report a height before the popup is ever shown. Callers can use
 * getMenuWidth and getMenuHeight to work out the offsets they pass to show.
 */
package com.welvaza.must.property.servicemenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.must.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务号弹出菜单
 */
public class ServiceNumberPopupMenu {
    private PopupWindow popupWindow;
    private List<NewMenuInfo> menus;
    private Context context;

    public ServiceNumberPopupMenu(Context context, ArrayList<NewMenuInfo> items, int width){
        menus = items;
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        View contentView = inflater.inflate(R.layout.popwindow_service_number_menu, null);
        popupWindow = new PopupWindow(contentView,context.getResources().getDimensionPixelSize(R.dimen.x240),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        initList();
        // UNSPECIFIED measure specs give the content's full natural height, which getMenuHeight
        // later returns.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    private void initList() {
        ListView listView = (ListView)popupWindow.getContentView().findViewById(R.id.list_view);
        if (listView != null) {
            listView.setAdapter(new ServiceMenuAdapter(context, menus));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes the same menus list that backs the adapter, so the tapped
                    // row maps to the entry displayed.
                    IntentRouter.openMenuItem(context, menus.get(i));
                    dismiss();
                }
            });
        }
        // Making the popup focusable and giving it a background, here transparent, lets it be
        // closed by an outside touch or the back key.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
    }

    public void dismiss(){
        // Calling dismiss when the popup is not showing does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show(View parentView, int gravity, int relativeToAnchorViewX, int relativeToAnchorViewY){
        if (popupWindow != null) {
            popupWindow.showAtLocation(parentView, gravity, relativeToAnchorViewX, relativeToAnchorViewY);
        }

    }

    public int getMenuHeight(){
        return popupWindow == null ? 0 : popupWindow.getContentView().getMeasuredHeight();
    }

    public int getMenuWidth(){
        return popupWindow == null ? 0 :popupWindow.getWidth();
    }

    public class ServiceMenuAdapter extends CommonListAdapter<NewMenuInfo>{

        public ServiceMenuAdapter(Context mContext, List<NewMenuInfo> mDatas) {
            super(mContext, mDatas, R.layout.common_popup_list_item);
        }

        @Override
        public void bindView(ViewHolder helper, NewMenuInfo item) {
            // Each row shows only the menu entry's serviceName.
            helper.setText(R.id.scope_title, item.serviceName);
        }
    }

}
