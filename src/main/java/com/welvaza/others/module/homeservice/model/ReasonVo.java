/*
 * A serializable pair of a category code and a name.
 */
package com.welvaza.others.module.homeservice.model;

import java.io.Serializable;

public class ReasonVo implements Serializable{

    public String categoryCode;
    public String name;
}
