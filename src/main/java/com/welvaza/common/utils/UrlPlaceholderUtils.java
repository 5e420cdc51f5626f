/*
 * Rewrites URLs for in-app web pages. replaceSegiParams swaps each segi_ placeholder found in a
 * URL for a value from the stored UserInfo, from AppInfoUtils, or from a computed sign. The two
 * append methods add platform and version query parameters that are still missing. Placeholder
 * replacement reads UserInfoPreferences at call time, so the results follow the user's stored
 * data.
 */
package com.welvaza.common.utils;

import android.text.TextUtils;

import com.framework.lib.util.AppUtil;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.utils.AppInfoUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 负责处理url中的占位符
 * 占位符: segi_token, segi_tel, segi_version  ...
 */
public class UrlPlaceholderUtils {

    /**
     * The branches in replaceSegiParams look keys up by their index in this array, so reordering
     * or inserting entries changes which value each placeholder receives.
     */
    private static final String[] segiKeys = {
            "segi_token",           //用户token
            "segi_lat",             //当前纬度
            "segi_lon",             //当前经度
            "segi_cy",              //所在城市名
            "segi_region",          //当前区域名
            "segi_pr",              //所在省份名
            "segi_tel",             //手机号
            "segi_userid",          //用户Id
            "segi_deviceid",        //设备ID(手机MAC地址)
            "segi_version",         //APP版本号
            "segi_address",         //地址信息(默认为门牌号)
            "segi_cid",              //默认小区
            "segi_sign",            //签名
            "segi_carno",           //车牌号
            "segi_userType",        //用户类型
            "segi_badge",           //认证标记(0或1)
            "segi_houseId",         //默认门牌号
            "segi_nickname",        //用户昵称
            "segi_versionName",     //版本名称
            "segi_custid"           //用户的custId

    };


    /**
     * 替换segi占位符
     */
    public static String replaceSegiParams(String url) {
        if (!TextUtils.isEmpty(url)) {

            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

            // Keys are tried in array order, and String.replace swaps every occurrence of a
            // present key, so text substituted for an earlier key is visible to later ones.
            for (String key : segiKeys) {
                if (url.indexOf(key) != -1) {

                    if (segiKeys[0].equals(key)) {
                        url = url.replace(key, userInfo.token);

                    } else if (segiKeys[1].equals(key)) {
                        // The latitude and longitude placeholders, like segi_carno further down,
                        // are replaced with empty text.
                        url = url.replace(key, "");

                    } else if (segiKeys[2].equals(key)) {
                        url = url.replace(key, "");

                    } else if (segiKeys[3].equals(key)) {
                        url = url.replace(key, userInfo.cityName);

                    } else if (segiKeys[4].equals(key)) {
                        url = url.replace(key, userInfo.region);

                    } else if (segiKeys[5].equals(key)) {
                        url = url.replace(key, userInfo.provinceName);

                    } else if (segiKeys[6].equals(key)) {
                        url = url.replace(key, userInfo.accountName);

                    } else if (segiKeys[7].equals(key)) {
                        url = url.replace(key, userInfo.userId);

                    } else if (segiKeys[8].equals(key)) {
                        url = url.replace(key, AppInfoUtils.getMacAddress());

                    } else if (segiKeys[9].equals(key)) {
                        // segi_version is a prefix of segi_versionName, so the longer placeholder
                        // is replaced with the version name first. Otherwise the next line would
                        // turn it into the version code followed by Name. As a result,
                        // segi_versionName is resolved here, before the loop reaches its own
                        // entry.
                        url = url.replace(segiKeys[18], AppInfoUtils.getVersionName());
                        url = url.replace(key, AppInfoUtils.getVersionCodeStr());

                    } else if (segiKeys[10].equals(key)) {
                        url = url.replace(key, userInfo.houseName);

                    } else if (segiKeys[11].equals(key)) {
                        //默认社区与communityId一致
                        url = url.replace(key, userInfo.communityId);

                    } else if (segiKeys[12].equals(key)) {
                        // The sign is the MD5 hex of the account name joined to a fixed suffix by
                        // a vertical bar.
                        url = url.replace(key, md5(userInfo.accountName + "|YOUR_SIGN_SECRET"));

                    } else if (segiKeys[13].equals(key)) {
                        //暂时不做处理
                        url = url.replace(key, "");

                    } else if (segiKeys[14].equals(key)) {
                        url = url.replace(key, "" + userInfo.userType);

                    } else if (segiKeys[15].equals(key)) {
                        String flag = "0";
                        // The badge flag is "1" only when userType is 5 and submitAuthFlag is not
                        // "1". For example, userType 5 with flag "0" gives "1", while userType 5
                        // with flag "1", or any other userType, gives "0".
                        if (5 == userInfo.userType && !"1".equals(userInfo.submitAuthFlag)) {
                            flag = "1";
                        }
                        url = url.replace(key, flag);

                    } else if (segiKeys[16].equals(key)) {
                        url = url.replace(key, String.valueOf(userInfo.houseId));
                    } else if (segiKeys[17].equals(key)) {
                        url = url.replace(key, userInfo.nickName);
                    } else if (segiKeys[18].equals(key)) {
                        url = url.replace(key, AppInfoUtils.getVersionName());
                    } else if (segiKeys[19].equals(key)) {
                        url = url.replace(key, userInfo.custId);
                    }
                }
            }
        }
        return url;
    }

