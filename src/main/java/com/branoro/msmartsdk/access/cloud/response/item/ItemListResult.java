package com.branoro.msmartsdk.access.cloud.response.item;

import java.util.List;

public class ItemListResult {

    public List<ItemDetail> items;

    /**
     * Non-static inner class; JsonParser builds it through an ItemListResult instance.
     */
    public class ItemDetail {

        public String id;
        public String sn;
        public String deviceType;
        public String deviceSubtype;
        public String deviceName;
    }
}
