/*
 * Opens the laiyouxi.db SQLite database, holding one user table with _id, name, pwd and show
 * columns, created the first time the file is opened. A version upgrade only writes a log line and
 * leaves the schema unchanged. Each method opens a writable database, runs one statement and
 * closes the database before returning, including the two query methods that return a Cursor.
 */
package com.elnovex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnovex.utils.Utils;

import java.util.HashMap;

public class MyOldSqliteHelper extends SQLiteOpenHelper {

    /**
     * A version higher than the one stored in the file makes the first open call onUpgrade.
     */
    public MyOldSqliteHelper(Context context, int version) {
        super(context, DB_NAME, null, version);
    }

    private final static String DB_NAME = "laiyouxi.db";

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase) {
        final String CREATE_TABLE_SQL = "create table user(_id integer primary key,name nvarchar(20),pwd nvarchar(20),show integer)";
        sqliteDatabase.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Utils.logPrint("MySqliteHelper.onUpgrade", "数据库表更新了");
    }

    /**
     * Inserts one row from user_info's id, name, pwd and show fields; the _id field is not read.
     * insert returns -1 rather than throwing when it fails, for example on a duplicate _id.
     */
    public void addUser(OldUserInfo user_info) {
        SQLiteDatabase sdb = getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("_id", user_info.id);
        value.put("name", user_info.name);
        value.put("pwd", user_info.pwd);
        value.put("show", user_info.show);
        sdb.insert("user", null, value);
        sdb.close();
    }

    public void delUser(int id) {
        SQLiteDatabase sdb = getWritableDatabase();
        // Deletes the row whose primary key equals id; an id that matches no row deletes nothing.
        String sql = "DELETE FROM user WHERE _id=" + id;
        sdb.execSQL(sql);
        sdb.close();
    }

    public Cursor findAll() {
        SQLiteDatabase sdb = getWritableDatabase();
        Cursor c = sdb.rawQuery("select * from user", null);
        // getCount makes the cursor run the query and fill its first window before the database is
        // closed below.
        System.out.println(c.getCount());
        sdb.close();
        return c;
    }

    /**
     * After the loop, the cursor is positioned past its last row, so a caller must call
     * moveToFirst before reading it.
     */
    public Cursor findOne(int id) {
        SQLiteDatabase sdb = getWritableDatabase();
        HashMap<String, String> map = new HashMap<String, String>();
        String sql = "select * from user WHERE _id=" + id;
        Cursor cursor = sdb.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            map.put("_id", cursor.getString(0));
            map.put("name", cursor.getString(1));
            map.put("pwd", cursor.getString(2));
            map.put("show", cursor.getString(3));
        }
        sdb.close();
        return cursor;
    }
}
