/*
 * Panel opened by a float-ball tap. It applies a theme looked up by name, inflates its layout,
 * reads an optional is_service flag from the intent, binds five image views to itself as click
 * listener, and records four panel fragment class names in order. The back key is consumed, so
 * back alone never closes it.
 */
package com.belvenor.jqgamesdk.ball;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.belvenor.jqgamesdk.ball.gift.FloatGiftFragment;
import com.belvenor.jqgamesdk.ball.informatoin.FloatInformationFragment;
import com.belvenor.jqgamesdk.ball.red_envelope.FloatRedEnvelopeFragment;
import com.belvenor.jqgamesdk.ball.service.FloatServiceFragment;
import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FloatBallActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivGameInfo,ivGift,ivRed,ivService,ivHidden;
    private List<String> tagList = new ArrayList<>();

    //是否从客服页面进入
    private boolean isService = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with the theme's
        // attributes.
        setTheme(AppUtils.getResourceId("FloatTheme","style"));
        setContentView(AppUtils.getResourceId("activity_float_ball","layout"));
        // False when the intent has no is_service extra.
        isService = getIntent().getBooleanExtra("is_service",false);
        initView();
    }

    private void initView() {
        ivGameInfo = findViewById(AppUtils.getResourceId("information_iv","id"));
        ivGift =  findViewById(AppUtils.getResourceId("gift_iv","id"));
        ivRed =  findViewById(AppUtils.getResourceId("red_envelope_iv","id"));
        ivService =  findViewById(AppUtils.getResourceId("service_iv","id"));
        // All five views resolve from resource names; a name missing from the layout leaves null
        // and the next setOnClickListener throws.
        ivHidden =  findViewById(AppUtils.getResourceId("pack_up_iv","id"));
        ivGameInfo.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        ivRed.setOnClickListener(this);
        ivService.setOnClickListener(this);
        ivHidden.setOnClickListener(this);

        // Order: information, gift, red envelope, then service; each entry is the fragment's fully
        // qualified class name.
        tagList.add(FloatInformationFragment.class.getName());
        tagList.add(FloatGiftFragment.class.getName());
        tagList.add(FloatRedEnvelopeFragment.class.getName());
        tagList.add(FloatServiceFragment.class.getName());
    }

    @Override
    public void onClick(View v) {
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key before super runs, so the default finish never
            // happens.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
