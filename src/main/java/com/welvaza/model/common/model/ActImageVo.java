/*
 * Holds an index together with an array of image paths, both public.
 */
package com.welvaza.model.common.model;

public class ActImageVo implements java.io.Serializable {
    public int index;
    public String[] paths;
}
