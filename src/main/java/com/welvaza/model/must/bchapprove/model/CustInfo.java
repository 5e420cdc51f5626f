package com.welvaza.model.must.bchapprove.model;

import java.io.Serializable;

/**
 * Shared by the tenant list and the rental tenant lookup; each parser fills only its own subset,
 * leaving the other fields null.
 */
public class CustInfo implements Serializable{
		public String custId;// 用户ID
		public String communityId;// 小区ID
        public String custTel;// 用户电话
        public String custName;// 姓名
        public String custGender;// 性别
        public String custCard;// 证件号码
        public String custType;// 用户类型
        //租客入住时间, 出租申请时使用
        public String startTime;
        //租客离开时间，出租申请时使用
        public String endTime;

    //出租申请查询租户资料时，返回的字段
    public String relId;

    public String smsCode;

    public String changePhone;

    public String houseId;

    public String houseName;//房屋名

    public String nickName;//名字

    public String name;//名字

    public String communityName;//小区名
}
