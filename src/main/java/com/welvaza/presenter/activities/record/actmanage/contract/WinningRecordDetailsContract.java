/*
 * Defines the view and presenter pair for one winning record's details. The presenter loads a
 * record by winner id, submits a recharge phone number for it and copies the company info. The
 * view's showDetails hook is empty by default and renders the loaded record.
 */
package com.welvaza.presenter.activities.record.actmanage.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.owner.model.WinningRecordDetailsInfo;

/**
 * 中奖记录合约
 *
 */
public interface WinningRecordDetailsContract {
  class WinningRecordDetailsView extends BaseViewDelegate {
    public WinningRecordDetailsView(BaseView view) {
      super(view);
    }
    /**
     * 显示中奖纪录详情
     */
    public void showDetails(WinningRecordDetailsInfo data) {}
  }
  interface WinningRecordDetailsIPresenter extends IBasePresenter {
    /**
     * 加载中奖纪录详情
     */
    void loadDetails(String winnerId);
    void submitRechargePhone(String rechargeTel, String winnerId);
    void copyCompanyInfo();
  }
}
