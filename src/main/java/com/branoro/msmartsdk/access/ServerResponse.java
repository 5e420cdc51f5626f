/*
 * Parses the cloud's JSON reply, which must hold an integer "errorCode". A code of 0 means
 * success, and the "data" object is then mapped onto the result class through JsonParser. Any
 * other code requires a "msg", which is kept as the error message. A reply missing a required key
 * throws a JSONException.
 */
package com.branoro.msmartsdk.access;

import org.json.JSONException;
import org.json.JSONObject;

import com.branoro.msmartsdk.access.common.JsonParser;
import com.branoro.msmartsdk.common.network.http.HttpResponseParser;

/*服务器响应的封装类*/

public class ServerResponse<Result> extends HttpResponseParser<Result>{

    public ServerResponse(Class<Result> clazz){
        super(clazz);
    }

    @Override
    public boolean isSuccess() {
        // Only valid after parse has set errorCode.
        return errorCode == 0;
    }

    @Override
    public Result parse(String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.has("errorCode")) {
            throw new JSONException("Server response illegal,errorCode not found");
        }
        errorCode = jsonObject.getInt("errorCode");
        Result resultObj = null;
        if (errorCode == 0) {
            // With a null or Void result class, a successful reply returns null and "data" is not
            // required.
            if (resultClass != null && !resultClass.equals(Void.class)) {
                if (jsonObject.has("data")) {
                    JSONObject resultObject = jsonObject.getJSONObject("data");
                    resultObj = JsonParser.fromJsonObject(resultObject, resultClass, null);
                } else {
                    throw new JSONException("Server response illegal,result not found");
                }
            }
        } else {
            if (jsonObject.has("msg")) errorMessage = jsonObject.getString("msg");
            else throw new JSONException("Server response illegal,msg not found");
            if (jsonObject.has("data")) {
                // On error, any "data" present is returned as the raw JSONObject, not mapped to
                // the result class.
                resultObj = (Result)jsonObject.getJSONObject("data") ;
            }
        }
        return resultObj;
    }
}
