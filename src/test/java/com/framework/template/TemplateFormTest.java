/*
 * Builds GroupLinearLayout forms from JSON templates parsed by TemplateDataConverter and follows a
 * value from its widget to the submitted JSON. setUp loads a three-field template (phone text, a
 * required radio choice and a free note) and records each load result. getUserInputDatasByCheck
 * then either returns every field's value, or returns null and shows the first failing field's tip
 * as a toast. Further tests cover an unknown widget type, a saved evaluation restored to its
 * stars, a required check list with no items, and materiels handed to a paid-service view.
 */
package com.framework.template;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.framework.template.base.GroupLinearLayout;
import com.framework.template.config.TemplateContext;
import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.TemplateViewType;
import com.framework.template.model.init.InitDataJ;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.value.AttrValueF;
import com.framework.template.model.value.AttrValueG;
import com.framework.template.model.value.AttrValueM;
import com.framework.template.serialize.TemplateDataConverter;
import com.framework.template.view.PaidServiceView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateFormTest {

    /**
     * In this Java string the pattern reads 1\\d{10} in JSON and 1\d{10} as a regex: a 1 followed
     * by ten digits, eleven digits in all, so an 11-digit number starting with 1 passes and 12345
     * fails.
     */
    private static final String TEMPLATE = "["
            + "{\"widgetType\":\"text\",\"key\":\"phone\",\"name\":\"电话\",\"isRequired\":true,"
            + "\"markedWords\":\"请输入电话\",\"expressCode\":\"1\\\\d{10}\",\"expressErrorTip\":\"电话格式不对\"},"
            + "{\"widgetType\":\"radio\",\"key\":\"kind\",\"name\":\"类型\",\"isRequired\":true,\"markedWords\":\"请选择类型\","
            + "\"initData\":[{\"id\":\"1\",\"value\":\"保洁\"},{\"id\":\"2\",\"value\":\"维修\"}]},"
            + "{\"widgetType\":\"textarea\",\"key\":\"note\",\"name\":\"备注\"}]";

    private Activity activity;
    private GroupLinearLayout form;
    /**
     * This gets one entry per setTemplateViews call made with a listener; JUnit makes a new test
     * instance per test, so it starts empty each time.
     */
    private final List<Boolean> loaded = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        form = new GroupLinearLayout(activity);
        activity.setContentView(form);
        ArrayList<TemplateViewInfo> infos = TemplateDataConverter.parse(new JSONArray(TEMPLATE));
        form.setTemplateViews(activity, infos, new TemplateContext(activity, null) {
        }, (success, info) -> loaded.add(success));
    }

    @Test
    public void buildsFormTakesInputChecksRequiredAndHandsValuesOn() throws Exception {
        // setUp's load finished synchronously, so its single result is already here.
        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0));
        assertEquals(3, form.getTemplateViews().size());

        // Nothing filled in: the first required field stops the check with its tip.
        assertNull(form.getUserInputDatasByCheck());
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());

        find(form.getTemplateViews().get(0), EditText.class).setText("13800138000");
        // With the phone filled in, the check moves on to the next required field.
        assertNull(form.getUserInputDatasByCheck());
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());

        // The radio field opens its option window; picking "维修" fills it in.
        TextView radioValue = find(form.getTemplateViews().get(1), TextView.class, true);
        radioValue.performClick();
        // The option list opens in a PopupWindow, reached through the shadow application's latest
        // popup.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list);
        // Position 1 is the second option, the one with id 2.
        shadowOf(list).performItemClick(1);
        assertEquals("维修", radioValue.getText().toString());

        List<CommonInputDataInfo> values = form.getUserInputDatasByCheck();
        // All three fields come back, including the optional note left blank.
        assertEquals(3, values.size());
        JSONArray json = TemplateDataConverter.toJSONArray(values);
        assertEquals("phone", json.getJSONObject(0).getString("key"));
        assertEquals("13800138000", json.getJSONObject(0).getString("value"));
        // A radio value is itself JSON text holding the chosen option's id and value, so it is
        // parsed a second time.
        JSONObject kind = new JSONObject(json.getJSONObject(1).getString("value"));
        assertEquals("2", kind.getString("id"));
        assertEquals("维修", kind.getString("value"));
        assertEquals("", json.getJSONObject(2).getString("value"));
    }

    @Test
    public void inputNotMatchingTheExpressionIsRejected() {
        // The text is not empty, so it passes the required check and fails only the expression.
        find(form.getTemplateViews().get(0), EditText.class).setText("12345");
        assertNull(form.getUserInputDatasByCheck());
        assertEquals("电话格式不对", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownWidgetTypeReportsLoadFailure() throws Exception {
        // setUp already loaded once, so this load's result is the second entry.
        ArrayList<TemplateViewInfo> infos = TemplateDataConverter.parse(new JSONArray("[{\"widgetType\":\"nope\"}]"));
        form.setTemplateViews(activity, infos, new TemplateContext(activity, null) {
        }, (success, info) -> loaded.add(success));
        assertEquals(Boolean.FALSE, loaded.get(1));
        // A failed load leaves the form with no views, not the three from setUp.
        assertTrue(form.getTemplateViews().isEmpty());
    }

    @Test
    public void aSavedEvaluationIsShownAndSentBackUnchanged() throws Exception {
        InitDataJ init = new InitDataJ();
        init.evaluates = new ArrayList<>();
        // There are five options, e1 to e5, with e5 as the default; the saved answer e4 must win
        // over the default.
        for (int i = 1; i <= 5; i++) {
            InitDataN option = new InitDataN();
            option.id = "e" + i;
            option.isDefault = i == 5;
            init.evaluates.add(option);
        }
        TemplateViewInfo info = new TemplateViewInfo();
        info.widgetType = TemplateViewType.EVALUATE;
        info.key = "evaluate";
        info.name = "评价";
        info.initData = init;
        AttrValueF saved = new AttrValueF();
        saved.evaluate = "e4";
        info.attrValue = saved;
        form.setTemplateViews(activity, Collections.singletonList(info), new TemplateContext(activity, null) {
        }, null);

        // e4 is the fourth option, so the bar shows 4.
        assertEquals(4f, find(form, RatingBar.class).getRating(), 0f);
        // Nothing was touched, so the value sent is the saved one.
        JSONArray json = TemplateDataConverter.toJSONArray(form.getUserInputDatasByCheck());
        assertEquals("e4", new JSONObject(json.getJSONObject(0).getString("value")).getString("evaluate"));
    }

    @Test
    public void aRequiredCheckListWithoutItemsIsSubmitted() throws Exception {
        ArrayList<TemplateViewInfo> infos = TemplateDataConverter.parse(new JSONArray(
                "[{\"widgetType\":\"patrolInstList\",\"key\":\"spots\",\"name\":\"巡检项\",\"isRequired\":true}]"));
        form.setTemplateViews(activity, infos, new TemplateContext(activity, null) {
        }, null);

        JSONArray json = TemplateDataConverter.toJSONArray(form.getUserInputDatasByCheck());
        // An empty required list passes the check and is sent as an empty JSON array.
        assertEquals("[]", json.getJSONObject(0).getString("value"));
    }

    @Test
    public void materielsPickedForAPaidServiceAreKeptAndShown() throws Exception {
        ArrayList<TemplateViewInfo> infos = TemplateDataConverter.parse(new JSONArray(
                "[{\"widgetType\":\"paidService\",\"key\":\"paid\",\"name\":\"服务项目\"}]"));
        form.setTemplateViews(activity, infos, new TemplateContext(activity, null) {
        }, null);
        PaidServiceView view = (PaidServiceView) form.getTemplateViews().get(0);
        find(view, RadioGroup.class).check(TemplateResources.IdRes.template_right);

        // The materiel picker answers under the view's one request code with the whole value.
        AttrValueM picked = new AttrValueM();
        picked.materielItemV2s = new ArrayList<>();
        AttrValueG.Item lock = new AttrValueG.Item();
        lock.name = "锁芯";
        lock.price = 25;
        lock.count = 2;
        picked.materielItemV2s.add(lock);
        // picked.totalPrice is left at 0, yet the expected 50.00元 below is 25 × 2, worked out from
        // the items and shown in AttrValueM's 元 format.
        view.onDataResult(view.getRequestCode(), picked);

        assertTrue(texts(view).contains("锁芯"));
        assertTrue(texts(view).contains("50.00元"));
        // The text for saving carries the item name, so the picked materiel is kept as well as
        // shown.
        assertTrue(view.getInputDataForSave().contains("锁芯"));
    }

    /**
     * Collects the text of every TextView below root, depth first; EditText and Button count too,
     * since they are TextViews.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, false);
    }

    /** First view of the type, depth first; with clickable, only one with a click listener. */
    private static <T extends View> T find(View root, Class<T> type, boolean clickable) {
        if (type.isInstance(root) && (!clickable || root.hasOnClickListeners())) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no view in the tree matches.
        return null;
    }
}
