/*
 * Shows a newly registered visitor account and then hands off to login. On creation it asks the
 * presenter to register. On success the presenter shows the account name and password here and
 * calls onRegisterSuccess, which keeps uid and token, saves a screenshot when storage permission
 * allows, and starts a countdown. When the countdown ends, the fragment reports the login,
 * notifies the game and asks the presenter for the real-name check. That check either opens
 * real-name verification or closes the activity.
 */
package com.belvenor.jqgamesdk.login.visitor;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.login.authentication.RealNameAuthenticationFragment;
import com.belvenor.jqgamesdk.login.authentication.RealNameModelImpl;
import com.belvenor.jqgamesdk.login.authentication.RealNamePresenterImpl;
import com.belvenor.jqgamesdk.utils.ByteDanceTracker;
import com.belvenor.jqgamesdk.utils.ScreenshotSaver;
import com.belvenor.jqgamesdk.utils.SupportFragmentUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.AppUtils;

public class VisitorRegisterFragment
        extends BaseFragment
        implements VisitorRegisterContract.VisitorRegisterView {

    /**
     * Set by the presenter's constructor through setPresenter. It must be set before
     * onActivityCreated, which calls register on it.
     */
    private VisitorRegisterContract.VisitorRegisterPresenterContract presenter;


    private LinearLayout rootLayout;
    private TextView accountText;
    private TextView pwdText;
    private TextView qqTipsText;
    private TextView tipsText;
    private TextView countDownText;

    /**
     * uid and token come from the register response and are held until the countdown ends, when
     * they form the LoginInfo passed to the game.
     */
    private String uid;
    private String token;
    /**
     * Null until startCountDown runs; cancelled in onDestroyView.
     */
    private CountDownTimer countDownTimer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_visitor_register","layout"), container, false);
        view.setOnTouchListener(this);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registration starts as soon as the activity exists, so each time this runs a new visitor
        // account is requested.
        presenter.register();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable and focused to receive key events through the listener
        // below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                boolean consumed = false;
                // Consumes only the release of the back key. The press and all other keys return
                // false and are passed on.
                if (KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    consumed = true;
                }

                return consumed;
            }
        });
    }

    private void initView(View view) {
        rootLayout = view.findViewById(AppUtils.getResourceId("root_ll","id"));
        accountText = view.findViewById(AppUtils.getResourceId("account_tv","id"));
        pwdText = view.findViewById(AppUtils.getResourceId("pwd_tv","id"));
        qqTipsText = view.findViewById(AppUtils.getResourceId("tips_qq_tv","id"));
        tipsText = view.findViewById(AppUtils.getResourceId("tips_tv","id"));
        countDownText = view.findViewById(AppUtils.getResourceId("count_down_tv","id"));

        // The service QQ tip is always made visible and shows the value from SdkConfig.
        qqTipsText.setVisibility(View.VISIBLE);
        qqTipsText.setText(SdkConfig.serviceQq);
    }

    public static VisitorRegisterFragment newInstance() {
        return new VisitorRegisterFragment();
    }

    @Override
    public void setPresenter(VisitorRegisterContract.VisitorRegisterPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAccount(String account) {
        accountText.setVisibility(View.VISIBLE);
        accountText.setText(account);
    }

    @Override
    public void showPassword(String password) {
        pwdText.setVisibility(View.VISIBLE);
        pwdText.setText(password);
    }

    @Override
    public void onRegisterSuccess(ResultRegisterBody resultBody) {

        uid = resultBody.getUid();
        token = resultBody.getToken();

        // Saving the screenshot needs external-storage write access. Without it, permission is
        // requested with code 1 and the flow continues in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(AppUtils.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {

            // With permission already granted, the screenshot is taken at once and then the
            // countdown starts.
            saveScreenshot();
            startCountDown();
        }
    }

    @Override
    public void openRealNameAuth() {
        // Builds the real-name screen with a new model and presenter, then puts it into the
        // content_fl container through the fragment manager.
        RealNameAuthenticationFragment realNameAuthFragment = RealNameAuthenticationFragment.newInstance();
        RealNameModelImpl model = new RealNameModelImpl();
        new RealNamePresenterImpl(realNameAuthFragment, model);

        SupportFragmentUtils.replaceFragment(getFragmentManager(), realNameAuthFragment, AppUtils.getResourceId("content_fl","id"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 1 is the storage request from onRegisterSuccess. Granted or not, the countdown
            // starts, so the login still completes.
            case 1: {
                // an interrupted request delivers no results
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    saveScreenshot();
                else
                    tipsText.setText(AppUtils.getResourceId("insufficient_permissions","string"));

                startCountDown();

                break;
            }
        }
    }

    private void saveScreenshot() {

        // The drawing cache is turned on only long enough to take a bitmap of the root layout.
        rootLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rootLayout.getDrawingCache());
        rootLayout.setDrawingCacheEnabled(false);

        // The saved tip is shown only when ScreenshotSaver reports success; a failure shows
        // nothing.
        if(ScreenshotSaver.saveScreenshot(bitmap)) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(AppUtils.getString(AppUtils.getResourceId("capture_saved","string")));
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void goBack() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps onFinish from firing after the view is gone, when it would still read
        // accountText and report the login.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void startCountDown() {

        // The duration is the visitor_count_down integer resource in seconds, times 1000 for
        // milliseconds, with a tick every second. For a value of 5, the timer runs 5000 ms.
        countDownTimer = new CountDownTimer(AppUtils.getInteger(AppUtils.getResourceId("visitor_count_down","integer")) * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division drops the fraction, so 4300 ms left shows "4".
                String tips = millisUntilFinished / 1000 + "";
                countDownText.setText(tips);
            }

            @Override
            public void onFinish() {
                LoginInfo loginInfo = new LoginInfo(uid, token);


                ByteDanceTracker.reportLogin(AppUtils.getString(AppUtils.getResourceId("byte_dance_type_visitor","string")));
                if (JqGameHandler.loginCallBack != null) {
                    // The user name is read back from the displayed account text, and it is stored
                    // only when a callback is set.
                    SdkConfig.userName = accountText.getText().toString().trim();
                    JqGameHandler.loginCallBack.onSuccess(loginInfo);
                }
                // The real-name check runs whether or not the game registered a login callback.
                presenter.checkRealNameAuth(uid);
            }
        }.start();
    }
}
