/*
 * Demo activity that drives the JqGame SDK. Each lifecycle callback passes this activity to the
 * JqGame method of the same name, and the public methods that take a View act as button handlers:
 * they build request beans or read inputs, then call the SDK with IResult callbacks. A successful
 * login stores the uid in a static field, and pay and commitRoleInfo copy it into their beans, so
 * login must succeed first or they send a null uid. Results appear in TextViews, toasts or log
 * lines.
 */
package com.belvenor.jqgamesdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.belvenor.jqgamesdk.utils.LogUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

/**
 * 示使用sdk的代码
 */
@SuppressLint("SetTextI18n")
public class MainActivity extends FragmentActivity {

    /**
     * Static, so it outlives this instance and is shared by every MainActivity; null until a login
     * callback sets it.
     */
    private static String uid;
    private TextView infoText, tokenText, extraText, bindResultText;
    private EditText phoneInput, codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // JqGame.onCreate gets the activity before the views are bound and before initSdk starts
        // initialisation.
        JqGame.onCreate(this);

        infoText = findViewById(R.id.info_text);
        tokenText = findViewById(R.id.token_text);
        extraText = findViewById(R.id.extra_text);
        phoneInput = findViewById(R.id.phone_input);
        codeInput = findViewById(R.id.code_input);
        bindResultText = findViewById(R.id.bind_result_text);
        // Initialisation runs once per onCreate; showSplash runs the same call again on demand.
        initSdk();

