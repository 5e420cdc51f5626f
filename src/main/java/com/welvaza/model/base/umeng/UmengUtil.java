package com.welvaza.model.base.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Stateless static wrappers that pass their arguments unchanged to the Umeng UMConfigure and
 * MobclickAgent calls.
 */
public final class UmengUtil {
	/**
	 * 友盟统计日志开关接口 true打印日志，false不打印日志
	 * @param isOpen
	 */
	public static void setLogEnabled(Boolean isOpen) {
		UMConfigure.setLogEnabled(isOpen);
	}

	/**
	 	 * 函数功能描述:
	 	 * <1>友盟统计SDK初始化接口<1>
		 * @param context
		 * @param dname
		 * @param channel
		 */
	public static void init(Context context, int dname, String channel) {
		UMConfigure.init(context, dname, channel);
	}
	/**
	 	 * 函数功能描述:
	 	 * <1>友盟统计SDK初始化接口<1>
	 	 * <2>参数说明：<2>
	 * @param appkey:应用的appkey
	 * @param channel:应用安装的渠道
	 * @param context
	 * @param type:应用类型
		 * @param pushSecret
		 */
	public static void init(Context context, String appkey, String channel, int type, String pushSecret) {
		UMConfigure.init(context, appkey, channel, type, pushSecret);
	}
	/**
	 	 * 函数功能描述:
	 	 * <1>友盟 每个界面的统计<1>
	 	 * <2>在onResume方法中使用<2>
		 * @param context
		 */
	public static void resume(Context context) {
		MobclickAgent.onResume(context);
	}
	/**
	 	 * 函数功能描述:
	 	 * <1>友盟 每个界面的统计<1>
	 	 * <2>在onPause方法中使用<2>
		 * @param context
		 */
	public static void pause(Context context) {
		MobclickAgent.onPause(context);
	}

	/**
	 * Call pageStart and pageEnd with the same name so the two calls pair up for that page.
	 */
	public static void pageStart(String name) {
		MobclickAgent.onPageStart(name);
	}

	public static void pageEnd(String name) {
		MobclickAgent.onPageEnd(name);
	}
	/**
	 	 * 函数功能描述:
	 	 * <1>profile=用户账号<1>
		 * @param provider
		 * @param ID
		 */
	public static void onProfileSignIn(String provider,String ID) {
		MobclickAgent.onProfileSignIn(provider, ID);
	} 

	public static void onProfileSignOff() {
		MobclickAgent.onProfileSignOff();
	}

	public static void setPageCollectionMode(MobclickAgent.PageMode mode) {
		MobclickAgent.setPageCollectionMode(mode);
	}

	/**
	 * Call this before the process is killed so the SDK can keep statistics that have not been
	 * sent yet.
	 */
	public static void onKillProcess(Context context) {
		MobclickAgent.onKillProcess(context);
	}
	
}
