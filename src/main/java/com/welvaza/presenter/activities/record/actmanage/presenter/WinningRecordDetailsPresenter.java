/*
 * Drives the winning record details screen. loadDetails posts the winner id and the stored user id
 * as a JSON string to the details model, then caches the returned record in details before passing
 * it to the view. submitRechargePhone posts the same ids plus the phone number; on success it
 * calls loadDetails again so the view shows the updated record. copyCompanyInfo reads the cached
 * record, so it depends on an earlier successful loadDetails. Errors and failed requests reach the
 * user as message dialogs.
 */
package com.welvaza.presenter.activities.record.actmanage.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.lottery.WinningRecordDetailsImp;
import com.welvaza.model.must.owner.model.WinningRecordDetailsInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.activities.record.actmanage.contract.WinningRecordDetailsContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖记录详情
 */
public class WinningRecordDetailsPresenter extends BasePresenter implements WinningRecordDetailsContract.WinningRecordDetailsIPresenter {

  /**
   * Last record delivered by loadDetails, and the record that copyCompanyInfo reads; it stays null
   * until the first successful load.
   */
  private WinningRecordDetailsInfo details;

  public WinningRecordDetailsPresenter(WinningRecordDetailsContract.WinningRecordDetailsView view) {
    super(view);
  }
  @Override
  protected BaseModel createModel() {
    return createDetailsModel();
  }

  /**
   * Kept as a separate typed factory; both request methods cast mModel back to
   * WinningRecordDetailsImp.
   */
  protected WinningRecordDetailsImp createDetailsModel() {
    return new WinningRecordDetailsImp();
  }
  @Override
  public void loadDetails(String winnerId) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("winnerId", winnerId);
      // The user id comes from the stored login info, so callers supply only the winner id.
      jsonObject.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
      ((WinningRecordDetailsImp)mModel).winningRecordDetails(jsonObject.toString(), new CollectionResultCallback<WinningRecordDetailsInfo>() {
        @Override
        public void onBeforeResult(IRequest request, IResponse response) {
          ((WinningRecordDetailsContract.WinningRecordDetailsView)mView).hideLoading();
        }

        @Override
        public void onDataResult(WinningRecordDetailsInfo data) {
          // Cached so that copyCompanyInfo builds its clipboard text from the same record the view
          // shows.
          details = data;
          ((WinningRecordDetailsContract.WinningRecordDetailsView)mView).showDetails(data);
        }

        // A message result shows the fixed details-failed string rather than the server text,
        // unlike the two error handlers below.
        @Override
        public void onMessageResult(String message) {
          ((WinningRecordDetailsContract.WinningRecordDetailsView)mView).
              showMessageDialog(((WinningRecordDetailsContract.WinningRecordDetailsView)mView).getActivity().getString(ResourceIds.StringIds.winning_get_details_failed));
        }

        @Override
        public void onResultError(int errorCode, String message) {
          ((WinningRecordDetailsContract.WinningRecordDetailsView)mView).showMessageDialog(message);
        }

        @Override
        public void onRequestFailed(int errorCode, String message) {
          ((WinningRecordDetailsContract.WinningRecordDetailsView)mView).showMessageDialog(message);
        }
      });
    } catch (JSONException e) {
      // On a JSON error no request is sent and no view method is called.
      e.printStackTrace();
    }
  }

  /**
   * winnerId is final because the success callback reuses it to reload the record.
   */
  @Override
  public void submitRechargePhone(String rechargeTel, final String winnerId) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("winnerId", winnerId);
      jsonObject.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
      jsonObject.put("rechargeTel", rechargeTel);
      ((WinningRecordDetailsImp)mModel).winningRecordSubmitChargePhone(jsonObject.toString(), new CollectionResultCallback<WinningRecordDetailsInfo>() {
        @Override
        public void onBeforeResult(IRequest request, IResponse response) {
          ((WinningRecordDetailsContract.WinningRecordDetailsView)mView).hideLoading();
        }

        @Override
        public void onDataResult(WinningRecordDetailsInfo data) {
          // The submit response body is ignored; reloading refreshes both the view and the cached
          // details with the new phone number.
          loadDetails(winnerId);
        }

        @Override
        public void onMessageResult(String message) {
          ((WinningRecordDetailsContract.WinningRecordDetailsView)mView).
              showMessageDialog(((WinningRecordDetailsContract.WinningRecordDetailsView)mView).getActivity().getString(ResourceIds.StringIds.winning_get_details_failed));
        }

        @Override
        public void onResultError(int errorCode, String message) {
          ((WinningRecordDetailsContract.WinningRecordDetailsView)mView).showMessageDialog(message);
        }

        @Override
        public void onRequestFailed(int errorCode, String message) {
          ((WinningRecordDetailsContract.WinningRecordDetailsView)mView).showMessageDialog(message);
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void copyCompanyInfo() {
    ClipboardManager manager = (ClipboardManager) ((WinningRecordDetailsContract.WinningRecordDetailsView)mView).getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    // The copied text is comp, then the space_1 resource string, then compNum.
    ClipData clipData = ClipData.newPlainText("Label", details.comp + ((WinningRecordDetailsContract.WinningRecordDetailsView)mView).getActivity().getResources().getString(ResourceIds.StringIds.space_1) + details.compNum);
    // When no clipboard service is returned the copy is skipped; the confirmation dialog below is
    // shown either way.
    if (manager != null) {
      manager.setPrimaryClip(clipData);
    }
    ((WinningRecordDetailsContract.WinningRecordDetailsView)mView).showMessageDialog(((WinningRecordDetailsContract.WinningRecordDetailsView)mView).getActivity().getResources().getString(ResourceIds.StringIds.copy_success));
  }
}
