/*
 * Declares the SQLite table "account", keyed by user_id with a required user_password. It gives
 * BaseDao the table name and create statement and holds two query strings for that table.
 */
package com.branoro.msmartsdk.access.dao;

import com.branoro.msmartsdk.access.entity.Account;

public class UserDao extends BaseDao<Account> {

    private static final String selectAllSql = String.format("SELECT * FROM '%s'", "account");


    private static final String selectByUserIdSql = String.format("SELECT * FROM '%s' WHERE user_id=?", "account");


    @Override
    protected String getCreateTableSql() {
        String createSql = "CREATE TABLE '%s'(%s)";
        // user_email and user_mobile have no declared type, so SQLite stores whatever value they
        // receive as given.
        String contentValues = "'user_id' TEXT PRIMARY KEY NOT NULL," +
                "'user_email'," +
                "'user_mobile'," +
                "'user_password' TEXT NOT NULL";
        return String.format(createSql, "account", contentValues);
    }

    @Override
    protected String getTableName() {
        return "account";
    }
}
