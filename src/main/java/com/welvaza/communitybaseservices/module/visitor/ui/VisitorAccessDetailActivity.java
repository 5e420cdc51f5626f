/*
 * Shows the details of one visitor history entry and lets the user request an access pass for it.
 * restoreState reads the entry from the "visitor_item" extra and binds the views. initData then
 * fills them and stores the visitor log id as the name view's tag. Tapping the create button sends
 * that id and the community id to the presenter's loadHistoryDetail. The presenter answers through
 * showHistoryDetail, which opens the result screen or shows a toast. initListeners and initData
 * use views that restoreState binds, so restoreState must run first.
 */
package com.welvaza.communitybaseservices.module.visitor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.communitybaseservices.R;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.model.services.visitor.model.DoorInfo;
import com.welvaza.model.services.visitor.model.VisitorAccessInfo;
import com.welvaza.model.services.visitor.model.VisitorHistoryItemInfo;
import com.welvaza.presenter.services.visitor.contract.VisitorContract;
import com.welvaza.presenter.services.visitor.presenter.VisitorPresenter;

import java.util.List;

public class VisitorAccessDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView nameView, telView, carNumberView, allowableNumView, doorView, roomNumberView;
    private Button createButton;

    /**
     * Stays null when the intent carries no "visitor_item" extra, and initData then leaves every
     * view as the layout defines it.
     */
    private VisitorHistoryItemInfo visitorItem = null;

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.visitor_detail;
    }

    protected VisitorContract.VisitorIPresenter newPresenter() {
        // The anonymous VisitorView subclass receives presenter results; calling super first keeps
        // the base handling before the screen's own reaction.
        return new VisitorPresenter(new VisitorContract.VisitorView(this) {
            @Override
            public void showHistoryDetail(final VisitorAccessInfo data) {
                super.showHistoryDetail(data);
                // Only an isValid of exactly "0" opens the result screen; null, empty or any other
                // value shows the share tip toast instead.
                if (!TextUtils.isEmpty(data.isValid) && "0".equals(data.isValid)) {
                    Intent intent = new Intent(VisitorAccessDetailActivity.this, VisitorAccessResultActivity.class);
                    // The key "extra_data1" must match the one VisitorAccessResultActivity reads
                    // back with getExtras().get.
                    intent.putExtra("extra_data1", data);
                    VisitorAccessDetailActivity.this.startActivity(intent);
                } else {
                    VisitorAccessDetailActivity.this.showToastRes(R.string.visitor_share_tip);
                }
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button button = this.findViewById(R.id.LButton);
        button.setText(R.string.visitor_detail);
        button.setOnClickListener(this);

        // The key "visitor_item" matches the one VisitorAccessHistoryActivity puts when a row is
        // tapped.
        visitorItem = (VisitorHistoryItemInfo) getIntent().getSerializableExtra("visitor_item");
        nameView = this.findViewById(R.id.name);
        telView = this.findViewById(R.id.tel);
        carNumberView = this.findViewById(R.id.car_number);
        allowableNumView = this.findViewById(R.id.num);
        doorView = this.findViewById(R.id.door);
        createButton = this.findViewById(R.id.create);
        roomNumberView = this.findViewById(R.id.visitor_history_room_number);
        showLoadingRes(true, R.string.loading);
    }

    @Override
    protected void initListeners() {
        createButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (visitorItem == null) {
            return;
        }
        fillRoomNumber();
        // Both an empty value and the literal text "null" count as missing, shown as "未填写" (not
        // filled in) in the gray3 color.
        if (TextUtils.isEmpty(visitorItem.visitorCarNumber) || "null".equals(visitorItem.visitorCarNumber)) {
            carNumberView.setText("未填写");
            carNumberView.setTextColor(this.getResources().getColor(R.color.gray3));
        } else {
            carNumberView.setText(visitorItem.visitorCarNumber);
        }
        // A count of 3, for example, is shown as "3次" (3 times).
        allowableNumView.setText(visitorItem.allowableNum + "次");

        List<DoorInfo> doors = visitorItem.doorList;
        if (doors != null && doors.size() > 0) {
            DoorInfo door = null;
            StringBuffer buf = new StringBuffer();
            // The door names are joined with commas and no trailing comma, so doors A, B and C
            // give "A,B,C" and a single door gives just its name.
            for (int i = 0; i < doors.size(); i++) {
                door = doors.get(i);
                if (i == doors.size() - 1) {
                    buf.append(door.doorName);
                } else {
                    buf.append(door.doorName).append(",");
                }
            }
            doorView.setText(buf.toString());
        } else {
            doorView.setText("未填写");
            doorView.setTextColor(this.getResources().getColor(R.color.gray3));
        }

        nameView.setText(visitorItem.visitorName);
        telView.setText(visitorItem.visitorTel);
        // The log id is kept as an Integer tag on the name view so onClick can read it back
        // without keeping the whole item.
        nameView.setTag(Integer.valueOf(visitorItem.vistLogid));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getId() == R.id.create) {//确认生成
            // A tag of 0 means there is no log id, so no request is sent; a non-zero id is turned
            // back into a String for the presenter.
            if ((Integer) nameView.getTag() != 0) {
                ((VisitorContract.VisitorIPresenter) presenter).loadHistoryDetail(String.valueOf(nameView.getTag()), UserInfoPreferences.getInstance().getUserInfo().communityId);
            } else {
                showToastRes(R.string.visitor_no_id);
            }
        }
    }

    /**
     * Matches the entry's houseId against each owner house id turned into a String. When several
     * houses match, the last one's name wins. When none match, the view keeps its layout text. The
     * method depends on visitorItem being non-null, which initData checks before calling it.
     */
    protected void fillRoomNumber() {
        if (roomNumberView != null) {
            List<HouseInfo> houses = UserInfoPreferences.getInstance().getOwnerHouseList();
            if (houses != null && houses.size() > 0) {
                for (HouseInfo house : houses) {
                    if (String.valueOf(house.houseId).equals(visitorItem.houseId)) {
                        roomNumberView.setText(house.houseName);
                    }
                }
            }
        }
    }
}
