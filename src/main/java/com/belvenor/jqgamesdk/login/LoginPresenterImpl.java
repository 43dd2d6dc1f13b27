/*
 * Runs the login decisions for the login activity. start chooses between the first-login screen
 * and the timed logging-in dialog. autoLogin then either checks the stored token or logs in again
 * with the stored account and password, and maps each response code to a toast and a screen. On
 * success it updates SdkConfig, saves the account, notifies the game's login callback and asks the
 * server for the real-name rules. That answer decides whether the view shows the real-name form,
 * finishes for a minor, shows phone binding or simply finishes.
 */
package com.belvenor.jqgamesdk.login;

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

import io.reactivex.Observer;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    private LoginContract.LoginView view;
    private LoginContract.LoginDataSource model;

    /**
     * Calling setPresenter here is what hands the presenter to the view; LoginActivity never keeps
     * the new instance itself.
     */
    public LoginPresenterImpl(LoginContract.LoginView view, LoginContract.LoginDataSource model) {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        if (model.isAccountEmpty()) {
            view.showFirstLogin();
        } else {
            view.showLoggingIn();
        }
    }

    /**
     * 使用最近登录的账号自动登录：需校验token的类型先校验token，其余类型重新登录
     */
    @Override
    public void autoLogin() {

        AccountInfo accountInfo = model.getLastAccount();
        String loginType = accountInfo.getLoginType();
        // Sets SdkConfig.token from the stored token before any request; onLoginSuccess sets it
        // again from the refreshed token.
        SdkConfig.token = accountInfo.getToken();

        // equals is called on the resource string, so the stored type must match it exactly, and a
        // null stored type goes to login.
        if (AppUtils.getString(AppUtils.getResourceId("login_type_check_token", "string")).equals(loginType)) {
            checkToken(accountInfo);
        } else {
            login(accountInfo);
        }

    }

    @Override
    public void showLastAccount() {
        // getLastAccount returns null when its read fails, so this falls back to the first-login
        // screen.
        AccountInfo lastAccount = model.getLastAccount();
        if (lastAccount != null) {
            view.showSwitchAccount(lastAccount);
        } else {
            view.showFirstLogin();
        }
    }

    /**
     * Called from onLoginSuccess; it sets the SdkConfig real-name flags from the server's answer
     * and picks the final screen.
     */
    public void checkRealName(AccountInfo accountInfo) {
        model.checkRealNameAuth(accountInfo.getUid(), new Observer<ResultContent<ResultCheckRealNameAuthBody2>>() {

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckRealNameAuthBody2> result) {
                handleRealNameResponse(result);
            }

            private void handleRealNameResponse(ResultContent<ResultCheckRealNameAuthBody2> result) {

                Log.i("****", "checkAuthentication1: " + new Gson().toJson(result));

                // Any code other than "00000" skips the real-name rules and routes as if none
                // applied.
                if ("00000".equals(result.getHead().getResponseCode())) {
                    ResultCheckRealNameAuthBody2 body = result.getBody();

                    // realNameSwitch "0" turns the gate off; any other value needs real-name checking,
                    // and an unverified account gets the form.
                    if (body.getRealNameSwitch().equals("0")) {
                        SdkConfig.isRealNameRequired = false;
                        routeAfterAuth(accountInfo);
                    } else {
                        SdkConfig.isRealNameRequired = true;
                        // The form opens with request type 1 through showRealNameAuth, and neither
                        // routeAfterAuth nor finishView runs on this path, so the login view stays
                        // open.
                        if (body.getIsAuth().equals("0")) {
                            SdkConfig.isRealNameVerified = false;
                            view.showRealNameAuth(accountInfo);
                        } else {
                            SdkConfig.isRealNameVerified = true;
                            // A verified account whose birthday fails AppUtils.isAdult is treated
                            // as a minor. The view finishes without the phone-binding step and
                            // game-time reporting is scheduled. An adult goes on to
                            // routeAfterAuth.
                            if (!AppUtils.isAdult(body.getBirthday())) {
                                view.finishView();
                                SdkConfig.isAdult = false;
                                JqGameHandler.scheduleGameTimeReport();
                            } else {
                                SdkConfig.isAdult = true;
                                routeAfterAuth(accountInfo);
                            }
                        }
                    }
                } else {
                    routeAfterAuth(accountInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed request is treated like a non-success code, so routing goes on without
                // the real-name gate.
                routeAfterAuth(accountInfo);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Used for the token login type. Only "00000" completes a login here; every other code, and
     * any network error, closes the dialog and leaves the user on a screen to log in again.
     */
    private void checkToken(final AccountInfo accountInfo) {
        model.checkToken(accountInfo.getUid(), new Observer<ResultContent<ResultCheckTokenBody>>() {

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckTokenBody> result) {
                handleTokenResponse(result);
            }

            private void handleTokenResponse(ResultContent<ResultCheckTokenBody> result) {

                switch (result.getHead().getResponseCode()) {
                    case "00000":
                        ResultCheckTokenBody tokenBody = result.getBody();
                        // The refreshed token replaces the stored one, so onLoginSuccess saves and
                        // reports the new value.
                        accountInfo.setToken(tokenBody.getToken());
                        // A token login is reported to the tracker under the mobile type.
                        ByteDanceTracker.reportLogin(AppUtils.getString(AppUtils.getResourceId("byte_dance_type_mobile", "string")));
                        onLoginSuccess(accountInfo);
                        break;
                    // Both codes are treated as an expired token, so the user signs in again by
                    // phone.
                    case "30011":
                    case "30059":
                        view.hideLoggingIn();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("token_code_expired", "string")));
                        view.showPhoneLogin(accountInfo);
                        break;
                    case "30002":
                        // The closed-account message is formatted with SdkConfig.serviceQq and
                        // SdkConfig.servicePhone.
                        String toast = AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.serviceQq, SdkConfig.servicePhone);
                        view.showToast(toast);
                        view.hideLoggingIn();
                        view.showSwitchAccount(accountInfo);
                        break;
                    default:
                        view.hideLoggingIn();
                        view.showSwitchAccount(accountInfo);
                        break;
                }

            }

            @Override
            public void onError(Throwable e) {
                // A network failure sends the same text to the toast and to the game's onFail,
                // then falls back to the saved-account screen.
                view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                JqGameHandler.loginCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.hideLoggingIn();
                view.showSwitchAccount(accountInfo);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The success code finishes the login and 30001 opens the account login form; other codes show
     * a toast (if known) and open the saved-account screen.
     */
    private void login(final AccountInfo accountInfo) {
        model.login(accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getLoginType(), new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> result) {
                handleLoginResponse(result);
            }

            @Override
            public void onError(Throwable e) {

                view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                JqGameHandler.loginCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.hideLoggingIn();
                view.showSwitchAccount(accountInfo);
            }

            @Override
            public void onComplete() {

            }

            private void handleLoginResponse(ResultContent<ResultLoginBody> result) {
                switch (result.getHead().getResponseCode()) {
                    case "00000":
                        ResultLoginBody loginBody = result.getBody();
                        // Server values overwrite the stored uid, name, token and phone, so the
                        // saved row and the callback carry what the server returned.
                        accountInfo.setUid(loginBody.getUid());
                        accountInfo.setAccount(loginBody.getUserName());
                        accountInfo.setToken(loginBody.getToken());
                        accountInfo.setPhone(loginBody.getPhone());
                        // SdkConfig.uid is set only on this path; the token path leaves it as it
                        // was.
                        SdkConfig.uid = loginBody.getUid();

                        // Visitor logins and all other login types are reported to the tracker
                        // under different types.
                        if (accountInfo.getLoginType().equals(AppUtils.getString(AppUtils.getResourceId("login_type_visitor", "string")))) {
                            ByteDanceTracker.reportLogin(AppUtils.getString(AppUtils.getResourceId("byte_dance_type_visitor", "string")));
                        } else {
                            ByteDanceTracker.reportLogin(AppUtils.getString(AppUtils.getResourceId("byte_dance_type_jq", "string")));
                        }

                        onLoginSuccess(accountInfo);
                        break;
                    case "30001":
                        // The dialog is closed before the form opens, so the user can type a new
                        // password at once.
                        view.hideLoggingIn();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("account_or_pwd_error", "string")));
                        view.showJqAccountLogin(accountInfo);
                        break;
                    case "30003":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("account_not_exist", "string")));
                        view.showSwitchAccount(accountInfo);
                        break;
                    case "30010":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                        view.showSwitchAccount(accountInfo);
                        break;
                    case "30013":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("signature_error", "string")));
                        view.showSwitchAccount(accountInfo);
                        break;
                    case "30017":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                        view.showSwitchAccount(accountInfo);
                        break;
                    case "30018":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                        view.showSwitchAccount(accountInfo);
                        break;
                    case "30021":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("login_type_exception", "string")));
                        view.showSwitchAccount(accountInfo);
                        break;
                    case "30045":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_num_no_exist", "string")));
                        view.showSwitchAccount(accountInfo);
                        break;
                    case "30002":
                        String toast = AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.serviceQq, SdkConfig.servicePhone);
                        view.showToast(toast);
                        view.hideLoggingIn();
                        view.showSwitchAccount(accountInfo);
                        break;
                    default:
                        view.showSwitchAccount(accountInfo);
                        break;
                }

                // Runs for every code, so the dialog is also closed for the toast and unknown cases,
                // which leave the user on the saved-account screen.
                view.hideLoggingIn();

            }
        });
    }

    private void onLoginSuccess(AccountInfo accountInfo) {
        // checkRealName only starts its request, and the lines below do not depend on its answer.
        // The account is saved and the game is told of success whatever the real-name check later
        // decides.
        checkRealName(accountInfo);
        view.hideLoggingIn();
        SdkConfig.token = accountInfo.getToken();
        // LoginActivity reads userName and phone for real-name forms opened with type 3 or 4.
        SdkConfig.userName = accountInfo.getAccount();
        SdkConfig.phone = accountInfo.getPhone();
        model.saveAccount(accountInfo);
        notifyLoginSuccess(accountInfo);
    }

    private void routeAfterAuth(AccountInfo accountInfo) {
        // TextUtils.isEmpty is true for both null and "", so either form of a missing phone can
        // lead to the bind-phone form when AppUtils.shouldShowReminder allows it for that account.
        // Every other case finishes the login view.
        if (TextUtils.isEmpty(accountInfo.getPhone())) {
            if (AppUtils.shouldShowReminder(accountInfo.getAccount())) {
                view.showBindPhone(accountInfo);
            } else {
                view.finishView();
            }
        } else {
            view.finishView();
        }
    }

    private void notifyLoginSuccess(AccountInfo accountInfo) {
        // Nothing is sent when no login callback is registered; otherwise the game receives the
        // uid and token in a LoginInfo.
        if (JqGameHandler.loginCallBack != null) {

            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
            JqGameHandler.loginCallBack.onSuccess(loginInfo);
        }
    }
}
