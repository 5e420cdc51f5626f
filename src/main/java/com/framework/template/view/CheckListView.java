/*
 * Renders a list of inspection spots, each with a name, expandable criteria text, a
 * normal/abnormal switch and a problem-record field. setupView takes the spots from initData, and
 * the inner adapter writes switch toggles and typed text straight into those same InitDataV
 * objects. checkValue then reads them to require a record for every abnormal spot when the item is
 * mandatory, and getInputDataForSave turns them into a JSON array. As a request item it only
 * stores an attrValue whose request code matches and never reports itself as required.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources;
import com.framework.template.request.core.TemplateRequestItem;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataV;
import com.framework.template.model.value.AttrValue;
import com.framework.view.other.ExpandableTextView;
import com.framework.view.scroll.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡检项组件
 */

public class CheckListView extends BaseTemplateView implements TemplateRequestItem {

    private NoScrollListView listView;
    private CheckItemAdapter adapter;

    /**
     * Same list object the adapter holds, so row edits made in the adapter are what validation and
     * saving later read.
     */
    private ArrayList<InitDataV> spotDetails;

    public CheckListView(Context context, TemplateContext theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void bindView(Context context, TemplateContext theme, TemplateViewInfo data) {
        // Skips binding entirely when either argument is null, leaving the view empty.
        if (data == null || theme == null) {
            return;
        }
        setBackgroundResource(theme.getItemBackground());
        setMinimumHeight(context.getResources().getDimensionPixelOffset(TemplateResources.DimenRes.x88));

        // Padding is cleared because the title and the list each set their own horizontal inset
        // (x30) below.
        setPadding(0, 0, 0, 0);
        setupView(context, theme, data);
    }

    @Override
    public void setupView(Context context, TemplateContext theme, TemplateViewInfo viewData) {
        setOrientation(LinearLayout.VERTICAL);

        TextView tvLabel = addTitleView();
        listView = new NoScrollListView(context);
        listView.setVerticalScrollBarEnabled(false);


        tvLabel.setPadding(context.getResources().getDimensionPixelOffset(TemplateResources.DimenRes.x30), context.getResources().getDimensionPixelOffset(TemplateResources.DimenRes.x22), 0, context.getResources().getDimensionPixelOffset(TemplateResources.DimenRes.x22));
        // Without an ArrayList in initData only the title is shown and spotDetails stays null, so
        // checkValue passes and save yields "[]".
        if (viewData.initData == null || !(viewData.initData instanceof ArrayList)) {
            return;
        }

        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(TemplateResources.ColorRes.common_line));
        view.setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addView(view);

        // Unchecked cast: elements that are not InitDataV only fail later, when the adapter or
        // save code reads them.
        spotDetails = (ArrayList<InitDataV>) viewData.initData;
        // An empty list still adds the divider line but no list view.
        if (spotDetails.size() > 0) {
            adapter = new CheckItemAdapter(context, spotDetails);
            listView.setDivider(getResources().getDrawable(TemplateResources.ColorRes.common_line));
            listView.setDividerHeight(1);
            listView.setPadding(context.getResources().getDimensionPixelOffset(TemplateResources.DimenRes.x30), 0, context.getResources().getDimensionPixelOffset(TemplateResources.DimenRes.x30), 0);
            listView.setAdapter(adapter);


            addView(listView);
        }

    }

