/*
 * Uses the same laiyouxi.db file and user table as MyOldSqliteHelper, but onUpgrade is empty, so a
 * version bump changes neither the schema nor the data. Each method opens a writable database,
 * runs one statement and closes it before returning.
 */
package com.elnovex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class MySqliteHelper extends SQLiteOpenHelper {

    /**
     * A version higher than the one stored in the file makes the first open call onUpgrade, which
     * does nothing here.
     */
    public MySqliteHelper(Context context, int version) {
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
    }

    public void addUser() {
        SQLiteDatabase sdb = getWritableDatabase();
        ContentValues value = new ContentValues();
        // The ContentValues passed to insert are empty, and insert reports a failure by returning
        // -1 rather than throwing.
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
        c.getCount();
        sdb.close();
        return c;
    }

    /**
     * After the loop, the returned cursor sits past its last row, so a caller must call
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
