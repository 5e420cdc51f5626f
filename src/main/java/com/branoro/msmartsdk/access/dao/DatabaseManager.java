/*
 * Process-wide holder of the SQLite helper and one instance of each table access object. init must
 * run first: it registers the access objects in a map keyed by class name, then creates the helper
 * and opens the database. On a new database file that opening runs onCreate, which builds every
 * registered table. Until init has run, every getter returns null. The access objects fetch the
 * helper through getHelper for each operation.
 */
package com.branoro.msmartsdk.access.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Hashtable;
import java.util.Map;

/**
 * 实现数据库及持久层帮助类。
 */
public final class DatabaseManager {

    private static DatabaseManager instance;
    /**
     * Keyed by each access object's fully qualified class name, so each getter finds its own type
     * with ClassName.class.getName(); Hashtable synchronizes each single call.
     */
    private final Map<String, BaseDao> daos = new Hashtable<String, BaseDao>();
    /**
     * Null until init runs, and the getters use it as the initialized flag; volatile lets the
     * unsynchronized getters see the value written inside synchronized init.
     */
    private volatile SQLiteOpenHelper helper;

    /**
     * Returns the single instance for this class.
     */
    public synchronized static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * Initializes an instance.
     */
    private DatabaseManager() {
    }

    /**
     * Initializes the singleton instance with the specified database name and
     * version.
     */
    public synchronized void init(Context context, String name, int version) {
        // Only the first call does any work; later calls with another name or version are ignored
        // and the first database is kept.
        if (helper == null) {
            DeviceDao deviceDao = new DeviceDao();
            DeviceTypeNameDao deviceTypeNameDao = new DeviceTypeNameDao();
            UserDao userDao = new UserDao();
            CacheDao cacheDao = new CacheDao();
            UserDeviceDao userDeviceDao = new UserDeviceDao();
            UserFriendDao userFriendDao = new UserFriendDao();
            UserFamilyDao userFamilyDao = new UserFamilyDao();
            FamilyDao familyDao = new FamilyDao();
            FamilyDeviceDao familyDeviceDao = new FamilyDeviceDao();
            // The map must be filled before the helper opens the database, because onCreate
            // iterates it to create tables; an empty map would leave a new database with no
            // tables.
            daos.put(deviceDao.getClass().getName(), deviceDao);
            daos.put(deviceTypeNameDao.getClass().getName(), deviceTypeNameDao);
            daos.put(userDao.getClass().getName(), userDao);
            daos.put(cacheDao.getClass().getName(), cacheDao);
            daos.put(userDeviceDao.getClass().getName(), userDeviceDao);
            daos.put(userFriendDao.getClass().getName(), userFriendDao);
            daos.put(userFamilyDao.getClass().getName(), userFamilyDao);
            daos.put(familyDao.getClass().getName(), familyDao);
            daos.put(familyDeviceDao.getClass().getName(), familyDeviceDao);
            Context appContext = context.getApplicationContext();
            helper = new DatabaseHelper(appContext, name, null, version);
            // Opening the database here makes onCreate run for a new file during init rather than
            // on the first table access.
            helper.getReadableDatabase();
        }
    }

    /**
     * 返回关联设备表。
     */
    public DeviceDao getDeviceDao() {
        // Returns null until init has created the helper; the same check guards every getter
        // below.
        if (helper != null) {
            return (DeviceDao) daos.get(DeviceDao.class.getName());
        }
        return null;
    }

    /**
     * 返回设备类型名称表。
     */
    public DeviceTypeNameDao getDeviceTypeNameDao() {
        if (helper != null) {
            return (DeviceTypeNameDao) daos.get(DeviceTypeNameDao.class.getName());
        }
        return null;
    }
    /** 返回家庭表 */
    public FamilyDao getFamilyDao() {
        if (helper != null) {
            return (FamilyDao) daos.get(FamilyDao.class.getName());
        }
        return null;
    }

    /** 返回家庭设备表。 */
    public FamilyDeviceDao getFamilyDeviceDao() {
        if (helper != null) {
            return (FamilyDeviceDao) daos.get(FamilyDeviceDao.class.getName());
        }
        return null;
    }

    /** 返回用户表。 */
    public UserDao getUserDao() {
        if (helper != null) {
            return (UserDao) daos.get(UserDao.class.getName());
        }
        return null;
    }

    /** 返回缓存表。 */
    public CacheDao getCacheDao() {
        if (helper != null) {
            return (CacheDao) daos.get(CacheDao.class.getName());
        }
        return null;
    }

    /** 返回用户设备表。 */
    public UserDeviceDao getUserDeviceDao() {
        if (helper != null) {
            return (UserDeviceDao) daos.get(UserDeviceDao.class.getName());
        }
        return null;
    }

    /** 返回用户所属家庭表。 */
    public UserFamilyDao getUserFamilyDao() {
        if (helper != null) {
            return (UserFamilyDao) daos.get(UserFamilyDao.class.getName());
        }
        return null;
    }

    /** 返回用户朋友表。 */
    public UserFriendDao getUserFriendDao() {
        if (helper != null) {
            return (UserFriendDao) daos.get(UserFriendDao.class.getName());
        }
        return null;
    }

    /**
     * Package-private, so only the access objects in this package reach the helper; returns null
     * before init.
     */
    SQLiteOpenHelper getHelper() {
        return helper;
    }

    class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // Runs only when the database file is first created; each registered access object
            // drops and recreates its own table.
            for(BaseDao dao : daos.values()) {
                dao.recreateTable(database);
            }
        }
        @Override
        public void onOpen(SQLiteDatabase database) {

        }

        /**
         * An empty body means a version increase runs no migration steps, and existing tables stay
         * as they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }

        /**
         * Overriding with an empty body stops SQLiteOpenHelper from throwing, which its default
         * does when the database is opened with a lower version.
         */
        @Override
        public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        }
    }

}
