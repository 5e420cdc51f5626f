/*
 * Loads the paged winning record list. loadRecords sends the stored user id, the page number and a
 * fixed page size as a JSON string to the record model, then routes each outcome to the list view.
 * Data goes to showWinningRecords and a message result calls the view's onRefresh. A result error
 * shows the server message, and a failed request switches to the error view.
 */
package com.welvaza.presenter.activities.record.actmanage.presenter;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.lottery.WinningRecordImp;
import com.welvaza.model.must.owner.model.WinningRecordInfo;
import com.welvaza.presenter.activities.record.actmanage.contract.WinningRecordContract;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖记录
 */
public class WinningRecordPresenter extends BasePresenter implements WinningRecordContract.WinningRecordIPresenter {

  public WinningRecordPresenter(WinningRecordContract.WinningRecordView view) {
    super(view);
  }
  @Override
  protected BaseModel createModel() {
    return createRecordModel();
  }

  /**
   * Kept as a separate typed factory so that loadRecords can cast mModel back to WinningRecordImp.
   */
  protected WinningRecordImp createRecordModel() {
    return new WinningRecordImp();
  }
  @Override
  public void loadRecords(int page) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
      jsonObject.put("pageNo", page);
      // The page size is fixed at 15, so each requested page holds at most 15 records; callers
      // choose only the page number.
      jsonObject.put("pageLimit", 15);
      ((WinningRecordImp)mModel).winningRecord(jsonObject.toString(), new CollectionResultCallback<ArrayList<WinningRecordInfo>>() {
        // Runs before every outcome, so the pull refresh ends even on failure; onRequestFailed
        // then switches to the error view.
        @Override
        public void onBeforeResult(IRequest request, IResponse response) {
          ((WinningRecordContract.WinningRecordView)mView).hideLoading();
          ((WinningRecordContract.WinningRecordView)mView).endPullRefresh();
        }

        @Override
        public void onDataResult(ArrayList<WinningRecordInfo> data) {
          ((WinningRecordContract.WinningRecordView)mView).showWinningRecords(data);
        }

        // A message result calls onRefresh instead of showing the message text.
        @Override
        public void onMessageResult(String message) {
          ((WinningRecordContract.WinningRecordView)mView).onRefresh();
        }

        @Override
        public void onResultError(int errorCode, String message) {
          ((WinningRecordContract.WinningRecordView)mView).showMessageDialog(message);
        }

        @Override
        public void onRequestFailed(int errorCode, String message) {
          ((WinningRecordContract.WinningRecordView)mView).showErrorView();
        }
      });
    } catch (JSONException e) {
      // On a JSON error no request is made and none of the callbacks run, so the pull refresh is
      // not ended here.
      e.printStackTrace();
    }
  }
}
