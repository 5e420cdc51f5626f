/*
 * Drives the task winning record details screen around a stored record id. loadDetails puts that
 * id in a request map, caches the returned record and shows it. receivePrize sends the id with the
 * phone number wrapped in a JSON string; on success it calls loadDetails again to refresh the
 * shown record. copyShipmentInfo copies the courier and shipment number from the cached record and
 * does nothing until a record has loaded.
 */
package com.welvaza.presenter.activities.record.task.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.model.activities.record.task.imp.TaskWinningRecordModelImp;
import com.welvaza.model.activities.record.task.model.TaskWinningRecordInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.activities.record.task.contract.TaskWinningRecordDetailsContract;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务中奖历史
 */
public class TaskWinningRecordDetailsPresenter extends BasePresenter implements TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi {
  /**
   * Record from the last successful loadDetails; it stays null until then, which copyShipmentInfo
   * checks.
   */
  private TaskWinningRecordInfo record;
  /**
   * Set by setRecordId and read by both requests; if it was never set, the maps carry a null
   * recordId.
   */
  private String recordId;
  public TaskWinningRecordDetailsPresenter(TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView view) {
    super(view);
  }
  @Override
  protected BaseModel createModel() {
    return createTaskModel();
  }

  protected TaskWinningRecordModelImp createTaskModel() {
    return new TaskWinningRecordModelImp();
  }

  @Override
  public void setRecordId(String recordId) {
    this.recordId = recordId;
  }

  @Override
  public void loadDetails() {
    ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView)mView).showLoading();
    Map<String, String> map = new HashMap<>();
    map.put("recordId", recordId);
    ((TaskWinningRecordModelImp)mModel).getTaskWinningRecord(map, new ResultCallback<TaskWinningRecordInfo>() {
      @Override
      public void onBeforeResult(IRequest request, IResponse response) {
        super.onBeforeResult(request, response);
        ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView)mView).hideLoading();
      }

      @Override
      public void onDataResult(TaskWinningRecordInfo data, String message) {
        record = data;
        ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView)mView).showDetails(data);
      }

      @Override
      public void onResultError(int errorCode, String message) {
        ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView)mView).showMessageDialog(message);
      }

      @Override
      public void onRequestFailed(int errorCode, String message) {
        ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView)mView).showMessageDialog(message);
      }
    });
  }

  @Override
  public void receivePrize(String tel) {
    ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView)mView).setLoadingState(false, ResourceIds.StringIds.creating);
    HashMap<String, String> map = new HashMap<>();
    map.put("recordId", recordId);
    JSONObject jsonObject=new JSONObject();
    try {
      jsonObject.put("tel",tel);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The phone number travels as a JSON object string under winnerDetail; for example, tel 555
    // gives winnerDetail {"tel":"555"}.
    map.put("winnerDetail",jsonObject.toString());
    ((TaskWinningRecordModelImp)mModel).receivePrize(map, new ResultCallback() {
      @Override
      public void onBeforeResult(IRequest request, IResponse response) {
        super.onBeforeResult(request, response);
        ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView)mView).hideLoading();
      }

      @Override
      public void onDataResult(Object data, String message) {
        // Reloads with the same recordId so the view and the cached record reflect the server
        // state after the claim.
        loadDetails();
      }

      @Override
      public void onResultError(int errorCode, String message) {
        ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView)mView).showMessageDialog(message);
      }

      @Override
      public void onRequestFailed(int errorCode, String message) {
        ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView)mView).showMessageDialog(message);
      }
    });
  }

  @Override
  public void copyShipmentInfo() {
    // Without a loaded record or its shipment info there is nothing to copy, so no dialog is shown
    // either.
    if (record == null || record.taskIssueDetailInfo == null) {
      return;
    }
    ClipboardManager manager = (ClipboardManager) ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView)mView).getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    // The copied text is courierCompany, then the space_1 resource string, then shipmentNumber.
    ClipData clipData = ClipData.newPlainText("Label", record.taskIssueDetailInfo.courierCompany + ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView)mView).getActivity().getResources().getString(ResourceIds.StringIds.space_1) + record.taskIssueDetailInfo.shipmentNumber);
    // When no clipboard service is returned the copy is skipped; the confirmation is shown either
    // way.
    if (manager != null) {
      manager.setPrimaryClip(clipData);
    }
    ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView)mView).showMessageDialog(((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView)mView).getActivity().getResources().getString(ResourceIds.StringIds.copy_success));
  }

  @Override
  public TaskWinningRecordInfo getRecord() {
    return record;
  }
  @Override
  public String getRecordId() {
    return recordId;
  }
}
