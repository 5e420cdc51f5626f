/*
 * Defines the door-access action ids and maps each one to its relative server URL in build. The
 * open-door, record-submission and shutter actions are also marked as JSON POST requests.
 */
package com.welvaza.model.hardware.door.action;

import com.framework.lib.net.RequestSetting;

/**
 * 功能：开门接口
 */
public class AccessType extends RequestSetting {
    public static final int LIST = id(); // 获取门禁列表数据
    /**
     * build gives this action no URL; DoorListModelImp runs it through processLocalAction.
     */
    public static final int LIST_DB = id(); //从数据库拿数据
    public static final int OPEN_UHOME_NET_DOOR = id(); //开门

    public static final int SUBMIT_OPEN_DOOR_RECORD = id(); //提交门禁日志
    public static final int SUBMIT_ERROR_RECORD = id(); //提交日志错误报写给后台
    public static final int GET_HK_QR_CODE = id(); //获取二维码
    public static final int SHUTTER_DOOR_CONTROL = id(); //卷帘门控制

    public AccessType(int actionId, Object data) {
        super(actionId, data);
    }

    /**
     * An id that matches none of the branches, such as LIST_DB, gets no URL.
     */
    @Override
    public void build(int actionId, Object data) {
        if (actionId == LIST) {
            url("door-restapi/v1/userapp/doorList?");
        }else if(actionId == OPEN_UHOME_NET_DOOR) {
            url("uhomecp-app/v1/userapp/opendoor/submit.json").postJson();
        }else if(actionId == SUBMIT_OPEN_DOOR_RECORD){  //开门记录提交给后台
            url("door-restapi/v1/userapp/openhis/submit").postJson();
        }else if(actionId == SUBMIT_ERROR_RECORD){  //异常记录提交给后台
            url("door-restapi/v1/userapp/workorder/submit").postJson();
        }else if(actionId == GET_HK_QR_CODE){  //获取海康二维码
            url("door-restapi/v1/userapp/generateQRCodeForDoor?");
        }else if(actionId == SHUTTER_DOOR_CONTROL){  //卷帘门 请求后台
            // Shutter control posts to the same opendoor/submit.json path as OPEN_UHOME_NET_DOOR,
            // but under door-restapi instead of uhomecp-app.
            url("door-restapi/v1/userapp/opendoor/submit.json").postJson();
        }
    }
}
