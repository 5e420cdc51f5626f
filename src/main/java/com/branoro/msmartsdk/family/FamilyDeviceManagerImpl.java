/*
 * Implements the family-scoped device API on top of DeviceManagerImpl. It fetches device lists and
 * bind state from the cloud, mirrors them into the local DAO tables and into DevicePoolManager,
 * and falls back to those tables when a list call to the cloud fails. Most asynchronous methods
 * run their work in an AsyncTask on the shared executor field and report in onPostExecute: a null
 * MSmartErrorMessage means success, and any other value goes to onError. The success branches of
 * the list calls wipe and refill tables inside the lock object, and getAllDeviceListFromLocal
 * reads under the same lock. handleEvent receives SDK events; code 4097 runs syncFromCloud, which
 * rebuilds families, user, type names and device mappings, while codes 4100 and 4101 save or
 * cloud-bind a newly configured device.
 */
package com.branoro.msmartsdk.family;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.msmartsdk.core.mapper.DeviceBundleMapper;
import com.branoro.msmartsdk.devicepool.DevicePoolManager;
import com.branoro.msmartsdk.senddata.SendDataHelper;
import com.branoro.msmartsdk.devicesetup.DeviceSetupManager;
import com.branoro.msmartsdk.access.cloud.api.ApplianceApi;
import com.branoro.msmartsdk.access.cloud.api.HomegroupApi;
import com.branoro.msmartsdk.access.cloud.api.UserCloudApi;
import com.branoro.msmartsdk.access.cloud.response.DeviceBindInfo;
import com.branoro.msmartsdk.access.cloud.response.ListResult;
import com.branoro.msmartsdk.access.cloud.response.UserInfoResponse;
import com.branoro.msmartsdk.access.cloud.response.device.DeviceDataResult;
import com.branoro.msmartsdk.access.cloud.response.device.DeviceGroupResult;
import com.branoro.msmartsdk.access.cloud.response.device.FamilyListResponse;
import com.branoro.msmartsdk.access.cloud.response.family.QrCodeBindResult;
import com.branoro.msmartsdk.access.cloud.response.item.NameItem;
import com.branoro.msmartsdk.access.common.DeviceNameUtils;
import com.branoro.msmartsdk.access.common.ThreadPools;
import com.branoro.msmartsdk.access.dao.CacheDao;
import com.branoro.msmartsdk.access.dao.DatabaseManager;
import com.branoro.msmartsdk.access.dao.DeviceDao;
import com.branoro.msmartsdk.access.dao.DeviceTypeNameDao;
import com.branoro.msmartsdk.access.dao.FamilyDao;
import com.branoro.msmartsdk.access.dao.FamilyDeviceDao;
import com.branoro.msmartsdk.access.dao.UserDao;
import com.branoro.msmartsdk.access.dao.UserFamilyDao;
import com.branoro.msmartsdk.access.dao.UserFriendDao;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.access.entity.DeviceTypeName;
import com.branoro.msmartsdk.access.entity.Family;
import com.branoro.msmartsdk.access.entity.FamilyDevice;
import com.branoro.msmartsdk.access.entity.User;
import com.branoro.msmartsdk.access.entity.UserFamily;
import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.access.local.LocalConfigStore;
import com.branoro.msmartsdk.access.local.response.DeviceScanResult;
import com.branoro.msmartsdk.common.network.http.HttpCallback;
import com.branoro.msmartsdk.common.network.http.HttpResponseHandle;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.openapi.MSmartDeviceManager;
import com.branoro.msmartsdk.openapi.MSmartFamilyDeviceManager;
import com.branoro.msmartsdk.openapi.common.MSmartCallback;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;
import com.branoro.msmartsdk.openapi.common.MSmartStepDataCallback;
import com.branoro.msmartsdk.openapi.event.MSmartEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 家庭设备管理实现类
 */

public class FamilyDeviceManagerImpl extends DeviceManagerImpl implements MSmartFamilyDeviceManager {

    /**
     * Log tag used by every LogUtils call in this class.
     */
    private final String TAG = FamilyDeviceManagerImpl.class.getSimpleName();

    /**
     * Every AsyncTask in this class is started with executeOnExecutor on this one executor rather
     * than AsyncTask's default pool.
     */
    private ExecutorService executor = ThreadPools.getSingleThreadExecutor();

    /**
     * Guards the wipe-and-refill of deviceTable and familyDeviceTable in the two list refreshes
     * and the read in getAllDeviceListFromLocal, so a local read does not see tables mid-rebuild.
     */
    private final Object lock = new Object();

    /**
     * DAO handles are fetched once at construction from the DatabaseManager singleton and shared
     * by all methods below.
     */
    private DeviceDao deviceTable = DatabaseManager.getInstance().getDeviceDao();
    private UserFamilyDao userFamilyTable = DatabaseManager.getInstance().getUserFamilyDao();
    private FamilyDeviceDao familyDeviceTable = DatabaseManager.getInstance().getFamilyDeviceDao();
    private FamilyDao familyTable = DatabaseManager.getInstance().getFamilyDao();
    /**
     * Holds a UserDao; syncFromCloud only clears it.
     */
    private UserDao cloudCacheTable = DatabaseManager.getInstance().getUserDao();
    private DeviceTypeNameDao deviceTypeNameTable = DatabaseManager.getInstance().getDeviceTypeNameDao();
    /**
     * Holds a UserFriendDao; syncFromCloud only clears it.
     */
    private UserFriendDao cacheTable = DatabaseManager.getInstance().getUserFriendDao();
    /**
     * Holds a CacheDao; syncFromCloud clears it and then saves the refreshed User record into it.
     */
    private CacheDao userTable = DatabaseManager.getInstance().getCacheDao();

    /**
     * Cloud clients: familyCloudApi lists homegroups, cloudApi handles appliance calls, and
     * userCloudApi fetches the user profile. Their requests are run with execute(null), which
     * returns the response to the calling thread.
     */
    private HomegroupApi familyCloudApi = new HomegroupApi();
    private ApplianceApi cloudApi = new ApplianceApi();
    private UserCloudApi userCloudApi = new UserCloudApi();

