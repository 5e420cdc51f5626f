/*
 * Element of the UGC_TOP_LINE list, also read back through UGC_TOP_LINE_LOCAL; operationType is an
 * int.
 */
package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;

/**
 * 
 */
public class TopLineInfo implements Serializable {
    public String objId;
    public String objType;
    public int operationType;
    public String title;
}
