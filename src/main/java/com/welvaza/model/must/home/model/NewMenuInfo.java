/*
 * Models one menu entry read from a JSON payload, with optional nested child entries that form a
 * tree. fromJson builds an instance field by field: strings missing from the payload become empty
 * text, missing ints become 0, and childList is parsed recursively. The red-point flag is not read
 * from the payload; it is derived from ids stored in local preferences. toJson writes a subset of
 * the fields back out and recurses into the children the same way. The nested interfaces hold
 * string codes for bottom tabs, menu ids and layout styles, and isHasTab checks a tab name against
 * the nine tab codes.
 */
package com.welvaza.model.must.home.model;

import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable, so every field type, including the ArrayList of child entries, must
 * stay serializable for a whole tree to be serialized.
 */
public class NewMenuInfo implements Serializable {

    /**
     * 跳转action
     */
    public String action;

    /**
     * Filled by fromJson from the lowercase key androidicon.
     */
    public String androidIcon;

    /**
     * Filled by fromJson from the lowercase key androidiconpre.
     */
    public String androidIconPre;

    /**
     * Copied as a raw string from the rowCol key; no parsing is done here.
     */
    public String rowCol;

    //菜单分组
    public String disGroup;

    /**
     * Copied unchanged from the rn key.
     */
    public String rn;

    /**
     * 功能入口类型
     */
    public String type;

    /**
     * 用户类型
     */
    public String userType;

    /**
     * 菜单布局样式
     */
    public String widgetType;

    /**
     * 功能权限标识
     */
    public String instCode;

    /**
     * 上级功能内码标识
     */
    public String parentMenuSid;

    /**
     * 功能内码标识
     */
    public String menuSid;

    /**
     * 功能名称  服务名称
     */
    public String serviceName;

    /**
     * 模板id
     */
    public String templateInstId;

    /**
     * 功能描述  服务描述
     */
    public String serviceDesc;

    /**
     * 功能链接 直接跳转的URL
     */
    public String linkUrl;

    /**
     * 是否显示红点 0--不显示,1--显示 默认不显示
     */
    public String isShowRedPoint = "0";

    /**
     * 是否在menuIcon后面添加IconTip标签  0 -- 不显示 , 1 -- 显示 默认不显示
     */
    public String isAddIconTip = "0";

    /**
     * 是否增加new文案标签  0--不显示,1--显示 默认不显示
     */
    public String isNew = "0";

    /**
     * 帮助信息提示
     */
    public String iconTip;

    /**
     * Stays null, not empty, when the payload has no children or an empty childList array, so
     * readers must null-check it before iterating.
     */
    public ArrayList<NewMenuInfo> childList = null;

    /**
     * 是否使用浏览器打开
     */
    public String isBrowser;

    /**
     * 设置id
     */
    public String settingsId;

    /**
     * 权限控制编码
     */
    public String resCode;

    /**
     * 菜单树的层级关系
     */
    public String menuTreeIds;

    /**
     * 有赞首页地址
     */
    public String youzanHomeUrl;

    /**
     * Neither fromJson nor toJson touches this field; it only shows up in toString.
     */
    public String parentSettingsId;

    /**
     * This and the other disGroup fields below repeat group-level data on every item; fromJson
     * defaults the strings to "" and the ints to 0.
     */
    public String disGroupName;

    public String disGroupAndroidIcon;

    public String disGroupDesc;

    public String disGroupWidgetType;

    public int disGroupIsShow;

    public int disGroupIsMargin;


    /**
     * The only int field that toJson writes back out; when the key is missing, fromJson sets it to
     * 0.
     */
    public int isShowThemeColor;

    /**
     * Read with a fallback of 0 and not included in toJson output.
     */
    public int isShowLine;

    /**
     * Read with a fallback of 0 and not included in toJson output.
     */
    public int isTransparent;

    /**
     * This field, wxPath and wxMiniProgramType are filled only by fromJson; toString and toJson
     * leave all three out.
     */
    public String wxUserName;

    public String wxPath;

    public int wxMiniProgramType;

    /**
     * Kept as a string, not an int; defaults to "" when absent.
     */
    public String isWebBillPay;

