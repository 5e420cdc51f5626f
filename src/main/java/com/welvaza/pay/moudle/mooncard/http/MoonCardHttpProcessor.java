/*
 * Turns raw JSON responses for the monthly-card parking requests into model objects stored on the
 * IResponse. bindRequestSetting ties the processor to ParkingRequest, and processBusiness picks a
 * parser by the request's action id. Each parser runs only when the result code is 0 and the
 * original data is a JSONObject; it reads the "data" member and stores the built object or list
 * with setResultData. One shared instance is handed out by getInstance. The fee and parking-info
 * parsers turn a missing data object into result code -1 with a no-data message, while the two
 * list parsers leave the response untouched when the array is missing or empty.
 */
package com.welvaza.pay.moudle.mooncard.http;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.pay.moudle.mooncard.model.CalculateFeeInfo;
import com.welvaza.pay.moudle.mooncard.model.MoonCardHistory;
import com.welvaza.pay.moudle.mooncard.model.ParkingInfo;
import com.welvaza.pay.moudle.mooncard.model.ParkingPlace;
import com.welvaza.pay.moudle.mooncard.model.RuleInfo;
import com.welvaza.pay.moudle.mooncard.request.ParkingRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * http请求回调类
 *
 */
public class MoonCardHttpProcessor extends BaseHttpProcessor {
    /**
     * Single shared processor, created on the first getInstance call and reused after that.
     */
    private static MoonCardHttpProcessor instance;

    /**
     * Synchronized on the class so two threads calling at the same moment cannot both see null and
     * each create an instance.
     */
    public synchronized static MoonCardHttpProcessor getInstance() {
        if (instance == null) {
            instance = new MoonCardHttpProcessor();
        }
        return instance;
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return ParkingRequest.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // An action id that matches none of the branches below leaves the response unchanged.
        int action = request.getActionId();
        if (action == ParkingRequest.ACTION_CAR_NUMBERS) {
            parsePlateNumbers(response);
        } else if (action == ParkingRequest.ACTION_PAY_LOG_LIST) {
            parseHistory(response);
        } else if (action == ParkingRequest.ACTION_CAR_INFO) {
            parseParkingInfo(response);
        } else if (action == ParkingRequest.ACTION_PAYMENT_CHARGE) {
            parseCalculateFee(response);
        }
    }


