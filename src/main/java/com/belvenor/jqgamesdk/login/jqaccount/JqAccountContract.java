/*
 * Defines the view, presenter and model roles for JQ account login and registration. The view
 * supplies the entered account and password and shows progress, toasts and the next screens. The
 * presenter reacts to submit and then to a delayed loginOrRegister call. The model sends register,
 * login and real-name-status requests and reports results through RxJava Observers. It can also
 * store an account locally.
 */
package com.belvenor.jqgamesdk.login.jqaccount;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

/**
 * JQ账号登录契约类
 */
public interface JqAccountContract {

    /**
     * Implemented by JqAccountRegisterOrLoginFragment. Its setPresenter, inherited from BaseView,
     * links it to the presenter.
     */
    interface JqAccountView extends BaseView<JqAccountPresenter> {

        /**
         * 获取账号
         */
        String getAccount();

        /**
         * 获取密码
         */
        String getPwd();

        /**
         * 显示吐司
         *
         * @param msg 消息
         */
        void showToast(String msg);

        /**
         * 显示正在登录
         */
        void showLoggingIn();

        /**
         * 隐藏正在登录
         */
        void hideLoggingIn();

        /**
         * 打开绑定手机界面
         */
        void openBindPhone(String account);

        /**
         * 打开实名认证界面
         */
        void openRealNameAuth(String account, String phone);

        /**
         * 关闭Activity
         */
        void finishActivity();
    }

    /**
     * The view calls submit first. loginOrRegister is called by the view's delayed runnable after
     * showLoggingIn, with the form that is showing at that moment.
     */
    interface JqAccountPresenter extends BasePresenter {
        /**
         * 正在登录的延时结束后调用
         *
         * @param login 当前是否显示登录界面
         */
        void loginOrRegister(boolean login);

        /**
         * 登录、注册
         */
        void submit();

    }

    /**
     * The network methods return nothing and deliver their outcome only through the Observer
     * passed in.
     */
    interface JqAccountModel {
        /**
         * 注册
         */
        void register(String account,
                                     String pwd,
                                     Observer<ResultContent<ResultRegisterBody>> observer);

        /**
         * 登录
         */
        void login(String account,
                                 String pwd,
                                 Observer<ResultContent<ResultLoginBody>> observer);

        /**
         * 保存账号
         */
        void saveAccount(String uid,
                        String account,
                        String pwd,
                        String token,
                        String loginType,
                        String phone);

        /**
         * 检查实名认证地状态
         */
        void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer);

    }
}
