/*
 * An entry of the publishing type list that IdleProcessor parses for IDLE_ADD_TYPE_LIST; its
 * fields match the data keys Gson fills.
 */
package com.welvaza.model.social.base.model;

import java.io.Serializable;

/**
 * 
 */
public class AddTypeDialogInfo implements Serializable {
    public int drawable;
    public String typeName;
    public String value;

    /**
     * Sets all three fields at once for entries built in code.
     */
    public AddTypeDialogInfo(int drawable, String typeName, String value) {
        this.drawable = drawable;
        this.typeName = typeName;
        this.value = value;
    }
}
