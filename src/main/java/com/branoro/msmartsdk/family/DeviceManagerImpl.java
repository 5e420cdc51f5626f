/*
 * Implements the device-manager API by routing each call to a configurator, the local caches, the
 * cloud appliance service or the setup manager. The configure methods choose a flow from the
 * configure type and build its parameters from the caller's arguments plus the phone's Wi-Fi scan
 * list. They record that type in the configureType field, and resume and stop later read it to
 * reach the same configurator. Device-type names are read from the local cache and returned as
 * Bundles synchronously. Renames go to the cloud on a background thread and update local tables
 * only after the cloud reports success.
 */
package com.branoro.msmartsdk.family;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.branoro.msmartsdk.MSmartConfig;
import com.branoro.msmartsdk.manager.DeviceManagerApi;
import com.branoro.msmartsdk.core.mapper.DeviceBundleMapper;
import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.access.cloud.api.ApplianceApi;
import com.branoro.msmartsdk.access.common.ThreadPools;
import com.branoro.msmartsdk.access.dao.DatabaseManager;
import com.branoro.msmartsdk.access.dao.DeviceDao;
import com.branoro.msmartsdk.access.dao.DeviceTypeNameDao;
import com.branoro.msmartsdk.access.dao.UserDeviceDao;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.access.entity.DeviceTypeName;
import com.branoro.msmartsdk.access.entity.UserDevice;
import com.branoro.msmartsdk.access.local.DeviceScanner;
import com.branoro.msmartsdk.access.local.response.DeviceScanResult;
import com.branoro.msmartsdk.access.protocol.ProtocolManager;
import com.branoro.msmartsdk.common.network.http.HttpResponseHandle;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.devicesetup.ApConfigParams;
import com.branoro.msmartsdk.devicesetup.ConfigParams;
import com.branoro.msmartsdk.devicesetup.DeviceConfigurator;
import com.branoro.msmartsdk.devicesetup.DeviceConfigurator2;
import com.branoro.msmartsdk.devicesetup.DeviceSetupManager2;
import com.branoro.msmartsdk.devicesetup.RandomCodeGenerator;
import com.branoro.msmartsdk.openapi.MSmartDeviceManager;
import com.branoro.msmartsdk.openapi.common.MSmartCallback;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;
import com.branoro.msmartsdk.openapi.common.MSmartStepDataCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 设备管理接口的实现类，所有DeviceManager的实现类都需要继承本类
 */
public abstract class DeviceManagerImpl implements DeviceManagerApi, MSmartDeviceManager {

	/** 日志标签 */
	private final String logTag = "MSmartDeviceManagerImpl";

	// 全部类型设备标识
	private final String allDeviceTypeCode = "0xFF";
	/**
	 * Kept for subclasses and passed to ProtocolManager in the constructor; the methods shown here
	 * take their context from SdkSession instead.
	 */
	protected Context context;
	/** 与主线程联系的Handler */
	protected Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 设备配网类型 */
	private int configureType = 6104;
	/** 设备类型缓存表 */
	protected DeviceTypeNameDao deviceTypeCache;
	/**
	 * Created in the constructor and used only by modifyDeviceInfo for the rename requests.
	 */
	private ApplianceApi cloudDeviceService;
	private DeviceDao deviceDao;
	private UserDeviceDao userDeviceDao;
	/**
	 * modifyDeviceInfo submits its AsyncTask to this pool rather than to AsyncTask's default
	 * executor.
	 */
	private ExecutorService executor = ThreadPools.getCachedThreadPool();

	/**
	 * 局域网设备搜索回调接口
	 */
	private final DeviceScanner.DeviceScanListener localScanListener = new DeviceScanner.DeviceScanListener() {

		@Override
		public void onScanStarted() {
			
		}

		@Override
		public void onDeviceFound(DeviceScanResult result) {

		}

		@Override
		public void onScanFinished() {
			
		}
	};

