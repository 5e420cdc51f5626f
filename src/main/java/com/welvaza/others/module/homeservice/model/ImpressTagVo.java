/*
 * A serializable tag with a code, a display name and a count.
 */
package com.welvaza.others.module.homeservice.model;

import java.io.Serializable;

public class ImpressTagVo implements Serializable{
	public String tagCode;//标签编号
	public int tagSize;//标签个数
	public String tagName;//标签名
}
