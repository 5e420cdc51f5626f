/*
 * Declares the string keys for each kind of template form control: text and choice inputs, date
 * and time pickers, media, location, rating, handler and service templates. Each constant is an
 * implicitly public static final String, so code can use it directly; PaidServiceView, for
 * example, returns PAID_SERVICE as its request type. The values mix snake_case, all-lowercase and
 * camelCase spellings, so a value cannot be worked out from its constant name.
 */
package com.framework.template.model;

/**
 * 模板样式
 */
public interface TemplateViewType {

    /**
     * 文本录入框
     */
    String TEXT = "text";

    /**
     * 文本输入框（多行）
     */
    String TEXTAREA = "textarea";

    /**
     * 单选
     */
    String RADIO = "radio";

    /**
     * 多选
     */
    String CHECKBOX = "checkbox";

    /**
     * 电话号码
     */
    String PHONE = "phone";

    /**
     * 日期
     */
    String DATE = "date";
    /**
     * 时间
     */
    String TIME = "time";

    /**
     * 日期+时间
     */
    String DATE_TIME = "datetime";
    /**
     * 日期+时间(精确到分)
     */
    String DATE_TIME_NO_SECOND = "datetime_nosecond";

    /**
     * 视频
     */
    String RECORD = "record";

    /**
     * 单选，影响其他模块显示隐藏
     */
    String RADIO_CHECKBOX = "radio_checkbox";

    /** 动态切换工单类型控件 */
    String SWITCH_BUSI_TYPE = "switch_busi_type";

    /**
     * 附件
     */
    String FILE = "file";

    /**
     * 图片
     */
    String PHOTO = "photo";

    /**
     * 拍照
     */
    String CAMERA = "camera";

    /**
     * 相册
     */
    String ALBUM = "album";

    /**
     * 接触成员
     */
    String ACCESS = "access";

    /**
     * 消息提醒
     */
    String NOTIFY = "notify";

    /**
     * 枚举值选择
     */
    String ENUM = "enum";
    /**
     * 单选，影响小区模块显示隐藏
     */
    String RADIO_HOUSE = "radiohouse";

    /**
     * 键入文本
     * .(与分享到圈子量尺展示内容) 选填  可修改
     */
    String LABEL = "label";

    /**
     * 设备控制
     */
    String DEVICE_CONTROL = "device_control";

    /**
     * 累进计费
     */
    String FEE = "fee";

    /**
     * 蓝牙设备
     */
    String EQUIPMENT = "equipment";

    /**
     * 工单评价
     */
    String EVALUATE = "evaluate";

    /**
     * 权限
     */
    String PROTOCOL = "protocol";

    /**
     * 问卷
     */
    String EVALUATE_REPLY = "evaluate_reply";

    /**
     * 位置选择
     */
    String COMMUNITY_LOCATION = "community_location";

    /**
     * 位置选择
     */
    String COMMUNITY_AREA = "community_area";

    /**
     * 差评处理
     */
    String BAD_REPLY = "bad_reply";

    /**
     * 资源多选
     */
    String RESOURCE_RADIO = "resource_radio";

    String HANDLER_RADIO = "handler_radio";

    String HANDLER_CHECKBOX = "handler_checkbox";

    /**
     * 开通按钮，招揽活动区按钮
     */
    String SCAN = "scan";
    /**
     * 带网页进件权限
     */
    String DETAIL_HREF = "detail_href";

    String HOME_SERVICES = "homeservices";

    /**
     * This value is camelCase ("reviewScoreService"), unlike the snake_case keys around it, so it
     * must be matched with that exact casing.
     */
    String REVIEW_SCORE_SERVICE = "reviewScoreService";

    /**
     * The value is just "title", not "title_text" as the constant name would suggest.
     */
    String TITLE_TEXT = "title";

    /**
     * The value joins both words with no separator: "statustext".
     */
    String STATUS_TEXT = "statustext";

    String PATROL_INST_LIST = "patrolInstList";

    String PATROL_INSTID = "patrolInstId";

    String SCORE_SERVICE = "scoreService";

    /**
     * 请假模板
     */
    String LEAVE_APPLICATION = "leave_application";

    /**
     * 试穿模板， 相当于无人零售
     */
    String FITTING = "fitting";
    /**
     * 快捷回复模板
     */
    String QUICK_REPLY = "quick_reply";

    /**
     * 问卷模板
     */
    @Deprecated
    String QUESTIONNAIRE = "questionnaire";

    /**
     * 问题分类
     */
    String PROBLEM_CLASS = "problem_class";

    /**
     * 颜色标签
     */
    String COLOR_LABEL = "color_label";

    /**
     * 服务收费
     */
    String PAID_SERVICE = "paidService";
    /**
     * 提醒时间
     */
    @Deprecated
    String REMIND_TIME_MINUTE = "remind_time_minute";

    /**
     * 用户签署模板
     */
    String SIGNATURE = "signature";
}
