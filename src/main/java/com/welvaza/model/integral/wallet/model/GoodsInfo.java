/*
 * Goods details filled by WalletProcessor; the int fields default to 0.
 */
package com.welvaza.model.integral.wallet.model;

public class GoodsInfo {

    public String imgUrl;
    public String name;
    public int coins;//费用
    public int distribution;//剩余数量
}
