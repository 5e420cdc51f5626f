/*
 * Base row widget of the template forms: a horizontal LinearLayout that builds itself from a
 * TemplateViewInfo and styles its children from a TemplateContext. The constructor stores both and
 * then calls five empty hooks in a fixed order. A subclass fills one hook with the protected
 * helpers, which add titles, value texts, edit fields, rows and dividers. The reset-style helpers
 * clear every child and re-add the title, and titleView and displayView hold the views they
 * created, so a subclass should reset first and add value views after. On submit,
 * getCheckedInputData passes getInputDataForSave through four overridable checks.
 */
package com.framework.template.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.template.config.TemplateContext;
import com.framework.template.model.TemplateViewInfo;

/**
 * 模板控件的基类：按 TemplateViewInfo 建立界面，提交时取值并校验（必填、正则）。
 * 子类覆盖其中一个建界面的方法（initLayout、buildView、bindView、initView、setupView），
 * 覆盖 getInputDataForSave 给出要保存的值，覆盖校验方法（validateInput、checkValue、checkInput、checkInputValue）。
 */
public abstract class BaseTemplateView extends LinearLayout {

    private final TemplateContext theme;
    private final TemplateViewInfo viewData;

    public BaseTemplateView(Context context, TemplateContext theme, TemplateViewInfo viewData) {
        super(context);
        this.theme = theme;
        // theme and viewData are assigned before any hook runs, so the getters and helpers work
        // inside the hooks.
        this.viewData = viewData;
        setOrientation(HORIZONTAL);
        // The hooks run from this constructor, before the subclass's field initializers have run,
        // so a subclass field is still null or zero inside them unless the hook assigns it. All
        // five run in this order every time.
        initLayout(context, theme, viewData);
        buildView(context, theme, viewData);
        bindView(context, theme, viewData);
        initView(context, theme, viewData);
        setupView(context, theme, viewData);
    }

    /* ---------- 建界面，子类覆盖其一 ---------- */

    public void initLayout(Context context, TemplateContext templateContext, TemplateViewInfo templateViewInfo) {
    }

    /**
     * Empty by default, like the other hooks. Whichever hook a subclass overrides sees the same
     * context, theme and data as the constructor got.
     */
    public void buildView(Context context, TemplateContext theme, TemplateViewInfo info) {
    }

    public void bindView(Context context, TemplateContext templateContext, TemplateViewInfo viewInfo) {
    }

    public void initView(Context context, TemplateContext templateContext, TemplateViewInfo templateViewInfo) {
    }

    public void setupView(Context context, TemplateContext theme, TemplateViewInfo viewData) {
    }

    /* ---------- 取值和校验 ---------- */

    /**
     * 要保存的值
     */
    public abstract String getInputDataForSave();

    /**
     * First of four checks run by getCheckedInputData. Each default returns its input unchanged;
     * returning null rejects the value and skips the later checks.
     */
    protected String validateInput(String input) {
        return input;
    }

    /**
     * Second check, reached only when validateInput returned non-null.
     */
    protected String checkValue(String value) {
        return value;
    }

    /**
     * Third check, fed with checkValue's result.
     */
    protected String checkInput(String value) {
        return value;
    }

    /**
     * Last check; its result is what getCheckedInputData returns.
     */
    protected String checkInputValue(String value) {
        return value;
    }

    /**
     * 取要保存的值并校验，不通过时（已提示用户）返回 null
     */
    public String getCheckedInputData() {
        // With no overrides, the saved value comes back as is. If checkValue returns null for
        // "abc", checkInput and checkInputValue are skipped and null is returned. A null from
        // getInputDataForSave skips all four checks.
        String value = getInputDataForSave();
        if (value != null) value = validateInput(value);
        if (value != null) value = checkValue(value);
        if (value != null) value = checkInput(value);
        if (value != null) value = checkInputValue(value);
        return value;
    }

    /* ---------- 控件数据 ---------- */

    public TemplateContext getTheme() {
        // The TemplateContext passed to the constructor; it supplies every color, size and padding
        // the helpers use.
        return theme;
    }

    /**
     * getViewData and getTemplateData return the same object given to the constructor.
     */
    public TemplateViewInfo getViewData() {
        return viewData;
    }

    public TemplateViewInfo getTemplateData() {
        return viewData;
    }

    public int getRequestCode() {
        return viewData.getRequestCode();
    }

    public String getTitle() {
        // A null name becomes "", so titles and the default prompts below never contain "null".
        return viewData.name == null ? "" : viewData.name;
    }

    public String getWidgetType() {
        return viewData.widgetType;
    }

