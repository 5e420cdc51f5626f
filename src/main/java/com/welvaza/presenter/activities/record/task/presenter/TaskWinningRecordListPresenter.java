/*
 * Loads task winning records page by page into one growing list that the view reads through
 * getRecords. loadRecords sends the page number as a string with a page size of 15. On data, it
 * stores the returned paginator: page 1 replaces the list and later pages append to it.
 * loadNextPage requests page + 1 from the stored paginator and starts at page 1 when nothing has
 * loaded yet. Once the last page is reached, it tells the view there is no more data.
 */
package com.welvaza.presenter.activities.record.task.presenter;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.CommonResourceIds;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.model.activities.record.task.imp.TaskWinningRecordModelImp;
import com.welvaza.model.activities.record.task.model.TaskWinningRecordInfo;
import com.welvaza.model.activities.record.task.model.TaskWinningRecordList;
import com.welvaza.model.common.model.PaginatorInfo;
import com.welvaza.presenter.activities.record.task.contract.TaskWinningRecordListContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务中奖历史
 */
public class TaskWinningRecordListPresenter extends BasePresenter implements TaskWinningRecordListContract.TaskWinningRecordListPresenterApi {
  /**
   * Paging state from the last data result; while it is null, loadNextPage starts from page 1.
   */
  private PaginatorInfo paginator;
  /**
   * Rows accumulated across pages; getRecords returns this same instance, so the view sees later
   * additions.
   */
  private ArrayList<TaskWinningRecordInfo> records = new ArrayList<>();

  public TaskWinningRecordListPresenter(TaskWinningRecordListContract.TaskWinningRecordListView view) {
    super(view);
  }
  @Override
  protected BaseModel createModel() {
    return createListModel();
  }

  protected TaskWinningRecordModelImp createListModel() {
    return new TaskWinningRecordModelImp();
  }
  @Override
  public void loadRecords(final String pageNo) {
    ((TaskWinningRecordListContract.TaskWinningRecordListView)mView).showLoading();
    Map<String, String> map = new HashMap<>();
    map.put("pageNo", pageNo);
    map.put("pageLimit", "15");
    ((TaskWinningRecordModelImp)mModel).getTaskWinningRecordList(map, new ResultCallback<TaskWinningRecordList>() {
      @Override
      public void onBeforeResult(IRequest request, IResponse response) {
        super.onBeforeResult(request, response);
        ((TaskWinningRecordListContract.TaskWinningRecordListView)mView).hideLoading();
        ((TaskWinningRecordListContract.TaskWinningRecordListView)mView).onReload();
        ((TaskWinningRecordListContract.TaskWinningRecordListView)mView).onEmptyData();
        // A non-zero result code on the first page calls onRefresh; a later page's failure leaves
        // the existing rows untouched.
        if ("1".equals(pageNo) && response.getResultCode() != 0) {
          ((TaskWinningRecordListContract.TaskWinningRecordListView)mView).onRefresh();
        }
      }

      @Override
      public void onDataResult(TaskWinningRecordList data, String message) {
        if (data != null) {
          paginator = data.paginator;
          // Page 1 clears the list so a refresh replaces rows instead of duplicating them; for
          // example, page 2 appends to page 1's rows.
          if (1 == paginator.page) {
            records.clear();
          }
          records.addAll(data.winningRecordList);
          // An empty first page leaves no rows and calls onRefresh instead of showRecords.
          if (records == null || records.size() <= 0) {
            ((TaskWinningRecordListContract.TaskWinningRecordListView)mView).onRefresh();
          } else {
            ((TaskWinningRecordListContract.TaskWinningRecordListView)mView).showRecords();
          }
        }
      }

      @Override
      public void onResultError(int errorCode, String message) {
        ((TaskWinningRecordListContract.TaskWinningRecordListView)mView).showMessageDialog(message);
      }

      @Override
      public void onRequestFailed(int errorCode, String message) {
        ((TaskWinningRecordListContract.TaskWinningRecordListView)mView).showMessageDialog(message);
      }
    });
  }

  public PaginatorInfo getPaginator() {
    return paginator;
  }
  @Override
  public ArrayList<TaskWinningRecordInfo> getRecords() {
    return records;
  }
  @Override
  public void loadNextPage() {
    PaginatorInfo paginator = getPaginator();
    if (paginator == null) {
      loadRecords("1");
      return;
    }
    // For example, page 2 of 5 requests "3", while page 5 of 5 shows the no-more-data message and
    // calls onEmptyData instead.
    if (paginator.page < paginator.totalPages) {
      loadRecords(String.valueOf((paginator.page + 1)));
    } else {
      ((TaskWinningRecordListContract.TaskWinningRecordListView)mView).showMessageRes(CommonResourceIds.StringIds.no_more_data);
      ((TaskWinningRecordListContract.TaskWinningRecordListView)mView).onEmptyData();
    }
  }
}
