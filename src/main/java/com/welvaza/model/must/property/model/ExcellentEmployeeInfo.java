/*
 * Builds an employee award record from one JSON object. The six string fields are copied with
 * optString, so a missing key becomes an empty string. The "ext1" value is read as text and parsed
 * again as a JSON array of name/val pairs. If that parse fails, the stack trace is printed and the
 * record is still returned with an empty ext1 list.
 */
package com.welvaza.model.must.property.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业服务-优秀员工
 */
public class ExcellentEmployeeInfo {
    public String excellentEmpeeId;// 优秀员工Id
    public String empeeName;// 员工名称
    public String empeePhoto;// 员工图片
    public String empeeJob;// 职位
    public String prizeName;// 奖励名称
    public String prizeDesc;// 奖品描述
    /**
     * One map per array element, each with exactly the keys "name" and "val"; a missing key inside
     * an element is stored as an empty string.
     */
    public ArrayList<Map<String, String>> ext1 = new ArrayList<>();

    public static ExcellentEmployeeInfo fromJson(JSONObject json){
        ExcellentEmployeeInfo info = new ExcellentEmployeeInfo();
        info.excellentEmpeeId = json.optString("excellentEmpeeId");
        info.empeeName = json.optString("empeeName");
        info.empeePhoto = json.optString("empeePhoto");
        info.empeeJob = json.optString("empeeJob");
        info.prizeName = json.optString("prizeName");
        info.prizeDesc = json.optString("prizeDesc");
        try {
            // optString gives an embedded array as its text, so a real array and a string holding
            // array text both parse. A missing key gives "", which throws and ends in the catch
            // below.
            JSONArray i = new JSONArray(json.optString("ext1"));
            if (i.length() > 0) {
                for (int k = 0; k < i.length(); k++) {
                    Map<String, String> m = new HashMap<>();
                    m.put("name", i.optJSONObject(k).optString("name", ""));
                    m.put("val",i.optJSONObject(k).optString("val", ""));
                    info.ext1.add(m);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