	/**
	 * 构造方法 初始化变量
	 */
	public DeviceManagerImpl(Context context) {
		// The three DAOs all come from the DatabaseManager singleton, so that singleton must be
		// usable before any subclass is constructed.
		this.context = context;
		deviceTypeCache = DatabaseManager.getInstance().getDeviceTypeNameDao();
		// 若启用协议功能，则初始化协议管理类
		if (MSmartConfig.protocolEnabled) {
			// Checked once at construction, so ProtocolManager is initialised only if
			// MSmartConfig.protocolEnabled is already true at that moment.
			ProtocolManager.getInstance().init(context);
		}
		// 监听搜索局域网设备
		DeviceScanner.getInstance().addListener(localScanListener);
		// 初始化向云端查询设备相关的服务接口
		cloudDeviceService = new ApplianceApi();
		deviceDao = DatabaseManager.getInstance().getDeviceDao();
		userDeviceDao = DatabaseManager.getInstance().getUserDeviceDao();
	}

	/**
	 * 开始搜索局域网设备，搜索结果通过回调接口通知
	 */
	@Override
	public void startScanLanDevice() {
		// Results go to every listener registered on the shared DeviceScanner, including
		// localScanListener added in the constructor.
		DeviceScanner.getInstance().startScan();
	}

	/**
	 * 开始配置设备流程（异步）。
	 * @param deviceSsid 设备wifi热点名称
	 * @param routerPassword 路由器密码
	 * @param serverToken 服务器token
	 * @param configureType 配置模式
	 * @param routerSsid 路由器SSID
	 * @param callback 局域网设备配置回调接口
	 */
	@Override
	public void startConfigureDevice(String deviceSsid,
			String routerPassword, String serverToken,int configureType,String routerSsid,
			final MSmartStepDataCallback<Bundle> callback) {

		// Only the two pairs of codes below start a flow. Any other value resets configureType and
		// reports error 5890 through the callback before returning, without starting anything.
		switch (configureType) {
		case 6102:
		case 6117:
			// 通讯模组配网
			LogUtils.info("startConfigureDevice CONFIGURE_BY_MSC");
			this.configureType = configureType;
			// BSSID of the first scan entry whose SSID equals deviceSsid; it is null when the
			// network is not in the last scan or permission is denied, and that null is passed on
			// as the router BSSID.
			String bssid = getWifiBssid(deviceSsid);
			LogUtils.info("bssid:" + bssid);
			ConfigParams configParams = new ConfigParams();
			configParams.setDeviceSsid(deviceSsid);
			configParams.setRouterPassword(routerPassword);
			configParams.setRouterSsid(routerSsid);
			configParams.setRouterBssid(bssid);
			configParams.setConfigureType(configureType);
			// This branch uses only the SSIDs, password, BSSID and type; serverToken is not passed
			// to the configurator.
			DeviceConfigurator2.getInstance().start(configParams, callback);
			break;
		case 6101:
		case 6116:
			// AP配网
			LogUtils.info("startConfigureDevice CONFIGURE_BY_AP");
			this.configureType = configureType;
			String apBssid = getWifiBssid(deviceSsid);
			ApConfigParams params = new ApConfigParams();
			params.setDeviceSsid(deviceSsid);
			params.setServerToken(serverToken);
			params.setRouterBssid(apBssid);
			params.setRouterPassword(routerPassword);
			params.setRouterSsid(routerSsid);
			// The key bytes are derived from the same BSSID and the router password, so a BSSID
			// lookup that found nothing reaches the generator as null.
			params.setWifiKeyBytes(RandomCodeGenerator.getInstance()
					.generateRandomBytes(apBssid, routerPassword));
			// Capabilities are looked up by routerSsid, whereas the BSSID above is looked up by
			// deviceSsid.
			params.setRouterCapabilities(getWifiCapabilities(routerSsid));
			DeviceConfigurator.getInstance().startConfigure(
					SdkSession.getInstance().getContext(), params, callback);
			break;
		default:
			LogUtils.warn("startConfigureDevice bad configureType:" + configureType);
			// After this reset, resume and stop take their default branch and reach neither
			// configurator, even if an earlier flow was started.
			this.configureType = 6104;
			callback.onError(new MSmartErrorMessage(
					5890,
					"bad ConfigureType", null));
			break;
		}
	}

