/*
 * Identifies a piece of content by object id and object type, both held as strings.
 */
package com.welvaza.model.common.model;

public class UgcFilterInfo implements java.io.Serializable {
    public String objId;
    public String objType;
}
