/*
 * Defines request codes for uploads, version checks and messages, and builds each request's URL.
 * File uploads post a file and also carry extra headers made by putHeaders. The "_B" variants skip
 * the base domain and use the web base URL with the same paths.
 */
package com.welvaza.model.common.action;

import com.framework.lib.net.ApiRequest;
import okhttp3.Headers;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.model.must.owner.logic.OwnerProcessor;
import com.welvaza.model.utils.AppInfoUtils;
import com.welvaza.model.utils.UserInfoUtils;

public class CommonRequestSetting extends ApiRequest {
	/**
	 * 文件上传接口
	 */
	public static final int UPLOAD = id();
	/**
	 * 下载接口
	 */
	public static final int DOWNLOAD = id();
	/**
	 * 版本更新
	 */
	public static final int VERSION_CHECK = id();
	
	/**
	 * 多文件上传接口
	 */
	public static final int MULTIPART_UPLOAD = id();
	/**
	 * 多文件上传接口(仅仅针对服务中的上传)
	 */
	public static final int MULTIPART_UPLOAD_FOR_SERVICE = id();
	/**
	 * 多文件上传接口(服务相关的，后台地址用WEB的域名地址)
	 */
	public static final int MULTIPART_UPLOAD_FOR_SERVICE_B = id();

	/**
	 * 多文件上传接口--新接口
	 */
	public static final int MULTIPART_FILE_UPLOAD = id();
	/**
	 * 多文件上传接口--新接口(服务相关的，后台地址用WEB的域名地址)
	 */
	public static final int MULTIPART_FILE_UPLOAD_B = id();
	/**
	 * 服务信息
	 */
	public static final int SERVICE_INFO = id();
	/**
	 * DOWNLOAD, SERVICE_INFO, SERVICE_INFO_DB and MENU_LIST have no branch in build.
	 */
	public static final int SERVICE_INFO_DB = id();
	/**
	 * 菜单列表
	 */
	public static final int MENU_LIST = id();
	/**
	 * 个人消息
	 */
	public static final int MESSAGE_USER_INFO = id();
	/**
	 * 文件上传接口(后台地址用WEB的域名地址)
	 */
	public static final int UPLOAD_B = id();

	public CommonRequestSetting(int code, Object tag) {
		super(code, tag);
	}

	@Override
	public void build(final int code, final Object tag) {
		// Every file-upload branch attaches a new header set from putHeaders.
		if (code == UPLOAD) {
			url("uhomecp-app/common/oneFileUpload.json").postFile().headers(putHeaders());
		} else if (code == VERSION_CHECK) {
			// The client type is part of the path as a fixed query value of 1.
			url("bms-api/bms/version/api/inspect?clientType=1");
		} else if (code == MULTIPART_UPLOAD) {
			url("uhomecp-app/common/multipartFileUpload.json").postFile().headers(putHeaders());
		} else if (code == MESSAGE_USER_INFO) {
			url("bms-api/message/userMessage?");
		} else if (code == MULTIPART_UPLOAD_FOR_SERVICE) {
			url("uhomecp-app/common/multiUpload.json").postFile().headers(putHeaders());
		} else if (code == MULTIPART_UPLOAD_FOR_SERVICE_B) {
			// urlWithoutBaseDomain takes the full address, so the path here is joined to
			// webBaseUrl instead of the API domain.
			urlWithoutBaseDomain(AppConfig.webBaseUrl + "uhomecp-app/common/multiUpload.json").postFile().headers(putHeaders());
		} else if (code == MULTIPART_FILE_UPLOAD) {
			url("uhomecp-app/common/uploadMultipartFile.json").postFile().headers(putHeaders());
		} else if (code == MULTIPART_FILE_UPLOAD_B) {
			urlWithoutBaseDomain(AppConfig.webBaseUrl + "uhomecp-app/common/uploadMultipartFile.json").postFile().headers(putHeaders());
		} else if (code == UPLOAD_B) {
			urlWithoutBaseDomain(AppConfig.webBaseUrl + "uhomecp-app/common/oneFileUpload.json").postFile().headers(putHeaders());
		}
	}

	/**
	 * Builds new headers on each call. The token comes from the current owner user, so a current
	 * user must exist when an upload is built. source, versionCode and deviceId repeat values from
	 * the global headers.
	 */
	public Headers.Builder putHeaders(){

		return new Headers.Builder()
				.add("token", OwnerProcessor.getInstance().getCurrentUser().token)
				.add("source", UserInfoUtils.getSource())
				.add("versionCode", AppInfoUtils.getVersionCodeStr())
				.add("deviceId", AppInfoUtils.getMacAddress());
	}
}
