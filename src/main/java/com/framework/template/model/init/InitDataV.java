/*
 * One inspection item; statusNormal starts true, so an item counts as normal until it is set
 * otherwise.
 */
package com.framework.template.model.init;

/**
 * 巡检项
 */
public class InitDataV implements InitData {

    public String spotDetailId;
    public String spotDetailName;
    public String inspectCriteria;
    public boolean statusNormal = true;
    public String message;
}
