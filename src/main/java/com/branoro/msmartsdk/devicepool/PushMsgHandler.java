/*
 * Turns a raw push string into a typed message object, applies its effect to the local device,
 * family, user and friend tables, and then raises SDK events. parsePushMessage splits the
 * payload's "message" field on semicolons and picks a class from the first segment. It builds the
 * object from the third segment's JSON and dispatches it only when the sender segment equals the
 * session user. dispatchPush routes on the same type string to one handler, and a true result
 * makes it emit events through EventDispatcher. All handlers share the DAO fields, which are taken
 * from DatabaseManager once per instance.
 */
package com.branoro.msmartsdk.devicepool;

import android.os.Bundle;

import com.branoro.msmartsdk.MSmartConfig;
import com.branoro.msmartsdk.access.cloud.api.ApplianceApi;
import com.branoro.msmartsdk.access.cloud.api.UserCloudApi;
import com.branoro.msmartsdk.access.cloud.message.ApplianceActiveMessage;
import com.branoro.msmartsdk.access.cloud.message.ApplianceDeleteMessage;
import com.branoro.msmartsdk.access.cloud.message.ApplianceMessage;
import com.branoro.msmartsdk.access.cloud.message.ApplianceStatusMessage;
import com.branoro.msmartsdk.access.cloud.message.BaseMessage;
import com.branoro.msmartsdk.access.cloud.message.DeviceMessage;
import com.branoro.msmartsdk.access.cloud.message.DeviceMessageDetail;
import com.branoro.msmartsdk.access.cloud.message.DeviceShareMessage;
import com.branoro.msmartsdk.access.cloud.message.EncryptedMessage;
import com.branoro.msmartsdk.access.cloud.message.FamilyMessage;
import com.branoro.msmartsdk.access.cloud.message.HomeGroupMessage;
import com.branoro.msmartsdk.access.cloud.message.HomeMessage;
import com.branoro.msmartsdk.access.cloud.message.InviteMessage;
import com.branoro.msmartsdk.access.cloud.message.NotifyMessage;
import com.branoro.msmartsdk.access.cloud.message.PlainMessage;
import com.branoro.msmartsdk.access.cloud.message.RoomMessage;
import com.branoro.msmartsdk.access.cloud.message.SceneMessage;
import com.branoro.msmartsdk.access.cloud.message.ShareCancelMessage;
import com.branoro.msmartsdk.access.cloud.message.ShareMessage;
import com.branoro.msmartsdk.access.cloud.message.SystemMessage;
import com.branoro.msmartsdk.access.cloud.message.TextMessage;
import com.branoro.msmartsdk.access.cloud.message.UserMessage;
import com.branoro.msmartsdk.access.cloud.response.DeviceBindInfo;
import com.branoro.msmartsdk.access.cloud.response.UserInfoResponse;
import com.branoro.msmartsdk.access.common.JsonParser;
import com.branoro.msmartsdk.access.dao.CacheDao;
import com.branoro.msmartsdk.access.dao.DatabaseManager;
import com.branoro.msmartsdk.access.dao.DeviceDao;
import com.branoro.msmartsdk.access.dao.FamilyDao;
import com.branoro.msmartsdk.access.dao.FamilyDeviceDao;
import com.branoro.msmartsdk.access.dao.UserDeviceDao;
import com.branoro.msmartsdk.access.dao.UserFamilyDao;
import com.branoro.msmartsdk.access.dao.UserFriendDao;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.access.entity.Family;
import com.branoro.msmartsdk.access.entity.FamilyDevice;
import com.branoro.msmartsdk.access.entity.UserDevice;
import com.branoro.msmartsdk.access.entity.UserFamily;
import com.branoro.msmartsdk.access.entity.UserFriend;
import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.common.network.http.HttpResponseHandle;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartUserManager;
import com.branoro.msmartsdk.openapi.event.MSmartEvent;

import org.json.JSONObject;

public class PushMsgHandler {
    /**
     * Field initializers run when the handler is constructed, so DatabaseManager must be ready
     * before an instance is created; later handler calls reuse these same DAO references.
     */
    private DeviceDao deviceStore = DatabaseManager.getInstance().getDeviceDao();
    private FamilyDeviceDao familyDeviceStore = DatabaseManager.getInstance().getFamilyDeviceDao();
    private FamilyDao familyStore = DatabaseManager.getInstance().getFamilyDao();
    private UserFamilyDao userFamilyStore = DatabaseManager.getInstance().getUserFamilyDao();
    private CacheDao userInfoStore = DatabaseManager.getInstance().getCacheDao();
    private UserDeviceDao userDeviceStore = DatabaseManager.getInstance().getUserDeviceDao();
    private UserFriendDao userFriendStore = DatabaseManager.getInstance().getUserFriendDao();

