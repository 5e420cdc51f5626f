/*
 * Loads one page of praise entries for the stored user's community through a PraiseImp model. The
 * presenter shows loading, builds a parameter map of fixed type and range ids plus the community
 * id and requested page, and sends it to refreshNeighborQuizList. Each callback first clears
 * loading. A PraiseDetailListInfo result is shown; every failure outcome calls showLoadFailed, and
 * the two error paths also open a dialog.
 */
package com.welvaza.presenter.services.praise.presenter;

import android.text.TextUtils;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.services.praise.imp.PraiseImp;
import com.welvaza.model.services.praise.model.PraiseDetailListInfo;
import com.welvaza.presenter.services.praise.contract.PraisesContract;

import java.util.HashMap;
import java.util.Map;

public class PraisesPresenter extends BasePresenter implements PraisesContract.PraiseIPresenter {

    public PraisesPresenter(PraisesContract.PraisesView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        // loadPraises casts mModel to PraiseImp, so this must return that type.
        return createPraiseImp();
    }

    /**
     * Protected factory, so a subclass can substitute another PraiseImp.
     */
    protected PraiseImp createPraiseImp() {
        return new PraiseImp();
    }

    @Override
    public void loadPraises(String pageNo) {
        ((PraisesContract.PraisesView) mView).showLoading();
        Map<String, String> dataMap = new HashMap<String, String>();
        // The type and range ids are fixed, so only the community and page vary between calls.
        dataMap.put("quizTypeId", "10010");
        dataMap.put("quizRangeId", "1");
        // No null check on the stored user info, so a user must already be stored.
        dataMap.put("organId", UserInfoPreferences.getInstance().getUserInfo().communityId);// 小区id
        dataMap.put("pageNo", pageNo);
        // Page size is fixed at 10 and sent as the string "10".
        dataMap.put("pageSize", String.valueOf(10));
        ((PraiseImp) mModel).refreshNeighborQuizList(dataMap, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object object) {
                ((PraisesContract.PraisesView) mView).hideLoading();
                // Only a PraiseDetailListInfo is shown. Any other value, including null, clears
                // loading but shows nothing and reports no failure.
                if (object instanceof PraiseDetailListInfo) ((PraisesContract.PraisesView) mView).showPraises((PraiseDetailListInfo) object);
            }

            // Shows the failure state, then the message, or the fallback text when the message is
            // null or empty.
            @Override
            public void onResultError(int status, String message) {
                ((PraisesContract.PraisesView) mView).hideLoading();
                ((PraisesContract.PraisesView) mView).showLoadFailed();
                ((PraisesContract.PraisesView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }

            // A message-only result marks failure without a dialog.
            @Override
            public void onMessageResult(String message) {
                ((PraisesContract.PraisesView) mView).hideLoading();
                ((PraisesContract.PraisesView) mView).showLoadFailed();
            }

            // Transport failure is handled like a server error.
            @Override
            public void onRequestFailed(int status, String message) {
                ((PraisesContract.PraisesView) mView).hideLoading();
                ((PraisesContract.PraisesView) mView).showLoadFailed();
                ((PraisesContract.PraisesView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }
        });
    }
}
