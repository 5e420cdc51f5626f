/*
 * Stores MessageInfo rows in the message table and reads them back, accessed through the singleton
 * from getInstance. setValues and parseToModel are the two halves of the column mapping, so a new
 * column must be added to both. Fields they skip, such as receiverId or unReadCount, are not
 * persisted. The private query helper orders every list by isTop and then createTime, both
 * descending, and the public queries rely on that order. Every call asks UHomeDBHelper for the
 * writable database afresh.
 */
package com.welvaza.model.must.message.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.framework.lib.db.AbstractDbAdapter;
import com.framework.lib.log.Logger;
import com.welvaza.baselib.utils.ThreadSafeDateFormat;
import com.welvaza.model.base.db.TableColumns.MessageColumns;
import com.welvaza.model.base.db.Tables;
import com.welvaza.model.base.db.UHomeDBHelper;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.message.model.MessageInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息表
 */
public class MessageDbAdapter extends AbstractDbAdapter<MessageInfo> {

    private static MessageDbAdapter sInstance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized MessageDbAdapter getInstance() {
        if (sInstance == null) {
            sInstance = new MessageDbAdapter();
        }
        return sInstance;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        return UHomeDBHelper.getInstance().getWritableDatabase();
    }

    @Override
    protected String getTableName() {
        return Tables.MESSAGE;
    }

    /**
     * An alias for the inherited insert. Nothing here checks msgId for duplicates; isExist can do
     * that beforehand.
     */
    public long inser(MessageInfo info) {
        return insert(info);
    }

    public int update(MessageInfo info) {
        // Rows are matched by msgId, and every column that setValues writes is overwritten on the
        // matching row.
        return update(info, MessageColumns.MSGID + "=?", new String[]{info.msgId});
    }

    public boolean isExist(String msgId) {
        return isExist(MessageColumns.MSGID + "=?", new String[]{msgId});
    }

    public MessageInfo queryOneByObjectId(String objectId) {
        return queryOne(MessageColumns.OBJECT_ID + "=?", new String[]{objectId}, null);
    }

    /**
     * 每个分组最新的一条，附分组未读数，按时间倒序
     */
    public ArrayList<MessageInfo> queryMessageByType() {
        // LinkedHashMap keeps groups in first-seen order. Because rows arrive pinned first and
        // then newest first, the result keeps that same order.
        Map<String, MessageInfo> groups = new LinkedHashMap<String, MessageInfo>();
        for (MessageInfo info : query(null, null)) {
            MessageInfo last = groups.get(info.groupId);
            // The first row seen for a group becomes its representative, which is its pinned or
            // newest message; later rows only add to its unread count.
            if (last == null) {
                groups.put(info.groupId, info);
                last = info;
            }
            // Every unread row counts, including the representative itself. For example, rows for
            // group G with statuses 0, 1, 0 give G's first row an unReadCount of 2.
            if (info.messageStatus == 0) {
                last.unReadCount++;
            }
        }
        return new ArrayList<MessageInfo>(groups.values());
    }

    public ArrayList<MessageInfo> queryMessageByGroupId(String groupId) {
        return query(MessageColumns.GROUP_ID + "=?", new String[]{groupId});
    }

    public ArrayList<MessageInfo> queryMessageByBussType(String bussType, String groupId) {
        // A null or empty bussType falls back to all messages of the group.
        if (TextUtils.isEmpty(bussType)) {
            return queryMessageByGroupId(groupId);
        }
        return query(MessageColumns.BUSINESS_TYPE + "=? AND " + MessageColumns.GROUP_ID + "=?", new String[]{bussType, groupId});
    }

    /**
     * 会话消息，按时间先后
     */
    public List<MessageInfo> queryChatMessage(String groupId) {
        ArrayList<MessageInfo> list = queryMessageByGroupId(groupId);
        // Reversing the descending list puts the oldest message first. Pinned rows, which came
        // first, move to the end.
        java.util.Collections.reverse(list);
        return list;
    }

    public int getUnReadMessageCount() {
        Cursor cursor = null;
        try {
            // Counts rows with messageStatus 0 in SQL rather than loading them; the 0 is bound as
            // the string "0".
            cursor = getSqLiteDatabase().rawQuery("SELECT COUNT(*) FROM " + getTableName() + " WHERE " + MessageColumns.MESSAGE_STATUS + "=?", new String[]{"0"});
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // The cursor is closed even when rawQuery or getInt throws. Unlike the query helper,
            // this method does not catch errors, so they reach the caller.
            closeCursor(cursor);
        }
    }

    public boolean queryMessageNotRead() {
        return getUnReadMessageCount() > 0;
    }

    public void updateReadStatusByGroupId(String groupId) {
        ContentValues values = new ContentValues();
        values.put(MessageColumns.MESSAGE_STATUS, 1);
        // Marks every message of the group as read in one statement. It bypasses setValues, so no
        // other column changes.
        getSqLiteDatabase().update(getTableName(), values, MessageColumns.GROUP_ID + "=?", new String[]{groupId});
    }

    public int deleteMessageByGroupId(String groupId) {
        return delete(MessageColumns.GROUP_ID + "=?", new String[]{groupId});
    }

