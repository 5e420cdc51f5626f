/*
 * One entry of the user level list: the level, its address, growth and coin count as strings, tied
 * to a userId.
 */
package com.welvaza.model.common.model;

public class UserIntegralLevel implements java.io.Serializable {
    public String growth;
    public String level;
    public String levelUrl;
    public String ordinaryCoin;
    public String userId;
}
