/*
 * Serializable because SuperServiceTemplateV2, itself Serializable, holds a list of these.
 */
package com.welvaza.service.module.service.model;

import java.io.Serializable;

/** 业务类型: one business type a service template offers. */
public class BusiTypeV2 implements Serializable {
    public String busiTypeId;
    public String busiName;
}
