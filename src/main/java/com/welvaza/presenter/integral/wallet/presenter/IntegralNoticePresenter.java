/*
 * Loads one page of the points notice list. loadNoticeList sends the page number with a fixed page
 * size of ten to an IntegralNoticeImp, stops the view's pull-to-refresh in onBeforeResult, and
 * passes the parsed page or any error text back to the view. The presenter keeps no state between
 * calls, so the caller tracks which page comes next.
 */
package com.welvaza.presenter.integral.wallet.presenter;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.integral.wallet.imp.IntegralNoticeImp;
import com.welvaza.model.integral.wallet.model.IntegralNoticeListInfo;
import com.welvaza.presenter.integral.wallet.contract.IntegralNoticeContract;

import java.util.HashMap;
import java.util.Map;

public class IntegralNoticePresenter extends BasePresenter implements IntegralNoticeContract.IntegralNoticeIPresenter {

    public IntegralNoticePresenter(IntegralNoticeContract.IntegralNoticeView baseView) {
        super(baseView);
    }

    @Override
    protected BaseModel createModel() {
        return createNoticeImp();
    }

    /**
     * A subclass can override this to swap the model; loadNoticeList casts the held model to
     * IntegralNoticeImp.
     */
    protected IntegralNoticeImp createNoticeImp() {
        return new IntegralNoticeImp();
    }

    /**
     * 获取积分列表
     * @param pageNo 第几页
     */
    @Override
    public void loadNoticeList(String pageNo) {
        Map<String,String> params = new HashMap<>();
        // pageNo is forwarded exactly as given, with no range or format check, so "0", an empty
        // string or null reach the model unchanged.
        params.put("pageNo", pageNo);
        params.put("pageSize", "10");// 固定10条数
        ((IntegralNoticeImp) mModel).getIntegralNotice(params, new CollectionResultCallback() {
            @Override
            public void onBeforeResult(IRequest iRequest, IResponse iResponse) {
                ((IntegralNoticeContract.IntegralNoticeView) mView).endPullRefresh();
            }

            @Override
            public void onDataResult(Object object) {
                // This cast is unchecked, and a null result is passed to showNoticeList without a
                // check.
                IntegralNoticeListInfo info = (IntegralNoticeListInfo) object;
                ((IntegralNoticeContract.IntegralNoticeView) mView).showNoticeList(info);
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                ((IntegralNoticeContract.IntegralNoticeView) mView).showMessageDialog(errorDesc);
            }

            // Message-only results are ignored, so the list stays as it was; only the refresh
            // indicator stops.
            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                ((IntegralNoticeContract.IntegralNoticeView) mView).showMessageDialog(errorDesc);
            }
        });
    }
}
