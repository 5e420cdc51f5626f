/*
 * Builds the second-hand version of the publishing form. The presenter is tagged as a SECONDE_HAND
 * source, only sec_hand_view is shown, and a toggle records whether the item can be exchanged. On
 * submit the price is validated, then publishSecondHand receives the price text and the toggle
 * state as "1" or "0".
 */
package com.welvaza.socialcontact.module.idle.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.welvaza.model.social.module.idle.enums.IdleTypeEnums;
import com.welvaza.presenter.social.module.idle.contract.AddIdleViewContract;
import com.welvaza.socialcontact.R;

/**
 * 发布闲置-二手实例类
 *
 */
public class AddSecondHandActivity extends AddIdleActivity {

    private EditText priceEdit;

    private ToggleButton exchangeableToggle;

    @Override
    protected void initViews() {
        ((AddIdleViewContract.AddIdlePresenterApi) presenter).setSourceTag(String.valueOf(IdleTypeEnums.SECONDE_HAND
            .value()));
        ((AddIdleViewContract.AddIdlePresenterApi) presenter).setExtra("SECONDHANDER");
        priceEdit = (EditText) findViewById(R.id.idle_now_price);

        findViewById(R.id.sec_hand_view).setVisibility(View.VISIBLE);
        findViewById(R.id.rend_view).setVisibility(View.GONE);
        findViewById(R.id.gift_view).setVisibility(View.GONE);
        exchangeableToggle = (ToggleButton) findViewById(R.id.exchangeable_btn);
        exchangeableToggle.setOnCheckedChangeListener(checkedListener);
        super.initViews();
    }

    private String loadImages() {
        return priceEdit.getText().toString();
    }

    /**
     * Stores 1 or 0 in the toggle's tag and shows drawable handle_87 when checked or handle_96
     * when unchecked.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton btnView, boolean isChck) {
            btnView.setTag(isChck ? 1 : 0);
            btnView.setButtonDrawable(isChck ? R.drawable.handle_87
                : R.drawable.handle_96);
        }
    };

    /**
     * Reads the toggle's checked state itself, not the tag set by checkedListener: "1" when
     * checked, "0" otherwise.
     */
    private String showPicTypeDialog() {
        return exchangeableToggle.isChecked() ? "1" : "0";
    }

    /**
     * Uses the same price rule as the other versions: the text must be non-empty and shorter than
     * 9 characters after trimming.
     */
    @Override
    protected void submit() {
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
        ((AddIdleViewContract.AddIdlePresenterApi) presenter).publishSecondHand(getTitleText(), getDescText(),
            joinImageUrls(path), loadImages(), "0", showPicTypeDialog());
    }

    @Override
    protected void fillEditFields() {
        if (((AddIdleViewContract.AddIdlePresenterApi) presenter).getIdleVo() == null) {
            return;
        }
        super.fillEditFields();
        this.priceEdit.setText(((AddIdleViewContract.AddIdlePresenterApi) presenter).getIdleVo().salePrice);
        // A changeCode of "1" checks the toggle, and any other value unchecks it. setChecked
        // notifies checkedListener only when the state really changes, so the drawable is swapped
        // only then.
        boolean isChecked = ((AddIdleViewContract.AddIdlePresenterApi) presenter).getIdleVo().changeCode.equals("1");
        exchangeableToggle.setChecked(isChecked);
    }
}
