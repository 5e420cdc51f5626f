/*
 * Requests for the idle list screen. All of them go through the shared IdleProcessor instance,
 * which parses lists, types and items according to its type table.
 */
package com.welvaza.model.social.module.idle.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.social.module.idle.action.IdleActionType;
import com.welvaza.model.social.module.idle.logic.IdleProcessor;

import java.util.Map;

/**
 * 
 */
public class IdleListModelImp extends BaseModel {

    /** 闲置分类 */
    public void loadIdleTypeList(Cancelable callback) {
        // Takes no parameters, so null is passed as the request data.
        processNetAction(IdleProcessor.getInstance(), IdleActionType.IDLE_TYPE_LIST, null, callback);
    }

    /** 闲置列表，按分类和范围分页 */
    public void loadIdleList(Map<String, String> params, Cancelable callback) {
        processNetAction(IdleProcessor.getInstance(), IdleActionType.IDLE_LIST, params, callback);
    }

    /** 发布入口的类型 */
    public void loadAddIdleTypeList(Map<String, String> params, Cancelable callback) {
        processNetAction(IdleProcessor.getInstance(), IdleActionType.IDLE_ADD_TYPE_LIST, params, callback);
    }

    /** 更新闲置的交易状态；reason 不为空时一并提交 */
    public void updateIdleStatus(Map<String, String> params, String reason, Cancelable callback) {
        // The reason is merged into params before sending, and the answer comes back unparsed
        // because IDLE_UPDATE_STATUS has no registered type.
        processNetAction(IdleProcessor.getInstance(), IdleActionType.IDLE_UPDATE_STATUS, withReason(params, reason), callback);
    }

    /**
     * Adds the reason to the same map and returns it, so the caller's map is changed. The map must
     * be mutable and non-null when a reason is given. A null or "" reason leaves it untouched; for
     * example, "sold" adds reason=sold.
     */
    private static Map<String, String> withReason(Map<String, String> params, String reason) {
        if (reason != null && reason.length() > 0) {
            params.put("reason", reason);
        }
        return params;
    }
}
