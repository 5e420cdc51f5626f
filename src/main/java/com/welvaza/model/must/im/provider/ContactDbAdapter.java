/*
 * Stores contacts in the "contact" SQLite table through one lazily created adapter on the shared
 * UHomeDBHelper database. setValues and parseToModel map the same eight columns in opposite
 * directions. Single-contact lookups, updates and deletes key rows by contact_id, except the
 * phone-number lookup. Single-row work is delegated to the AbstractDbAdapter helpers. The batch
 * update and batch delete each open their own transaction, so a failure part-way rolls back the
 * whole list. The list query and the batch methods log exceptions instead of throwing them.
 */
package com.welvaza.model.must.im.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.db.AbstractDbAdapter;
import com.framework.lib.log.Logger;
import com.welvaza.model.base.db.UHomeDBHelper;
import com.welvaza.model.must.im.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 *
 */
public class ContactDbAdapter extends AbstractDbAdapter<ContactInfo>
{
	/**
	 * 实例
	 */
	private static ContactDbAdapter sInstance;

	/**
	 * Synchronized so that two threads making the first call cannot each create an adapter.
	 */
	public static synchronized ContactDbAdapter getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new ContactDbAdapter();
		}
		return sInstance;
	}

	@Override
	protected SQLiteDatabase getSqLiteDatabase()
	{
		// Every operation, reads included, runs on the writable database.
		return UHomeDBHelper.getInstance().getWritableDatabase();
	}

	@Override
	protected String getTableName()
	{
		return "contact";
	}

	/**
	 * 查询所有联系人
	 * @return 联系人列表
	 *
	 */
	public List<ContactInfo> query()
	{
		List<ContactInfo> out = new ArrayList<ContactInfo>();
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = getSqLiteDatabase();
			// Selects all columns of all rows, ordered by first_alpha ascending so that contacts
			// come out grouped by initial letter.
			cursor = db.query(getTableName(), null, null, null, null, null, "first_alpha ASC ");
			// A null cursor or an empty table gives an empty list, never null. An exception
			// part-way returns the rows already read.
			if (cursor != null && cursor.moveToFirst())
			{
				do
				{
					ContactInfo member = parseToModel(cursor);
					if (member != null)
					{
						out.add(member);
					}
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception ex)
		{
			Logger.error("AbstractDbAdapter", ex.getMessage());
		}
		finally
		{
			// The cursor is closed in finally, so it is released on failure as well.
			closeCursor(cursor);
		}
		return out;
	}

	/**
	 * 根据ID查询联系人
	 * @param userid  编号ID
	 * @return 联系人
	 *
	 */
	public ContactInfo queryById(String userid)
	{
		// Delegates to the base queryOne with a contact_id filter. The result is whatever that
		// helper returns for the first match or for no match.
		return queryOne("contact_id =? ", new String[] { userid }, null);
	}

	/**
	 * 根据手机号查询联系人
	 * @param phoneNumber  手机号
	 * @return 联系人
	 *
	 */
	public ContactInfo queryByPhoneNumber(String phoneNumber)
	{
		return queryOne("phone_number =? ", new String[] { phoneNumber }, null);
	}

	/**
	 * 根据ID查询联系人是否存在
	 * @param userid  编号ID
	 * @return 是否存在
	 *
	 */
	public boolean isEmptyById(String userid)
	{
		// Returns the base isExist answer for a contact_id match, unchanged.
		return isExist("contact_id =? ", new String[] { userid });
	}

	/**
	 * 插入一个联系人
	 * @param member
	 *            联系人
	 * @return  插入ID
	 *
	 */
	@Override
	public long insert(ContactInfo member)
	{
		return super.insert(member);
	}

	/**
	 * 批量插入联系人
	 * @param list
	 *            联系人
	 * @return  插入个数
	 *
	 */
	public int insertBatch(List<ContactInfo> list)
	{
		return super.batchInsert(list);
	}

	/**
	 * 删除联系人
	 * @param member
	 *            联系人
	 * @return  删除结果
	 *
	 */
	public int delete(ContactInfo member)
	{
		// Only the contact id of member is used to choose rows; its other fields are ignored.
		return delete("contact_id=?", new String[] { member.getContactID() });
	}
	
	/**
	 * 批量删除联系人
	 * @param lstObjectId
	 *            联系人ID列表
	 * @return  成功返回1，失败返回-1
	 *
	 */
	public int deleteBatch(List<String> lstObjectId)
	{
		// Stays 1 unless an exception occurs. Ids that match no rows still count as success.
		int ret = 1;
		SQLiteDatabase db = null;
		try
		{
			db = getSqLiteDatabase();
			// Nothing commits until the loop finishes. An exception skips
			// setTransactionSuccessful, so endTransaction rolls back every delete in the batch.
			db.beginTransaction();
			for (String objectId : lstObjectId)
			{
				db.delete(getTableName(), "contact_id=?", new String[] { objectId });
			}
			db.setTransactionSuccessful();
		}
		catch (Exception ex)
		{
			ret = -1;
			Logger.error("AbstractDbAdapter", ex.getMessage());
		}
		finally
		{
			db.endTransaction();
		}
		return ret;
	}

	/**
	 * 更新联系人
	 * @param member
	 *            联系人
	 * @return 更新结果
	 *
	 */
	public int update(ContactInfo member)
	{
		return update(member, "contact_id=?", new String[] { member.getContactID() });
	}

	/**
	 * 批量更新联系人
	 * @param list
	 *            联系人列表
	 * @return 成功返回1，失败返回-1
	 *
	 */
	public int updateBatch(List<ContactInfo> list)
	{
		int ret = 1;
		SQLiteDatabase db = null;
		try
		{
			db = getSqLiteDatabase();
			db.beginTransaction();
			for (ContactInfo member : list)
			{
				// Each row is overwritten with all eight columns from setValues, so a null field
				// in the model replaces the stored value.
				db.update(getTableName(), setValues(member), "contact_id=?", new String[] { String.valueOf(member.getContactID()) });
			}
			db.setTransactionSuccessful();
		}
		catch (Exception ex)
		{
			ret = -1;
			Logger.error("AbstractDbAdapter", ex.getMessage());
		}
		finally
		{
			db.endTransaction();
		}
		return ret;

	}

	/**
	 * 数据库对象转为ContentValues
	 * @param info  联系人数据库对象
	 * @return      ContentValues 数据
	 *
	 */
	@Override
	public ContentValues setValues(ContactInfo info)
	{
		// These keys must match the column names read in parseToModel; a new column has to be
		// added in both places.
		ContentValues content = new ContentValues();
		content.put("avatar_url", info.getAvatarUrl());
		content.put("contact_id", info.getContactID());
		content.put("first_alpha", info.getFirstAlpha());
		content.put("nickname", info.getNickname());
		content.put("phone_number", info.getPhoneNumber());
		content.put("description", info.getDescription());
		content.put("type", info.getType());
		content.put("update_time", info.getUpdateTime());

		return content;
	}

	/**
	 * 将数据库Cursor转为联系人对象
	 * @param cursor  联系人Cursor
	 * @return      联系人
	 *
	 */
	@Override
	protected ContactInfo parseToModel(Cursor cursor)
	{
		ContactInfo info = new ContactInfo();

		info.setContactID(cursor.getString(cursor.getColumnIndexOrThrow("contact_id")));
		info.setAvatarUrl(cursor.getString(cursor.getColumnIndexOrThrow("avatar_url")));
		info.setFirstAlpha(cursor.getString(cursor.getColumnIndexOrThrow("first_alpha")));
		info.setNickname(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
		info.setPhoneNumber(cursor.getString(cursor.getColumnIndexOrThrow("phone_number")));
		info.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
		// type is the only column read as an int; the rest are read as strings.
		info.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
		info.setUpdateTime(cursor.getString(cursor.getColumnIndexOrThrow("update_time")));

		return info;
	}

}
