/*
 * Holds the order being confirmed and works out its discounts in whole-number amounts.
 * getFoodPrice is the sale price less the bargain, floored at zero. getCouponPrice caps the coupon
 * at that price, and getBalance caps the balance at that price less the couponPrice field.
 * getCouponJsonArrData uses the cashPrice and couponPrice fields, not these getters, so those
 * fields must be filled before it is called.
 */
package com.welvaza.others.module.homeservice.model;

import com.welvaza.model.common.model.CouponInfo;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirmOrderInfo implements Serializable {
    public String serviceSid;//服务sid
    public String providerSid;//服务提供sid
    public String categorySid;//服务提供类目
    public String serviceName;//服务名称
    public String servicePic;//服务图片
    public int salePrice;//售价
    public int costPrice;//成本价
    public String goodsSid;//服务商品id
    public String goodsName;//服务商品名
    public String brandName;//商家名
    public int barginPrice;//优惠价格
    /**
     * The balance amount to deduct, sent as disAmount for balanceInfo.
     */
    public int cashPrice;
    public int couponPrice;//红包
    //余额
    public CouponInfo balanceInfo = null;

    //红包
    public CouponInfo couponInfo = null;
    public int isFundsGuarantee;
    /**
     * Example: salePrice 100 and barginPrice 20 give 80; a bargain of 120 gives 0.
     */
    public int getFoodPrice() {
        int foodPrice = salePrice-barginPrice;
        return foodPrice < 0 ? 0: foodPrice;
    }


    /**
     * 封装使用的优惠券
     */
    public JSONArray getCouponJsonArrData() {
        // Balance entry first, then coupon; each is added only when its amount is positive and its
        // info is set, so the array can be empty.
        JSONArray message = new JSONArray();
        try {
            if (cashPrice > 0) {
                if (balanceInfo != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("disId", balanceInfo.id);
                    jsonObject.put("disType", balanceInfo.balanceType);
                    jsonObject.put("disAmount", cashPrice);
                    message.put(jsonObject);
                }
            }
            if (couponPrice > 0) {
                if (couponInfo != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("disId", couponInfo.id);
                    jsonObject.put("disType", couponInfo.balanceType);
                    jsonObject.put("disAmount", couponPrice);
                    message.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }



    /**
     * Example: food price 80 and couponPrice 30 leave 50 to cover; a balance of 100 gives 50, and
     * a balance of 40 gives 40.
     */
    public int getBalance(){
        if(balanceInfo != null) {
            int needBalance = getFoodPrice() - couponPrice;
            if(balanceInfo.balance > needBalance){
                return needBalance;
            }else{
                return (int) balanceInfo.balance;
            }
        }
        return 0;
    }
	
	/**
	 * Example: food price 80 and a coupon balance of 30 give 30; a balance of 100 is capped at 80.
	 * The cast drops any fraction.
	 */
	public int getCouponPrice(){
		if(couponInfo != null){
			int foodPrice = getFoodPrice();
			if(couponInfo.balance > foodPrice){
				return foodPrice;
			}else{
				return (int) couponInfo.balance;
			}
		}
		
		return 0;
	}
}
