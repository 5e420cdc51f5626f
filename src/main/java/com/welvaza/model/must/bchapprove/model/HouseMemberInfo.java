/*
 * Holds one house member read from the member list reply, with getMemberType turning the type code
 * into a display label.
 */
package com.welvaza.model.must.bchapprove.model;

public class HouseMemberInfo {

    public String houseId;
    public String nickName;
    public String userId;
    public String type;
    public String userIco;
    public String tel;
    public String communityId;
    public boolean isEdit;

    /**
     * "2" gives owner, "3" owner member, "14" tenant, "15" tenant member; "5", any other code and
     * a null type all give "".
     */
    public String getMemberType() {
        String memberType = "";
        if ("2".equals(type)) {
            memberType = "业主";
        } else if ("3".equals(type)) {
            memberType = "业主成员";
        } else if ("5".equals(type)) {
            memberType = "";
        } else if ("14".equals(type)) {
            memberType = "租户";
        } else if ("15".equals(type)) {
            memberType = "租户成员";
        }

        return memberType;
    }
}
