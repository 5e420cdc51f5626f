/*
 * Holds column-name constants grouped by table in nested interfaces. As interface members, the
 * groups are implicitly public static and every constant is public static final, so each is read
 * as TableColumns.Group.NAME. The string values are the literal column identifiers placed into
 * SQL, so it is the value, not the constant name, that the database sees.
 */
package com.welvaza.model.base.db;

/*******************************************************************************
 * Description: 所有字段
 *******************************************************************************/
public interface TableColumns {

    /**
     * 共享推荐缓存表
     */
    interface RecommendCache {
        /**
         * UHomeCommonDBHelper creates share_recommend_cache from these two: TIME is the TEXT
         * primary key, so a second row with the same time value conflicts, and DATA_LIST is plain
         * TEXT.
         */
        String TIME = "_time";
        String DATA_LIST = "data_list";
    }

    /**
     * 更多事务
     */
    interface MenuColumns {
        /**
         * Several groups reuse the same strings, such as type, rn, service_name, user_type and
         * service_desc. They stay apart in code because each is qualified by its own interface.
         */
        String MENU_SID = "menu_sid";
        String MENU_TREE_IDS = "menu_tree_ids";
        String IS_BROWSER = "is_browser";
        String PARENT_SETTINGS_ID = "parent_settings_id";
        String SETTINGS_ID = "settings_id";
        String TYPE = "type";
        String DIS_GROUP = "dis_group";
        String ANDROID_ICON = "android_icon";
        String RN = "rn";
        String USER_TYPE = "user_type";
        String PARENT_MENU_SID = "parent_menu_sid";
        String WIDGET_TYPE = "widget_type";
        String SERVICE_NAME = "service_name";
        String ACTION = "action";
        String INST_CODE = "inst_code";
        String LINK_URL = "link_url";
        String RES_CODE = "res_code";
        String SERVICE_DESC = "service_desc";
        String TEMPLATE_INST_ID = "template_inst_id";
        String IS_WEB_BILL_PAY = "is_web_bill_pay";
        String ROW_COL = "row_col";
        String ANDROID_ICON_PRE = "android_icon_pre";
     }

    /**
     * 常用事务
     */
    interface ServiceColumns {
        /**
         * Constant names and values don't always line up: SERVICE_ICON_URL holds service_iconUrl
         * and TEMPINST_ID holds tempinst_id. Queries should go through the constants rather than
         * retyped strings.
         */
        String SERVICE_ID = "service_id";
        String SERVICE_NAME = "service_name";
        String RN = "rn";
        String TYPE = "type";
        String USER_TYPE = "user_type";
        String SERVICE_DESC = "service_desc";
        String TEMPINST_ID = "tempinst_id";
        String NODE_TEMPINST_ID = "node_tempinst_id";
        String SERVICE_ICON_URL = "service_iconUrl";
        String SERVICE_TYPE = "service_type";
        String SERVICE_URL = "service_url";
        String SERVICE_ROW_COL = "service_row_col";
    }

    /**
     * 消息列表数据库
     */
    interface MessageColumns {
        String TYPE = "type";
        String SENDER = "sender";
        String SENDER_ID = "sender_id";
        String SENDER_ICON = "sender_icon";
        String GROUP_ID = "group_id";
        String MESSAGE_STATUS = "message_status";
        /**
         * MSGID holds msg_id. CONTENT_TYPE, TURN_TYPE, TURN_TIP, ISTOP and SEND_STATUS hold
         * camelCase names, and the rest are snake_case.
         */
        String MSGID = "msg_id";
        String CREATE_TIME = "create_time";
        String CONTENT = "content";
        String CONTENT_TYPE = "contentType";
        String TURN_TYPE = "turnType";
        String TURN_TIP = "turnTip";
        String TITLE = "title";
        String SUBMSG = "submsg";
        String ISTOP = "isTop";
        String LABLE = "lable";
        String SEND_STATUS = "sendStatus";
        String OBJECT_ID = "object_id";
        String BUSINESS_TYPE = "business_type";
    }

    /**
     * 联系人列表数据库
     */
    interface ContactColumns {
        /**
         * _id is the row-id column name that Android's CursorAdapter expects, and ID here holds
         * that value.
         */
        String ID = "_id";
        String UPDATE_TIME = "update_time";
        String NICKNAME = "nickname";
        String PHONE_NUMBER = "phone_number";
        String AVATAR_URL = "avatar_url";
        String FIRST_ALPHA = "first_alpha";
        String DESCRIPTION = "description";
        String TYPE = "type";
        String CONTACT_ID = "contact_id";
    }

    /**
     * 物流数据表
     */
    interface ExpressColumns {
        String _ID = "_id";
        String EXPRESSID = "expressId";
        String CONTACT = "contact";
        String TEL = "tel";
        String NUMBER = "expressNumber";
        String COMPANY = "expressCompany";
        String ISSUETIME = "issueTime";
        String STATUS = "newStatus";
        String SENDER = "sender";
        String IMEI = "imei";
        /**
         * In this group, the name and value differ for NUMBER, COMPANY, STATUS and VERSION.
         * VERSION holds isRead, so a read or write through VERSION touches the isRead column.
         */
        String VERSION = "isRead";
        String TYPE = "type";
    }

