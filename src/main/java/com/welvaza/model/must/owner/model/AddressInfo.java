package com.welvaza.model.must.owner.model;

import java.io.Serializable;

/**
 * 类描述：收件地址数据封装bean
 */
public class AddressInfo implements Serializable{

    /*收件人信息*/
    public String addressInfo;
    /*收件人id*/
    public int id;
    /*收货人姓名*/
    public String consignee;
    /*收货人电话*/
    public String consigneePhone;
    /*是否默认*/
    public int isDefault;

    /*选择某个地址*/
    public boolean hasSelected;
}
