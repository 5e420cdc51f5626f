/*
 * Forwards each BaseView method shown here to a wrapped view. A subclass can therefore override
 * only the calls it wants to change. Because the delegate is itself a BaseView, it can be passed
 * wherever a view is expected.
 */
package com.welvaza.baselib.mvp;

import android.app.Activity;

public abstract class BaseViewDelegate implements BaseView {

    /**
     * Receives every forwarded call; it is not checked for null, so a null view fails on the first
     * call.
     */
    private BaseView view;

    public BaseViewDelegate(BaseView view) {
        this.view = view;
    }

    @Override
    public Activity getActivity() {
        return view.getActivity();
    }

    @Override
    public void showLoadingMessage(final String content) {
        view.showLoadingMessage(content);
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void setLoadingState(boolean isShow, int nState) {
        view.setLoadingState(isShow, nState);
    }

    @Override
    public void setLoadingText(boolean isShow, String text) {
        view.setLoadingText(isShow, text);
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void showMessageDialog(String message) {
        view.showMessageDialog(message);
    }

    @Override
    public void showMessageRes(int resId) {
        view.showMessageRes(resId);
    }

    @Override
    public void showErrorMessage(int code,String message) {
        view.showErrorMessage(code,message);
    }

    @Override
    public void showStateCode(int code,int state) {
        view.showStateCode(code,state);
    }

    @Override
    public void showData(Object data) {
        view.showData(data);
    }


    /**
     * onReload, onEmptyData, onRefresh and onSwipeBack do nothing here and are not forwarded; they
     * are hooks for subclasses.
     */
    public void onReload() {

    }

    public void onEmptyData() {

    }

    public void onRefresh() {

    }

    public void onSwipeBack() {

    }



}
