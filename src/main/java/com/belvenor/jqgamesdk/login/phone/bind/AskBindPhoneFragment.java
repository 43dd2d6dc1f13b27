/*
 * Shows a prompt after login with three choices: bind a phone number, go on without binding, or
 * tick a "don't remind again" option. onCreate reads the AccountInfo from the arguments, and
 * onCreateView builds the views and routes their clicks back here. Choosing bind swaps in a
 * BindPhoneFragment that has its own presenter and model. Choosing continue finishes the host
 * activity. The tick state stays in noRemindAgain until onDestroy writes it to ConfigPrefs.
 */
package com.belvenor.jqgamesdk.login.phone.bind;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ConfigPrefs;
import com.belvenor.jqgamesdk.utils.SupportFragmentUtils;

public class AskBindPhoneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 不再提示
     */
    private LinearLayout noRemindAgainLayout;
    /**
     * Only displays the tick state; taps are handled by noRemindAgainLayout, which carries the
     * click listener.
     */
    private ImageView noRemindAgainIcon;
    private Button bindPhoneButton;
    private Button continueLoginButton;

    /**
     * 记录是否不再提醒
     */
    private boolean noRemindAgain = false;

    private AccountInfo accountInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The bundle key is itself a string resource looked up by name, so the caller must
            // store the AccountInfo under the same resolved key or accountInfo stays null.
            accountInfo = getArguments().getParcelable(
                    AppUtils.getString(AppUtils.getResourceId("key_account_info", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppUtils.getResourceId("fragment_ask_bind_phone", "layout"), container, false);

        // 消耗点击事件
        rootView.setOnTouchListener(this);

        initViews(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Resets both the flag and the icon whenever the host activity is created, so the option
        // starts unticked whatever the layout draws.
        noRemindAgain = false;
        noRemindAgainIcon.setImageResource(AppUtils.getResourceId("iv_unselected", "drawable"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // A view receives key events only while focused, so the root view is made focusable in
        // touch mode and given focus before the key listener is attached.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Back is consumed; key-down and every other key return false
                // and go on to normal handling.
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    // 拦截返回键
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onDestroy() {
        // The flag is written whether true or false, so an unticked close replaces an earlier
        // true; finishing the activity in continueLogin brings the fragment here.
        super.onDestroy();

        // 在关闭前保存不在提示状态
        ConfigPrefs.getInstance().putBoolean(AppUtils.getString(AppUtils.getResourceId("key_no_remind_again", "string")), noRemindAgain);
    }

    private void initViews(View rootView) {
        noRemindAgainIcon = rootView.findViewById(AppUtils.getResourceId("no_remind_again_iv", "id"));
        bindPhoneButton = rootView.findViewById(AppUtils.getResourceId("bind_phone_btn", "id"));
        continueLoginButton = rootView.findViewById(AppUtils.getResourceId("continue_login_btn", "id"));
        noRemindAgainLayout = rootView.findViewById(AppUtils.getResourceId("no_remind_again_ll", "id"));

        bindPhoneButton.setOnClickListener(this);
        continueLoginButton.setOnClickListener(this);
        noRemindAgainLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("bind_phone_btn", "id")) {
            openBindPhone();
        } else if (v.getId() == AppUtils.getResourceId("continue_login_btn", "id")) {
            continueLogin();
        } else if (v.getId() == AppUtils.getResourceId("no_remind_again_ll", "id")) {
            // 不在提醒
            toggleNoRemindAgain();
        }
    }

    /**
     * 打开绑定手机界面
     */
    private void openBindPhone() {

        // Arguments are set before the fragment is shown so its onCreate can read the account;
        // building the presenter first means the fragment already holds it when the first click
        // arrives.
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_jq_account", "string")), accountInfo.getAccount());
        bindPhoneFragment.setArguments(bundle);
        // Presenter 在构造时把自己设置给界面
        new BindPhonePresenterImpl(bindPhoneFragment, new BindPhoneModelImpl());
        // The presenter is not kept here; the new fragment holds the only reference through
        // setPresenter, and it takes this fragment's place in the content_fl container.
        SupportFragmentUtils.replaceFragment(
                getFragmentManager(),
                bindPhoneFragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    /**
     * 继续登录，关闭当前界面
     */
    private void continueLogin() {
        // Ends the whole host activity rather than popping this fragment.
        getActivity().finish();
    }

    /**
     * 切换不在提示状态
     */
    private void toggleNoRemindAgain() {
        // Flag and icon change together, so the drawn state always matches what onDestroy will
        // save.
        if (noRemindAgain) {
            noRemindAgain = false;
            noRemindAgainIcon.setImageResource(AppUtils.getResourceId("iv_unselected", "drawable"));
        } else {
            noRemindAgain = true;
            noRemindAgainIcon.setImageResource(AppUtils.getResourceId("iv_selected", "drawable"));
        }
    }
}