    /**
     * Never returns null for a non-null argument. Every string field assigned here ends up
     * non-null because optString falls back to "". isAddIconTip, isNew, iconTip, menuTreeIds and
     * parentSettingsId keep their field defaults.
     */
    public static NewMenuInfo fromJson(JSONObject jobj) {
        NewMenuInfo menuInfo = new NewMenuInfo();
        menuInfo.action = jobj.optString("action");
        // The check looks for the prefix followed by ".action", but replace swaps every occurrence
        // of the shorter prefix anywhere in the string. For example, an action of the form
        // <prefix>.action.X becomes <new prefix>.action.X.
        if (menuInfo.action.contains("cn.segi.uhome.action")) {
            menuInfo.action = menuInfo.action.replace("cn.segi.uhome", "com.hdwy.uhome");
        }

        // The lowercase keys here differ from the field names; a payload using androidIcon would
        // leave this field empty.
        menuInfo.androidIcon = jobj.optString("androidicon");
        menuInfo.androidIconPre = jobj.optString("androidiconpre");
        menuInfo.disGroup = jobj.optString("disGroup");
        menuInfo.instCode = jobj.optString("instCode");
        menuInfo.menuSid = jobj.optString("menuSid");
        menuInfo.parentMenuSid = jobj.optString("parentMenuSid");
        menuInfo.rn = jobj.optString("rn");
        menuInfo.rowCol = jobj.optString("rowCol");
        menuInfo.serviceDesc = jobj.optString("serviceDesc");
        menuInfo.serviceName = jobj.optString("serviceName");
        menuInfo.templateInstId = jobj.optString("templateInstId");
        menuInfo.type = jobj.optString("type");
        menuInfo.userType = jobj.optString("userType");
        menuInfo.widgetType = jobj.optString("widgetType");

        // Only fetched here; the children are built at the end, after all of this entry's own
        // fields are set.
        JSONArray jaNeed = jobj.optJSONArray("childList");

        menuInfo.isBrowser = jobj.optString("isBrowser", "");
        menuInfo.settingsId = jobj.optString("settingsId", "");
        // Must run after settingsId is assigned, or the lookup would see null. A payload without
        // settingsId is looked up as "". The result is "1" only when the local preferences already
        // hold that id.
        menuInfo.isShowRedPoint = RedPointSharedPreferences.getInstance().isHasId(menuInfo.settingsId) ? "1" : "0";
        menuInfo.resCode = jobj.optString("resCode", "");
        menuInfo.youzanHomeUrl = jobj.optString("youzanHomeUrl", "");

        //菜单分组
        menuInfo.disGroupName = jobj.optString("disGroupName", "");
        menuInfo.disGroupAndroidIcon = jobj.optString("disGroupAndroidIcon", "");
        menuInfo.disGroupDesc = jobj.optString("disGroupDesc", "");
        menuInfo.disGroupWidgetType = jobj.optString("disGroupWidgetType", "");
        // Non-numeric or missing values both yield 0.
        menuInfo.disGroupIsMargin = jobj.optInt("disGroupIsMargin", 0);
        menuInfo.disGroupIsShow = jobj.optInt("disGroupIsShow", 0);

        menuInfo.isShowLine = jobj.optInt("isShowLine", 0);

        menuInfo.isTransparent = jobj.optInt("isTransparent", 0);

        // The JSON key is linkURL, in upper case, while the field is linkUrl.
        menuInfo.linkUrl = jobj.optString("linkURL", "");
        menuInfo.isShowThemeColor = jobj.optInt("isShowThemeColor", 0);

        menuInfo.wxUserName = jobj.optString("wxUserName", "");
        menuInfo.wxPath = jobj.optString("wxPath", "");
        menuInfo.wxMiniProgramType = jobj.optInt("wxMiniProgramType", 0);
        menuInfo.isWebBillPay = jobj.optString("isWebBillPay", "");

        // A missing or empty array leaves childList null. For example, "childList":[] gives null,
        // not an empty list.
        if (jaNeed != null && jaNeed.length() > 0) {
            menuInfo.childList = new ArrayList<>();
            for (int i = 0; i < jaNeed.length(); i++) {
                JSONObject jobjSub = jaNeed.optJSONObject(i);

                // Recursion depth follows the JSON nesting, and each child goes through the same
                // parsing, including the red-point lookup.
                menuInfo.childList.add(NewMenuInfo.fromJson(jobjSub));

            }
        }

        return menuInfo;
    }

    /**
     * Builds a new JSONObject on each call. Keys are camel-case, and only the fields put below are
     * written.
     */
    public JSONObject toJson() {
        JSONObject jobj = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so fields that are still null
            // are left out of the output instead of being written as null.
            jobj.put("action", action);
            jobj.put("androidIcon", androidIcon);
            jobj.put("androidIconPre", androidIconPre);
            jobj.put("disGroup", disGroup);
            jobj.put("instCode", instCode);
            jobj.put("menuSid", menuSid);
            jobj.put("parentMenuSid", parentMenuSid);
            jobj.put("rn", rn);
            jobj.put("rowCol", rowCol);
            jobj.put("serviceDesc", serviceDesc);
            jobj.put("serviceName", serviceName);
            jobj.put("templateInstId", templateInstId);
            jobj.put("type", type);
            jobj.put("userType", userType);
            jobj.put("widgetType", widgetType);
            jobj.put("isBrowser", isBrowser);
            jobj.put("isShowThemeColor", isShowThemeColor);

            // childList is always written, as an empty array when the field is null or empty,
            // which fromJson then reads back as a null list.
            JSONArray jaNeed = new JSONArray();
            if (childList != null && childList.size() > 0) {
                for (NewMenuInfo menuInfo : childList) {
                    jaNeed.put(menuInfo.toJson());
                }
            }
            jobj.put("childList", jaNeed);

        } catch (JSONException e) {
            // The exception is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return jobj;
    }

