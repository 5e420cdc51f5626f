package com.framework.lib.net;

/**
 * 由ApiRequest的成功条件配置生成的判断
 */
public interface RequestSuccessConditionConfig extends RequestSuccessCondition {
}
