/*
 * Turns a JSON response body into a typed result based on its top-level errorCode. Zero maps the
 * result object to the requested class; any other value stores the server's msg as the error
 * message. parse saves errorCode, and isSuccess reads it, so isSuccess reflects the most recent
 * parse.
 */
package com.branoro.msmartsdk.access.cloud;

import com.branoro.msmartsdk.access.common.JsonParser;
import com.branoro.msmartsdk.common.network.http.HttpResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse<Result> extends HttpResponseParser<Result> {

    public ApiResponse(Class<Result> cls) {
        super(cls);
    }

    @Override
    public Result parse(String content) throws Exception {
        JSONObject json = new JSONObject(content);
        if (!json.has("errorCode")) {
            throw new JSONException("Server response illegal,errorCode not found");
        }
        this.errorCode = json.getInt("errorCode");

        if (this.errorCode == 0) {
            // A null or Void result class means no payload is expected, so success needs no result
            // key.
            if (this.resultClass == null || this.resultClass.equals(Void.class)) {
                return null;
            }
            if (!json.has("result")) {
                throw new JSONException("Server response illegal,result not found");
            }
            return JsonParser.fromJsonObject(json.getJSONObject("result"), this.resultClass, null);
        } else {
            if (!json.has("msg")) {
                throw new JSONException("Server response illegal,msg not found");
            }
            this.errorMessage = json.getString("msg");
            // On failure, the raw result JSONObject is returned through an unchecked cast rather
            // than converted.
            if (json.has("result")) {
                return (Result) json.getJSONObject("result");
            }
        }
        return null;
    }

    @Override
    public boolean isSuccess() {
        return this.errorCode == 0;
    }
}