    /**
     * Each constant's value equals its own name; isHasTab accepts exactly these nine values and
     * nothing else.
     */
    public interface MenuHomeBottomTab {

        String TAB_SHARE = "TAB_SHARE";
        String TAB_SERVICE = "TAB_SERVICE";
        String TAB_PROPERTY = "TAB_PROPERTY";
        String TAB_DOOR = "TAB_DOOR";
        String TAB_MESSAGE = "TAB_MESSAGE";
        String TAB_ME = "TAB_ME";

        String TAB_COMMUNITY = "TAB_COMMUNITY";

        //闲置tab
        String TAB_UGC = "TAB_UGC";

        //web tab
        String TAB_WEB = "TAB_WEB";
    }

    /**
     * String ids, not numbers, so "0" and "-1" must be compared with equals against menuSid-style
     * strings.
     */
    public interface MenuSid {

        /**
         * 首页菜单
         */
        String HOME_BOTTOM_MENU = "0";

        /**
         * 全部菜单树
         */
        String ALL_TREE_MENU = "-1";
    }

    /**
     * Numeric-looking string codes for group title styles; compare them with equals.
     */
    public interface DisGroupWidgetType {

        //默认标题
        String DEFAULT = "10001";

        //左侧加线标题
        String LEFT_LINE = "10002";

        //标题加下划线
        String UNDER_LINE = "10003";
    }

    /**
     * All 42 codes are distinct strings. Comparison must use equals, and ordering them as strings
     * is not numeric: "110001" sorts before "20001".
     */
    public interface MenuWidgetType {

        /**
         * 普通title样式的Toolbar
         */
        String TOOLBAR_NORMAL = "99001";

        /**
         * Toolbar，左侧小图标，中间标题，右侧操作区域
         */
        String TOOLBAR_LEFT_ICON_TITLE_RIGHT_ACTION = "99002";

        /**
         * Toolbar，左侧社区区域，右侧打卡功能
         */
        String TOOLBAR_LEFT_COMMUNITY_RIGHT_CHECKIN = "99005";


        /**
         * 大标题Toolbar
         */
        String TOOLBAR_BIG_TITLE = "99003";

        /**
         * Toolbar，左侧图标，右侧社区
         */
        String TOOLBAR_LEFT_ICON_RIGHT_COMMUNITY = "99004";

        /**
         * 社区动态
         */
        String COMMUNITY_ACTIVITY = "20101";

        /**
         * 通知模板
         */
        String PROPERTY_NOTICE_v3 = "30005";

        //大图横滑
        String HORIZENTAL_SCROLL_BIG_BG = "110001";

        //服务菜单标题
        String SERVICE_MENU_TITLE = "90002";

        /**
         * 服务菜单，一排四个，图片+文本
         */
        String SERVICE_MENU_1ROW_4COR = "20011";

        /**
         * 服务菜单，一排五个，图片+文本
         */
        String SERVICE_MENU_1ROW_5COR = "30004";

        /**
         * 左侧大图，右侧两个小图
         */
        String LEFT_BIG_RIGHT_2_SMALL = "80005";

        /**
         * 业主头部（整合版）
         */
        String OWNER_HEADER_INTEGRATION = "80004";

        /**
         * 积分商城
         */
        String INTEGRATION_MALL = "100004";

        /**
         * 优质推荐
         */
        String HIGH_QUALITY_RECOMMENDATION = "100002";

        /**
         * UGC列表
         */
        String NEW_UGC_LIST = "100003";

        /**
         * 业主头部
         */
        String OWNER_HEADER_VIEW = "80002";

        //通知模板
        String PROPERTY_NOTICE_BCH = "20106";

        /**
         * 通知模板
         */
        String PROPERTY_NOTICE_v2 = "20103";

        /**
         * 服务菜单，一排三个，图片+文本
         */
        String SERVICE_MENU_1ROW_3COR = "20099";

        @Deprecated String PGC_LIST = "20006";

        String PGC_V2_LIST = "20100";

        /**
         * 广告横幅
         */
        String ADVENT_BANNER = "20003";

        /**
         * 首页底部普通按钮
         */
        String HOME_BOTTOM_COMMON_BUTTON = "20001";

        /**
         * 首页底部特殊按钮
         */
        String HOME_BOTTOM_SPEC_BUTTON = "20002";

