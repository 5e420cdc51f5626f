/*
 * Serializable holder of update information, with serialVersionUID pinned at 1.
 */
package com.welvaza.model.must.owner.model;

import java.io.Serializable;

/**
 * 类描述：更新信息
 */
public class VersionInfo implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;
	/*版本ID*/
	public int versionId;
	/*版本名称*/
	public String versionName;
	/*更新类型：1更新，2重要更新，3强制更新*/
	public int updateType;
	/*服务端下载地址*/
	public String url;
	/*是否是必须更新（1：是，2：否）*/
	public int must;

	/**
	 * Free-text message carried with the version fields; no format is enforced here.
	 */
	public String message;

	public boolean isShowingDialog;
	/*更新日志H5地址*/
	public String updateNewsUrl;

	public int clientType;
}
