/*
 * Wraps a query cursor on the account table so the row it points at can be turned into an
 * AccountInfo. Move the cursor onto a row before calling getAccountInfo.
 */
package com.belvenor.jqgamesdk.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.belvenor.jqgamesdk.bean.AccountInfo;

/**
 * A cursor over the account table that reads the current row as an AccountInfo.
 */
public class AccountCursor extends CursorWrapper {

    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Copies six columns, looked up by name; _id and timestamp are not copied. Each column must be
     * in the query's projection, since getColumnIndex gives -1 for a missing one.
     */
    public AccountInfo getAccountInfo() {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setUid(getString(getColumnIndex("uid")));
        accountInfo.setAccount(getString(getColumnIndex("account")));
        accountInfo.setPwd(getString(getColumnIndex("pwd")));
        accountInfo.setToken(getString(getColumnIndex("token")));
        accountInfo.setLoginType(getString(getColumnIndex("login_type")));
        accountInfo.setPhone(getString(getColumnIndex("phone")));
        return accountInfo;
    }
}
