/*
 * Shows the property notices list and a bottom bar of service menu items built at runtime.
 * restoreState sets the title and wires the adapter to the presenter's message list, and initData
 * then asks for both messages and menus. The view callbacks either redraw the list or rebuild the
 * bar. One onClick handles both the title button, which closes the page, and the menu items, which
 * it tells apart by the NewMenuInfo stored in each item's tag.
 */
package com.welvaza.must.property;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.base.preferences.ServiceNumberPreferences;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.must.R;
import com.welvaza.must.property.publicservice.PublicServiceMessageAdapter;
import com.welvaza.must.property.servicemenu.ServiceNumberPopupMenu;
import com.welvaza.presenter.must.property.PropertyPublicServiceContract;
import com.welvaza.presenter.must.property.PropertyPublicServicePresenter;

import java.util.List;

/**
 * 物业公众号：物业发来的公告，底部是服务号的菜单，有子菜单的弹出子菜单
 */
public class PropertyPublicServiceActivity extends BaseActivity implements View.OnClickListener {

    private PublicServiceMessageAdapter adapter;
    private LinearLayout menuBar;

    private PropertyPublicServiceContract.PropertyPublicServicePresenterApi getPresenter() {
        return (PropertyPublicServiceContract.PropertyPublicServicePresenterApi) presenter;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return new PropertyPublicServicePresenter(new PropertyPublicServiceContract.PropertyPublicServiceView(this) {
            @Override
            public void onMessagesLoaded() {
                // The adapter was built on the presenter's message list, so only a redraw is
                // needed here once that list has changed.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onMenuLoaded(List<NewMenuInfo> menuList) {
                showMenus(menuList);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.property_public_service;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        String name = ServiceNumberPreferences.getInstance().getServiceNumberInfo().serviceNumberName;
        Button title = findViewById(R.id.LButton);
        // An empty or missing service number name falls back to the default notice title.
        title.setText(TextUtils.isEmpty(name) ? getString(R.string.property_notice_str) : name);
        title.setOnClickListener(this);
        menuBar = findViewById(R.id.service_menu_bar);
        adapter = new PublicServiceMessageAdapter(this, getPresenter().getMessages());
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getPresenter().loadMessages();
        getPresenter().loadMenus();
    }

    private void showMenus(List<NewMenuInfo> menuList) {
        menuBar.removeAllViews();
        // Old items are removed first, so a null list leaves the bar empty.
        if (menuList == null) {
            return;
        }
        for (NewMenuInfo menu : menuList) {
            TextView item = new TextView(this);
            item.setGravity(Gravity.CENTER);
            item.setText(menu.serviceName);
            // The tag carries the menu, so onClick can find it without an index.
            item.setTag(menu);
            item.setOnClickListener(this);
            // Width 0 with weight 1 gives every menu item an equal share of the bar's width.
            menuBar.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getTag() instanceof NewMenuInfo) {
            NewMenuInfo menu = (NewMenuInfo) v.getTag();
            // An item with children opens a popup of them as wide as the item; an item without
            // children opens its own target through IntentRouter.
            if (menu.childList != null && menu.childList.size() > 0) {
                ServiceNumberPopupMenu popup = new ServiceNumberPopupMenu(this, menu.childList, v.getWidth());
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Placing the popup at the item's top minus the menu height shows it just above
                // the item; an item at screen y 1800 with a menu 300 high opens the popup at y
                // 1500.
                popup.show(v, Gravity.NO_GRAVITY, location[0], location[1] - popup.getMenuHeight());
            } else {
                IntentRouter.openMenuItem(this, menu);
            }
        }
    }
}
