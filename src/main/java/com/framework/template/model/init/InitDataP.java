/*
 * Init data naming one work-order type by id and name.
 */
package com.framework.template.model.init;

/**
 * 工单类型
 */
public class InitDataP implements InitData {

    public String busiTypeId;
    public String busiTypeName;
}
