/*
 * Defines the view and presenter pair for the paged winning record list. The presenter's
 * loadRecords(page) fetches one page. The view delegate's hooks are empty by default and receive
 * the rows, the end of a pull refresh, or the error state.
 */
package com.welvaza.presenter.activities.record.actmanage.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.owner.model.WinningRecordInfo;

import java.util.ArrayList;

/**
 * 中奖记录合约
 *
 */
public interface WinningRecordContract {
  class WinningRecordView extends BaseViewDelegate {
    public WinningRecordView(BaseView view) {
      super(view);
    }
    public void endPullRefresh() {}
    public void showErrorView() {}
    /**
     * 显示中奖记录
     */
    public void showWinningRecords(ArrayList<WinningRecordInfo> data) {}
  }
  interface WinningRecordIPresenter extends IBasePresenter {
    /**
     * 加载中奖记录
     */
    void loadRecords(int page);
  }
}