    /**
     * 便民信息数据表
     */
    interface PageColumns {
        String _ID = "_id";
        /**
         * CONVENIENTID is the only all-upper-case value. SQLite compares column names without
         * regard to case, so it still matches convenientid.
         */
        String CONVENIENTID = "CONVENIENTID";
        String CATEGORY = "category";
        String CATEGORYNAME = "categoryName";
        String NAME = "name";
        String TEL = "tel";
        String ADDRESS = "address";
        String VERSION = "version";
        String ISCOMMONUSE = "isCommonUse";
    }

    /**
     * 活动信息数据表
     */
    interface ActColumns {
        String _ID = "_id";
        String SERVICE_ID = "serviceId";
        String SERVICE_NAME = "serviceName";
        /**
         * Several constants are named after a service but hold other keys: SERVICE_STARTTIME and
         * SERVICE_ENDTIME map to startDate and endDate, SERVICE_ISSUEPERSON to userId, and
         * SERVICE_NUM to activityNum.
         */
        String SERVICE_STARTTIME = "startDate";
        String SERVICE_ENDTIME  = "endDate";
        String SERVICE_ISSUETIME = "issueTime";
        String SERVICE_PLACE = "place";
        String SERVICE_PRICE = "price";
        String SERVICE_BUILDID = "buildId";
        String SERVICE_PIC1 = "pic1";
        String SERVICE_PIC2 = "pic2";
        String SERVICE_PIC3 = "pic3";
        String SERVICE_PIC4 = "pic4";
        String SERVICE_PIC5 = "pic5";
        String SERVICE_DESCRIPTION = "description";
        String SERVICE_BRIEF = "brief";
        String SERVICE_TYPE_ID = "serviceTypeId";
        String SERVICE_GROUP = "serviceGroup";
        String SERVICE_ISSUEPERSON = "userId";
        String SERVICE_ISSUEPERSON_NAME = "userName";
        String SERVICE_ISSUEPERSON_ICO = "userIco";
        String SERVICE_NUM = "activityNum";
        String SERVICE_STATUS = "status";
        String SERVICE_UPDATETIME = "updateTime";
        String SERVICE_CREATEGROUPFLG = "createGroupFlg";
        String SERVICE_ISATTEND = "isAttend";
        String PERSON_NUM = "personNum";
        /**
         * UPPERSON_NUM's value is upPersionNum, spelled exactly so, and any SQL built by hand must
         * use that same spelling.
         */
        String UPPERSON_NUM = "upPersionNum";
        String VERSION = "version";
        String ISREAD = "isRead";
        /**
         * ISTOP holds top, which differs from the isTop value used in MessageColumns.
         */
        String ISTOP = "top";
    }

    /**
     * 预约视图信息数据表
     */
    interface AppointViewColumns {
        String TITLE = "title";
        /**
         * LIMIT holds length_limit and MODULEID holds new_moduleId, so neither value matches its
         * constant name.
         */
        String LIMIT = "length_limit";
        String HINTCONTENT = "hintContent";
        String MODULEID = "new_moduleId";
        String PARAMID = "paramId";
        String REQUIRED = "required";
        String READABLE = "readable";
        String WRITABLE = "writable";
        String VALUE = "value";
        String VIEWTYPE = "viewType";
        String SEQUENCE = "sequence";
        String EXPRESSCODE = "expressCode";
        String APPMODULE = "appModule";
    }

    /**
     * 物业投诉、商家投诉列表信息数据表
     */
    interface AppointListColumns {
        String ICON = "icon";
        String TYPE = "type";
        String NAME = "name";
        String VERSION = "version";
        String ISREAD = "isRead";
        String SEQID = "seqId";
        /**
         * SEQID and ID are separate columns here, and neither is _id.
         */
        String ID = "id";
        String TEMPLATEINSTID = "templateInstId";
    }

    /**
     * 门禁数据表
     */
    interface AccessColumns {
        String _ID = "_id";
        /**
         * DOORID and DOOR_ID_STR are two columns, doorid and doorIdStr, and DOOR_DESC holds
         * description.
         */
        String DOORID = "doorid";
        String DOOR_ID_STR = "doorIdStr";
        String COMMUNITY_ID = "communityId";
        String DEVICEID = "deviceid";
        String NAME = "name";
        String DOOR_DESC = "description";
        String FLAG = "flag";
        String FLAG_NAME = "flagName";
        String SSID = "ssid";
        String DEVICETYPE = "deviceType";
        String DOOR_TYPE = "doorType";
    }

    /**
     * 我的消息数据表
     */
    interface NewsColumns {
        /**
         * Unlike most groups, this one is snake_case throughout, including create_time and
         * update_time.
         */
        String INFO_ID = "info_id";
        String TYPE = "type";
        String CREATE_TIME = "create_time";
        String UPDATE_TIME = "update_time";
        String TOP_FLG = "top_flg";
        String ISSUR_PERSON = "issur_person";
        String EXP = "exp";
        String TITLE = "title";
        String IMAGE_URL = "image_url";
        String READ_STATUS = "read_status";
        String VERSION = "version";
    }

    /**
     * 社区满意度调查数据表
     */
    interface SurveyColumns {
        /**
         * Multiword names here are camelCase, such as isShowResult and questionId.
         */
        String TYPE = "type";
        String TITLE = "title";
        String STATUS = "status";
        String ISREAD = "isRead";
        String ISSHOWRESULT = "isShowResult";
        String QUESTIONID = "questionId";
        String STARTTIME = "startTime";
        String ENDTIME = "endTime";
        String UPDATETIME = "updateTime";
        String EXPLAIN = "explain";
        String VERSION = "version";
    }

}