        JqGame.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        JqGame.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JqGame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JqGame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JqGame.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JqGame.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JqGame.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JqGame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JqGame.onNewIntent(this, intent);
    }

    /**
     * 初始化sdk
     */
    private void initSdk() {
        JqGame.init(this, new IResult() {
            @Override
            public void onSuccess(Object o) {
                // The success payload is cast to String, so any other payload type throws
                // ClassCastException here.
                handleInitSuccess((String) o);
            }

            public void handleInitSuccess(String msg) {
            }

            @Override
            public void onFail(String s) {
            }
        });
    }

    /**
     * 手动显示开屏广告
     */
    public void showSplash(View view) {
        // Re-runs the exact JqGame.init call made in onCreate, with the same callbacks.
        initSdk();
    }

    /**
     * 登陆
     */
    public void login(View view) {
        JqGame.login(this, new IResult() {
            @Override
            public void onSuccess(Object o) {
                handleLogin((LoginInfo) o);
            }

            public void handleLogin(LoginInfo info) {
                infoText.setText("LoginInfo:" + info.toString());
                tokenText.setText("CurrentToken:" + info.getToken());
                // Saved statically for pay and commitRoleInfo, which read it later rather than
                // asking the SDK again.
                MainActivity.uid = info.getUid();
                info.getToken();
            }

            @Override
            public void onFail(String s) {
            }
        });
    }

    /**
     * 充值
     */
    public void pay(View view) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setOrderAmount("0.01");
        paymentInfo.setSubject("元宝");
        paymentInfo.setRoleName("Hello");
        // The current time in milliseconds becomes the bill number, so two taps at least one
        // millisecond apart get different numbers.
        paymentInfo.setCpBillNo(System.currentTimeMillis() + "");
        // Still null if no login has succeeded since the process started.
        paymentInfo.setUid(uid);
        paymentInfo.setServerId("1");
        paymentInfo.setExtraInfo("JqGameSdk");
        paymentInfo.setRemark("");
        paymentInfo.setRoleLevel("");//用户角色等级
        paymentInfo.setRoleId(""); //用户角色Id
        paymentInfo.setPartyName(""); //公会or联盟名
        paymentInfo.setServerName(""); //服务器名

        paymentInfo.setProductId("001");


        JqGame.pay(this, paymentInfo, new IResult() {
            @Override
            public void onSuccess(Object o) {
                handlePaySuccess((String) o);
            }

            public void handlePaySuccess(String msg) {
                LogUtils.log("$payResult", "CP " + msg);
            }

            @Override
            public void onFail(String errorMsg) {
                LogUtils.log("$payResult", "CP " + errorMsg);
            }
        });
    }

    /**
     * 退出游戏
     */

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never finishes this activity by
        // itself; JqGame.exit handles it.
        JqGame.exit(this, new OnExitListener() {
            @Override
            public void onExit() {
            }
        });
    }

    /**
     * 角色信息提交
     *
     * @param view
     */
    public void commitRoleInfo(View view) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setUid(uid);
        roleInfo.setGameServerId("13289");
        roleInfo.setRoleLev("73");
        roleInfo.setRoleId("123456");
        roleInfo.setRoleName("周星星");
        roleInfo.setGameServerName("测试1区");
        // Integer division turns milliseconds into whole seconds and drops the remainder, e.g.
        // 1234567 ms gives "1234".
        roleInfo.setRoleCreateTime((System.currentTimeMillis()/1000) + "");
        JqGame.commitRoleInfo(roleInfo);
    }

    /**
     * 获取验证码
     *
     * @param view
     */
    public void getVerificationCode(View view) {
        // If the SDK reports the phone as already bound, only the status text changes and no code
        // is requested; otherwise the trimmed phone input is sent.
        if (JqGame.isBindPhone()) {
            bindResultText.setText("绑定成功：");
        } else {
            JqGame.getVerificationCode(phoneInput.getText().toString().trim());
        }
    }


    /**
     * 绑定手机
     *
     * @param view
     */
    public void bind(View view) {
        // Both inputs are trimmed, so surrounding spaces never reach the SDK; the result text
        // changes on either outcome.
        JqGame.bindPhone(phoneInput.getText().toString().trim(),
                codeInput.getText().toString().trim(), new IResult() {
                    @Override
                    public void onSuccess(Object o) {
                        handleBindSuccess((String) o);
                    }

                    public void handleBindSuccess(String msg) {
                        bindResultText.setText("绑定成功：" + msg);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        bindResultText.setText("绑定失败：" + errorMsg);
                    }
                });
    }

    /**
     * 去实名
     */
    public void realNameAuthentication(View view) {
        JqGame.realNameAuthentication(new IResult() {
            @Override
            public void onSuccess(Object o) {
                handleRealNameSuccess((String) o);
            }

            public void handleRealNameSuccess(String msg) {
                Log.e("$Test", "realNameAuthentication onSuccess: ");
                ToastUtils.showShortToast(msg);
            }

            @Override
            public void onFail(String errorMsg) {
                Log.e("$Test", "realNameAuthentication onFail: ");
                ToastUtils.showShortToast(errorMsg);
            }
        });
    }


    /**
     * 检查是否实名
     */
    public void checkRealNameAuthStatus(View view) {
        JqGame.checkRealNameAuthStatus(new IResult() {
            @Override
            public void onSuccess(Object o) {
                handleAuthInfo((AuthInfo) o);
            }

            public void handleAuthInfo(AuthInfo info) {
                // Any code other than "1", including an empty one, falls into the unverified
                // branch.
                if (info.getCode().equals("1")) { //已实名
                    Toast.makeText(MainActivity.this, "已实名，生日是" + info.getBirthday(), Toast.LENGTH_SHORT).show();
                } else { //未实名
                    Toast.makeText(MainActivity.this, "未实名", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // The SDK's error text is not shown; the user always sees the same fixed message.
                Toast.makeText(MainActivity.this, "获取实名信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 登出
     */
    public void logout(View view) {
        // Logout and account switching are passed to the SDK with no local state cleared, so the
        // static uid keeps its last value.
        JqGame.logout();
    }

    /**
     * 切换账号
     */
    public void switchAccount(View view) {
        JqGame.switchAccount();
    }

    /**
     * 调起客服
     */
    public void contact(View view) {
        JqGame.contactService(this);
    }

}
