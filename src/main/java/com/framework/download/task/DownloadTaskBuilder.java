/*
 * Collects the settings for a DownloadTask; build hands the builder itself to the DownloadTask
 * constructor, which copies its fields and shares the same headers map.
 */
package com.framework.download.task;

import com.framework.download.Priority;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadTaskBuilder {
    Priority priority = Priority.MEDIUM;
    String url;
    String directory;
    String fileName;
    HashMap<String, List<String>> headers;
    int connectTimeout;
    int readTimeout;
    String savePath;
    Object tag;

    public DownloadTaskBuilder(String url, String directory, String fileName) {
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
    }

    /**
     * Null keys or values are ignored, and a key can hold several values but each value only once.
     * Example: ("A","1"), ("A","1"), ("A","2") yields A → [1, 2].
     */
    public DownloadTaskBuilder addHeader(String key, String value){
        if(key != null && value != null) {
            // The map is created lazily, so a task built with no headers gets null headers.
            if (headers == null) {
                headers = new HashMap<>();
            }

            List<String> headerList = headers.get(key);
            if (headerList == null) {
                headerList = new ArrayList<>();
                headers.put(key, headerList);
            }

            if (!headerList.contains(value)) {
                headerList.add(value);
            }
        }
        return this;
    }

    public DownloadTaskBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadTask build() {
        return new DownloadTask(this);
    }
}
