package com.welvaza.presenter.must.address.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.owner.model.AddressInfo;

import java.util.List;

/**
 * Contract for the address list screen. The position passed to the submit methods indexes into
 * getAddressList().
 */
public interface AddressListContract {
	//收货地址管理界面
	public abstract class AddressListView extends BaseViewDelegate{
		public AddressListView(BaseView view) {
			super(view);
		}
		//通知数据改变
        public void notifyDataChanged() {}
	}
	
	/**
	 * deleteAddress receives an address id; the presenter sends it as the "id" request key.
	 */
	public interface  AddressListPresenterApi extends IBasePresenter{
		//获取地址集合
		public List<AddressInfo> getAddressList();
		//设置选中的地址id
		public void setSelectedAddressId(int addressId);
		//加载地址
		public void loadAddressList();
		//删除地址
		public void deleteAddress(int addressInfo);
		//设置默认地址
		public void setDefaultAddress(AddressInfo info);
		/**
		 * 提交中奖的收货地址
		 * @param uuid 中奖记录id
		 * @param position 地址索引
		 */
		public void submitWinningAddress(String uuid,int position);
		/**
		 * 提交任务的中奖的收货地址
		 * @param uuid 中奖记录id
		 * @param position 地址索引
		 */
		public void submitTaskWinningAddress(String uuid,int position);
	}
}
