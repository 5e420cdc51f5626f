package com.welvaza.presenter.integral.wallet.contract;

import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.integral.wallet.model.GoodsInfo;

/***
 * 兑换商品订单确认
 */
public interface ExchangeConfirmContract {


    /**
     * Most calls depend on the goods ID, which is only set once loadGoodsInfo has read the
     * launching intent.
     */
    interface ExchangeConfirmIPresenter extends IBasePresenter {
        /**
         * 获取到商品详情
         */
        void loadGoodsInfo();

        /**
         * 更改购买数量
         * @param num 数量
         */
        void changeGoodsNum(int num);

        /**
         * 查询默认地址
         */
        void loadAddress();

        /**
         * 提交地址订单
         * @param goodsType         商品类型（0，实物 / 其他卡券）
         * @param allId             地址ID
         * @param addressTitle      地址详情
         * @param addressUser       收件人
         * @param addressPhone      收件人号码
         * @param extrasGoods       购买数量
         * @param orderType         充值类型
         * @param phoneTitle        充值手机号码
         * @param chargeType        充值方式用于判断
         * @param otherPhone         其他方式手机号码
         */

        void submitOrder(int goodsType,int allId, String addressTitle,String addressUser,String addressPhone,
                         String extrasGoods,int orderType, String phoneTitle ,int  chargeType ,String otherPhone );

        /**
         * 商品ID
         * @return  商品ID
         */
        String getGoodsId();
    }

    /**
     * View delegate for the order confirmation screen. Every hook is empty by default, so a screen
     * overrides only the ones it renders.
     */
    class ExchangeConfirmView  extends BaseViewDelegate{

        public ExchangeConfirmView(BaseView baseView) {
            super(baseView);
        }

        /**
         * 显示物品详情界面
         * @param info  信息详情
         */
        public void showGoodsInfo(GoodsInfo info) {}

        /**
         * Takes the address result untyped, exactly as the model delivered it to the presenter.
         */
        public void showAddress(Object info) {}

        /** 显示物品数量 */
        public void onQuantityChanged() {}

        /**
         * Receives the server's result description when an order submission comes back with result
         * code 0.
         */
        public void showResultMessage(String message) {}
    }

}
