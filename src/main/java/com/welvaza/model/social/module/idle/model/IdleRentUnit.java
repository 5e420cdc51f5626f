/*
 * A rent pricing unit as a name and a value string.
 */
package com.welvaza.model.social.module.idle.model;

import java.io.Serializable;

/**
 * 
 */
public class IdleRentUnit implements Serializable {
    public String name;
    public String value;
}
