package com.welvaza.presenter.activities.record.task.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.record.task.model.TaskWinningRecordInfo;

/**
 * 任务中奖历史
 */
public interface TaskWinningRecordDetailsContract {
  class TaskWinningRecordDetailsView extends BaseViewDelegate {
    public TaskWinningRecordDetailsView(BaseView view) {
      super(view);
    }
    public void showDetails(TaskWinningRecordInfo data) {}
  }

  /**
   * Call setRecordId before loadDetails or receivePrize, because both send the stored id.
   * getRecord is null until details load.
   */
  interface TaskWinningRecordDetailsIPresenterApi extends IBasePresenter {
    void setRecordId(String recordId);
    void loadDetails();
    TaskWinningRecordInfo getRecord();
    void receivePrize(String tel);
    String getRecordId();
    void copyShipmentInfo();
  }
}
