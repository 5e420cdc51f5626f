package com.welvaza.model.must.owner.model;

import java.io.Serializable;

/**
 * 类描述：开通城市信息
 */
public class CityInfo implements Serializable, Comparable<CityInfo> {
	/*开通项目ID*/
	public int regionId;
	/*开通项目名称*/
	public String name;
	/*标识等级 1:省 2:市3：区或县 4: 乡 5: 村*/
	public int level;
	/*开通城市状态: 0 未开通 1 已开通 2 放开 3 通过项目名，项目代码开通*/
	public int status;
	/*开通城市类型*/
	public int infoType;
	/*项目代码*/
	public String code;

	public String pySname;

	/**
	 * Sorts by pySname in case-sensitive String order; a null pySname on either side throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(CityInfo another) {
		return pySname.compareTo(another.pySname);
	}
}