    /**
     * MD5加密方法
     */
    private static String md5(String string) {
        byte[] hash;
        try {
            // Returns an empty string if MD5 is unavailable, so the sign placeholder then becomes
            // empty. The input bytes use the platform default charset.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            hash = digest.digest();
            return toHexString(hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 字节数组转十六进制字符串
     */
    private static String toHexString(byte[] bytes) {

        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into a value from 0 to 255, and single
            // digits get a leading zero, so byte 10 becomes 0a and byte -1 becomes ff; a 16-byte
            // MD5 digest yields 32 characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }


    /**
     * 在链接的后面追加平台参数
     * 非法url则原样返回
     */
    public static String appendPlatformParams(String url) {

        // Only non-empty URLs that contain http somewhere are changed; all others come back
        // unchanged.
        if (!TextUtils.isEmpty(url)
                && url.contains("http")) {

            String platfromParams = "company_platform_code=ahhdwy&app_platform_code=ahhdwy&app_version_code=" + AppUtil.getVersionCode();

            // url没有附加任何参数
            int index = url.indexOf("?");
            if (-1 == index) {

                url += "?" + platfromParams;
            } else {

                String suffixParams = url.substring(index + 1);
                if (suffixParams.length() > 0) {

                    // Presence is tested by substring anywhere after the first question mark, so a
                    // key that merely contains one of these names, or the name appearing inside a
                    // value, counts as already present.
                    if (!suffixParams.contains("app_platform_code")) {
                        url += "&app_platform_code=ahhdwy";
                    }
                    if (!suffixParams.contains("company_platform_code")) {
                        url += "&company_platform_code=ahhdwy";
                    }
                    if (!suffixParams.contains("app_version_code")) {
                        url += "&app_version_code=" + AppUtil.getVersionCode();
                    }
                } else {
                    url += platfromParams;
                }
            }
        }
        return url;
    }


    /**
     * 在链接的后面追加平台参数
     * 需要scheme的参数
     * 非法url则原样返回
     */
    public static String appendPlatformParamsWithScheme(String url) {

        // Follows the same rules as appendPlatformParams, plus a scheme parameter that is added
        // when the query lacks the text scheme.
        if (!TextUtils.isEmpty(url)
                && url.contains("http")) {

            String platfromParams = "company_platform_code=ahhdwy&app_platform_code=ahhdwy&app_version_code="
                    + AppUtil.getVersionCode() + "&scheme=openahhdwyuhome";

            // url没有附加任何参数
            int index = url.indexOf("?");
            if (-1 == index) {

                url += "?" + platfromParams;
            } else {

                String suffixParams = url.substring(index + 1);
                if (suffixParams.length() > 0) {

                    if (!suffixParams.contains("app_platform_code")) {
                        url += "&app_platform_code=ahhdwy";
                    }
                    if (!suffixParams.contains("company_platform_code")) {
                        url += "&company_platform_code=ahhdwy";
                    }
                    if (!suffixParams.contains("app_version_code")) {
                        url += "&app_version_code=" + AppUtil.getVersionCode();
                    }

                    if (!suffixParams.contains("scheme")) {
                        url += "&scheme=openahhdwyuhome";
                    }
                } else {
                    url += platfromParams;
                }
            }
        }
        return url;
    }

}
