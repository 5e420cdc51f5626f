/*
 * Turns the raw JSON replies of the merchant-area requests into model objects. processBusiness
 * dispatches on the request's action id to one parser. Each parser reads the top-level object only
 * when the result code is 0, builds seller, offer, list or type objects from its 'data' member,
 * and stores them with setResultData. The two list parsers also write the reply's requestTime and
 * moreTime into the shared RefreshTimePreferences before building the list. Missing JSON fields
 * fall back to org.json defaults: empty strings and zeros.
 */
package com.welvaza.model.business.businesscircle.logic;

import com.framework.lib.log.Logger;
import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.base.preferences.RefreshTimePreferences;
import com.welvaza.model.business.businesscircle.action.BusinessCircleType;
import com.welvaza.model.business.businesscircle.model.BusinessTypeInfo;
import com.welvaza.model.business.businesscircle.model.DiscountInfo;
import com.welvaza.model.business.businesscircle.model.DiscountInfoList;
import com.welvaza.model.business.businesscircle.model.SellerInfo;
import com.welvaza.model.business.businesscircle.model.SellerInfoList;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：商圈网络数据处理类。
 */
public class BusinessCircleProcessor extends BaseHttpProcessor {
    private static final String TAG = "BusinessCircleProcessor";

    /**
     * Returns what the inherited getInstance yields for this class, cast to this type; the model
     * layer calls this for every request.
     */
    public static BusinessCircleProcessor getInstance() {
        return (BusinessCircleProcessor) getInstance(BusinessCircleProcessor.class);
    }

