/*
 * Drives the saved-account picker. It lists and deletes stored accounts through the model, and it
 * logs in with the account the user picks. The account's stored login type decides whether a pick
 * goes to a token check or to a password login. On success, both paths end in onLoginSuccess,
 * which saves the account, tells the game through JqGameHandler.loginCallBack and then runs the
 * real-name check. That check either sends the user to real-name verification or reaches
 * onAuthChecked, which offers phone binding or closes the activity. Results are written into
 * static SdkConfig fields.
 */
package com.belvenor.jqgamesdk.login.second.select;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ByteDanceTracker;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The constructor registers this presenter with the view, so the view has no presenter to call
 * until this object is built.
 */
public class AccountSelectPresenter implements SwitchAccountContract.SwitchAccountPresenter {

    private SwitchAccountContract.SwitchAccountView view;
    private SwitchAccountContract.AccountModel model;

    public AccountSelectPresenter(SwitchAccountContract.SwitchAccountView view,SwitchAccountContract.AccountModel model) {
        this.view = view;
        this.model = model;

        // Hands this presenter to the view, so the view's actions reach loadAccounts,
        // deleteAccount and loginWithAccount.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadAccounts() {
        // Reads the stored accounts from the model and passes the list straight to the view, with
        // no sorting or filtering here.
        List<AccountInfo> list = model.loadAccounts();
        view.showAccounts(list);
    }

    @Override
    public void deleteAccount(String uid) {
        // Only removes the account from storage; the list on screen is not reloaded here.
        model.deleteAccount(uid);
    }


    @Override
    public void loginWithAccount(AccountInfo accountInfo) {

        // The picked account's token is written to the shared config before either request is
        // sent, so it is already in place even if the request fails.
        SdkConfig.token = accountInfo.getToken();
        // equals is called on the resource string, so an account whose login type is null takes
        // the password-login branch instead of throwing.
        if (AppUtils.getString(AppUtils.getResourceId("login_type_check_token","string")).equals(accountInfo.getLoginType())) {
            //校验token
            checkToken(accountInfo);
        } else {
            login(accountInfo);
        }
    }


    //校验token是否失效
    private void checkToken(final AccountInfo info){

        // The subscription Disposable is not kept, so this request is not cancelled from here; the
        // result arrives in onNext or onError.
        model.checkToken(info.getUid(), new Observer<ResultContent<ResultCheckTokenBody>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckTokenBody> resultContent) {

                handleCheckTokenResult(resultContent);
            }


                private void handleCheckTokenResult(ResultContent<ResultCheckTokenBody> resultContent) {

                // 00000 is success, 30059 and 30011 mean the token is no longer valid, and 30002
                // means the account is closed. Any other code only hides the loading indicator,
                // with no message.
                switch(resultContent.getHead().getResponseCode()) {
                    case "00000":
                        // The server returns a fresh token, which replaces the old one on the
                        // account object before onLoginSuccess saves it.
                        info.setToken(resultContent.getBody().getToken());
                        onLoginSuccess(info);
                        break;
                    case "30059":
                    case "30011":
                        //token失效:
                        view.dismissLoading();

                        view.showToast(AppUtils.getString(AppUtils.getResourceId("token_code_expired","string")));
                        // Sends the user to phone login with the account's phone number prefilled,
                        // since the saved token can no longer be used.
                        view.goToPhoneLogin(info.getPhone());
                        break;

                    case "30002":
                        // The closed-account message is a format string filled with the service QQ
                        // and service phone from SdkConfig.
                        String tip = AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed","string"),
                                SdkConfig.serviceQq, SdkConfig.servicePhone);
                        view.showToast(tip);
                        //关闭
                        view.dismissLoading();
                        break;

                    default:
                        view.dismissLoading();
                        break;
                }

            }

            @Override
            public void onError(Throwable e) {

                // A network or parsing failure shows this text in a toast and also passes it to
                // the game's login callback as the failure reason.
                view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network","string")));
                JqGameHandler.loginCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.dismissLoading();
            }

