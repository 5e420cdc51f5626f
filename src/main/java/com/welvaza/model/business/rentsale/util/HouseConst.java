/*
 * Turns the integer codes of rent and sale listings into Chinese display text, and checks or
 * formats price and area text. Every code lookup goes through label, which treats a code as a
 * 1-based position in a fixed array.
 */
package com.welvaza.model.business.rentsale.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 租售房源的编码与显示文字
 */
public class HouseConst {

    private static final String NONE = "暂无";

    /**
     * For a three-entry array, 1 gives labels[0] and 3 gives labels[2], while 0, negatives or 4
     * give the none text, so a bad code never throws.
     */
    private static String label(String[] labels, int code) {
        return code >= 1 && code <= labels.length ? labels[code - 1] : NONE;
    }

    /**
     * 1 整租, 2 合租, 3 短租, 4 出售, 5 车位出租, 6 车位出售
     */
    public static String getRentalType(int type) {
        return label(new String[]{"整租", "合租", "短租", "出售", "车位出租", "车位出售"}, type);
    }

    public static String getDepositMode(int mode) {
        return label(new String[]{"押一付一", "押一付三", "押二付一", "半年付", "年付"}, mode);
    }

    public static String getCheckinTime(int time) {
        return label(new String[]{"随时入住", "一周内", "一个月内"}, time);
    }

    public static String decorationLevel(int level) {
        return label(new String[]{"毛坯", "简装", "精装", "豪装"}, level);
    }

    public static String getVirtualFloor(int floor) {
        return label(new String[]{"低楼层", "中楼层", "高楼层"}, floor);
    }

    public static String getParkingType(int type) {
        return label(new String[]{"地上车位", "地下车位", "机械车位"}, type);
    }

    /**
     * 1 有，其余无
     */
    public static String getExist(int exist) {
        return exist == 1 ? "有" : "无";
    }

    public static String isIsElevator(int elevator) {
        return getExist(elevator);
    }

    public static String getStringExist(String value) {
        return TextUtils.isEmpty(value) ? NONE : value;
    }

    /**
     * Up to two decimals, without trailing zeros: "85.50" gives "85.5", "3000.0" gives "3000". Text
     * that is no number is given back as it is, null as "".
     */
    public static String formatPriceArea(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            // Rounds half up at two places first, then strips zeros: "85.555" becomes 85.56, and
            // "3000.0" becomes 3000.00, then 3E+3, which toPlainString writes as "3000". A
            // blank-only value trims to "", fails parsing and comes back untrimmed.
            return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * A number above 0 with at most six digits before the point and two after it.
     */
    public static boolean is6Positive2DecimalLegal(String value) {
        // The pattern runs first, so parseDouble sees only digit text and cannot throw; "0.00"
        // fits the pattern but fails the above-zero test, and ".5" and "1234567" fail the pattern.
        return value != null && value.matches("\\d{1,6}(\\.\\d{1,2})?") && Double.parseDouble(value) > 0;
    }
}
