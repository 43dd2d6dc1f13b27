/*
 * Implements the information model by building each request with RequestBuilder and sending it
 * through RetrofitUtils, passing the caller's Observer straight through so results and errors
 * arrive there. Only saveUserInfo works locally. It reads the cached account row for a uid through
 * AccountCursor, closes the cursor and database, and then writes the same row back with a new
 * phone number.
 */
package com.belvenor.jqgamesdk.ball.informatoin;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.db.AccountCursor;
import com.belvenor.jqgamesdk.db.AccountDb;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class AccountInfoRepository implements InformationContract.InformationModel {

    @Override
    public void getPlatformBalance(String uid, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer) {
        RetrofitUtils.getInstance().getPlatformBalance(RequestBuilder.getInstance().buildPlatformBalanceRequest(uid), observer);
    }

    @Override
    public void sendModifyBindCode(String phone, Observer<ResultContent<JSONObject>> observer) {
        // The verification-code request carries, as its second argument, the text of the string
        // resource named "verification_code_modify_bind_phone"; sendBindCode builds the same
        // request with a different resource, and that argument alone tells the two kinds of code
        // apart.
        RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance().buildVerificationCodeRequest(phone, AppUtils.getString(AppUtils.getResourceId("verification_code_modify_bind_phone", "string"))), observer);
    }

    @Override
    public void verifyPhone(String phone, String verifyCode, Observer<ResultContent<JSONObject>> observer) {
        // The uid comes from the static SdkConfig.uid rather than a parameter, so it must already
        // be set when this is called.
        RetrofitUtils.getInstance().verifyPhone(RequestBuilder.getInstance().buildVerifyPhoneRequest(SdkConfig.uid, phone, verifyCode), observer);
    }

    @Override
    public void modifyBindPhone(String uid, String phone, String verifyCode, Observer<ResultContent<JSONObject>> observer) {
        RetrofitUtils.getInstance().modifyBindPhone(RequestBuilder.getInstance().buildModifyBindPhoneRequest(uid, phone, verifyCode), observer);
    }

    @Override
    public void saveUserInfo(String uid, String phone) {
        // Both start as null so the finally block can test the cursor, and so a failed lookup
        // leaves accountInfo null and skips the update below.
        AccountCursor cursor = null;
        AccountInfo accountInfo = null;
        try {
            /**
             * 查询缓存中的账号
             */
            cursor = new AccountCursor(AccountDb.queryAccounts("uid = ?", new String[]{uid}));
            // The result of moveToFirst is not checked. Any exception while querying or reading is
            // printed and swallowed, which leaves accountInfo null.
            cursor.moveToFirst();
            accountInfo = cursor.getAccountInfo();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed and the database closed in finally, so both happen even when
            // the query throws, and before saveAccount runs.
            if (cursor != null) {
                cursor.close();
            }
            // 关闭数据库
            AccountDb.closeDatabase();
        }
        /**
         * 更新账号手机号
         */
        if (accountInfo != null) {
            // Every other field passed to saveAccount is copied from the cached record, so the
            // saved row differs from the old one only in its phone.
            accountInfo.setPhone(phone);
            // 修改缓存的账号
            AccountDb.saveAccount(accountInfo.getUid(), accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getToken(), accountInfo.getLoginType(), accountInfo.getPhone());
        }
    }

    @Override
    public void sendBindCode(String phone, Observer<ResultContent<JSONObject>> observer) {
        RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance().buildVerificationCodeRequest(phone, AppUtils.getString(AppUtils.getResourceId("verification_code_bind_phone", "string"))), observer);
    }

    @Override
    public void bindPhone(String uid, String phone, String verifyCode, Observer<ResultContent<JSONObject>> observer) {
        RetrofitUtils.getInstance().bindPhone(RequestBuilder.getInstance().buildBindPhoneRequest(uid, phone, verifyCode), observer);
    }

    @Override
    public void changePassword(String uid, String oldPwd, String newPwd, Observer<ResultContent<JSONObject>> observer) {
        RetrofitUtils.getInstance().changePwd(RequestBuilder.getInstance().buildChangePwdRequest(uid, oldPwd, newPwd), observer);
    }

    @Override
    public void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody>> observer) {
        RetrofitUtils.getInstance().checkRealNameAuthStatus(RequestBuilder.getInstance().buildCheckRealNameRequest(uid), observer);
    }

    @Override
    public void submitRealName(String realName, String idNumber, Observer<ResultContent<JSONObject>> observer) {
        // No uid is passed here; the request is built from the name and identity number alone.
        RetrofitUtils.getInstance().realNameAuthentication(RequestBuilder.getInstance().buildRealNameRequest(realName, idNumber), observer);
    }
}
