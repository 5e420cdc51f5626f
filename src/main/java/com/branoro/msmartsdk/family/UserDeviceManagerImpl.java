/*
 * Implements the user-facing device manager on top of a cloud appliance API, a local database and
 * an in-memory device pool. Many public methods start an AsyncTask on a shared cached thread pool.
 * Its doInBackground makes blocking cloud calls and writes the results to the DAOs and to
 * DevicePoolManager, and its onPostExecute then reports through the caller's callback on the main
 * thread. Device lists come from the cloud when it succeeds and are rebuilt from the local
 * user-device and device tables when it fails. Sharing flows call the cloud first and touch local
 * rows only after it succeeds. syncAllFromCloud, reached through handleEvent, rebuilds the local
 * cache from three cloud queries.
 */
package com.branoro.msmartsdk.family;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.msmartsdk.access.ApplianceList;
import com.branoro.msmartsdk.access.ApplianceList.ApplianceInfo;
import com.branoro.msmartsdk.access.CloudApiClient;
import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.access.ServerResponse;
import com.branoro.msmartsdk.access.cloud.api.ApplianceApi;
import com.branoro.msmartsdk.access.cloud.api.UserCloudApi;
import com.branoro.msmartsdk.access.cloud.response.DeviceBindInfo;
import com.branoro.msmartsdk.access.cloud.response.DeviceListResult;
import com.branoro.msmartsdk.access.cloud.response.DeviceListResult.DeviceListItem;
import com.branoro.msmartsdk.access.cloud.response.ListResult;
import com.branoro.msmartsdk.access.cloud.response.ListResult.ListEntry;
import com.branoro.msmartsdk.access.cloud.response.UserInfoResponse;
import com.branoro.msmartsdk.access.cloud.response.item.ItemListResult;
import com.branoro.msmartsdk.access.cloud.response.item.ItemListResult.ItemDetail;
import com.branoro.msmartsdk.access.cloud.response.item.NameItem;
import com.branoro.msmartsdk.access.common.DeviceNameUtils;
import com.branoro.msmartsdk.access.common.ThreadPools;
import com.branoro.msmartsdk.access.dao.CacheDao;
import com.branoro.msmartsdk.access.dao.DatabaseManager;
import com.branoro.msmartsdk.access.dao.DeviceDao;
import com.branoro.msmartsdk.access.dao.DeviceTypeNameDao;
import com.branoro.msmartsdk.access.dao.UserDao;
import com.branoro.msmartsdk.access.dao.UserDeviceDao;
import com.branoro.msmartsdk.access.dao.UserFriendDao;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.access.entity.DeviceTypeName;
import com.branoro.msmartsdk.access.entity.User;
import com.branoro.msmartsdk.access.entity.UserDevice;
import com.branoro.msmartsdk.access.entity.UserFriend;
import com.branoro.msmartsdk.access.local.LocalConfigStore;
import com.branoro.msmartsdk.access.local.response.DeviceScanResult;
import com.branoro.msmartsdk.common.network.http.HttpResponseHandle;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.devicepool.DevicePoolManager;
import com.branoro.msmartsdk.devicesetup.DeviceSetupManager;
import com.branoro.msmartsdk.senddata.SendDataHelper;
import com.branoro.msmartsdk.core.mapper.DeviceBundleMapper;
import com.branoro.msmartsdk.openapi.MSmartDeviceManager;
import com.branoro.msmartsdk.openapi.MSmartUserDeviceManager;
import com.branoro.msmartsdk.openapi.common.MSmartCallback;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;
import com.branoro.msmartsdk.openapi.common.MSmartStepDataCallback;
import com.branoro.msmartsdk.openapi.event.MSmartEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends DeviceManagerImpl with operations scoped to the logged-in account. Every link row
 * written here ties a device SN to a user ID obtained from getUserId().
 */
public class UserDeviceManagerImpl extends DeviceManagerImpl implements MSmartUserDeviceManager {

	private final String logTag = UserDeviceManagerImpl.class.getSimpleName();
	/**
	 * Every AsyncTask here starts with executeOnExecutor on this cached pool, so several requests
	 * can run at once instead of queuing on AsyncTask's serial default. Any ordering between calls
	 * is left to the caller.
	 */
	private ExecutorService executor = ThreadPools.getCachedThreadPool();

	/**
	 * The DAO fields below are taken once from the DatabaseManager singleton in the constructor
	 * and then shared by all background tasks. userStore holds the CacheDao and userCache holds
	 * the UserDao.
	 */
	private CacheDao userStore;

	private DeviceDao deviceStore;

	private UserFriendDao friendStore;

	private UserDeviceDao userDeviceStore;

	private UserDao userCache;

	private DeviceTypeNameDao deviceTypeNameStore;

	/**
	 * Each cloud API method returns a request whose execute(null) hands back the response
	 * synchronously. These calls are made only from doInBackground, syncAllFromCloud or
	 * handleEvent, so the thread they run on is whichever one calls those.
	 */
	private ApplianceApi cloudDeviceApi;

	private UserCloudApi cloudUserApi;

	/**
	 * Resolves all collaborators eagerly, so later methods use the fields without null checks.
	 */
	public UserDeviceManagerImpl(Context context) {
		super(context);

		this.context = context;

		cloudDeviceApi = new ApplianceApi();
		cloudUserApi = new UserCloudApi();

		userStore = DatabaseManager.getInstance().getCacheDao();
		deviceStore = DatabaseManager.getInstance().getDeviceDao();
		friendStore = DatabaseManager.getInstance().getUserFriendDao();
		userDeviceStore = DatabaseManager.getInstance().getUserDeviceDao();
		userCache = DatabaseManager.getInstance().getUserDao();
		deviceTypeNameStore = DatabaseManager.getInstance().getDeviceTypeNameDao();
	}

