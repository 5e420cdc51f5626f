/*
 * Implements the family manager on top of the cloud homegroup, appliance and user APIs and the
 * local database. Each public operation except getFamilyListFromLocal runs an AsyncTask:
 * doInBackground sends one or more cloud requests synchronously, copies a successful result into
 * the local family, user, membership and device tables, and returns null for success or an
 * MSmartErrorMessage mapped by DeviceBundleMapper. onPostExecute then calls onComplete or onError
 * on the caller's callback. The current user is SdkSession's user name and the current family is
 * SdkSession's family id. Role id "1001" is given to the owner or creator and is read back as the
 * admin flag; "1002" marks an ordinary membership.
 */
package com.branoro.msmartsdk.family;

import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.msmartsdk.core.mapper.DeviceBundleMapper;
import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.access.cloud.api.ApplianceApi;
import com.branoro.msmartsdk.access.cloud.api.HomegroupApi;
import com.branoro.msmartsdk.access.cloud.api.UserCloudApi;
import com.branoro.msmartsdk.access.cloud.response.UserInfoResponse;
import com.branoro.msmartsdk.access.cloud.response.device.DeviceDataResult;
import com.branoro.msmartsdk.access.cloud.response.device.DeviceRef;
import com.branoro.msmartsdk.access.cloud.response.device.DeviceSimpleListResult;
import com.branoro.msmartsdk.access.cloud.response.device.FamilyInfoResponse;
import com.branoro.msmartsdk.access.cloud.response.device.FamilyListResponse;
import com.branoro.msmartsdk.access.common.ThreadPools;
import com.branoro.msmartsdk.access.dao.CacheDao;
import com.branoro.msmartsdk.access.dao.DatabaseManager;
import com.branoro.msmartsdk.access.dao.DeviceDao;
import com.branoro.msmartsdk.access.dao.FamilyDao;
import com.branoro.msmartsdk.access.dao.FamilyDeviceDao;
import com.branoro.msmartsdk.access.dao.UserFamilyDao;
import com.branoro.msmartsdk.access.entity.Family;
import com.branoro.msmartsdk.access.entity.FamilyDevice;
import com.branoro.msmartsdk.access.entity.User;
import com.branoro.msmartsdk.access.entity.UserFamily;
import com.branoro.msmartsdk.common.network.http.HttpResponseHandle;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.devicepool.DevicePoolManager;
import com.branoro.msmartsdk.openapi.MSmartFamilyManager;
import com.branoro.msmartsdk.openapi.common.MSmartCallback;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Every field is assigned once when the instance is built and is shared by all tasks. Per-call
 * results are kept in fields of each anonymous AsyncTask instead.
 */
public class FamilyManagerImpl implements MSmartFamilyManager{
	/**
	 * All tasks start with executeOnExecutor on this executor rather than AsyncTask's default
	 * executor, so this class sets no order between separate calls.
	 */
	private ExecutorService executor = ThreadPools.getCachedThreadPool();

	/**
	 * familyCloud issues homegroup requests, deviceCloud fetches appliance lists and userCloud
	 * looks up accounts. Each request is built here and run synchronously with execute(null)
	 * inside doInBackground.
	 */
	private  HomegroupApi familyCloud = new HomegroupApi();
	private  ApplianceApi deviceCloud = new ApplianceApi();
	private  UserCloudApi userCloud = new UserCloudApi();

	/**
	 * Local tables come from the DatabaseManager singleton: devices, family-device links,
	 * user-family memberships, families, and users (kept through CacheDao).
	 */
	private DeviceDao deviceManager = DatabaseManager.getInstance().getDeviceDao();
    private FamilyDeviceDao familyDeviceDao=DatabaseManager.getInstance().getFamilyDeviceDao();
    private UserFamilyDao userFamilyDao=DatabaseManager.getInstance().getUserFamilyDao();
    private FamilyDao familyDao = DatabaseManager.getInstance().getFamilyDao();
	private CacheDao userDao = DatabaseManager.getInstance().getCacheDao();

	/**
	 * Sends a join request for familyId and changes no local table. The callback gets onComplete
	 * when the cloud reports success and onError with the mapped error otherwise.
	 */
	@Override
	public void joinFamily(final String familyId, final MSmartCallback callback) {

		new AsyncTask<Void, Void, MSmartErrorMessage>() {
			// Stays null unless the request fails. The task returns this field, and onPostExecute
			// reads null as success.
			MSmartErrorMessage error = null;
			@Override
			protected MSmartErrorMessage doInBackground(Void... params) {
				HttpResponseHandle<Void> response = familyCloud.requestJoinHomegroup(familyId).execute(null);
				if (response.getResult().isSuccess()) {
					LogUtils.info("MSmartFamilyManagerImpl", "Join family success!");
				}else {
					error = DeviceBundleMapper.fromResponse(response.getResult());
					LogUtils.error("MSmartFamilyManagerImpl", "Join family failed,errorCode :"+error.getSubErrorCode()+"message = "+error.getErrorMessage());
				}
				return error;
			}

			// Runs on the main thread after doInBackground returns, so the callback is always
			// invoked there and not on the executor thread.
			@Override
			protected void onPostExecute(MSmartErrorMessage msSmartErrorMessage) {
				super.onPostExecute(msSmartErrorMessage);
				if(msSmartErrorMessage == null){
					callback.onComplete();
				}else {
					callback.onError(msSmartErrorMessage);
				}
			}

		}.executeOnExecutor(executor);
	}

