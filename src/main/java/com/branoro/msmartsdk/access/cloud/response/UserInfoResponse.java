/*
 * Maps the cloud's user profile reply to a User entity: toUser builds the User from getUserId and
 * copies the profile fields through setters.
 */
package com.branoro.msmartsdk.access.cloud.response;

import com.branoro.msmartsdk.access.entity.User;

/**
 * A user's profile as the cloud returns it.
 */
public class UserInfoResponse {
    public String id;
    public String userId;
    public String nickName;
    public String mobile;
    public String email;
    public String telephone;
    public String address;
    public String age;
    public String sex;
    public String signature;
    public String picUrl;
    public String friendNoteName;

    /** The user id, which some replies carry as "id" only. */
    public String getUserId() {
        return userId != null ? userId : id;
    }

    /**
     * friendNoteName is not copied, because User has no matching field. Every call returns a new
     * User.
     */
    public User toUser() {
        User user = new User(getUserId());
        user.setUserNickName(nickName);
        user.setUserMobile(mobile);
        user.setUserEmail(email);
        user.setUserTelephone(telephone);
        user.setUserAddress(address);
        user.setUserAge(age);
        user.setUserSex(sex);
        user.setUserSignature(signature);
        user.setUserPicUrl(picUrl);
        return user;
    }
}
