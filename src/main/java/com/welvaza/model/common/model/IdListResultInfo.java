/*
 * Holds an ids string together with a flag telling whether deleted data exists.
 */
package com.welvaza.model.common.model;

public class IdListResultInfo implements java.io.Serializable {
    public boolean hasDelData;
    public String ids;
}
