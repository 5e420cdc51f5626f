/*
 * Shows the user's house listings in a vertical RecyclerView whose adapter is built over the
 * presenter's item list. The adapter's action callbacks route each row action to an intent, a
 * confirm dialog, a share popup or a presenter call. The presenter reports results back through
 * the view callbacks, which update the adapter. The empty view's publish button is forwarded to
 * the host activity when it implements LeaseEmptyListener, and a successful light request triggers
 * a toast and a fresh list request.
 */
package com.welvaza.business.module.rentsale.ui.mylease;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.res.R;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.business.module.rentsale.adapter.MyLeaseAdapter;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.model.business.rentsale.action.HouseRentTypeV2;
import com.welvaza.model.business.rentsale.logic.HouseRentProcessorV2;
import com.welvaza.model.business.rentsale.model.HouseListItem;
import com.welvaza.model.business.rentsale.util.HouseConst;
import com.welvaza.presenter.business.rentsale.mylease.MyLeaseContract;
import com.welvaza.presenter.business.rentsale.mylease.MyLeaseHouseFragmentPresenter;

public class MyLeasedHouseFragment extends BaseFragment implements View.OnClickListener {


    private MyLeaseAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Created with the fragment; each callback reads presenter at call time, so it sees the
     * presenter the base class created.
     */
    private MyLeaseAdapter.OnLeaseActionListener adapterListener = new MyLeaseAdapter.OnLeaseActionListener() {
        @Override
        public void onItemClick(int position, HouseListItem item) {
            // The detail screen is given the listing's rental type and rental id as extras.
            Intent intent = new Intent("com.hdwy.uhome.action.HOUSE_DETAIL_V2");
            intent.putExtra("type", item.getRentalType());
            intent.putExtra("rentalId", item.getRentalId());
            startActivity(intent);
        }

        @Override
        public void onDelete(int position, HouseListItem item) {
            // Deletion goes to the presenter only after the user confirms; cancelling does
            // nothing.
            showConfirmDialog("是否删除该房源信息，删除后信息将无法找回", null, "取消", "删除", new ConfirmDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    ((MyLeaseContract.IMyLeaseHouseFragmentPresenter) presenter).deleteHouse(position, item);
                }
            });
        }

        @Override
        public void onLight(int position, HouseListItem item) {
            // A shine status of 1 stops another request and only shows a toast; any other status
            // is passed to the presenter.
            if (item.getShineStatus() == 1) {
                showToast("每天只能擦亮一次，明天再来哦！");
            } else {
                ((MyLeaseContract.IMyLeaseHouseFragmentPresenter) presenter).lightHouse(position, item);
            }
        }

        @Override
        public void onEdit(int position, HouseListItem item) {
            ((MyLeaseContract.IMyLeaseHouseFragmentPresenter) presenter).openEdit(position, item);
        }

        @Override
        public void onOffShelf(int position, HouseListItem item) {
            // Taking a listing off the shelf also needs confirmation; the presenter answers
            // through onOffShelf in the view.
            showConfirmDialog("是否下架该房源", null, "暂不", "下架", new ConfirmDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    ((MyLeaseContract.IMyLeaseHouseFragmentPresenter) presenter).offShelfHouse(position, item);
                }
            });
        }

        @Override
        public void onShare(int position, HouseListItem item) {
            // Only the first comma-separated photo path is used: housePhoto "a.jpg,b.jpg" yields
            // "a.jpg" after the host prefix. The share page URL puts the rental id and type in its
            // query.
            String shareImgUrl = "https://pic.company.example" + item.getHousePhoto().split(",")[0];
            String shareWebUrl = AppConfig.apiBaseUrl + "h5/rent-sale-sharepage/?#/rentSale?rentalId=" + item.getRentalId() + "&rentalType=" + item.getRentalType();
            // The share text joins the room/hall/toilet pattern, the formatted area with its unit,
            // and the formatted price. Rental type 4 gets one price suffix and every other type a
            // per-month suffix.
            SharePopupWindow2 sharePopupWindow = new SharePopupWindow2(getActivity(), item.getRentalTitle(),
                    String.format(getResources().getString(R.string.house_detail_housetype), item.getRoom(), item.getHall(), item.getToilet())
                            + HouseConst.formatPriceArea(item.getArea()) + getResources().getString(R.string.release_area_unit)
                            + HouseConst.formatPriceArea(item.getPrice()) + (item.getRentalType() == 4 ? "万" : "元/月"), shareImgUrl, shareWebUrl, "", new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ}, new ShareListener() {

                @Override
                public void onChannelSelected(ShareChanel channel) {

                }

                // The chosen channel is ignored and the URL is returned unchanged.
                @Override
                public String buildShareUrl(String url, ShareChanel channel) {
                    return url;
                }
            });
            // The popup opens at the bottom of the window, anchored on the list view.
            sharePopupWindow.showAtLocation((View) findView(R.id.my_rent_list), Gravity.BOTTOM, 0, 0);
        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        return createHousePresenter();
    }

    protected MyLeaseContract.IMyLeaseHouseFragmentPresenter createHousePresenter() {
        return new MyLeaseHouseFragmentPresenter(new MyLeaseContract.MyLeaseHouseView(this) {
            @Override
            public void refreshList() {
                // Besides a full refresh, the list is made visible here.
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeleted(int position) {
                // The row is removed from the adapter first, then the whole list is redrawn.
                adapter.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onOffShelf(int position) {
                ((HouseListItem) adapter.getItem(position)).setReleaseType(5);
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myleased_v3;
    }


    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        recyclerView = findView(R.id.my_rent_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new MyLeaseAdapter(getContext(), ((MyLeaseContract.IMyLeaseHouseFragmentPresenter) presenter).getItems());
        adapter.setOnLeaseActionListener(adapterListener);
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_my_lease_empty, null);
        emptyView.findViewById(R.id.lease).setOnClickListener(this);
        adapter.setEmptyView(emptyView);
        MyLeasedActivityV3.DividerItemDecoration decoration = new MyLeasedActivityV3.DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        decoration.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.line_horizental_20px));
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        if (request.getActionId() == HouseRentTypeV2.MINE_RENT_LIGHT_V2) {
            dismissDialog();
            if (response.getResultCode() == 0) {
                showToast("已为您擦亮房源，提升了排名");
                request(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_MINE_RENT_LIST_V2, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from the empty view's lease button go to the host's onLeaseClick; a host that is
        // not a LeaseEmptyListener ignores them.
        if (v.getId() == R.id.lease) {
            if (getActivity() instanceof LeaseEmptyListener) {
                ((LeaseEmptyListener) getActivity()).onLeaseClick();
            }
        }
    }
}
