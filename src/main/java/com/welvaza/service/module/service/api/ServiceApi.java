/*
 * Parses replies for the service-order actions of OrderRequest and stores a typed model on the
 * response for the screens to read. processBusiness checks the code and the raw JSONObject, then
 * takes its "data" value. It picks a branch by action id and parses with the shared Gson through
 * list and object, or with TemplateDataConverter for form arrays. A single lazily created instance
 * is handed out by getInstance and getApi. Any exception while parsing turns the result code into
 * 4003 and leaves no result data.
 */
package com.welvaza.service.module.service.api;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.serialize.TemplateDataConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.must.bchapprove.model.DictInfo;
import com.welvaza.service.module.service.model.BusinessHandlingInfo;
import com.welvaza.service.module.service.model.BusinessHandlingList;
import com.welvaza.service.module.service.model.OrderBaseInfoV2;
import com.welvaza.service.module.service.model.PaginatorInfo;
import com.welvaza.service.module.service.model.ServiceHistoryInfo;
import com.welvaza.service.module.service.model.ServiceHistoryListV2;
import com.welvaza.service.module.service.model.ServiceOrderFeeInfoV2;
import com.welvaza.service.module.service.model.SuperServiceTemplateV2;
import com.welvaza.service.module.service.model.Track;
import com.welvaza.service.module.service.model.WarpOrderActionFromInfoV2;
import com.welvaza.service.module.service.order.api.OrderRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务（报事报修、预约）处理器: sends OrderRequest actions and turns each reply's "data" into the
 * model the screens read. Replies with a non-zero code, or without data, set no result data.
 */
public class ServiceApi extends BaseHttpProcessor {

    /**
     * Created on the first getInstance call; the method is synchronized, so two threads calling at
     * once cannot create two instances.
     */
    private static ServiceApi instance;

    private final Gson gson = new Gson();

    public static synchronized ServiceApi getInstance() {
        if (instance == null) {
            instance = new ServiceApi();
        }
        return instance;
    }

    /**
     * Returns the same single instance as getInstance.
     */
    public static ServiceApi getApi() {
        return getInstance();
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return OrderRequest.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // A code other than 0, or raw data that is not a JSONObject (null included, since
        // instanceof is false for null), stops here with the response left unchanged.
        if (response.getResultCode() != 0 || !(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        JSONObject root = (JSONObject) response.getNetOriginalData();
        Object data = root.opt("data");
        // opt gives null for a missing key and JSONObject.NULL for an explicit JSON null; both
        // mean there is nothing to parse.
        if (data == null || data == JSONObject.NULL) {
            return;
        }
        // Each action id maps to one branch below; an id with no branch leaves the response
        // without result data.
        int action = request.getActionId();
        try {
            if (action == OrderRequest.QUERY_SERVICE_LIST) {
                // list returns null when data is not an array, so a reply of the wrong shape
                // stores a null result rather than failing.
                response.setResultData(list(data, new TypeToken<ArrayList<SuperServiceTemplateV2>>() {}.getType()));
            } else if (action == OrderRequest.QUERY_SERV_FORM_LIST || action == OrderRequest.QUERY_ORDER_DETAIL) {
                // Form lists and order detail share one converter; non-array data sets nothing for
                // them.
                if (data instanceof JSONArray) {
                    response.setResultData(TemplateDataConverter.parse((JSONArray) data));
                }
            } else if (action == OrderRequest.QUERY_CUST_HIS_SUBMIT_ORDER) {
                // The cast throws ClassCastException if data is an array; the catch below turns
                // that into code 4003.
                JSONObject obj = (JSONObject) data;
                ServiceHistoryListV2 page = new ServiceHistoryListV2();
                // A missing resultList or pageInfo leaves that field null, while the page object
                // is still stored.
                page.mServiceHistoryInfos = list(obj.opt("resultList"), new TypeToken<ArrayList<ServiceHistoryInfo>>() {}.getType());
                page.mPaginatorInfo = object(obj.opt("pageInfo"), PaginatorInfo.class);
                response.setResultData(page);
            } else if (action == OrderRequest.QUERY_BUS_ORDER_LIST) {
                JSONObject obj = (JSONObject) data;
                BusinessHandlingList page = new BusinessHandlingList();
                page.mAceneServiceInfos = list(obj.opt("resultList"), new TypeToken<ArrayList<BusinessHandlingInfo>>() {}.getType());
                page.mPaginatorInfo = object(obj.opt("pageInfo"), PaginatorInfo.class);
                response.setResultData(page);
            } else if (action == OrderRequest.QUERY_ORDER_BASE_INFO) {
                response.setResultData(object(data, OrderBaseInfoV2.class));
            } else if (action == OrderRequest.QUERY_TRACK_LIST) {
                response.setResultData(list(data, new TypeToken<ArrayList<Track>>() {}.getType()));
            } else if (action == OrderRequest.QUERY_ACTION_FORMS) {
                response.setResultData(list(data, new TypeToken<ArrayList<WarpOrderActionFromInfoV2>>() {}.getType()));
            } else if (action == OrderRequest.GET_BESPEAK_OPTION) {
                response.setResultData(list(data, new TypeToken<ArrayList<DictInfo>>() {}.getType()));
            } else if (action == OrderRequest.QUERY_PAY_DETAIL) {
                response.setResultData(object(data, ServiceOrderFeeInfoV2.class));
            }
        } catch (Exception e) {
            response.setResultCode(4003);
        }
    }

    /**
     * Converts the value back to text and lets Gson map it to the given type; for example, data
     * [{"templateId":"a"}] with the SuperServiceTemplateV2 list type yields one element whose
     * templateId is "a".
     */
    private <T> ArrayList<T> list(Object data, Type type) {
        if (!(data instanceof JSONArray)) {
            return null;
        }
        return gson.fromJson(data.toString(), type);
    }

    /**
     * Same text round trip for a single object; anything but a JSONObject, JSONObject.NULL
     * included, gives null.
     */
    private <T> T object(Object data, Class<T> clazz) {
        if (!(data instanceof JSONObject)) {
            return null;
        }
        return gson.fromJson(data.toString(), clazz);
    }
}
