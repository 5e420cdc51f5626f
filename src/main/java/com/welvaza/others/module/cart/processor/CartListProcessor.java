/*
 * Turns the raw JSON of cart responses into result fields on IResponse, picking a parser by the
 * request's action id. Each parser first copies the top-level code and message, then may attach
 * data: an int count, or for the cart list a list of seller groups, each a list of CartBean. A
 * JSONException replaces the code with 4003 and the parser sets no data, while an already copied
 * message stays. getShared hands out the shared instance, and bindRequestSetting ties it to
 * CartRequest.
 */
package com.welvaza.others.module.cart.processor;

import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.others.module.cart.model.CartBean;
import com.welvaza.others.module.cart.request.CartRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartListProcessor extends BaseHttpProcessor {
    /**
     * Delegates to the base class's getInstance for this class and casts the result.
     */
    public static synchronized CartListProcessor getShared() {
        return (CartListProcessor) getInstance(CartListProcessor.class);
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // An action id matching none of these branches leaves the response as it was.
        int actionId = request.getActionId();
        if (actionId == CartRequest.myCartsAction) {
            parseCartList(response);
        } else if (actionId == CartRequest.addAction || actionId == CartRequest.deleteAction || actionId == CartRequest.updateAction) {
            parseStatusResponse(response);
        } else if (actionId == CartRequest.countAction) {
            parseCountResponse(response);
        }
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return CartRequest.class;
    }


    /**
     * parse cart count response
     */
    private void parseCountResponse(IResponse response) {
        try {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            int code = jsonObject.getInt("code");
            String resultDesc = jsonObject.getString("message");
            response.setResultCode(code);
            response.setResultDesc(resultDesc);
            // Absent or JSON-null data sets no count, even though code and message are already
            // set.
            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                int count = jsonObject.getInt("data");
                response.setResultData(count);
            }
        } catch (JSONException e) {
            // 解析错误
            response.setResultCode(4003);
        }
    }

    /**
     * parse status response
     */
    private void parseStatusResponse(IResponse response) {
        try {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            int code = jsonObject.getInt("code");
            String resultDesc = jsonObject.getString("message");
            response.setResultCode(code);
            response.setResultDesc(resultDesc);
        } catch (JSONException e) {
            // 解析错误
            response.setResultCode(4003);
        }
    }


    /**
     * parse cart list response
     */
    private void parseCartList(IResponse response) {
        try {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            int code = jsonObject.getInt("code");
            String resultDesc = jsonObject.getString("message");
            response.setResultCode(code);
            response.setResultDesc(resultDesc);
            // Groups are only read when code is 0; any other code carries just code and message.
            if (code == 0 && jsonObject.has("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data.has("result") && !data.isNull("result")) {
                    ArrayList<ArrayList<CartBean>> result = new ArrayList<ArrayList<CartBean>>();
                    JSONArray arr = data.getJSONArray("result");
                    // An empty result array sets no result data at all, so callers get no list
                    // rather than an empty one.
                    if (arr != null && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            ArrayList<CartBean> group = new ArrayList<CartBean>();
                            JSONObject jo = arr.getJSONObject(i);
                            String busName = "";
                            // nickName is optional and defaults to an empty string; it becomes
                            // businessName on every bean in the group.
                            if (jo.has("nickName")) {
                                busName = jo.getString("nickName");
                            }

                            // getJSONArray throws when shoppingCarts is missing or is not an
                            // array, which sends the whole parse to the 4003 path. An empty array
                            // only skips the group, so no group in the result is empty.
                            JSONArray juo = jo.getJSONArray("shoppingCarts");
                            if (juo != null && juo.length() > 0) {
                                for (int j = 0; j < juo.length(); j++) {
                                    // optJSONObject gives null for a non-object entry;
                                    // parseCartBean then catches every failing getter and still
                                    // returns a bean with only businessName.
                                    JSONObject g = juo.optJSONObject(j);
                                    CartBean gg = parseCartBean(busName, g);
                                    group.add(gg);
                                }
                                result.add(group);
                            }
                        }
                        response.setResultData(result);
                    }
                }
            }

        } catch (JSONException e) {
            // 解析错误
            response.setResultCode(4003);
        }
    }

    /**
     * Each field is read in its own try block, so a missing or mistyped key leaves only that field
     * at its default (0, 0.0 or null). The key salePrice fills price and gbType fills type.
     */
    private CartBean parseCartBean(String busName, JSONObject g) {
        CartBean gg = new CartBean();
        gg.businessName = busName;
        try {
            gg.oid = g.getInt("oid");
        } catch (Exception e) {
        }

        try {
            gg.gbName = g.getString("gbName");
        } catch (Exception e) {
        }

        try {
            gg.nums = g.getInt("nums");
        } catch (Exception e) {
        }
        try {
            gg.price = g.getDouble("salePrice");
        } catch (Exception e) {
        }
        try {
            gg.mainImage = g.getString("mainImage");
            // Only the first entry of a comma-separated image list is kept, e.g. "a.jpg,b.jpg"
            // becomes "a.jpg"; a value without a comma stays whole.
            if (!TextUtils.isEmpty(gg.mainImage) && gg.mainImage.indexOf(",") != -1) {
                gg.mainImage = gg.mainImage.substring(0, gg.mainImage.indexOf(","));
            }
        } catch (Exception e) {
        }

        try {
            gg.type = g.getInt("gbType");
        } catch (Exception e) {
        }
        try {
            gg.gbId = g.getInt("gbId");
        } catch (Exception e) {
        }
        try {
            gg.specId = g.getInt("specId");
        } catch (Exception e) {
        }
        try {
            gg.specName = g.getString("specName");
        } catch (Exception e) {
        }
        return gg;
    }
}
