/*
 * Defines the task winning record list pair. The presenter loads a page by its number, given as a
 * string, or loads the next page. It keeps the accumulated rows for getRecords, and the view's
 * showRecords hook is empty by default.
 */
package com.welvaza.presenter.activities.record.task.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.record.task.model.TaskWinningRecordInfo;

import java.util.ArrayList;

/**
 * 任务中奖历史
 */
public interface TaskWinningRecordListContract {
  class TaskWinningRecordListView extends BaseViewDelegate {
    public TaskWinningRecordListView(BaseView view) {
      super(view);
    }

    public void showRecords() {}
  }

  interface TaskWinningRecordListPresenterApi extends IBasePresenter {
    void loadRecords(String pageNo);
    ArrayList<TaskWinningRecordInfo> getRecords();
    void loadNextPage();
  }
}
