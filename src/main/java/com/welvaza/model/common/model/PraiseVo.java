/*
 * One liker: an icon address and a numeric user id.
 */
package com.welvaza.model.common.model;

public class PraiseVo implements java.io.Serializable {
    public String ico;
    public int userId;
}