    /**
     * Passes the context to DeviceManagerImpl; this class adds no setup of its own.
     */
    public FamilyDeviceManagerImpl(Context c) {
        super(c);
    }

    /**
     * 异步获获取家庭设备列表，结果主线程返回
     * @param listener
     */
    @Override
    public void getAllDeviceList(final MSmartDataCallback<List<Bundle>> listener) {
        // The work runs in doInBackground, and the listener is called from onPostExecute, which
        // AsyncTask runs on the main thread.
        new AsyncTask(){

            // Filled on the worker thread and read in deliverResult after the background step
            // finishes; it is empty if the cloud returned no groups and the local tables had no
            // matches.
            List<Bundle> bundles = new ArrayList<>();
            @Override
            protected Object doInBackground(Object[] params) {
                // The raw Object[] is cast to Void[] only to fit the helper's signature; the
                // parameters are never read.
                return fetchDevices((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                // doInBackground always returns null here, so the listener always gets onComplete.
                deliverResult((MSmartErrorMessage) o);
            }

            // On success, rebuilds the device and family-device tables from the cloud's grouped
            // list. On failure, rebuilds the bundle list from those tables instead. Both paths
            // also register each device in DevicePoolManager and record its ID-to-SN mapping.
            protected MSmartErrorMessage fetchDevices(Void... params) {
                // This runs on the worker thread, so the HTTP call returns its result here before
                // the code goes on.
                HttpResponseHandle<DeviceGroupResult> response = cloudApi.getApplianceHomeList().execute(null);
                if (response.getResult().isSuccess()) {
                    LogUtils.info(TAG,"get all family device list success! ");
                    DeviceGroupResult result = response.getResult().getData();
                    List<com.branoro.msmartsdk.access.entity.Device> db = new ArrayList<>();
                    List<FamilyDevice> familyDevices = new ArrayList<>();
                    // Both tables are cleared before the check for groups, so a successful reply
                    // with no groups leaves both tables empty.
                    synchronized (lock) {
                        familyDeviceTable.deleteAll();
                        deviceTable.deleteAll();
                        // Example: group "A" with two items and group "B" with one item gives
                        // three bundles, three Device rows and three FamilyDevice rows, each row
                        // tagged with its group's groupId as family ID.
                        if (result.groups != null && !result.groups.isEmpty()) {
                            for (DeviceGroupResult.DeviceGroup group : result.groups) {
                                if (group.items != null && !group.items.isEmpty()) {
                                    for (DeviceGroupResult.DeviceItem item : group.items) {
                                        // Each bundle carries the group's ID as its family ID and
                                        // the item's enabled flag as its activation state.
                                        bundles.add(DeviceBundleMapper.toBundle(item.toDevice(),
                                                true,
                                                item.isEnabled(),
                                                group.groupId
                                        ));
                                        DevicePoolManager.getInstance().addDevice(item.toDevice());
                                        // Saves the cloud device ID against its SN so later
                                        // lookups can go from one to the other.
                                        LocalConfigStore.getInstance().saveDeviceIdMapping(item.toDevice().getDeviceID(),item.toDevice().getDeviceSN());
                                        db.add(item.toDevice());

                                        // The mapping row ties the device SN to the group ID and
                                        // stores the cloud enabled flag as the activated state.
                                        FamilyDevice activeDevice = new FamilyDevice(group.groupId,item.toDevice().getDeviceSN());
                                        activeDevice.setActivated(item.isEnabled());

                                        familyDevices.add(activeDevice);

                                    }
                                }
                            }
                            // Rows are collected first and written in two batch inserts after the
                            // loop.
                            deviceTable.insertDevices(db);
                            familyDeviceTable.insertFamilyDevices(familyDevices);
                        }
                    }
                } else {
                    // The cloud error is only logged; the method still returns null, so the caller
                    // gets onComplete with the cached devices rather than onError.
                    MSmartErrorMessage error = DeviceBundleMapper.fromResponse(response.getResult());
                    LogUtils.error(TAG,"get all family device list failed,so data from SQL! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
                    // Walks user, then families, then mappings, then devices. A mapping whose SN
                    // has no Device row is skipped.
                    List<UserFamily> userFamilies = userFamilyTable.findByUserId(getUserId());
                    for (UserFamily userFamily : userFamilies) {
                        List<FamilyDevice> familyDevices = familyDeviceTable.getFamilyDevicesByFamilyId(userFamily.getFamilyID());
                        for (FamilyDevice activeDevice : familyDevices) {
                            com.branoro.msmartsdk.access.entity.Device mDevice = deviceTable.getDeviceBySn(activeDevice.getDeviceSN());
                            // Mappings can outlive their device rows, for example after
                            // syncFromCloud deletes rows it does not reinsert, so the null check
                            // keeps those out of the result.
                            if(mDevice != null) {
                                DevicePoolManager.getInstance().addDevice(mDevice);
                                LocalConfigStore.getInstance().saveDeviceIdMapping(mDevice.getDeviceID(),mDevice.getDeviceSN());
                                bundles.add(DeviceBundleMapper.toBundle(mDevice,
                                        true,
                                        activeDevice.isActivated(),
                                        activeDevice.getFamilyID()
                                ));
                            }
                        }
                    }
                }
                // A null return means success to deliverResult, on both branches.
                return null;
            }

            // super.onPostExecute is AsyncTask's default no-op. The null or non-null result
            // chooses between onComplete and onError.
            protected void deliverResult(final MSmartErrorMessage result) {
                super.onPostExecute(result);
                if(result == null) {
                    listener.onComplete(bundles);
                }else {
                    listener.onError(result);
                }

            }
        }.executeOnExecutor(executor, new Void[0]);
    }

    /**
     * Synchronous, cache-only version of the failure branch of getAllDeviceList. It does not touch
     * the cloud, DevicePoolManager or the ID mapping, and it returns an empty list if the user has
     * no families.
     */
    @Override
    public List<Bundle> getAllDeviceListFromLocal() {
        List<Bundle> bundles = new ArrayList<>();
        // Holding the lock means this read waits for any running list refresh to finish rebuilding
        // the tables.
        synchronized (lock) {
            List<UserFamily> userFamilies = userFamilyTable.findByUserId(getUserId());
            for (UserFamily userFamily : userFamilies) {
                List<FamilyDevice> familyDevices = familyDeviceTable.getFamilyDevicesByFamilyId(userFamily.getFamilyID());
                for (FamilyDevice activeDevice : familyDevices) {
                    com.branoro.msmartsdk.access.entity.Device mDevice = deviceTable.getDeviceBySn(activeDevice.getDeviceSN());
                    // Same rule as the async fallback: mappings whose SN has no Device row are
                    // left out.
                    if(mDevice != null) {
                        bundles.add(DeviceBundleMapper.toBundle(mDevice,
                                true,
                                activeDevice.isActivated(),
                                activeDevice.getFamilyID()
                        ));
                    }
                }
            }
        }
        return bundles;
    }

    /**
     * 异步获获取某一家庭设备列表，结果主线程返回
     * @param familyID
     * @param listener
     */
    @Override
    public void getFamilyDeviceList(final String familyID,final MSmartDataCallback<List<Bundle>> listener) {
        // Refreshes one family rather than all of them. Only that family's mapping rows and the
        // devices they point to are replaced, and other families' rows stay as they are.
        new AsyncTask(){
            List<Bundle> bundles = new ArrayList<>();
            @Override
            protected Object doInBackground(Object[] params) {
                return fetchFamilyDevices((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                deliverResult((MSmartErrorMessage) o);
            }

            protected MSmartErrorMessage fetchFamilyDevices(Void... params) {
                // The family ID is sent to the cloud as is; nothing checks it for null or
                // emptiness.
                HttpResponseHandle<DeviceDataResult> response = cloudApi.getApplianceList(familyID).execute(null);
                if (response.getResult().isSuccess()) {
                    LogUtils.info(TAG,"get family device list success! ");

                    DeviceDataResult result = response.getResult().getData();
                    synchronized (lock) {
                        // A successful reply with an empty or null device list leaves the family's
                        // local rows untouched and returns an empty bundle list, unlike
                        // getAllDeviceList, which clears everything first.
                        if (result.devices != null && !result.devices.isEmpty()) {
                            // Device rows are deleted through the old mappings before the mappings
                            // themselves are removed, because after deleteByFamilyId the SNs to
                            // delete could no longer be found.
                            for (FamilyDevice d : familyDeviceTable.getFamilyDevicesByFamilyId(familyID)){
                                deviceTable.deleteBySn(d.getDeviceSN());
                            }

                            familyDeviceTable.deleteByFamilyId(familyID);
                            List<com.branoro.msmartsdk.access.entity.Device> devices = new ArrayList<>();
                            List<FamilyDevice> familyDevices = new ArrayList<>();
                            for (DeviceDataResult.DeviceData item : result.devices) {
                                // The three-argument toBundle is used here, so these bundles carry
                                // no family ID, unlike the ones from getAllDeviceList.
                                bundles.add(DeviceBundleMapper.toBundle(
                                        item.toDevice(),
                                        true,
                                        item.isEnabled()
                                ));
                                DevicePoolManager.getInstance().addDevice(item.toDevice());
                                LocalConfigStore.getInstance().saveDeviceIdMapping(item.toDevice().getDeviceID(),item.toDevice().getDeviceSN());
                                devices.add(item.toDevice());

                                // Every device in the reply is mapped to the requested family ID,
                                // with the cloud enabled flag as its activated state.
                                FamilyDevice familyDevice = new FamilyDevice(familyID,item.toDevice().getDeviceSN());
                                familyDevice.setActivated(item.isEnabled());
                                familyDevices.add(familyDevice);
                            }
                            deviceTable.insertDevices(devices);
                            familyDeviceTable.insertFamilyDevices(familyDevices);

                        }
                    }
                } else {
                    MSmartErrorMessage error = DeviceBundleMapper.fromResponse(response.getResult());
                    LogUtils.error(TAG,"get family device list failed!" + "so data from SQL, errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());

                    // Fallback reads cached rows for this family only; the cloud error is logged
                    // but not passed on, so the listener still gets onComplete.
                    List<FamilyDevice> list = familyDeviceTable.getFamilyDevicesByFamilyId(familyID);
                    for (FamilyDevice d : list) {
                        com.branoro.msmartsdk.access.entity.Device mDevice = deviceTable.getDeviceBySn(d.getDeviceSN());
                        if(mDevice != null) {
                            DevicePoolManager.getInstance().addDevice(mDevice);
                            LocalConfigStore.getInstance().saveDeviceIdMapping(mDevice.getDeviceID(),mDevice.getDeviceSN());

                            bundles.add(DeviceBundleMapper.toBundle(
                                    mDevice,
                                    true,
                                    d.isActivated()
                            ));
                        }
                    }
                }
                // Always null, so deliverResult always calls onComplete.
                return null;
            }

            protected void deliverResult(final MSmartErrorMessage result) {
                super.onPostExecute(result);
                if(result == null) {
                    listener.onComplete(bundles);
                }else{
                    listener.onError(result);
                }
            }
        }.executeOnExecutor(executor, new Void[0]);
    }

    /**
     * 根据设备ID获取设备，结果主线程返回
     * @param deviceID  设备ID
     * @param listener  结果回调
     */
    @Override
    public void getDeviceByID(final String deviceID, final MSmartDataCallback<Bundle> listener) {

        // A local lookup only, with no cloud call; AsyncTask just keeps the DAO query off the main
        // thread.
        new AsyncTask(){

            @Override
            protected Object doInBackground(Object[] params) {
                return queryDevice((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                // The background step returns a Device here rather than an error, so onPostExecute
                // casts to Device.
                deliverDevice((com.branoro.msmartsdk.access.entity.Device) o);
            }

            protected void deliverDevice(final com.branoro.msmartsdk.access.entity.Device result) {
                if (result != null) {
                    // The bundle is built with both flags true, whatever the row's stored
                    // activation state is.
                    listener.onComplete(DeviceBundleMapper.toBundle(result,
                            true,
                            true
                    ));
                } else {
                    // No row for the ID gives error code 16385.
                    listener.onError(new MSmartErrorMessage(16385));
                }
            }

            protected com.branoro.msmartsdk.access.entity.Device queryDevice(Void... params) {
                // Reads through a fresh DAO handle from DatabaseManager instead of the deviceTable
                // field.
                return DatabaseManager.getInstance().getDeviceDao().getDeviceById(deviceID);
            }
        }.executeOnExecutor(executor, new Void[0]);
    }

    /**
     * 异步激活设备
     */
    @Override
    public void activeDevice(final String sn,final String familyID, final MSmartCallback listener) {
        // Binds a locally known device (found by SN) to a family in the cloud, then refreshes its
        // ID, online state and activated mapping from the cloud's bind info.
        new AsyncTask(){
            MSmartErrorMessage error = null;
            @Override
            protected Object doInBackground(Object[] params) {
                return activate((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                deliverResult((MSmartErrorMessage) o);
            }

            protected MSmartErrorMessage activate(Void... params) {
                // The device must already be in the local table; binding needs its name, type and
                // subtype.
                com.branoro.msmartsdk.access.entity.Device mDevice = deviceTable.getDeviceBySn(sn);
                // A missing row ends the task early with DeviceBundleMapper's unknown error and
                // makes no cloud call.
                if(mDevice == null) {
                    error = DeviceBundleMapper.unknownError();
                    LogUtils.error(TAG,"active device by SN failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
                    return error;
                }
                // The family ID is sent along with the local device's SN, name, type and subtype.
                HttpResponseHandle<NameItem> response = cloudApi.bindAppliance(familyID,mDevice.getDeviceSN(),mDevice.getDeviceName(),mDevice.getDeviceType0x(),mDevice.getDeviceSubtype()).execute(null);
                if (response.getResult().isSuccess()) {
                    LogUtils.info(TAG,"active device by SN success! ");
                    // The bind reply's name field is taken as the new cloud device ID and used for
                    // the bind-info query.
                    final String deviceID = response.getResult().getData().name;
                    // A second call fetches online status and the cloud-side SN for the newly
                    // assigned ID.
                    HttpResponseHandle<DeviceBindInfo> response2 = cloudApi.getApplianceBindInfo(deviceID).execute(null);
                    if (response2.getResult().isSuccess()) {
                        LogUtils.info(TAG,"active device by SN: get bind info success! ");
                        // The row is read again rather than reusing mDevice, then given the new
                        // ID, added to the pool, and stored with the online state from the cloud.
                        com.branoro.msmartsdk.access.entity.Device boundDevice = deviceTable.getDeviceBySn(sn);
                        if(boundDevice != null){
                            boundDevice.setDeviceID(deviceID);
                            DevicePoolManager.getInstance().addDevice(boundDevice);
                            // The cloud's online flag sets both the entity's wanOnline field and
                            // the status that DeviceBundleMapper tracks.
                            if(response2.getResult().getData().isOnline()){
                                boundDevice.setWanOnline(true);
                                DeviceBundleMapper.setOnline(boundDevice);
                            }else {
                                boundDevice.setWanOnline(false);
                                DeviceBundleMapper.setOffline(boundDevice);
                            }

                            // Persists the new device ID and the online flag on the existing row.
                            deviceTable.updateDevice(boundDevice);
                        }
                        // Any existing mapping for the SN, in any family, is removed first, so the
                        // device ends up mapped only to familyID.
                        familyDeviceTable.deleteByDeviceSn(response2.getResult().getData().deviceSn);
                        FamilyDevice activeDevice = new FamilyDevice(familyID, response2.getResult().getData().deviceSn);
                        activeDevice.setActivated(true);
                        // Uses the SN from the bind-info reply, not the caller's sn, for the new
                        // mapping row.
                        familyDeviceTable.insertFamilyDevice(activeDevice);
                    } else {
                        MSmartErrorMessage bindInfoError = DeviceBundleMapper.fromResponse(response2.getResult());
                        LogUtils.error(TAG,"active device by SN: get bind info failed! errorCode =" + bindInfoError.getErrorCode() + "message = " + bindInfoError.getErrorMessage());
                    }
                } else {
                    error = DeviceBundleMapper.fromResponse(response.getResult());
                    LogUtils.error(TAG,"active device by SN failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
                }
                // Null on success; otherwise the error from the bind call or the early return.
                return error;
            }

            protected void deliverResult(final MSmartErrorMessage result) {
                super.onPostExecute(result);
                if(result == null) {
                    listener.onComplete();
                }else{
                    listener.onError(result);
                }
            }
        }.executeOnExecutor(executor, new Void[0]);
    }

    /**
     * 扫描二维码添加2G设备 异步返回
     * @param qrCode    二维码内容
     * @param listener  异步回调
     */
    @Override
    public void add2GDeviceByQRCode(final String qrCode,final String familyID,final MSmartDataCallback<Bundle> listener) {

        // Binds a 2G device in one cloud call using the SN taken from a QR code. On success it
        // saves the returned device and an activated mapping, and returns the device as a bundle.
        new AsyncTask(){
            Bundle bundle;
            MSmartErrorMessage error = null;
            @Override
            protected Object doInBackground(Object[] params) {
                return bind2g((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                deliverResult((MSmartErrorMessage) o);
            }

            protected MSmartErrorMessage bind2g(Void... params) {
                // ByteConverter turns the raw QR text into the SN sent to the cloud.
                String sn = ByteConverter.parseQrCode(qrCode);
                // The cast to HttpCallback picks the execute overload; the call returns the
                // response on this worker thread.
                HttpResponseHandle<QrCodeBindResult> response = cloudApi.bind2gAppliance(sn,familyID).execute((HttpCallback) null);
                if (response.getResult().isSuccess()) {
                    LogUtils.info(TAG,"active 2G device by Qr code success! ");
                    // The device entity comes from the cloud reply rather than from a local row,
                    // so no local lookup comes first.
                    com.branoro.msmartsdk.access.entity.Device mDevice = response.getResult().getData().getDevice();
                    // saveDevice's return value is not checked before the mapping is written.
                    deviceTable.saveDevice(mDevice);
                    FamilyDevice familyDevice = new FamilyDevice();
                    familyDevice.setActivated(true);
                    familyDevice.setFamilyID(familyID);
                    familyDevice.setDeviceSN(mDevice.getDeviceSN());
                    // Mapping row: this family, the returned SN, and activated set to true.
                    familyDeviceTable.saveFamilyDevice(familyDevice);
                    bundle = DeviceBundleMapper.toBundle(
                            mDevice,
                            true,
                            true
                    );
                    // Registers the device in the pool after the bundle is built; bundle stays
                    // null on failure but is only read on success.
                    DevicePoolManager.getInstance().addDevice(mDevice);
                } else {
                    error = DeviceBundleMapper.fromResponse(response.getResult());
                    LogUtils.error(TAG,"active 2G device by Qr code failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
                }
                // Null means success, and deliverResult then passes bundle to onComplete.
                return error;
            }

            protected void deliverResult(final MSmartErrorMessage result) {
                super.onPostExecute(result);
                if(result == null) {
                    listener.onComplete(bundle);
                }else{
                    listener.onError(result);
                }
            }
        }.executeOnExecutor(executor, new Void[0]);
    }

    /**
     * 通过SN添加设备 异步返回
     * @param sn        设备SN
     * @param ssid      需要重新配置WiFi的 SSID
     * @param password  需要重新配置WiFi的 密码
     * @param listener  异步回调
     */
    @Override
    public void addDevice(final String sn,final String ssid,final String password, final MSmartStepDataCallback<Bundle> listener) {

        // Two steps: a cloud check that the SN is not already family-bound, then, on the main
        // thread, WiFi configuration through DeviceSetupManager with the same step listener.
        new AsyncTask(){
            MSmartErrorMessage error = null;
            @Override
            protected Object doInBackground(Object[] params) {
                return checkBindStatus((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                deliverResult((MSmartErrorMessage) o);
            }

            protected MSmartErrorMessage checkBindStatus(Void... params) {
                // The SN is passed where the bind-info query takes its identifier.
                HttpResponseHandle<DeviceBindInfo> response = cloudApi.getApplianceBindInfo(sn).execute(null);
                if (response.getResult().isSuccess()) {
                    LogUtils.info(TAG,"add device,get device bind info success! ");
                    // Bind status "1" stops the flow with error 16386 and a bundle holding the
                    // owning family's ID and name, so the caller can show where the device is
                    // bound.
                    if ("1".equals(response.getResult().getData().bindStatus)) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("familyId", response.getResult().getData().familyId);
                        bundle.putString("familyName", response.getResult().getData().familyName);
                        // The message text is empty; the family details travel in the error's
                        // bundle.
                        error = new MSmartErrorMessage(16386,"",bundle);
                        return error;
                    }
                } else {
                    error = DeviceBundleMapper.fromResponse(response.getResult());
                    LogUtils.error(TAG,"add device,get device bind info failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
                }
                // Any other bind status leaves error null, which lets the configuration step
                // start. A failed cloud call returns the mapped error instead.
                return error;
            }

            protected void deliverResult(final MSmartErrorMessage result) {
                super.onPostExecute(result);
                if(result == null) {
                    // Configuration starts from onPostExecute with the session context; after
                    // that, progress and errors go straight to the caller's listener.
                    DeviceSetupManager.getInstance().startConfig(SdkSession.getInstance().getContext(), ssid, password, listener);
                }else{
                    listener.onError(result);
                }

            }

        }.executeOnExecutor(executor, new Void[0]);
    }

    /**
     * 停止配网
     */
    @Override
    public void stopAddDevice() {
        // Delegates to DeviceSetupManager, cancelling any configuration started by addDevice.
        DeviceSetupManager.getInstance().stopConfig();
    }

    /**
     * 异步删除设备 主线程返回
     * @param deviceID 删除设备ID
     * @param listener  通知回调
     */
    @Override
    public void deleteDevice(final String deviceID, final MSmartCallback listener) {
        // The device is removed in the cloud first. Local rows are cleared only if that succeeds,
        // so a failed cloud call leaves the cache untouched.
        new AsyncTask(){
            MSmartErrorMessage error = null;
            @Override
            protected Object doInBackground(Object[] params) {
                return removeDevice((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                deliverResult((MSmartErrorMessage) o);
            }

            protected MSmartErrorMessage removeDevice(Void... params) {
                // The Void response type means success is judged only from the result flag.
                HttpResponseHandle<Void> response = cloudApi.deleteAppliance(deviceID).execute(null);
                if (response.getResult().isSuccess()) {
                    LogUtils.info(TAG,"delete device success! ");
                    // Looks up the local row by ID to get the SN, which the mapping table, device
                    // table and pool are all keyed on.
                    com.branoro.msmartsdk.access.entity.Device device = deviceTable.getDeviceById(deviceID);
                    // If the device is not cached locally, nothing local is changed and onComplete
                    // is still called.
                    if(device != null){
                        familyDeviceTable.deleteByDeviceSn(device.getDeviceSN());
                        deviceTable.deleteBySn(device.getDeviceSN());
                        DevicePoolManager.getInstance().removeDeviceBySn(device.getDeviceSN());
                        // Marks the removed entity offline in DeviceBundleMapper after its rows
                        // and pool entry are gone.
                        DeviceBundleMapper.setOffline(device);
                    }
                } else {
                    error = DeviceBundleMapper.fromResponse(response.getResult());
                    LogUtils.error(TAG,"delete device failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
                }
                return error;
            }

            protected void deliverResult(final MSmartErrorMessage result) {
                super.onPostExecute(result);
                if(result == null) {
                    listener.onComplete();
                }else{
                    listener.onError(result);
                }
            }
        }.executeOnExecutor(executor, new Void[0]);
    }

    /**
     * 获取设备绑定信息
     * @param sn 设备SN
     * @param listener
     */
    @Override
    public void getDeviceBindInfo(final String sn, final MSmartDataCallback listener) {
        // The mirror of addDevice's check: here bind status "1" is the success case, returning the
        // family ID and name, and any other status is error 16386 with the status in the message.
        new AsyncTask(){
            MSmartErrorMessage error = null;
            Bundle bundle = null;
            @Override
            protected Object doInBackground(Object[] params) {
                return fetchBindInfo((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                deliverResult((MSmartErrorMessage) o);
            }

            protected MSmartErrorMessage fetchBindInfo(Void... params) {
                HttpResponseHandle<DeviceBindInfo> response = cloudApi.getApplianceBindInfo(sn).execute(null);
                if (response.getResult().isSuccess()) {
                    LogUtils.info(TAG,"add device,get device bind info success! ");
                    // Example: bindStatus "1" with familyId "f1" gives onComplete with a bundle
                    // holding "f1" and its name; bindStatus "0" gives onError 16386.
                    if ("1".equals(response.getResult().getData().bindStatus)) {
                        bundle = new Bundle();
                        bundle.putString("familyId", response.getResult().getData().familyId);
                        bundle.putString("familyName", response.getResult().getData().familyName);
                    } else {
                        // The message embeds the status value the cloud returned, and the error
                        // carries no bundle.
                        error = new MSmartErrorMessage(16386,
                                "bind status is [" + response.getResult().getData().bindStatus + "] not family bind status[1]",
                                null
                        );
                    }
                } else {
                    error = DeviceBundleMapper.fromResponse(response.getResult());
                    LogUtils.error(TAG,"add device,get device bind info failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
                }
                return error;
            }

            protected void deliverResult(final MSmartErrorMessage result) {
                super.onPostExecute(result);
                if(result == null) {
                    listener.onComplete(bundle);
                }else{
                    listener.onError(result);
                }
            }
        }.executeOnExecutor(executor, new Void[0]);
    }

    /**
     * The session's user name serves as the user ID; syncFromCloud stores UserFamily rows under
     * the same value, so the lookups in the list fallbacks match.
     */
    private String getUserId(){
        return SdkSession.getInstance().getUserName();
    }

    /**
     * Runs on the calling thread, including the blocking cloud calls for codes 4097 and 4101. A
     * null return means success, and codes not listed fall through to null.
     */
    @Override
    public MSmartErrorMessage handleEvent(MSmartEvent event){

        switch (event.eventCode){
            // Code 4097 triggers the full cloud resync.
            case 4097:{
                return syncFromCloud();
            }

            // Code 4098 only stops the DevicePoolManager scan and then returns null.
            case 4098:{
                DevicePoolManager.getInstance().stopScan();
            }
            break;

            // Code 4100 saves a configured device locally without any cloud call. The device and
            // an optional scan result come from the event's extra bundle.
            case 4100:{
                Device device = (Device) event.getExtraData().getSerializable("device");
                LogUtils.info(TAG,"mDevice:" + device);
                DeviceScanResult scanResult = (DeviceScanResult) event.getExtraData().getSerializable("deviceScanResult");
                //判断参数
                if (device == null){
                    // A missing device is treated as caller error and thrown rather than returned
                    // as an MSmartErrorMessage.
                    throw new IllegalArgumentException("Illegal params!");
                }
                // If a scan result came with the event, the device name is rebuilt from it before
                // saving.
                if (scanResult != null){
                    device.setDeviceName(DeviceNameUtils.buildDeviceNameFromScan(scanResult));
                }

                //save device
                boolean isSuccess = deviceTable.saveDevice(device);
                // The mapping is written only if the device row was saved; a failure at either
                // step returns error 5377 with "DB ERROR".
                if (isSuccess){
                    String familyId;
                    // An explicit "familyId" in the extras wins; otherwise the session's current
                    // family ID is used.
                    if (event.getExtraData().containsKey("familyId")){
                        familyId = event.getExtraData().getString("familyId");
                    }else {
                        familyId = SdkSession.getInstance().getFamilyId();
                    }
                    // setActivated is not called on this mapping, unlike the mappings written
                    // after a cloud bind.
                    FamilyDevice familyDevice = new FamilyDevice(familyId, device.getDeviceSN());
                    isSuccess = familyDeviceTable.saveFamilyDevice(familyDevice);
                }
                if (isSuccess){
                    return null;
                }else {
                    return new MSmartErrorMessage(5377, "DB ERROR",null);
                }
            }

            // Code 4101 binds the configured device in the cloud, saves it and its mapping, then
            // stores its online state and an activated mapping from bind info.
            case 4101:{
//                1 : bind c/s device to cloud
                Device device = (Device) event.getExtraData().getSerializable("device");
                if (device == null){
                    throw new IllegalArgumentException("Illegal params!");
                }
                DeviceScanResult scanResult = (DeviceScanResult) event.getExtraData().getSerializable("deviceScanResult");
                if (scanResult != null){
                    device.setDeviceName(DeviceNameUtils.buildDeviceNameFromScan(scanResult));
                }
                String familyID;
                if (event.getExtraData().containsKey("familyId")){
                    familyID = event.getExtraData().getString("familyId");
                }else {
                    familyID = SdkSession.getInstance().getFamilyId();
                }

                // The same bind call activeDevice uses, but the device comes from the event
                // instead of the local table.
                HttpResponseHandle<NameItem> response = cloudApi.bindAppliance(familyID,
                        device.getDeviceSN(),
                        device.getDeviceName(),
                        device.getDeviceType0x(),
                        device.getDeviceSubtype()).execute(null);
                if (response.getResult().isSuccess()) {
                    LogUtils.info(TAG,"active device by SN success! ");
                    // As in activeDevice, the bind reply's name becomes the device ID, which the
                    // bind-info query below relies on.
                    device.setDeviceID(response.getResult().getData().name);
                    boolean isSuccessful = deviceTable.saveDevice(device);
                    // If the mapping save fails, the device row just written is deleted again, so
                    // no device row is left without a mapping, and 5377 is returned.
                    if (isSuccessful){
                        FamilyDevice familyDevice = new FamilyDevice(familyID,device.getDeviceSN());
                        isSuccessful = familyDeviceTable.saveFamilyDevice(familyDevice);
                        if (!isSuccessful){
                            deviceTable.deleteBySn(device.getDeviceSN());
                            return new MSmartErrorMessage(5377,"DB ERROR",null);
                        }
                    }
                    //                2 : set device online status according to cloud.
                    HttpResponseHandle<DeviceBindInfo> response2 = cloudApi.getApplianceBindInfo(device.getDeviceID()).execute(null);
                    if (response2.getResult().isSuccess()) {
                        LogUtils.info(TAG,"get bind info success! " + device);

                        LogUtils.info(TAG,"get bind info success! isOnline:" + response2.getResult().getData().isOnline());
                        // Online state from the cloud sets wanOnline and the DeviceBundleMapper
                        // status, and updateDevice persists it.
                        if(response2.getResult().getData().isOnline()){
                            device.setWanOnline(true);
                            DeviceBundleMapper.setOnline(device);
                        }else {
                            device.setWanOnline(false);
                            DeviceBundleMapper.setOffline(device);
                        }
                        deviceTable.updateDevice(device);
                        // The activated mapping is saved under the family ID the device was bound to.
                        FamilyDevice activeDevice = new FamilyDevice(familyID, device.getDeviceSN());
                        activeDevice.setActivated(true);
                        familyDeviceTable.saveFamilyDevice(activeDevice);
                        return null;
                    }else {
                        MSmartErrorMessage bindInfoError = DeviceBundleMapper.fromResponse(response2.getResult());
                        LogUtils.error(TAG,"active device by SN: get bind info failed! errorCode =" + bindInfoError.getErrorCode() + "message = " + bindInfoError.getErrorMessage());
                    }
                    break;
                } else {
                    // A failed bind is returned to the caller; nothing has been saved locally at
                    // that point.
                    MSmartErrorMessage error = DeviceBundleMapper.fromResponse(response.getResult());
                    LogUtils.error(TAG,"active device by SN failed! errorCode =" + error.getErrorCode() + "message = " + error.getErrorMessage());
                    return error;
                }
            }
        }
        // Reached for code 4098, unknown codes, and the path where bind info fails after a
        // successful bind.
        return null;
    }

    /**
     * 同步家庭列表，家庭设备列表
     */
    private synchronized MSmartErrorMessage syncFromCloud(){


        // The method is synchronized on this instance, so two syncs cannot overlap. The pool scan
        // is started before any table work.
        DevicePoolManager.getInstance().startScan();

        // These six tables are cleared outright and refilled from the cloud replies below; any
        // failed reply leaves its tables and all later ones empty.
        deviceTypeNameTable.deleteAll();
        cloudCacheTable.deleteAll();
        userTable.deleteAll();
        familyTable.deleteAll();
        cacheTable.deleteAll();
        userFamilyTable.deleteAll();

        // Mappings are split by activation: activated rows and their devices are deleted now, and
        // the SNs of inactive rows are kept for the merge below.
        List<FamilyDevice> localFamilyDevices = familyDeviceTable.getAllFamilyDevices();

        List<String> snOfInactiveDevices = new ArrayList<String>();

        // Example: local mappings SN1 (activated) and SN2 (inactive). The SN1 mapping and device
        // row are deleted, the SN2 mapping stays in place, and SN2 is recorded in the list.
        for (FamilyDevice familyDevice :localFamilyDevices) {
            if(familyDevice.isActivated()){
                familyDeviceTable.deleteFamilyDevice(familyDevice);
                deviceTable.deleteBySn(familyDevice.getDeviceSN());
            }else{
                snOfInactiveDevices.add(familyDevice.getDeviceSN());
            }
        }

        // A second pass deletes device rows whose SN has an inactive mapping, so those devices are
        // rebuilt from the cloud reply while their mapping rows survive.
        List<Device> allDevices = deviceTable.getAllDevices();

        if(allDevices!=null&&!allDevices.isEmpty()){

            for (Device d :allDevices) {
                // List.contains is a linear scan, so this loop costs devices times inactive SNs.
                if(snOfInactiveDevices.contains(d.getDeviceSN())){
                    deviceTable.deleteBySn(d.getDeviceSN());
                }
            }
        }
        // Clears the loaded list; the table rows themselves are not affected.
        localFamilyDevices.clear();

        // All four requests run one after another before any reply is checked, so a failure in an
        // early reply does not prevent the later requests.
        HttpResponseHandle<ListResult> deviceCategoryResponse = cloudApi.getApplianceTypeList().execute(null);
        HttpResponseHandle<UserInfoResponse> getUserInfoResponse = userCloudApi.getUserInfo().execute(null);
        HttpResponseHandle<FamilyListResponse> getFamilyListResponse = familyCloudApi.getHomegroupList().execute(null);
        HttpResponseHandle<DeviceGroupResult> getGroupResponse = cloudApi.getApplianceHomeList().execute(null);

        // Replies are checked in a fixed order: type names, user info, families, then device
        // groups. The first failure is returned and every later reply is ignored.
        if (deviceCategoryResponse.getResult().isSuccess()) {
            List<ListResult.ListEntry> deviceTypeNames = deviceCategoryResponse.getResult().getData().items;
            if(deviceTypeNames != null && !deviceTypeNames.isEmpty()){
                for (ListResult.ListEntry entry : deviceTypeNames) {
                    DeviceTypeName deviceTypeName = new DeviceTypeName();
                    deviceTypeName.setDeviceType(entry.key);
                    deviceTypeName.setDeviceTypeName(entry.value);
                    deviceTypeNameTable.saveDeviceTypeName(deviceTypeName);
                }
                deviceTypeNames.clear();
            }
            // The user record is keyed by the session user name and filled field by field from the
            // profile reply.
            if (getUserInfoResponse.getResult().isSuccess()) {
                UserInfoResponse userInfoResponse = getUserInfoResponse.getResult().getData();
                User cache = new User();
                cache.setUserID(SdkSession.getInstance().getUserName());
                cache.setUserMobile(userInfoResponse.mobile);
                cache.setUserEmail(userInfoResponse.email);
                cache.setUserAddress(userInfoResponse.address);
                cache.setUserAge(userInfoResponse.age);
                cache.setUserNickName(userInfoResponse.nickName);
                cache.setUserSignature(userInfoResponse.signature);
                cache.setUserSex(userInfoResponse.sex);
                cache.setUserTelephone(userInfoResponse.telephone);
                userTable.saveUser(cache);

                // Families are saved together with a UserFamily link for the current user, which
                // the list fallbacks later read through getUserId.
                if (getFamilyListResponse.getResult().isSuccess()) {
                    List<FamilyListResponse.FamilyItem> familyList = getFamilyListResponse.getResult().getData().families;
                    if(familyList!=null && !familyList.isEmpty()){
                        for (FamilyListResponse.FamilyItem familyItem : familyList) {
                            Family family = new Family();
                            family.setFamilyID(familyItem.id);
                            family.setFamilyName(familyItem.name);
                            family.setFamilyNumber(familyItem.number);
                            family.setFamilyCreateTime(familyItem.createTime);
                            family.setFamilyCoordinate(familyItem.coordinate);
                            family.setFamilyAddress(familyItem.address);
                            family.setFamilyDescription(familyItem.description);

                            //                        save Family
                            familyTable.insertFamily(family);

                            // Each link records the user's role and whether the family is the
                            // default one.
                            UserFamily userFamily = new UserFamily();
                            userFamily.setFamilyID(familyItem.id);
                            userFamily.setUserID(SdkSession.getInstance().getUserName());
                            userFamily.setDefaultFamily(familyItem.isDefault());
                            userFamily.setRoleID(familyItem.roleId);

                            //                        save UserFamily
                            userFamilyTable.insert(userFamily);
                            // The default family's ID becomes the session family ID, which
                            // handleEvent uses when an event carries no "familyId".
                            if (familyItem.isDefault()) {
                                //save familyId to Memory if this family is default
                                SdkSession.getInstance().setFamilyId(familyItem.id);
                            }
                        }
                    }
//                    获取家庭设备
                    if (getGroupResponse.getResult().isSuccess()) {
                        // Each cloud item becomes a device row plus an activated mapping under its
                        // group ID.
                        List<DeviceGroupResult.DeviceGroup> groups = getGroupResponse.getResult().getData().groups;
                        if (groups != null && !groups.isEmpty()) {
                            for (DeviceGroupResult.DeviceGroup group : groups) {
                                List<DeviceGroupResult.DeviceItem> items = group.items;
                                if (items != null && !items.isEmpty()) {
                                    for (DeviceGroupResult.DeviceItem item : items) {
                                        com.branoro.msmartsdk.access.entity.Device device = item.toDevice();
                                        FamilyDevice familyDevice = new FamilyDevice();
                                        familyDevice.setActivated(true);
                                        familyDevice.setFamilyID(group.groupId);
                                        familyDevice.setDeviceSN(device.getDeviceSN());

                                        // An SN that still has an inactive mapping has that mapping
                                        // updated instead of inserted, so the cloud entry does not
                                        // add a second mapping row for that SN; its device row,
                                        // deleted above, is inserted again. Every other device
                                        // is inserted as new.
                                        if(snOfInactiveDevices.contains(device.getDeviceSN())){
                                            deviceTable.insertDevice(device);
                                            familyDeviceTable.updateFamilyDevice(familyDevice);
                                        }else{
                                            deviceTable.insertDevice(device);
                                            familyDeviceTable.insertFamilyDevice(familyDevice);
                                        }

                                    }
                                }
                            }
                        }
                    } else {
                        // The remaining returns hand back the first failed reply's error; local
                        // tables may already be partly rebuilt by then.
                        return DeviceBundleMapper.fromResponse(getGroupResponse.getResult());
                    }
                } else {
                    return DeviceBundleMapper.fromResponse(getFamilyListResponse.getResult());
                }
            } else {
                return DeviceBundleMapper.fromResponse(getUserInfoResponse.getResult());
            }
        } else {
            return DeviceBundleMapper.fromResponse(deviceCategoryResponse.getResult());
        }
        // Reached only when all four replies succeeded.
        return null;
    }

    /**
     * 监听扫描到的设备 直到取消注册  结果主线程返回
     * @param listener
     */
    @Override
    public void registerDeviceScanListener(final MSmartDeviceManager.DeviceScanListener listener) {
        // Scan results come from DeviceSetupManager on its own thread and are re-posted through
        // mainHandler, so the listener runs where that handler runs.
        DeviceSetupManager.getInstance().scanConfiguredDevices(new MSmartDataCallback<List<Bundle>>() {
            @Override
            public void onComplete(List<Bundle> map) {
                dispatch(map);
            }

            // Scan errors are dropped and the listener is not told.
            @Override
            public void onError(MSmartErrorMessage errorMessage) {

            }

            // map is final so the Runnable can capture it; the same list object is handed to the
            // listener.
            public void dispatch(final List<Bundle> map){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onScanDeviceListUpdate(map);
                    }
                });
            }
        });
    }

    /**
     * 取消监听
     * @param listener
     */
    @Override
    public void removeDeviceScanListener(MSmartDeviceManager.DeviceScanListener listener) {
        // The listener argument is not used; this stops the single scan started by
        // registerDeviceScanListener.
        DeviceSetupManager.getInstance().stopScanConfiguredDevices();
    }

    /**
     * 控制设备 异步返回
     * @param deviceID 设备ID
     * @param state 控制命令
     * @param listener 返回结果 Map 控制结果
     */
    @Override
    public void updateDeviceStateByDeviceID(final String deviceID, final Map state, MSmartDataCallback<Map> listener) {
        // Control is passed to DevicePoolManager, which calls the listener itself.
        DevicePoolManager.getInstance().controlDevice(deviceID,state, listener);
    }



    /**
     * 查询缓存的设备状态
     * @param deviceId
     * @return 返回设备状态map
     */
    @Override
    public Map queryCacheDeviceStateByDeviceID(String deviceId) {
        // Returns the pool's cached status map; no device query is sent.
        return DevicePoolManager.getInstance().getDeviceStatus(deviceId);
    }

    /**
     * 查询设备状态
     * @param deviceId 查询设备ID
     * @param withQuery 是否查询真实状态
     * @param listener  返回设备状态map
     */
    @Override
    public void queryDeviceStateByDeviceID(String deviceId,boolean withQuery,MSmartDataCallback<Map> listener) {
        // withQuery is passed through to DevicePoolManager, which decides whether to query the
        // device.
        DevicePoolManager.getInstance().queryDeviceStatus(deviceId,withQuery,listener);
    }

    /**
     * 发送数据到设备
     * @param deviceId  发送设备ID
     * @param data      发送数据
     * @param listener  发送结果
     */
    @Override
    public void sendDeviceData(String deviceId,byte[] data,MSmartDataCallback<byte[]> listener) {
        // The raw bytes and the callback go unchanged to SendDataHelper.
        SendDataHelper.sendDevData(deviceId,data,listener);
    }
}
