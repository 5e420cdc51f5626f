/*
 * An idle category as market id and name.
 */
package com.welvaza.model.social.module.idle.model;

import java.io.Serializable;

/**
 * 
 */
public class IdleTypeInfo implements Serializable {
    public String marketId;
    public String marketName;
}
