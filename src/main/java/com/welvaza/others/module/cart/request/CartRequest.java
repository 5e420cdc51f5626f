/*
 * Maps each cart action id to its relative URL in build, using postForm for add, delete and
 * update. The same constants choose the parser in CartListProcessor.
 */
package com.welvaza.others.module.cart.request;

import com.framework.lib.net.ApiRequest;

/**
 * 购物车请求
 *
 */
public class CartRequest extends ApiRequest {
    /**
     * Each constant takes its value from id() once, at class initialization; callers compare
     * against these fields, not fixed numbers.
     */
    public final static int myCartsAction = id();
    public final static int addAction = id();
    public final static int deleteAction = id();
    public final static int updateAction = id();
    public final static int countAction = id();

    public CartRequest(int action, Object paramInfo) {
        super(action, paramInfo);
    }

    @Override
    public void build(int actionId, Object paramInfo) {
        // An action id matching no branch sets no URL.
        if (actionId == myCartsAction) {
            url("ecommerce/shoppingCart/my-carts.json");
        } else if (actionId == addAction) {
            url("ecommerce/shoppingCart/add.json").postForm();
        } else if (actionId == deleteAction) {
            url("ecommerce/shoppingCart/delete.json").postForm();
        } else if (actionId == updateAction) {
            url("ecommerce/shoppingCart.json").postForm();
        } else if (actionId == countAction) {
            url("ecommerce/shoppingCart/shopping-count.json");
        }
    }
}
