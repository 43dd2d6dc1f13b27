/*
 * Runs SDK start-up behind a splash animation and reports the outcome through
 * JqGameHandler.initCallBack. onCreate runs the emulator checks, registers app-wide lifecycle
 * callbacks for the float ball and tracking, and asks for the phone-state permission. It then
 * starts the network check and init request, right away or after the permission result. The server
 * reply can show a closing web page, a forced or optional update dialog, or store settings into
 * SdkConfig. initFinished and splashFinished are shared flags, and the activity finishes only once
 * both are true.
 */
package com.belvenor.jqgamesdk.init;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.security.check.SecurityCallback;
import com.security.check.SecurityChecker;
import com.alipay.sdk.app.H5AuthActivity;
import com.alipay.sdk.app.H5PayActivity;
import com.alipay.sdk.auth.AuthActivity;
import com.google.gson.Gson;
import com.belvenor.jqgamesdk.ball.FloatBallActivity;
import com.belvenor.jqgamesdk.ball.FloatingBallManager;
import com.belvenor.jqgamesdk.ball.FloatingMagnetManager;
import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.bean.result.ResultInitTTBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.pay.PayActivity;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ByteDanceTracker;
import com.belvenor.jqgamesdk.utils.DeviceInfo;
import com.belvenor.jqgamesdk.utils.GdtTracker;
import com.belvenor.jqgamesdk.utils.LogUtils;
import com.belvenor.jqgamesdk.utils.NetworkInfo;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.TurboAgentHelper;
import com.snail.antifake.jni.EmulatorDetectUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class InitActivity extends BaseActivity {
    private Handler handler = new Handler();
    /**
     * Counts failed init requests across retries; retryInit allows three retries after the first
     * attempt.
     */
    private int retryCount = 0;

    private BroadcastReceiver networkReceiver;

    private List<String> manifestActivityNames;
    private List<String> sdkActivityNames;

    /**
     * Init and splash run in parallel; each sets its own flag and calls finishIfDone, so the later
     * one closes the activity.
     */
    private boolean initFinished = false;
    private boolean splashFinished = false;

    /**
     * Registered on the Application, so these run for every activity of the app, not just this
     * one.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // 监听页面启动事件，用于激活上报
            GdtTracker.logStartApp(activity);
            TurboAgentHelper.onActivityResume(activity);
            JqGameHandler.showFloatBall();
            FloatingBallManager.getInstance().attachToActivity(activity);
            FloatingMagnetManager.getInstance().attachToActivity(activity);
            // Hide the float ball on activities not declared in the manifest and on the SDK's own pages
            boolean declared = false;
            // showFloatBall runs first, then the two loops may hide it again. If loadActivityNames
            // failed, the manifest list is empty and the ball is hidden on every activity.
            String activityName = activity.getClass().getName();
            for (String name : manifestActivityNames) {
                if (activityName.equals(name)) {
                    declared = true;
                    break;
                }
            }
            if (!declared) {
                JqGameHandler.hideFloatBall();
            }
            for (String name : sdkActivityNames) {
                if (activityName.equals(name)) {
                    JqGameHandler.hideFloatBall();
                    break;
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            TurboAgentHelper.onActivityPause(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Hides the ball when a stop leaves no activity of the app in the foreground.
            if (!AppUtils.isAppForeground()) {
                JqGameHandler.hideFloatBall();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_init", "layout"));
        webView = findViewById(AppUtils.getResourceId("close_wv", "id"));

        // The callback body is empty; only the returned boolean is used. When run_in_emulator is
        // "0" and either check returns true, a toast shows and the process is killed 3000 ms
        // later. onCreate keeps going meanwhile, so init may start inside that window. Any other
        // config value lets both checks pass.
        boolean isEmulatorBySecurityChecker = SecurityChecker.isEmulator(this, new SecurityCallback() {
            @Override
            public void onResult(String s) {

            }
        });
        boolean isEmulatorForYeshen = EmulatorDetectUtil.a(AppUtils.getAppContext());
        Log.i("InitActivity", "onCreate: isEmulatorForYeshen=" + isEmulatorForYeshen);
        String config = AppUtils.getString(AppUtils.getResourceId("run_in_emulator", "string"));
        if ((isEmulatorBySecurityChecker && config.equals("0")) || (isEmulatorForYeshen && config.equals("0"))) {
            ToastUtils.showLongToast(AppUtils.getString(AppUtils.getResourceId("can_not_run_in_emulator", "string")));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

            }, 3000);
        }

        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

        SdkConfig.androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        loadActivityNames();
        // Request code 1 is matched in onRequestPermissionsResult. When the permission must be
        // asked for, init waits for that result; otherwise it starts at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            String deviceId = DeviceInfo.getDeviceId();
            SdkConfig.deviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId;
            checkNetworkAndInit();
        }
        // The splash starts whichever path was taken, so it overlaps the permission prompt or the
        // network request.
        showSplashAnimation();
        LogUtils.log("InitActivity", "onCreate: ");
    }

    /**
     * Names are compared as fully qualified class names. A lookup failure leaves the manifest list
     * empty rather than null, so the loops in onActivityResumed still run. The SDK list holds the
     * float-ball, login and pay screens plus three Alipay activities.
     */
    private void loadActivityNames() {
        manifestActivityNames = new ArrayList<>();
        try {
            PackageInfo info = AppUtils.getAppContext().getPackageManager().getPackageInfo(AppUtils.getAppContext().getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activityInfos = info.activities;
            for (ActivityInfo activityInfo : activityInfos) {
                manifestActivityNames.add(activityInfo.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sdkActivityNames = new ArrayList<>();
        sdkActivityNames.add(FloatBallActivity.class.getName());
        sdkActivityNames.add(LoginActivity.class.getName());
        sdkActivityNames.add(PayActivity.class.getName());
        sdkActivityNames.add(AuthActivity.class.getName());
        sdkActivityNames.add(H5PayActivity.class.getName());
        sdkActivityNames.add(H5AuthActivity.class.getName());
    }

    /**
     * The splash view covers the whole decor view, and its touch listener takes every touch so
     * nothing below can be tapped until the animator ends and removes it.
     */
    private void showSplashAnimation() {
        final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        final View splashView = LayoutInflater.from(this).inflate(AppUtils.getResourceId("anim_splash", "layout"), decorView, false);
        splashView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        decorView.addView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Animator animator = AnimatorInflater.loadAnimator(this, AppUtils.getResourceId("splash", "animator"));
        animator.setTarget(splashView);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                decorView.removeView(splashView);
                splashFinished = true;
                finishIfDone();
            }
        });
        animator.start();
    }

    /**
     * Left empty so back cannot close the activity before init and splash are done.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Example: if init returns after 1 s and the splash ends at 2 s, the first call finds
     * splashFinished false. The splash-end call then finishes the activity. The isFinishing check
     * stops a second finish.
     */
    private void finishIfDone() {
        if (!isFinishing() && initFinished && splashFinished) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission or an empty result array (an interrupted request) leaves deviceId as
        // "". Init proceeds either way.
        if (1 == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            String deviceId = DeviceInfo.getDeviceId();
            SdkConfig.deviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId;
        } else {
            SdkConfig.deviceId = "";
        }
        checkNetworkAndInit();
    }

    /**
     * With no network a toast shows and a connectivity receiver waits; init is not retried on a
     * timer here.
     */
    private void checkNetworkAndInit() {
        if (NetworkInfo.isNetworkAvailable()) {
            requestInit();
        } else {
            ToastUtils.showLongToast(AppUtils.getString(AppUtils.getResourceId("network_not_available", "string")));
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // 注册监听系统网络连接状态的广播接收者
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The null check makes extra connectivity broadcasts after the first
                    // successful one do nothing, so requestInit runs once.
                    if (networkReceiver != null && NetworkInfo.isNetworkAvailable()) {
                        // 网络恢复后只初始化一次，并注销广播接收者
                        unregisterReceiver(networkReceiver);
                        networkReceiver = null;
                        requestInit();
                    }
                }
            };
            registerReceiver(networkReceiver, intentFilter);
        }
    }

    private void requestInit() {
        RetrofitUtils.getInstance().init(RequestBuilder.getInstance().buildInitRequest(), new Observer<ResultContent<ResultInitBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultInitBody> content) {
                // "00000" goes on to handleInitBody. "30046" shows the player_is_banned string
                // before failing. Any other code fails at once without retry; only transport
                // errors reach retryInit.
                switch (content.getHead().getResponseCode()) {
                    case "00000":
                        handleInitBody(content.getBody());
                        break;
                    case "30046":
                        ToastUtils.showShortToastRes(AppUtils.getResourceId("player_is_banned", "string"));
                        onInitFailure();
                        break;
                    default:
                        onInitFailure();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                retryInit();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Trace: errors one to three push the count to 1, 2 and 3, and each schedules another request
     * 3000 ms later. The fourth error makes it 4, which ends in onInitFailure. The count is not
     * reset between retries.
     */
    private void retryInit() {
        retryCount++;
        if (retryCount <= 3) {
            ToastUtils.showLongToast(AppUtils.getString(AppUtils.getResourceId("retry_init_please_wait", "string")));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestInit();
                }
            }, 3000);
        } else {
            ToastUtils.showLongToast(AppUtils.getString(AppUtils.getResourceId("retry_init_fail", "string")));
            onInitFailure();
        }
    }

    private void handleInitBody(ResultInitBody body) {
        // Values from the tt_app_id and tt_app_name resources come first. The server's JSON is
        // parsed only when the name is empty or the id is 0. parseInt throws NumberFormatException
        // if the resource is not an integer string.
        SdkConfig.ttAppId = Integer.parseInt(AppUtils.getString(AppUtils.getResourceId("tt_app_id", "string")));
        SdkConfig.ttAppName = AppUtils.getString(AppUtils.getResourceId("tt_app_name", "string"));
        if (!TextUtils.isEmpty(body.getThirdPartyPrams())) {
            if (TextUtils.isEmpty(SdkConfig.ttAppName) || SdkConfig.ttAppId == 0) {
                Gson gson = new Gson();
                ResultInitTTBody ttBody = gson.fromJson(body.getThirdPartyPrams(), ResultInitTTBody.class);
                if (ttBody != null) {
                    SdkConfig.ttAppId = ttBody.getTTAppId();
                    SdkConfig.ttAppName = ttBody.getTTAppName();
                }
            }
        }
        // The close state is checked before the update state. That branch calls neither success
        // nor failure, so the activity stays open showing the page. A forced update never applies
        // the config.
        if ("1".equals(body.getCloseState())) {// 关闭
            showCloseWebPage(body.getCloseUrl());
        } else if ("2".equals(body.getUpdateState())) {// 强制更新
            showForceUpdateDialog(body.getUpdateUrl());
        } else if ("1".equals(body.getUpdateState())) {// 不强制更新
            showOptionalUpdateDialog(body.getUpdateUrl());
            applyConfig(body);
        } else {// 正常
            applyConfig(body);
            onInitSuccess();
        }
    }

    /**
     * Overwrites every listed SdkConfig field each time, so null fields in the body become null in
     * SdkConfig.
     */
    private void applyConfig(ResultInitBody body) {
        if ("1".equals(body.getIsFloatDisable())) {
            SdkConfig.isFloatDisabled = true;
        } else {
            SdkConfig.isFloatDisabled = false;
        }
        SdkConfig.serviceQq = body.getLinkQq();
        SdkConfig.serviceTime = body.getServiceTime();
        SdkConfig.wxQrCode = body.getWxQrCode();
        SdkConfig.servicePhone = body.getLinkTel();
        SdkConfig.h5GameUrl = body.getH5GameUrl();
    }

    /**
     * It first targets the stock browser component. If that is absent, the component is cleared so
     * the system picks any app that handles the VIEW intent.
     */
    private void openBrowser(String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有系统浏览器时交给其他浏览器打开
            intent.setComponent(null);
            startActivity(intent);
        }
    }

    /**
     * The dialog cannot be cancelled and has only one button, so a forced update always ends init
     * as failed after opening the browser.
     */
    private void showForceUpdateDialog(final String url) {
        new AlertDialog.Builder(this)
                .setTitle(AppUtils.getResourceId("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(AppUtils.getResourceId("update", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openBrowser(url);
                        onInitFailure();
                    }
                })
                .create().show();
    }

    /**
     * Config was already applied before this dialog, so both buttons end in success; updating only
     * opens the browser too.
     */
    private void showOptionalUpdateDialog(final String url) {
        new AlertDialog.Builder(this)
                .setTitle(AppUtils.getResourceId("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(AppUtils.getResourceId("update", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openBrowser(url);
                        onInitSuccess();
                    }
                })
                .setNegativeButton(AppUtils.getResourceId("cancel", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onInitSuccess();
                    }
                })
                .create().show();
    }

    /**
     * The trackers start before the game's callback runs; initFinished is set last, so the
     * activity can close only after the callback returns.
     */
    private void onInitSuccess() {
        ByteDanceTracker.init();
        TurboAgentHelper.init(AppUtils.getAppContext());
        JqGameHandler.initCallBack.onSuccess(AppUtils.getString(AppUtils.getResourceId("init_success", "string")));
        initFinished = true;
        finishIfDone();
    }

    private void onInitFailure() {
        JqGameHandler.initCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("init_fail", "string")));
        initFinished = true;
        finishIfDone();
    }

    /**
     * Loads the server's close page in the WebView that is hidden until now, with JavaScript,
     * pop-up windows and DOM storage enabled.
     */
    private void showCloseWebPage(final String closeUrl) {
        webView.setVisibility(View.VISIBLE);
        // 如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);//触摸焦点起作用
        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links ending in .apk go to an outside browser instead of the WebView; other
                // links load in place.
                if (url.endsWith(".apk")) {
                    openBrowser(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        webView.loadUrl(closeUrl);
    }
}
