/*
 * Pairs a numeric id with its version number, both as ints.
 */
package com.welvaza.model.common.model;

public class IdVersionInfo implements java.io.Serializable {
    public int id;
    public int version;
}
