/*
 * Stores favorite songs in an SQLite table of ID, name, picture and url, inside a database file
 * named after the table, at version 1. addFavorite inserts a row and reports whether the insert
 * succeeded, getFavorite returns every row, toCheckFavorite returns the rows for one url, and
 * unfavorite deletes them. The url acts as the lookup key, though the table does not make it
 * unique and addFavorite does not check for an existing row.
 */
package com.calriria.sgm.megalovania;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HelloWorld4 extends SQLiteOpenHelper {

    private static final String TAG = "DATABASEHELPER";
    private static final String TABLE_NAME = "favorite";
    private static final String COL1 = "ID";
    private static final String COL2 = "SONG_NAME";
    private static final String COL3 = "SONG_PICTURE";
    private static final String COL4 = "SONG_URL";

    public HelloWorld4(Context context) {
        // Raising the version number makes the next open run onUpgrade.
        super(context, TABLE_NAME, null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTable = "CREATE TABLE " +TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL2 + " TEXT, " + COL3 + " TEXT, " + COL4 + " TEXT)";
        db.execSQL(createTable);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and every stored favorite with it, then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }


    public boolean addFavorite(String name,String picture, String url){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cont = new ContentValues();

        cont.put(COL2,name);
        cont.put(COL3,picture);
        cont.put(COL4,url);

        // insert returns -1 on failure and the new row id otherwise.
        long error = db.insert(TABLE_NAME,null,cont);

        if (error==-1){
            return false;
        }else {
            return true;
        }

    }

    public Cursor getFavorite(){
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM "+ TABLE_NAME;
        // Columns come back as ID, name, picture, url at indexes 0 to 3; the caller must close the
        // cursor.
        return db.rawQuery(query,null);
    }
    public Cursor toCheckFavorite(String url){

        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL4 + " = ?" ;
        // The url is bound as a parameter; a null url becomes the text "null" through
        // String.valueOf.
        return db.rawQuery(query,new String[]{String.valueOf(url)});

    }


    public void unfavorite(String url){

        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM " + TABLE_NAME + " WHERE " + COL4 + " = ?" ;
        // Deletes every row with that url, so any duplicates go together.
        db.execSQL(query, new Object[]{String.valueOf(url)});

    }

}
