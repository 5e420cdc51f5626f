/*
 * Keeps user-to-family memberships in the SQLite table user_family, with at most one row per
 * user_id and family_id pair under its UNIQUE constraint. Writes run in a transaction on the
 * shared writable database from DatabaseManager and commit only when they touch at least one row.
 * The exception is insertAll, which commits whichever of its inserts succeeded. Readers map
 * columns by position, following the order set in getCreateTableSql, and turn the stored text
 * "true" or "false" back into the default-family flag, while upsert combines
 * findByFamilyIdAndUserId with update or insert.
 */
package com.branoro.msmartsdk.access.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoro.msmartsdk.access.entity.UserFamily;

import java.util.ArrayList;
import java.util.List;

public class UserFamilyDao extends BaseDao<UserFamily> {

	private static final String selectAll = String.format("SELECT * FROM '%s'", "user_family");
	private static final String selectByUserId = String.format("SELECT * FROM '%s' WHERE user_id = ?", "user_family");
	private static final String selectByFamilyId = String.format("SELECT * FROM '%s' WHERE family_id = ?", "user_family");
	/**
	 * SELECT * returns user_id, family_id, role_id, is_default_family and family_nickname in that
	 * order, which the readers index 0 to 4.
	 */
	private static final String selectByFamilyIdAndUserId = String.format("SELECT * FROM '%s' WHERE family_id = ? AND user_id = ? ", "user_family");

	/**
	 * Adds one membership; a duplicate pair makes insert return -1, so the method returns false
	 * and the early return leaves the transaction uncommitted.
	 */
	public boolean insert(UserFamily ufUserFamily) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
		db.beginTransaction();   // 手动设置开始事务
		try {
			ContentValues values = new ContentValues();
			values.put("user_id", ufUserFamily.getUserID());
			values.put("family_id", ufUserFamily.getFamilyID());
			values.put("role_id", ufUserFamily.getRoleID());
			values.put("is_default_family", ufUserFamily.isDefaultFamily() ? "true" : "false");
			values.put("family_nickname", ufUserFamily.getNickName());

			long c = db.insert("user_family", null, values);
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
	 * Inserts the whole list in one transaction; failed rows are only left out of the count, so
	 * the rows that did insert are still committed. Returns true only when every row inserted:
	 * three items with one duplicate commit two rows and return false, and an empty list returns
	 * true.
	 */
	public boolean insertAll(List<UserFamily> list) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
		db.beginTransaction();   // 手动设置开始事务
		int count = 0;
		try {
			for(UserFamily ufUserFamily : list) {
				ContentValues values = new ContentValues();
				values.put("user_id", ufUserFamily.getUserID());
				values.put("family_id", ufUserFamily.getFamilyID());
				values.put("role_id", ufUserFamily.getRoleID());
				values.put("is_default_family", ufUserFamily.isDefaultFamily() ? "true" : "false");
				values.put("family_nickname", ufUserFamily.getNickName());

				long c = db.insert("user_family", null, values);
				if (c > 0)
					count++;
			}
			
			db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();    //处理完成
		}
		// An exception ends the loop early, rolls back every insert of this call because
		// setTransactionSuccessful was never reached, and leaves count below the list size.
		return count == list.size();
	}
	
	/**
	 * Only role_id, the default flag and the nickname change; the key pair picks the row and is
	 * never rewritten. Returns false when no row has that pair.
	 */
	public boolean update(UserFamily ufUserFamily) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
		db.beginTransaction();