    @Override
    protected String checkValue(String value) {
        // Example: a mandatory item with an abnormal spot whose message is empty shows a toast
        // naming that spot and returns null; the first such spot stops the loop, and non-mandatory
        // items skip the check.
        if (isMandatory() && spotDetails != null) {
            for (InitDataV bean : spotDetails) {
                if (!bean.statusNormal) {
                    if (TextUtils.isEmpty(bean.message)) {
                        ToastUtil.show(getContext(), "请输入问题记录" + bean.spotDetailName);
                        return null;
                    }
                }
            }
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        // Example output: a normal spot with id 5 gives {"spotDetailId":5,"status":"0"}, and an
        // abnormal one with record "leak" also carries "status":"1" and "message":"leak".
        JSONArray array = new JSONArray();
        if (spotDetails != null && spotDetails.size() > 0) {
            for (int i = 0; i < spotDetails.size(); i++) {
                InitDataV bean = spotDetails.get(i);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("spotDetailId", bean.spotDetailId);
                    obj.put("status", bean.statusNormal?"0":"1");
                    // A message typed while abnormal stays on the object if the spot is switched
                    // back to normal, but it is left out of the saved JSON.
                    if(!bean.statusNormal) {
                        obj.put("message", bean.message);
                    }
                    array.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array.toString();
    }

    /**
     * Status updates are ignored by this view.
     */
    @Override
    public void updateStatus(int requestCode, AttrValue data) {

    }

    @Override
    public void updateAttrValue(int requestCode, AttrValue data) {
        // Only a value for this view's own request code replaces the stored attrValue.
        if (requestCode == getRequestCode()) {
            getViewData().attrValue = data;
        }
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public String getRequestType() {
        return "reviewScoreService";
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    /**
     * Binds each InitDataV to a row and acts as the click listener for every row's switch button.
     */
    class CheckItemAdapter extends BaseAdapter implements android.view.View.OnClickListener {

        protected Context context;
        protected List<InitDataV> items;
        /**
         * Kept by the adapter across getView calls and handed to each row's ExpandableTextView
         * together with that row's position.
         */
        protected  SparseBooleanArray checkStates;

        public CheckItemAdapter(Context ctx, List<InitDataV> datas) {
            context = ctx;
            items = datas;
            checkStates = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public InitDataV getItemAt(int position) {
            // Only a null list is guarded; an out-of-range position throws from the list.
            return (items == null ? null : items.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is never reused, so each bind starts from a fresh row and the
            // TextWatcher added below is never stacked onto an old one.
            View view = View.inflate(context, TemplateResources.LayoutRes.template_view_check_item, null);

            final InitDataV data = getItemAt(position);

            TextView title = (TextView) view.findViewById(TemplateResources.IdRes.name);
            title.setText(data.spotDetailName);

            ExpandableTextView content = (ExpandableTextView)view.findViewById(TemplateResources.IdRes.expand_tv) ;
            content.setText(data.inspectCriteria, checkStates, position);

            ImageView switchBtn = (ImageView) view.findViewById(TemplateResources.IdRes.switch_btn);
            TextView status = (TextView) view.findViewById(TemplateResources.IdRes.status_tv);
            // The tag lets the shared onClick find which spot to toggle.
            switchBtn.setTag(data);
            switchBtn.setImageResource(data.statusNormal ? TemplateResources.DrawableRes.btn_xungeng_nor : TemplateResources.DrawableRes.btn_xungeng_abnor);

            EditText record = (EditText) view.findViewById(TemplateResources.IdRes.record);
            // The record field is shown only for abnormal spots; read-only mode overrides this
            // below.
            record.setVisibility(data.statusNormal ? View.GONE : View.VISIBLE);

            // Editable mode shows the switch; read-only mode hides it and shows a colored
            // "正常"/"异常" text instead.
            if (isEditable()) {
                switchBtn.setOnClickListener(this);
                switchBtn.setVisibility(View.VISIBLE);
                status.setVisibility(View.GONE);
                status.setText("");
                record.setEnabled(true);
            } else {
                switchBtn.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setText(data.statusNormal?"正常":"异常");
                status.setTextColor(data.statusNormal?getResources().getColor(TemplateResources.ColorRes.theme) :getResources().getColor(TemplateResources.ColorRes.red));
                record.setEnabled(false);
                // In read-only mode the record is shown only when a message exists, whatever the
                // status.
                record.setVisibility(TextUtils.isEmpty(data.message)?View.GONE:View.VISIBLE);

                record.setBackgroundDrawable(getResources().getDrawable(TemplateResources.DrawableRes.img_tipbg_o));
                // Read-only records are placed below the criteria text with a bubble background
                // and margins.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                record.setPadding(getResources().getDimensionPixelOffset(TemplateResources.DimenRes.x30), getResources().getDimensionPixelOffset(TemplateResources.DimenRes.x30), getResources().getDimensionPixelOffset(TemplateResources.DimenRes.x30), getResources().getDimensionPixelOffset(TemplateResources.DimenRes.x24));
                layoutParams.addRule(RelativeLayout.BELOW, TemplateResources.IdRes.expand_tv);
                layoutParams.bottomMargin = getResources().getDimensionPixelOffset(TemplateResources.DimenRes.x30);
                ((RelativeLayout.LayoutParams)content.getLayoutParams()).bottomMargin = getResources().getDimensionPixelOffset(TemplateResources.DimenRes.x8);;
                record.setLayoutParams(layoutParams);
            }
            record.setTag(data);
            // The text is set before the watcher is attached, so loading the existing message does
            // not write it back.
            record.setText(data.message);
            record.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Writes to the same InitDataV as data, because the adapter's list is
                    // spotDetails.
                    spotDetails.get(position).message = s + "";
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            return view;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == TemplateResources.IdRes.switch_btn) {
                final InitDataV data = (InitDataV) v.getTag();
                // Flipping the flag and then rebuilding every row updates the icon and the record
                // field's visibility for that spot.
                data.statusNormal = !data.statusNormal;

                notifyDataSetChanged();
            }
        }
    }
}
