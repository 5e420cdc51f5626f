/*
 * Loads the wallet screen's two figures independently. loadRedBagList fetches red packets, shows
 * the list and their summed amount, and loadXcMoney fetches the coin balance for the stored user.
 * The only shared state is redBagList, the last list received, which both red-packet handlers
 * overwrite. Errors show a dialog, while message results and failures fall back to a view refresh
 * or a zero total.
 */
package com.welvaza.presenter.integral.wallet.presenter;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.integral.wallet.imp.WalletMainImp;
import com.welvaza.model.integral.wallet.model.RedBagInfo;
import com.welvaza.presenter.integral.wallet.contract.WalletMainContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WalletMainPresenter extends BasePresenter implements WalletMainContract.WalletMainIPresenter {
    public WalletMainPresenter(WalletMainContract.WalletMainView baseView) {
        super(baseView);
    }

    @Override
    protected BaseModel createModel() {
        return createWalletMainImp();
    }

    /**
     * This is the override point for the model; both loaders cast it to WalletMainImp.
     */
    protected WalletMainImp createWalletMainImp() {
        return new WalletMainImp();
    }

    /**
     * Holds the last red-packet list received, replaced by onBeforeResult and onDataResult, and
     * read only within the callback that set it.
     */
    private ArrayList<RedBagInfo> redBagList;

    /**
     * 获取红包列表
     */
    @Override
    public void loadRedBagList() {
        ((WalletMainImp) mModel).getRedPackageList(null, new CollectionResultCallback() {
            @Override
            public void onBeforeResult(IRequest iRequest, IResponse iResponse) {
                // When the raw response data is non-null, it is shown as the list straight away.
                // The unchecked cast requires that data to be an ArrayList of RedBagInfo.
                Object obj = iResponse.getResultData();
                if (null != obj) {
                    redBagList = (ArrayList<RedBagInfo>) obj;
                    ((WalletMainContract.WalletMainView) mView).showRedBagList(redBagList);
                }
            }

            @Override
            public void onDataResult(Object object) {
                // The total starts at zero, so a null result still shows 0 through
                // showRedBagAmount. An empty list also gives 0, but calls showContent first.
                double total = 0;
                if (object != null) {
                    redBagList = (ArrayList<RedBagInfo>) object;
                    ((WalletMainContract.WalletMainView) mView).showContent();
                    // 累计红包总金额
                    for (RedBagInfo info : redBagList) {
                        // Each amount must parse as a number. Amounts "5", "10" and "1.5" give
                        // 16.5.
                        total += Double.valueOf(info.amount);
                    }
                }
                ((WalletMainContract.WalletMainView) mView).showRedBagAmount(total);
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                ((WalletMainContract.WalletMainView) mView).showMessageDialog(errorDesc);
            }

            // A message-only result shows a zero total and leaves the list untouched.
            @Override
            public void onMessageResult(String message) {
                ((WalletMainContract.WalletMainView) mView).showRedBagAmount(0);
            }

            // Failures ask the view to refresh, and errorDesc is not shown.
            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                ((WalletMainContract.WalletMainView) mView).onRefresh();
            }
        });
    }

    /**
     * 请求获取新潮币数量
     */
    @Override
    public void loadXcMoney() {
        Map<String,String> params = new HashMap<>();
        // getUserInfo() is dereferenced without a null check, and unlike submitOrder no catch
        // surrounds this call.
        params.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
        ((WalletMainImp) mModel).getXcMoneyInfo(params, new CollectionResultCallback() {
            // The raw result object goes to showXcMoney unchanged, so the view must know its
            // actual type.
            @Override
            public void onDataResult(Object object) {
                ((WalletMainContract.WalletMainView) mView).showXcMoney(object);
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                ((WalletMainContract.WalletMainView) mView).showMessageDialog(errorDesc);
            }

            @Override
            public void onMessageResult(String message) {
                ((WalletMainContract.WalletMainView) mView).onRefresh();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                ((WalletMainContract.WalletMainView) mView).onRefresh();
            }
        });
    }
}
