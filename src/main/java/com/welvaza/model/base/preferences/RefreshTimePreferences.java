/*
 * Keeps per-screen "last refresh" and "last scroll" strings for the all-orders, convenience,
 * discount, group-start, route and seller lists, plus a contact refresh value, in one preference
 * file. Each pair is read by a getter and written by a setter on a fixed key. Values are opaque
 * strings: whatever format a caller writes is what the next read returns.
 */
package com.welvaza.model.base.preferences;

import com.framework.lib.preferences.BasePreferences;

public class RefreshTimePreferences extends BasePreferences {

    /**
     * Each key string must stay unique in this file. Changing a key's text makes values stored
     * under the old text unreachable.
     */
    private static final String KEY_ALL_ORDERS_LAST_REFLESH = "all_orders_last_reflesh";
    private static final String KEY_ALL_ORDERS_LAST_SCROLL = "all_orders_last_scroll";
    private static final String KEY_CONTACT_LAST_REFLESH = "contact_last_reflesh";
    private static final String KEY_CONVEN_LAST_REFLESH = "conven_last_reflesh";
    private static final String KEY_CONVEN_LAST_SCROLL = "conven_last_scroll";
    private static final String KEY_DISCOUNT_LAST_REFLESH = "discount_last_reflesh";
    private static final String KEY_DISCOUNT_LAST_SCROLL = "discount_last_scroll";
    private static final String KEY_GROUP_START_LAST_REFLESH = "group_start_last_reflesh";
    private static final String KEY_GROUP_START_LAST_SCROLL = "group_start_last_scroll";
    private static final String KEY_ROUTE_LAST_REFLESH = "route_last_reflesh";
    private static final String KEY_ROUTE_LAST_SCROLL = "route_last_scroll";
    private static final String KEY_SELLER_LAST_REFLESH = "seller_last_reflesh";
    private static final String KEY_SELLER_LAST_SCROLL = "seller_last_scroll";

    /**
     * The file name passed to the base class. Renaming it starts from an empty file.
     */
    public static final String FILE_NAME = "refresh_time_preferences";

    /**
     * Obtained through the base class lookup by class and cast to this type.
     */
    public static RefreshTimePreferences getInstance() {
        return (RefreshTimePreferences) getInstance(RefreshTimePreferences.class);
    }

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

    /**
     * Every getter uses the empty string as the default. Callers must therefore treat "" as "never
     * recorded" before parsing the value as a time or position.
     */
    public String getAllOrdersLastReflesh() {
        return get(KEY_ALL_ORDERS_LAST_REFLESH, "");
    }

    /**
     * Scroll values are kept apart from refresh values, so a screen can restore its position
     * without changing its refresh record, and the reverse.
     */
    public String getAllOrdersLastScroll() {
        return get(KEY_ALL_ORDERS_LAST_SCROLL, "");
    }

    public String getConvenLastReflesh() {
        return get(KEY_CONVEN_LAST_REFLESH, "");
    }

    public String getConvenLastScroll() {
        return get(KEY_CONVEN_LAST_SCROLL, "");
    }

    public String getDiscountLastReflesh() {
        return get(KEY_DISCOUNT_LAST_REFLESH, "");
    }

    public String getDiscountLastScroll() {
        return get(KEY_DISCOUNT_LAST_SCROLL, "");
    }

    public String getGroupStartLastReflesh() {
        return get(KEY_GROUP_START_LAST_REFLESH, "");
    }

    public String getGroupStartLastScroll() {
        return get(KEY_GROUP_START_LAST_SCROLL, "");
    }

    public String getRouteLastReflesh() {
        return get(KEY_ROUTE_LAST_REFLESH, "");
    }

    public String getRouteLastScroll() {
        return get(KEY_ROUTE_LAST_SCROLL, "");
    }

    public String getSellerLastReflesh() {
        return get(KEY_SELLER_LAST_REFLESH, "");
    }

    public String getSellerLastScroll() {
        return get(KEY_SELLER_LAST_SCROLL, "");
    }

    /**
     * Setters store the value unchanged, with no format check. A later read returns exactly this
     * string.
     */
    public void setAllOrdersLastReflesh(String value) {
        put(KEY_ALL_ORDERS_LAST_REFLESH, value);
    }

    /**
     * Writing a scroll value leaves the matching refresh value untouched, and the reverse holds
     * for the refresh setters.
     */
    public void setAllOrdersLastScroll(String value) {
        put(KEY_ALL_ORDERS_LAST_SCROLL, value);
    }

    public void setContactLastReflesh(String value) {
        put(KEY_CONTACT_LAST_REFLESH, value);
    }

    public void setConvenLastReflesh(String value) {
        put(KEY_CONVEN_LAST_REFLESH, value);
    }

    public void setConvenLastScroll(String value) {
        put(KEY_CONVEN_LAST_SCROLL, value);
    }

    public void setDiscountLastReflesh(String value) {
        put(KEY_DISCOUNT_LAST_REFLESH, value);
    }

    public void setDiscountLastScroll(String value) {
        put(KEY_DISCOUNT_LAST_SCROLL, value);
    }

    public void setGroupStartLastReflesh(String value) {
        put(KEY_GROUP_START_LAST_REFLESH, value);
    }

    public void setGroupStartLastScroll(String value) {
        put(KEY_GROUP_START_LAST_SCROLL, value);
    }

    public void setRouteLastReflesh(String value) {
        put(KEY_ROUTE_LAST_REFLESH, value);
    }

    public void setRouteLastScroll(String value) {
        put(KEY_ROUTE_LAST_SCROLL, value);
    }

    public void setSellerLastReflesh(String value) {
        put(KEY_SELLER_LAST_REFLESH, value);
    }

    public void setSellerLastScroll(String value) {
        put(KEY_SELLER_LAST_SCROLL, value);
    }
}