    /**
     * Links this processor to BusinessCircleType, whose build method supplies the URL for each
     * action id.
     */
    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return BusinessCircleType.class;
    }

    /**
     * 解析返回结果
     */
    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // An action id not matched below falls through without touching the response's result
        // data.
        int actionId = request.getActionId();
        if (BusinessCircleType.SELLER_LIST == actionId) {
            parsedSellerListData(response);
        } else if (BusinessCircleType.DISCOUNT_LIST == actionId) {
            parsedDiscountListData(response);
        } else if (BusinessCircleType.SELLER_DETAIL == actionId) {
            parsedSellerDetailData(response);
        } else if (BusinessCircleType.DISCOUNT_DETAIL == actionId) {
            parsedDiscountDetailData(response);
        } else if (BusinessCircleType.GET_TYPE == actionId){
            parseBusinessType(response);
        }
    }

    /**
     * 解析商家列表
     */
    private void parsedSellerListData(IResponse response) {
        JSONObject data = (JSONObject) response.getNetOriginalData();
        int resultCode = response.getResultCode();
        JSONObject jsonResult;
        // A nonzero result code, or a missing or non-object 'data', leaves the result data unset;
        // the detail parsers store null instead.
        if (resultCode == 0) {
            if (data.has("data")) {
                jsonResult = data.optJSONObject("data");
                if (jsonResult != null) {

                    // Refresh times are saved before the list is built, so they are stored even
                    // when 'result' is absent.
                    fillSellerIssueTimeData(jsonResult);

                    SellerInfoList sellerInfoList = new SellerInfoList();
                    if (jsonResult.has("result")) {
                        JSONArray sellersArray = jsonResult.optJSONArray("result");
                        ArrayList<SellerInfo> sellerInfos = new ArrayList<SellerInfo>();
                        // As long as the 'result' key is present, a missing or empty array still
                        // gives an empty, non-null list.
                        if (sellersArray != null && sellersArray.length() > 0) {
                            for (int i = 0; i < sellersArray.length(); i++) {
                                JSONObject sellerObject = (JSONObject) sellersArray.opt(i);
                                // Each entry gets only the short field set: id, name, first
                                // picture, address and update time.
                                SellerInfo sellerInfo = fillSellerListData(sellerObject);
                                sellerInfos.add(sellerInfo);
                            }
                        }
                        sellerInfoList.sellerInfos = sellerInfos;
                    }

                    // Only totalPage is copied into PageInfo; without a 'pagination' key no
                    // PageInfo is assigned.
                    if (jsonResult.has("pagination")) {
                        JSONObject pageObject = jsonResult.optJSONObject("pagination");
                        PageInfo pageInfo = new PageInfo();
                        pageInfo.totalPage = pageObject.optInt("totalPage");
                        sellerInfoList.pageInfo = pageInfo;
                    }

                    // The list replaces the result data only on this success path.
                    response.setResultData(sellerInfoList);
                }
            }
        }
    }


    /**
     * 解析商家详情
     */
    private void parsedSellerDetailData(IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        int resultCode = response.getResultCode();
        JSONObject result = null;
        SellerInfo sellerInfo = null;
        // The seller is built only for code 0 with an object under 'data'; otherwise null is
        // stored, so this path always sets a result.
        if (resultCode == 0) {
            if (jsonObject.has("data")) {
                result = jsonObject.optJSONObject("data");
                if (result != null) {
                    sellerInfo = fillSellerDetailData(result);
                }
            }

        }
        response.setResultData(sellerInfo);
    }


    /**
     * 解析优惠列表
     */
    private void parsedDiscountListData(IResponse response) {
        JSONObject data = (JSONObject) response.getNetOriginalData();
        int resultCode = response.getResultCode();
        JSONObject jsonResult = null;
        if (resultCode == 0) {
            if (data.has("data")) {
                jsonResult = data.optJSONObject("data");
                // Returning here skips both the refresh-time update and setResultData.
                if (jsonResult == null) {
                    return;
                }

                fillDiscountIssueTimeData(jsonResult);

                DiscountInfoList discountInfoList = new DiscountInfoList();
                if (jsonResult.has("result")) {
                    JSONArray sellersArray = jsonResult.optJSONArray("result");
                    // This stays null when the 'result' array is missing or empty, so
                    // discountInfos can be null, while the seller list always gets a list.
                    ArrayList<DiscountInfo> discountInfos = null;
                    if (sellersArray != null && sellersArray.length() > 0) {
                        discountInfos = new ArrayList<DiscountInfo>();
                        for (int i = 0; i < sellersArray.length(); i++) {
                            JSONObject discountObject = sellersArray.optJSONObject(i);
                            DiscountInfo discountInfo = fillDiscountListData(discountObject);
                            discountInfos.add(discountInfo);
                        }
                    }
                    discountInfoList.discountInfos = discountInfos;
                }

                // Pagination is handled the same way as for the seller list: only totalPage is
                // kept.
                if (jsonResult.has("pagination")) {
                    JSONObject pageObject = jsonResult.optJSONObject("pagination");
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.totalPage = pageObject.optInt("totalPage");
                    discountInfoList.pageInfo = pageInfo;
                }

                response.setResultData(discountInfoList);
            }

        }
    }


    /**
     * 解析优惠详情
     */
    private void parsedDiscountDetailData(IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        int resultCode = response.getResultCode();
        JSONObject result = null;
        DiscountInfo discountInfo = null;
        // As with the seller detail, null is stored when the code is nonzero or 'data' is not an
        // object.
        if (resultCode == 0) {
            if (jsonObject.has("data")) {
                result = jsonObject.optJSONObject("data");
                if (result != null) {
                    discountInfo = fillDiscountDetailData(result);
                }
            }
        }
        response.setResultData(discountInfo);
    }

    /**
     * Result data is set only when the code is 0 and 'data' has a 'result' key; an empty or
     * non-array 'result' gives an empty list.
     */
    private void parseBusinessType(IResponse response) {
        JSONObject jsonObj = (JSONObject) response.getNetOriginalData();
        JSONObject jsonResult;
        int resultCode = response.getResultCode();
        if (resultCode == 0) {
            if (jsonObj.has("data")) {
                jsonResult = jsonObj.optJSONObject("data");
                if (jsonResult != null && jsonResult.has("result")) {
                    JSONArray object = jsonResult.optJSONArray("result");
                    ArrayList<BusinessTypeInfo> list = new ArrayList<>();
                    if (object != null && object.length() > 0) {
                        for (int i = 0; i < object.length(); i++) {
                            JSONObject jsonObject = object.optJSONObject(i);
                            BusinessTypeInfo info = new BusinessTypeInfo();
                            // The dictionary 'value' becomes the type id and 'name' becomes its
                            // label; a missing key gives an empty string.
                            info.id = jsonObject.optString("value");
                            info.name = jsonObject.optString("name");
                            list.add(info);
                        }
                    }
                    response.setResultData(list);
                }
            }
        }
    }

    /**
     * 填充优惠简要信息实体类
     */
    private DiscountInfo fillDiscountListData(JSONObject object) {
        // Maps one list entry: the offer fields, plus only the id and address from its
        // 'merchantInfo' object.
        DiscountInfo discountInfo = new DiscountInfo();
        discountInfo.sid = object.optInt("sid");
        discountInfo.name = object.optString("name");
        discountInfo.pic1 = object.optString("pic1");
        discountInfo.validEndTime = object.optString("validEndTime");
        discountInfo.type = object.optInt("itemType");
        discountInfo.updateTime = object.optString("updatedDt");

        SellerInfo sellerInfo = new SellerInfo();
        JSONObject merchantObject = object.optJSONObject("merchantInfo");
        sellerInfo.sid = merchantObject.optInt("sid");
        sellerInfo.address = merchantObject.optString("address");
        // The seller id is kept both on the offer itself and in its nested SellerInfo.
        discountInfo.sellerId = sellerInfo.sid;
        discountInfo.sellerInfo = sellerInfo;
        return discountInfo;
    }


    /**
     * 填充优惠详细信息实体类
     */
    private DiscountInfo fillDiscountDetailData(JSONObject object) {
        // Reads the full offer: the price, five pictures, description, remark and validity window,
        // the order, dispatch and status flags, and a fuller merchant record with name, phone from
        // 'tel1', picture and update time.
        DiscountInfo discountInfo = new DiscountInfo();
        discountInfo.sid = object.optInt("sid");
        discountInfo.name = object.optString("name");
        discountInfo.retailPrice = object.optString("retailPrice");
        discountInfo.pic1 = object.optString("pic1");
        discountInfo.pic2 = object.optString("pic2");
        discountInfo.pic3 = object.optString("pic3");
        discountInfo.pic4 = object.optString("pic4");
        discountInfo.pic5 = object.optString("pic5");
        discountInfo.desc = object.optString("description");
        discountInfo.remark = object.optString("remark");
        discountInfo.validStartTime = object.optString("validStartTime");
        discountInfo.validEndTime = object.optString("validEndTime");
        discountInfo.isOrder = object.optInt("isOrder");

        discountInfo.type = object.optInt("itemType");
        discountInfo.isDispatch = object.optInt("isDispatch");

        discountInfo.status = object.optInt("status");
        discountInfo.updateTime = object.optString("updatedDt");

        SellerInfo sellerInfo = new SellerInfo();
        JSONObject merchantObject = object.optJSONObject("merchantInfo");
        sellerInfo.sid = merchantObject.optInt("sid");
        sellerInfo.name = merchantObject.optString("name");
        sellerInfo.phoneNumber = merchantObject.optString("tel1");
        sellerInfo.address = merchantObject.optString("address");
        sellerInfo.pic1 = merchantObject.optString("pic1");
        sellerInfo.updateTime = merchantObject.optString("updatedDt");

        discountInfo.sellerId = sellerInfo.sid;
        discountInfo.sellerInfo = sellerInfo;
        return discountInfo;
    }

    /**
     * 填充商家简要信息实体类
     */
    private SellerInfo fillSellerListData(JSONObject object) {
        // Reads only what a list row needs; the phone number and the extra pictures come from
        // fillSellerDetailData.
        SellerInfo sellerInfo = new SellerInfo();
        sellerInfo.sid = object.optInt("sid");
        sellerInfo.name = object.optString("name");
        sellerInfo.pic1 = object.optString("pic1");
        sellerInfo.address = object.optString("address");
        sellerInfo.updateTime = object.optString("updatedDt");
        return sellerInfo;
    }

    /**
     * 填充商家详细信息实体类
     */
    private SellerInfo fillSellerDetailData(JSONObject object) {
        // Builds the full seller from the detail reply, including the offers nested under
        // 'itemList'.
        SellerInfo seller = new SellerInfo();
        seller.sid = object.optInt("sid");
        seller.name = object.optString("name");
        seller.phoneNumber = object.optString("tel1");
        seller.address = object.optString("address");
        seller.pic1 = object.optString("pic1");
        seller.pic2 = object.optString("pic2");
        seller.pic3 = object.optString("pic3");
        seller.pic4 = object.optString("pic4");
        seller.pic5 = object.optString("pic5");
        seller.updateTime = object.optString("updatedDt");

        // A missing or empty 'itemList' leaves discounts as an empty list, never null.
        List<DiscountInfo> discountInfos = new ArrayList<DiscountInfo>();
        JSONArray itemArray = object.optJSONArray("itemList");
        if (itemArray != null && itemArray.length() > 0) {
            for (int i = 0; i < itemArray.length(); i++) {

                JSONObject itemObject = itemArray.optJSONObject(i);
                DiscountInfo discountInfo = new DiscountInfo();
                discountInfo.sid = itemObject.optInt("sid");
                discountInfo.name = itemObject.optString("name");
                discountInfo.retailPrice = itemObject.optString("retailPrice");
                discountInfo.validEndTime = itemObject.optString("validEndTime");
                discountInfo.pic1 = itemObject.optString("pic1");
                discountInfo.type = itemObject.optInt("itemType");
                discountInfo.status = itemObject.optInt("status");
                discountInfo.updateTime = itemObject.optString("updatedDt");
                // Nested offers are given no SellerInfo; each one gets only the parent seller's
                // id.
                discountInfo.sellerId = seller.sid;
                discountInfos.add(discountInfo);
            }
        }
        seller.discounts = discountInfos;

        return seller;
    }

    /**
     * Returns s unchanged if it already contains '月'; otherwise it takes characters 5–6 as the
     * month and 8–9 as the day. For example, a string holding '03' at 5–6 and '15' at 8–9 becomes
     * '03月15日'. s must be non-null and at least 10 characters long, or substring throws.
     */
    public String turnTime(String s) {
        if (s.contains("月")) {
            return s;
        }
        String month = s.substring(5, 7);
        String day = s.substring(8, 10);
        return month + "月" + day + "日";
    }

    /**
     * 填充优惠下拉请求时间
     */
    private void fillDiscountIssueTimeData(JSONObject jsonResult) {
        // optString returns an empty string for a missing key, so a missing or empty requestTime
        // or moreTime keeps the previously stored value.
        RefreshTimePreferences preferences = RefreshTimePreferences.getInstance();
        if (!"".equals(jsonResult.optString("requestTime"))) {
            preferences.setDiscountLastReflesh(jsonResult.optString("requestTime"));
        }
        if (!"".equals(jsonResult.optString("moreTime"))) {
            preferences.setDiscountLastScroll(jsonResult.optString("moreTime"));
        }
        // The logs read the values back from the preferences, so they show the stored times even
        // when this reply had none.
        Logger.log(TAG, "下拉刷新请求时间:" + preferences.getDiscountLastReflesh());
        Logger.log(TAG, "更多请求时间:" + preferences.getDiscountLastScroll());
    }

    /**
     * 填充商家下拉请求时间
     */
    private void fillSellerIssueTimeData(JSONObject jsonResult) {
        // Same rule as the discount version, but this one writes the seller refresh and load-more
        // slots.
        RefreshTimePreferences preferences = RefreshTimePreferences.getInstance();
        if (!"".equals(jsonResult.optString("requestTime"))) {
            preferences.setSellerLastReflesh(jsonResult.optString("requestTime"));
        }
        if (!"".equals(jsonResult.optString("moreTime"))) {
            preferences.setSellerLastScroll(jsonResult.optString("moreTime"));
        }
        Logger.log(TAG, "下拉刷新请求时间:" + preferences.getSellerLastReflesh());
        Logger.log(TAG, "更多请求时间:" + preferences.getSellerLastScroll());
    }
}
