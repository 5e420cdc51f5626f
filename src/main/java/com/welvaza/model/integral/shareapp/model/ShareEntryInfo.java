/*
 * Builds the share entry model from the "data" JSON object handed over by ShareAppProcessor.
 * fromJson copies the string and count fields, then appends each "rules" element as text and each
 * "gifts" element through Gift.formJson.
 */
package com.welvaza.model.integral.shareapp.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareEntryInfo {
    public String bannerUrl;
    public String inviteurl;
    public String paperId;
    public String qrcodepic;
    public String shareCode;
    public String sharecontent;
    public String shareicon;
    public String sharetitle;
    public int total;
    /**
     * Both lists start empty and are only appended to. A response without "rules" or "gifts"
     * therefore leaves empty lists, never null.
     */
    public ArrayList<String> rules = new ArrayList<String>();
    public ArrayList<Gift> gifts = new ArrayList<Gift>();

    public static ShareEntryInfo fromJson(JSONObject obj) {
        // A null object, such as a "data" value that is not a JSON object, gives null instead of
        // an empty info.
        if (obj == null) {
            return null;
        }

        ShareEntryInfo info = new ShareEntryInfo();
        info.bannerUrl = obj.optString("bannerUrl");
        info.inviteurl = obj.optString("inviteurl");
        info.paperId = obj.optString("paperId");
        info.qrcodepic = obj.optString("qrcodepic");
        info.shareCode = obj.optString("shareCode");
        info.sharecontent = obj.optString("sharecontent");
        info.shareicon = obj.optString("shareicon");
        info.sharetitle = obj.optString("sharetitle");
        // total defaults to 0 when absent; the string fields above default to empty strings.
        info.total = obj.optInt("total", 0);

        JSONArray rules = obj.optJSONArray("rules");
        if (rules != null && rules.length() > 0) {
            for (int i = 0; i < rules.length(); i++) {
                info.rules.add(rules.optString(i));
            }
        }

        JSONArray gifts = obj.optJSONArray("gifts");
        if (gifts != null && gifts.length() > 0) {
            for (int i = 0; i < gifts.length(); i++) {
                info.gifts.add(Gift.formJson(gifts.optJSONObject(i)));
            }
        }

        return info;
    }

    public static class Gift {
        String name;
        String lowPorson;
        String icon;

        /**
         * Returns null for a null object. Otherwise it copies the three strings, each empty when
         * its key is absent.
         */
        public static Gift formJson(JSONObject obj) {
            if (obj == null) {
                return null;
            }

            Gift g = new Gift();
            g.name = obj.optString("name");
            g.lowPorson = obj.optString("lowPorson");
            g.icon = obj.optString("icon");
            return g;
        }
    }
}