    /**
     * A null where lists all rows. Any error while querying or parsing is logged, and the rows
     * collected so far are returned, so a failure shows up as a shorter or empty list.
     */
    private ArrayList<MessageInfo> query(String where, String[] whereArgs) {
        ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
        Cursor cursor = null;
        try {
            cursor = getSqLiteDatabase().query(getTableName(), null, where, whereArgs, null, null,
                    MessageColumns.ISTOP + " DESC, " + MessageColumns.CREATE_TIME + " DESC");
            while (cursor.moveToNext()) {
                list.add(parseToModel(cursor));
            }
        } catch (Exception ex) {
            Logger.error("MessageDbAdapter", ex.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    @Override
    protected ContentValues setValues(MessageInfo info) {
        ContentValues values = new ContentValues();
        values.put(MessageColumns.MSGID, info.msgId);
        values.put(MessageColumns.TYPE, info.type);
        values.put(MessageColumns.SENDER, info.senderName);
        values.put(MessageColumns.SENDER_ID, info.senderId);
        values.put(MessageColumns.SENDER_ICON, info.senderHeadImg);
        values.put(MessageColumns.GROUP_ID, info.groupId);
        values.put(MessageColumns.MESSAGE_STATUS, info.messageStatus);
        // formatTime must hold a decimal long. An empty value stores 0, and non-numeric text
        // throws NumberFormatException out of insert or update.
        values.put(MessageColumns.CREATE_TIME, TextUtils.isEmpty(info.formatTime) ? 0L : Long.parseLong(info.formatTime));
        values.put(MessageColumns.CONTENT, info.content);
        values.put(MessageColumns.CONTENT_TYPE, info.contentType);
        values.put(MessageColumns.TURN_TYPE, info.turnType);
        values.put(MessageColumns.TURN_TIP, info.turnTip);
        values.put(MessageColumns.TITLE, info.title);
        // The sub-message is stored as JSON text, or null when absent; parseToModel rebuilds it
        // from that text.
        values.put(MessageColumns.SUBMSG, info.submsgObject == null ? null : info.submsgObject.toJson().toString());
        values.put(MessageColumns.ISTOP, info.isTop);
        values.put(MessageColumns.LABLE, info.lable);
        values.put(MessageColumns.SEND_STATUS, info.sendStatus);
        values.put(MessageColumns.OBJECT_ID, info.objectId);
        values.put(MessageColumns.BUSINESS_TYPE, info.businessType);
        return values;
    }

    @Override
    protected MessageInfo parseToModel(Cursor cursor) {
        MessageInfo info = new MessageInfo();
        info.msgId = getCursorStringValues(cursor, MessageColumns.MSGID);
        info.type = getCursorStringValues(cursor, MessageColumns.TYPE);
        info.senderName = getCursorStringValues(cursor, MessageColumns.SENDER);
        info.senderId = getCursorStringValues(cursor, MessageColumns.SENDER_ID);
        // isMine is worked out on every read: -3 when senderId equals the stored user's userId,
        // and -4 otherwise, including when senderId is null.
        info.isMine = info.senderId != null && info.senderId.equals(UserInfoPreferences.getInstance().getUserInfo().userId) ? -3 : -4;
        info.senderHeadImg = getCursorStringValues(cursor, MessageColumns.SENDER_ICON);
        info.groupId = getCursorStringValues(cursor, MessageColumns.GROUP_ID);
        info.messageStatus = getCursorIntValues(cursor, MessageColumns.MESSAGE_STATUS);
        // A stored 0 yields formatTime "0" and an updateTime formatted from the epoch start.
        long time = getCursorLongValues(cursor, MessageColumns.CREATE_TIME);
        info.formatTime = String.valueOf(time);
        info.updateTime = ThreadSafeDateFormat.format("yyyy-MM-dd HH:mm", new Date(time));
        info.content = getCursorStringValues(cursor, MessageColumns.CONTENT);
        info.contentType = getCursorIntValues(cursor, MessageColumns.CONTENT_TYPE);
        info.turnType = getCursorStringValues(cursor, MessageColumns.TURN_TYPE);
        info.turnTip = getCursorStringValues(cursor, MessageColumns.TURN_TIP);
        info.title = getCursorStringValues(cursor, MessageColumns.TITLE);
        String submsg = getCursorStringValues(cursor, MessageColumns.SUBMSG);
        // An empty column leaves submsgObject null, and text that fails to parse is printed and
        // also leaves it null.
        if (!TextUtils.isEmpty(submsg)) {
            try {
                info.submsgObject = MessageInfo.SubMessage.fromJson(new JSONObject(submsg));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        info.isTop = getCursorIntValues(cursor, MessageColumns.ISTOP);
        info.lable = getCursorStringValues(cursor, MessageColumns.LABLE);
        info.sendStatus = getCursorIntValues(cursor, MessageColumns.SEND_STATUS);
        info.objectId = getCursorStringValues(cursor, MessageColumns.OBJECT_ID);
        info.businessType = getCursorIntValues(cursor, MessageColumns.BUSINESS_TYPE);
        return info;
    }
}
