/*
 * Holds the card and parking details parsed from a car-info response, together with the charge
 * rules and the spaces that can be chosen. All scalar fields are strings copied by optString.
 */
package com.welvaza.pay.moudle.mooncard.model;

import java.util.ArrayList;
import java.util.List;

public class ParkingInfo {
    public String acctitem;
    public String acctitemdetail;
    public String address;
    public String cardcode;
    public String cardname;
    public String cardtype;
    public String carNo;
    public String carowner;
    /** 小区编号 */
    public String communityId;
    /** 停车场编号 */
    public String communityParkingSeq;
    public String createdate;
    public String currentpos;
    /** 到期时间 */
    public String expiredate;
    public String istoendmonth;
    public String lockstatus;
    /** 月租费 */
    public String monthlyfee;
    public String parkingcode;
    /** 停车场名 */
    public String parkingName;
    /** 车场收费枚举 */
    public String parkingPayField;
    public String tel;
    public String userId;

    /**
     * Both lists start empty, so code reading a freshly parsed object never meets null lists even
     * when the response has no rules or spaces. The processor fills them with clear and addAll.
     */
    public List<RuleInfo> ruleInfoList = new ArrayList<RuleInfo>();
    public List<ParkingPlace> parkPlaceList = new ArrayList<ParkingPlace>();
}
