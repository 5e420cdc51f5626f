/*
 * Stores the pay form from the launching intent and, only for the month-card form, asks the
 * LoadGiftUrlModel from createModel for the parking gift URL. This presenter is passed as the
 * listener, and getPayForm returns whatever processIntent stored.
 */
package com.welvaza.presenter.pay.presenterimpl;

import android.content.Intent;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.model.base.AbstractUhomeBasePresenter;
import com.welvaza.model.pay.enums.GiftEntryCodeEnums;
import com.welvaza.model.pay.enums.PayForModels;
import com.welvaza.model.utils.LoadGiftUrlModel;
import com.welvaza.presenter.pay.contract.CommonPaySuccessContract;

public class MonthCardPaySuccessPresenterImpl extends AbstractUhomeBasePresenter implements CommonPaySuccessContract.IMonthCardPaySuccessPresenter {
    private int payForm;

    public MonthCardPaySuccessPresenterImpl(BaseViewDelegate baseViewDelegate) {
        super(baseViewDelegate);
    }

    @Override
    protected BaseModel createModel() {
        return createGiftUrlModel();
    }

    protected LoadGiftUrlModel createGiftUrlModel() {
        return new LoadGiftUrlModel();
    }

    @Override
    public int getPayForm() {
        return payForm;
    }

    @Override
    public void processIntent(Intent intent) {
        // Unlike the common presenter there is no null check, so a null intent throws here; a
        // missing extra gives 0.
        payForm = intent.getIntExtra("form", 0);
        if (PayForModels.MOONCARD.getValue() == payForm) {
            requestGiftUrl(GiftEntryCodeEnums.OPENPARKING.value());
        }
    }

    public void requestGiftUrl(String code) {
        ((LoadGiftUrlModel) this.mModel).loadGiftUrl(code, this);
    }
}
