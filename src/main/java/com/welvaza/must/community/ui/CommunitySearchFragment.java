/*
 * Shows community search results in a list, or an empty view when a search finds nothing. Results
 * reach it through showResults from the activity's presenter, and a click reads the same list back
 * through getCommunityList. In the registration flow a selection goes through the activity's
 * selectCommunity; otherwise it goes through this fragment's own presenter. fromSource is read
 * from the activity again on each resume.
 */
package com.welvaza.must.community.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.must.owner.model.CommunityInfo;
import com.welvaza.must.R;
import com.welvaza.must.community.adapter.CommunityListAdapter;
import com.welvaza.presenter.must.community.contract.CommunityManagerContract;
import com.welvaza.presenter.must.community.presenter.CommunityManagerPresenter;

import java.util.ArrayList;

public class CommunitySearchFragment extends BaseFragment implements View.OnClickListener {
    private ListView resultList;
    private LinearLayout emptyLayout;
    /**
     * -1 until initListener reads the source from the activity; 1000 means the registration flow.
     */
    private int fromSource = -1;
    private CommunityListAdapter adapter;
    /**
     * Inflated once in initData; updateAdapter adds it above the results only when no city code is
     * set.
     */
    private View headerView;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps on the header view select nothing.
            if (view == headerView) return;
            if (parent instanceof ListView && getActivity() != null) {
                // Positions count the header, so subtracting the header count maps back to the
                // list; e.g. with a header, position 3 selects index 2.
                int headerViewsCount = ((ListView) parent).getHeaderViewsCount();
                ArrayList<CommunityInfo> mResultList = ((CommunityManagerActivityNew) getActivity()).getCommunityList();
                if (getActivity() instanceof CommunityManagerActivityNew) {
                    // Positions past the end of the activity's current list are ignored.
                    if (mResultList != null && mResultList.size() > (position - headerViewsCount)) {
                        // 从注册页面进入
                        if (fromSource == 1000) {
                            ((CommunityManagerActivityNew) getActivity()).selectCommunity(String.valueOf(mResultList.get(position - headerViewsCount).id));
                        } else {
                            ((CommunityManagerContract.CommunityManagerIPresenter)presenter).selectCommunity(mResultList.get(position - headerViewsCount).id);
                        }
                    }
                }
            }
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Hides the keyboard when the user drags or flings the list, but not when the list
            // stops.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                FragmentActivity acitvity = CommunitySearchFragment.this.getActivity();
                if (acitvity instanceof CommunityManagerActivityNew) {
                    ((CommunityManagerActivityNew) acitvity)
                            .hideKeyBoard(CommunitySearchFragment.this.getView());
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    };

    @Override
    protected IBasePresenter createPresenter()
    {
        return createCommunityPresenter();
    }

    protected CommunityManagerContract.CommunityManagerIPresenter createCommunityPresenter()
    {
        // This fragment's own presenter; when the community changes it asks the activity to post
        // the refresh event.
        return new CommunityManagerPresenter(new CommunityManagerContract.CommunityManagerView(this) {
            @Override
            public void onCommunityChanged() {
                if(getActivity()!=null) {
                    ((CommunityManagerActivityNew) getActivity()).postRefreshEvent();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comm_search_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        resultList = (ListView) findView(R.id.search_list);
        resultList.setOnItemClickListener(itemClickListener);
        resultList.setOnScrollListener(scrollListener);
        emptyLayout = (LinearLayout) findView(R.id.refresh_empty);
        ((TextView) findView(R.id.add)).setOnClickListener(this);
        // The empty view shows the no-result picture and text, hides its top image and relabels
        // the add view as OK.
        showEmptyImageAndText(R.drawable.pic_default_search, R.string.search_noresult_tv);
        ((TextView) findView(R.id.add)).setText(R.string.ok);
        emptyLayout.findViewById(R.id.empty_top_img).setVisibility(View.GONE);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.search_city_result_header, null);

        onViewReady(resultList);
    }

    @Override
    protected void initListener() {
        super.initListener();
        if (getActivity() == null) return;
        // Read again on every resume, because onResume calls initListener.
        fromSource = ((CommunityManagerActivityNew) getActivity()).getFromSource();
    }

    @Override
    public void onResume() {
        super.onResume();
        initListener();
    }

    @Override
    public void onClick(View v) {
        if (R.id.add == v.getId()) {
            // In the registration flow, confirm selects with code "1" and sets the fail flag. The
            // activity's onRegistered reports the missing community and resets that flag. Otherwise id 1 is
            // selected and the missing community is reported here.
            if (fromSource == 1000) {
                if (getActivity() != null && getActivity() instanceof CommunityManagerActivityNew) {
                    ((CommunityManagerActivityNew) getActivity()).selectCommunity("1");
                    UHomeCommonPreferences.getInstance().setIsRegisterSearchCommunityFail(true);
                }
            } else {
                if (getActivity() != null && getActivity() instanceof CommunityManagerActivityNew) {
                    ((CommunityManagerContract.CommunityManagerIPresenter)presenter).selectCommunity(1);
                    ((CommunityManagerContract.CommunityManagerIPresenter)presenter).submitMissingCommunity();
                }
            }
        }
    }

    public void showResults(ArrayList<CommunityInfo> results) {
        // A null or empty list shows the empty view and hides the add view.
        if (results != null && results.size() > 0) {
            updateAdapter(results);
            findView(R.id.search_result_ll).setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

        } else {
            findView(R.id.search_result_ll).setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            findView(R.id.add).setVisibility(View.GONE);
        }
    }

    private void updateAdapter(ArrayList<CommunityInfo> results) {
        if (getActivity() != null) {
            // An empty city code adds the header and a set code removes it; checking the header
            // count first stops it being added twice.
            if (TextUtils.isEmpty(((CommunityManagerActivityNew) getActivity()).getCurrentCity())) {
                if (resultList.getHeaderViewsCount() == 0)
                    resultList.addHeaderView(headerView);
            } else {
                if (resultList.getHeaderViewsCount() != 0)
                    resultList.removeHeaderView(headerView);
            }
        }
        // The adapter is created with the first results; later results only replace its data.
        if (adapter == null) {
            adapter = new CommunityListAdapter(getActivity(), results, R.layout.owner_choose_community_item);
            resultList.setAdapter(adapter);
        } else {
            adapter.setData(results);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void showLoading(boolean isloading, CharSequence msg)
    {
    }

}
