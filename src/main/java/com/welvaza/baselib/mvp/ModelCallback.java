package com.welvaza.baselib.mvp;

import com.framework.lib.net.Cancelable;

/**
 * A model request's result listener, as BaseModel.processNetAction takes it.
 */
public interface ModelCallback extends Cancelable {
}
