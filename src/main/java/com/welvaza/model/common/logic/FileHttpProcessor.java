/*
 * Reduces an upload response to one string of file addresses joined with commas. The data may be
 * an array, a single object or a bare value.
 */
package com.welvaza.model.common.logic;

import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.action.CommonRequestSetting;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传：结果为上传后的地址，多个文件以逗号连接
 */
public class FileHttpProcessor extends BaseHttpProcessor {

    public static FileHttpProcessor getInstance() {
        return (FileHttpProcessor) getInstance(FileHttpProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return CommonRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        if (response.getResultCode() != 0 || !(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        Object data = ((JSONObject) response.getNetOriginalData()).opt("data");
        List<String> urls = new ArrayList<String>();
        // Array items may be objects that carry a url, or plain values; both kinds are kept, so
        // [{url:a},b] yields a,b.
        if (data instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) data).length(); i++) {
                Object item = ((JSONArray) data).opt(i);
                urls.add(item instanceof JSONObject ? ((JSONObject) item).optString("url") : String.valueOf(item));
            }
        } else if (data instanceof JSONObject) {
            urls.add(((JSONObject) data).optString("url"));
        } else if (data != null && data != JSONObject.NULL) {
            urls.add(String.valueOf(data));
        }
        // When no address was found the result is null, not an empty string; an object without a
        // url still adds an empty entry.
        response.setResultData(urls.isEmpty() ? null : TextUtils.join(",", urls));
    }
}
