/*
 * Plain mutable record of one analytics event. It holds an id and user, device and app fields, and
 * the user's age, sex, degree and occupation. It also holds session data (previous page, session
 * id, entry time, stay time), then an event type, an event name and fifteen free-form extension
 * strings. Numeric fields are boxed Integers, so an unset value stays null rather than 0.
 */
package com.raltero.analysis.model;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * The evtType codes 1 and 2 described on that field match EventTypeEnum's PAGE_EVENT and OPT_EVENT
 * values. Nothing in this class enforces them, so any Integer, including null, is accepted.
 */
public class EventModel {
    /**
     * 主键
     */
    public String id;
    /**
     * 用户名称
     */
    public String usrName;
    /**
     * 用户ID
     */
    public String usrId;

    ///////////////////// 固定上传
    /**
     * 渠道
     */
    public String pf;
    /**
     * 版本
     */
    public String pfVer;
    /**
     * 设备品牌
     */
    public String dvcBrd;
    /**
     * 设备型号
     */
    public String dvcSys;
    /**
     * 设备系统版本
     */
    public String dvcSysVer;
    /**
     * 设备ID
     */
    public String dvcCode;
    /**
     * 设备类型
     */
    public String dvcType;
    /**
     * 设备app版本
     */
    public String dvcVer;
    /**
     * 是否wifi网络
     */
    public String network;

    ///////////////////// 跟用户关联
    /**
     * 年龄
     */
    public Integer age;
    /**
     * 性别
     */
    public Integer sex;
    /**
     * 学历
     */
    public String degree;
    /**
     * 行业
     */
    public String occupation;

    ///////////////////// 会话信息
    /**
     * 上一页面名称
     */
    public String lastPage;
    /**
     * 会话Id
     */
    public String ssCode;
    /**
     * 进入当前页面时间
     */
    public String startTime;
    /**
     * 停留当前页面时间
     */
    public Integer kpTime;

    ///////////////////// 事件
    /**
     * 事件类型 1 进入页面; 2 触发事件
     */
    public Integer evtType;
    /**
     * 事件名称
     */
    public String evtName;
    /**
     * 扩展项1
     */
    public String ext1;
    /**
     * 扩展项2
     */
    public String ext2;
    /**
     * 扩展项3
     */
    public String ext3;
    /**
     * 扩展项4
     */
    public String ext4;
    /**
     * 扩展项5
     */
    public String ext5;
    /**
     * 扩展项6
     */
    public String ext6;
    /**
     * 扩展项7
     */
    public String ext7;
    /**
     * 扩展项8
     */
    public String ext8;
    /**
     * 扩展项9
     */
    public String ext9;
    /**
     * 扩展项10
     */
    public String ext10;
    /**
     * 扩展项11
     */
    public String ext11;
    /**
     * 扩展项12
     */
    public String ext12;
    /**
     * 扩展项13
     */
    public String ext13;
    /**
     * 扩展项14
     */
    public String ext14;
    /**
     * 扩展项15
     */
    public String ext15;

    /**
     * 字段并未写入，始终返回空字符串
     */
    public String toJsonString(EventModel model) {
        JSONObject jsonObject = new JSONObject();
        if (model != null) {
            Class c = model.getClass();
            Field[] fields = c.getDeclaredFields();
        }
        return "";
    }
}