	/**
	 * 开始配置设备流程（异步）。
	 * 支持B2B功能(vendorKey和vendorSecret)
	 *
	 * @param deviceSsid
	 *            设备wifi热点名称
	 * @param routerPassword
	 *            路由器密码
	 * @param serverToken
	 *            服务器token
	 * @param configureType
	 *            配置模式
	 * @param routerSsid
	 *            路由器SSID
	 * @param callback
	 *            局域网设备配置回调接口
	 */
	@Override
	public void startConfigureDeviceB2B(String deviceSsid, String routerPassword,
			String serverToken, int configureType, String routerSsid,
			String vendorKey, String vendorSecret,
			final MSmartStepDataCallback<Bundle> callback) {

		// Dispatches exactly as startConfigureDevice; the module branch ignores vendorKey and
		// vendorSecret, and only the AP branch carries them.
		switch (configureType) {
		case 6102:
		case 6117:
			// 通讯模组配网
			LogUtils.info("startConfigureDeviceB2B CONFIGURE_BY_MSC");
			this.configureType = configureType;
			String bssid = getWifiBssid(deviceSsid);
			LogUtils.info("bssid:" + bssid);
			ConfigParams configParams = new ConfigParams();
			configParams.setDeviceSsid(deviceSsid);
			configParams.setRouterPassword(routerPassword);
			configParams.setRouterSsid(routerSsid);
			configParams.setRouterBssid(bssid);
			configParams.setConfigureType(configureType);
			DeviceConfigurator2.getInstance().start(configParams, callback);
			break;
		case 6101:
		case 6116:
			// AP配网
			LogUtils.info("startConfigureDeviceB2B CONFIGURE_BY_AP");
			this.configureType = configureType;
			String apBssid = getWifiBssid(deviceSsid);
			ApConfigParams params = new ApConfigParams();
			// Stored with setVendorKey; startConfigureDeviceB2BNew differs from this method only
			// by using setVendorKeyAlt here.
			params.setVendorKey(vendorKey);
			params.setVendorSecret(vendorSecret);
			params.setDeviceSsid(deviceSsid);
			params.setServerToken(serverToken);
			params.setRouterBssid(apBssid);
			params.setRouterPassword(routerPassword);
			params.setRouterSsid(routerSsid);
			params.setWifiKeyBytes(RandomCodeGenerator.getInstance()
					.generateRandomBytes(apBssid, routerPassword));
			params.setRouterCapabilities(getWifiCapabilities(routerSsid));
			DeviceConfigurator.getInstance().startConfigure(
					SdkSession.getInstance().getContext(), params, callback);
			break;
		default:
			LogUtils.warn("startConfigureDeviceB2B bad configureType:" + configureType);
			this.configureType = 6104;
			callback.onError(new MSmartErrorMessage(
					5890,
					"bad ConfigureType", null));
			break;
		}
	}

