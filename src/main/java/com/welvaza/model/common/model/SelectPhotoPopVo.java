/*
 * One photo folder entry: its name, its path, and its item count as a string.
 */
package com.welvaza.model.common.model;

public class SelectPhotoPopVo implements java.io.Serializable {
    public String count;
    public String dirName;
    public String path;
}
