/*
 * Presents the publish form for an idle item, which is either new or, after setIdleVo, an existing
 * item being edited. setIdleVo seeds the goods type and, for lend items, the rent unit.
 * loadRentUnits refills the shared rentUnits list from the model, and uploadPics sends pictures
 * and passes back the result string. Each of the four publish methods logs an analytics event for
 * new items and shows loading. It builds a string parameter map from its arguments plus the stored
 * item id, status and goods type, and sends it through the same addIdle model call. Loading is
 * hidden in onBeforeResult, and success ends in onPublished.
 */
package com.welvaza.presenter.social.module.idle.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.model.social.module.idle.enums.IdleTypeEnums;
import com.welvaza.model.social.module.idle.imp.AddIdleModelImp;
import com.welvaza.model.social.module.idle.model.IdleGoodsTypeVo;
import com.welvaza.model.social.module.idle.model.IdleRentUnit;
import com.welvaza.model.social.module.idle.model.IdleVo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;
import com.welvaza.presenter.social.module.idle.contract.AddIdleViewContract;
import com.welvaza.presenter.social.module.idle.contract.AddIdleViewContract.AddIdleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 闲置发布
 * 
 */
public class AddIdlePresenter extends BasePresenter implements AddIdleViewContract.AddIdlePresenterApi{
	/**
	 * Holds the item being edited, or null for a new listing. When it is set, every publish sends
	 * its goodsId and logPublishEvent records nothing.
	 */
	private IdleVo idleVo;
	private String sourceTag;
	private String extra;
	/**
	 * Only fillRentUnit assigns this, so it stays null unless setIdleVo received a lend-type item
	 * or fillRentUnit was called directly.
	 */
	private IdleRentUnit rentUnit;
	/**
	 * Holds the selected category; when it is non-null, its typeId is sent as classId by every
	 * publish method.
	 */
	private IdleGoodsTypeVo goodsType;
	/**
	 * Created once and afterwards only cleared and refilled, so a reference obtained from
	 * getRentUnits keeps showing the latest loaded units.
	 */
	private ArrayList<IdleRentUnit> rentUnits = new ArrayList<IdleRentUnit>();
	/**
	 * Holds an optional status, which a publish sends only when it is non-empty.
	 */
	private String status;
	
	
	/**
	 * Delegates to createAddIdleModel so a subclass can supply its own AddIdleModelImp. Every
	 * request method later casts mModel to that type.
	 */
	@Override
	protected BaseModel createModel() {
		return createAddIdleModel();
	}
	
	public AddIdlePresenter(AddIdleView activity){
		super(activity);
	}
	
	protected AddIdleModelImp createAddIdleModel(){
		return new AddIdleModelImp();
	}
	
	@Override
	public IdleVo getIdleVo() {
		return idleVo;
	}

	/**
	 * idleVo must not be null because its fields are read at once. A new goods type is built from
	 * its classId and className and replaces any earlier selection. The rent unit is filled only
	 * when the item's type string equals String.valueOf of the lend enum value, so other listing
	 * kinds keep any earlier rentUnit.
	 */
	@Override
	public void setIdleVo(IdleVo idleVo) {
		this.idleVo = idleVo;
		IdleGoodsTypeVo goodsType = new IdleGoodsTypeVo();
		goodsType.typeId =  idleVo.classId;
		goodsType.typeName = idleVo.className;
		setGoodsType(goodsType);
		if (String.valueOf(IdleTypeEnums.LEND.value()).equals(idleVo.type)) {
			fillRentUnit(idleVo);
		}
	}

	@Override
	public String getSourceTag() {
		return sourceTag;
	}

