/*
 * Plain serializable holder of a name, a local path and netFileId, with public fields and no
 * checks.
 */
package com.framework.form.model;

import java.io.Serializable;

/**
 * 表单中的附件：本地路径，上传后的服务端文件 id
 */
public class FileInfo implements Serializable {

    public String name;
    public String path;
    public String netFileId;
}
