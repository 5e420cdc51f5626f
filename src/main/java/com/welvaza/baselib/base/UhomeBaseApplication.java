/*
 * Application initializer that supplies the API base domain from AppConfig, builds the shared
 * OkHttp client settings and sets up the download manager. On termination it releases the download
 * manager and the safety monitor. getInstance casts the instance that AppInitializer registers for
 * this class.
 */
package com.welvaza.baselib.base;

import android.app.Application;

import com.framework.download.DownloadConfig;
import com.framework.download.DownloadManager;
import com.framework.lib.application.AppInitializer;
import com.framework.lib.net.NetClient;
import com.framework.lib.net.cookie.PersistentCookieJar;
import com.framework.lib.storage.StoragePaths;
import com.framework.safe.monitor.SafeMonitor;
import com.welvaza.baselib.config.AppConfig;

import okhttp3.OkHttpClient;

/**
 * 一些公共处理
 */

public class UhomeBaseApplication extends AppInitializer {

	public static UhomeBaseApplication getInstance(){
		return (UhomeBaseApplication) getInstance(UhomeBaseApplication.class);
	}

	@Override
	protected String getBaseDomain() {
		return AppConfig.apiBaseUrl;
	}

	@Override
	public OkHttpClient.Builder initOkHttpClientBuilder() {
		OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
		// The four 10-second timeouts, in milliseconds, are set as NetClient defaults rather than
		// on this builder.
		NetClient.setDefaultTimeouts(10 * 1000, 10 * 1000, 10 * 1000,
				10 * 1000);
		NetClient.setRetryOnFailure(okHttpClientBuilder, true);
		// Redirects are not followed; failed calls are retried.
		NetClient.setFollowRedirects(okHttpClientBuilder, false);
		NetClient.addInterceptor(okHttpClientBuilder, new PersistentCookieJar());
		// Debug builds add a logging interceptor, while release builds turn off proxy use on the
		// client instead.
		if (isDebug()) {
			NetClient.addLoggingInterceptor(okHttpClientBuilder);
		} else {
			NetClient.disableProxy(okHttpClientBuilder);
		}
		return okHttpClientBuilder;
	}


	@Override
	public void initDownloadConfig() {
		DownloadConfig.Builder configBuilder = DownloadConfig.newBuilder();
		configBuilder.setConnectTimeout(10000);
		configBuilder.setReadTimeout(10 * 1000);
		configBuilder.setResumeEnabled(true);
		// Downloads are resumable, with 10-second connect and read timeouts, and are saved under
		// the shared downloads path.
		configBuilder.setTag("ahhdwy");
		configBuilder.setDownloadDir(StoragePaths.getDownloadsPath());
		DownloadConfig downloadConfig = configBuilder.build();
		DownloadManager.init(getContext(), downloadConfig);
	}

	@Override
	protected void terminateApp() {
		DownloadManager.release();
		SafeMonitor.destroy((Application) getContext());
	}



}
