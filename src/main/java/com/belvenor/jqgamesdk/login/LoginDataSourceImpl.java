/*
 * Implements the login data source on top of the local account database and the Retrofit helper.
 * The two read methods open a cursor and close both it and the database before returning. The
 * three network methods each build a request and pass it, together with the caller's observer, to
 * RetrofitUtils.
 */
package com.belvenor.jqgamesdk.login;

import android.database.Cursor;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.db.AccountCursor;
import com.belvenor.jqgamesdk.db.AccountDb;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class LoginDataSourceImpl implements LoginContract.LoginDataSource {

    @Override
    public boolean isAccountEmpty() {

        Cursor cursor = AccountDb.queryAllAccounts();
        try {
            // The finally block runs after the count is read, so the cursor and the database are
            // closed on both outcomes.
            return cursor.getCount() <= 0;
        } finally {
            cursor.close();
            AccountDb.closeDatabase();
        }
    }

    @Override
    public AccountInfo getLastAccount() {
        AccountCursor accountCursor = null;
        AccountInfo accountInfo = null;
        try {
            // The first row that queryAllAccounts returns is taken as the last account. Any
            // exception is printed and leaves the result null, which showLastAccount turns into
            // the first-login screen.
            accountCursor = new AccountCursor(AccountDb.queryAllAccounts());
            accountCursor.moveToFirst();
            accountInfo = accountCursor.getAccountInfo();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            assert accountCursor != null;
            accountCursor.close();
            AccountDb.closeDatabase();
        }
        return accountInfo;
    }

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        // Called by onLoginSuccess after the response fields have been copied into accountInfo, so
        // the row holds the values the server returned.
        AccountDb.saveAccount(
                accountInfo.getUid(),
                accountInfo.getAccount(),
                accountInfo.getPwd(),
                accountInfo.getToken(),
                accountInfo.getLoginType(),
                accountInfo.getPhone()
        );
    }

    @Override
    public void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer) {
        RetrofitUtils.getInstance().checkRealNameAuthStatus2(RequestBuilder.getInstance()
                .buildCheckRealNameRequest(uid), observer);
    }

    @Override
    public void checkToken(String uid, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        RetrofitUtils.getInstance().checkToken(RequestBuilder.getInstance().buildCheckTokenRequest(uid), observer);
    }

    @Override
    public void login(String account, String password, String loginType, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().buildLoginRequest(account, password, loginType), observer);
    }

}
