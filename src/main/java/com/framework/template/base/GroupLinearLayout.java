/*
 * Builds a vertical form from a list of TemplateViewInfo records, turning each record into a
 * BaseTemplateView through a string-keyed factory and putting thin divider views between
 * neighbouring items. setTemplateViews must run first, because it fills templateViews, which
 * getTemplateViews and getUserInputDatasByCheck both read. Colors and the divider height come from
 * the supplied TemplateContext, and the optional listener is told once per build whether every
 * record produced a view. On submit, getUserInputDatasByCheck walks the same list in layout order
 * and turns each visible view's value into a CommonInputDataInfo.
 */
package com.framework.template.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.framework.template.config.TemplateContext;
import com.framework.template.event.TemplateEventListener;
import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.TemplateViewType;
import com.framework.template.view.*;

import java.util.ArrayList;
import java.util.List;

/**
 * 按模板数据纵向排列模板控件，提交时逐个取值并校验
 */
public class GroupLinearLayout extends LinearLayout {

    /**
     * Holds only the template views, in the order they were added; dividers are children of the
     * layout but never enter this list, so child indices and list indices differ.
     */
    private final List<BaseTemplateView> templateViews = new ArrayList<>();

    public GroupLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public GroupLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after the super constructor has read the XML attributes, so the layout is
        // vertical even when XML asks for another orientation.
        setOrientation(VERTICAL);
    }

    /**
     * 按模板数据建立控件，替换原有的控件。不认识的类型跳过，并回调加载失败。
     */
    public void setTemplateViews(Activity activity, List<TemplateViewInfo> infos, TemplateContext context, TemplateEventListener listener) {
        // The child views and the list are both cleared so a second call rebuilds from scratch
        // instead of appending; clearing only one would leave them out of step.
        removeAllViews();
        templateViews.clear();
        setBackgroundColor(context.getColorValue(context.getBackgroundColorRes()));
        // success stays true for a null or empty list, so the listener then gets (true, null).
        boolean success = true;
        TemplateViewInfo failed = null;
        if (infos != null) {
            for (TemplateViewInfo info : infos) {
                BaseTemplateView view = createTemplateView(activity, context, info);
                if (view == null) {
                    success = false;
                    // Only the last unrecognised record is kept, because each failure overwrites
                    // the one before it; the loop goes on so the rest of the form still loads.
                    failed = info;
                    continue;
                }
                // A divider goes in only before the second and later successful views, so three
                // views give view, divider, view, divider, view; skipped records leave no gap and
                // no double divider.
                if (!templateViews.isEmpty()) {
                    View divider = new View(activity);
                    divider.setBackgroundColor(context.getColorValue(context.getDividerColorRes()));
                    // Math.max keeps the divider at least one pixel tall: a getDividerHeight of
                    // 0.5 truncates to 0 and becomes 1.
                    addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) context.getDividerHeight())));
                }
                templateViews.add(view);
                addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // The listener is optional and is called only after all views are attached.
        if (listener != null) {
            listener.onTemplateLoaded(success, failed);
        }
    }

    /**
     * 按控件类型建立模板控件，不认识的类型返回 null
     */
    public static BaseTemplateView createTemplateView(Context c, TemplateContext t, TemplateViewInfo info) {
        // A null widgetType is replaced by an empty string because switching on a null String
        // throws NullPointerException.
        String type = info.widgetType == null ? "" : info.widgetType;
        // Case labels must be compile-time String constants, and matching is exact and
        // case-sensitive; any type without a case reaches default.
        switch (type) {
            case TemplateViewType.TEXT: return new SingleLineInputView(c, t, info);
            case TemplateViewType.TEXTAREA: return new PlainTextInputView(c, t, info);
            case TemplateViewType.QUICK_REPLY: return new QuickReplyView(c, t, info);
            case TemplateViewType.BAD_REPLY: return new TextInputView(c, t, info);
            case TemplateViewType.RADIO: return new SingleChoiceView(c, t, info);
            case TemplateViewType.RADIO_CHECKBOX: return new RadioListView(c, t, info);
            case TemplateViewType.CHECKBOX: return new CheckBoxView(c, t, info);
            case TemplateViewType.PHONE: return new PhoneCallView(c, t, info);
            case TemplateViewType.DATE: return new DateView(c, t, info);
            case TemplateViewType.TIME: return new DatePickerView(c, t, info);
            case TemplateViewType.DATE_TIME: return new DateTimeSecondView(c, t, info);
            case TemplateViewType.DATE_TIME_NO_SECOND: return new DateTimeView(c, t, info);
            case TemplateViewType.RECORD: return new RecordView(c, t, info);
            case TemplateViewType.SWITCH_BUSI_TYPE: return new SwitchBusiTypeView(c, t, info);
            case TemplateViewType.PHOTO: return new PhotoUploadView(c, t, info);
            case TemplateViewType.CAMERA: return new CameraPhotoView(c, t, info);
            case TemplateViewType.ALBUM: return new MorePhotoView(c, t, info);
            case TemplateViewType.ACCESS: return new HandlerCheckboxView(c, t, info);
            case TemplateViewType.NOTIFY: return new HandlerNotifyView(c, t, info);
            case TemplateViewType.RADIO_HOUSE: return new HouseSelectView(c, t, info);
            case TemplateViewType.LABEL: return new ReadOnlyTextView(c, t, info);
            case TemplateViewType.DEVICE_CONTROL: return new DeviceControlView(c, t, info);
            case TemplateViewType.FEE: return new BillingProcessView(c, t, info);
            case TemplateViewType.EQUIPMENT: return new EquipmentView(c, t, info);
            case TemplateViewType.EVALUATE: return new EvaluateView(c, t, info);
            case TemplateViewType.PROTOCOL: return new AgreementView(c, t, info);
            case TemplateViewType.COMMUNITY_LOCATION: return new CommunityLocationView(c, t, info);
            case TemplateViewType.COMMUNITY_AREA: return new CommunityAreaView(c, t, info);
            case TemplateViewType.RESOURCE_RADIO: return new ResourceSelectView(c, t, info);
            case TemplateViewType.HANDLER_RADIO: return new HandlerRadioView(c, t, info);
            case TemplateViewType.HANDLER_CHECKBOX: return new HandlerCheckboxView(c, t, info);
            case TemplateViewType.SCAN: return new QrScanView(c, t, info);
            case TemplateViewType.DETAIL_HREF: return new TemplateDetailView(c, t, info);
            case TemplateViewType.HOME_SERVICES: return new HomeServicesView(c, t, info);
            case TemplateViewType.REVIEW_SCORE_SERVICE: return new ReviewScoreView(c, t, info);
            case TemplateViewType.TITLE_TEXT: return new ShowTextView(c, t, info);
            case TemplateViewType.STATUS_TEXT: return new RedTextView(c, t, info);
            case TemplateViewType.PATROL_INST_LIST: return new CheckListView(c, t, info);
            case TemplateViewType.PATROL_INSTID: return new PatrolView(c, t, info);
            case TemplateViewType.SCORE_SERVICE: return new ScoreAssignView(c, t, info);
            case TemplateViewType.LEAVE_APPLICATION: return new LeaveApplicationView(c, t, info);
            case TemplateViewType.COLOR_LABEL: return new ContentTextView(c, t, info);
            case TemplateViewType.PROBLEM_CLASS: return new ProblemClassView(c, t, info);
            case TemplateViewType.PAID_SERVICE: return new PaidServiceView(c, t, info);
            case TemplateViewType.SIGNATURE: return new SignatureView2(c, t, info);
            // This null is what makes setTemplateViews mark the load as failed.
            default: return null;
        }
    }

    public List<BaseTemplateView> getTemplateViews() {
        // Returns the live list, not a copy, so a caller that changes it also changes what
        // getUserInputDatasByCheck walks.
        return templateViews;
    }

    /**
     * 逐个取可见控件的值并校验；有一个不通过（已提示用户）就返回 null
     */
    public List<CommonInputDataInfo> getUserInputDatasByCheck() {
        List<CommonInputDataInfo> result = new ArrayList<>();
        for (BaseTemplateView view : templateViews) {
            // INVISIBLE and GONE views are both skipped, so hidden fields are neither checked nor
            // submitted.
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            String value = view.getCheckedInputData();
            if (value == null) {
                // Returns at the first failing view, so later views are not checked and any values
                // gathered so far are dropped.
                return null;
            }
            TemplateViewInfo info = view.getViewData();
            // Each entry pairs the view's key and widget type with its value, and entries keep the
            // layout order of the visible views.
            result.add(new CommonInputDataInfo(info.key, info.widgetType, value));
        }
        // With no visible views the result is an empty list rather than null, so null always means
        // a failed check.
        return result;
    }
}
