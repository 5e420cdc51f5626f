/*
 * Persists user-to-device links in the SQLite table user_device, with at most one row per user and
 * device serial pair as the UNIQUE constraint in getCreateTableSql enforces. Each write method
 * opens the shared writable database from DatabaseManager and wraps a single insert, update or
 * delete in its own transaction. It commits only when at least one row was affected, so a false
 * result leaves the table unchanged. Read methods map rows to UserDevice by column position, which
 * relies on the column order of the created table, and upsert chains a keyed lookup with update or
 * insert.
 */
package com.branoro.msmartsdk.access.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoro.msmartsdk.access.entity.UserDevice;

import java.util.ArrayList;
import java.util.List;

public class UserDeviceDao extends BaseDao<UserDevice> {

	/**
	 * Every query uses SELECT *, so the readers depend on columns coming back in table order:
	 * user_id, device_sn, role_id, device_name, is_bind, read as indexes 0 to 4.
	 */
	private static final String selectAll = String.format("SELECT * FROM '%s'", "user_device");
	private static final String selectByUserId = String.format("SELECT * FROM '%s' WHERE user_id = ?", "user_device");
	private static final String selectByDeviceSn = String.format("SELECT * FROM '%s' WHERE device_sn = ?", "user_device");
	private static final String selectByDeviceSnAndUserId = String.format("SELECT * FROM '%s' WHERE device_sn = ? AND user_id = ?", "user_device");
	private static final String selectByDeviceSnAndRoleId = String.format("SELECT * FROM '%s' WHERE device_sn = ? AND role_id = ?", "user_device");