	/**
	 * Lists the appliances behind a gateway through CloudApiClient's generic post rather than
	 * through ApplianceApi. Both branches end in callback.onComplete, and failure delivers the
	 * locally cached list, so this method never calls the caller's onError.
	 */
	@Override
	public void getDeviceListB2B(final String gatewayId, final MSmartDataCallback<List<Bundle>> callback) {
		// The request body is {"msgid":"0","data":{"gatewayid":<gatewayId>}}.
		JSONObject json = new JSONObject();
		try {
			json.put("msgid", "0");
			JSONObject j = new JSONObject();
			j.put("gatewayid", gatewayId);
			json.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The callback is raw-typed, so data arrives as an Object and is parsed again from its
		// string form.
		CloudApiClient.getInstance().post("", 10050, "", "b2bgateway/gateway/appliance/list", null, json.toString(), new MSmartDataCallback() {
			@Override
			public void onComplete(Object data) {
				LogUtils.i("" + data.toString());

				ServerResponse<ApplianceList> response = new ServerResponse<ApplianceList>(ApplianceList.class);
				// The list exists before parsing starts, so a parse or storage exception still
				// yields the devices handled before it, possibly none.
				List<Bundle> bundleList = new ArrayList<Bundle>();
				try {
					ApplianceList applianceList = response.parse(data.toString());
					// parseDeviceList returns null when the payload or its appliances array is
					// missing, and the list then stays empty.
					List<Device> devices = parseDeviceList(applianceList);

					if (devices != null) {

						// Each device is registered in the in-memory pool, its ID-to-SN mapping is
						// stored, and its row is saved before the user link is built.
						for (Device device : devices) {
							DevicePoolManager.getInstance().addDevice(device);
							LocalConfigStore.getInstance().saveDeviceIdMapping(device.getDeviceID(), device.getDeviceSN());

							deviceStore.saveDevice(device);

							UserDevice userDevice = new UserDevice();
							userDevice.setUserID(getUserId());
							userDevice.setDeviceSN(device.getDeviceSN());
							userDevice.setDeviceName(device.getDeviceName());
							// The role is fixed to "1003", so the owner flag passed to toBundle on
							// the next line is always false on this path.
							userDevice.setRoleID("1003");
							Bundle bundle = DeviceBundleMapper.toBundle(device, true, userDevice.isBind(), "".equals(userDevice.getRoleID()));
							bundleList.add(bundle);

							// If a link row for this SN and user already exists it is passed to
							// update; otherwise the freshly built row is inserted.
							UserDevice storedUserDevice = userDeviceStore.findByDeviceSnAndUserId(device.getDeviceSN(), getUserId());
							if (storedUserDevice != null) {
								userDeviceStore.update(storedUserDevice);
							} else {
								userDeviceStore.insert(userDevice);
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This still runs after a caught exception and then delivers the partial list.
				callback.onComplete(bundleList);
			}

			@Override
			public void onError(MSmartErrorMessage error) {
				LogUtils.e("getDeviceList onError:" + error);

				// Fallback when the request fails: bundles are rebuilt from the current user's
				// link rows, and each device is looked up by SN. A missing or empty table yields
				// an empty list.
				List<UserDevice> userDeviceList = userDeviceStore.queryByUserId(getUserId());
				List<Bundle> bundleList = new ArrayList<Bundle>();
				if (userDeviceList != null && !userDeviceList.isEmpty()) {
					for (UserDevice userDevice : userDeviceList) {
						Bundle bundle = DeviceBundleMapper.toBundle(deviceStore.getDeviceBySn(userDevice.getDeviceSN()), true, userDevice.isBind(), "".equals(userDevice.getRoleID()));
						bundleList.add(bundle);
					}

				}
				callback.onComplete(bundleList);
			}
		});
	}

	/**
	 * Maps gateway appliance entries to Device objects field by field, exactly as written below.
	 * The SN is decrypted from modelNumber with DeviceNameUtils.
	 */
	private List<Device> parseDeviceList(ApplianceList applianceList) {
		if (applianceList == null || applianceList.appliances == null) {
			return null;
		}

		List<Device> devices = new ArrayList<Device>();

		for (ApplianceInfo info : applianceList.appliances) {
			String decryptSN = DeviceNameUtils.decryptString(info.modelNumber);

			Device device = new Device();
			device.setDeviceName(info.houseId);
			device.setDeviceID(info.applianceId);
			device.setDeviceType(info.applianceType);

			// A missing houseName becomes subtype "0".
			if (info.houseName != null) {
				device.setDeviceSubtype(info.houseName);
			} else {
				device.setDeviceSubtype("0");
			}

			device.setDeviceSN(decryptSN);

			// Only the exact string "1" marks the device online; null or any other value leaves it
			// offline.
			if ("1".equals(info.applianceName)) {
				device.setWanOnline(true);
			} else {
				device.setWanOnline(false);
			}
			devices.add(device);
		}

		return devices;
	}

	/**
	 * Fetches the user's appliance list from the cloud on the shared pool and delivers it on the
	 * main thread. Like the gateway variant it never calls onError and falls back to the local
	 * tables when the cloud reports failure.
	 */
	@Override
	public void getAllDeviceList(final MSmartDataCallback<List<Bundle>> callback) {

		new AsyncTask<Void, Integer, List<Bundle>>() {
			@Override
			protected List<Bundle> doInBackground(Void... voids) {
				return loadDevices(voids);
			}

			@Override
			protected void onPostExecute(List<Bundle> result) {
				finish(result);
			}

			protected List<Bundle> loadDevices(Void... params) {
				List<Bundle> bundleList = new ArrayList<Bundle>();

				// This is a blocking call. Only isSuccess on the response is checked to choose
				// between the cloud list and the local fallback.
				HttpResponseHandle<DeviceListResult> response = cloudDeviceApi.getUserApplianceList().execute(null);

				if (response.getResponse().isSuccess()) {
					List<DeviceListItem> list = response.getResponse().getData().devices;
					if (list != null && !list.isEmpty()) {

						for (DeviceListItem item : list) {
							// Disabled entries are skipped entirely: they get no bundle, no pool
							// entry and no local row.
							if (item.isEnabled()) {
								// The bundle uses the cloud's own bound and owner flags rather
								// than deriving ownership from the role code.
								Bundle bundle = DeviceBundleMapper.toBundle(item.toDevice(), true, item.isBound(), item.isOwner());
								bundleList.add(bundle);

								// The device is pooled, its ID-to-SN mapping stored and its row
								// saved, mirroring the gateway path.
								Device device = item.toDevice();
								DevicePoolManager.getInstance().addDevice(device);
								LocalConfigStore.getInstance().saveDeviceIdMapping(device.getDeviceID(), device.getDeviceSN());

								deviceStore.saveDevice(device);

								UserDevice userDevice = new UserDevice();
								userDevice.setUserID(getUserId());
								userDevice.setDeviceSN(item.toDevice().getDeviceSN());
								userDevice.setDeviceName(item.deviceName);
								userDevice.setBind(item.isBound());
								// The role comes from the item's platform code here, unlike the
								// fixed "1003" of the gateway path.
								userDevice.setRoleID(item.getPlatformCode());

								UserDevice storedUserDevice = userDeviceStore.findByDeviceSnAndUserId(item.toDevice().getDeviceSN(), getUserId());
								if (storedUserDevice != null) {
									userDeviceStore.update(storedUserDevice);
								} else {
									userDeviceStore.insert(userDevice);
								}

							}
						}
					}
				} else {
					// On cloud failure this uses the same local fallback as the onError branch of
					// getDeviceListB2B.
					List<UserDevice> userDeviceList = userDeviceStore.queryByUserId(getUserId());
					if (userDeviceList != null && !userDeviceList.isEmpty()) {
						for (UserDevice userDevice : userDeviceList) {
							Bundle bundle = DeviceBundleMapper.toBundle(deviceStore.getDeviceBySn(userDevice.getDeviceSN()), true, userDevice.isBind(), "".equals(userDevice.getRoleID()));
							bundleList.add(bundle);
						}

					}
				}

				return bundleList;
			}

			// Runs on the main thread after doInBackground returns, so the caller's callback also
			// runs on the main thread.
			protected void finish(List<Bundle> result) {
				super.onPostExecute(result);
				callback.onComplete(result);

			}
		}.executeOnExecutor(executor);
	}

	/**
	 * 本地数据库
	 */
	@Override
	public List<Bundle> getAllDeviceListFromLocal() {
		// Runs synchronously on the caller's thread with no cloud access. The owner flag is true
		// only for rows whose role ID is the empty string.
		List<Bundle> bundleList = new ArrayList<Bundle>();
		List<UserDevice> userDeviceList = userDeviceStore.queryByUserId(getUserId());

		if (userDeviceList != null && !userDeviceList.isEmpty()) {
			for (UserDevice userDevice : userDeviceList) {
				Bundle bundle = DeviceBundleMapper.toBundle(deviceStore.getDeviceBySn(userDevice.getDeviceSN()), true, userDevice.isBind(), "".equals(userDevice.getRoleID()));
				bundleList.add(bundle);
			}
		}
		return bundleList;
	}

	/**
	 * Despite the async wrapper, this only reads the local device table by appliance ID. A miss is
	 * reported to onError as error code 16385.
	 */
	@Override
	public void getDeviceByID(final String deviceId, final MSmartDataCallback<Bundle> callback) {
		new AsyncTask<Void, Integer, Device>() {
			@Override
			protected Device doInBackground(Void... voids) {
				return queryDevice(voids);
			}

			@Override
			protected void onPostExecute(Device result) {
				deliver(result);
			}

			protected void deliver(Device device) {
				if (device != null) {
					Bundle bundle = DeviceBundleMapper.toBundle(device, true, true);
					callback.onComplete(bundle);
				} else {
					callback.onError(new MSmartErrorMessage(16385));
				}
			}

			protected Device queryDevice(Void... params) {
				return DatabaseManager.getInstance().getDeviceDao().getDeviceById(deviceId);
			}
		}.executeOnExecutor(executor);
	}

	/**
	 * Checks the appliance's cloud bind info before starting Wi-Fi configuration. Configuration
	 * starts only when the lookup succeeds and the bind status is anything other than "2".
	 */
	@Override
	public void addDevice(final String applianceId, final String deviceSsid, final MSmartStepDataCallback<Bundle> callback) {
		new AsyncTask<Void, Integer, MSmartErrorMessage>() {
			// Shared by doInBackground and onPostExecute. It stays null in the case where
			// configuration goes ahead.
			MSmartErrorMessage error = null;

			@Override
			protected MSmartErrorMessage doInBackground(Void... voids) {
				return queryBindInfo(voids);
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage result) {
				finish(result);
			}

			protected MSmartErrorMessage queryBindInfo(Void... params) {
				HttpResponseHandle<DeviceBindInfo> response = cloudDeviceApi.getApplianceBindInfo(applianceId).execute(null);

				if (response.getResponse().isSuccess()) {
					LogUtils.i(logTag, "add device,get device bind info success! ");

					// Status "2" stops the flow with error 16386. Its bundle carries token, status
					// and bindTime under the keys userId, userName and userAccount, as written
					// below.
					if ("2".equals(response.getResponse().getData().wifiMac)) {
						Bundle bundle = new Bundle();
						bundle.putString("userId", response.getResponse().getData().token);
						bundle.putString("userName", response.getResponse().getData().status);
						bundle.putString("userAccount", response.getResponse().getData().bindTime);

						error = new MSmartErrorMessage(16386, "", bundle);
						return error;
					}
				} else {
					error = DeviceBundleMapper.fromResponse(response.getResponse());
					LogUtils.e(logTag, "add device,get device bind info failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
				}

				// Reached with null when the lookup succeeded and the status was anything but "2",
				// for example "1", so finish starts configuration.
				return error;
			}

			protected void finish(MSmartErrorMessage result) {
				super.onPostExecute(result);

				if (result == null) {

					// Configuration uses the session's context, not the constructor's, and
					// receives the caller's step callback directly. Progress and completion are
					// therefore reported by DeviceSetupManager, not by this class.
					DeviceSetupManager.getInstance().startConfig(SdkSession.getInstance().getContext(), deviceSsid, null, callback);

				} else {
					callback.onError(result);
				}
			}

		}.executeOnExecutor(executor);
	}

	/**
	 * Asks the cloud for the share users of several appliances in one request and turns each
	 * returned item into a bundle. A missing or empty item list reaches onComplete as an empty
	 * list.
	 */
	@Override
	public void getDeviceUserList(final List<String> applianceIdList, final MSmartDataCallback<List<Bundle>> callback) {
		new AsyncTask<Void, Integer, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
			// Filled in doInBackground and read in finish. AsyncTask calls onPostExecute only
			// after doInBackground has returned, so no extra locking is used.
			List<Bundle> bundleList = new ArrayList<Bundle>();

			@Override
			protected MSmartErrorMessage doInBackground(Void... voids) {
				return queryShareList(voids);
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage result) {
				finish(result);
			}

			protected MSmartErrorMessage queryShareList(Void... params) {
				HttpResponseHandle<ItemListResult> response = cloudDeviceApi.getShareUserList(applianceIdList).execute(null);

				if (response.getResponse().isSuccess()) {
					LogUtils.i(logTag, "get all device share list success! ");

					ItemListResult data = response.getResponse().getData();
					if (data.items != null && !data.items.isEmpty()) {
						for (ItemDetail itemDetail : data.items) {
							bundleList.add(DeviceBundleMapper.toBundle(itemDetail));
						}
					}
				} else {
					// fromResponse turns the failed server response into the error passed to
					// onError.
					error = DeviceBundleMapper.fromResponse(response.getResponse());
					LogUtils.e(logTag, "get all device share list failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
				}

				return error;
			}

			protected void finish(MSmartErrorMessage result) {
				super.onPostExecute(result);

				if (result == null) {
					callback.onComplete(bundleList);
				} else {
					callback.onError(result);
				}
			}

		}.executeOnExecutor(executor);

	}

	/**
	 * Single-appliance form: it wraps the ID in a one-element list and then behaves exactly like
	 * the list overload.
	 */
	@Override
	public void getDeviceUserList(final String applianceId, final MSmartDataCallback<List<Bundle>> callback) {
		new AsyncTask<Void, Integer, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
			List<Bundle> bundleList = new ArrayList<Bundle>();

			@Override
			protected MSmartErrorMessage doInBackground(Void... voids) {
				return queryShareList(voids);
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage result) {
				finish(result);
			}

			protected MSmartErrorMessage queryShareList(Void... params) {
				List<String> applianceIdList = new ArrayList<String>();
				applianceIdList.add(applianceId);
				HttpResponseHandle<ItemListResult> response = cloudDeviceApi.getShareUserList(applianceIdList).execute(null);

				if (response.getResponse().isSuccess()) {
					LogUtils.i(logTag, "get device share list success! ");

					ItemListResult data = response.getResponse().getData();
					if (data.items != null && !data.items.isEmpty()) {
						for (ItemDetail itemDetail : data.items) {
							bundleList.add(DeviceBundleMapper.toBundle(itemDetail));
						}
					}
				} else {
					error = DeviceBundleMapper.fromResponse(response.getResponse());
					LogUtils.e(logTag, "get device share list failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
				}

				return error;
			}

			protected void finish(MSmartErrorMessage result) {
				super.onPostExecute(result);
				if (result == null) {
					callback.onComplete(bundleList);
				} else {
					callback.onError(result);
				}
			}

		}.executeOnExecutor(executor);

	}

	/**
	 * Binds a device that is already stored locally under this SN to the current user in the
	 * cloud. It then copies the cloud's bind info into the pool and the local tables.
	 */
	@Override
	public void activeDevice(final String sn, final MSmartCallback callback) {
		new AsyncTask<Void, Integer, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
			String applianceId = "";

			@Override
			protected MSmartErrorMessage doInBackground(Void... voids) {
				return bind(voids);
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage result) {
				finish(result);
			}

			protected MSmartErrorMessage bind(Void... params) {
				// An SN with no local device row fails at once with deviceNotFoundError, without
				// any cloud call.
				Device device = deviceStore.getDeviceBySn(sn);
				if (device == null) {
					return DeviceBundleMapper.deviceNotFoundError();
				}
				// The name, the type (as getDeviceType0x), the subtype and the description are all
				// taken from the stored device.
				HttpResponseHandle<NameItem> response = cloudDeviceApi.bindUserAppliance(device.getDeviceSN(), device.getDeviceName(), device.getDeviceType0x(), device.getDeviceSubtype(), device.getDeviceDescription())
						.execute(null);

				if (response.getResponse().isSuccess()) {
					LogUtils.i(logTag, "bind device success!");
					// The name field of the bind reply is the new appliance ID used for the lookup
					// that follows.
					applianceId = response.getResponse().getData().name;
					HttpResponseHandle<DeviceBindInfo> response2 = cloudDeviceApi.getApplianceBindInfo(applianceId).execute(null);
					if (response2.getResponse().isSuccess()) {
						LogUtils.i(logTag, "bind device：get bind info success! ");

						// toDevice may return null. In that case nothing is stored, but the bind
						// still counts as success.
						Device d = response2.getResponse().getData().toDevice();

						if (d != null) {
							d.setDeviceID(applianceId);
							DevicePoolManager.getInstance().addDevice(d);

							// isBound decides the online flag that is saved with the device.
							if (response2.getResponse().getData().isBound()) {

								d.setWanOnline(true);
								DeviceBundleMapper.setOnline(device);
							} else {
								d.setWanOnline(false);
								DeviceBundleMapper.setOffline(device);
							}

							deviceStore.saveDevice(d);

							UserDevice userDevice = new UserDevice();
							userDevice.setUserID(getUserId());
							userDevice.setDeviceName(d.getDeviceName());
							userDevice.setDeviceSN(d.getDeviceSN());
							// The link's bind flag is true only when wifiMac equals "2", and the
							// role is fixed to "1003".
							userDevice.setBind("2".equals(response2.getResponse().getData().wifiMac) ? true : false);
							userDevice.setRoleID("1003");
							userDeviceStore.upsert(userDevice);
						}
					} else {
						// the bind itself succeeded, so this failure is only logged
						MSmartErrorMessage message = DeviceBundleMapper.fromResponse(response2.getResponse());
						LogUtils.e(logTag, "bind device：get bind info failed! errorCode =" + message.getErrorCode() + "message = " + message.getErrorMessage());
					}
				} else {
					error = DeviceBundleMapper.fromResponse(response.getResponse());
					LogUtils.e(logTag, "bind device failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
				}

				// Null here means the bind call succeeded, whatever happened to the follow-up
				// lookup.
				return error;
			}

			protected void finish(MSmartErrorMessage result) {
				super.onPostExecute(result);
				if (result == null) {
					callback.onComplete();
				} else {
					callback.onError(result);
				}
			}

		}.executeOnExecutor(executor);
	}

	/**
	 * Same flow as activeDevice, except the device is built from the caller's SN, name and type
	 * instead of the local table. Subtype and description are sent as null.
	 */
	@Override
	public void activeDeviceBySn(final String sn, final String deviceName, final String deviceType, final MSmartCallback callback) {
		new AsyncTask<Void, Integer, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
			String applianceId = null;

			@Override
			protected MSmartErrorMessage doInBackground(Void... voids) {
				return bind(voids);
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage result) {
				finish(result);
			}

			protected MSmartErrorMessage bind(Void... params) {
				Device device = new Device();
				device.setDeviceSN(sn);
				device.setDeviceName(deviceName);
				device.setDeviceType(deviceType);

				// No local lookup happens first, so an unknown SN still reaches the cloud.
				HttpResponseHandle<NameItem> response = cloudDeviceApi.bindUserAppliance(device.getDeviceSN(), device.getDeviceName(), device.getDeviceType0x(), null, null)
						.execute(null);

				if (response.getResponse().isSuccess()) {
					LogUtils.i(logTag, "bind device success!");
					applianceId = response.getResponse().getData().name;
					HttpResponseHandle<DeviceBindInfo> response2 = cloudDeviceApi.getApplianceBindInfo(applianceId).execute(null);
					if (response2.getResponse().isSuccess()) {
						LogUtils.i(logTag, "bind device：get bind info success! ");

						Device d = response2.getResponse().getData().toDevice();

						if (d != null) {

							d.setDeviceID(applianceId);
							DevicePoolManager.getInstance().addDevice(d);

							if (response2.getResponse().getData().isBound()) {

								d.setWanOnline(true);
								DeviceBundleMapper.setOnline(d);
							} else {

								d.setWanOnline(false);
								DeviceBundleMapper.setOffline(d);
							}

							deviceStore.saveDevice(d);

							UserDevice userDevice = new UserDevice();
							userDevice.setUserID(getUserId());
							userDevice.setDeviceName(d.getDeviceName());
							userDevice.setDeviceSN(d.getDeviceSN());
							userDevice.setBind("2".equals(response2.getResponse().getData().wifiMac) ? true : false);
							userDevice.setRoleID("1003");
							userDeviceStore.upsert(userDevice);
						}
					} else {
						// the bind itself succeeded, so this failure is only logged
						MSmartErrorMessage message = DeviceBundleMapper.fromResponse(response2.getResponse());
						LogUtils.e(logTag, "bind device：get bind info failed! errorCode =" + message.getErrorCode() + "message = " + message.getErrorMessage());
					}
				} else {
					error = DeviceBundleMapper.fromResponse(response.getResponse());
					LogUtils.e(logTag, "bind device failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
				}
				return error;
			}

			protected void finish(MSmartErrorMessage result) {
				super.onPostExecute(result);
				// Unlike activeDevice, a failure is also logged here before onError is called.
				if (result != null) {
					LogUtils.e(logTag, "bind device failed : " + result.toString());
					callback.onError(result);
				} else {
					callback.onComplete();
				}
			}

		}.executeOnExecutor(executor);
	}

	/**
	 * Unbinds the appliance in the cloud. On success it removes the device's link rows, its device
	 * row and its pool entry locally.
	 */
	@Override
	public void deleteDevice(final String applianceId, final MSmartCallback callback) {
		new AsyncTask<Void, Integer, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;

			@Override
			protected MSmartErrorMessage doInBackground(Void... voids) {
				return unbind(voids);
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage result) {
				finish(result);
			}

			protected MSmartErrorMessage unbind(Void... params) {
				HttpResponseHandle<Void> response = cloudDeviceApi.unbindUserAppliance(applianceId).execute(null);

				if (response.getResponse().isSuccess()) {
					LogUtils.i(logTag, "unbind device success!");

					// Local cleanup needs the stored device to turn the appliance ID into an SN.
					// With no such row the unbind still reports success and nothing local changes.
					Device device = deviceStore.getDeviceById(applianceId);
					if (device != null) {
						// Link rows are removed first, then the device row, then the pool entry,
						// all keyed by the same SN.
						userDeviceStore.deleteByDeviceSn(device.getDeviceSN());
						deviceStore.deleteBySn(device.getDeviceSN());
						DevicePoolManager.getInstance().removeDeviceBySn(device.getDeviceSN());

						DeviceBundleMapper.setOffline(device);
					}
				} else {

					error = DeviceBundleMapper.fromResponse(response.getResponse());
					LogUtils.e(logTag, "unbind device failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
				}
				return error;
			}

			protected void finish(MSmartErrorMessage result) {
				super.onPostExecute(result);
				if (result == null) {
					callback.onComplete();
				} else {
					callback.onError(result);
				}
			}

		}.executeOnExecutor(executor);

	}

	/**
	 * Makes a single cloud call. No local state changes on either outcome.
	 */
	@Override
	public void inviteDeviceUser(final String applianceId, final String userAccount, final MSmartCallback callback) {
		new AsyncTask<Void, Integer, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;

			@Override
			protected MSmartErrorMessage doInBackground(Void... voids) {
				return invite(voids);
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage result) {
				finish(result);
			}

			protected MSmartErrorMessage invite(Void... params) {
				HttpResponseHandle<Void> response = cloudDeviceApi.inviteUserToShare(userAccount, applianceId).execute(null);

				if (response.getResponse().isSuccess()) {
					LogUtils.i(logTag, "share device success!");
				} else {

					error = DeviceBundleMapper.fromResponse(response.getResponse());
					LogUtils.e(logTag, "share device failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
				}
				return error;
			}

			protected void finish(MSmartErrorMessage result) {
				super.onPostExecute(result);

				if (result == null) {
					callback.onComplete();
				} else {
					callback.onError(result);
				}
			}

		}.executeOnExecutor(executor);

	}

	/**
	 * Answers a share invitation in dependent cloud steps: resolve the inviter's account to a user
	 * ID, send the answer, and, if it was accepted, fetch bind info to cache the shared device.
	 */
	@Override
	public void confirmDeviceInvitation(final String applianceId, final String invitorAccount, final boolean hasAccepted, final MSmartCallback callback) {
		new AsyncTask<Void, Integer, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;

			@Override
			protected MSmartErrorMessage doInBackground(Void... voids) {
				return respond(voids);
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage result) {
				finish(result);
			}

			protected MSmartErrorMessage respond(Void... params) {

				// A failed account search stops the flow before any answer is sent.
				HttpResponseHandle<UserInfoResponse> response = cloudUserApi.searchAccount(invitorAccount).execute(null);

				if (response.getResponse().isSuccess()) {
					UserInfoResponse data = response.getResponse().getData();
					LogUtils.i(logTag, "response share device invitation: search user info success");

					// The inviter's ID from the search is sent together with the caller's accept
					// flag.
					HttpResponseHandle<Void> response2 = cloudDeviceApi.respondApplianceShare(applianceId, data.userId, hasAccepted).execute(null);
					if (response2.getResponse().isSuccess()) {
						LogUtils.i(logTag, "response share device invitation success!");

						// A decline ends here with success and no local writes.
						if (hasAccepted) {

							// The inviter's profile is cached before the bind-info lookup, so it
							// is kept even if that lookup fails.
							userStore.updateUser(data.toUser());
							HttpResponseHandle<DeviceBindInfo> response3 = cloudDeviceApi.getApplianceBindInfo(applianceId).execute(null);
							if (response3.getResponse().isSuccess()) {

								LogUtils.i(logTag, "response share device invitation：get bind info success! ");
								DeviceBindInfo bindInfo = response3.getResponse().getData();
								Device device = bindInfo.toDevice();
								if (device != null) {

									device.setDeviceID(applianceId);
									DevicePoolManager.getInstance().addDevice(device);

									if (bindInfo.isBound()) {
										device.setWanOnline(true);
										DeviceBundleMapper.setOnline(device);
									} else {
										device.setWanOnline(false);
										DeviceBundleMapper.setOffline(device);
									}

									deviceStore.saveDevice(device);

									UserDevice userDevice = new UserDevice();
									userDevice.setUserID(getUserId());
									userDevice.setDeviceName(device.getDeviceName());
									userDevice.setDeviceSN(device.getDeviceSN());
									userDevice.setBind("2".equals(bindInfo.wifiMac) ? true : false);
									// A device received through an invitation gets role "1004"
									// instead of the "1003" used when binding.
									userDevice.setRoleID("1004");
									userDeviceStore.upsert(userDevice);

									DevicePoolManager.getInstance().addDevice(device);
								}
							} else {
								// the invitation was answered, so this failure is only logged
								MSmartErrorMessage message = DeviceBundleMapper.fromResponse(response3.getResponse());
								LogUtils.e(logTag, "response share device invitation：get bind info failed! errorCode =" + message.getErrorCode() + "message = " + message.getErrorMessage());
							}
						}
					} else {
						error = DeviceBundleMapper.fromResponse(response2.getResponse());
						LogUtils.e(logTag, "response share device invitation failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
					}
				} else {
					error = DeviceBundleMapper.fromResponse(response.getResponse());
					LogUtils.e(logTag, "response share device invitation: search user info failed, errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
				}

				return error;
			}

			protected void finish(MSmartErrorMessage result) {
				super.onPostExecute(result);
				if (result == null) {
					callback.onComplete();
				} else {
					callback.onError(result);
				}
			}

		}.executeOnExecutor(executor);
	}

	/**
	 * Asks the owner account to share the appliance. This is one cloud call with no local writes.
	 */
	@Override
	public void applyDevice(final String applianceId, final String ownerAccount, final MSmartCallback callback) {
		new AsyncTask<Void, Integer, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;

			@Override
			protected MSmartErrorMessage doInBackground(Void... voids) {
				return request(voids);
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage result) {
				finish(result);
			}

			protected MSmartErrorMessage request(Void... params) {
				HttpResponseHandle<Void> response = cloudDeviceApi.requestApplianceShare(applianceId, ownerAccount).execute(null);

				if (response.getResponse().isSuccess()) {
					LogUtils.i(logTag, "request share device success!");
				} else {
					error = DeviceBundleMapper.fromResponse(response.getResponse());
					LogUtils.e(logTag, "request share device  failed! errorCode =" + error.getSubErrorCode() + "message = " + error.getErrorMessage());
				}

				return error;
			}

			protected void finish(MSmartErrorMessage result) {
				super.onPostExecute(result);
				if (result == null) {
					callback.onComplete();
				} else {
					callback.onError(result);
				}
			}

		}.executeOnExecutor(executor);
	}

	/**
	 * Owner's side of a share request: it answers the request for the given user. When accepted,
	 * it records that user's access and a friend link locally.
	 */
	@Override
	public void confirmDeviceApply(final String applianceId, final String userId, final boolean hasAccepted, final MSmartCallback callback) {
		new AsyncTask<Void, Integer, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;

			@Override
			protected MSmartErrorMessage doInBackground(Void... voids) {
				return respond(voids);
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage result) {
				finish(result);
			}

			protected MSmartErrorMessage respond(Void... params) {
				HttpResponseHandle<Void> response = cloudDeviceApi.respondApplianceShare(applianceId, userId, hasAccepted).execute(null);

				if (response.getResponse().isSuccess()) {
					LogUtils.i(logTag, "response share device  success!");

					if (hasAccepted) {
						// The applicant's link row is written only when the device is in the local
						// table. It is marked bound with role "1004" without consulting bind info.
						Device device = deviceStore.getDeviceById(applianceId);
						if (device != null) {

							UserDevice userDevice = new UserDevice();
							userDevice.setDeviceSN(device.getDeviceSN());
							userDevice.setUserID(userId);
							userDevice.setDeviceName(device.getDeviceName());
							userDevice.setBind(true);
							userDevice.setRoleID("1004");
							userDeviceStore.upsert(userDevice);
						}

						// The friend link from the current user to the applicant is saved even
						// when the device row was missing.
						UserFriend userFriend = new UserFriend();
						userFriend.setUserID(getUserId());
						userFriend.setFriendID(userId);
						friendStore.save(userFriend);

					}
				} else {
					error = DeviceBundleMapper.fromResponse(response.getResponse());
					LogUtils.e(logTag, "response share device  failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
				}

				return error;
			}

			protected void finish(MSmartErrorMessage result) {
				super.onPostExecute(result);
				if (result == null) {
					callback.onComplete();
				} else {
					callback.onError(result);
				}
			}

		}.executeOnExecutor(executor);
	}

	/**
	 * Revokes one user's share in the cloud, then trims local rows for the appliance.
	 */
	@Override
	public void deleteDeviceUser(final String applianceId, final String userId, final MSmartCallback callback) {
		new AsyncTask<Void, Integer, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;

			@Override
			protected MSmartErrorMessage doInBackground(Void... voids) {
				return cancel(voids);
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage result) {
				finish(result);
			}

			protected MSmartErrorMessage cancel(Void... params) {
				HttpResponseHandle<Void> response = cloudDeviceApi.cancelShare(userId, applianceId).execute(null);

				if (response.getResponse().isSuccess()) {
					LogUtils.i(logTag, "cancel share device success!");
					Device device = deviceStore.getDeviceById(applianceId);
					if (device != null) {

						// Only the SN is passed here. When the lookup returns null, every link row
						// for the SN and the device row are deleted; otherwise only the link for
						// userId and this SN is removed.
						UserDevice userDeviceList = userDeviceStore.findByDeviceSnAndRoleId(device.getDeviceSN());
						if (userDeviceList == null) {
							userDeviceStore.deleteByDeviceSn(device.getDeviceSN());
							deviceStore.deleteBySn(device.getDeviceSN());
						} else {
							userDeviceStore.delete(new UserDevice(userId, device.getDeviceSN()));
						}
					}
				} else {
					error = DeviceBundleMapper.fromResponse(response.getResponse());
					LogUtils.e(logTag, "cancel share device failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
				}

				return error;
			}

			protected void finish(MSmartErrorMessage result) {
				super.onPostExecute(result);
				if (result == null) {
					callback.onComplete();
				} else {
					callback.onError(result);
				}
			}

		}.executeOnExecutor(executor);

	}

	/**
	 * Returns the appliance's bind details as a bundle only when the status is "2". Any other
	 * status becomes error 16386 with a message naming the status received, which is the opposite
	 * outcome from addDevice, where "2" stops the flow.
	 */
	@Override
	public void getDeviceBindInfo(final String applianceId, final MSmartDataCallback callback) {
		new AsyncTask<Void, Integer, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
			Bundle bindBundle = null;

			@Override
			protected MSmartErrorMessage doInBackground(Void... voids) {
				return query(voids);
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage result) {
				finish(result);
			}

			protected MSmartErrorMessage query(Void... params) {
				// The handle is raw-typed, so each field read below needs a cast to
				// DeviceBindInfo.
				HttpResponseHandle response = cloudDeviceApi.getApplianceBindInfo(applianceId).execute(null);

				if (response.getResponse().isSuccess()) {
					LogUtils.i(logTag, "add device,get device bind info success! ");

					if ("2".equals(((DeviceBindInfo) response.getResponse().getData()).wifiMac)) {
						// Uses the same keys and field mapping as addDevice's stop bundle.
						bindBundle = new Bundle();
						bindBundle.putString("userId", ((DeviceBindInfo) response.getResponse().getData()).token);
						bindBundle.putString("userName", ((DeviceBindInfo) response.getResponse().getData()).status);
						bindBundle.putString("userAccount", ((DeviceBindInfo) response.getResponse().getData()).bindTime);

					} else {
						error = new MSmartErrorMessage(16386, "bind status is [" + ((DeviceBindInfo) response.getResponse().getData()).wifiMac + "] not user bind status[2]", null);
					}
				} else {
					error = DeviceBundleMapper.fromResponse(response.getResponse());
					LogUtils.e(logTag, "add device,get device bind info failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
				}

				return error;
			}

			protected void finish(MSmartErrorMessage result) {
				super.onPostExecute(result);

				// bindBundle is non-null exactly when result is null, so onComplete always
				// receives a filled bundle.
				if (result == null) {
					callback.onComplete(bindBundle);
				} else {
					callback.onError(result);
				}
			}
		}.executeOnExecutor(executor);
	}

	@Override
	public void stopAddDevice() {
	}

	/**
	 * The session's user name serves as the user ID for every link row, friend row and user record
	 * written in this class.
	 */
	private String getUserId() {
		return SdkSession.getInstance().getUserName();
	}

	/**
	 * Rebuilds the local cache from the cloud. It is synchronized, so two syncs on this instance
	 * never interleave, and it blocks the calling thread for three network calls.
	 */
	public synchronized MSmartErrorMessage syncAllFromCloud() {

		// Scanning starts before the wipe. Event 4098 in handleEvent stops it.
		DevicePoolManager.getInstance().startScan();
		// Type names, users, cached users and friends are wiped unconditionally, so a later cloud
		// failure leaves them empty or only partly refilled.
		deviceTypeNameStore.deleteAll();
		userCache.deleteAll();
		userStore.deleteAll();
		friendStore.deleteAll();
		List<UserDevice> localUserDeviceList = userDeviceStore.queryAll();
		List<String> localDeviceList = new ArrayList<String>();

		// Bound links and their devices are dropped now, while unbound links stay and their SNs
		// are remembered. For example, with rows A (bound) and B (unbound), only B's link is left
		// and localDeviceList holds B's SN.
		for (UserDevice userDevice : localUserDeviceList) {
			if (userDevice.isBind()) {
				userDeviceStore.delete(userDevice);
				deviceStore.deleteBySn(userDevice.getDeviceSN());
			} else {
				localDeviceList.add(userDevice.getDeviceSN());
			}
		}

		// Devices whose SN belongs to an unbound link are deleted as well. Their link rows survive
		// for the update-or-insert choice below.
		List<Device> storedDevices = deviceStore.getAllDevices();
		if (storedDevices != null && !storedDevices.isEmpty()) {
			for (Device device : storedDevices) {
				if (localDeviceList.contains(device.getDeviceSN())) {
					deviceStore.deleteBySn(device.getDeviceSN());
				}
			}
		}

		localUserDeviceList.clear();
		// All three requests are sent before any result is checked. The results are then applied
		// in order, and the first failure returns its error, leaving the later ones unapplied.
		HttpResponseHandle<ListResult> response = cloudDeviceApi.getApplianceTypeList().execute(null);
		HttpResponseHandle<UserInfoResponse> response2 = cloudUserApi.getUserInfo().execute(null);
		HttpResponseHandle<DeviceListResult> response3 = cloudDeviceApi.getUserApplianceList().execute(null);

		// Type names are written before the user and device responses are examined, so they are
		// kept even if those fail.
		if (response.getResponse().isSuccess()) {
			List<ListEntry> entityList = response.getResponse().getData().items;
			if (entityList != null && !entityList.isEmpty()) {
				for (ListEntry entry : entityList) {
					DeviceTypeName deviceTypeName = new DeviceTypeName();
					deviceTypeName.setDeviceType(entry.key);
					deviceTypeName.setDeviceTypeName(entry.value);
					deviceTypeNameStore.saveDeviceTypeName(deviceTypeName);
				}
				entityList.clear();
			}

		} else {
			return DeviceBundleMapper.fromResponse(response.getResponse());
		}

		if (response2.getResponse().isSuccess()) {

			UserInfoResponse data = response2.getResponse().getData();

			// Only profile fields are copied from the response; the ID is the session user name.
			User user = new User();
			user.setUserID(SdkSession.getInstance().getUserName());
			user.setUserMobile(data.mobile);
			user.setUserEmail(data.email);
			user.setUserAddress(data.address);
			user.setUserAge(data.age);
			user.setUserNickName(data.nickName);
			user.setUserSignature(data.signature);
			user.setUserSex(data.sex);
			user.setUserTelephone(data.telephone);
			userStore.saveUser(user);

		} else {
			return DeviceBundleMapper.fromResponse(response2.getResponse());
		}

		if (response3.getResponse().isSuccess()) {
			List<DeviceListItem> list = response3.getResponse().getData().devices;
			if (list != null && !list.isEmpty()) {
				for (DeviceListItem item : list) {
					if (item.isEnabled()) {
						Device device = item.toDevice();
						DevicePoolManager.getInstance().addDevice(device);
						LocalConfigStore.getInstance().saveDeviceIdMapping(device.getDeviceID(), device.getDeviceSN());
						UserDevice userDevice = new UserDevice();
						userDevice.setUserID(SdkSession.getInstance().getUserName());
						userDevice.setDeviceSN(item.toDevice().getDeviceSN());
						userDevice.setDeviceName(item.deviceName);
						userDevice.setBind(item.isBound());
						userDevice.setRoleID(item.getPlatformCode());

						// The update path is chosen by matching the item's encryptedSn against the
						// remembered unbound SNs, and any other item is inserted. In the example,
						// an item whose encryptedSn equals B's SN is updated, and a new item C is
						// inserted.
						if (localDeviceList.contains(item.encryptedSn)) {
							deviceStore.updateDevice(device);
							userDeviceStore.update(userDevice);
						} else {
							deviceStore.insertDevice(device);
							userDeviceStore.insert(userDevice);
						}
					}
				}

				list.clear();
			}

		} else {
			return DeviceBundleMapper.fromResponse(response3.getResponse());
		}

		// Null tells the caller of handleEvent that every step succeeded.
		return null;
	}

	/**
	 * Dispatches SDK events by code. Codes other than the four handled fall through to return
	 * null, and codes 4097 and 4101 make network calls on the caller's thread.
	 */
	@Override
	public MSmartErrorMessage handleEvent(MSmartEvent event) {
		switch (event.eventCode) {

			case 4097:

				return syncAllFromCloud();// sync to local db
			case 4098:
				DevicePoolManager.getInstance().stopScan();
				// break leads to the final return of null.
				break;
			case 4100: {

				// Both extras are read as Serializable. The scan result is optional and the device
				// is required.
				Device deviceLocal = (Device) event.getExtraData().getSerializable("device");
				DeviceScanResult scanResult = (DeviceScanResult) event.getExtraData().getSerializable("deviceScanResult");

				if (deviceLocal != null) {

					if (scanResult != null) {
						// A scan result, when present, replaces the device name before anything is
						// stored.
						deviceLocal.setDeviceName(DeviceNameUtils.buildDeviceNameFromScan(scanResult));
					}

					boolean bRet = deviceStore.saveDevice(deviceLocal);

					// The link row is written only if the device save succeeded. A failure in
					// either step returns error 5377 with the message "DB ERROR".
					if (bRet) {
						UserDevice userDevice = new UserDevice(SdkSession.getInstance().getUserName(), deviceLocal.getDeviceSN());
						userDevice.setDeviceName(deviceLocal.getDeviceName());
						userDevice.setRoleID("1003");
						bRet = userDeviceStore.upsert(userDevice);
					}

					if (bRet) {
						return null;
					} else {
						return new MSmartErrorMessage(5377, "DB ERROR", null);
					}

				} else {

					// A missing device counts as a caller error and throws, rather than returning
					// an error message.
					throw new IllegalArgumentException("Illegal params!");
				}
			}
			case 4101: {
				Device device = (Device) event.getExtraData().getSerializable("device");
				DeviceScanResult scanResult = (DeviceScanResult) event.getExtraData().getSerializable("deviceScanResult");

				if (device != null) {

					if (scanResult != null) {
						device.setDeviceName(DeviceNameUtils.buildDeviceNameFromScan(scanResult));
					}

					// Bind info is looked up by the event device's own ID, and the name set above
					// is kept.
					HttpResponseHandle<DeviceBindInfo> response2 = cloudDeviceApi.getApplianceBindInfo(device.getDeviceID()).execute(null);
					MSmartErrorMessage error = null;
					if (response2.getResponse().isSuccess()) {
						LogUtils.i(logTag, "bind device：get bind info success! ");

						DeviceBindInfo bindInfo = response2.getResponse().getData();
						Device boundDevice = bindInfo.toDevice();

						// boundDevice only decides whether the update happens. The pool and the
						// table receive the event's device, with its online flag set from isBound.
						if (boundDevice != null) {

							DevicePoolManager.getInstance().addDevice(device);

							if (bindInfo.isBound()) {
								device.setWanOnline(true);
								DeviceBundleMapper.setOnline(device);
							} else {

								device.setWanOnline(false);
								DeviceBundleMapper.setOffline(device);
							}

							deviceStore.saveDevice(device);

						}
					} else {
						error = DeviceBundleMapper.fromResponse(response2.getResponse());
						LogUtils.e(logTag, "bind device：get bind info failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
					}

					// Null unless the bind-info request itself failed.
					return error;

				} else {

					throw new IllegalArgumentException("Illegal params!");
				}
			}
		}

		return null;
	}

	/**
	 * Starts DeviceSetupManager's scan for configured devices and forwards each result list to the
	 * listener through mainHandler.
	 */
	@Override
	public void registerDeviceScanListener(final MSmartDeviceManager.DeviceScanListener listener) {
		DeviceSetupManager.getInstance().scanConfiguredDevices(new MSmartDataCallback<List<Bundle>>() {
			@Override
			public void onComplete(List<Bundle> data) {
				dispatch(data);
			}

			// Scan errors are dropped, so the listener only ever receives list updates.
			@Override
			public void onError(MSmartErrorMessage error) {
			}

			public void dispatch(final List<Bundle> data) {
				// Posting runs listener code on mainHandler's thread, whatever thread the scan
				// callback arrives on.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onScanDeviceListUpdate(data);
					}
				});
			}

		});
	}

	/**
	 * Stops the configured-device scan, whichever listener is passed.
	 */
	@Override
	public void removeDeviceScanListener(MSmartDeviceManager.DeviceScanListener listener) {
		DeviceSetupManager.getInstance().stopScanConfiguredDevices();
	}

	/**
	 * Hands the requested state changes for this device ID to DevicePoolManager, which reports the
	 * outcome through callback.
	 */
	@Override
	public void updateDeviceStateByDeviceID(String deviceID, Map states, MSmartDataCallback<Map> callback) {
		DevicePoolManager.getInstance().controlDevice(deviceID, states, callback);
	}

	/**
	 * Returns the pool's status map synchronously, unlike the callback-based query below.
	 */
	@Override
	public Map queryCacheDeviceStateByDeviceID(String deviceID) {
		return DevicePoolManager.getInstance().getDeviceStatus(deviceID);
	}

	/**
	 * forceUpdate is passed to the pool unchanged, together with the callback.
	 */
	@Override
	public void queryDeviceStateByDeviceID(String deviceID, boolean forceUpdate, MSmartDataCallback<Map> callback) {
		DevicePoolManager.getInstance().queryDeviceStatus(deviceID, forceUpdate, callback);
	}

	/**
	 * Raw bytes go to SendDataHelper keyed by device ID, and the reply arrives through callback as
	 * bytes.
	 */
	@Override
	public void sendDeviceData(String deviceID, byte[] data, MSmartDataCallback<byte[]> callback) {
		SendDataHelper.sendDevData(deviceID, data, callback);
	}

}
