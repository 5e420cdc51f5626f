/*
 * Drives the order-confirmation screen for exchanging a product. loadGoodsInfo reads the product
 * id from the launching intent and fetches its details, changeGoodsNum sends a new quantity,
 * loadAddress fetches the default delivery address, and submitOrder validates the form and posts
 * the order as JSON. The product id captured by loadGoodsInfo is the one piece of state the other
 * calls share, so it has to run first. Every request goes through an ExchangeConfirmImp, and each
 * of its callbacks hides the loading indicator in onBeforeResult before showing results or error
 * dialogs.
 */
package com.welvaza.presenter.integral.wallet.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.integral.wallet.imp.ExchangeConfirmImp;
import com.welvaza.model.integral.wallet.model.GoodsInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.integral.wallet.contract.ExchangeConfirmContract;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 兑换商品订单确认
 */
public class ExchangeConfirmPresenter extends BasePresenter implements ExchangeConfirmContract.ExchangeConfirmIPresenter {
    public ExchangeConfirmPresenter(ExchangeConfirmContract.ExchangeConfirmView baseView) {
        super(baseView);
    }

    @Override
    protected BaseModel createModel() {
        return createExchangeImp();
    }

    /**
     * Overriding this lets a subclass supply another ExchangeConfirmImp; every request method
     * casts the held model to that type.
     */
    protected ExchangeConfirmImp createExchangeImp() {
        return new ExchangeConfirmImp();
    }

