/*
 * Builds its screen in code: one button per host call, then the role and order fields and the
 * callback text, all in a ScrollView. Each click passes the call's bare name to call, which picks
 * the matching PlatformCore method of IFoxMsdk.getPlatform(). Role calls parse role_input anew
 * each time, and pay hands over order_input's raw text. Every PlatformCallBack method ends in
 * heard, which adds to the static list tests read, prints the callback and shows it. Each
 * lifecycle override runs super first and then forwards the same call to the platform.
 */
package com.torvato.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvato.sdk.m.IFoxMsdk;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.interfaces.PlatformCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The platform host's side of a channel build (not the project's): a game screen as a game made with
 * the host has one. Its buttons make the host's calls on the plug-in IFoxMsdk loaded, its lifecycle
 * is forwarded to the plug-in, and the callbacks the game receives are printed and shown. Views carry
 * their names as tags (the console's tap and type find them): the buttons init_btn, login_btn,
 * switch_account_btn, logout_btn, exit_btn, role_create_btn, role_enter_btn, role_upgrade_btn,
 * role_update_btn, pay_btn; the fields role_input (the role map, key=value&amp;...) and order_input
 * (the order_cch_data JSON); the text callbacks_text.
 */
public class HostGameActivity extends Activity implements PlatformCallBack {

    /** The callbacks the game received, in order. */
    public static final List<String> heard = new ArrayList<>();
    /**
     * The on-screen copy of the callbacks, written only by heard; it exists once onCreate has run.
     */
    private TextView callbacks;
    private EditText role;
    private EditText order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        // The button's tag is the name plus "_btn" and its click passes the bare name. For
        // example, the button tagged "role_create_btn" calls call("role_create").
        for (String call : new String[]{"init", "login", "switch_account", "logout", "exit",
                "role_create", "role_enter", "role_upgrade", "role_update", "pay"}) {
            Button button = new Button(this);
            button.setText(call);
            button.setTag(call + "_btn");
            button.setOnClickListener(v -> call(call));
            screen.addView(button);
        }
        // Default role text for manual runs; tests replace it with console.type before the role
        // buttons are tapped.
        role = field(screen, "role_input", "server_id=1&server_name=S1&role_id=7&role_name=Hero&role_level=12");
        // The default order's cpBillNo is "cp" plus the current milliseconds, so each new screen
        // offers a new bill number.
        order = field(screen, "order_input", "{\"orderAmount\":\"600\",\"subject\":\"60 gems\",\"cpBillNo\":\"cp"
                + System.currentTimeMillis() + "\",\"serverId\":\"1\",\"roleName\":\"Hero\",\"productId\":\"gems60\"}");
        callbacks = new TextView(this);
        callbacks.setTag("callbacks_text");
        screen.addView(callbacks);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(screen);
        setContentView(scroll);
    }

    /**
     * The tag is what console.type looks the field up by.
     */
    private EditText field(LinearLayout screen, String name, String text) {
        EditText field = new EditText(this);
        field.setTag(name);
        field.setText(text);
        screen.addView(field);
        return field;
    }

    private static PlatformCore platform() {
        return IFoxMsdk.getPlatform();
    }

    private void call(String name) {
        switch (name) {
            // init passes this activity twice: as the Activity and as the PlatformCallBack that
            // receives every result.
            case "init": IFoxMsdk.init(this, this); break;
            case "login": platform().mUserLogin(this); break;
            case "switch_account": platform().mUserSwitch(this); break;
            case "logout": platform().mUserLogout(this); break;
            case "exit": platform().mExitGame(this); break;
            case "role_create": platform().mRoleCreate(roleData()); break;
            case "role_enter": platform().mRoleEnterGame(roleData()); break;
            case "role_upgrade": platform().mRoleUpgrade(roleData()); break;
            case "role_update": platform().mRoleUpdate(roleData()); break;
            // Only the pay button reaches the default branch, since every other button name has
            // its own case.
            default:
                HashMap<String, String> orderInfo = new HashMap<>();
                // The order JSON is passed unparsed under the key order_cch_data; a malformed one
                // is left for the plug-in to reject.
                orderInfo.put("order_cch_data", order.getText().toString());
                platform().mUserPay(this, orderInfo);
        }
    }

    private HashMap<String, String> roleData() {
        HashMap<String, String> data = new HashMap<>();
        // Pairs split on "&" and then on the first "=" only: "a=b=c" gives a → "b=c", and
        // "role_level=" gives role_level → "". A pair without "=" is dropped, and a repeated key
        // keeps its last value.
        for (String pair : role.getText().toString().split("&")) {
            String[] entry = pair.split("=", 2);
            if (entry.length == 2) data.put(entry[0], entry[1]);
        }
        return data;
    }

    private void heard(String callback) {
        // The static list is added to first, so tests see the callback even if printing or the
        // text view fails.
        heard.add(callback);
        System.out.println("[game] " + callback);
        callbacks.append(callback + "\n");
    }

    @Override public void onInitSuccess() { heard("onInitSuccess"); }
    @Override public void onInitFail(String msg) { heard("onInitFail " + msg); }
    /**
     * The Bundle's string form keeps its keys and values, which tests search for uid=, token= and
     * userName=.
     */
    @Override public void onLoginSuccess(Bundle data) { heard("onLoginSuccess " + data); }
    @Override public void onLoginFail(String msg) { heard("onLoginFail " + msg); }
    @Override public void onSwitchSuccess(Bundle data) { heard("onSwitchSuccess " + data); }
    @Override public void onSwitchFail(String msg) { heard("onSwitchFail " + msg); }
    @Override public void onLogoutSuccess() { heard("onLogoutSuccess"); }
    @Override public void onExitGameSuccess() { heard("onExitGameSuccess"); }
    @Override public void onPaySuccess(Bundle data) { heard("onPaySuccess " + data); }
    @Override public void onPayFail(String msg) { heard("onPayFail " + msg); }

    /**
     * super runs first, so the platform always hears a lifecycle step after the activity itself
     * has taken it.
     */
    @Override protected void onStart() { super.onStart(); platform().mOnStart(); }
    @Override protected void onResume() { super.onResume(); platform().mOnResume(); }
    @Override protected void onPause() { super.onPause(); platform().mOnPause(); }
    @Override protected void onStop() { super.onStop(); platform().mOnStop(); }
    @Override protected void onRestart() { super.onRestart(); platform().mOnRestart(); }
    @Override protected void onDestroy() { super.onDestroy(); platform().mOnDestroy(); }
    @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); platform().mOnNewIntent(intent); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platform().mOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        platform().mOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        platform().mOnConfigurationChanged(newConfig);
    }
}
