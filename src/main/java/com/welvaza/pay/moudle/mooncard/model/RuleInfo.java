/*
 * One charge rule from the ruleinfo array of a car-info response, with its ids, name, description
 * and effective and expiry dates kept as strings.
 */
package com.welvaza.pay.moudle.mooncard.model;

public class RuleInfo {
    public String acctitemtypeid;
    public String createdate;
    /** 生效日期 */
    public String effdate;
    /** 失效日期 */
    public String expdate;
    public String feeitemtypeid;
    public String organid;
    /** 规则描述 */
    public String ruledesc;
    /** 规则Id */
    public String ruleid;
    /** 规则名字 */
    public String rulename;
}