    public boolean isRequired() {
        // isRequired and isMandatory read the same flag; it decides the star added in reset and
        // addTemplateTitleView.
        return viewData.isRequired;
    }

    public boolean isMandatory() {
        return viewData.isRequired;
    }

    public boolean isEditable() {
        // Also decides whether edit fields created by addEditText are enabled.
        return viewData.isEditable;
    }

    /** 提示语，没有时为 "请输入/请选择" + 标题 */
    public String getMarkedWords() {
        // Without markedWords, the prompt is "请填写" plus the title, e.g. "请填写姓名" for the title
        // "姓名".
        return !TextUtils.isEmpty(viewData.markedWords) ? viewData.markedWords : "请填写" + getTitle();
    }

    public String getExpressCode() {
        // Returned as stored; no method in this class applies it.
        return viewData.expressCode;
    }

    public String getExpressErrorTip() {
        // The default tip is the title plus "格式不正确", e.g. "手机号格式不正确".
        return !TextUtils.isEmpty(viewData.expressErrorTip) ? viewData.expressErrorTip : getTitle() + "格式不正确";
    }

    public int getContentLengthLimit() {
        return viewData.contentLengthLimit;
    }

    public String getResString(int resId) {
        return getResources().getString(resId);
    }

    public int getDimensionPixel(int dimenRes) {
        // Converts a dimension id to whole pixels, rounding and giving at least 1 for a non-zero
        // size.
        return getResources().getDimensionPixelSize(dimenRes);
    }

    /* ---------- 建界面的辅助方法 ---------- */

    private TextView titleView;
    /**
     * Created by the first setDisplayText call and reused after that; reset sets it back to null
     * because removeAllViews detached it.
     */
    private TextView displayView;

    /** 清空并设置背景、内边距 */
    private void reset(boolean withTitle) {
        // Discards every child, including views a subclass added earlier, so call a reset-style
        // helper before adding content.
        removeAllViews();
        displayView = null;
        // Orientation, gravity, background, padding and minimum height are re-applied from the
        // theme each time, undoing changes made to this view since.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(theme.getItemBackgroundColor());
        // Theme paddings are floats truncated to pixels, e.g. 15.7 becomes 15.
        int hp = (int) theme.getHorizontalPadding();
        int vp = (int) theme.getVerticalPadding();
        setPadding(hp, vp, hp, vp);
        setMinimumHeight(theme.getItemHeight());
        // The title is always the first child. Without a title, titleView is null.
        titleView = withTitle ? addTitleView(this, getTitle()) : null;
        if (titleView != null && isRequired()) {
            markRequired(titleView);
        }
    }

    private void markRequired(TextView view) {
        // Prepends a star and colors only index 0 to 1 with the mark color: "姓名" becomes "*姓名"
        // with a colored star. A second call on the same view would add a second star.
        SpannableStringBuilder text = new SpannableStringBuilder("*").append(view.getText());
        text.setSpan(new ForegroundColorSpan(theme.getMarkColor()), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }

    /**
     * resetView, resetLayout and the no-argument initLayout and initView all do reset(true). The
     * no-argument initLayout and initView are overloads, not the constructor hooks.
     */
    protected void resetView() {
        reset(true);
    }

    protected void resetLayout() {
        reset(true);
    }

    protected void initLayout() {
        reset(true);
    }

    protected void initView() {
        reset(true);
    }

    protected void initEmptyLayout() {
        // The same clearing and styling, but with no title.
        reset(false);
    }

    protected LinearLayout createRootLayout() {
        // Clears, adds the title and returns this widget as the row to fill.
        reset(true);
        return this;
    }

    protected TextView createTitleView() {
        // createTitleView and the no-argument addTitleView clear the widget and return the new
        // title, which is never null here.
        reset(true);
        return titleView;
    }

    protected TextView addTitleView() {
        reset(true);
        return titleView;
    }

    /** 在 parent 中加标题 */
    protected TextView addTitleView(ViewGroup parent, String title) {
        // Unlike the no-argument form, it neither clears the widget nor adds a required star.
        TextView view = newTextView(title, theme.getTitleTextColor(), theme.getTitleTextSize());
        view.setGravity(theme.getTitleGravity());
        // Layout type 2 gives titles the fixed theme width so values line up in a column; other
        // types size the title to its text.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                theme.getLayoutType() == 2 ? theme.getTitleWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The float spacing is truncated to pixels.
        lp.rightMargin = (int) theme.getTitleContentSpacing();
        parent.addView(view, lp);
        return view;
    }

    protected TextView addTemplateTitleView(ViewGroup parent) {
        // Adds this widget's title and marks it when required, without clearing anything.
        TextView view = addTitleView(parent, getTitle());
        if (isRequired()) {
            markRequired(view);
        }
        return view;
    }

    protected TextView initTitleLayout(ViewGroup parent) {
        return addTemplateTitleView(parent);
    }

    protected TextView addHeader(ViewGroup parent) {
        return addTemplateTitleView(parent);
    }

    private TextView newTextView(String text, int color, float size) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        // Sizes are taken as raw pixels, so theme text sizes are pixel values, not sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return view;
    }

