/*
 * Stores login records in one SQLite table, login, whose columns are name, code, created_at,
 * expirted_at and ads as text beside an integer id. addUser appends a row, getUserDetails copies
 * the first row the query returns into a map keyed by column name, and resetTables deletes every
 * row. SQLiteOpenHelper runs onCreate when the database file is first opened and onUpgrade when
 * DATABASE_VERSION is higher than the stored version. Each public method opens its own connection
 * and closes it before returning.
 */
package com.live.ayatv.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class DatabaseHandler extends SQLiteOpenHelper
{
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops the table and every
     * stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "AndroidLogin";
    private static final String TABLE_LOGIN = "login";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_CODE = "code";
    private static final String KEY_CREATED_AT = "created_at";
    private static final String KEY_EXPIRTED_AT = "expirted_at";
    private static final String KEY_ADS = "ads";

    public DatabaseHandler(Context context) { super(context, DATABASE_NAME, null, DATABASE_VERSION); }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so SQLite fills it in when addUser leaves it out. Column
        // order fixes the cursor indexes getUserDetails reads: 0 is id, 1 is name, and so on up to
        // 5 for ads.
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_LOGIN + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_CODE + " TEXT,"
                + KEY_CREATED_AT + " TEXT,"  + KEY_EXPIRTED_AT + " TEXT," + KEY_ADS  + " TEXT" + ")";
        db.execSQL(CREATE_LOGIN_TABLE); }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);  onCreate(db); }

    /**
     * Each call inserts a new row even if the same name and code already exist. getUserDetails
     * still reads only one row, so callers that want a single record should call resetTables
     * first.
     */
    public void addUser(String name, String code, String created_at
            ,String expirted_at,String ads) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME,name);
        values.put(KEY_CODE,code);
        values.put(KEY_CREATED_AT, created_at);
        values.put(KEY_EXPIRTED_AT,expirted_at);
        values.put(KEY_ADS, ads);
        db.insert(TABLE_LOGIN, null, values);
        db.close(); }

    /**
     * Returns an empty map when the table has no rows, and a map with the keys name, code,
     * created_at, expirted_at and ads when it has at least one. Values may be null where a column
     * is null.
     */
    public HashMap<String, String> getUserDetails() { HashMap<String,String> user = new HashMap<>();
        String selectQuery = "SELECT  * FROM " + TABLE_LOGIN; SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty cursor, and the count check below stops getString
        // from being called in that case.
        cursor.moveToFirst();
        if(cursor.getCount() > 0){ user.put("name", cursor.getString(1));  user.put("code", cursor.getString(2));
            user.put("created_at", cursor.getString(3));  user.put("expirted_at", cursor.getString(4));
            user.put("ads", cursor.getString(5));
        } cursor.close();  db.close(); return user; }

    /**
     * Deletes all rows but keeps the table, so addUser still works afterwards.
     */
    public void resetTables() { SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LOGIN, null, null); db.close(); }
}
