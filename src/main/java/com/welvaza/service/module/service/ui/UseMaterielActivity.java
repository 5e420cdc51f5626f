/*
 * Lists the materials used on an order, passed in the "extra_data1" intent extra, and shows their
 * total price under the list. restoreState sets up the title button and the list view; initData
 * then fills the list and the total, so it relies on materielList already being set.
 */
package com.welvaza.service.module.service.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.lib.util.PriceFormatter;
import com.framework.view.scroll.NoScrollListView;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.service.AppResources;
import com.welvaza.service.module.service.adapter.MaterielsInfoAdapter;
import com.welvaza.service.module.service.model.MaterielsInfoV2;

import java.util.List;

public class UseMaterielActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollListView materielList;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        ((Button)findViewById(AppResources.ViewIds.LButton)).setOnClickListener(this);
        ((Button)findViewById(AppResources.ViewIds.LButton)).setText(AppResources.StringIds.materiel_has_used_title);
        // Kept in a field because initData sets its adapter later.
        materielList = (NoScrollListView) findViewById(AppResources.ViewIds.service_lv);
        // A dotted line separates rows, with no divider before or after the list.
        materielList.setDivider(getResources().getDrawable(AppResources.DrawableIds.img_dotted_line));
        materielList.setHeaderDividersEnabled(false);
        materielList.setFooterDividersEnabled(false);
    }


    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.order_service_or_material_pay_activity;
    }

    @Override
    protected void initListeners() {
        // Sets the same close listener that restoreState already set.
        findViewById(AppResources.ViewIds.LButton).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // With a null or empty list nothing is shown: service_pay_layout and the total stay as the
        // layout defines them.
        List<MaterielsInfoV2> materielInfoList = (List<MaterielsInfoV2>) this.getIntent().getSerializableExtra("extra_data1");
        if (materielInfoList != null && materielInfoList.size() > 0) {
            findViewById(AppResources.ViewIds.service_pay_layout).setVisibility(View.VISIBLE);
            MaterielsInfoAdapter materielsInfoAdapter = new MaterielsInfoAdapter(this, materielInfoList, AppResources.LayoutIds.service_order_detail_item);
            materielList.setAdapter(materielsInfoAdapter);
            materielsInfoAdapter.notifyDataSetChanged();

            // The total skips every item whose verificationType is "1"; for example, 10.5 (type
            // "0") plus 3 (type "1") gives 10.5, shown as "10.50".
            float totalPrice = 0;
            for (MaterielsInfoV2 materielsInfo : materielInfoList) {
                if (!"1".equals(materielsInfo.verificationType)){
                    totalPrice = totalPrice + materielsInfo.totalPrice;
                }
            }
            // Formatted with the "0.00" pattern; an empty result falls back to the literal "0.00".
            String  price = PriceFormatter.format(Float.valueOf(totalPrice), "0.00");
            if (!TextUtils.isEmpty(price)) {
                ((TextView)findViewById(AppResources.ViewIds.total_price_tv)).setText(String.format(getString(AppResources.StringIds.order_price_total),price));
            }else{
                ((TextView)findViewById(AppResources.ViewIds.total_price_tv)).setText(String.format(getString(AppResources.StringIds.order_price_total),"0.00"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == AppResources.ViewIds.LButton) {
            finish();
        }
    }
}
