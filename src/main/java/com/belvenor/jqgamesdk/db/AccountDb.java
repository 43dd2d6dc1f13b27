/*
 * Static access to the account table through one lazily opened SQLiteDatabase. saveAccount updates
 * the row with a matching uid or inserts a new one, then closes the handle. The query methods
 * return a Cursor on the still-open handle and leave closing to the caller. A cursor must
 * therefore be finished before saveAccount or closeDatabase runs, because both close the shared
 * handle it depends on.
 */
package com.belvenor.jqgamesdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvenor.jqgamesdk.utils.AppUtils;

import java.util.Date;

public class AccountDb {

    /**
     * Null means closed; openDatabase and closeDatabase are the only methods that change it.
     */
    private static SQLiteDatabase db = null;

    public static void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("token", token);
        // Millisecond save time, which queryAllAccounts sorts on to list the most recently saved
        // account first.
        values.put("timestamp", new Date().getTime());
        values.put("login_type", loginType);
        values.put("phone", phone);
        openDatabase();
        // Checks for an existing uid row to choose between update and insert.
        Cursor cursor = db.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        try {
            if (cursor.getCount() > 0) {
                //说明数据库有这个数据，更新
                db.update("account", values, "uid = ?", new String[]{uid});
            } else {
                //说明数据库没有这个数据,插入
                db.insert("account", null, values);
            }
        } finally {
            cursor.close();
            // Runs even if update or insert throws, so the handle never stays open after a save.
            closeDatabase();
        }
    }

    //按时间降序 排列
    public static Cursor queryAllAccounts() {
        openDatabase();
        return db.query("account", null, null, null, null, null, "timestamp" + " DESC");
    }

    public static Cursor queryAccounts(String selection, String[] selectionArgs) {
        openDatabase();
        // Placeholders in the selection are bound from selectionArgs; a null selection returns
        // every row, unsorted.
        return db.query("account", null, selection, selectionArgs, null, null, null);
    }

    public static void deleteAccounts(String selection, String[] selectionArgs) {
        openDatabase();
        // A null selection deletes every row; the handle stays open afterwards.
        db.delete("account", selection, selectionArgs);
    }

    private static void openDatabase() {
        if (db == null) {
            db = new AccountDbHelper(AppUtils.getAppContext()).getWritableDatabase();
        }
    }

    public static void closeDatabase() {
        if (db != null) {
            db.close();
            // Cleared so the next openDatabase creates a fresh handle instead of reusing a closed
            // one.
            db = null;
        }
    }

}
