/*
 * A bottom-anchored popup where the user picks a product specification and a quantity before
 * adding to cart or buying. bindBean fills the header and builds one radio per specification;
 * checking a radio makes its Specification current and resets the quantity. The minus and plus
 * buttons and typing all pass through afterTextChanged, which clamps the number to stock and the
 * per-user limit and stores it in selectedSpec.saledNum. On submit the popup dismisses itself,
 * then hands selectedSpec to the listener: add-to-cart when setMode stored 1, otherwise buy-now.
 */
package com.welvaza.others.module.groupbuy.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.baselib.view.widget.FlowRadioGroup;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.groupbuy.model.NewGroupBuyBean;
import com.welvaza.others.module.groupbuy.model.Specification;

/**
 * 规格选择弹窗
 *
 */
public class SpecPopupWindow extends PopupWindow implements TextWatcher,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ImageView productImage;
    private TextView nameView;
    private TextView priceView;
    private TextView closeView;
    private ImageButton minusButton;
    private ImageButton addButton;
    private EditText quantityEdit;
    private Button submitButton;
    private FlowRadioGroup specGroup;
    private View contentView;
    private Context context;
    private SpecPopupListener listener;
    /**
     * Starts as an empty Specification, so before any radio is checked every count is 0: minus
     * does nothing and plus falls through to the limit toast. After a check it is the bean's own
     * list entry, so saledNum is written onto that entry.
     */
    private Specification selectedSpec;

    /**
     * Id of the radio currently highlighted; 0 means none yet, so no earlier radio is reset to
     * gray.
     */
    private int checkedRadioId;

    /**
     * Inflates the layout and wires close, minus, plus, submit and the quantity text watcher. The
     * window fills the screen with a transparent background and is focusable, so the quantity
     * field can take typed input.
     */
    public SpecPopupWindow(Context context, SpecPopupListener listner) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listner;

        contentView = inflater.inflate(
                AppResources.LayoutRes.kindpopupwindow, null);
        productImage = (ImageView) contentView.findViewById(AppResources.IdRes.img);
        nameView = (TextView) contentView.findViewById(AppResources.IdRes.name);
        priceView = (TextView) contentView.findViewById(AppResources.IdRes.price);
        closeView = (TextView) contentView.findViewById(AppResources.IdRes.close);
        minusButton = (ImageButton) contentView.findViewById(AppResources.IdRes.minus_btn);
        addButton = (ImageButton) contentView.findViewById(AppResources.IdRes.add_btn);
        quantityEdit = (EditText) contentView.findViewById(AppResources.IdRes.quantity);
        submitButton = (Button) contentView.findViewById(AppResources.IdRes.submit);
        specGroup = (FlowRadioGroup) contentView.findViewById(AppResources.IdRes.spec_radiogroup);
        selectedSpec = new Specification();
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(AppResources.StyleRes.AnimBottom);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        closeView.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        quantityEdit.addTextChangedListener(this);
    }

    /**
     * Every dismissal, whether from close, submit or elsewhere, notifies the listener so the host
     * can undo its shrink animation.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) listener.onDismiss();
    }

    /**
     * Shows the first picture and the first specification's sale price, then builds the spec
     * radios; the activity calls this once per popup.
     */
    public void bindBean(NewGroupBuyBean bean,int specId) {
        if (bean.pic != null && bean.pic.length > 0) {
            ImageLoader.loadImage(context, productImage,
                    bean.pic[0] + "",
                    AppResources.DrawableRes.pic_default_170x120);
        }

        if (bean.specifications != null && bean.specifications.size() > 0) {
            priceView.setText(bean.specifications.get(0).salePrice);
        }

        nameView.setText(bean.name);

        addSpecRadios(bean,specId);
    }

    /**
     * The mode is stored as the content view's tag and read back on submit: 1 means add to cart
     * and any other value means buy now. It must be set before submit, because submit casts the
     * tag to int.
     */
    public void setMode(int mode) {
        contentView.setTag(mode);
    }

    /**
     * Builds one radio per specification, tagged with its Specification so that onCheckedChanged
     * can recover it from the checked radio.
     */
    public void addSpecRadios(NewGroupBuyBean bean,int specId) {
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Every radio gets the same right and bottom margin of the x16 dimension, through one
        // LayoutParams shared by all of them.
        lp.setMargins(0, 0, (int) UHomeInitializer.getContext().getResources()
                .getDimension(AppResources.DimenRes.x16), (int) UHomeInitializer.getContext()
                .getResources().getDimension(AppResources.DimenRes.x16));

        specGroup.setOnCheckedChangeListener(this);

        for (int i = 0; bean.specifications != null && i < bean.specifications.size(); i++) {
            Specification spec = bean.specifications.get(i);

            RadioButton radio = new RadioButton(UHomeInitializer.getContext());
            radio.setBackgroundResource(AppResources.DrawableRes.selector_rectangle_gray_btn);
            radio.setButtonDrawable(AppResources.DrawableRes.transparent);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding((int) UHomeInitializer.getContext()
                    .getResources()
                    .getDimension(AppResources.DimenRes.x16), 0, (int) UHomeInitializer.getContext().getResources()
                    .getDimension(AppResources.DimenRes.x16), 0);
            radio.setText(spec.specName);
            radio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            radio.setTextColor(UHomeInitializer.getContext().getResources()
                    .getColor(AppResources.ColorRes.gray));
            radio.setLayoutParams(lp);
            radio.setTag(spec);
            specGroup.addView(radio);

           // Index 0 is checked, and a spec whose id equals a non-zero specId is checked as well.
           // Because the match comes later in the loop, selectedSpec ends on it: specId 42 at
           // index 2 selects index 2. With specId 0 or no match, index 0 stays selected.
           if ((0 != specId && specId == spec.specId) ||  0 == i) {
               radio.setChecked(true);
               //选中value
               selectedSpec = bean.specifications.get(i);
           }
            
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == AppResources.IdRes.close)// 关闭
        {
            dismiss();
        } else if (vid == AppResources.IdRes.minus_btn) {
            // Minus stops at 1. The new text passes through afterTextChanged, which stores the
            // value again and updates both button icons.
            quantityEdit.setCursorVisible(false);
            if (selectedSpec.saledNum > 1) {
                selectedSpec.saledNum--;
                quantityEdit.setText(Integer.toString(selectedSpec.saledNum));
            }
        } else if (vid == AppResources.IdRes.add_btn) {
            quantityEdit.setCursorVisible(false);
            // Plus must stay below both the per-user limit and the stock. With limit 3 and stock
            // 2, at 2 the stock check fails and the out-of-stock toast shows. With limit 2 and
            // stock 5, at 2 the limit check fails and the toast shows the limit number.
            if (selectedSpec.saledNum < selectedSpec.quantityPerUser) {
                if (selectedSpec.saledNum < selectedSpec.stock) {
                    selectedSpec.saledNum++;
                    quantityEdit.setText(Integer.toString(selectedSpec.saledNum));
                } else {
                    addButton.setImageResource(AppResources.DrawableRes.buy_detail_popmenu_amount_add_gray);
                    ToastUtils.showToast("抱歉，库存没有那么多了");
                }
            } else {
                addButton.setImageResource(AppResources.DrawableRes.buy_detail_popmenu_amount_add_gray);
                ToastUtils.showToast(selectedSpec.quantityPerUser
                        + "");
            }
        } else if (vid == AppResources.IdRes.submit) {
            // Dismissing first lets the host restore its layout before the callback. With no
            // listener set, this button does nothing, not even close the popup.
            if (null != listener) {
                dismiss();
                if (1 == (int) contentView.getTag()) {
                    listener.onAddToCart(selectedSpec);
                } else {
                    listener.onBuyNow(selectedSpec);
                }
            }
        }
    }

    /**
     * Resets the previous radio to gray and gives the new one the highlight color, makes its
     * Specification current and shows its price.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (0 != checkedRadioId) {
            ((RadioButton) contentView.findViewById(checkedRadioId))
                    .setTextColor(UHomeInitializer.getContext()
                            .getResources()
                            .getColor(AppResources.ColorRes.gray));
        }

        ((RadioButton) contentView.findViewById(checkedId))
                .setTextColor(UHomeInitializer.getContext()
                        .getResources()
                        .getColor(AppResources.ColorRes.color_s1));
        checkedRadioId = checkedId;
        selectedSpec = (Specification) contentView.findViewById(checkedId)
                .getTag();
        priceView.setText(selectedSpec.salePrice+"");
        
        // A spec is buyable only with at least 1 in stock and a per-user limit of at least 1; its
        // quantity then starts at 1.
        if (selectedSpec.stock >= 1 && selectedSpec.quantityPerUser >= 1) {
            // setText runs afterTextChanged before the following lines, so the plus icon set below
            // overrides the one that method chose.
            quantityEdit.setText("1");
            selectedSpec.saledNum = 1;
            minusButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            quantityEdit.setOnClickListener(this);
            // Plus is grayed when 1 is already the maximum, for example with stock 1 or a per-user
            // limit of 1.
            if (selectedSpec.stock <= 1 || selectedSpec.quantityPerUser <= 1) {
                addButton.setImageResource(AppResources.DrawableRes.buy_detail_popmenu_amount_add_gray);
            } else {
                addButton.setImageResource(AppResources.DrawableRes.buy_detail_popmenu_amount_add_red);
            }

            minusButton.setImageResource(AppResources.DrawableRes.buy_detail_popmenu_amount_mines_gray);

        } else {
            // With zero stock or a zero limit, the text "0" passes through afterTextChanged, which
            // sets saledNum to 0, so the host's add and buy callbacks send nothing. The quantity
            // controls lose their click listeners until a buyable spec is checked.
            quantityEdit.setText("0");
            minusButton.setOnClickListener(null);
            addButton.setOnClickListener(null);
            quantityEdit.setOnClickListener(null);
            ToastUtils.showToast("抱歉，库存没有那么多了");
            minusButton.setImageResource(AppResources.DrawableRes.buy_detail_popmenu_amount_mines_gray);
            addButton.setImageResource(AppResources.DrawableRes.buy_detail_popmenu_amount_add_gray);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs on every quantity change, whether typed or set by the buttons, and keeps saledNum in
     * line with the text. A number above stock or above the per-user limit is replaced by the
     * smaller of the two. With stock 5 and limit 3, typing 9 or 4 both become 3, with the stock
     * toast for 9 and the limit toast for 4. Writing the clamped text re-enters this method once
     * with an allowed value, and the gray plus icon set afterwards overrides the red one that
     * nested call chose.
     */
    @Override
    public void afterTextChanged(Editable s) {

        // 输入后改变按钮的状态
        String countS = quantityEdit.getText().toString();
        if (!TextUtils.isEmpty(countS)) {
            if (Integer.parseInt(countS) > selectedSpec.stock) {
                ToastUtils.showToast("抱歉，库存没有那么多了");
                if (selectedSpec.stock < selectedSpec.quantityPerUser) {
                    countS = Integer.toString(selectedSpec.stock);
                } else {
                    countS = Integer.toString(selectedSpec.quantityPerUser);
                }
                quantityEdit.setText(countS);
                quantityEdit.setSelection(countS.length());
                addButton.setImageResource(AppResources.DrawableRes.buy_detail_popmenu_amount_add_gray);
            } else {
                if (Integer.parseInt(countS) > selectedSpec.quantityPerUser) {
                    ToastUtils.showToast(selectedSpec.quantityPerUser
                            + "");
                    if (selectedSpec.stock < selectedSpec.quantityPerUser) {
                        countS = Integer.toString(selectedSpec.stock);
                    } else {
                        countS = Integer.toString(selectedSpec.quantityPerUser);
                    }
                    quantityEdit.setText(countS);
                    quantityEdit.setSelection(countS.length());
                    addButton.setImageResource(AppResources.DrawableRes.buy_detail_popmenu_amount_add_gray);
                } else {
                    addButton.setImageResource(AppResources.DrawableRes.buy_detail_popmenu_amount_add_red);
                }
            }

            // Minus is shown red (usable) only above 1, which matches the minus button's lower
            // bound.
            if (Integer.parseInt(countS) > 1) {
                minusButton.setImageResource(AppResources.DrawableRes.buy_detail_popmenu_amount_mines_red);
            } else {
                minusButton.setImageResource(AppResources.DrawableRes.buy_detail_popmenu_amount_mines_gray);
            }
            selectedSpec.saledNum = Integer.valueOf(countS);
        } else {
            minusButton.setImageResource(AppResources.DrawableRes.buy_detail_popmenu_amount_mines_gray);
            addButton.setImageResource(AppResources.DrawableRes.buy_detail_popmenu_amount_add_red);
            selectedSpec.saledNum = 0;
        }

    }

    /**
     * Implemented by the host page. The two submit callbacks receive selectedSpec with saledNum as
     * the chosen quantity, and onDismiss runs on every dismiss.
     */
    public interface SpecPopupListener {
        void onAddToCart(Specification spec);

        void onBuyNow(Specification spec);

        void onDismiss();
    }
}