    /**
     * Set from the intent's "goodsId" extra in loadGoodsInfo. changeGoodsNum, submitOrder and
     * getGoodsId all read it, so it is null until that has run with extras present.
     */
    private String goodsId;
    /**
     * 获取数据加载界面
     */
    @Override
    public void loadGoodsInfo() {
        // getActivity() is dereferenced without a check, so this has to run while the view is
        // attached to its activity.
        Bundle bundle = ((ExchangeConfirmContract.ExchangeConfirmView) mView).getActivity().getIntent().getExtras();
        // With no extras nothing is requested and no loading is shown, and goodsId keeps its
        // previous value, which is null on first use.
        if (bundle != null) {
            ((ExchangeConfirmContract.ExchangeConfirmView) mView).setLoadingState(false, ResourceIds.StringIds.loading);
            ((ExchangeConfirmContract.ExchangeConfirmView) mView).showLoading();
            Map<String,String> params = new HashMap<>();
            // The id is the intent's "goodsId" string extra; if extras exist but that key is
            // missing, getStringExtra returns null, so both goodsId and the request's "id" become
            // null.
            goodsId = ((ExchangeConfirmContract.ExchangeConfirmView) mView).getActivity().getIntent().getStringExtra("goodsId");
            params.put("id", goodsId);
            ((ExchangeConfirmImp) mModel).getGoodsInfo(params, new CollectionResultCallback() {
                // Hides the loading indicator shown just before the request was sent.
                @Override
                public void onBeforeResult(IRequest iRequest, IResponse iResponse) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).hideLoading();
                }

                @Override
                public void onDataResult(Object object) {
                    GoodsInfo info = (GoodsInfo) object;
                    // A null result is dropped silently, with no dialog and no view update.
                    if (info !=null){
                        ((ExchangeConfirmContract.ExchangeConfirmView) mView).showGoodsInfo(info);
                    }
                }

                @Override
                public void onResultError(int errorCode, String errorDesc) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showMessageDialog(errorDesc);
                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onRequestFailed(int errorCode, String errorDesc) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showMessageDialog(errorDesc);
                }
            });
        }
    }

    /**
     * 修改兑换商品数量
     * @param number 兑换数量
     */
    @Override
    public void changeGoodsNum(final int number) {
        // Sends the product id and the new quantity as strings, so number 3 becomes quantity "3".
        // No loading indicator is shown first, though onBeforeResult still calls hideLoading.
        Map<String,String> params = new HashMap<>();
        params.put("id", goodsId);
        params.put("quantity", String.valueOf(number));
        ((ExchangeConfirmImp) mModel).changeGoodsNum(params, new CollectionResultCallback() {

            @Override
            public void onBeforeResult(IRequest iRequest, IResponse iResponse) {
                ((ExchangeConfirmContract.ExchangeConfirmView) mView).hideLoading();
            }

            // Both a data result and a plain message result count as success here, and both notify
            // the view through onQuantityChanged.
            @Override
            public void onDataResult(Object object) {
                ((ExchangeConfirmContract.ExchangeConfirmView) mView).onQuantityChanged();
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                ((ExchangeConfirmContract.ExchangeConfirmView) mView).showMessageDialog(errorDesc);
            }

            @Override
            public void onMessageResult(String message) {
                ((ExchangeConfirmContract.ExchangeConfirmView) mView).onQuantityChanged();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                ((ExchangeConfirmContract.ExchangeConfirmView) mView).showMessageDialog(errorDesc);
            }
        });
    }

    /**
     * 请求获取数据
     */
    @Override
    public void loadAddress() {
        ((ExchangeConfirmImp) mModel).getAddress(null, new CollectionResultCallback() {
            @Override
            public void onBeforeResult(IRequest iRequest, IResponse iResponse) {
                ((ExchangeConfirmContract.ExchangeConfirmView) mView).hideLoading();
            }

            // The request carries null parameters, and the address comes back untyped; showAddress
            // receives the raw result object unchanged.
            @Override
            public void onDataResult(Object object) {
                ((ExchangeConfirmContract.ExchangeConfirmView) mView).showAddress(object);
            }

            // Errors, message results and failures are all ignored, so after a failed lookup only
            // onBeforeResult touches the view.
            @Override
            public void onResultError(int errorCode, String errorDesc) {

            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {

            }
        });

    }

    /**
     *
     * @param buyType       商品类型
     * @param addressId     地址ID
     * @param address       详细信息
     * @param person        收件人
     * @param phoneCall     收件人电话
     * @param number        购买数量
     * @param rechargeType  充值类型
     * @param phoneId       话费充值手机号码
     * @param virtualRechargeType      虚拟充值类型
     * @param otherPhone    虚拟充值号码
     */
    @Override
    public void submitOrder (int buyType , int addressId, String address, String person, String phoneCall, String number,
                              int rechargeType, String phoneId, int virtualRechargeType, String otherPhone) {
        // Any exception from building the JSON or reading the stored user, including a null user
        // info, lands in the catch below and is shown as a dialog with its message.
        try {
            JSONObject object = new JSONObject();
            // goodsId is null unless loadGoodsInfo has set it, and org.json's put with a null
            // value removes the key, so productId would then be absent from the body.
            object.put("productId", goodsId);// 商品ID
            object.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
            // buyType 0 is a physical product that needs a full delivery address; any other value
            // follows the card or voucher path.
            if (buyType == 0) {// 实物进入流程
                // Checks run in order and stop at the first failure, so the user sees one prompt
                // at a time; addressId 0 is read as no address chosen.
                if (addressId == 0) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showMessageRes(ResourceIds.StringIds.choose_address);
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showMessageRes(ResourceIds.StringIds.input_address_tip);
                    return;
                }
                if (TextUtils.isEmpty(person)) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showMessageRes(ResourceIds.StringIds.input_address_user_tip);
                    return;
                }
                if (TextUtils.isEmpty(phoneCall)) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showMessageRes(ResourceIds.StringIds.input_address_phone_tip);
                    return;
                }
                // Physical orders send quantity and addressId as strings, so addressId 12 becomes
                // "12". number is already a String, so String.valueOf changes only a null, turning
                // it into "null".
                object.put("quantity", String.valueOf(number));
                object.put("addressId", String.valueOf(addressId));

            } else {//  卡卷进入流程
                // rechargeType 0 is a phone top-up, and only the length of the number is checked:
                // "12345" fails with input_num_tip, while any 11 characters pass.
                if ( rechargeType== 0) {// 话费充值
                    if (TextUtils.isEmpty(phoneId)) {
                        ((ExchangeConfirmContract.ExchangeConfirmView) mView).showMessageRes(ResourceIds.StringIds.please_input_phone_num);
                        return;
                    }
                    if (phoneId.length() !=11) {
                        ((ExchangeConfirmContract.ExchangeConfirmView) mView).showMessageRes(ResourceIds.StringIds.input_num_tip);
                        return;
                    }
                    // Card orders carry tel in place of quantity and addressId, which only the
                    // physical path sets.
                    object.put("tel",String.valueOf(phoneId));
                } else {//虚拟充值
                    // For other recharge types a number is required only when virtualRechargeType is 0. Any
                    // other value submits without "tel".
                    if(virtualRechargeType==0){
                        if (TextUtils.isEmpty(otherPhone)) {
                            ((ExchangeConfirmContract.ExchangeConfirmView) mView).showMessageRes(ResourceIds.StringIds.virtual_num_tip);
                            return;
                        }
                        object.put("tel",String.valueOf(otherPhone));
                    }
                }
            }
            ((ExchangeConfirmContract.ExchangeConfirmView) mView).showLoading();
            ((ExchangeConfirmImp) mModel).submitOrder(object, new CollectionResultCallback() {

                // The data result is ignored; the outcome is reported from onBeforeResult instead.
                @Override
                public void onDataResult(Object object) {

                }

                @Override
                public void onBeforeResult(IRequest iRequest, IResponse iResponse) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).hideLoading();
                    // Result code 0 shows its description through showResultMessage. Any other
                    // code shows nothing in this handler, beyond what onResultError or
                    // onRequestFailed may add.
                    if (iResponse.getResultCode() == 0) {
                        ((ExchangeConfirmContract.ExchangeConfirmView) mView).showResultMessage(iResponse.getResultDesc());
                    }
                }

                @Override
                public void onResultError(int errorCode, String errorDesc) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showMessageDialog(errorDesc);
                }

                @Override
                public void onMessageResult(String message) {

                }

                @Override
                public void onRequestFailed(int errorCode, String errorDesc) {
                    ((ExchangeConfirmContract.ExchangeConfirmView) mView).showMessageDialog(errorDesc);
                }
            });
        } catch (Exception e) {
            ((ExchangeConfirmContract.ExchangeConfirmView) mView).showMessageDialog(e.getMessage());
        }
    }

    /**
     *  获取物品ID
     * @return 物品ID
     */
    @Override
    public String getGoodsId() {
        return goodsId;
    }
}
