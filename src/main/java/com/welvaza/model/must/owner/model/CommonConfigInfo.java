package com.welvaza.model.must.owner.model;

/**
 * 类描述：系统设置
 */
public class CommonConfigInfo {

    //密码需要包含大写字母
    public String pwdIncludeUpper;
    //密码需要包含小写字母
    public String pwdIncludeLower;
    //密码需要包含数字
    public String pwdIncludeDigital;
    //密码需要包含特殊字符
    public String pwdIncludeSpecialChar;
}