    /**
     * Maps each element of the data array to a MoonCardHistory, renaming plateNo, payAmount and
     * payDate to carNumber, totalPrice and payDateTime. For example,
     * {"plateNo":"A1","payAmount":"30"} becomes one entry with carNumber "A1", totalPrice "30" and
     * payDateTime "", because optString returns an empty string for a missing key.
     */
    private void parseHistory(IResponse responseData) {
        if (responseData.getResultCode() == 0 && responseData.getNetOriginalData() instanceof JSONObject) {
            JSONArray array = ((JSONObject) responseData.getNetOriginalData()).optJSONArray("data");
            // A missing or empty array sets no result data and keeps result code 0, unlike the -1
            // set by the object parsers below.
            if (array != null && array.length() > 0) {
                List<MoonCardHistory> mlist = new ArrayList<MoonCardHistory>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jObj = array.optJSONObject(i);
                    MoonCardHistory history = new MoonCardHistory();
                    history.carNumber = jObj.optString("plateNo");
                    history.totalPrice = jObj.optString("payAmount");
                    history.payDateTime = jObj.optString("payDate");
                    mlist.add(history);
                }
                // The list keeps the server's array order.
                responseData.setResultData(mlist);
            }
        }
    }

    /**
     * Copies the charge-calculation quote from the data object into a CalculateFeeInfo. Every
     * value is read as text, so a numeric paymentFee such as 120 arrives as "120".
     */
    private void parseCalculateFee(IResponse response) {
        if (response.getResultCode() == 0 && response.getNetOriginalData() instanceof JSONObject) {
            JSONObject jsonObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
            if (null != jsonObject) {
                CalculateFeeInfo calculateFeeInfo = new CalculateFeeInfo();
                calculateFeeInfo.paymentFee = jsonObject.optString("paymentFee");
                calculateFeeInfo.disFee = jsonObject.optString("disFee");
                calculateFeeInfo.originalPaymentFee = jsonObject.optString("originalPaymentFee");
                calculateFeeInfo.payMonths = jsonObject.optString("payMonths");
                calculateFeeInfo.acctItemTypeId = jsonObject.optString("acctItemTypeId");
                calculateFeeInfo.chargeRate = jsonObject.optString("chargeRate");
                calculateFeeInfo.newExpDate = jsonObject.optString("newExpDate");
                calculateFeeInfo.oldExpDate = jsonObject.optString("oldExpDate");
                calculateFeeInfo.feeItemTypeId = jsonObject.optString("feeItemTypeId");
                calculateFeeInfo.parkingPayField = jsonObject.optString("chargeparkingPayFieldRate");
                response.setResultData(calculateFeeInfo);
            } else {
                // Turns a success response that lacks a data object into failure code -1 with a
                // no-data description.
                response.setResultCode(-1);
                response.setResultDesc("暂无数据");
            }
        }
    }

    /**
     * Builds one ParkingInfo from two optional parts of data: the card details and charge rules
     * under firstParkingInfo, and the selectable spaces under parkingPlaceList. When
     * firstParkingInfo is absent, the scalar fields stay null rather than empty strings.
     */
    private void parseParkingInfo(IResponse response) {
        if (response.getResultCode() == 0
                && response.getNetOriginalData() instanceof JSONObject) {
            JSONObject jsonObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
            if (null != jsonObject) {
                ParkingInfo parkingInfo = new ParkingInfo();
                if (jsonObject.has("firstParkingInfo")) {
                    JSONObject firstInfo = jsonObject.optJSONObject("firstParkingInfo");
                    parkingInfo.acctitem = firstInfo.optString("acctitem");
                    parkingInfo.acctitemdetail = firstInfo.optString("acctitemdetail");
                    parkingInfo.address = firstInfo.optString("address");
                    parkingInfo.cardcode = firstInfo.optString("cardcode");
                    parkingInfo.cardname = firstInfo.optString("cardname");
                    parkingInfo.cardtype = firstInfo.optString("cardtype");
                    parkingInfo.carNo = firstInfo.optString("carNo");
                    parkingInfo.carowner = firstInfo.optString("carowner");
                    parkingInfo.communityId = firstInfo.optString("communityId");
                    parkingInfo.communityParkingSeq = firstInfo.optString("communityParkingSeq");
                    parkingInfo.createdate = firstInfo.optString("createdate");
                    parkingInfo.currentpos = firstInfo.optString("currentpos");
                    parkingInfo.expiredate = firstInfo.optString("expiredate");
                    parkingInfo.istoendmonth = firstInfo.optString("istoendmonth");
                    parkingInfo.lockstatus = firstInfo.optString("lockstatus");
                    parkingInfo.monthlyfee = firstInfo.optString("monthlyfee");
                    parkingInfo.parkingcode = firstInfo.optString("parkingcode");
                    parkingInfo.parkingName = firstInfo.optString("parkingName");
                    parkingInfo.parkingPayField = firstInfo.optString("parkingPayField");
                    parkingInfo.tel = firstInfo.optString("tel");
                    parkingInfo.userId = firstInfo.optString("userId");
                    // ruleinfo entries become RuleInfo objects in array order. When the array is
                    // missing or empty, ruleInfoList stays the empty list that ParkingInfo starts
                    // with.
                    JSONArray array = firstInfo.optJSONArray("ruleinfo");
                    if (null != array && array.length() > 0) {
                        List<RuleInfo> infoList = new ArrayList<RuleInfo>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            RuleInfo info = new RuleInfo();
                            info.acctitemtypeid = object.optString("acctitemtypeid");
                            info.createdate = object.optString("createdate");
                            info.effdate = object.optString("effdate");
                            info.expdate = object.optString("expdate");
                            info.feeitemtypeid = object.optString("feeitemtypeid");
                            info.organid = object.optString("organid");
                            info.ruledesc = object.optString("ruledesc");
                            info.ruleid = object.optString("ruleid");
                            info.rulename = object.optString("rulename");
                            infoList.add(info);
                        }
                        // clear followed by addAll replaces the contents in place and keeps the
                        // list object that ParkingInfo created.
                        parkingInfo.ruleInfoList.clear();
                        parkingInfo.ruleInfoList.addAll(infoList);
                    }
                }
                // parkingPlaceList is read from data itself, not from firstParkingInfo, so spaces
                // are parsed even when the card details are absent.
                if (jsonObject.has("parkingPlaceList")) {
                    JSONArray array = jsonObject.optJSONArray("parkingPlaceList");
                    if (null != array && array.length() > 0) {
                        List<ParkingPlace> placeList = new ArrayList<ParkingPlace>();
                        for (int i = 0; i < array.length(); i++) {
                            ParkingPlace parkingPlace = new ParkingPlace();
                            JSONObject pObject = array.optJSONObject(i);
                            parkingPlace.communityParkingSeq = pObject.optString("communityParkingSeq");
                            parkingPlace.description = pObject.optString("description");
                            parkingPlace.placeAddr = pObject.optString("placeAddr");
                            parkingPlace.placeCode = pObject.optString("placeCode");
                            parkingPlace.placeId = pObject.optString("placeId");
                            parkingPlace.placeName = pObject.optString("placeName");
                            placeList.add(parkingPlace);
                        }
                        parkingInfo.parkPlaceList.clear();
                        parkingInfo.parkPlaceList.addAll(placeList);
                    }
                }
                // Result data is set whenever data exists, even if neither part was present. In
                // that case the object has null fields and empty lists.
                response.setResultData(parkingInfo);
            } else {
                response.setResultCode(-1);
                response.setResultDesc("暂无数据");
            }
        }
    }

    /**
     * Reduces each data element to its plateNo string. For example,
     * [{"plateNo":"A1"},{"plateNo":"B2"}] yields ["A1","B2"]. An element without plateNo adds "",
     * so the list always has one entry per array element.
     */
    private void parsePlateNumbers(IResponse response) {
        if (response.getResultCode() == 0 && response.getNetOriginalData() instanceof JSONObject) {
            JSONArray array = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
            if (array != null && array.length() > 0) {
                List<String> mlist = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jObj = array.optJSONObject(i);
                    mlist.add(jObj.optString("plateNo"));
                }
                response.setResultData(mlist);
            }
        }
    }
}
