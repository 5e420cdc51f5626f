/*
 * Paid-service choice with service lines, shown as their names joined by commas. amountTotalPrice
 * reuses AttrValueG's sum of price times count over serviceItemV2s.
 */
package com.framework.template.model.value;

import java.util.ArrayList;

/**
 * 有偿服务的值：是否有偿 + 服务项目
 */
public class AttrValueM extends AttrValue implements ShowValue {

    public int isPaidService;
    public ArrayList<AttrValueG.Item> serviceItemV2s;
    /** 总价，由 amountTotalPrice 计算 */
    public double totalPrice;

    /** 计算总价 */
    public void amountTotalPrice() {
        totalPrice = AttrValueG.total(serviceItemV2s);
    }

    /** 清空服务项目 */
    public void reset() {
        // Drops the lines and zeroes the total together, so the total matches the now empty list;
        // isPaidService is left as it was.
        serviceItemV2s = null;
        totalPrice = 0;
    }

    @Override
    public String showContent() {
        StringBuilder sb = new StringBuilder();
        if (serviceItemV2s != null) {
            for (AttrValueG.Item item : serviceItemV2s) {
                if (sb.length() > 0) sb.append(",");
                sb.append(item.name);
            }
        }
        return sb.toString();
    }
}