    /** parent 中占满剩余宽度的值文本，hint 为提示语，drawableRight 为右侧图标（0 为无） */
    protected TextView addValueView(ViewGroup parent, String hint, String text, int drawableRight) {
        // A content-colored text that takes the remaining width of a horizontal parent through
        // width 0 and weight 1.
        TextView view = newTextView(text, theme.getContentTextColor(), theme.getContentTextSize());
        view.setHint(hint);
        view.setHintTextColor(theme.getHintTextColor());
        view.setGravity(theme.getContentGravity());
        // 0 means no icon. Otherwise the drawable sits at the right with the theme's icon padding.
        if (drawableRight != 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRight);
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            view.setCompoundDrawablePadding(theme.getIconPadding());
        }
        parent.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    protected TextView addValueView(String text, int drawableRight) {
        // The single-text overloads here all add to this widget with the marked-words prompt and
        // do not clear it, so call them after a reset-style helper to place them beside the title.
        return addValueView(this, getMarkedWords(), text, drawableRight);
    }

    protected TextView addArrowField(String text, int drawableRight) {
        return addValueView(this, getMarkedWords(), text, drawableRight);
    }

    protected TextView createArrowText(String text, int drawableRight) {
        return addValueView(this, getMarkedWords(), text, drawableRight);
    }

    protected TextView createArrowItem(String text, int drawableRight) {
        return addValueView(this, getMarkedWords(), text, drawableRight);
    }

    protected TextView createValueView(String text, int drawableRight) {
        return addValueView(this, getMarkedWords(), text, drawableRight);
    }

    protected TextView createTextItem(ViewGroup parent, String hint, String text, int drawableRight) {
        return addValueView(parent, hint, text, drawableRight);
    }

    protected TextView addContentTextView(ViewGroup parent, String hint, String text, int drawableRight) {
        return addValueView(parent, hint, text, drawableRight);
    }

    protected TextView addTextRow(ViewGroup parent, String hint, String text, int drawableRight) {
        return addValueView(parent, hint, text, drawableRight);
    }

    protected TextView addTextView(String text, int drawableRight) {
        // Same as above, but with an empty hint.
        return addValueView(this, "", text, drawableRight);
    }

    protected TextView addText(String text, int drawableRight, int color) {
        TextView view = addValueView(this, "", text, drawableRight);
        // 0 keeps the theme content color.
        if (color != 0) view.setTextColor(color);
        return view;
    }

    protected TextView addContent(String text, int drawableRight, int minHeight) {
        TextView view = addValueView(this, "", text, drawableRight);
        // The minimum height is in pixels.
        view.setMinHeight(minHeight);
        return view;
    }

    /** 只读控件显示的文字 */
    protected void setDisplayText(String text) {
        // The first call adds one value view with an empty hint. Later calls only change its text,
        // until a reset drops it.
        if (displayView == null) {
            displayView = addValueView(this, "", text, 0);
        } else {
            displayView.setText(text);
        }
    }

    protected TextView addLabel(ViewGroup parent, String text) {
        // addLabel and createLabel add a plain label in title style, with no star and without
        // clearing.
        return addTitleView(parent, text);
    }

    protected TextView createLabel(ViewGroup parent, String text) {
        return addTitleView(parent, text);
    }

