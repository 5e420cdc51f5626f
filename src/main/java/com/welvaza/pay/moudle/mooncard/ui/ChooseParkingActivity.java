/*
 * Shows the parking spaces passed as a Parcelable list in extra_data1, marks the one matching the
 * current choice from extra_data2, and returns the tapped space. Each row's name view carries its
 * ParkingPlace as a tag set in bindView, and onItemClick reads that tag back instead of mapping
 * the position. The header spacer has no name view, so tapping it does nothing. A choice is
 * returned with result code 6279 rather than RESULT_OK.
 */
package com.welvaza.pay.moudle.mooncard.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.mooncard.model.ParkingPlace;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车位
 *
 */
public class ChooseParkingActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The previously chosen space, or null when none was passed. It only decides which row shows
     * the check mark.
     */
    private ParkingPlace selectedPlace;

    @Override
    protected int getLayoutId() {
        return R2.layout.common_page_with_lv;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button btn = (Button) findViewById(R2.id.LButton);
        btn.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R2.id.list);
        listView.setBackgroundResource(R2.color.white);
        View view = new View(this);
        int height = getResources().getDimensionPixelSize(R2.dimen.x32);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                height));
        view.setBackgroundResource(R2.color.common_bg_new);
        listView.addHeaderView(view);
        btn.setText(R2.string.select_parking);
        if (getIntent().getExtras() != null) {
            // Parcelables arrive as new objects, so the selected space cannot match a list entry
            // by identity; bindView compares placeId instead.
            selectedPlace = (ParkingPlace) getIntent()
                    .getParcelableExtra("extra_data2");
            ArrayList<ParkingPlace> list = getIntent()
                    .getParcelableArrayListExtra("extra_data1");
            ParkingPlaceAdapter adapter = new ParkingPlaceAdapter(this, list, R2.layout.view_multiple_item);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row has no name view, so nameView is null there and the tap is ignored.
        View nameView = view.findViewById(R2.id.name);
        ParkingPlace place = nameView != null ? (ParkingPlace) nameView.getTag() : null;
        if (place != null) {
            Intent intent = new Intent(this, MoonCardDetailActivity.class);
            intent.putExtra("extra_data1", place);
            // The caller has to check for 6279, not RESULT_OK, to pick up the ParkingPlace in
            // extra_data1.
            setResult(6279, intent);
            finish();
        }
    }

    class ParkingPlaceAdapter extends CommonListAdapter<ParkingPlace> {
        public ParkingPlaceAdapter(Context context, List<ParkingPlace> list, int layoutReourceId) {
            super(context, list, layoutReourceId);
        }

        @Override
        public void bindView(ViewHolder holder, ParkingPlace element) {
            // Storing the element on the name view is what lets onItemClick recover the place from
            // the tapped row.
            holder.findView(R2.id.name).setTag(element);
            holder.setText(R2.id.name, element.placeName);

            ImageView view = (ImageView) holder.findView(R2.id.checked);
            // Equal placeId strings mark the row. For example, a selected placeId "12" shows the
            // mark on the row whose placeId is "12" and hides it on every other row.
            if (selectedPlace != null && selectedPlace.placeId.equals(element.placeId)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

}