	/**
	 * 开始配置设备流程（异步）。新的B2B方式
	 *
	 * @param deviceSsid
	 *            设备wifi热点名称
	 * @param routerPassword
	 *            路由器密码
	 * @param serverToken
	 *            服务器token
	 * @param configureType
	 *            配置模式
	 * @param routerSsid
	 *            路由器SSID
	 * @param callback
	 *            局域网设备配置回调接口
	 */
	@Override
	public void startConfigureDeviceB2BNew(String deviceSsid, String routerPassword,
			String serverToken, int configureType, String routerSsid,
			String vendorKey, String vendorSecret,
			final MSmartStepDataCallback<Bundle> callback) {

		switch (configureType) {
		case 6102:
		case 6117:
			// 通讯模组配网
			LogUtils.info("startConfigureDeviceB2B CONFIGURE_BY_MSC");
			this.configureType = configureType;
			String bssid = getWifiBssid(deviceSsid);
			LogUtils.info("bssid:" + bssid);
			ConfigParams configParams = new ConfigParams();
			configParams.setDeviceSsid(deviceSsid);
			configParams.setRouterPassword(routerPassword);
			configParams.setRouterSsid(routerSsid);
			configParams.setRouterBssid(bssid);
			configParams.setConfigureType(configureType);
			DeviceConfigurator2.getInstance().start(configParams, callback);
			break;
		case 6101:
		case 6116:
			// AP配网
			LogUtils.info("startConfigureDeviceB2B CONFIGURE_BY_AP");
			this.configureType = configureType;
			String apBssid = getWifiBssid(deviceSsid);
			ApConfigParams params = new ApConfigParams();
			// The vendor key goes through setVendorKeyAlt, the one difference from
			// startConfigureDeviceB2B.
			params.setVendorKeyAlt(vendorKey);
			params.setVendorSecret(vendorSecret);
			params.setDeviceSsid(deviceSsid);
			params.setServerToken(serverToken);
			params.setRouterBssid(apBssid);
			params.setRouterPassword(routerPassword);
			params.setRouterSsid(routerSsid);
			params.setWifiKeyBytes(RandomCodeGenerator.getInstance()
					.generateRandomBytes(apBssid, routerPassword));
			params.setRouterCapabilities(getWifiCapabilities(routerSsid));
			DeviceConfigurator.getInstance().startConfigure(
					SdkSession.getInstance().getContext(), params, callback);
			break;
		default:
			LogUtils.warn("startConfigureDeviceB2B bad configureType:" + configureType);
			this.configureType = 6104;
			callback.onError(new MSmartErrorMessage(
					5890,
					"bad ConfigureType", null));
			break;
		}
	}

	/**
	 * 恢复配置设备流程。
	 */
	@Override
	public void resumeConfigureDevice() {
		LogUtils.info("resumeConfigureDevice");
		// Uses the type recorded by the last start call; with the initial value or after a
		// rejected type, only a warning is logged.
		switch (configureType) {
		case 6102:
		case 6117:
			// 通讯模组配网
			DeviceConfigurator2.getInstance().resumeConfigure();
			break;
		case 6101:
		case 6116:
			// AP配网
			DeviceConfigurator.getInstance().resumeConfigure();
			break;
		default:
			LogUtils.warn("stopConfigureDevice failed, bad mConfigureType:" + configureType);
			break;
		}
	}
	
