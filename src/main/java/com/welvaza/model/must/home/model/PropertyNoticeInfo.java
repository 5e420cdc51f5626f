package com.welvaza.model.must.home.model;

/**
 *
 * 新闻信息
 *
 */
public class PropertyNoticeInfo {
	/**
	 * 信息的唯一ID
	 */
	public String infoId;
	
	/**
	 * 标题
	 */
	public String title;
	
	/**
	 * 是否置顶
	 */
	public String topFlg;
	/**
	 * 信息类别
	 */
	public String type;
	
	/**
	 * 信息发布人
	 */
	public String issuePerson;
	
	/**
	 * 图片地址
	 */
	public String image;
	
	/**
	 * 版本
	 */
	public String version;
	
	/**
	 * 创建时间
	 */
	public String createTime;
	
	/**
	 * 更新时间
	 */
	public String updateTime;
}
