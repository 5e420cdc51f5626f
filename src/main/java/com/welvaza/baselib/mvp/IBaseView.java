package com.welvaza.baselib.mvp;

/**
 * Any view of a presenter (every BaseView is one), as contracts take it.
 */
public interface IBaseView {
}
