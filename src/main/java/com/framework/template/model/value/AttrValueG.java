/*
 * Holds a service list and a parts list and turns them into display text: each list shows as its
 * item names joined by commas, and the price is the sum of price times count over both lists.
 * totalPrice changes only when amountTotalPrice runs, so showTotalPrice reads a stale value until
 * it is called after the lists change.
 */
package com.framework.template.model.value;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 服务项目 + 物料的值
 */
public class AttrValueG extends AttrValue implements ShowValueG {

    public ArrayList<Item> serviceItems;
    public ArrayList<Item> partsItems;
    /** 是否必须包含服务项目 */
    public boolean mustContainService;
    /** 总价，由 amountTotalPrice 计算 */
    public double totalPrice;

    /** 服务或物料项 */
    public static class Item implements Serializable {
        public String id;
        public String name;
        public double price;
        public int count;
    }

    /**
     * A null list gives an empty string, and a comma goes before every name but the first, so
     * names A and B give "A,B".
     */
    static String names(ArrayList<Item> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Item item : items) {
                if (sb.length() > 0) sb.append(",");
                sb.append(item.name);
            }
        }
        return sb.toString();
    }


    /** 计算总价 */
    public void amountTotalPrice() {
        totalPrice = total(serviceItems) + total(partsItems);
    }

    /**
     * A null list counts as 0, and price 25 with count 2 adds 50.
     */
    static double total(List<Item> items) {
        double sum = 0;
        if (items != null) {
            for (Item item : items) sum += item.price * item.count;
        }
        return sum;
    }

    @Override
    public String showContent() {
        return names(serviceItems);
    }

    @Override
    public String showMaterielContent() {
        return names(partsItems);
    }

    @Override
    public String showTotalPrice() {
        return String.format(Locale.CHINA, "%.2f", totalPrice);
    }
}
