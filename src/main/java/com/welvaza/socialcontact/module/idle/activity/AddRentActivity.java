/*
 * Builds the rental version of the idle-item publishing form on top of AddIdleActivity. initViews
 * tags the presenter as a LEND source and shows only the rental section. initData asks the
 * presenter for rent units, and onSubmitComplete turns them into radio buttons in typeGroup. The
 * checked button's IdleRentUnit is copied into typeGroup's tag. submit validates it there, and
 * submitWithImages reads it with the price text to call publishLend.
 */
package com.welvaza.socialcontact.module.idle.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvaza.model.social.module.idle.enums.IdleTypeEnums;
import com.welvaza.model.social.module.idle.model.IdleRentUnit;
import com.welvaza.presenter.social.module.idle.contract.AddIdleViewContract;
import com.welvaza.socialcontact.R;

/**
 * 发布闲置-出租实例类
 *
 */
public class AddRentActivity extends AddIdleActivity {

    private EditText priceEdit;

    /**
     * Its tag holds the IdleRentUnit of the checked button and stays empty until a button is
     * checked.
     */
    private RadioGroup typeGroup;

    @Override
    protected void initViews() {
        ((AddIdleViewContract.AddIdlePresenterApi) presenter).setSourceTag(String.valueOf(IdleTypeEnums.LEND
            .value()));
        ((AddIdleViewContract.AddIdlePresenterApi) presenter).setExtra("LENT");
        priceEdit = (EditText) findViewById(R.id.idle_rent_price);
        typeGroup = (RadioGroup) findViewById(R.id.idle_type_tv);
        typeGroup.setOnCheckedChangeListener(checkedListener);
        findViewById(R.id.sec_hand_view).setVisibility(View.GONE);
        findViewById(R.id.rend_view).setVisibility(View.VISIBLE);
        findViewById(R.id.gift_view).setVisibility(View.GONE);
        super.initViews();
    }

    @Override
    protected void initData() {
        super.initData();
        ((AddIdleViewContract.AddIdlePresenterApi) presenter).loadRentUnits();
    }

    /**
     * Copies the checked button's tag, the unit attached in onSubmitComplete, onto the group so
     * the current unit can be read without scanning children.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton radioButton = (RadioButton) findViewById(checkedId);
            typeGroup.setTag(radioButton.getTag());
        }
    };

    @Override
    protected void onSubmitComplete() {
        super.onSubmitComplete();
        // Adds one radio button per presenter rent unit, sized x116 by x50 with an x30 right
        // margin, labelled with the unit's name and tagged with the unit. Nothing is added when
        // the list is null or empty.
        if (((AddIdleViewContract.AddIdlePresenterApi) presenter).getRentUnits() != null
            && ((AddIdleViewContract.AddIdlePresenterApi) presenter).getRentUnits().size() > 0) {
            for (int i = 0; i < ((AddIdleViewContract.AddIdlePresenterApi) presenter).getRentUnits().size(); i++) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(
                    R.layout.add_lend_radiobutton, null);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(getResources().getDimensionPixelSize(
                    R.dimen.x116), getResources().getDimensionPixelSize(
                    R.dimen.x50));
                params.setMargins(0, 0, getResources().getDimensionPixelSize(
                    R.dimen.x30), 0);
                radioButton.setText(((AddIdleViewContract.AddIdlePresenterApi) presenter).getRentUnits().get(i).name);
                radioButton.setTag(((AddIdleViewContract.AddIdlePresenterApi) presenter).getRentUnits().get(i));
                typeGroup.addView(radioButton, params);
            }
            // If the presenter has a current unit, the child whose value equals it is checked, and
            // none is checked when no value matches or a value is null. Otherwise the first child
            // is checked. Checking a child fires checkedListener, which stores that unit as
            // typeGroup's tag.
            if (((AddIdleViewContract.AddIdlePresenterApi) presenter).getRentUnit() != null) {
                if (typeGroup != null && typeGroup.getChildCount() != 0) {
                    for (int i = 0; i < typeGroup.getChildCount(); i++) {
                        // Every child of typeGroup is cast to IdleRentUnit here, so each child
                        // needs such a tag.
                        IdleRentUnit rentUnit = (IdleRentUnit) typeGroup.getChildAt(i).getTag();
                        if (((AddIdleViewContract.AddIdlePresenterApi) presenter).getRentUnit().value != null
                            && rentUnit.value != null
                            && ((AddIdleViewContract.AddIdlePresenterApi) presenter).getRentUnit().value.equals(rentUnit.value)) {
                            ((RadioButton) typeGroup.getChildAt(i)).setChecked(true);
                        }
                    }
                }
            } else {
                ((RadioButton) typeGroup.getChildAt(0)).setChecked(true);
            }
        }
    }

    private String loadImages() {
        return priceEdit.getText().toString();
    }


    /**
     * Returns the unit stored in typeGroup's tag, or null when the tag is missing or not an
     * IdleRentUnit.
     */
    private IdleRentUnit showPicTypeDialog() {
        Object object = typeGroup.getTag();
        if (object instanceof IdleRentUnit) {
            return (IdleRentUnit) object;
        }
        return null;
    }


    /**
     * Gives the selected unit's value, or "" when none is selected.
     */
    private String navigateAfterRelease() {
        return showPicTypeDialog() == null ? "" : showPicTypeDialog().value;

    }

    private String getUnitName() {
        return showPicTypeDialog() == null ? "" : showPicTypeDialog().name;

    }

    /**
     * An empty price is rejected, and so is any price of 9 or more characters after trimming:
     * "12345678" passes, "123456789" does not. A rent unit must also be selected before
     * super.submit() runs.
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
        if (showPicTypeDialog() == null) {
            showToast4("租金单位不能为空");
            return;
        }
        super.submit();
    }

    /**
     * Passes title, description, joined image URLs, two literal "0" values, the raw price text,
     * and the unit's value and name to publishLend.
     */
    @Override
    protected void submitWithImages(String path) {
        ((AddIdleViewContract.AddIdlePresenterApi) presenter).publishLend(getTitleText(), getDescText(),
            joinImageUrls(path), "0", "0", loadImages(), navigateAfterRelease(), getUnitName());
    }

    /**
     * With no idle record on the presenter, super.fillEditFields() is skipped too. Otherwise the
     * price field shows the record's rent.
     */
    @Override
    protected void fillEditFields() {
        if (((AddIdleViewContract.AddIdlePresenterApi) presenter).getIdleVo() == null) {
            return;
        }
        super.fillEditFields();
        this.priceEdit.setText(((AddIdleViewContract.AddIdlePresenterApi) presenter).getIdleVo().rent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
