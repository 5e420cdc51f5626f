// Stand-in for the jsc.kit.wheel picker library's DateItem, which no registry serves: a year (0),
// month (1), day (2), hour (3) or minute (4) value shown with its unit.
package jsc.kit.wheel.dialog;

import jsc.kit.wheel.base.IWheel;

public class DateItem implements IWheel {

    private static final String[] UNITS = {"年", "月", "日", "时", "分"};

    private final int type;
    private final int value;

    public DateItem(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String getShowText() {
        String unit = type >= 0 && type < UNITS.length ? UNITS[type] : "";
        return (type == 0 ? String.valueOf(value) : String.format("%02d", value)) + unit;
    }
}
