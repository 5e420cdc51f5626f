/*
 * A plain record of a service provider's brand, category, contact, images and opening and closing
 * times; the two times are stored as longs.
 */
package com.welvaza.others.module.homeservice.model;

public class ProviderInfo{

	public String address;//地址
	public String brandName;//品牌名称

	public String categoryName;//分类名称
	public String categoryCode;
	public String contactName;//联系人
	public String contactPhone;//联系人电话
	public String cover;
	
	public int lockVersion;
	public String name;
	public String promiseDesc;//承诺
	public String providerSid;//服务提供id
	public String slogan;
	public long openingTime;
	public long closeTime;

	public String logoUrl;//头像地址
	public String campaignDesc;//活动信息。
	public String brandLogo;//商家logo
}
