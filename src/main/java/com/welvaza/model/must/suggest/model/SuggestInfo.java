package com.welvaza.model.must.suggest.model;

import java.util.List;

/**
 * 功  能： 意见反馈实体
 */
public class SuggestInfo {
	/**
	 * id
	 */
	public int id;
	/**
	 * 内容
	 */
	public String content;
	/**
	 * 回复内容
	 */
	public List<String> replyContents;
	/**
	 * 日期
	 */
	public String date;
	/**
	 * 类型
	 */
	public String type;
}
