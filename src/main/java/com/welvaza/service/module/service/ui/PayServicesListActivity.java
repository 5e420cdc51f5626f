/*
 * Shows the paid service items handed over in the launching intent and prints their summed price
 * as the screen total. initData fills servicesListView, which restoreState looks up, so
 * restoreState must have run first or the adapter call fails. restoreState also binds the back
 * button, whose click is handled in onClick.
 */
package com.welvaza.service.module.service.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.lib.util.NumberFormatUtil;
import com.framework.view.scroll.NoScrollListView;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.service.AppResources.DrawableIds;
import com.welvaza.service.AppResources.LayoutIds;
import com.welvaza.service.AppResources.StringIds;
import com.welvaza.service.AppResources.ViewIds;
import com.welvaza.service.module.service.adapter.PayServicesAdapter;
import com.welvaza.service.module.service.model.PayServicesInfoV2;

import java.util.List;

public class PayServicesListActivity extends BaseActivity implements
		View.OnClickListener {
	private NoScrollListView servicesListView;
	@Override
	protected void initData() {
		// The list comes from ServiceDetailActivity's onPayServices under extra_data1. On a null
		// or empty list the pay layout is left as the layout file sets it and no total is written.
		List<PayServicesInfoV2> list = (List<PayServicesInfoV2>) getIntent().getSerializableExtra("extra_data1");
		if (list != null && list.size() > 0) {
			findViewById(ViewIds.service_pay_layout).setVisibility(View.VISIBLE);
			PayServicesAdapter adapterMet = new PayServicesAdapter(this, list, LayoutIds.service_order_detail_item);
			servicesListView.setAdapter(adapterMet);
			adapterMet.notifyDataSetChanged();
			// The total is summed in a float from each item's totalPrice. For example, items of
			// 12.5 and 7.5 add up to 20.0, which formats as "20.00".
			float totalPrice = 0;
			for (PayServicesInfoV2 item : list) {
				totalPrice = totalPrice + item.totalPrice;
			}
			String total = NumberFormatUtil.format(Float.valueOf(totalPrice), "0.00");
			// If the formatter returns an empty string, the total falls back to the literal
			// "0.00".
			if (!TextUtils.isEmpty(total)) {
				((TextView) findViewById(ViewIds.total_price_tv)).setText(String.format(getString(StringIds.order_price_total), String.valueOf(total)));
			}else{
				((TextView) findViewById(ViewIds.total_price_tv)).setText(String.format(getString(StringIds.order_price_total), "0.00"));
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		// LButton serves both as the title and as the back control, so a click on it closes the
		// screen.
		if (v.getId() == ViewIds.LButton) {
			finish();
		}
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.order_service_or_material_pay_activity;
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		Button button = (Button) findViewById(ViewIds.LButton);
		button.setOnClickListener(this);
		button.setText(StringIds.order_service_pay_title);
		servicesListView = (NoScrollListView) findViewById(ViewIds.service_lv);
		// The list uses a dotted-line divider between rows, with header and footer dividers
		// switched off so that only rows are separated.
		servicesListView.setDivider(getResources().getDrawable(DrawableIds.img_dotted_line));
		servicesListView.setHeaderDividersEnabled(false);
		servicesListView.setFooterDividersEnabled(false);
	}

}