		try {
			ContentValues values = new ContentValues();

			values.put("role_id", ufUserFamily.getRoleID());
			values.put("is_default_family", ufUserFamily.isDefaultFamily() ? "true" : "false");
			values.put("family_nickname", ufUserFamily.getNickName());

			String selectStatement = "user_id = ? AND family_id = ?";
			String[] selectArgs = new String[] { ufUserFamily.getUserID(), ufUserFamily.getFamilyID() };
			int c = db.update("user_family", values, selectStatement, selectArgs);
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
	 * Deletes one membership by its key pair; returns false if none matched.
	 */
	public boolean delete(UserFamily ufUserFamily) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
		db.beginTransaction();   // 手动设置开始事务
		try {
			String selectStatement = "user_id = ? AND family_id = ?";
			String[] selectArgs = new String[] { ufUserFamily.getUserID(),ufUserFamily.getFamilyID() };   // 设置值
			int c = db.delete("user_family", selectStatement, selectArgs);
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
	 * The existence check and the write run as separate steps, with no transaction around the
	 * check.
	 */
	public boolean upsert(UserFamily ufUserFamily) {
		UserFamily _ufUserFamily = findByFamilyIdAndUserId(ufUserFamily.getFamilyID(),ufUserFamily.getUserID());
		if(_ufUserFamily != null)
			update(ufUserFamily);
		else
			insert(ufUserFamily);
		return true;
	}
	
	/**
	 * Removes all of a user's memberships; a user with none returns false and commits nothing.
	 */
	public boolean deleteByUserId(String userId) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
		db.beginTransaction();   // 手动设置开始事务
		try {
			String selectStatement = "user_id = ? ";
			String[] selectArgs = new String[] { userId };   // 设置值
			int c = db.delete("user_family", selectStatement, selectArgs);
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
	 * Removes every member of one family; returns false when the family had no rows.
	 */
	public boolean deleteByFamilyId(String familyId) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
		db.beginTransaction();   // 手动设置开始事务
		try {
			String selectStatement = "family_id = ? ";
			String[] selectArgs = new String[] { familyId };   // 设置值
			int c = db.delete("user_family", selectStatement, selectArgs);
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
	 * Same effect as delete, with the ids passed directly and bound in family_id, user_id order to
	 * match the WHERE clause.
	 */
	public boolean deleteByFamilyIdAndUserId(String familyId, String userId) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
		db.beginTransaction();   // 手动设置开始事务
		try {
			String selectStatement = "family_id = ? AND user_id = ?";
			String[] selectArgs = new String[] { familyId, userId };   // 设置值
			int c = db.delete("user_family", selectStatement, selectArgs);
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
	 * Returns all family rows of one user, an empty list when there are none; on an exception the
	 * rows read before it are kept.
	 */
	public List<UserFamily> findByUserId(String userId) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();

		List<UserFamily> list = new ArrayList<UserFamily>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selectByUserId, new String[] { userId });

			while (cursor.moveToNext()) {
				UserFamily ufUserFamily = new UserFamily();
				ufUserFamily.setUserID(cursor.getString(0));
				ufUserFamily.setFamilyID(cursor.getString(1));
				ufUserFamily.setRoleID(cursor.getString(2));
				// Only "true" in any letter case becomes true; NULL or any other text gives false.
				ufUserFamily.setDefaultFamily(Boolean.parseBoolean(cursor.getString(3)));
				ufUserFamily.setNickName(cursor.getString(4));
				list.add(ufUserFamily);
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
	 * Returns all memberships of one family, mapped the same way as findByUserId.
	 */
	public List<UserFamily> findByFamilyId(String familyId) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();

		List<UserFamily> list = new ArrayList<UserFamily>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selectByFamilyId, new String[] { familyId });

			while (cursor.moveToNext()) {
				UserFamily ufUserFamily = new UserFamily();
				ufUserFamily.setUserID(cursor.getString(0));
				ufUserFamily.setFamilyID(cursor.getString(1));
				ufUserFamily.setRoleID(cursor.getString(2));
				ufUserFamily.setDefaultFamily(Boolean.parseBoolean(cursor.getString(3)));
				ufUserFamily.setNickName(cursor.getString(4));
				list.add(ufUserFamily);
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
	 * Returns the one row the UNIQUE pair allows, or null when it is missing or the query throws;
	 * the finally block closes the cursor after the object is built and before it is handed back.
	 */
	public UserFamily findByFamilyIdAndUserId(String familyId, String userId) {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selectByFamilyIdAndUserId, new String[] { familyId, userId });

			if (cursor.moveToNext()) {
				UserFamily ufUserFamily = new UserFamily();
				ufUserFamily.setUserID(cursor.getString(0));
				ufUserFamily.setFamilyID(cursor.getString(1));
				ufUserFamily.setRoleID(cursor.getString(2));
				ufUserFamily.setDefaultFamily(Boolean.parseBoolean(cursor.getString(3)));
				ufUserFamily.setNickName(cursor.getString(4));
				return ufUserFamily;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * The column order here fixes the cursor indexes used by the readers; role_id may be NULL,
	 * which the mappers pass through as a null role.
	 */
	@Override
	protected String getCreateTableSql() {
		return String.format("CREATE TABLE '%s'(%s)", "user_family",
				new StringBuilder().append("'user_id' TEXT NOT NULL,").append("'family_id' TEXT NOT NULL,")
				.append("'role_id' TEXT,").append("'is_default_family' BOOLEAN NOT NULL,")
				.append("'family_nickname' TEXT,").append("UNIQUE ('user_id','family_id')").toString());
	}

	@Override
	protected String getTableName() {
		return "user_family";
	}

}
