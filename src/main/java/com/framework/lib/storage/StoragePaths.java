/*
 * Builds the app's storage paths once, when the class initializes, by joining fixed folder names
 * onto four roots read from AppInitializer. Each getter returns the precomputed string, so roots
 * changed later are not picked up.
 */
package com.framework.lib.storage;

import android.os.Environment;

import com.framework.lib.application.AppInitializer;

import java.io.File;

/**
 * 默认路径常量
 */
public final class StoragePaths {
	//文件根目录
	private static final String fileRootPath = AppInitializer.getInternalGetInstance().getFileRootPath();
	//缓存根目录
	private static final String cacheRootPath = AppInitializer.getInternalGetInstance().getCacheRootPath();
	//日志根目录
	private static final String logRootPath = AppInitializer.getInternalGetInstance().getLogRootPath();
	//共享数据根目录
	private static final String shareRootPath = AppInitializer.getInternalGetInstance().getShareRootPath();
	//downloads文件夹
	private static final String downloadsDirName = Environment.DIRECTORY_DOWNLOADS;
	
	//图片缓存--文件夹名
	public static String getImageCacheDirName() {
		// Also used to build imageCachePath, so changing it moves that path as well.
		return "imageCache";
	}
	//图片缓存--完整路径
	private static final String imageCachePath = cacheRootPath + File.separator + getImageCacheDirName();
	//日志--完整路径
	private static final String logPath = logRootPath + File.separator + "log";
	//apk--完整路径
	private static final String apkPath = shareRootPath + File.separator + "apk";
	
	/***********************文件根目录*******************************/
	//图片压缩--文件夹名
	public  static String getImageCompressDirName() {
		// Also forms imageCompressPath under the file root.
		return "imageCompress";
	}
	//图片压缩--完整路径
	private static final String imageCompressPath = fileRootPath + File.separator + getImageCompressDirName();
	//音频--完整路径
	private static final String audioPath = fileRootPath + File.separator + "audio";
	
	/***********************可共享数据目录*******************************/
	//下载--完整路径
	private static final String downloadsPath = shareRootPath + File.separator + downloadsDirName;
	
	/********************缓存根目录*************************/
	//网络--缓存
	private static final String netCachePath = cacheRootPath + File.separator + "netCache";
	
	/**
	 * Example: with a cache root of /c and "/" as the separator, this returns /c/imageCache.
	 */
	public static String getImageCachePath() {
		return imageCachePath;
	}
	public static String getLogPath() {
		// Appends "log" to the log root, e.g. root /l gives /l/log.
		return logPath;
	}
	
	public static String getApkPath() {
		// Sits under the shared root, not the file root, e.g. /s/apk.
		return apkPath;
	}

	public static String getImageCompressPath() {
		return imageCompressPath;
	}
	
	public static String getAudioPath() {
		return audioPath;
	}
	
	/**
	 * Joins the shared root with Environment.DIRECTORY_DOWNLOADS, which is "Download", e.g. root
	 * /s gives /s/Download.
	 */
	public static String getDownloadsPath() {
		return downloadsPath;
	}

	/**
	 * These are the raw roots with no subfolder added. For example, getImageCachePath() equals
	 * getCacheRootPath() + File.separator + "imageCache".
	 */
	public static String getFileRootPath() {
		return fileRootPath;
	}

	/**
	 * A null root from AppInitializer would be joined as the text null, giving paths such as
	 * null/imageCache.
	 */
	public static String getCacheRootPath() {
		return cacheRootPath;
	}

	public static String getShareRootPath() {
		return shareRootPath;
	}
}