	/**
	 * Answers another account's request to join familyId. The account is first resolved to a user
	 * id, because respondJoinRequest and the membership row need the id. If either call fails, its
	 * error is returned and all later steps are skipped. A refusal then finishes with success and
	 * no database change. An acceptance caches the family (if missing), the membership (if
	 * missing) and the user's profile.
	 */
	@Override
	public void joinFamilyResponse(final boolean isAgree, final String familyId, final String account, final MSmartCallback callback) {
		new AsyncTask<Void, Void, MSmartErrorMessage>() {
			@Override
			protected MSmartErrorMessage doInBackground(Void... params) {
				HttpResponseHandle<UserInfoResponse> response0 = userCloud.searchAccount(account).execute(null);
				if(response0.getResult().isSuccess()){
					LogUtils.info("MSmartFamilyManagerImpl", "joinFamilyResponse : get userAccount success!");
					// This id from the account search, not the account text, keys the cloud
					// response and every local row written below.
					String userId = response0.getResult().getData().id;

					HttpResponseHandle<Void> response1 = familyCloud.respondJoinRequest(familyId, userId, isAgree).execute(null);
					if(response1.getResult().isSuccess()){
						LogUtils.info("MSmartFamilyManagerImpl", "joinFamilyResponse success!");
					}else{
						MSmartErrorMessage error = DeviceBundleMapper.fromResponse(response1.getResult());
						LogUtils.error("MSmartFamilyManagerImpl", "joinFamilyResponse failed! errorCode ="+error.toString());
						return error;
					}

					if (isAgree){
						// The family is fetched from the cloud only when it is not already cached.
						// If that search fails, the step is skipped and the task still reports
						// success.
						final Family familyExist = familyDao.getFamilyById(familyId);
						if(familyExist == null){
							HttpResponseHandle<FamilyInfoResponse> response2 =
                                    familyCloud.searchHomegroup(familyId).execute(null);
							if(response2.getResult().isSuccess()){
								FamilyInfoResponse info = response2.getResult().getData();
								Family family = new Family();
								family.setFamilyID(info.family.id);
								family.setFamilyNumber(info.family.number);
								family.setFamilyName(info.family.name);
								family.setFamilyDescription(info.family.description);
								family.setFamilyAddress(info.family.address);
								family.setFamilyCoordinate(info.family.coordinate);
								family.setFamilyCreateTime(info.family.createTime);
								familyDao.insertFamily(family);
							}
						}

						// A membership with role "1002", not marked default, is inserted only when
						// none exists for this family and user, so repeated acceptances do not add
						// a second row.
						final UserFamily userFamilyExist = userFamilyDao.findByFamilyIdAndUserId(familyId, userId);
						if(userFamilyExist == null){
							UserFamily userFamily = new UserFamily();
							userFamily.setUserID(userId);
							userFamily.setFamilyID(familyId);
							userFamily.setDefaultFamily(false);
							userFamily.setRoleID("1002");
							userFamilyDao.insert(userFamily);
						}

						// A cached User object is reused when present, so any User field not set
						// below keeps its stored value. Every field listed below is overwritten
						// from the account search result.
						final User user = userDao.getUserById(userId);
						User userInfo = null;
						if(user == null){
							userInfo = new User();
						}else{
							userInfo = user;
						}

						// The profile comes from the first response, which was fetched before the
						// join answer was sent.
						UserInfoResponse res = response0.getResult().getData();
						userInfo.setUserID(res.id);
						userInfo.setUserMobile(res.mobile);
						userInfo.setUserEmail(res.email);
						userInfo.setUserAddress(res.address);
						userInfo.setUserAge(res.age);
						userInfo.setUserNickName(res.nickName);
						userInfo.setUserSex(res.sex);
						userInfo.setUserTelephone(res.telephone);
						userInfo.setUserSignature(res.signature);
						userInfo.setUserPicUrl(res.picUrl);
						userDao.saveUser(userInfo);

					}
				}else{
					MSmartErrorMessage error = DeviceBundleMapper.fromResponse(response0.getResult());
					LogUtils.error("MSmartFamilyManagerImpl", "joinFamilyResponse : get userAccount failed,"+error.toString());
					return error;
				}
				return null;
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage msSmartErrorMessage) {
				super.onPostExecute(msSmartErrorMessage);
				if(msSmartErrorMessage == null){
					callback.onComplete();
				}else {
					callback.onError(msSmartErrorMessage);
				}
			}
		}.executeOnExecutor(executor);
	}

