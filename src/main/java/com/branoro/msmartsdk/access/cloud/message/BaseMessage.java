/*
 * Common base for pushed cloud messages, holding ids and the push text; toBundle flattens a
 * message into an Android Bundle by reflection. Subclasses override getContent and getType, which
 * default to null and 0 here.
 */
package com.branoro.msmartsdk.access.cloud.message;

import android.os.Bundle;

import com.branoro.msmartsdk.access.dao.DatabaseManager;
import com.branoro.msmartsdk.access.entity.Device;

import java.lang.reflect.Field;

public class BaseMessage {
    private String messageId;
    private String senderName;
    private String receiverName;
    private String pushMessage;

    public String getMessageId() {
        return messageId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setMessageId(String mId) {
        messageId = mId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setPushMessage(String pushMessage) {
        this.pushMessage = pushMessage;
    }

    /**
     * 转为bundle
     */
    public Bundle toBundle(BaseMessage message) {
        // getDeclaredFields lists only fields declared by the runtime subclass, not BaseMessage's
        // own private fields or those of intermediate classes. Values are read from the message
        // argument, so it must be an instance of that class.
        Field fields[] = getClass().getDeclaredFields();
        if (fields != null) {
            try {
                Bundle bundle = new Bundle();
                for (Field field : fields) {
                    field.setAccessible(true);
                    String value = "";
                    // A null field becomes an empty string, and every other value uses toString,
                    // so numbers are stored as strings.
                    if (field.get(message) != null) {
                        value = field.get(message).toString();
                    }
                    // Some field names are renamed to other bundle keys; for example, applianceId
                    // becomes deviceID.
                    if (field.getName().equals("homegroupId")) {
                        bundle.putString("familyID", value);
                    } else if (field.getName().equals("homegroupNumber")) {
                        bundle.putString("familyNumber", value);
                    } else if (field.getName().equals("applianceId")) {
                        bundle.putString("deviceID", value);
                        // The id is looked up in the local device table. If a device is found, its
                        // name, type, subtype, SN and SSID are added; otherwise only deviceID is
                        // set.
                        Device device = DatabaseManager.getInstance().getDeviceDao().getDeviceById(value);
                        if (device != null) {
                            bundle.putString("deviceName", device.getDeviceName());
                            bundle.putString("deviceType", device.getDeviceType());
                            bundle.putString("deviceSubType", device.getDeviceSubtype());
                            bundle.putString("SN", device.getDeviceSN());
                            bundle.putString("deviceSSID", device.getDeviceSSID());
                        }
                    } else if (field.getName().equals("accept")) {
                        // Only the string 1 counts as accepted; 0, an empty string or a null field
                        // all give false.
                        bundle.putBoolean("isAccept", value.equals("1"));
                    } else {
                        bundle.putString(field.getName(), value);
                    }
                }
                // pushMessage is taken from this object, not from the message argument, and is
                // stored even when null.
                bundle.putString("pushMessage", this.pushMessage);
                return bundle;
            } catch (IllegalAccessException e) {
                // A field that cannot be read makes the whole conversion return null instead of a
                // partial bundle.
                return null;
            }
        }
        return null;
    }

    public String getContent() {
        return null;
    }

    public int getType() {
        return 0;
    }
}