    /**
     * 在 parent 中加文本
     *
     * @param widthOrColor  宽度（LayoutParams 的值），小于 -2 时为文字颜色
     * @param lines         最多行数，0 为不限
     * @param margin        左边距
     * @param hint          提示语
     * @param text          文字
     * @param drawableRight 右侧图标，0 为无
     * @param color         文字颜色，0 为默认
     */
    protected TextView addTextView(ViewGroup parent, int widthOrColor, int lines, int margin, String hint, String text, int drawableRight, int color) {
        TextView view = addValueView(parent, hint, text, drawableRight);
        // Values from -2 (WRAP_CONTENT) up are widths, such as -1 for MATCH_PARENT or 300 pixels;
        // anything lower is taken as a text color. Opaque colors such as 0xFF333333 are negative
        // ints and land here.
        boolean isWidth = widthOrColor >= ViewGroup.LayoutParams.WRAP_CONTENT;
        // The new params replace those set by addValueView. A color argument keeps zero width with
        // weight 1.
        LinearLayout.LayoutParams lp = isWidth
                ? new LinearLayout.LayoutParams(widthOrColor, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = margin;
        view.setLayoutParams(lp);
        if (!isWidth) view.setTextColor(widthOrColor);
        if (lines > 0) view.setMaxLines(lines);
        // A non-zero color wins over a color passed in widthOrColor.
        if (color != 0) view.setTextColor(color);
        return view;
    }

    protected TextView addLabel(ViewGroup parent, int widthOrColor, int lines, int margin, String hint, String text, int drawableRight, int color) {
        return addTextView(parent, widthOrColor, lines, margin, hint, text, drawableRight, color);
    }

    protected TextView addContentText(ViewGroup parent, float textSize, int lines, int margin, String hint, String text, int drawableRight, int color) {
        // Full width, after which the given size in pixels replaces the theme size.
        TextView view = addTextView(parent, ViewGroup.LayoutParams.MATCH_PARENT, lines, margin, hint, text, drawableRight, color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return view;
    }

    /**
     * 在 parent 中加一行：layoutType 为 2 时带标题
     */
    protected TextView addRow(ViewGroup parent, int layoutType, int lines, float weight, String hint, String text, int drawableRight, int color) {
        // In layout type 2, adding to this widget first clears it and adds the title, so the text
        // follows the title. Other parents or layout types add without clearing.
        if (layoutType == 2 && parent == this) {
            reset(true);
        }
        TextView view = addTextView(parent, ViewGroup.LayoutParams.MATCH_PARENT, lines, 0, hint, text, drawableRight, color);
        // A positive weight swaps the full-width params for width 0 with that weight, dropping the
        // margin, which is 0 here anyway.
        if (weight > 0) {
            view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        }
        return view;
    }

    protected TextView createTextField(ViewGroup parent, int layoutType, int lines, float weight, String hint, String text, int drawableRight, int color) {
        return addRow(parent, layoutType, lines, weight, hint, text, drawableRight, color);
    }

    protected TextView addTextField(ViewGroup parent, int layoutType, int lines, float weight, String hint, String text) {
        // No icon and the default color.
        return addRow(parent, layoutType, lines, weight, hint, text, 0, 0);
    }

    /** 单行输入框 */
    protected EditText addSingleLineEdit(String text) {
        // A single-line edit field in this widget with the marked-words prompt; like the text
        // helpers, it does not clear first.
        EditText edit = addEditText(this, getMarkedWords(), text);
        edit.setSingleLine();
        return edit;
    }

    /** 在 parent 中加输入框 */
    protected EditText addEditText(ViewGroup parent, String hint, String text) {
        EditText edit = new EditText(getContext());
        // A null background removes the default underline, so the field looks like the plain value
        // texts.
        edit.setBackground(null);
        edit.setHint(hint);
        edit.setHintTextColor(theme.getHintTextColor());
        edit.setText(text);
        edit.setTextColor(theme.getContentTextColor());
        edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getContentTextSize());
        // Top-left gravity makes multi-line text start at the first line.
        edit.setGravity(Gravity.TOP | Gravity.LEFT);
        // Non-editable templates still show the field, but disabled.
        edit.setEnabled(isEditable());
        // Match-parent width with weight 1, so it fills what the title leaves.
        parent.addView(edit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return edit;
    }

    protected EditText addInputField(ViewGroup parent, String hint, String text) {
        return addEditText(parent, hint, text);
    }

    protected EditText createEditItem(ViewGroup parent, String hint, String text) {
        return addEditText(parent, hint, text);
    }

    /** 在 parent 中加图标按钮 */
    protected ImageView addIconButton(ViewGroup parent, int drawable, int left, int top, int right, int bottom) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(drawable);
        // Padding around the image is in pixels, and the view wraps its content.
        view.setPadding(left, top, right, bottom);
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * 新建 LinearLayout（不加入父布局）
     *
     * @param orientation    方向
     * @param colorOrGravity 背景资源 id、背景色（小于 0 时）或 gravity
     * @param padding        内边距
     */
    protected LinearLayout createLayout(ViewGroup parent, int orientation, int colorOrGravity, int padding, int width, int height, float weight) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(orientation);
        // Negative values are tested first because they also have non-zero top bits. 0xFFFFFFFF
        // gives a white background color, a resource id such as 0x7f080001 with a non-zero top
        // byte gives a background resource, and small positives such as Gravity.CENTER give
        // gravity. 0 changes nothing.
        if (colorOrGravity < 0) {
            layout.setBackgroundColor(colorOrGravity);
        } else if ((colorOrGravity >>> 24) != 0) {
            layout.setBackgroundResource(colorOrGravity);
        } else if (colorOrGravity > 0) {
            layout.setGravity(colorOrGravity);
        }
        // The same padding is applied on all four sides.
        layout.setPadding(padding, padding, padding, padding);
        // The params are set on the layout itself, and the layout is not added to parent here;
        // addLinearLayout does that.
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
        return layout;
    }

    protected LinearLayout createRow(ViewGroup parent, int orientation, int colorOrGravity, int padding, int width, int height, float weight) {
        return createLayout(parent, orientation, colorOrGravity, padding, width, height, weight);
    }

    /** 新建 LinearLayout 并加入 parent */
    protected LinearLayout addLinearLayout(ViewGroup parent, int orientation, int colorOrGravity, int padding, int width, int height, float weight) {
        LinearLayout layout = createLayout(parent, orientation, colorOrGravity, padding, width, height, weight);
        // Added with the params set by createLayout.
        parent.addView(layout);
        return layout;
    }

    protected LinearLayout addRow(ViewGroup parent, int orientation, int colorOrGravity, int padding, int width, int height, float weight) {
        return addLinearLayout(parent, orientation, colorOrGravity, padding, width, height, weight);
    }

    protected LinearLayout addRowLayout(ViewGroup parent, int orientation, int colorOrGravity, int padding, int width, int height, float weight) {
        return addLinearLayout(parent, orientation, colorOrGravity, padding, width, height, weight);
    }

    /** 在 parent 中加一个横向的行 */
    protected LinearLayout addRowLayout(ViewGroup parent) {
        // Gravity.CENTER_VERTICAL is a small positive value, so createLayout applies it as
        // gravity. Weight 0 means the row is not stretched.
        LinearLayout row = createLayout(parent, HORIZONTAL, Gravity.CENTER_VERTICAL, 0,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        parent.addView(row);
        return row;
    }

    /** 把建好的布局加入本控件 */
    protected void addRow(LinearLayout layout) {
        // addRow and addLayout append after any existing children, such as the title; call a
        // reset-style helper first if the widget should be cleared.
        addView(layout);
    }

    protected void addLayout(LinearLayout layout) {
        addView(layout);
    }

    /** 图片等内容的容器，宽高为 width、height（像素），加入 parent */
    protected RelativeLayout addContainer(ViewGroup parent, int color, int padding, int width, int height) {
        RelativeLayout layout = new RelativeLayout(getContext());
        // Color 0 gives a transparent background.
        layout.setBackgroundColor(color);
        layout.setPadding(padding, padding, padding, padding);
        // Width and height are pixels or LayoutParams constants.
        parent.addView(layout, new LinearLayout.LayoutParams(width, height));
        return layout;
    }

    protected void setPadding(View view, int left, int top, int right, int bottom) {
        // setPadding and applyPadding are overloads taking the target view; they do not change
        // this widget's own padding.
        view.setPadding(left, top, right, bottom);
    }

    protected void applyPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /** 分隔线 */
    protected View addLineWithMargins(ViewGroup parent, int left, int top, int right, int bottom) {
        View line = new View(getContext());
        line.setBackgroundColor(theme.getDividerColor());
        // The height is at least 1 pixel, so a divider height of 0.5 still shows one line.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) theme.getDividerHeight()));
        lp.setMargins(left, top, right, bottom);
        parent.addView(line, lp);
        return line;
    }

    protected View addDivider(ViewGroup parent) {
        // addDivider, addDividerView and addLine all add a full-width line with no margins.
        return addLineWithMargins(parent, 0, 0, 0, 0);
    }

    protected View addDividerView(ViewGroup parent) {
        return addLineWithMargins(parent, 0, 0, 0, 0);
    }

    protected View addLine(ViewGroup parent) {
        return addLineWithMargins(parent, 0, 0, 0, 0);
    }

    /** 分组间距 */
    protected View addSpacing(ViewGroup parent) {
        View space = new View(getContext());
        // The theme gives a color resource here, resolved through ContextCompat, unlike the direct
        // divider color used for lines.
        space.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getGroupDividerColorRes()));
        // The height is the truncated group divider height; 0 makes the spacing invisible.
        parent.addView(space, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) theme.getGroupDividerHeight()));
        return space;
    }
}
