/*
 * Contract a screen fulfils for its presenter: loading indicators and text, messages and dialogs,
 * error and state codes, and data delivered as a plain Object, plus the Activity from
 * ActivityProvider.
 */
package com.welvaza.baselib.mvp;

public interface BaseView extends ActivityProvider, IBaseView {


    void hideLoading();

    void showStateCode(int code,int state);

    void showErrorMessage(int code,String message);

    void setLoadingState(boolean isShow, int nState);

    void setLoadingText(boolean isShow, String text);

    void showMessageRes(int resId);

    void showData(Object t);

    void showMessageDialog(String message);

    void showLoadingMessage(final String content);

    void showLoading();

}
