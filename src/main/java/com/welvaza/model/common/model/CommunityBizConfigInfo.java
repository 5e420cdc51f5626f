/*
 * Holds two community settings, selfApprove and useBlackList, both as strings.
 */
package com.welvaza.model.common.model;

public class CommunityBizConfigInfo implements java.io.Serializable {
    public String selfApprove;
    public String useBlackList;
}
