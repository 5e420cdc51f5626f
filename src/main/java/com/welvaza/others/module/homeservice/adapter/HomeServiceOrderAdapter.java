/*
 * Binds each home service order to a list row: brand, formatted total, a status label, one
 * inflated sub-view per ordered good, and a pair of action buttons. When
 * OrderActions.isOrderOperable allows it, each button is tagged with an OptOrderVo built from the
 * order and the buttons are passed to OrderActions.bindOrderButtons. A shared click listener later
 * hands the tagged OptOrderVo and the adapter's context to OrderActions.handleOptClick.
 */
package com.welvaza.others.module.homeservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.homeservice.util.OrderActions;
import com.welvaza.others.module.homeservice.enums.HomeServiceOrderRefundStatusEnums;
import com.welvaza.others.module.homeservice.enums.HomeServiceStatusEnums;
import com.welvaza.others.module.homeservice.model.HomeServiceOrderGood;
import com.welvaza.others.module.homeservice.model.HomeServiceOrderItem;
import com.welvaza.others.module.homeservice.model.OptOrderVo;

import java.util.List;

public class HomeServiceOrderAdapter extends CommonListAdapter<HomeServiceOrderItem> {
    private Context context = null;

    public HomeServiceOrderAdapter(Context context, List<HomeServiceOrderItem> list, int layoutResId) {
        super(context, list, layoutResId);
        this.context = context;
    }

    @Override
    public void bindView(ViewHolder holder, HomeServiceOrderItem item) {
        // The whole order is attached to the brand name view so the bound item can be read back
        // from that view.
        holder.findView(AppResources.id.brand_name).setTag(item);
        holder.setText(AppResources.id.brand_name, item.brandName);
        holder.setText(AppResources.id.total_price, OrderActions.formatCents(item.totalAmount) + "");

        // A refund status other than REFUND_STATUS_NONE takes priority, and the label shows the
        // refund state. The order status is shown only when the refund status equals NONE.
        if(item.returnStatus != HomeServiceOrderRefundStatusEnums.REFUND_STATUS_NONE.value()) {
            holder.setText(AppResources.id.order_status, HomeServiceOrderRefundStatusEnums.toTagName(item.returnStatus));
        }
        else {
            holder.setText(AppResources.id.order_status, HomeServiceStatusEnums.toTagName(item.orderStatus));
        }

        TextView leftOptButton = (TextView) holder.findView(AppResources.id.leftOptBtn);
        TextView rightOptButton = (TextView) holder.findView(AppResources.id.rightOptBtn);
        LinearLayout detailLayout = (LinearLayout) holder.findView(AppResources.id.order_item_detail);
        if (detailLayout != null) {
            addGoodsViews(detailLayout, item);
        }

        int size = item.goods.size();

        // Identifiers come from the first good only, and with no goods both stay empty strings.
        // The local providerSid holds that good's serviceSid, while the OptOrderVo providerSid
        // fields take item.providerSid.
        String providerSid = "";
        String goodsId = "";
        if (size > 0) {
            providerSid = item.goods.get(0).serviceSid;
            goodsId = item.goods.get(0).goodsSid;
        }

        /** 绑定按钮*/
        if (OrderActions.isOrderOperable(item.orderStatus, item.returnStatus)) {
            holder.findView(AppResources.id.order_btn_view).setVisibility(View.VISIBLE);
            // Two separate objects with identical fields are built so each button carries its own
            // tag object.
            OptOrderVo leftOpt = new OptOrderVo();
            OptOrderVo rightOpt = new OptOrderVo();
            leftOpt.orderSid = item.orderSid;
            leftOpt.orderStatus = item.orderStatus;
            leftOpt.providerSid = item.providerSid;
            leftOpt.serviceSid = providerSid;
            leftOpt.goodsId = goodsId;
            leftOpt.payMethod = item.payMethod;
            leftOpt.payStatus = item.payStatus;
            leftOpt.returnStatus = item.returnStatus;


            rightOpt.orderSid = item.orderSid;
            rightOpt.orderStatus = item.orderStatus;
            rightOpt.providerSid = item.providerSid;
            rightOpt.serviceSid = providerSid;
            rightOpt.goodsId = goodsId;
            rightOpt.payMethod = item.payMethod;
            rightOpt.payStatus = item.payStatus;
            rightOpt.returnStatus = item.returnStatus;

            // Tags are set before bindOrderButtons, which is handed only the two buttons.
            leftOptButton.setTag(leftOpt);
            rightOptButton.setTag(rightOpt);
            OrderActions.bindOrderButtons(leftOptButton, rightOptButton);
        } else {
            //全部隐藏
            holder.findView(AppResources.id.order_btn_view).setVisibility(View.GONE);
        }

        // Listeners are attached in both branches, but a click acts only when the view's tag is an
        // OptOrderVo.
        leftOptButton.setOnClickListener(clickListener);
        rightOptButton.setOnClickListener(clickListener);

    }

    /**
     * Shared by every row's buttons. It reads context at click time, after the constructor has set
     * it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object == null) return;
            if (object instanceof OptOrderVo) {
                OptOrderVo item = (OptOrderVo) object;
                OrderActions.handleOptClick(context, item);
            }
        }
    };

    private void addGoodsViews(LinearLayout goodsLayout, HomeServiceOrderItem item) {
        // Clearing first keeps a recycled row from piling up goods views left by earlier binds.
        goodsLayout.removeAllViews();
        int size = item.goods.size();
        for (int i = 0; i < size; i++) {

            HomeServiceOrderGood orderGood = item.goods.get(i);
            View viewItem = LayoutInflater.from(context).inflate(AppResources.layout.home_service_goods_item_detail, null);

            ImageView img = (ImageView) viewItem.findViewById(AppResources.id.service_img);
            TextView name = (TextView) viewItem.findViewById(AppResources.id.service_name);
            TextView time = (TextView) viewItem.findViewById(AppResources.id.appointment_time);

            // servicePic only decides whether a picture may show, and the picture loaded is
            // smallPic. For example, servicePic set with smallPic empty falls to the default
            // drawable. An empty servicePic shows the default whatever smallPic holds.
            if(TextUtils.isEmpty(orderGood.servicePic)) {
                img.setImageResource(AppResources.drawable.pic_default_170x120);
            }
            else if (!TextUtils.isEmpty(orderGood.smallPic)) {
                ImageLoader.loadImage(context, img, (Object) (""+orderGood.smallPic), AppResources.drawable.pic_default_170x120);
            }
            else {
                img.setImageResource(AppResources.drawable.pic_default_170x120);
            }

            name.setText(orderGood.serviceName);
            // Every good in the order shows the same order-level serviceTime.
            time.setText(""+item.serviceTime);

            // Only the last good hides its divider, so no line is drawn below the final entry.
            if(i==size-1) {
                viewItem.findViewById(AppResources.id.goods_divider).setVisibility(View.GONE);
            }

            goodsLayout.addView(viewItem);
        }
    }
}
