/*
 * Drives the goods-type picker. loadGoodsTypes shows loading and fetches the types for a classify
 * id. A non-empty list goes to the view; otherwise the view is asked to refresh. selectGoodsType
 * marks the chosen type, returns it to the calling screen as a result extra, and closes the
 * screen. selectedGoodsType is only stored and returned here; neither loading nor selecting reads
 * it.
 */
package com.welvaza.presenter.social.module.idle.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.social.module.idle.imp.IdleGoodsTypeModelImp;
import com.welvaza.model.social.module.idle.model.IdleGoodsTypeVo;
import com.welvaza.presenter.social.module.idle.contract.IdleGoodsTypeViewContract;
import com.welvaza.presenter.social.module.idle.contract.IdleGoodsTypeViewContract.IdleGoodsTypeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品分类
 * 
 */
public class IdleGoodsTypePresenter extends BasePresenter implements IdleGoodsTypeViewContract.IdleGoodsTypePresenterApi{
	private IdleGoodsTypeVo selectedGoodsType;

	@Override
	protected BaseModel createModel() {
		return createIdleGoodsTypeModel();
	}
	
	public IdleGoodsTypePresenter(IdleGoodsTypeView activity){
		super(activity);
	}
	
	protected IdleGoodsTypeModelImp createIdleGoodsTypeModel(){
		return new IdleGoodsTypeModelImp();
	}

	/**
	 * Sends classifyId as the only parameter. Loading is hidden in onBeforeResult. An empty or
	 * null error text from either failure path falls back to a fixed load-failure message.
	 */
	@Override
	public void loadGoodsTypes(String classifyId) {
		((IdleGoodsTypeView)mView).showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("classifyId", classifyId);
		
		((IdleGoodsTypeModelImp)mModel).loadIdleGoodsTypeList(
				params,
				new CollectionResultCallback<List<IdleGoodsTypeVo>>() {

					@Override
					public void onBeforeResult(IRequest request, IResponse response) {
						super.onBeforeResult(request, response);
						((IdleGoodsTypeView)IdleGoodsTypePresenter.this.mView).hideLoading();
					}

					@Override
					public void onResultError(int errorCode, String errorMsg) {
						errorMsg = TextUtils.isEmpty(errorMsg) ? "获取分类数据失败" : errorMsg;
						((IdleGoodsTypeView)IdleGoodsTypePresenter.this.mView).showMessageDialog(errorMsg);
					}

					@Override
					public void onRequestFailed(int urlFlag, String error) {
						error = TextUtils.isEmpty(error) ? "获取分类数据失败" : error;
						((IdleGoodsTypeView)IdleGoodsTypePresenter.this.mView).showMessageDialog(error);
					}

					@Override
					public void onDataResult(List<IdleGoodsTypeVo> result) {
						// result is dereferenced without a null check. A zero-size list is routed
						// to onRefresh instead of onGoodsTypesLoaded.
						if(result.size() > 0){
							((IdleGoodsTypeView)IdleGoodsTypePresenter.this.mView).onGoodsTypesLoaded(result);	
						} else {
							((IdleGoodsTypeView)IdleGoodsTypePresenter.this.mView).onRefresh();
						}
					}

					// A message-only result is treated like an empty list and triggers onRefresh.
					@Override
					public void onMessageResult(String msg) {
						((IdleGoodsTypeView)IdleGoodsTypePresenter.this.mView).onRefresh();
					}
				});
	}

	/**
	 * idleGoodsTypeVo must not be null. isSelect is set on the passed object itself, so the
	 * caller's instance is changed as well. The type travels under the extra key goods_type, and
	 * the activity is finished right after setResult so the result is delivered.
	 */
	@Override
	public void selectGoodsType(IdleGoodsTypeVo idleGoodsTypeVo) {
		Intent intent = new Intent();
		idleGoodsTypeVo.isSelect = true;
		intent.putExtra("goods_type", idleGoodsTypeVo);
		// 分类选择页的返回结果码
		((IdleGoodsTypeView)mView).getActivity().setResult(
				4728, intent);
		((IdleGoodsTypeView)mView).getActivity().finish();
	}
	
	@Override
	public IdleGoodsTypeVo getSelectedGoodsType() {
		return selectedGoodsType;
	}

	@Override
	public void setSelectedGoodsType(IdleGoodsTypeVo selectedGoodsType) {
		this.selectedGoodsType = selectedGoodsType;
	}
}
