/*
 * One help label, an id paired with its display name.
 */
package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;

/**
 * 
 */
public class HelpTypeInfo implements Serializable {
    public String labelId;
    public String labelName;
}
