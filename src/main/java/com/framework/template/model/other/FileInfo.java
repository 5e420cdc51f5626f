/*
 * Serializable attachment record: id, name, path and a long size.
 */
package com.framework.template.model.other;

import java.io.Serializable;

/**
 * 附件信息
 */
public class FileInfo implements Serializable {

    public String id;
    public String name;
    public String path;
    public long size;
}