            @Override
            public void onComplete() {

            }

        });

    }

    private void login(final AccountInfo info) {

        // Logs in again with the stored account name, password and login type.
        model.login(info.getAccount(), info.getPwd(), info.getLoginType(), new Observer<ResultContent<ResultLoginBody>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultContent) {

                handleLoginResult(resultContent);
            }


                private void handleLoginResult(ResultContent<ResultLoginBody> resultContent) {

                switch(resultContent.getHead().getResponseCode()) {
                    // On success the account object is refreshed from the response (user name,
                    // uid, token, phone), so the record that onLoginSuccess saves matches the
                    // server.
                    case "00000":

                        view.showToast(AppUtils.getString(AppUtils.getResourceId("login_success","string")));
                        ResultLoginBody body = resultContent.getBody();
                        info.setAccount(body.getUserName());
                        info.setUid(body.getUid());
                        info.setToken(body.getToken());
                        info.setPhone(body.getPhone());
                        // Only the uid goes to SdkConfig here; token, user name and phone are set
                        // in onLoginSuccess.
                        SdkConfig.uid = body.getUid();
                        onLoginSuccess(info);
                        break;

                    case "30001":
                        view.dismissLoading();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("account_or_pwd_error","string")));
                        // Wrong account or password: the user is sent to account login with the
                        // account name prefilled, to retype the password.
                        view.goToJqAccountLogin(info.getAccount());
                        break;

                    case "30002":
                        String tip = AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed","string"),
                                SdkConfig.serviceQq, SdkConfig.servicePhone);
                        view.showToast(tip);

                        break;

                    case "30003":
                        //账号不存在
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("account_not_exist","string")));
                        break;

                    case "30010":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("request_params_error","string")));
                        break;
                    case "30013":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("signature_error","string")));
                        break;
                    case "30017":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_error","string")));
                        break;

                    case "30018":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_expired","string")));
                        break;
                    case "30021":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("login_type_exception","string")));
                        break;
                    case "30045":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_num_no_exist","string")));
                        break;
                }
                // Runs after every branch. Codes the switch does not list reach here with no
                // toast. On success, onLoginSuccess has already hidden the indicator.
                view.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {

                view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network","string")));
                JqGameHandler.loginCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.dismissLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Asks the server whether real-name verification is switched on and whether this uid has
     * passed it, then routes the user. A failed request or any non-00000 code goes straight to
     * onAuthChecked and leaves the SdkConfig real-name and age flags unchanged.
     */
    public void checkRealNameAuth(final AccountInfo info) {

        model.checkRealNameAuth(info.getUid(), new Observer<ResultContent<ResultCheckRealNameAuthBody2>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckRealNameAuthBody2> resultContent) {
                handleRealNameResult(resultContent);
            }

                private void handleRealNameResult(ResultContent<ResultCheckRealNameAuthBody2> resultContent) {
                    Log.i("****", "checkAuthentication5: "+new Gson().toJson(resultContent));
                    if ("00000".equals(resultContent.getHead().getResponseCode())) {

                        ResultCheckRealNameAuthBody2 body = resultContent.getBody();


                        // realNameSwitch "0" means the check is off, so the flow continues as if
                        // no verification were needed. In the same way, isAuth "0" below means the
                        // user has not verified yet.
                        if (body.getRealNameSwitch().equals("0")) {
                            SdkConfig.isRealNameRequired = false;

                            onAuthChecked(info);
                        } else {
                            //开启状态
                            SdkConfig.isRealNameRequired = true;
                            if (body.getIsAuth().equals("0")) {
                                //未实名认证
                                SdkConfig.isRealNameVerified = false;


                                view.goToRealNameAuth(info);

                            } else {
                                //已认证
                                SdkConfig.isRealNameVerified = true;

                                // Adulthood comes from the birthday in the response. A minor skips
                                // onAuthChecked, so no phone-binding prompt is shown, and the
                                // game-time report is scheduled after the activity is asked to
                                // finish.
                                if (!AppUtils.isAdult(body.getBirthday())) {
                                    //未成年人
                                    view.finishActivity();
                                    SdkConfig.isAdult = false;
                                    JqGameHandler.scheduleGameTimeReport();
                                } else {
                                    //成年人
                                    SdkConfig.isAdult = true;
                                    onAuthChecked(info);
                                }
                            }
                        }
                    } else {
                        //接口异常，默认成年
                        onAuthChecked(info);
                    }
                }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The error is only printed, and the user is let through by way of onAuthChecked.
                onAuthChecked(info);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shared end of both login paths, and the order matters. SdkConfig is filled and the account
     * saved before the game callback fires. The real-name check runs last, so the game receives
     * the login before the real-name outcome is known.
     */
    private void onLoginSuccess(final AccountInfo info) {
        view.dismissLoading();
        SdkConfig.token = info.getToken();
        SdkConfig.userName = info.getAccount();
        SdkConfig.phone = info.getPhone();

        //保存账号
        model.saveAccount(info);
        // Reports a login of the byte_dance_type_jq kind to the tracker.
        ByteDanceTracker.reportLogin(AppUtils.getString(AppUtils.getResourceId("byte_dance_type_jq","string")));

        LoginInfo loginInfo = new LoginInfo(info.getUid(), info.getToken());
        // The callback may be unset; the save and the real-name check still run without it.
        if (JqGameHandler.loginCallBack != null) {
            JqGameHandler.loginCallBack.onSuccess(loginInfo);
        }
        checkRealNameAuth(info);

    }

    /**
     * An account with no phone number (null or empty) goes to phone binding when
     * AppUtils.shouldShowReminder allows it for that account name. In every other case the
     * activity is closed.
     */
    private void onAuthChecked(AccountInfo info) {
        if (TextUtils.isEmpty(info.getPhone())) {

            if (AppUtils.shouldShowReminder(info.getAccount())) {
                view.goToBindPhone(info);
            } else {
                view.finishActivity();
            }
        } else {
            view.finishActivity();
        }
    }


}
