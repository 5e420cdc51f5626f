/*
 * Holds a notification's fields as public strings with no checks; any of them may be null, and
 * being Serializable, the whole object fits in an Intent or Bundle.
 */
package com.welvaza.model.base.notice.model;

public class NotificationInfo implements java.io.Serializable {
    public String content;
    public String contentType;
    public String groupId;
    public String instCode;
    public String objectId;
    public String pgcUserId;
    public String receiveUserId;
    public String sendUserId;
    public String sendUserName;
    public String serviceId;
    public String title;
    public String type;
    public String url;
}
