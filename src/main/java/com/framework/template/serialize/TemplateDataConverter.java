/*
 * Converts between the server's JSON and the template models. parse turns an array of control
 * objects into TemplateViewInfo, recursing through nested option arrays via parseOptions.
 * toJSONArray turns user input into the submission array. Missing fields fall back to org.json opt
 * defaults instead of failing, so parse throws only when an array element is not an object.
 */
package com.framework.template.serialize;

import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.value.AttrValueA;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板数据和 JSON 的转换。
 * 控件：{"widgetType","key","name","markedWords","isRequired","isEditable","expressCode","expressErrorTip",
 * "contentLengthLimit","otherData","initData":[{"id","value","isDefault"}],"attrValue":{"id","value"}}；
 * 提交：[{"key","widgetType","value"}]
 */
public class TemplateDataConverter {

    /**
     * 解析模板控件列表
     */
    public static ArrayList<TemplateViewInfo> parse(JSONArray array) throws JSONException {
        ArrayList<TemplateViewInfo> infos = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            TemplateViewInfo info = new TemplateViewInfo();
            info.widgetType = o.optString("widgetType");
            info.key = o.optString("key");
            info.name = o.optString("name");
            info.markedWords = o.optString("markedWords");
            info.isRequired = o.optBoolean("isRequired");
            // Absent strings become empty and absent numbers 0. The other flags default to false,
            // but isEditable defaults to true, so a control is editable unless the JSON says
            // otherwise.
            info.isEditable = o.optBoolean("isEditable", true);
            info.expressCode = o.optString("expressCode");
            info.expressErrorTip = o.optString("expressErrorTip");
            info.contentLengthLimit = o.optInt("contentLengthLimit");
            JSONArray init = o.optJSONArray("initData");
            if (init != null) {
                // Stored as an ArrayList of InitDataN, which is the List shape TemplateOptions.of
                // looks for. Without initData the field keeps the model's default.
                info.initData = parseOptions(init);
            }
            JSONObject value = o.optJSONObject("attrValue");
            if (value != null) {
                info.attrValue = new AttrValueA(value.optString("id"), value.optString("value"));
            } else if (o.has("attrValue")) {
                String text = o.optString("attrValue");
                info.attrValue = new AttrValueA(text, text);
            }
            infos.add(info);
        }
        return infos;
    }

    private static ArrayList<InitDataN> parseOptions(JSONArray array) {
        ArrayList<InitDataN> options = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Non-object entries are skipped, so an option's index can differ from its index in
            // the raw array.
            if (o == null) continue;
            InitDataN option = new InitDataN();
            option.id = o.optString("id");
            option.value = o.optString("value");
            option.isDefault = o.optBoolean("isDefault");
            JSONArray sub = o.optJSONArray("options");
            // Nested options arrays are parsed by the same method, to any depth.
            if (sub != null) option.options = parseOptions(sub);
            options.add(option);
        }
        return options;
    }

    /**
     * 用户输入的数据转为提交的 JSON
     */
    public static JSONArray toJSONArray(List<CommonInputDataInfo> infos) {
        JSONArray array = new JSONArray();
        for (CommonInputDataInfo info : infos) {
            JSONObject o = new JSONObject();
            try {
                o.put("key", info.key);
                o.put("widgetType", info.widgetType);
                // In org.json, putting a null value removes the key, so a null value leaves
                // "value" out of that entry.
                o.put("value", info.value);
            } catch (JSONException e) {
                // JSONException is a checked exception; it is rethrown unchecked so callers need
                // no try block.
                throw new IllegalStateException(e);
            }
            array.put(o);
        }
        return array;
    }
}
