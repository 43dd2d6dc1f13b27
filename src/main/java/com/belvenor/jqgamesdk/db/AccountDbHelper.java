/*
 * Creates and versions the local SQLite file that keeps the accounts. SQLiteOpenHelper calls
 * onCreate the first time the file is opened and onUpgrade when DB_VERSION rises.
 */
package com.belvenor.jqgamesdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of the accounts logged in on this device: one table, account.
 */
public class AccountDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "jq_account.db";
    /**
     * Raising this makes onUpgrade run on devices that hold an older file.
     */
    private static final int DB_VERSION = 1;

    public AccountDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, account TEXT, pwd TEXT, "
                + "token TEXT, timestamp INTEGER, login_type TEXT, phone TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table, with every saved account in it, and rebuilds it empty, so stored logins
        // are lost on any version rise.
        db.execSQL("DROP TABLE IF EXISTS account");
        onCreate(db);
    }
}