	/**
	 * Reads the results of the last completed Wi-Fi scan without requesting a new one and returns
	 * the capabilities string of the first entry whose SSID matches. It returns null when nothing
	 * matches or a SecurityException is thrown. ssid must not be null, because equals is called on
	 * it.
	 */
	private String getWifiCapabilities(String ssid) {
		WifiManager wifi = (WifiManager) SdkSession.getInstance().getContext()
				.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> scanResultList;
		try {
			scanResultList = wifi.getScanResults();
			Iterator<ScanResult> iterator = scanResultList.iterator();
			while (iterator.hasNext()) {
				ScanResult scanResult = iterator.next();
				if (ssid.equals(scanResult.SSID))
					return scanResult.capabilities;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same lookup as getWifiCapabilities but returns the BSSID. With two access points sharing the
	 * SSID, the one listed first in the scan results wins.
	 */
	private String getWifiBssid(String ssid) {
		WifiManager wifi = (WifiManager) SdkSession.getInstance().getContext()
				.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> scanResultList;
		try {
			scanResultList = wifi.getScanResults();
			Iterator<ScanResult> iterator = scanResultList.iterator();
			while (iterator.hasNext()) {
				ScanResult scanResult = iterator.next();
				if (ssid.equals(scanResult.SSID))
					return scanResult.BSSID;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 停止配置设备流程
	 */
	@Override
	public void stopConfigureDevice() {
		// Stops whichever configurator the recorded type points to; the field is not reset here,
		// so a later resume still targets the same configurator.
		switch (configureType) {
		case 6102:
		case 6117:
			// 通讯模组配网
			DeviceConfigurator2.getInstance().stop();
			break;
		case 6101:
		case 6116:
			// AP配网
			DeviceConfigurator.getInstance().stopConfigure();
			break;
		default:
			LogUtils.warn("stopConfigureDevice failed, bad mConfigureType:" + configureType);
			break;
		}
	}

	/**
	 * 根据设备二维码判断设备配网类型
	 */
	@Override
	public int getConfigureTypeByQRCode(String qrCode) {
		// Checks run in this order and the first match wins. For example, a code accepted by both
		// isApQrCode and isDeviceIdValid yields 6116, not 6101. A BT-style code counts only if the
		// payload extracted from it is a valid device id. Anything unmatched yields 6104.
		if (ByteConverter.isApQrCode(qrCode)) {
			return 6116;
		} else if (ByteConverter.isMscQrCode(qrCode)) {
			return 6117;
		} else if (ByteConverter.isBtQrCode(qrCode)
				&& ByteConverter.isDeviceIdValid(ByteConverter.extractQrPayload(qrCode))) {
			return 6102;
		} else if (ByteConverter.isDeviceIdValid(qrCode)) {
			return 6101;
		} else {
			return 6104;
		}
	}

	/**
	 * 获取所有或指定类型的本地数据库中设备类型表的名称
	 */
	@Override
	public void getDeviceTypeName(String deviceType,
			MSmartDataCallback<List<Bundle>> callback) {

		List<DeviceTypeName> deviceTypeNameList = new ArrayList<DeviceTypeName>();
		// The comparison ignores case, so "0xff" also selects all types; a null deviceType is not
		// equal here and falls to the single-type lookup.
		if (allDeviceTypeCode.equalsIgnoreCase(deviceType)) {
			// 获取全部类型的设备
			deviceTypeNameList.addAll(deviceTypeCache.getAllDeviceTypeNames());
		} else {
			// 获取指定deviceType的设备
			DeviceTypeName deviceTypeName = deviceTypeCache
					.getDeviceTypeNameByType(deviceType);
			// An unknown type leaves the list empty, and the callback still receives onComplete
			// with an empty list rather than an error.
			if (deviceTypeName != null)
				deviceTypeNameList.add(deviceTypeName);
		}

		// 转换为Bundle数据
		List<Bundle> bundleList = new ArrayList<Bundle>();
		for (DeviceTypeName deviceTypeName : deviceTypeNameList) {
			// Each cached entry becomes one Bundle, in the order the DAO returned them.
			Bundle bundle = DeviceBundleMapper.toBundle(deviceTypeName);
			bundleList.add(bundle);
		}

		// Delivered synchronously on the caller's thread; no background work is involved.
		callback.onComplete(bundleList);
	}

	@Override
	public void startConfigureDevice(ScanResult scanResult,
			String deviceSsid, int deviceId, String deviceType,
			MSmartStepDataCallback<Bundle> callback) {
	}

	/**
	 * 修改设备的别名和描述
	 */
	@Override
	public void modifyDeviceInfo(final String deviceId,final String deviceName,final String deviceDescription,final MSmartCallback callback) {
		
		// The cloud call and database writes run on the executor pool, and the result goes back
		// through onPostExecute on the main thread.
		new AsyncTask<Void,Void,MSmartErrorMessage>(){

			@Override
			protected MSmartErrorMessage doInBackground(Void... params) {
				return runModify(params);
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage result) {
				onModifyResult(result);
			}
			
			protected MSmartErrorMessage runModify(Void... params){
				MSmartErrorMessage errorMessage = null;
				// The cached record is read once before the cloud call and is not reread
				// afterwards.
				Device dbDevice = deviceDao.getDeviceById(deviceId);
				// The flag selects the request: the new call sends name and description, and the
				// old call sends only the name.
				if(MSmartConfig.useNewApi){
					// 调用新API，支持描述字段的修改
					HttpResponseHandle<Void> resp = cloudDeviceService.modifyAppliance(deviceId, deviceName, deviceDescription).execute(null);
					// 若修改成功则更新本地数据库缓存
					if (resp.getStatus().isSuccess()) {
						// A device missing from the local cache is not an error; the cloud change
						// still counts as success.
						if (dbDevice != null) {
							dbDevice.setDeviceName(deviceName);
							dbDevice.setDeviceDescription(deviceDescription);
							deviceDao.updateDevice(dbDevice);
						}
					} else {
						// The failure status is turned into the error returned to the callback; no
						// local table is touched on failure.
						errorMessage = DeviceBundleMapper.fromResponse(resp.getStatus());
						LogUtils.error(logTag, "modify device failed! errorCode ="+errorMessage.getErrorCode()+ "message = "+errorMessage.getErrorMessage());
					}
				}else{
					// 调用旧API，不支持描述字段的修改
					HttpResponseHandle<Void> response = cloudDeviceService.modifyApplianceMark(deviceId, deviceName).execute(null);
					// 若修改成功则更新本地数据库缓存
					if (response.getStatus().isSuccess()) {
						if (dbDevice != null) {
							dbDevice.setDeviceName(deviceName);
							deviceDao.updateDevice(dbDevice);
							// 更新userDeviceDao表的显示的别名
							List<UserDevice> list = userDeviceDao.queryByDeviceSn(dbDevice.getDeviceSN());
							// Every UserDevice row with the device's SN gets the new name; the
							// new-API branch updates only the Device row and leaves these rows
							// unchanged.
							for (UserDevice userDevice : list) {
								userDevice.setDeviceName(deviceName);
								userDeviceDao.update(userDevice);
							}
						}
					} else {
						errorMessage = DeviceBundleMapper.fromResponse(response.getStatus());
						LogUtils.error(logTag, "modify device failed! errorCode ="+errorMessage.getErrorCode()+ "message = "+errorMessage.getErrorMessage());
					}
				}
				// A null value means success; onModifyResult uses that to choose between
				// onComplete and onError.
				return errorMessage;
			}
			
			// Runs on the main thread via onPostExecute, so the caller's callback is invoked
			// there.
			protected void onModifyResult(MSmartErrorMessage errorMsg){
				super.onPostExecute(errorMsg);
				if(errorMsg==null){
					callback.onComplete();
				}else{
					callback.onError(errorMsg);
				}
			}
		}.executeOnExecutor(executor);
	}

	/**
	 * 查询设备固件的当前版本号
	 * @param deviceSn
	 *            设备SN码
	 * @param callback
	 *            查询结果回调接口
	 */
	@Override
	public void queryDeviceCurrentVer(String deviceSn,boolean replaceMode,MSmartStepDataCallback<Bundle> callback) {
		// Forwarded with the SdkSession context; replaceMode and the step callback are passed
		// through unchanged.
		DeviceSetupManager2.getInstance().startVersionQuery(SdkSession.getInstance().getContext(), deviceSn, replaceMode, callback);
	}
	
	/**
	 * 启动设备OTA升级流程
	 * @param deviceSn	设备sn
	 * @param localFilePath	升级文件的本地路径
	 * @param forceUpgrade	true = 强制升级, false = 普通升级
	 * @param callback	设备响应回调接口
	 */
	@Override
	public void startOTAUpdate(String deviceSn,String localFilePath,boolean forceUpgrade,boolean replaceMode,MSmartStepDataCallback<Bundle> callback){
		// Forwarded with the SdkSession context; the file path, force flag and replaceMode reach
		// the setup manager as given.
		DeviceSetupManager2.getInstance().startOtaUpdate(SdkSession.getInstance().getContext(), deviceSn, localFilePath, forceUpgrade,replaceMode, callback);
	}
	
}
