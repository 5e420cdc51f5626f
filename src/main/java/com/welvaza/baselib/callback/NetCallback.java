package com.welvaza.baselib.callback;

import com.framework.lib.net.Cancelable;

/**
 * 网络加载接口
 */
public interface NetCallback extends Cancelable {
}
