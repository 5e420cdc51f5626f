/*
 * Handles the forum like, collect and like-list responses. All three run only when the body
 * exists, the result code is 0 and "data" is present. Add-like and add-collect store the returned
 * "praiseBrowseId" as an Integer. The list action builds a PraiseListVo of likers plus a count,
 * and any JSON parse failure turns the result code into 4003.
 */
package com.welvaza.model.common.logic;

import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.action.BBSRequstSetting;
import com.welvaza.model.common.model.PraiseListVo;
import com.welvaza.model.common.model.PraiseVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子点赞
 */
public class PraiseProcessor extends BaseHttpProcessor {

    private static final String TAG = "PraiseProcessor";
    private static PraiseProcessor sSingleton;

    /**
     * 获取单例对象
     *
     * @return PraiseProcessor
     */
    public static synchronized PraiseProcessor getInstance() {
        return (PraiseProcessor) getInstance(PraiseProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return BBSRequstSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        final int actionId = request.getActionId();

        // The try covers re-parsing the "data" string into a JSONObject in both branches, which
        // throws JSONException on malformed text.
        try {
            JSONObject original = (JSONObject) response.getNetOriginalData();

            int resultCode = response.getResultCode();

            if (original != null && resultCode == 0) {

                // A body without "data" returns with no result data and the code unchanged.
                if (!original.has("data"))
                    return;
                if (actionId == BBSRequstSetting.ADD_PRAISE
                        || actionId == BBSRequstSetting.ADD_COLLECT) {
                    // 赞
                    JSONObject addPraiseJson = (JSONObject) response.getNetOriginalData();

                    // "data" is read as text; org.json's optString renders a JSON null as the
                    // string "null", which is why that literal is checked next to the empty case.
                    String data = addPraiseJson.optString("data");

                    if ("null".equals(data) || TextUtils.isEmpty(data)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(data);
                    // The id is stored only when the key exists, so a response without it leaves
                    // the result data unset.
                    if (jsonObject.has("praiseBrowseId")) {
                        int pid = jsonObject.optInt("praiseBrowseId");
                        response.setResultData(pid);
                    }

                } else if (actionId == BBSRequstSetting.LOAD_PRAISE_LIST) {

                    String data = original.optString("data");
                    if ("null".equals(data) || TextUtils.isEmpty(data)) {
                        return;
                    }
                    PraiseListVo list = new PraiseListVo();
                    JSONObject jsonObject = new JSONObject(data);

                    // A missing or empty "likeIt" array still yields an empty list rather than
                    // null.
                    JSONArray arr = jsonObject.optJSONArray("likeIt");
                    List<PraiseVo> likeItArry = new ArrayList<PraiseVo>();
                    if (arr != null && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject dataObj = arr.optJSONObject(i);
                            PraiseVo praise = new PraiseVo();
                            // Each liker's "id" maps to userId and "icon" maps to ico, with
                            // defaults 0 and "" when absent.
                            praise.userId = dataObj.optInt("id", 0);
                            praise.ico = dataObj.optString("icon", "");
                            likeItArry.add(praise);
                        }
                    }

                    list.likeIt = likeItArry;
                    // The count stays a string and defaults to "0" when absent.
                    list.likeItCount = jsonObject.optString("likeItCount", "0");

                    response.setResultData(list);
                }
            }
        } catch (JSONException e) {
            // 数据解析异常
            response.setResultCode(4003);
        }
    }
}