    /**
     * Read from the session on every call rather than cached, so a different logged-in user is
     * picked up by the next push without rebuilding the handler.
     */
    private String getCurrentUserId() {
        return SdkSession.getInstance().getUserName();
    }

    /**
     * Returns null when the "message" key is missing, there are fewer than four segments, the type
     * is unknown, or JSON parsing throws before a result exists. A parsed message is still
     * returned when its sender is not the current user, but nothing is stored and no event is
     * sent. Example: "appliance/delete;u1;{...};x" gives type "appliance/delete", sender "u1" and
     * JSON "{...}". That JSON must contain no semicolon, or the split cuts it apart.
     */
    public BaseMessage parsePushMessage(String messageStr) {
        BaseMessage result = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(messageStr);
            if(!jsonObject.has("message")){
                LogUtils.d("MSmartPushMsgHandler", "push content no [message] key exists!");
                return null;
            }
            String message = jsonObject.getString("message");
            String[] messageArr = message.split(";");
            // Only segments 0 to 2 are read here, but at least four are required; any later
            // segments reach callers only through the whole string stored with setPushMessage.
            if(messageArr.length < 4) {
                return null;
            }
            String pushMessageType = messageArr[0];
            Class cls = getMessageClass(pushMessageType);
            if(cls == null) {
                return null;
            }
            // The class chosen by getMessageClass decides the object's runtime type, and
            // dispatchPush later casts to that type for the same string. A malformed JSON segment
            // throws here and is caught below, leaving result null.
            result = (BaseMessage) JsonParser.fromJsonObject(new JSONObject(messageArr[2]),  cls,null);

            if(result != null){
                // The type string is stored as the message id; handleProMsgPush later splits this
                // id on "/".
                result.setMessageId(pushMessageType);
                result.setSenderName(messageArr[1]);
                result.setReceiverName(messageArr[2]);
                result.setPushMessage(message);

                String messageUserId = result.getSenderName();
                // Only pushes addressed from the session's own user name reach the handlers. Any
                // exception thrown inside dispatch (network, database or cast) is caught by the
                // block below, so the already built result is still returned even if a handler
                // stopped partway.
                if(messageUserId.equals(getCurrentUserId())){
                    dispatchPush(pushMessageType, result);
                } else{
                    LogUtils.d("MSmartPushMsgHandler", "PUSH USERID NOT CURRENT USER ! CURRENT:" + getCurrentUserId() + " PUSHUSERID:" + messageUserId);
                }
            }
        } catch (Exception e) {
            LogUtils.d("MSmartPushMsgHandler", "json exception " + messageStr + " " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the handler's result, and events are emitted only when it is true. Every handler
     * here returns true, so each recognised type produces at least the general event, even when
     * the handler only logged that a device was missing. The default branch leaves handled false,
     * so an unrecognised type emits nothing.
     */
    private boolean dispatchPush(String pushMessageType, BaseMessage baseMessage) {
        boolean handled = false;
        switch (pushMessageType) {
            case "appliance/active":
                handled = handleApplianceActive((ApplianceActiveMessage) baseMessage);
                break;
            case "appliance/add":
                handled = handleApplianceAdd((HomeGroupMessage) baseMessage);
                break;
            case "appliance/delete":
                handled = handleApplianceDelete((ApplianceDeleteMessage) baseMessage);
                break;
            case "appliance/online/status/on":
                handled = handleOnlineStatusOn((ApplianceMessage) baseMessage);
                break;
            case "appliance/online/status/off":
                handled = handleOnlineStatusOff((ApplianceStatusMessage) baseMessage);
                break;
            case "appliance/status/report":
                handled = handleStatusReport((EncryptedMessage) baseMessage);
                break;
            // Vital-data reports share the class and the handler used for status reports, so both
            // follow the same event path below.
            case "appliance/vital/data/report":
                handled = handleStatusReport((EncryptedMessage) baseMessage);
                break;
            case "appliance/user/ask/share":
                handled = handleUserAskShare((TextMessage) baseMessage);
                break;
            case "appliance/user/ask/share/response":
                handled = handleUserAskShareResponse((NotifyMessage) baseMessage);
                break;
            case "appliance/user/share/send":
                handled = handleUserShareSend((DeviceMessage) baseMessage);
                break;
            case "appliance/user/share/cancel":
                handled = handleUserShareCancel((ShareCancelMessage) baseMessage);
                break;
            case "appliance/user/share/response":
                handled = handleUserShareResponse((DeviceMessageDetail) baseMessage);
                break;
            case "homegroup/delete":
                handled = handleHomeGroupDelete((SceneMessage) baseMessage);
                break;
            case "homegroup/member/add/send":
                handled = handleMemberAddSend((ShareMessage) baseMessage);
                break;
            case "homegroup/member/add/response":
                handled = handleMemberAddResponse((InviteMessage) baseMessage);
                break;
            case "homegroup/member/delete":
                handled = handleMemberDelete((HomeMessage) baseMessage);
                break;
            case "homegroup/member/join/send":
                handled = handleMemberJoinSend((UserMessage) baseMessage);
                break;
            case "homegroup/member/join/response":
                handled = handleMemberJoinResponse((RoomMessage) baseMessage);
                break;
            case "homegroup/member/quit":
                handled = handleMemberQuit((DeviceShareMessage) baseMessage);
                break;
            case "pro2base/msg/push":
                handled = handleProMsgPush((SystemMessage) baseMessage);
                break;
            case "user/login":
                handled = handleUserLogin((PlainMessage) baseMessage);
                break;
            case "appliance/owner/delete":
                handled = handleOwnerDelete((FamilyMessage) baseMessage);
                break;
            default:
                LogUtils.d("MSmartPushMsgHandler", "no result class by push type:" + pushMessageType);
                break;
        }
        if (handled) {

            //发送消息
            if (24582 == baseMessage.getType()) {
                // Messages whose type is 24582 get an extra event before the general one. Its
                // bundle carries the decrypted value as a byte array under "byte_array" and the
                // local receive time in milliseconds under "time". It is passed to routeEvent,
                // while the general event goes through dispatchEvent.
                Bundle b = new Bundle();
                // The cast assumes every message of this type is an EncryptedMessage; any other
                // class throws here and is caught in parsePushMessage.
                b.putByteArray("byte_array",
                        ByteConverter.toByteArray(((EncryptedMessage) baseMessage).getDecryptedValue()));
                b.putLong("time", System.currentTimeMillis());
                MSmartEvent event = new MSmartEvent(4099,
                        "\u8bbe\u5907\u72b6\u6001\u66f4\u65b0", b);
                EventDispatcher.getInstance().routeEvent(event);
            }
            // The general event reuses the message's own type code and content, and its bundle
            // comes from the message's toBundle, so listeners get the same object state the
            // handler saw.
            MSmartEvent event = new MSmartEvent(baseMessage.getType(),
                    baseMessage.getContent(),
                    baseMessage.toBundle(baseMessage));
            EventDispatcher.getInstance().dispatchEvent(event);
        }
        return handled;
    }

    /**
     * Must list the same type strings as dispatchPush, because the cast there depends on the class
     * returned here. A type missing from this map returns null, and parsePushMessage then drops
     * the push before any handler runs.
     */
    private Class getMessageClass(String pushMessageType) {
        Class result = null;
        switch (pushMessageType) {
            case "appliance/active":
                result = ApplianceActiveMessage.class;
                break;
            case "appliance/add":
                result = HomeGroupMessage.class;
                break;
            case "appliance/delete":
                result = ApplianceDeleteMessage.class;
                break;
            case "appliance/online/status/on":
                result = ApplianceMessage.class;
                break;
            case "appliance/online/status/off":
                result = ApplianceStatusMessage.class;
                break;
            case "appliance/status/report":
                result = EncryptedMessage.class;
                break;
            case "appliance/vital/data/report":
                result = EncryptedMessage.class;
                break;
            case "appliance/user/ask/share":
                result = TextMessage.class;
                break;
            case "appliance/user/ask/share/response":
                result = NotifyMessage.class;
                break;
            case "appliance/user/share/send":
                result = DeviceMessage.class;
                break;
            case "appliance/user/share/cancel":
                result = ShareCancelMessage.class;
                break;
            case "appliance/user/share/response":
                result = DeviceMessageDetail.class;
                break;
            case "homegroup/delete":
                result = SceneMessage.class;
                break;
            case "homegroup/member/add/send":
                result = ShareMessage.class;
                break;
            case "homegroup/member/add/response":
                result = InviteMessage.class;
                break;
            case "homegroup/member/delete":
                result = HomeMessage.class;
                break;
            case "homegroup/member/join/send":
                result = UserMessage.class;
                break;
            case "homegroup/member/join/response":
                result = RoomMessage.class;
                break;
            case "homegroup/member/quit":
                result = DeviceShareMessage.class;
                break;
            case "pro2base/msg/push":
                result = SystemMessage.class;
                break;
            case "user/login":
                result = PlainMessage.class;
                break;
            case "appliance/owner/delete":
                result = FamilyMessage.class;
                break;
            default:
                LogUtils.d("MSmartPushMsgHandler", "no result class by push type:" + pushMessageType);
                break;
        }
        return result;
    }

    /**
     * Looks the device up by id. In family mode it drops the row for msg.getFamilyId() and then
     * makes sure an activated row exists for msg.getHomeGroupId(), updating an existing row or
     * inserting a new one. Outside family mode it removes the sender's user link and the device
     * row by SN. An unknown device id is only logged.
     */
    private boolean handleApplianceActive(ApplianceActiveMessage msg) {
        Device device = getDeviceStore().getDeviceById(msg.getDeviceId());
        if (device != null) {
            if(MSmartConfig.familyMode) {
                // The delete runs before the lookup. When the family id and home group id are
                // equal, the lookup then finds nothing and a fresh activated row is inserted.
                getFamilyDeviceStore().deleteFamilyDevice(new FamilyDevice(msg.getFamilyId(), device.getDeviceSN()));
                FamilyDevice familyDevice = getFamilyDeviceStore().getFamilyDevice(msg.getHomeGroupId(), device.getDeviceSN());
                if(familyDevice != null) {
                    // Writes only when the flag actually changes, so an already activated link
                    // causes no database update.
                    if(familyDevice.isActivated() == false) {
                        familyDevice.setActivated(true);
                        getFamilyDeviceStore().updateFamilyDevice(familyDevice);
                    }
                } else {
                    familyDevice = new FamilyDevice(msg.getHomeGroupId(), device.getDeviceSN());
                    familyDevice.setActivated(true);
                    getFamilyDeviceStore().insertFamilyDevice(familyDevice);
                }
            } else {
                UserDevice userDevice = new UserDevice(msg.getSenderName(), device.getDeviceSN());
                getUserDeviceStore().delete(userDevice);
                getDeviceStore().deleteBySn(device.getDeviceSN());
            }
        } else {
            LogUtils.d("MSmartPushMsgHandler", "appliance " + msg.getDeviceId() + " not exists local!");
        }
        return true;
    }

    /**
     * Fetches bind details from the cloud for the id in the message's group-name field. The
     * response is read as soon as execute returns, so the network call completes inside this
     * handler. On a failed result only the error code and message are logged, and nothing local
     * changes.
     */
    private boolean handleApplianceAdd(HomeGroupMessage msg) {
        ApplianceApi api = new ApplianceApi();
        HttpResponseHandle<DeviceBindInfo> response = api.getApplianceBindInfo(msg.getGroupName()).execute(null);
        if (response.getResult().isSuccess()) {
            DeviceBindInfo applianceResponse = response.getResult().getData();
            if (applianceResponse != null) {

                Device device = new Device();
                // Only SN and SSID are taken from toDevice(); name, type, subtype, description and
                // the online flag are read from the response fields directly.
                device.setDeviceSN(applianceResponse.toDevice().getDeviceSN());
                device.setDeviceID(msg.getGroupName());
                device.setDeviceName(applianceResponse.deviceName);
                device.setDeviceSSID(applianceResponse.toDevice().getDeviceSSID());
                device.setDeviceType(applianceResponse.deviceType);
                // The protocol version is always stored as "0" for devices created from this push.
                device.setDeviceProtocolVersion("0");
                device.setDeviceSubtype(applianceResponse.deviceSubtype);
                device.setWanOnline(applianceResponse.isBound());
                device.setDeviceDescription(applianceResponse.description);
                getDeviceStore().saveDevice(device);

                FamilyDevice familyDevice = new FamilyDevice();
                // The link is marked activated only when firmwareVersion is exactly "1". A null
                // firmwareVersion throws here and is caught in parsePushMessage, after the device
                // row has already been saved.
                familyDevice.setActivated(applianceResponse.firmwareVersion.equals("1"));
                familyDevice.setFamilyID(msg.getGroupId());
                familyDevice.setDeviceSN(applianceResponse.toDevice().getDeviceSN());
                getFamilyDeviceStore().saveFamilyDevice(familyDevice);
                // The device joins the in-memory pool only after both the device row and its
                // family link are saved.
                DevicePoolManager.getInstance().addDevice(device);
            }
        } else {
            LogUtils.d("MSmartPushMsgHandler", "getApplianceInfo error:" + response.getResult().getErrorCode() + " " + response.getResult().getErrorMsg());
        }
        return true;
    }

    /**
     * Reads the device first so its SN is still known after the row is deleted. The SN then keys
     * the family-link delete and the pool removal. An unknown id is logged and nothing is removed.
     */
    private boolean handleApplianceDelete(ApplianceDeleteMessage msg) {
        Device device = getDeviceStore().getDeviceById(msg.getDeviceId());
        if (device != null) {
            FamilyDevice familyDevice = new FamilyDevice(msg.getFamilyId(),device.getDeviceSN());
            getFamilyDeviceStore().deleteFamilyDevice(familyDevice);
            getDeviceStore().deleteDevice(device);
            DevicePoolManager.getInstance().removeDeviceBySn(device.getDeviceSN());
        } else {
            LogUtils.d("MSmartPushMsgHandler", "appliance " + msg.getDeviceId() + " not exists local!");
        }
        return true;
    }

    /**
     * The message's sender field holds the device id. Only devices already stored locally are
     * marked online and added to the pool; unknown ids are just logged.
     */
    private boolean handleOnlineStatusOn(ApplianceMessage msg) {
        Device device = getDeviceStore().getDeviceById(msg.getSender());
        if (device != null) {
            device.setWanOnline(true);
            getDeviceStore().updateDevice(device);

            DevicePoolManager.getInstance().addDevice(device);
        } else {
            LogUtils.d("MSmartPushMsgHandler", "appliance " + msg.getSender() + " not exists local!");
        }
        return true;
    }

    /**
     * Removes the id from the pool even when no local row exists. The online handler, by contrast,
     * touches the pool only for stored devices.
     */
    private boolean handleOnlineStatusOff(ApplianceStatusMessage msg) {
        Device device = getDeviceStore().getDeviceById(msg.getSender());
        if (device != null) {
            device.setWanOnline(false);
            getDeviceStore().updateDevice(device);
        }

        // Pool removal happens outside the null check, so it runs for every offline push.
        DevicePoolManager.getInstance().removeDeviceById(msg.getSender());

        return true;
    }

    /**
     * Has no local side effect; returning true still lets dispatchPush raise the events, including
     * the extra byte-array event for type 24582.
     */
    private boolean handleStatusReport(EncryptedMessage msg) {
        return true;
    }

    private boolean handleUserAskShare(TextMessage msg) {
        return true;
    }

    /**
     * Acts only when isRead() is true; otherwise the push is acknowledged without changes. The
     * title field is used as the device id for the cloud lookup and the stored device. The new
     * user link takes its user id from the message timestamp written as a decimal string (42
     * becomes "42"). It is marked bound, given role "1004", and upserted before the device joins
     * the pool.
     */
    private boolean handleUserAskShareResponse(NotifyMessage msg) {
        if (msg.isRead()) {
            ApplianceApi api = new ApplianceApi();
            HttpResponseHandle<DeviceBindInfo> response = api.getApplianceBindInfo(msg.getTitle()).execute(null);
            if (response.getResult().isSuccess()) {
                DeviceBindInfo applianceResponse = response.getResult().getData();
                if (applianceResponse != null) {

                    Device device = new Device();
                    device.setDeviceSN(applianceResponse.toDevice().getDeviceSN());
                    device.setDeviceID(msg.getTitle());
                    device.setDeviceName(applianceResponse.deviceName);
                    device.setDeviceSSID(applianceResponse.toDevice().getDeviceSSID());
                    device.setDeviceType(applianceResponse.deviceType);
                    device.setDeviceProtocolVersion("0");
                    device.setDeviceSubtype(applianceResponse.deviceSubtype);
                    device.setWanOnline(applianceResponse.isBound());
                    device.setDeviceDescription(applianceResponse.description);
                    getDeviceStore().saveDevice(device);

                    UserDevice userDevice = new UserDevice();
                    userDevice.setDeviceSN(applianceResponse.toDevice().getDeviceSN());
                    userDevice.setUserID(String.valueOf(msg.getTimestamp()));
                    userDevice.setDeviceName(applianceResponse.deviceName);
                    userDevice.setBind(true);
                    userDevice.setRoleID("1004");
                    getUserDeviceStore().upsert(userDevice);

                    DevicePoolManager.getInstance().addDevice(device);
                }
            } else {
                LogUtils.d("MSmartPushMsgHandler", "getApplianceInfo error:" + response.getResult().getErrorCode() + " " + response.getResult().getErrorMsg());
            }
        }
        return true;
    }

    private DeviceDao getDeviceStore() {
        return deviceStore;
    }

    private boolean handleUserShareSend(DeviceMessage msg) {
        return true;
    }

    /**
     * Acts only when isConfirmed() is true and the user-info call succeeds with data. It saves the
     * returned user, then a friend row keyed by the timestamp string and the sender name. It adds
     * a role "1004" user link only if the device named by getRawContent() is already stored
     * locally.
     */
    private boolean handleUserShareResponse(DeviceMessageDetail msg) {
        if (msg.isConfirmed()) {
            UserCloudApi api = new UserCloudApi();
            HttpResponseHandle<UserInfoResponse> response = api.getUserInfo().execute(null);
            if (response.getResult().isSuccess()) {
                UserInfoResponse userResponse = response.getResult().getData();
                if (userResponse != null) {
                    getUserInfoStore().saveUser(userResponse.toUser());

                    // Concatenating with an empty string turns the numeric timestamp into its
                    // decimal text, the same form used for the user-device row below.
                    UserFriend userFriend = new UserFriend("" + msg.getTimestamp(), msg.getSenderName());
                    userFriend.setFriendNoteName(userResponse.friendNoteName);
                    getUserFriendStore().save(userFriend);

                    Device device = DatabaseManager.getInstance().getDeviceDao().getDeviceById(msg.getRawContent());
                    if (device != null) {
                        UserDevice userDevice = new UserDevice("" + msg.getTimestamp(), device.getDeviceSN());
                        userDevice.setDeviceName(device.getDeviceName());
                        userDevice.setRoleID("1004");
                        getUserDeviceStore().upsert(userDevice);
                    }
                }
            }
        }
        return true;
    }

    /**
     * If the owner named in the message has no link to this device, every user link for the SN and
     * the device row itself are removed. Otherwise only the link for msg.getUserId() is deleted,
     * and the device stays for the owner.
     */
    private boolean handleUserShareCancel(ShareCancelMessage msg) {
        Device device = getDeviceStore().getDeviceById(msg.getDeviceId());
        if (device != null) {
            UserDevice ownerUserDevice = getUserDeviceStore().findByDeviceSnAndUserId(device.getDeviceSN(), msg.getOwnerId());
            if(ownerUserDevice == null) {
                getUserDeviceStore().deleteByDeviceSn(device.getDeviceSN());
                getDeviceStore().deleteBySn(device.getDeviceSN());
            } else {
                UserDevice userDevice = new UserDevice(msg.getUserId(), device.getDeviceSN());
                getUserDeviceStore().delete(userDevice);
            }
        } else {
            LogUtils.d("MSmartPushMsgHandler", "appliance " + msg.getDeviceId() + " not exists local!");
        }
        return true;
    }

    private UserFamilyDao getUserFamilyStore() {
        return userFamilyStore;
    }

    private CacheDao getUserInfoStore() {
        return userInfoStore;
    }

    private UserDeviceDao getUserDeviceStore() {
        return userDeviceStore;
    }

    private UserFriendDao getUserFriendStore() {
        return userFriendStore;
    }

    /**
     * The sender field holds the family id. Device links and member links are removed before the
     * family row, so no link row keeps pointing at a deleted family.
     */
    private boolean handleHomeGroupDelete(SceneMessage msg) {
        getFamilyDeviceStore().deleteByFamilyId(msg.getSender());
        getUserFamilyStore().deleteByFamilyId(msg.getSender());
        getFamilyStore().deleteFamily(new Family(msg.getSender()));
        return true;
    }

    private boolean handleMemberAddSend(ShareMessage msg) {
        return true;
    }

    /**
     * Acts only when isRead() is true and the user-info call returns data. It stores the user,
     * then upserts a membership with the group-name field as family id and the sender field as
     * user id; no role is set here.
     */
    private boolean handleMemberAddResponse(InviteMessage msg) {
        if (msg.isRead()) {
            UserCloudApi api = new UserCloudApi();
            HttpResponseHandle<UserInfoResponse> response = api.getUserInfo().execute(null);
            if (response.getResult().isSuccess()) {
                UserInfoResponse userResponse = response.getResult().getData();
                if (userResponse != null) {
                    getUserInfoStore().saveUser(userResponse.toUser());

                    UserFamily userFamily = new UserFamily();
                    userFamily.setFamilyID(msg.getGroupName());
                    userFamily.setUserID(msg.getSender());
                    getUserFamilyStore().upsert(userFamily);
                }
            }
        }
        return true;
    }

    /**
     * Removes the membership that pairs the receiver field as family id with the sender field as
     * user id; nothing else about the family changes.
     */
    private boolean handleMemberDelete(HomeMessage msg) {
        UserFamily userFamily = new UserFamily();
        userFamily.setFamilyID(msg.getReceiver());
        userFamily.setUserID(msg.getSender());
        getUserFamilyStore().delete(userFamily);
        return true;
    }

    private boolean handleMemberJoinSend(UserMessage msg) {
        return true;
    }

    /**
     * Acts only when isRead() is true. Here the sender field is the family id and the sender name
     * is the user id, with role "1002" stored on the upserted membership.
     */
    private boolean handleMemberJoinResponse(RoomMessage msg) {
        if (msg.isRead()) {
            UserFamily userFamily = new UserFamily();
            userFamily.setFamilyID(msg.getSender());
            userFamily.setUserID(msg.getSenderName());
            userFamily.setRoleID("1002");
            getUserFamilyStore().upsert(userFamily);
        }
        return true;
    }

    /**
     * Uses the same field mapping as handleMemberDelete: family id from the receiver and user id
     * from the sender. A quit and a removal therefore delete the same membership row.
     */
    private boolean handleMemberQuit(DeviceShareMessage msg) {
        UserFamily userFamily = new UserFamily();
        userFamily.setFamilyID(msg.getReceiver());
        userFamily.setUserID(msg.getSender());
        getUserFamilyStore().delete(userFamily);
        return true;
    }

    private FamilyDeviceDao getFamilyDeviceStore() {
        return familyDeviceStore;
    }

    private FamilyDao getFamilyStore() {
        return familyStore;
    }

    /**
     * The message id is the push type string stored in parsePushMessage, so "pro2base/msg/push"
     * splits into three parts. Returning true lets the general event carry the message on to
     * listeners.
     */
    private boolean handleProMsgPush(SystemMessage msg) {
        String messageId = msg.getMessageId();
        String[] arr = messageId.split("/");
        return true;
    }

    /**
     * Logs out only when the SDK returns an MSmartUserManager under "user_manager"; a null or
     * differently typed manager leaves the session as it is. It returns true either way, so the
     * general event is still dispatched after the logout call.
     */
    private boolean handleUserLogin(PlainMessage msg) {
        Object userManager = MSmartSDK.getInstance().getSDKManager("user_manager");
        if (userManager != null && userManager instanceof MSmartUserManager) {
            ((MSmartUserManager) userManager).logout();
        }
        return true;
    }

    /**
     * The group-name field carries the device id here. The device row and then every user link for
     * its SN are removed, but the in-memory pool is not touched. An unknown id is only logged.
     */
    private boolean handleOwnerDelete(FamilyMessage msg) {
        Device device = getDeviceStore().getDeviceById(msg.getGroupName());
        if (device != null) {
            getDeviceStore().deleteBySn(device.getDeviceSN());
            getUserDeviceStore().deleteByDeviceSn(device.getDeviceSN());
        } else {
            LogUtils.d("MSmartPushMsgHandler", "appliance " + msg.getGroupName() + " not exists local!");
        }
        return true;
    }
}