	/**
	 * Returns false when SQLiteDatabase.insert reports -1, for example for a second row with the
	 * same user_id and device_sn, which breaks the UNIQUE pair; the early return skips
	 * setTransactionSuccessful, so endTransaction in the finally block rolls back.
	 */
	public boolean insert(UserDevice device) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
		db.beginTransaction();   // 手动设置开始事务
		try {
			ContentValues values = new ContentValues();
			values.put("user_id", device.getUserID());
			values.put("device_sn", device.getDeviceSN());
			values.put("role_id", device.getRoleID());
			values.put("device_name", device.getDeviceName());
			// The flag is stored as the text "true" or "false", which the readers turn back into a
			// boolean with Boolean.parseBoolean.
			values.put("is_bind", device.isBind() ? "true" : "false");

			// 插入设备
			long c = db.insert("user_device", null, values);
			if (c <= 0)
				return false;

			db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();    //处理完成
		}
		return true;
	}

	/**
	 * Matches the row by user_id and device_sn and rewrites every column, writing the two key
	 * columns back with the same values; zero matched rows gives false and a rollback.
	 */
	public boolean update(UserDevice device) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("user_id", device.getUserID());
			values.put("device_sn", device.getDeviceSN());
			values.put("role_id", device.getRoleID());
			values.put("device_name", device.getDeviceName());
			values.put("is_bind", device.isBind() ? "true" : "false");

			String selectStatement = "user_id = ? AND device_sn = ?";
			String[] selectArgs = new String[] { device.getUserID(), device.getDeviceSN() };
			int c = db.update("user_device", values, selectStatement, selectArgs);
			if (c <= 0)
				return false;

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}

	/**
	 * Looks the pair up first, then updates an existing row or inserts a new one; the lookup runs
	 * outside the write's transaction.
	 */
	public boolean upsert(UserDevice device) {
		UserDevice _device = findByDeviceSnAndUserId(device.getDeviceSN(), device.getUserID());
		if(_device != null)
			update(device);
		else
			insert(device);
		return true;
	}

	/**
	 * Removes the single row keyed by user_id and device_sn; returns false when nothing matched.
	 */
	public boolean delete(UserDevice device) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
		db.beginTransaction();   // 手动设置开始事务
		try {
			String selectStatement = "user_id = ? AND device_sn = ?";
			String[] selectArgs = new String[] { device.getUserID(), device.getDeviceSN() };   // 设置值
			int c = db.delete("user_device", selectStatement, selectArgs);
			if (c <= 0)
				return false;

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();    //处理完成
		}
		return true;
	}

	/**
	 * Removes every user's link to one device serial, so the result is true when one or more rows
	 * were deleted.
	 */
	public boolean deleteByDeviceSn(String deviceSn) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
		db.beginTransaction();   // 手动设置开始事务
		try {
			String selectStatement = "device_sn = ?";
			String[] selectArgs = new String[] { deviceSn };   // 设置值
			int c = db.delete("user_device", selectStatement, selectArgs);
			if (c <= 0)
				return false;

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();    //处理完成
		}
		return true;
	}

	/**
	 * Builds a list of every row; an empty table gives an empty list, never null, and on an
	 * exception the rows read so far are returned.
	 */
	public List<UserDevice> queryAll() {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();

		List<UserDevice> list = new ArrayList<UserDevice>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selectAll, null);

			while (cursor.moveToNext()) {
				UserDevice device = new UserDevice();
				device.setUserID(cursor.getString(0));
				device.setDeviceSN(cursor.getString(1));
				device.setRoleID(cursor.getString(2));
				device.setDeviceName(cursor.getString(3));
				// A NULL or any text other than "true" (case ignored) parses to false.
				device.setBind(Boolean.parseBoolean(cursor.getString(4)));
				list.add(device);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Same mapping as queryAll, limited to rows of one user_id.
	 */
	public List<UserDevice> queryByUserId(String userID) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();

		List<UserDevice> list = new ArrayList<UserDevice>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selectByUserId, new String[] { userID });

			while (cursor.moveToNext()) {
				UserDevice device = new UserDevice();
				device.setUserID(cursor.getString(0));
				device.setDeviceSN(cursor.getString(1));
				device.setRoleID(cursor.getString(2));
				device.setDeviceName(cursor.getString(3));
				device.setBind(Boolean.parseBoolean(cursor.getString(4)));
				list.add(device);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Same mapping as queryAll, limited to rows of one device serial, one per linked user.
	 */
	public List<UserDevice> queryByDeviceSn(String deviceSn) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();

		List<UserDevice> list = new ArrayList<UserDevice>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selectByDeviceSn, new String[] { deviceSn });

			while (cursor.moveToNext()) {
				UserDevice device = new UserDevice();
				device.setUserID(cursor.getString(0));
				device.setDeviceSN(cursor.getString(1));
				device.setRoleID(cursor.getString(2));
				device.setDeviceName(cursor.getString(3));
				device.setBind(Boolean.parseBoolean(cursor.getString(4)));
				list.add(device);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Returns the matching row, or null when none exists or the query throws; the UNIQUE pair
	 * allows at most one match.
	 */
	public UserDevice findByDeviceSnAndUserId(String deviceSn, String userID) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();

		Cursor cursor = null;
		UserDevice device = null;
		try {
			cursor = db.rawQuery(selectByDeviceSnAndUserId, new String[] { deviceSn, userID });

			if (cursor.moveToNext()) {
				device = new UserDevice();
				device.setUserID(cursor.getString(0));
				device.setDeviceSN(cursor.getString(1));
				device.setRoleID(cursor.getString(2));
				device.setDeviceName(cursor.getString(3));
				device.setBind(Boolean.parseBoolean(cursor.getString(4)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return device;
	}

	// Looks up the device entry held by role "1003"
	public UserDevice findByDeviceSnAndRoleId(String deviceSn) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();

		Cursor cursor = null;
		UserDevice device = null;
		try {
			// The role value is bound as the second argument; when several users hold that role on
			// the device, only the first row the cursor yields is returned, and null if there is
			// none.
			cursor = db.rawQuery(selectByDeviceSnAndRoleId, new String[] { deviceSn, "1003" });

			if (cursor.moveToNext()) {
				device = new UserDevice();
				device.setUserID(cursor.getString(0));
				device.setDeviceSN(cursor.getString(1));
				device.setRoleID(cursor.getString(2));
				device.setDeviceName(cursor.getString(3));
				device.setBind(Boolean.parseBoolean(cursor.getString(4)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return device;
	}

	/**
	 * The column order here fixes the cursor indexes used by every reader; is_bind is declared
	 * BOOLEAN but receives the strings written by insert and update.
	 */
	@Override
	protected String getCreateTableSql() {
		return String.format("CREATE TABLE '%s'(%s)", "user_device",
				new StringBuilder().append("'user_id' TEXT NOT NULL,").append("'device_sn' TEXT NOT NULL,")
				.append("'role_id' TEXT NOT NULL,").append("'device_name' TEXT,").append("'is_bind' BOOLEAN NOT NULL,")
				.append("UNIQUE ('user_id','device_sn')").toString());
	}

	@Override
	protected String getTableName() {
		return "user_device";
	}

}
