/*
 * Shows an evaluation field built from the InitDataJ options. It has a title row, then a rating or
 * a text in that row, then a message container that starts hidden. In mode 2 a RatingBar has one
 * star per option. When editable, a rating below 4 reveals a message input, and each rating stores
 * the chosen option's id in an AttrValueF. When read-only, the stored reason is shown if the
 * rating is below 4. Mode 1 shows the stored evaluation name as text. A quick-reply button in the
 * message area opens a window that gets this view as its value holder, and setValue puts the
 * chosen text into the input. Saving takes the typed message only when one is required.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.InputMethodUtil;
import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.callback.TemplateValueHolder;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataJ;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueF;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.QuickReplyChooseWindow;

public class EvaluateView extends BaseTemplateView implements View.OnClickListener, TemplateValueHolder {
    /**
     * Divider that exists only in mode 2. setLineVisibility tolerates its absence.
     */
    private View lineView;

    /**
     * Vertical when editable and horizontal when read-only. It starts GONE and is shown for
     * ratings below 4.
     */
    private LinearLayout messageContainer;

    /**
     * Created only in mode 2 when the field is editable and options exist. getInputDataForSave and
     * setValue both read it.
     */
    private EditText messageInput;

    /**
     * Built on the first quick-reply click and reused after that.
     */
    private QuickReplyChooseWindow quickReplyWindow;

    public EvaluateView(Context context, TemplateContext templateContext, TemplateViewInfo viewInfo) {
        super(context, templateContext, viewInfo);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Drops all padding on the view itself; the inner rows apply hp and vp instead.
        super.setPadding(0, 0, 0, 0);
    }

    @Override
    public void bindView(final Context context, final TemplateContext templateContext, final TemplateViewInfo viewInfo) {
        int vp = (int) getTheme().getVerticalPadding();
        int hp = (int) getTheme().getHorizontalPadding();

        setOrientation(LinearLayout.VERTICAL);

        LinearLayout rowLayout =
                addRowLayout(this, LinearLayout.HORIZONTAL, getTheme().getSpacing(), 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        rowLayout.setPadding(hp, vp, hp, vp);

        // Adding the divider here puts it between the title row and the message container, because
        // children are added in that order.
        if (2 == templateContext.getMode()) {
            lineView = addDivider(this);
        }

        if (isEditable()) {
            messageContainer =
                    addRowLayout(this, LinearLayout.VERTICAL, getTheme().getSpacing(), 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        } else {
            messageContainer =
                    addRowLayout(this, LinearLayout.HORIZONTAL, getTheme().getSpacing(), 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }
        messageContainer.setPadding(hp, vp, hp, vp);
        messageContainer.setVisibility(GONE);

        // Hides the divider at the start. Without a divider, in modes other than 2, this does
        // nothing.
        setLineVisibility(false);

        // The title goes into the row before the rating bar or the name text, so it comes first.
        initTitleLayout(rowLayout);

        if (viewInfo.initData != null && viewInfo.initData instanceof InitDataJ) {

            final InitDataJ data = (InitDataJ) viewInfo.initData;

            if (data.evaluates != null && data.evaluates.size() > 0) {

                // 1-based position of the default evaluation, 0 if there is none
                int evaluateDefaultIndex = 0;
                // Only the first option marked default counts. For example, with defaults at
                // 0-based positions 1 and 2, the index is 2.
                for (int j = 0; j < data.evaluates.size(); j++) {
                    if (data.evaluates.get(j).isDefault) {
                        evaluateDefaultIndex = j + 1;
                        break;
                    }
                }

                // 1-based position of the stored evaluation, falling back to the default
                int evaluateIndex = evaluateDefaultIndex;
                if (viewInfo.attrValue instanceof AttrValueF) {
                    String stored = String.valueOf(((AttrValueF) viewInfo.attrValue).evaluate);
                    // Ids are compared as strings. For example, a stored evaluate of 3 against ids
                    // 1, 2, 3 gives index 3. With no match, the default index is kept.
                    for (int j = 0; j < data.evaluates.size(); j++) {
                        if (stored.equals(String.valueOf(data.evaluates.get(j).id))) {
                            evaluateIndex = j + 1;
                            break;
                        }
                    }
                }

                if (2 == templateContext.getMode()) {
                    LinearLayout rl = addRowLayout(rowLayout);
                    RatingBar bar =
                            (RatingBar)
                                    LayoutInflater.from(context)
                                            .inflate(R.layout.template_view_rating_bar, rl, false);
                    bar.setIsIndicator(!isEditable());

                    // One star per option, so a rating of n maps to option n - 1.
                    bar.setNumStars(data.evaluates.size());

                    if (isEditable()) {
                        // Whole steps keep the rating an integer, which the (int) (rating - 1)
                        // lookup below relies on.
                        bar.setStepSize(1f);

                        bar.setOnRatingBarChangeListener(
                                new RatingBar.OnRatingBarChangeListener() {
                                    @Override
                                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                        if (data.evaluates != null) {
                                            // A rating of 0 is not kept: the rating is set back to
                                            // 1, which runs this listener again with rating 1.
                                            if (0 != rating) {
                                                // The AttrValueF is created on the first non-zero
                                                // rating so that the fields below can be written.
                                                if (getViewData().attrValue == null) {
                                                    getViewData().attrValue = new AttrValueF();
                                                }
                                                // Ratings 1 to 3 show the message area and require a
                                                // message; 4 and above hide it. For example, with
                                                // five options a rating of 2 stores
                                                // evaluates.get(1).id and sets mustFillMessage to
                                                // true.
                                                int visibility =
                                                        rating < 4 ? VISIBLE : GONE;
                                                messageContainer.setVisibility(visibility);

                                                setLineVisibility(rating < 4);

                                                ((AttrValueF) getViewData().attrValue).mustFillMessage = rating < 4;

                                                ((AttrValueF) getViewData().attrValue).evaluate =
                                                        data.evaluates.get((int) (rating - 1)).id;
                                            } else {
                                                ratingBar.setRating(1);
                                            }
                                        }
                                    }
                                });
                    }

                    rl.addView(bar);

                    // Set after the listener is attached, so when this changes the rating the
                    // listener runs and records the shown rating in attrValue.
                    bar.setRating(evaluateIndex);

                    if (isEditable()) {
                        messageInput =
                                addInputField(
                                        messageContainer,
                                        getMarkedWords(),
                                        viewInfo.attrValue != null && viewInfo.attrValue instanceof AttrValueF
                                                ? ((AttrValueF) viewInfo.attrValue).message
                                                : "");

                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) messageInput.getLayoutParams();
                        // Gives the message input a fixed height taken from the theme's x180
                        // dimension.
                        lp.height =
                                getTheme().getDimensionPixel(R.dimen.x180);

                        messageInput.setLayoutParams(lp);

                        // The quick-reply button is added only when preset messages exist. Its
                        // clicks go to onClick.
                        if (data.messages != null && data.messages.size() > 0) {
                            TextView tv = new TextView(context);
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(
                                            getTheme()
                                                    .getDimensionPixel(
                                                            R.dimen.x140),
                                            getTheme()
                                                    .getDimensionPixel(
                                                            R.dimen.x38));
                            params.bottomMargin = templateContext.getDimensionPixel(R.dimen.x8);
                            tv.setLayoutParams(params);

                            tv.setBackgroundResource(R.drawable.b1_fill_c19_oval);
                            tv.setOnClickListener(this);
                            tv.setGravity(Gravity.CENTER);
                            tv.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    context.getResources().getDimensionPixelSize(R.dimen.x24));
                            tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            tv.setText("差评原因");

                            messageContainer.addView(tv);
                        }
                    } else {
                        // Read-only: the reason block shows for a stored rating, or else a default,
                        // below 4, including 0 when no option is marked default.
                        if (evaluateIndex < 4) {
                            addLabel(messageContainer, "原因");

                            // The reason text needs a stored AttrValueF. When only a default index
                            // applies, the label shows with no text beneath it.
                            if (viewInfo.attrValue != null && viewInfo.attrValue instanceof AttrValueF) {
                                addTextRow(
                                        messageContainer,
                                        getMarkedWords(),
                                        ((AttrValueF) viewInfo.attrValue).message,
                                        0);
                            }

                            messageContainer.setVisibility(VISIBLE);
                            setLineVisibility(true);
                        }
                    }
                } else if (1 == templateContext.getMode()) {
                    // Mode 1 uses no rating bar. The stored evaluation name is shown as plain text
                    // in the title row.
                    if (viewInfo.attrValue != null && viewInfo.attrValue instanceof AttrValueF) {
                        addTextRow(rowLayout, "", ((AttrValueF) viewInfo.attrValue).evaluateName, 0);
                    }

                    // Shown when the stored rating, or else the default index, is below 4, including 0.
                    if (evaluateIndex < 4) {
                        addLabel(messageContainer, "评价内容");

                        if (viewInfo.attrValue != null && viewInfo.attrValue instanceof AttrValueF) {
                            addTextRow(
                                    messageContainer,
                                    getMarkedWords(),
                                    ((AttrValueF) viewInfo.attrValue).message,
                                    0);
                        }

                        messageContainer.setVisibility(VISIBLE);
                        setLineVisibility(true);
                    }
                }
            } else {
                // Without options, initEmptyLayout is used instead. The same happens below when
                // init data is missing or is not an InitDataJ.
                initEmptyLayout();
            }
        } else {
            initEmptyLayout();
        }
    }

    @Override
    protected String checkValue(String value) {
        // An empty value on a required field toasts the prompt words and becomes null. An empty
        // value on an optional field is returned as is.
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            value = null;
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        // With no stored value and no rating ever chosen, the field saves as an empty string.
        if (getViewData().attrValue == null) {
            return "";
        }

        // The message is copied from the input only when the last rating required it. Otherwise
        // the AttrValueF is serialised with whatever message it already holds.
        if (((AttrValueF) getViewData().attrValue).mustFillMessage) {
            ((AttrValueF) getViewData().attrValue).message =
                    messageInput.getText().toString().trim();
        }

        return ((AttrValueF) getViewData().attrValue).toJsonStr();
    }

    @Override
    public void onClick(View view) {
        // Acts only when preset messages exist. The keyboard for the message input is hidden once
        // the window is shown.
        if (null != getViewData().initData
                && null != ((InitDataJ) getViewData().initData).messages) {
            if (null == quickReplyWindow) {
                quickReplyWindow =
                        new QuickReplyChooseWindow(getContext(), EvaluateView.this, getViewData());
            }
            quickReplyWindow.show();

            InputMethodUtil.hide(messageInput);
        }
    }

    @Override
    public void setValue(AttrValue val) {
        // Replaces the typed message with the chosen value's display text.
        messageInput.setText(((ShowValue) val).showContent());
    }

    private void setLineVisibility(boolean visiblity) {
        // Null-safe, because the divider exists only in mode 2.
        if (lineView != null) lineView.setVisibility(visiblity ? VISIBLE : GONE);
    }
}
