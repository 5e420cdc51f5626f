package com.branoro.msmartsdk.access.cloud.response;

import java.util.List;

public class ListResult {
    /**
     * Non-static inner class; JsonParser constructs entries through a ListResult instance.
     */
    public class ListEntry {
        public String key;
        public String value;
    }

    public List<ListEntry> items;
}
