/*
 * Backs the switch-account screen with the local account store and the network. loadAccounts reads
 * every stored row synchronously through AccountCursor into a new list, while deleteAccount and
 * saveAccount write straight through AccountDb. checkRealNameAuth, checkToken and login each build
 * a request with RequestBuilder and pass it, with the caller's Observer, to RetrofitUtils, so
 * their results arrive later on that observer rather than as return values.
 */
package com.belvenor.jqgamesdk.login.second.select;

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

import java.util.ArrayList;
import java.util.List;

public class AccountModelImpl implements SwitchAccountContract.AccountModel {

    @Override
    public List<AccountInfo> loadAccounts() {
        List<AccountInfo> accountInfoList = new ArrayList<>();
        AccountCursor cursor = new AccountCursor(AccountDb.queryAllAccounts());
        try {
            // Starting at the first row and looping until isAfterLast also covers an empty table:
            // the cursor is then already past the end and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AccountInfo accountInfo = cursor.getAccountInfo();
                accountInfoList.add(accountInfo);
                cursor.moveToNext();
            }
        } finally {
            // Closing the cursor and the database in finally releases both even when reading a row
            // throws.
            cursor.close();
            AccountDb.closeDatabase();
        }

        return accountInfoList;
    }

    @Override
    public void deleteAccount(String uid) {
        // Removes every stored row whose uid matches, passing the value as a bound selection
        // argument.
        AccountDb.deleteAccounts("uid = ?", new String[]{uid});
    }

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        AccountDb.saveAccount(accountInfo.getUid(), accountInfo.getAccount(), accountInfo.getPwd(),
                accountInfo.getToken(), accountInfo.getLoginType(), accountInfo.getPhone());
    }

    @Override
    public void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer) {
        RetrofitUtils.getInstance().checkRealNameAuthStatus2(RequestBuilder.getInstance().buildCheckRealNameRequest(uid), observer);
    }

    @Override
    public void checkToken(String uid, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        RetrofitUtils.getInstance().checkToken(RequestBuilder.getInstance().buildCheckTokenRequest(uid), observer);
    }

    @Override
    public void login(String account, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().buildLoginRequest(account, pwd, loginType), observer);
    }
}
