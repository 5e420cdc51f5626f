/*
 * Parsed from the QUERY_SERVICE_LIST data array. ServiceGridAdapter shows aliasName when it is not
 * empty, and templateName otherwise. isBespeak is kept as text and is not interpreted here.
 */
package com.welvaza.service.module.service.model;

import java.io.Serializable;
import java.util.ArrayList;

/** 服务模板: one service a resident can order, with its business types. */
public class SuperServiceTemplateV2 implements Serializable {
    public String templateId;
    public String templateInstId;
    public String templateName;
    public String aliasName;
    public String categoryId;
    public String icon;
    public String isBespeak;
    public ArrayList<BusiTypeV2> busiTypeV2List;
}