	/**
	 * Leaves familyId in the cloud. On success, it removes the family's local data: membership
	 * rows, other members' cached profiles, the family row, and each linked device together with
	 * its link. If the family is the session's current one, the device scan is stopped. On failure
	 * nothing local is touched.
	 */
	@Override
	public void quitFamily(final String familyId, final MSmartCallback callback) {
		new AsyncTask<Void, Void, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
			@Override
			protected MSmartErrorMessage doInBackground(Void... params) {
				HttpResponseHandle<Void> response = familyCloud.quitHomegroup(familyId).execute(null);
				if(response.getResult().isSuccess()){
					LogUtils.info("MSmartFamilyManagerImpl", "quite family success!");
                    // Memberships are read before the family row goes. A member whose user id
                    // equals the session user name keeps its profile, every other member's profile
                    // is deleted, and every membership row of the family is removed in either
                    // case.
                    List<UserFamily> userFamilies=userFamilyDao.findByFamilyId(familyId);
                    for(UserFamily userFamily:userFamilies){
                        if(!(SdkSession.getInstance().getUserName()).equals(userFamily.getUserID()))
                        {
                           userDao.deleteUser(new User(userFamily.getUserID()));
                        }
                        userFamilyDao.delete(userFamily);
                    }
                    // The family row is deleted through a Family built from the id alone.
                    familyDao.deleteFamily(new Family(familyId));
                    // Each link is deleted before its device, and the device is removed by the
                    // serial number stored in the link. Devices are therefore reached only through
                    // this family's links.
                    List<FamilyDevice> familyDevices=familyDeviceDao.getFamilyDevicesByFamilyId(familyId);
                    for(FamilyDevice familyDevice:familyDevices){
                        familyDeviceDao.deleteFamilyDevice(familyDevice);
                        deviceManager.deleteBySn(familyDevice.getDeviceSN());
                    }

                    //若用户退出的是当前家庭，则清除当前家庭
                    if(familyId.equalsIgnoreCase(getCurrentFamilyId())){
                        // The comparison ignores case, so an id that differs from the current
                        // family only in letter case still triggers the clear. SdkSession's family
                        // id itself is not changed here.
                        clearCurrentFamily();
                    }
                }else{
					error = DeviceBundleMapper.fromResponse(response.getResult());
					LogUtils.error("MSmartFamilyManagerImpl", "quit family failed! errorCode ="+error.getErrorCode()+"message = "+error.getErrorMessage());
				}
				return error;
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage msSmartErrorMessage) {
				super.onPostExecute(msSmartErrorMessage);
				if(msSmartErrorMessage == null){
					callback.onComplete();
				}else {
					callback.onError(msSmartErrorMessage);
				}
			}
		}.executeOnExecutor(executor); //cachedThreadPool
	}

    /***
     * 清除当前家庭
     */

    private void clearCurrentFamily(){
        // Clearing the current family consists only of stopping the device pool's scan.
        DevicePoolManager.getInstance().stopScan();
    }

    /**
     * Returns the family id held by SdkSession, which setDefaultFamily updates on success.
     */
    private String getCurrentFamilyId(){
        return SdkSession.getInstance().getFamilyId();
    }


	/**
	 * Deletes familyId in the cloud. On success, it runs the same local cleanup as quitFamily:
	 * memberships, other members' profiles, the family row, linked devices and links, and the
	 * device scan when it is the current family.
	 */
	@Override
	public void deleteFamily(final String familyId, final MSmartCallback callback) {
		new AsyncTask<Void, Void, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
			@Override
			protected MSmartErrorMessage doInBackground(Void... params) {
				final HttpResponseHandle<Void> response = familyCloud.deleteHomegroup(familyId).execute(null);
				if(response.getResult().isSuccess()){

                    LogUtils.info("MSmartFamilyManagerImpl", "delete family success!");

                    // The cleanup is driven by the cached memberships of this family. The session
                    // user's own profile is kept, and every membership row is deleted.
                    List<UserFamily> userFamilies=userFamilyDao.findByFamilyId(familyId);
                    for(UserFamily userFamily:userFamilies){
                        if(!(SdkSession.getInstance().getUserName()).equals(userFamily.getUserID()))
                        {
                            userDao.deleteUser(new User(userFamily.getUserID()));
                        }
                        userFamilyDao.delete(userFamily);
                    }
                    familyDao.deleteFamily(new Family(familyId));
                    List<FamilyDevice> familyDevices=familyDeviceDao.getFamilyDevicesByFamilyId(familyId);
                    for(FamilyDevice familyDevice:familyDevices){
                        familyDeviceDao.deleteFamilyDevice(familyDevice);
                        deviceManager.deleteBySn(familyDevice.getDeviceSN());
                    }

                    //若用户是删除当前家庭，则清除当前家庭
                    if(familyId.equalsIgnoreCase(String.valueOf(getCurrentFamilyId()))){
                        // getCurrentFamilyId goes through String.valueOf, so a null session id is
                        // compared as the text "null" instead of being passed as null.
                        clearCurrentFamily();
                    }

                }else{
					error = DeviceBundleMapper.fromResponse(response.getResult());
					LogUtils.error("MSmartFamilyManagerImpl", "delete family failed! errorCode ="+error.getErrorCode()+"message = "+error.getErrorMessage());
				}
				return error;
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage msSmartErrorMessage) {
				super.onPostExecute(msSmartErrorMessage);
				if(msSmartErrorMessage == null){
					callback.onComplete();
				}else {
					callback.onError(msSmartErrorMessage);
				}
			}
		}.executeOnExecutor(executor);
	}

	/**
	 * Sends an invitation for account to join familyId and stores nothing locally. The invitee
	 * answers through inviteFamilyMemberResponse.
	 */
	@Override
	public void inviteFamilyMember(final String familyId, final String account, final MSmartCallback callback) {
		new AsyncTask<Void, Void, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
			@Override
			protected MSmartErrorMessage doInBackground(Void... params) {
				final HttpResponseHandle<Void> response = familyCloud.inviteMember(familyId, account).execute(null);
				if(response.getResult().isSuccess()){
					LogUtils.info("MSmartFamilyManagerImpl", "invite family member success!");
				}else{
					error = DeviceBundleMapper.fromResponse(response.getResult());
					LogUtils.error("MSmartFamilyManagerImpl", "invite family member failed! errorCode ="+error.getErrorCode()+"message = "+error.getErrorMessage());
				}
				return error;
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage msSmartErrorMessage) {
				super.onPostExecute(msSmartErrorMessage);
				if(msSmartErrorMessage == null){
					callback.onComplete();
				}else {
					callback.onError(msSmartErrorMessage);
				}
			}
		}.executeOnExecutor(executor);
	}

	/**
	 * Answers an invitation to familyId for the session user. On acceptance it then calls the
	 * cloud three times in this order and caches each result: family details, member list,
	 * appliance list. A failure in any of these follow-up calls is only logged, so the callback
	 * still gets onComplete once the answer itself succeeded. A refusal caches nothing.
	 */
	@Override
	public void inviteFamilyMemberResponse(final String familyId, final boolean isAgree, final MSmartCallback callback) {
		new AsyncTask<Void, Void, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
			@Override
			protected MSmartErrorMessage doInBackground(Void... params) {
				final HttpResponseHandle<Void> response = familyCloud.respondMemberAdd(familyId, isAgree).execute(null);
				if(response.getResult().isSuccess()){
					LogUtils.info("MSmartFamilyManagerImpl", "response invite family member success!");
                    if(isAgree){
                        //查询家庭相关信息
                        final HttpResponseHandle<FamilyInfoResponse> searchHome = familyCloud.searchHomegroup(familyId).execute(null);
                        if (searchHome.getResult().isSuccess()) {
                            LogUtils.info("MSmartFamilyManagerImpl", "response invite family member \uff1asearch home info success!");
                            FamilyInfoResponse homegroup = searchHome.getResult().getData();
                            Family family = new Family();
                            family.setFamilyID(homegroup.family.id);
                            family.setFamilyNumber(homegroup.family.number);
                            family.setFamilyName(homegroup.family.name);
                            family.setFamilyDescription(homegroup.family.description);
                            family.setFamilyAddress(homegroup.family.address);
                            family.setFamilyCoordinate(homegroup.family.coordinate);
                            family.setFamilyCreateTime(homegroup.family.createTime);
                            // The cloud copy is saved without first checking for a cached row.
                            familyDao.saveFamily(family);

                        }else{
                            // A failed details lookup is logged, and the task goes on to the
                            // member list.
                            MSmartErrorMessage message = DeviceBundleMapper.fromResponse(searchHome.getResult());
                            LogUtils.error("MSmartFamilyManagerImpl", "response invite family member  \uff1asearch home info  failed! errorCode ="+message.getErrorCode()+"message = "+message.getErrorMessage());
                        }
                        //查询家庭成员
                        final HttpResponseHandle<DeviceSimpleListResult> getMemberList = familyCloud.getHomegroupMembers(familyId).execute(null);
                        if(getMemberList.getResult().isSuccess()){
                            LogUtils.info("MSmartFamilyManagerImpl", "response invite family member \uff1aget member List success!");
                            DeviceSimpleListResult memberList = getMemberList.getResult().getData();
                            // An empty or missing member list leaves the cached users and
                            // memberships as they are.
                            List<DeviceSimpleListResult.DeviceSimple> members = memberList.devices;
                            if (members == null || members.isEmpty()) {

                            } else{
                                for (DeviceSimpleListResult.DeviceSimple member : members) {
                                    // The member list uses a device-shaped response. Its fields
                                    // are used as they stand: sn goes to email, deviceType to
                                    // mobile, deviceSubtype to nickname, and deviceName to the
                                    // membership role id.
                                    User user = new User(member.id);
                                    user.setUserEmail(member.sn);
                                    user.setUserMobile(member.deviceType);
                                    user.setUserNickName(member.deviceSubtype);
                                    userDao.saveUser(user);

                                    // Any existing row for this family and member is deleted
                                    // first, so the inserted row with the cloud's role replaces it
                                    // instead of sitting beside it.
                                    userFamilyDao.deleteByFamilyIdAndUserId(familyId,member.id);
                                    UserFamily userFamily = new UserFamily();
                                    userFamily.setRoleID(member.deviceName);
                                    userFamily.setUserID(member.id);
                                    userFamily.setFamilyID(familyId);
                                    userFamilyDao.insert(userFamily);
                                }
                            }
                        }else{
                            MSmartErrorMessage message = DeviceBundleMapper.fromResponse(getMemberList.getResult());
                            LogUtils.error("MSmartFamilyManagerImpl", "response invite family member : member List failed! errorCode ="+message.getErrorCode()+"message = "+message.getErrorMessage());
                        }

                        //查询家庭下的设备
                        HttpResponseHandle<DeviceDataResult> getDeviceList = deviceCloud.getApplianceList(familyId).execute(null);
                        if (getDeviceList.getResult().isSuccess()) {
                            LogUtils.info("MSmartFamilyManagerImpl", "response invite family member\uff1aget family deviceList success!");
                            DeviceDataResult deviceList = getDeviceList.getResult().getData();
                            List<DeviceDataResult.DeviceData> deviceDatas = deviceList.devices;
                            if (deviceDatas == null || deviceDatas.isEmpty()) {
                            } else{
                                for (DeviceDataResult.DeviceData deviceData : deviceDatas) {
                                    deviceManager.saveDevice(deviceData.toDevice());
                                    // Any old link for this family and serial number is deleted
                                    // first, so the new link replaces it rather than duplicating
                                    // it.
                                    familyDeviceDao.deleteFamilyDevice(new FamilyDevice(familyId, deviceData.toDevice().getDeviceSN()));
                                    FamilyDevice familyDevice = new FamilyDevice();
                                    familyDevice.setFamilyID(familyId);
                                    // A link is marked activated only when the entry's ssid equals
                                    // "1". Any other value gives false.
                                    familyDevice.setActivated(deviceData.ssid.equals("1"));
                                    familyDevice.setDeviceSN(deviceData.toDevice().getDeviceSN());
                                    familyDeviceDao.insertFamilyDevice(familyDevice);
                                }

                            }
                        }else{
                            MSmartErrorMessage message = DeviceBundleMapper.fromResponse(getDeviceList.getResult());
                            LogUtils.error("MSmartFamilyManagerImpl", "response invite family member: family deviceList failed! errorCode ="+message.getErrorCode()+"message = "+message.getErrorMessage());
                        }
                    }
				}else{
					error = DeviceBundleMapper.fromResponse(response.getResult());
					LogUtils.error("MSmartFamilyManagerImpl", "response invite family member failed! errorCode ="+error.getErrorCode()+"message = "+error.getErrorMessage());
				}
				return error;
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage msSmartErrorMessage) {
				super.onPostExecute(msSmartErrorMessage);
				if(msSmartErrorMessage == null){
					callback.onComplete();
				}else {
					callback.onError(msSmartErrorMessage);
				}
			}
		}.executeOnExecutor(executor);
	}

	/**
	 * Removes userId from familyId in the cloud. On success, it deletes that user's cached profile
	 * and membership rows. On failure nothing local changes.
	 */
	@Override
	public void deleteFamilyMember(final String userId, final String familyId, final MSmartCallback callback) {
		new AsyncTask<Void, Void, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
			@Override
			protected MSmartErrorMessage doInBackground(Void... params) {
				final HttpResponseHandle<Void> response = familyCloud.removeMember(familyId, userId).execute(null);
				if(response.getResult().isSuccess()){
					LogUtils.info("MSmartFamilyManagerImpl", "delete family member success!");
                    userDao.deleteUser(new User(userId));
                    // Membership rows are removed by user id alone, which covers every family this
                    // user is cached under, not only familyId.
                    userFamilyDao.deleteByUserId(userId);
                }else{
					error = DeviceBundleMapper.fromResponse(response.getResult());
					LogUtils.error("MSmartFamilyManagerImpl", "delete family member failed! errorCode ="+error.getErrorCode()+"message = "+error.getErrorMessage());
				}
				return error;
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage msSmartErrorMessage) {
				super.onPostExecute(msSmartErrorMessage);
				if(msSmartErrorMessage == null){
					callback.onComplete();
				}else {
					callback.onError(msSmartErrorMessage);
				}
			}
		}.executeOnExecutor(executor);
	}

	/**
	 * Creates a family in the cloud and caches it, with the session user as a member holding role
	 * "1001". It then reloads the whole family list to find the new entry, because only the list
	 * supplies the create time, default flag and owner id used for the returned bundle. If the
	 * list request fails or lacks the new id, the call reports an error, although the family
	 * already exists in the cloud and in the cache.
	 */
	@Override
	public void createFamily(final String name, final String description, final String address, final String coordinate, final MSmartDataCallback<Bundle> callback) {
		new AsyncTask<Void, Void, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
			// Holds the new family's id from the creation response, so the list lookup can match
			// on it.
			String familyId="";

			// family and familyItem are filled only by the list lookup and read by onPostExecute.
			// Both stay null when the new id is not in the list, and that case is reported as
			// family-not-found.
			Family family;
			FamilyListResponse.FamilyItem familyItem;

			@Override
			protected MSmartErrorMessage doInBackground(Void... params) {
				final HttpResponseHandle<DeviceRef> response = familyCloud.addHomegroup(name,description,address,coordinate).execute(null);
				if(response.getResult().isSuccess()){
					LogUtils.info("MSmartFamilyManagerImpl", "create family success!");
                    DeviceRef id = response.getResult().getData();
                    familyId=id.id;
                    //生成家庭
                    Family family = new Family();
                    family.setFamilyID(id.id);
                    // The sn in the creation response becomes the family number.
                    family.setFamilyNumber(id.sn);
                    family.setFamilyName(name);
                    family.setFamilyDescription(description);
                    family.setFamilyAddress(address);
                    family.setFamilyCoordinate(coordinate);
                    familyDao.saveFamily(family);
                    // Any earlier membership for this family and the session user is removed, so
                    // the inserted "1001" row replaces it.
                    userFamilyDao.deleteByFamilyIdAndUserId(id.id,SdkSession.getInstance().getUserName());
                    UserFamily userFamily = new UserFamily();
                    userFamily.setFamilyID(id.id);
                    userFamily.setUserID(SdkSession.getInstance().getUserName());
                    userFamily.setRoleID("1001");
                    userFamilyDao.insert(userFamily);

					final HttpResponseHandle<FamilyListResponse> response1 = familyCloud.getHomegroupList().execute(null);
					response1.getResult();
					if(response1.getResult().isSuccess()){
						LogUtils.info("MSmartFamilyManagerImpl", "quit family : get family list success!");
						FamilyListResponse body = response1.getResult().getData();
						List<FamilyListResponse.FamilyItem> familyItemList = body.families;
						if (familyItemList == null || familyItemList.isEmpty()) {
						}else{
							for (FamilyListResponse.FamilyItem item : familyItemList) {
								// Matching compares the created id with each item id and stops at
								// the first match.
								if(familyId.equals(item.id)){
									familyItem = item;
									this.family = new Family(item.id,item.number,item.name,item.description,item.address,item.coordinate,item.createTime);
									break;
								}
							}
						}
						if (familyItem == null) {
							error = DeviceBundleMapper.familyNotFoundError();
						}
					}else{
						error = DeviceBundleMapper.fromResponse(response1.getResult());
						LogUtils.error("MSmartFamilyManagerImpl", "quit family : get family list failed! errorCode ="+error.getErrorCode()+"message = "+error.getErrorMessage());
					}
				}else{
					error = DeviceBundleMapper.fromResponse(response.getResult());
					LogUtils.error("MSmartFamilyManagerImpl", "create family  failed! errorCode ="+error.getErrorCode()+"message = "+error.getErrorMessage());
				}
				return error;
			}

			// A null error means the list lookup succeeded, so familyItem and family are set when
			// the bundle is built.
			@Override
			protected void onPostExecute(MSmartErrorMessage msSmartErrorMessage) {
				super.onPostExecute(msSmartErrorMessage);
				if(msSmartErrorMessage == null){
					// Default is true only when defaultFlag equals "1". Admin is true when the
					// session user name equals the item's ownerId.
					callback.onComplete(DeviceBundleMapper.toFamilyBundle(family,familyItem.defaultFlag.equals("1"), SdkSession.getInstance().getUserName().equals(familyItem.ownerId)));
				}else {
					callback.onError(msSmartErrorMessage);
				}
			}
		}.executeOnExecutor(executor);
	}

	/**
	 * Fetches the whole family list from the cloud rather than one family. It caches the families
	 * it scanned and updates the session user's membership for familyId with the default flag and
	 * role from the matching entry. The bundle is built from that entry.
	 */
	@Override
	public void getFamilyByID(final String familyId, final MSmartDataCallback<Bundle> callback) {
		new AsyncTask<Void, Void, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
			Family family=null;
			UserFamily userFamily = null;

			@Override
			protected MSmartErrorMessage doInBackground(Void... params) {
				final HttpResponseHandle<FamilyListResponse> response = familyCloud.getHomegroupList().execute(null);
				if(response.getResult().isSuccess()){
					LogUtils.info("MSmartFamilyManagerImpl", "get family by id : get family list success!");
					FamilyListResponse body = response.getResult().getData();
					List<FamilyListResponse.FamilyItem> familyItemList = body.families;
					List<Family> families = new ArrayList<Family>();
					// An empty or missing list is reported as family-not-found without touching
					// the cache.
					if(familyItemList == null || familyItemList.isEmpty()){
						//为空
						return DeviceBundleMapper.familyNotFoundError();
					}else{
						boolean flag = false;
						for(FamilyListResponse.FamilyItem item : familyItemList){
							Family family = item.toFamily();
							families.add(family);
							if(familyId.equals(item.id)){
								flag = true;
                                this.family=family;
								// A new UserFamily keyed by the session user name and familyId
								// carries the list's default flag and role into the update. The
								// same object later supplies the bundle's default and admin flags.
								UserFamily userFamily = new UserFamily(SdkSession.getInstance().getUserName(),familyId);
								userFamily.setDefaultFamily(item.isDefaultFamily());
								userFamily.setRoleID(item.roleId);
								userFamilyDao.update(userFamily);
								this.userFamily = userFamily;
								break;
							}
						}
						// Because the loop breaks at the match, only the entries up to and
						// including it are cached. For example, with list A, B, C and request B, A
						// and B are cached. With no match, every entry is cached before not-found
						// is returned.
						familyDao.insertFamilies(families);

						if(!flag){
							return DeviceBundleMapper.familyNotFoundError();
						}
					}
				}else{
					error = DeviceBundleMapper.fromResponse(response.getResult());
					LogUtils.error("MSmartFamilyManagerImpl", "get family by id : get family list failed! errorCode ="+error.getErrorCode()+"message = "+error.getErrorMessage());
				}
				return error;
			}

			// A null error here means the loop matched, so family and userFamily are both set.
			// Admin is derived from role "1001".
			@Override
			protected void onPostExecute(MSmartErrorMessage msSmartErrorMessage) {
				super.onPostExecute(msSmartErrorMessage);
				if(msSmartErrorMessage==null){
					callback.onComplete(DeviceBundleMapper.toFamilyBundle(family,userFamily.isDefaultFamily(),userFamily.getRoleID().equals("1001")));
				}else{
					callback.onError(msSmartErrorMessage);
				}
			}
		}.executeOnExecutor(executor);
	}

	/**
	 * Changes the name and description of familyId in the cloud, then applies the same values to
	 * the cached family if one exists. Default and admin flags come from the session user's cached
	 * membership. Without that row both stay false, and without a cached family the task's family
	 * stays null.
	 */
	@Override
	public void modifyFamilyInfo(final String familyId, final String name, final String description, final MSmartDataCallback<Bundle> callback) {
		new AsyncTask<Void, Void, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
			boolean isDefaultFamily;
			boolean isAdmin;
			Family family=null;
			@Override
			protected MSmartErrorMessage doInBackground(Void... params) {
				final HttpResponseHandle<Void> response = familyCloud.modifyHomegroup(familyId,name,description).execute(null);
				if(response.getResult().isSuccess()){
					LogUtils.info("MSmartFamilyManagerImpl", "modify family  success!");
					final Family storedFamily = familyDao.getFamilyById(familyId);
					family=storedFamily;
					if (storedFamily != null) {
						storedFamily.setFamilyName(name);
						storedFamily.setFamilyDescription(description);
						familyDao.saveFamily(storedFamily);
					}
					UserFamily userFamily=userFamilyDao.findByFamilyIdAndUserId(familyId,SdkSession.getInstance().getUserName());
					if(userFamily!=null){
						isDefaultFamily=userFamily.isDefaultFamily();
						// String.valueOf(1001) gives "1001", the same role text the other methods
						// compare with.
						isAdmin=userFamily.getRoleID().equals(String.valueOf(1001));
						//返回当前设置的家庭信息
					}
				}else{
					error = DeviceBundleMapper.fromResponse(response.getResult());
					LogUtils.error("MSmartFamilyManagerImpl", "modify family failed ! errorCode ="+error.getErrorCode()+"message = "+error.getErrorMessage());
				}
				return error;
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage msSmartErrorMessage) {
				super.onPostExecute(msSmartErrorMessage);
				if(msSmartErrorMessage == null){
					callback.onComplete(DeviceBundleMapper.toFamilyBundle(family,isDefaultFamily,isAdmin));
				}else {
					callback.onError(msSmartErrorMessage);
				}
			}
		}.executeOnExecutor(executor);
	}

	/**
	 * Marks familyId as default in the cloud, makes it the session's current family, and upserts
	 * the session user's membership with the default flag set. The listener may be null, and then
	 * the result is dropped without a callback.
	 */
	@Override
	public void setDefaultFamily(final String familyId, final MSmartDataCallback<Bundle> listener) {
		new AsyncTask<Void, Void, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
			Family family=null;
			UserFamily userFamily;
			@Override
			protected MSmartErrorMessage doInBackground(Void... params) {
				final HttpResponseHandle<Void> response = familyCloud.setDefaultHomegroup(familyId).execute(null);
				if(response.getResult().isSuccess()){
					LogUtils.info("MSmartFamilyManagerImpl", "set default family success!");
                    // The session family id is updated before the local writes. From here on,
                    // getCurrentFamilyId returns familyId, which the current-family checks in
                    // quitFamily and deleteFamily rely on.
                    SdkSession.getInstance().setFamilyId(familyId);
                    family=familyDao.getFamilyById(familyId);
                    userFamily=userFamilyDao.findByFamilyIdAndUserId(familyId,SdkSession.getInstance().getUserName());
                    // With no cached membership, a new one is built for the session user and
                    // familyId, so upsert always has a row to write and userFamily is non-null for
                    // onPostExecute.
                    if(userFamily==null){
                        userFamily=new UserFamily(SdkSession.getInstance().getUserName(),familyId);
                    }
                    userFamily.setDefaultFamily(true);
                    userFamilyDao.upsert(userFamily);
				}else{
					error = DeviceBundleMapper.fromResponse(response.getResult());
					LogUtils.error("MSmartFamilyManagerImpl", "set default family failed! errorCode ="+error.getErrorCode()+"message = "+error.getErrorMessage());
				}
				return error;
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage msSmartErrorMessage) {
				super.onPostExecute(msSmartErrorMessage);
                if(listener!=null) {
                    if (msSmartErrorMessage == null) {
                        // The default flag is passed as true directly. The admin flag comes from
                        // the membership's role id.
                        listener.onComplete(DeviceBundleMapper.toFamilyBundle(family, true,userFamily.getRoleID().equals("1001")));
                    } else {
                        listener.onError(msSmartErrorMessage);
                    }
                }
			}
		}.executeOnExecutor(executor);
	}

	/**
	 * Fetches every family of the session user and rebuilds the local family and membership tables
	 * from the result. It returns one bundle per family, in the order the cloud gives them.
	 */
	@Override
	public void getFamilyList(final MSmartDataCallback<List<Bundle>> callback) {
		// The result list is created outside the task and filled in doInBackground. onPostExecute
		// hands this same list to the callback, empty when the cloud has no families.
		final List<Bundle> list = new ArrayList<>();
		new AsyncTask<Void, Void, MSmartErrorMessage>() {
			@Override
			protected MSmartErrorMessage doInBackground(Void... params) {
				final HttpResponseHandle<FamilyListResponse> response1 = familyCloud.getHomegroupList().execute(null);
				if(response1.getResult().isSuccess()){
					LogUtils.info("MSmartFamilyManagerImpl", "get family list success!");
					FamilyListResponse body = response1.getResult().getData();
					List<FamilyListResponse.FamilyItem> familyItemList = body.families;
					List<Family> families = new ArrayList<Family>();
					List<UserFamily> userFamilies = new ArrayList<UserFamily>();
					if (familyItemList == null || familyItemList.isEmpty()) {
					} else{
						// The session user's memberships are cleared only when the cloud list is
						// non-empty, so an empty answer leaves the old cached rows in place.
						userFamilyDao.deleteByUserId(SdkSession.getInstance().getUserName());
						for (FamilyListResponse.FamilyItem item : familyItemList) {
							Family family = item.toFamily();
							families.add(family);
							UserFamily userFamily = new UserFamily();
							userFamily.setFamilyID(item.id);
							userFamily.setUserID(SdkSession.getInstance().getUserName());
							userFamily.setDefaultFamily(item.defaultFlag.equals("1"));
							// The role is "1001" when the session user name equals ownerId and
							// "1002" otherwise. For example, an item whose ownerId is the user
							// name and whose defaultFlag is "1" yields a bundle that is both
							// default and admin.
							userFamily.setRoleID(SdkSession.getInstance().getUserName().equals(item.ownerId) ? "1001" : "1002");
							userFamilies.add(userFamily);
							//返回家庭列表
							list.add(DeviceBundleMapper.toFamilyBundle(family, item.defaultFlag.equals("1"),SdkSession.getInstance().getUserName().equals(item.ownerId)));

						}
						// Families and memberships are written in two batches after the loop, not
						// one row at a time.
						familyDao.insertFamilies(families);
						userFamilyDao.insertAll(userFamilies);
					}
				}else{
					MSmartErrorMessage error = DeviceBundleMapper.fromResponse(response1.getResult());
					LogUtils.error("MSmartFamilyManagerImpl", "get family list  failed! errorCode ="+error.getErrorCode()+"message = "+error.getErrorMessage());
					return error;
				}
				return null;
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage error) {
				super.onPostExecute(error);
				if(error == null){
					callback.onComplete(list);
				}else {
					callback.onError(error);
				}
			}
		}.executeOnExecutor(executor);
	}

	/**
	 * Works synchronously and reads only the cache. Each membership of the session user is joined
	 * to its family row, and memberships whose family is not cached are skipped. Returns null only
	 * when the membership query returns null, and an empty list when no bundle can be built.
	 */
	@Override
	public List<Bundle> getFamilyListFromLocal() {
		List<Bundle> list= new ArrayList<>();
		List<UserFamily> userFamilyList=userFamilyDao.findByUserId(SdkSession.getInstance().getUserName());
		if(userFamilyList==null){
			return null;
		}else{
			for(UserFamily userFamily:userFamilyList){
				Family family=familyDao.getFamilyById(userFamily.getFamilyID());
				if(family!=null){
					list.add(DeviceBundleMapper.toFamilyBundle(family,userFamily.isDefaultFamily(),userFamily.getRoleID().equals("1001")));
				}
			}
			return list;
		}
	}

	/**
	 * Fetches familyId's members, replaces all cached memberships of that family with the fetched
	 * ones, saves the member profiles, and returns one user bundle per member in cloud order.
	 */
	@Override
	public void getFamilyMemberList(final String familyId, final MSmartDataCallback<List<Bundle>> callback) {
		new AsyncTask<Void, Void, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
            // Filled in doInBackground and delivered by onPostExecute. It stays empty when the
            // member list is empty.
            List<Bundle> list=new ArrayList<>();
			@Override
			protected MSmartErrorMessage doInBackground(Void... params) {
				final HttpResponseHandle<DeviceSimpleListResult> response = familyCloud.getHomegroupMembers(familyId).execute(null);
						if(response.getResult().isSuccess()){
							LogUtils.info("MSmartFamilyManagerImpl", "get family member list success!");
							DeviceSimpleListResult memberList = response.getResult().getData();
							List<DeviceSimpleListResult.DeviceSimple> members = memberList.devices;
							if (members == null || members.isEmpty()) {

							} else{
								// Old memberships are deleted only for a non-empty list, so an
								// empty answer keeps them.
								userFamilyDao.deleteByFamilyId(familyId);
								List<User> userlist = new ArrayList<User>();
								List<UserFamily> userFamilyList=new ArrayList<UserFamily>();
								for (DeviceSimpleListResult.DeviceSimple member : members) {
									// The fields map as in inviteFamilyMemberResponse: sn to
									// email, deviceType to mobile, deviceSubtype to nickname,
									// deviceName to role id.
									User user = new User(member.id);
									user.setUserEmail(member.sn);
									user.setUserMobile(member.deviceType);
									user.setUserNickName(member.deviceSubtype);
                                    userlist.add(user);

                                    UserFamily userFamily=new UserFamily();
                                    userFamily.setUserID(member.id);
                                    userFamily.setFamilyID(familyId);
                                    userFamily.setRoleID(member.deviceName);
                                    // Rows written here always carry default false, including the
                                    // session user's own row for this family.
                                    userFamily.setDefaultFamily(false);
                                    userFamilyList.add(userFamily);

									list.add(DeviceBundleMapper.toUserBundle(user, "".equals(member.deviceName)));
                                }
                                // Profiles and memberships are written in two batches after the
                                // loop.
                                userDao.insertUsers(userlist);
                                userFamilyDao.insertAll(userFamilyList);
                            }
						}else{
							error = DeviceBundleMapper.fromResponse(response.getResult());
						}
				return error;
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage msSmartErrorMessage) {
				super.onPostExecute(msSmartErrorMessage);
				if(msSmartErrorMessage == null){
					callback.onComplete(list);
				}else {
					callback.onError(msSmartErrorMessage);
				}
			}
		}.executeOnExecutor(executor);
	}

	/**
	 * Looks up one family in the cloud and returns it as a bundle without caching anything. The
	 * Family is built in onPostExecute on the main thread, with the default flag, admin flag and
	 * role id taken directly from the response.
	 */
	@Override
	public void searchFamilyByFamilyId(final String _familyId, final MSmartDataCallback<Bundle> callback) {
		new AsyncTask<Void, Void, MSmartErrorMessage>() {
			MSmartErrorMessage error = null;
			// Set only on success, which is the only case in which onPostExecute reads it.
			FamilyInfoResponse familyInfo = null;
			@Override
			protected MSmartErrorMessage doInBackground(Void... params) {
				final HttpResponseHandle<FamilyInfoResponse> response = familyCloud.searchHomegroup(_familyId).execute(null);
				if(response.getResult().isSuccess()){
					LogUtils.info("MSmartFamilyManagerImpl", "search  family by ID success!");
                    familyInfo = response.getResult().getData();
                }else{
					error = DeviceBundleMapper.fromResponse(response.getResult());
					LogUtils.error("MSmartFamilyManagerImpl", "search  family by ID  failed! errorCode ="+error.getErrorCode()+"message = "+error.getErrorMessage());
				}
				return error;
			}

			@Override
			protected void onPostExecute(MSmartErrorMessage msSmartErrorMessage) {
				super.onPostExecute(msSmartErrorMessage);
				if(msSmartErrorMessage == null){
					Family family = new Family();
					family.setFamilyID(familyInfo.family.id);
					family.setFamilyName(familyInfo.family.name);
					family.setFamilyNumber(familyInfo.family.number);
					family.setFamilyDescription(familyInfo.family.description);
					family.setFamilyAddress(familyInfo.family.address);
					family.setFamilyCoordinate(familyInfo.family.coordinate);
					family.setFamilyCreateTime(familyInfo.family.createTime);
                    callback.onComplete(DeviceBundleMapper.toFamilyBundle(family,familyInfo.family.defaultFlag,familyInfo.family.adminFlag,familyInfo.family.roleId));
				}else {
					callback.onError(msSmartErrorMessage);
				}
			}
		}.executeOnExecutor(executor);
	}

}