	@Override
	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}
	
	@Override
	public String getExtra() {
		return extra;
	}

	@Override
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	/**
	 * Copies the item's unitName and rentUnit into a fresh IdleRentUnit, replacing any earlier
	 * one. The method is public, so it can also be used without going through setIdleVo.
	 */
	public void fillRentUnit(IdleVo idleVo){
		rentUnit = new IdleRentUnit();
		rentUnit.name = idleVo.unitName;
		rentUnit.value = idleVo.rentUnit;
	}

	@Override
	public IdleRentUnit getRentUnit() {
		return rentUnit;
	}

	@Override
	public void setGoodsType(IdleGoodsTypeVo goodsType) {
		this.goodsType = goodsType;
	}

	@Override
	public IdleGoodsTypeVo getGoodsType() {
		return goodsType;
	}

	/**
	 * Requests the rent units with a single fixed code parameter. On success the view is told
	 * through onRentUnitsLoaded. Both error paths show the given text in a dialog unchanged, and
	 * this method neither shows nor hides loading.
	 */
	@Override
	public void loadRentUnits() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", "ECOMM_GOODS_IDEL_RENT_CODE");

		((AddIdleModelImp) mModel).loadIdleRentUnit(params,
				new CollectionResultCallback<ArrayList<IdleRentUnit>>() {

					@Override
					public void onResultError(int errorCode, String errorMsg) {
						((AddIdleView) AddIdlePresenter.this.mView).showMessageDialog(errorMsg);
					}

					@Override
					public void onRequestFailed(int urlFlag, String error) {
						((AddIdleView) AddIdlePresenter.this.mView).showMessageDialog(error);
					}

					@Override
					public void onDataResult(ArrayList<IdleRentUnit> result) {
						// Clearing before addAll keeps the list equal to the latest result, so
						// repeated loads do not stack duplicate units.
						rentUnits.clear();
						rentUnits.addAll(result);
						((AddIdleView) AddIdlePresenter.this.mView).onRentUnitsLoaded();
					}

					// A message-only result is ignored, so the view gets no callback at all.
					@Override
					public void onMessageResult(String msg) {
					}
				});
	}
	
	@Override
	public ArrayList<IdleRentUnit> getRentUnits() {
		return rentUnits;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getStatus() {
		return status;
	}

	/**
	 * Shows loading and sends the picture paths to the model. The returned string goes to
	 * onPicUploaded unchanged. An empty or null error text from either failure path is replaced by
	 * a fixed upload-failure message. A message-only result shows a fixed string resource instead
	 * of the server text.
	 */
	@Override
	public void uploadPics(List<String> pics) {
		((AddIdleView) mView).showLoading();
		((AddIdleModelImp) mModel).submitIdlePic(pics,
				new CollectionResultCallback<String>() {
					@Override
					public void onBeforeResult(IRequest request,
							IResponse response) {
						// Runs the base handling first, then hides the loading that uploadPics
						// showed before the request.
						super.onBeforeResult(request, response);
						((AddIdleView) AddIdlePresenter.this.mView).hideLoading();
					}

					@Override
					public void onResultError(int errorCode, String errorMsg) {
						((AddIdleView) AddIdlePresenter.this.mView)
								.showMessageDialog(TextUtils
										.isEmpty(errorMsg) ? "图片上传失败，请重新上传"
										: errorMsg);
					}

					@Override
					public void onRequestFailed(int urlFlag, String error) {
						((AddIdleView) AddIdlePresenter.this.mView)
								.showMessageDialog(TextUtils
										.isEmpty(error) ? "图片上传失败，请重新上传"
										: error);
					}

					@Override
					public void onDataResult(String msg) {
						((AddIdleView) AddIdlePresenter.this.mView).onPicUploaded(msg);
					}

					@Override
					public void onMessageResult(String msg) {
						((AddIdleView) AddIdlePresenter.this.mView)
								.showMessageDialog(((AddIdleView) AddIdlePresenter.this.mView).getActivity()
										.getResources()
										.getString(
												ResourceIds.StringIds.topic_img_tip));
					}
				});
	}

	/**
	 * Publishes a gift listing: the single price goes under salePrice and desc goes under the key
	 * exp. goodsId is added only for an edited item, status only when it is non-empty, and classId
	 * only when a goods type is set. For example, a new item with no status sends type, title,
	 * exp, img, salePrice and, if chosen, classId.
	 */
	@Override
	public void publishGift(String title, final String desc, String img,
			String price) {
		logPublishEvent(title);
		((AddIdleView) mView).showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(IdleTypeEnums.GIFT.value()));
		if (getIdleVo() != null) {
			params.put("goodsId", String.valueOf(getIdleVo().goodsId));
		}
		// A null or empty status is left out of the request entirely rather than sent as an empty
		// value.
		if (getStatus() != null && !TextUtils.isEmpty(getStatus())) {
			params.put("status", getStatus());
		}
		params.put("title", title);
		params.put("exp", desc);
		params.put("img", img);
		params.put("salePrice", price);
		if (getGoodsType() != null) {
			params.put("classId", getGoodsType().typeId);
		}

		((AddIdleModelImp) mModel).addIdle(params, new BbsGrowthCallback(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
			@Override
			public void onBeforeResult(IRequest request, IResponse response) {
				// The base handling runs before the loading shown at the start of the publish is
				// hidden.
				super.onBeforeResult(request, response);
				((AddIdleView) AddIdlePresenter.this.mView).hideLoading();
			}

			@Override
			public void onResultError(int errorCode, String errorMsg) {
				((AddIdleView) AddIdlePresenter.this.mView).showMessageDialog(errorMsg);
			}

			@Override
			public void onRequestFailed(int urlFlag, String error) {
				((AddIdleView) AddIdlePresenter.this.mView).showMessageDialog(error);
			}

			// Any success payload is ignored; only the fact of success reaches the view.
			@Override
			public void onDataResult(Object msg) {
				((AddIdleView) AddIdlePresenter.this.mView).onPublished();
			}

			// A message-only result is ignored, so the view is not told and the form stays open.
			@Override
			public void onMessageResult(String msg) {
			}
		});
	}

	/**
	 * Sends the same parameter keys and uses the same callbacks as publishGift. Only the type
	 * value sent differs.
	 */
	@Override
	public void publishSmallBus(String title, final String desc, String img,
			String price) {
		logPublishEvent(title);
		((AddIdleView) mView).showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(IdleTypeEnums.SMALLBUS.value()));
		if (getIdleVo() != null) {
			params.put("goodsId", String.valueOf(getIdleVo().goodsId));
		}
		if (getStatus() != null && !TextUtils.isEmpty(getStatus())) {
			params.put("status", getStatus());
		}
		params.put("title", title);
		params.put("exp", desc);
		params.put("img", img);
		params.put("salePrice", price);
		if (getGoodsType() != null) {
			params.put("classId", getGoodsType().typeId);
		}

		((AddIdleModelImp) mModel).addIdle(params, new BbsGrowthCallback(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
			@Override
			public void onBeforeResult(IRequest request, IResponse response) {
				super.onBeforeResult(request, response);
				((AddIdleView) AddIdlePresenter.this.mView).hideLoading();
			}

			@Override
			public void onResultError(int errorCode, String errorMsg) {
				((AddIdleView) AddIdlePresenter.this.mView).showMessageDialog(errorMsg);
			}

			@Override
			public void onRequestFailed(int urlFlag, String error) {
				((AddIdleView) AddIdlePresenter.this.mView).showMessageDialog(error);
			}

			@Override
			public void onDataResult(Object msg) {
				((AddIdleView) AddIdlePresenter.this.mView).onPublished();
			}

			@Override
			public void onMessageResult(String msg) {
			}
		});
	}

	/**
	 * Sends depositSign, deposit, rent, rentUnit and unitName instead of salePrice. rentUnit and
	 * unitName come from the caller's arguments, not from the stored rentUnit field that setIdleVo
	 * fills.
	 */
	@Override
	public void publishLend(String title, String desc, String img,
			String depositSign, String deposit, String rent, String rentUnit,
			String unitName) {
		logPublishEvent(title);
		((AddIdleView) mView).showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(IdleTypeEnums.LEND.value()));
		if (getIdleVo() != null) {
			params.put("goodsId", String.valueOf(getIdleVo().goodsId));
		}
		if (getStatus() != null && !TextUtils.isEmpty(getStatus())) {
			params.put("status", getStatus());
		}
		params.put("title", title);
		params.put("exp", desc);
		params.put("img", img);
		params.put("depositSign", depositSign);
		params.put("deposit", deposit);
		params.put("rent", rent);
		params.put("rentUnit", rentUnit);
		params.put("unitName", unitName);
		// classId is added last and only when a goods type has been chosen or seeded by setIdleVo.
		if (getGoodsType() != null) {
			params.put("classId", getGoodsType().typeId);
		}

		((AddIdleModelImp) mModel).addIdle(params, new BbsGrowthCallback(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
			@Override
			public void onBeforeResult(IRequest request, IResponse response) {
				super.onBeforeResult(request, response);
				((AddIdleView) AddIdlePresenter.this.mView).hideLoading();
			}

			@Override
			public void onResultError(int errorCode, String errorMsg) {
				((AddIdleView) AddIdlePresenter.this.mView).showMessageDialog(errorMsg);
			}

			@Override
			public void onRequestFailed(int urlFlag, String error) {
				((AddIdleView) AddIdlePresenter.this.mView).showMessageDialog(error);
			}

			@Override
			public void onDataResult(Object msg) {
				((AddIdleView) AddIdlePresenter.this.mView).onPublished();
			}

			@Override
			public void onMessageResult(String msg) {
			}
		});
	}

	/**
	 * Sends salePrice, marketPrice and changeCode along with the common fields. Status handling,
	 * loading and callbacks match publishGift.
	 */
	@Override
	public void publishSecondHand(String title, final String desc, String img,
			String salePrice, String marketPrice, String changeCode) {
		logPublishEvent(title);
		((AddIdleView) mView).showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(IdleTypeEnums.SECONDE_HAND.value()));
		if (getIdleVo() != null) {
			params.put("goodsId", String.valueOf(getIdleVo().goodsId));
		}
		if (getStatus() != null && !TextUtils.isEmpty(getStatus())) {
			params.put("status", getStatus());
		}
		params.put("title", title);
		params.put("exp", desc);
		params.put("img", img);
		params.put("salePrice", salePrice);
		params.put("marketPrice", marketPrice);
		params.put("changeCode", changeCode);
		if (getGoodsType() != null) {
			params.put("classId", getGoodsType().typeId);
		}

		((AddIdleModelImp) mModel).addIdle(params, new BbsGrowthCallback(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
			@Override
			public void onBeforeResult(IRequest request, IResponse response) {
				super.onBeforeResult(request, response);
				((AddIdleView) AddIdlePresenter.this.mView).hideLoading();
			}

			@Override
			public void onResultError(int errorCode, String errorMsg) {
				((AddIdleView) AddIdlePresenter.this.mView).showMessageDialog(errorMsg);
			}

			@Override
			public void onRequestFailed(int urlFlag, String error) {
				((AddIdleView) AddIdlePresenter.this.mView).showMessageDialog(error);
			}

			@Override
			public void onDataResult(Object msg) {
				((AddIdleView) AddIdlePresenter.this.mView).onPublished();
			}

			@Override
			public void onMessageResult(String msg) {
			}
		});
	}
	
	/**
	 * 发布统计
	 */
	private void logPublishEvent(String title){
		// Only new listings are logged; when an item is being edited, nothing is recorded. The
		// title is passed through as one of the event values.
		if(getIdleVo() == null){
			AnalysisSdkUtil.saveEventLog(((AddIdleView) mView).getActivity(), BehaviorsEventEnum.PUB_MKT, "", title, String.valueOf(IdleTypeEnums.GIFT.value()));
		}
	}
}
