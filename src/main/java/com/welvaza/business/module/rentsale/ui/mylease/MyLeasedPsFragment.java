/*
 * Lists the user's own parking-space listings in a vertical RecyclerView and turns each row action
 * into a presenter call or a screen change. initData builds the adapter over the presenter's
 * getItems() result and attaches itemListener, and the presenter reports back through the
 * MyLeaseHouseView built in buildPresenter, which redraws the adapter. Delete and take-down go
 * through a confirmation dialog before reaching the presenter. Tapping the lease button on the
 * empty view is forwarded to the hosting activity when it implements LeaseEmptyListener.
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

import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.res.R;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.business.module.rentsale.adapter.MyLeaseAdapter;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.model.business.rentsale.model.HouseListItem;
import com.welvaza.presenter.business.rentsale.mylease.MyLeaseContract.IMyLeasePsFragmentPresenter;
import com.welvaza.presenter.business.rentsale.mylease.MyLeaseContract.MyLeaseHouseView;
import com.welvaza.presenter.business.rentsale.mylease.MyLeasePsFragmentPresenter;

public class MyLeasedPsFragment extends BaseFragment implements View.OnClickListener {

    private MyLeaseAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Routes every row action from the adapter, and casts presenter to IMyLeasePsFragmentPresenter
     * at click time, so it relies on createPresenter having returned that type.
     */
    private MyLeaseAdapter.OnLeaseActionListener itemListener = new MyLeaseAdapter.OnLeaseActionListener() {
        @Override
        public void onItemClick(int position, HouseListItem item) {
            // Implicit intent resolved by action, carrying the rental type and id the detail
            // screen reads.
            final Intent intent = new Intent();
            intent.setAction("com.hdwy.uhome.action.PARKING_SPACE_DETAIL");
            intent.putExtra("type", item.getRentalType());
            intent.putExtra("rentalId", item.getRentalId());
            startActivity(intent);
        }

        @Override
        public void onEdit(int position, HouseListItem item) {
            ((IMyLeasePsFragmentPresenter) presenter).openEdit(position, item);
        }

        @Override
        public void onDelete(final int position, final HouseListItem item) {
            // Nothing is deleted unless the user confirms; cancelling does nothing.
            showConfirmDialog("是否删除该车位信息，删除后信息将无法找回", null, "", "", new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    ((IMyLeasePsFragmentPresenter) presenter).deletePs(position, item);
                }

                @Override
                public void onCancel() {

                }
            });
        }

        @Override
        public void onShare(final int position, final HouseListItem item) {
            String url = item.getParkingPhoto();
            String photoUrl = "";
            // Keeps only the first entry of the comma-separated photo list, e.g. "a.jpg,b.jpg"
            // gives "a.jpg".
            photoUrl += url.split(",")[0];
            String mContent = item.getRentalDesc();
            // The share page link carries both rentalId and rentalType as query values after the
            // hash route.
            String shareUrl = AppConfig.apiBaseUrl + "h5/rent-sale-sharepage/?#/rentSale?rentalId=" + item.getRentalId() + "&rentalType=" + item.getRentalType();
            SharePopupWindow2 sharePopupWindow2 = new SharePopupWindow2(getActivity(), item.getRentalTitle(),
                    mContent, photoUrl, shareUrl, "", new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ},
                    new ShareListener() {
                        @Override
                        public String buildShareUrl(String contentUrl, ShareChanel chanel) {
                            // Returns the link unchanged for every channel.
                            return contentUrl;
                        }

                        @Override
                        public void onChannelSelected(ShareChanel chanel) {

                        }
                    });
            // Anchored to the list view, so it needs initData to have run.
            sharePopupWindow2.showAtLocation((View) findView(R.id.my_rent_list), Gravity.BOTTOM, 0, 0);
        }

        @Override
        public void onLight(int position, HouseListItem item) {
            // A shine status of 1 stops here with a toast and sends no request; any other value
            // goes to the presenter.
            if (item.getShineStatus() == 1) {//判断车位是否已经擦亮过
                //提示用户每天只能操作一次
                showToast((CharSequence) "每天只能擦亮一次，明天再来哦！");
            } else {
                ((IMyLeasePsFragmentPresenter) presenter).lightPs(position, item);
            }
        }

        @Override
        public void onOffShelf(final int position, final HouseListItem item) {
            // As with delete, the take-down request waits for confirmation.
            showConfirmDialog("是否下架该车位", null, "", "", new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    ((IMyLeasePsFragmentPresenter) presenter).offShelfPs(position, item);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    };


    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }


    protected IMyLeasePsFragmentPresenter buildPresenter() {
        // The view callbacks use adapter and recyclerView, which are only set in initData; a
        // callback arriving before then would hit null fields.
        return new MyLeasePsFragmentPresenter(new MyLeaseHouseView(this) {

            @Override
            public void refreshList() {
                // Redraws the whole list and makes the RecyclerView visible.
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeleted(int position) {
                // Removes the row from the adapter, then refreshes every row.
                adapter.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onOffShelf(int position) {
                // Updates the item in place by giving it release type 5 and redraws only that row,
                // without reloading.
                HouseListItem item = (HouseListItem) adapter.getItem(position);
                item.setReleaseType(5);
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myleased_v3;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The RecyclerView must be found here before buildPresenter's callbacks or onShare can use
        // it.
        recyclerView = findView(R.id.my_rent_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is built from the presenter's getItems() list, so the presenter must exist
        // before this line runs.
        adapter = new MyLeaseAdapter(getContext(), ((IMyLeasePsFragmentPresenter) presenter).getItems());
        adapter.setOnLeaseActionListener(itemListener);
        recyclerView.setAdapter(adapter);
        // Inflated with no parent; the adapter shows it when there are no items, and its lease
        // button reports to onClick.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_my_lease_empty, null);
        emptyView.findViewById(R.id.lease).setOnClickListener(this);
        adapter.setEmptyView(emptyView);
        // Reuses the divider decoration class nested in MyLeasedActivityV3.
        MyLeasedActivityV3.DividerItemDecoration itemDecoration = new MyLeasedActivityV3.DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDivider(ContextCompat.getDrawable(getContext(), R.mipmap.line_horizental_20px));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lease) {
            // A host that does not implement LeaseEmptyListener makes the tap do nothing.
            if (getActivity() instanceof LeaseEmptyListener) {
                ((LeaseEmptyListener) getActivity()).onLeaseClick();
            }
        }
    }

    @Override
    protected void lazyLoad() {

    }
}