        /**
         * 滑动推荐
         */
        String SCROLL_RECOMMEND = "20005";

        /**
         * 服务菜单，一排两个，图片+文本
         */
        String SERVICE_MENU_1ROW_2COR = "20007";

        /**
         * 服务菜单，一排一个，图片+文本
         */
        String SERVICE_MENU_1ROW_1COR = "20008";

        /**
         * UGC列表
         */
        String UGC_LIST = "20009";

        /**
         * 服务菜单，一排四个，横向
         */
        String SERVICE_MENU_1_ROW_4_COR_HORIZENTAL = "20010";

        /**
         * 中间大图样式
         */
        String TAB_MID_BIG_PIC_STYLE = "20012";

        /**
         * 头条横幅
         */
        String TOPLINES_BANNER = "20004";

        /**
         * 色块菜单
         */
        String COLOR_BLOCK_MENU = "80001";

        /**
         * 色块菜单
         */
        String COLOR_BLOCK_MENU_HLB = "100001";

        String COLOR_BLOCK_MENU_SYWY = "80003";

        //门禁列表
        String DOOR_LIST = "30003";

        //物业通知
        String PROPERTY_NOTICE = "30001";
        //房屋认证
        String TYPE_HOUSE_AUTHENTICATION = "40001";
        //有赞
        String YOU_ZAN_BUSS = "30002";

        //二手市场
        String NEW_SCENED_HAND_MARKET = "20105";

        /**
         * Deprecated like the constant below it; references still compile, but with a warning.
         */
        @Deprecated String SHARE_HOME_TOOLBAR = "70001";

        @Deprecated String SHARE_HOME_TOOLBAR_WITH_LOGO = "70002";
    }

    @Override
    public String toString() {
        // childList is printed through ArrayList.toString, which calls each child's toString, so
        // nested entries are printed recursively. The mini-program fields and isWebBillPay are
        // left out.
        return "NewMenuInfo{" +
                "androidIcon='" + androidIcon + '\'' +
                ", androidIconPre='" + androidIconPre + '\'' +
                ", rowCol='" + rowCol + '\'' +
                ", disGroup='" + disGroup + '\'' +
                ", rn='" + rn + '\'' +
                ", action='" + action + '\'' +
                ", type='" + type + '\'' +
                ", userType='" + userType + '\'' +
                ", widgetType='" + widgetType + '\'' +
                ", instCode='" + instCode + '\'' +
                ", parentMenuSid='" + parentMenuSid + '\'' +
                ", menuSid='" + menuSid + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", templateInstId='" + templateInstId + '\'' +
                ", serviceDesc='" + serviceDesc + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", isShowRedPoint='" + isShowRedPoint + '\'' +
                ", isAddIconTip='" + isAddIconTip + '\'' +
                ", isNew='" + isNew + '\'' +
                ", iconTip='" + iconTip + '\'' +
                ", childList=" + childList +
                ", isBrowser='" + isBrowser + '\'' +
                ", settingsId='" + settingsId + '\'' +
                ", resCode='" + resCode + '\'' +
                ", menuTreeIds='" + menuTreeIds + '\'' +
                ", youzanHomeUrl='" + youzanHomeUrl + '\'' +
                ", parentSettingsId='" + parentSettingsId + '\'' +
                ", disGroupName='" + disGroupName + '\'' +
                ", disGroupAndroidIcon='" + disGroupAndroidIcon + '\'' +
                ", disGroupWidgetType='" + disGroupWidgetType + '\'' +
                ", disGroupDesc='" + disGroupDesc + '\'' +
                ", disGroupIsShow=" + disGroupIsShow +
                ", disGroupIsMargin=" + disGroupIsMargin +
                ", isShowThemeColor=" + isShowThemeColor +
                ", isShowLine=" + isShowLine +
                ", isTransparent=" + isTransparent +
                '}';
    }

    /**
     * 在首页底部菜单栏是否有对应的tab
     * @param tab
     * @return
     */
    public static boolean isHasTab(String tab) {
        // A null or unknown tab gives false, since each constant's equals returns false for null.
        // The match is case-sensitive: "TAB_ME" passes, "tab_me" does not.
        return MenuHomeBottomTab.TAB_SHARE.equals(tab)
                || MenuHomeBottomTab.TAB_SERVICE.equals(tab)
                || MenuHomeBottomTab.TAB_PROPERTY.equals(tab)
                || MenuHomeBottomTab.TAB_DOOR.equals(tab)
                || MenuHomeBottomTab.TAB_MESSAGE.equals(tab)
                || MenuHomeBottomTab.TAB_ME.equals(tab)
                || MenuHomeBottomTab.TAB_COMMUNITY.equals(tab)
                || MenuHomeBottomTab.TAB_UGC.equals(tab)
                || MenuHomeBottomTab.TAB_WEB.equals(tab);
    }

}
