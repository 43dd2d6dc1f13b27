/*
 * Shows a customer-service panel with a service-time line, a phone line, a QR image and a QQ
 * image. Each value comes from SdkConfig when it is non-empty and from a field default otherwise.
 * bindViews runs from onCreateView, caches the views and settles qqNumber, so it must finish
 * before onClick can read that number. After resume the root takes focus so that its key listener
 * can swallow back-key releases.
 */
package com.belvenor.jqgamesdk.ball.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvenor.jqgamesdk.base.BaseFloatFragment;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

public class FloatServiceFragment extends BaseFloatFragment implements View.OnClickListener {

    /**
     * These are fallback values. bindViews replaces each one with its SdkConfig counterpart when
     * that counterpart is non-empty, and onClick reads qqNumber after that.
     */
    private String qqNumber = "800000000";
    private String serviceTime = "9:00-22:00";
    private String servicePhone = "0000-00000000";

    private TextView serviceTimeView;
    private TextView servicePhoneView;
    private ImageView qqImageView;
    private ImageView qrCodeImageView;


    public static FloatServiceFragment newInstance() {
        return new FloatServiceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppUtils.getResourceId("fragment_float_service", "layout"), container, false);
        // BaseFloatFragment.onTouch always returns true. Touches that land on bare root area stop
        // here and do not reach views behind the panel.
        root.setOnTouchListener(this);
        bindViews(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A view gets key events only while it has focus. Without focus in touch mode, the key
        // listener set below would never be called.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed, so it is not passed on. The key
                // press and all other keys return false and continue as usual.
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }

    private void bindViews(View view) {
        serviceTimeView = view.findViewById(AppUtils.getResourceId("service_time_tv", "id"));
        servicePhoneView = view.findViewById(AppUtils.getResourceId("service_phone_tv", "id"));
        qqImageView = view.findViewById(AppUtils.getResourceId("service_qq_iv", "id"));
        qrCodeImageView = view.findViewById(AppUtils.getResourceId("service_qr_code_iv", "id"));

        qqImageView.setOnClickListener(this);
        qrCodeImageView.setOnClickListener(this);

        if (!TextUtils.isEmpty(SdkConfig.serviceTime)) {
            serviceTime = SdkConfig.serviceTime;
        }
        if (!TextUtils.isEmpty(SdkConfig.serviceQq)) {
            qqNumber = SdkConfig.serviceQq;
        }
        if (!TextUtils.isEmpty(SdkConfig.servicePhone)) {
            servicePhone = SdkConfig.servicePhone;
        }

        // The format string must hold one placeholder for the time. If it has none, String.format
        // ignores the extra argument and the time is dropped.
        serviceTimeView.setText(String.format(
                AppUtils.getString(AppUtils.getResourceId("customer_service_time_format", "string")),
                serviceTime));
        servicePhoneView.setText(servicePhone);
        // Loads the QR image from SdkConfig.wxQrCode. The bundled drawable is shown while
        // loading and again if the load fails.
        Glide.with(this).load(SdkConfig.wxQrCode)
                .placeholder(AppUtils.getResourceId("iv_service_qr_code", "drawable"))
                .error(AppUtils.getResourceId("iv_service_qr_code", "drawable"))
                .into(qrCodeImageView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("service_qq_iv", "id")) {
            AppUtils.openQqChat(qqNumber);
        } else if (v.getId() == AppUtils.getResourceId("service_qr_code_iv", "id")) {
            // Tapping the QR image only shows a hint toast. It does not save or open the image.
            ToastUtils.showShortToast("请截图保存，然后使用微信「扫一扫」打开");
        }
    }

}
