/*
 * The same item-based value as AttrValueG under other field names, plus an isPaidService int. It
 * reuses AttrValueG's package-level names and total helpers, and its shown total carries the 元
 * suffix, so 50 shows as "50.00元".
 */
package com.framework.template.model.value;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 有偿服务的值：是否有偿 + 服务项目 + 物料
 */
public class AttrValueM extends AttrValue implements ShowValueG {

    public int isPaidService;
    public ArrayList<AttrValueG.Item> serviceItemV2s;
    public ArrayList<AttrValueG.Item> materielItemV2s;
    /** 总价，由 amountTotalPrice 计算 */
    public double totalPrice;

    /** 计算总价 */
    public void amountTotalPrice() {
        totalPrice = AttrValueG.total(serviceItemV2s) + AttrValueG.total(materielItemV2s);
    }

    /** 清空服务项目和物料 */
    public void reset() {
        // Lists and total are cleared together, so the view shows no names and a price of 0.00元.
        serviceItemV2s = null;
        materielItemV2s = null;
        totalPrice = 0;
    }

    @Override
    public String showContent() {
        return AttrValueG.names(serviceItemV2s);
    }

    @Override
    public String showMaterielContent() {
        return AttrValueG.names(materielItemV2s);
    }

    @Override
    public String showTotalPrice() {
        return String.format(Locale.CHINA, "%.2f元", totalPrice);
    }
}
