/*
 * Reads the pay form and its extras from the launching intent and pushes tips to the view. For
 * bill payments it also asks a LoadGiftUrlModel for the bill gift URL. createModel builds that
 * model, which is why requestGiftUrl can cast mModel to it. The getters return only what
 * processIntent stored, so they give null or 0 until it has run with a matching form.
 */
package com.welvaza.presenter.pay.presenterimpl;

import android.content.Intent;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.base.AbstractUhomeBasePresenter;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.model.pay.enums.GiftEntryCodeEnums;
import com.welvaza.model.pay.enums.PayForModels;
import com.welvaza.model.utils.LoadGiftUrlModel;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.pay.contract.CommonPaySuccessContract;

public class CommonPaySuccessPresenterImpl extends AbstractUhomeBasePresenter implements CommonPaySuccessContract.ICommonPaySuccessPresenter {
    private HouseInfo houseInfo;
    private int payForm;
    private String extraData1;
    private String extraData2;

    public CommonPaySuccessPresenterImpl(CommonPaySuccessContract.CommonPaySuccessView commonPaySuccessView) {
        super(commonPaySuccessView);
    }

    @Override
    protected BaseModel createModel() {
        return createGiftUrlModel();
    }

    /**
     * Protected factory that createModel delegates to, so a subclass can supply its own
     * LoadGiftUrlModel.
     */
    protected LoadGiftUrlModel createGiftUrlModel() {
        return new LoadGiftUrlModel();
    }

    @Override
    public HouseInfo getHouseInfo() {
        return houseInfo;
    }

    @Override
    public int getPayForm() {
        return payForm;
    }

    @Override
    public String getExtraData1() {
        return extraData1;
    }

    @Override
    public String getExtraData2() {
        return extraData2;
    }

    @Override
    public void processIntent(Intent intent) {
        if (intent != null) {
            // A missing extra gives 0, and the fields change only if SERVICEORDER or BILLS has
            // that value.
            payForm = intent.getIntExtra("form", 0);
            // Service orders carry two strings and a tip text. Bills reuse the extra_data1 key for
            // a serialized HouseInfo, so the type stored under that key depends on the form.
            if (PayForModels.SERVICEORDER.getValue() == payForm) {
                extraData1 = intent.getStringExtra("extra_data1");
                extraData2 = intent.getStringExtra("extra_data2");
                String payTips = intent.getStringExtra("pay_tips");
                ((CommonPaySuccessContract.CommonPaySuccessView) this.mView).showPayTips(payTips);
            } else if (PayForModels.BILLS.getValue() == payForm) {
                // A missing extra leaves houseInfo null, and any other Serializable type there
                // fails the cast.
                houseInfo = (HouseInfo) intent.getSerializableExtra("extra_data1");
                ((CommonPaySuccessContract.CommonPaySuccessView) this.mView).showToast(ResourceIds.StringIds.bill_pay_success);
                ((CommonPaySuccessContract.CommonPaySuccessView) this.mView).showRecordTip(ResourceIds.StringIds.bill_pay_success_record);
                // The gift request runs only for bills, after both messages have been shown.
                requestGiftUrl(GiftEntryCodeEnums.OPENBILL.value());
            }
        }
    }

    /**
     * This presenter is handed to the model as the listener for the result.
     */
    public void requestGiftUrl(String code) {
        ((LoadGiftUrlModel) this.mModel).loadGiftUrl(code, this);
    }
}
