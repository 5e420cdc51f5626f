/*
 * Entry screen for the user's orders. Its back button is labelled with the inherited title, or the
 * all-orders string when that title is empty. Two buttons open either the home-service order list
 * or MyOrdersActivity.
 */
package com.welvaza.others.module.orders.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.welvaza.common.base.BaseActivity;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.homeservice.ui.HomeServiceOrderListActivity;

public class AllOrdersActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		((Button) findViewById(AppResources.IdRes.LButton)).setText( TextUtils.isEmpty(title) ? getResources().getString(AppResources.StringRes.all_order) : title);
		// The labelled back button also closes the screen; see onClick.
		findViewById(AppResources.IdRes.LButton).setOnClickListener(this);
		findViewById(AppResources.IdRes.btn_home_service_order).setOnClickListener(this);
		findViewById(AppResources.IdRes.btn_groupbuy_order).setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return AppResources.LayoutRes.order_all;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		findViewById(AppResources.IdRes.groupbuy_dotImage);
	}
	
	@Override
	public void onClick(View arg0) {
		// Dispatches on view id: the back button finishes this activity, and each order button
		// starts its own list screen on top of it.
		int id = arg0.getId();
		if (id == AppResources.IdRes.LButton) {
			finish();
		} else if (id == AppResources.IdRes.btn_home_service_order) {
			startActivity(new Intent(AllOrdersActivity.this, HomeServiceOrderListActivity.class));
		} else if (id == AppResources.IdRes.btn_groupbuy_order) {
			startActivity(new Intent(this, MyOrdersActivity.class));
		}
	}
}
