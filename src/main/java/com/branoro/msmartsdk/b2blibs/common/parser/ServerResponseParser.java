/*
 * Parses a server envelope made of an integer errorCode, a msg on failure and an optional data
 * object. It stores errorCode and msg in the base-class fields and maps data to resultClass
 * through JsonParser.
 */
package com.branoro.msmartsdk.b2blibs.common.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerResponseParser<Result> extends BaseResponseParser<Result> {

    public ServerResponseParser(Class<Result> resultClass) {
        super(resultClass);
    }

    @Override
    public Result parse(String response) throws Exception {

        JSONObject result = new JSONObject(response);
        // A missing key raises JSONException instead of taking a default, so parse either returns
        // a value or throws.
        if (!result.has("errorCode")) {
            throw new JSONException("Server response illegal,errorCode not found");
        }

        errorCode = result.getInt("errorCode");
        if (errorCode == 0) {
            // success
            if (resultClass != null && !resultClass.equals(Void.class)) {
                // On success a typed result requires data; a null or Void resultClass returns null
                // without reading it.
                if (result.has("data")) {
                    return JsonParser.parseObject(result.getJSONObject("data"), resultClass, null);
                } else {
                    throw new JSONException("Server response illegal,result not found");
                }
            } else {
                return null;
            }
        } else {
            // errorCode != 0

            if (!result.has("msg")) {
                throw new JSONException("Server response illegal,msg not found");
            }

            msg = result.getString("msg");

            // On failure data is optional: {"errorCode":5,"msg":"x"} returns null, and errorCode 5
            // is kept for isSuccess.
            if (resultClass != null && !resultClass.equals(Void.class) && !result.isNull("data")) {
                return JsonParser.parseObject(result.getJSONObject("data"), resultClass, null);
            } else {
                return null;
            }
        }
    }

    @Override
    public boolean isSuccess() {
        return errorCode == 0;
    }
}
