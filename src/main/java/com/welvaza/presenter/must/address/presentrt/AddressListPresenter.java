/*
 * Backs a delivery-address list screen. This class never reassigns addressList; it only clears,
 * refills or edits it in place, so a caller holding the result of getAddressList sees each change
 * once notifyDataChanged is called. Loading replaces the contents and flags the entry whose id was
 * set with setSelectedAddressId. Deleting removes the entry named by the server's reply and, if it
 * was the default, promotes the first remaining address and saves it in the stored user info.
 * Setting a default edits the flags locally before the request. The two submit methods send the
 * address at a list position as a prize's shipping address and finish the activity on success.
 */
package com.welvaza.presenter.must.address.presentrt;

import android.app.Activity;
import android.content.Intent;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.address.AddressListRequestModel;
import com.welvaza.model.must.owner.model.AddressInfo;
import com.welvaza.model.must.owner.model.WinningRecordDetailsInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.address.contract.AddressListContract.AddressListPresenterApi;
import com.welvaza.presenter.must.address.contract.AddressListContract.AddressListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListPresenter extends BasePresenter implements AddressListPresenterApi {

    /**
     * Package-private and created once; getAddressList returns this same instance, not a copy.
     */
    ArrayList<AddressInfo> addressList = new ArrayList<AddressInfo>();

    //选中的地址id，用于标记地址列表中哪个地址选中
    int selectedAddressId = 0;

    @Override
    protected BaseModel createModel() {
        return createRequestModel();
    }

    public AddressListPresenter(AddressListView view) {
        super(view);
    }

    protected AddressListRequestModel createRequestModel() {
        return new AddressListRequestModel();
    }

    @Override
    public List<AddressInfo> getAddressList() {
        return addressList;
    }

    @Override
    public void setSelectedAddressId(int addressId) {
        this.selectedAddressId = addressId;
    }

    @Override
    public void loadAddressList() {
        ((AddressListView) mView).setLoadingState(true, ResourceIds.StringIds.loading);
        ((AddressListRequestModel) mModel).loadAddressList(new CollectionResultCallback<ArrayList<AddressInfo>>() {

            // hideLoading runs here, so no outcome callback needs to clear the loading state.
            @Override
            public void onBeforeResult(IRequest original, IResponse data) {
                ((AddressListView) mView).hideLoading();
            }

            @Override
            public void onDataResult(ArrayList<AddressInfo> data) {
                // Clearing first makes the list mirror the reply exactly: a list holding 3 entries
                // that receives 2 is left with 2.
                addressList.clear();
                addressList.addAll(data);
                //如果设置选中的地址id，则将修改地址的hasSelected变量为true
                if (selectedAddressId != 0) {
                    // Zero means nothing is selected, so an address with id 0 is never flagged;
                    // every entry whose id matches is flagged, not only the first.
                    for (AddressInfo addressInfo : addressList) {
                        if (addressInfo.id == selectedAddressId) {
                            addressInfo.hasSelected = true;
                        }
                    }
                }
                ((AddressListView) mView).notifyDataChanged();

            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                ((AddressListView)mView).showMessageDialog(errorDesc);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                ((AddressListView)mView).showMessageDialog(errorDesc);
            }

            @Override
            public void onMessageResult(String message) {
                // A message-only reply is treated as an empty list: the entries are cleared, the
                // view redraws and a fixed no-address message is shown.
                addressList.clear();
                ((AddressListView)mView).notifyDataChanged();
                ((AddressListView)mView).showMessageDialog("无配送地址");
            }

        });

    }

    @Override
    public void submitWinningAddress(String uuid, int position) {
        // position must be a valid index into addressList. The receiver's name, phone and address
        // come from that entry, and the user id comes from the stored user info.
        JSONObject requestParamO = new JSONObject();
        try {
            requestParamO.put("winnerId", uuid);
            requestParamO.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
            requestParamO.put("reciveName", addressList.get(position).consignee);
            requestParamO.put("reciveTel", addressList.get(position).consigneePhone);
            requestParamO.put("reciveAddr", addressList.get(position).addressInfo);
        } catch (JSONException e1) {
            // A JSONException is only printed, and the request is still sent with whichever keys
            // were added before it.
            e1.printStackTrace();
        }
        ((AddressListRequestModel) mModel).saveWinngRecordAddress(requestParamO,new CollectionResultCallback<WinningRecordDetailsInfo>() {

            // A message-only reply closes the screen without setting a result here, so the caller
            // does not get RESULT_OK from this path.
            @Override
            public void onMessageResult(String message) {
                ((AddressListView) mView).getActivity().finish();
            }

            @Override
            public void onDataResult(WinningRecordDetailsInfo data) {
                // The activity's own starting Intent is handed back with RESULT_OK, so any extras
                // the caller put in it come back with it.
                Intent intent = ((AddressListView) mView).getActivity().getIntent();
                ((AddressListView) mView).getActivity().setResult(Activity.RESULT_OK, intent);
                ((AddressListView) mView).getActivity().finish();
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                ((AddressListView)mView).showMessageDialog(errorDesc);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                ((AddressListView)mView).showMessageDialog(errorDesc);
            }

        });
    }

    @Override
    public void submitTaskWinningAddress(String uuid, int position) {
        // A position at or beyond the list size, or a null entry, sends nothing and leaves the
        // view untouched.
        if (addressList != null && addressList.size() > position) {
            AddressInfo addrInfo = addressList.get(position);
            if (addrInfo != null) {
                ((AddressListView) mView).setLoadingState(false, ResourceIds.StringIds.creating);
                HashMap<String, String> mapBusiness = new HashMap<String, String>();
                mapBusiness.put("recordId", uuid);
                JSONObject requestParamO = new JSONObject();
                try {
                    requestParamO.put("addressee", addrInfo.consignee);
                    requestParamO.put("tel", addrInfo.consigneePhone);
                    requestParamO.put("address", addrInfo.addressInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // winnerDetail is the JSON object serialized to a string and sent as one form
                // value next to recordId, holding addressee, tel and address.
                mapBusiness.put("winnerDetail", requestParamO.toString());
                ((AddressListRequestModel) mModel).saveTaskWinningRecordAddress(mapBusiness, new ResultCallback() {
                    @Override
                    public void onRequestFailed(int errorCode, String errorDesc) {
                        ((AddressListView) mView).showMessageDialog(errorDesc);
                    }

                    @Override
                    public void onResultError(int errorCode, String errorDesc) {
                        ((AddressListView) mView).showMessageDialog(errorDesc);
                    }

                    @Override
                    public void onBeforeResult(IRequest original, IResponse data) {
                        // Calls the base ResultCallback's own onBeforeResult before hiding
                        // loading, so whatever that does still runs.
                        super.onBeforeResult(original, data);
                        ((AddressListView) mView).hideLoading();
                    }

                    @Override
                    public void onDataResult(Object data, String message) {
                        // Success returns the starting Intent with RESULT_OK and closes the
                        // screen; the data and message are not read.
                        Intent intent = ((AddressListView) mView).getActivity().getIntent();
                        ((AddressListView) mView).getActivity().setResult(Activity.RESULT_OK, intent);
                        ((AddressListView) mView).getActivity().finish();
                    }
                });
            }
        }
    }

    @Override
    public void deleteAddress(int addressId) {
        ((AddressListView) mView).setLoadingState(true, ResourceIds.StringIds.loading);
        // The id goes out as a decimal string, but the list is later pruned by the id the server
        // returns, not by addressId.
        HashMap<String,String> requestMap = new HashMap<String,String>();
        requestMap.put("id", Integer.toString(addressId));
        ((AddressListRequestModel) mModel).deleteAddress(requestMap,new CollectionResultCallback() {

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                ((AddressListView)mView).showMessageDialog(errorDesc);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                ((AddressListView)mView).showMessageDialog(errorDesc);
            }

            @Override
            public void onBeforeResult(IRequest original, IResponse data) {
                ((AddressListView) mView).hideLoading();
                //从列表中移除被删除的地址，并记录它是否为默认地址
                if (data != null && data.getResultData() != null) {
                    // resultData must be the deleted address id as an Integer. Null skips the
                    // list update and any other type fails on the cast.
                    int resultId = (Integer) data.getResultData();
                    // Records whether the removed entry was the default, since that entry is gone
                    // from the list once the loop ends.
                    boolean isDefault = false;
                    for (Iterator<AddressInfo> iterator = addressList.iterator(); iterator.hasNext();) {
                        AddressInfo next = iterator.next();
                        if (next.id == resultId) {
                            if (next.isDefault == 1)
                                isDefault = true;
                            //找到被删除的地址，直接移除
                            iterator.remove();
                            // Only the first entry with that id is removed.
                            break;
                        }
                    }
                    //如果删除默认地址
                    if (isDefault) {
                        // If the default was the last address, the list is empty and neither the
                        // list nor the stored user info gets a new default. Example: deleting
                        // default id 5 from ids 5, 7, 9 leaves 7 and 9, with 7 made default and
                        // saved as the user's addressId.
                        if (addressList.size() > 0) {
                            addressList.get(0).isDefault = 1;
                            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                            //更新userInfo中的收货地址
                            userInfo.addressId = addressList.get(0).id;
                            userInfo.addressInfo = addressList.get(0).addressInfo;
                            //保存更新后的userInfo
                            UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                        }
                    }
                    ((AddressListView) mView).notifyDataChanged();
                }
            }
        });
    }

    @Override
    public void setDefaultAddress(AddressInfo info) {
        //先在界面上修改默认地址
        for (int i = 0; i < addressList.size(); i++) {
            // Exactly the entries matching info.id get isDefault 1 and all others get 0. For ids
            // 3, 7, 9 and info.id 7 the flags become 0, 1, 0, and an id not in the list clears
            // every flag.
            if (addressList.get(i).id == info.id) {
                addressList.get(i).isDefault = 1;
            } else {
                addressList.get(i).isDefault = 0;
            }
        }
        ((AddressListView) mView).notifyDataChanged();
        // 提交设置默认地址请求
        ((AddressListView) mView).setLoadingState(true, ResourceIds.StringIds.creating);
        // The request carries the chosen id and its address text; the stored user info is not
        // touched here.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", Integer.toString(info.id));
        map.put("addressInfo", info.addressInfo);
        ((AddressListRequestModel) mModel).setDefaultAddress(map, new CollectionResultCallback() {
            // No callback changes the list, so it keeps the flags set above whatever the reply.
            @Override
            public void onResultError(int errorCode, String errorDesc) {

            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {

            }

            // The reply's result description is shown for any response reaching this hook, without
            // checking its result code.
            @Override
            public void onBeforeResult(IRequest original, IResponse data) {
                ((AddressListView) mView).hideLoading();
                ((AddressListView) mView).showMessageDialog(data.getResultDesc());
            }

            @Override
            public void onDataResult(Object data) {

            }

            @Override
            public void onMessageResult(String message) {

            }
        });
    }

	
}
