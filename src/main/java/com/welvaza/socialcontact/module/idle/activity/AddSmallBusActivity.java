/*
 * Builds the small-goods version of the publishing form. The presenter is tagged as a SMALLBUS
 * source and only gift_view is shown. The price typed into idle_price is validated on submit and
 * sent to publishSmallBus with title, description and joined image URLs. When an existing record
 * is edited, that field is filled from its salePrice.
 */
package com.welvaza.socialcontact.module.idle.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welvaza.model.social.module.idle.enums.IdleTypeEnums;
import com.welvaza.presenter.social.module.idle.contract.AddIdleViewContract;
import com.welvaza.socialcontact.R;

/**
 * 发布闲置-小商品实例类
 *
 */
public class AddSmallBusActivity extends AddIdleActivity {

    private EditText priceEdit;

    @Override
    protected void initViews() {

        ((AddIdleViewContract.AddIdlePresenterApi) presenter).setSourceTag(String.valueOf(IdleTypeEnums.SMALLBUS
            .value()));
        ((AddIdleViewContract.AddIdlePresenterApi) presenter).setExtra("BUSINESS");
        findViewById(R.id.sec_hand_view).setVisibility(View.GONE);
        findViewById(R.id.rend_view).setVisibility(View.GONE);

        findViewById(R.id.gift_view).setVisibility(View.VISIBLE);
        priceEdit = (EditText) findViewById(R.id.idle_price);
        super.initViews();
    }

    private String loadImages() {
        return priceEdit.getText().toString();
    }

    @Override
    protected void submit() {
        // The price must be non-empty and shorter than 9 characters after trimming: "99999999"
        // passes, "100000000" is refused.
        if (TextUtils.isEmpty(loadImages())) {
            showToastRes(R.string.add_idle_price_tip);
            return;
        } else if (loadImages().trim().length() >= 9) {
            showToastRes(R.string.price_tips);
            return;
        }
        super.submit();
    }

    @Override
    protected void submitWithImages(String path) {
        ((AddIdleViewContract.AddIdlePresenterApi) presenter).publishSmallBus(getTitleText(), getDescText(),
            joinImageUrls(path), loadImages());
    }

    @Override
    protected void fillEditFields() {
        // With no idle record on the presenter, super.fillEditFields() is skipped as well.
        if (((AddIdleViewContract.AddIdlePresenterApi) presenter).getIdleVo() == null) {
            return;
        }
        super.fillEditFields();
        this.priceEdit.setText(((AddIdleViewContract.AddIdlePresenterApi) presenter).getIdleVo().salePrice);
    }
}
