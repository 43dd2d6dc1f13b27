/*
 * Holds a row of four tab icons, each switching the host activity's content_fl container to one
 * fragment, which is looked up by its class name as tag and added on first use or shown again
 * later. Every switch first resets all icons to unselected and hides each tagged fragment already
 * added, then marks the chosen icon and adds or shows its fragment. setActivity must come before
 * any tab is used, since it supplies the fragment manager for all four switches and opens the
 * first tab. A touch that reaches the panel itself dismisses it and brings the floating ball back.
 */
package com.belvenor.jqgamesdk.ball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvenor.jqgamesdk.ball.gift.FloatGiftFragment;
import com.belvenor.jqgamesdk.ball.informatoin.FloatInformationFragment;
import com.belvenor.jqgamesdk.ball.red_envelope.FloatRedEnvelopeFragment;
import com.belvenor.jqgamesdk.ball.service.FloatServiceFragment;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class FloatingMagnetInfoView extends FrameLayout implements View.OnClickListener {
    private ImageView infoIcon;
    private ImageView giftIcon;
    private ImageView redEnvelopeIcon;
    private ImageView serviceIcon;
    /**
     * Owner of the fragment manager for every tab; the show methods use it without a null check,
     * so setActivity has to run first.
     */
    private Activity hostActivity;
    /**
     * One tag per tab, filled in initView; resetIcons walks the list to hide whichever of these
     * fragments have been added.
     */
    private List<String> fragmentClassNames = new ArrayList<>();

    public FloatingMagnetInfoView(Context context) {
        // Only this constructor runs initView; the other two leave the icons and tag list unset.
        this(context, null);
        initView();
    }

    public FloatingMagnetInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // The layout and every id are resolved by name at runtime through AppUtils.getResourceId.
        inflate(getContext(), AppUtils.getResourceId("floating_info_view","layout"), this);

        infoIcon = findViewById(AppUtils.getResourceId("information_iv","id"));
        giftIcon = findViewById(AppUtils.getResourceId("gift_iv","id"));
        redEnvelopeIcon = findViewById(AppUtils.getResourceId("red_envelope_iv","id"));
        serviceIcon = findViewById(AppUtils.getResourceId("service_iv","id"));

        infoIcon.setOnClickListener(this);
        giftIcon.setOnClickListener(this);
        redEnvelopeIcon.setOnClickListener(this);
        serviceIcon.setOnClickListener(this);

        // The order only sets the order in which resetIcons hides the fragments; each show method
        // uses its own class name directly.
        fragmentClassNames.add(FloatInformationFragment.class.getName());
        fragmentClassNames.add(FloatGiftFragment.class.getName());
        fragmentClassNames.add(FloatRedEnvelopeFragment.class.getName());
        fragmentClassNames.add(FloatServiceFragment.class.getName());
    }

    /**
     * isService picks the opening tab: service when true, gift otherwise.
     */
    public void setActivity(Activity activity, boolean isService) {
        hostActivity = activity;
        if (isService) {
            showService();
        } else {
            showGift();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by the same names used in initView, so each branch matches the icon it
        // was wired to.
        if (v.getId() == AppUtils.getResourceId("information_iv","id")) {
            showInformation();
        } else if (v.getId() == AppUtils.getResourceId("gift_iv","id")) {
            showGift();
        } else if (v.getId() == AppUtils.getResourceId("red_envelope_iv","id")) {
            showRedEnvelope();
        } else if (v.getId() == AppUtils.getResourceId("service_iv","id")) {
            showService();
        }
    }

    /**
     * Each show method follows the same steps; a fragment missing from the manager is created and
     * added under its class name, so later visits find it and show it instead of adding a second
     * copy.
     */
    private void showInformation() {
        resetIcons();
        infoIcon.setImageResource(AppUtils.getResourceId("iv_float_information_selected","drawable"));

        FloatInformationFragment fragment = (FloatInformationFragment) hostActivity.getFragmentManager().findFragmentByTag(FloatInformationFragment.class.getName());
        if (fragment == null) {
            fragment = FloatInformationFragment.newInstance();
            FragmentUtils.addFragment(hostActivity.getFragmentManager(), fragment, AppUtils.getResourceId("content_fl","id"), FloatInformationFragment.class.getName());
        } else {
            FragmentUtils.showFragment(hostActivity.getFragmentManager(), fragment);
        }
    }

    private void showGift() {
        resetIcons();
        giftIcon.setImageResource(AppUtils.getResourceId("iv_float_gift_selected","drawable"));

        FloatGiftFragment fragment = (FloatGiftFragment) hostActivity.getFragmentManager().findFragmentByTag(FloatGiftFragment.class.getName());
        if (fragment == null) {
            fragment = FloatGiftFragment.newInstance();
            FragmentUtils.addFragment(hostActivity.getFragmentManager(), fragment, AppUtils.getResourceId("content_fl","id"), FloatGiftFragment.class.getName());
        } else {
            FragmentUtils.showFragment(hostActivity.getFragmentManager(), fragment);
        }
    }

    private void showRedEnvelope() {
        resetIcons();
        redEnvelopeIcon.setImageResource(AppUtils.getResourceId("iv_float_red_envelope_selected","drawable"));

        FloatRedEnvelopeFragment fragment = (FloatRedEnvelopeFragment) hostActivity.getFragmentManager().findFragmentByTag(FloatRedEnvelopeFragment.class.getName());
        if (fragment == null) {
            fragment = FloatRedEnvelopeFragment.newInstance();
            FragmentUtils.addFragment(hostActivity.getFragmentManager(), fragment, AppUtils.getResourceId("content_fl","id"), FloatRedEnvelopeFragment.class.getName());
        } else {
            FragmentUtils.showFragment(hostActivity.getFragmentManager(), fragment);
        }
    }

    private void showService() {
        resetIcons();
        serviceIcon.setImageResource(AppUtils.getResourceId("iv_float_service_selected","drawable"));

        FloatServiceFragment fragment = (FloatServiceFragment) hostActivity.getFragmentManager().findFragmentByTag(FloatServiceFragment.class.getName());
        if (fragment == null) {
            fragment = FloatServiceFragment.newInstance();
            FragmentUtils.addFragment(hostActivity.getFragmentManager(), fragment, AppUtils.getResourceId("content_fl","id"), FloatServiceFragment.class.getName());
        } else {
            FragmentUtils.showFragment(hostActivity.getFragmentManager(), fragment);
        }
    }

    /**
     * Because false is returned on the press, the rest of the gesture is not delivered here, so
     * dismiss and setVisible run once for each touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //点击放到Fragment外面，隐藏Fragment并显示浮点
        FloatingMagnetManager.getInstance().dismiss();
        FloatingBallManager.getInstance().setVisible(true);

        return false;
    }

    /**
     * Does nothing until setActivity has set a host; after that, all four icons go unselected and
     * every tagged fragment found is hidden, whichever tab is about to open.
     */
    private void resetIcons() {
        if (hostActivity != null) {
            infoIcon.setImageResource(AppUtils.getResourceId("iv_float_information_unselect","drawable"));
            giftIcon.setImageResource(AppUtils.getResourceId("iv_float_gift_unselect","drawable"));
            redEnvelopeIcon.setImageResource(AppUtils.getResourceId("iv_float_red_envelope_unselect","drawable"));
            serviceIcon.setImageResource(AppUtils.getResourceId("iv_float_service_unselect","drawable"));

            for (String name : fragmentClassNames) {
                Fragment fragment = hostActivity.getFragmentManager().findFragmentByTag(name);
                if (fragment != null) {
                    FragmentUtils.hideFragment(hostActivity.getFragmentManager(), fragment);
                }
            }
        }
    }

    /**
     * The loop bound is re-read each pass, and popBackStack is asynchronous, so the entry count
     * does not drop during the loop; on the main thread the pops are then run at once, so a panel
     * shown right after finds none of these fragments. Off it they are left to the main looper.
     */
    public void clearBackStack() {
        if (hostActivity.isDestroyed()) return; // a destroyed activity's fragments are gone with it
        // Example: with three entries the count reads 3 on every pass, so three pops are queued.
        for (int i = 0; i < hostActivity.getFragmentManager().getBackStackEntryCount(); i++) {
            hostActivity.getFragmentManager().popBackStack();
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hostActivity.getFragmentManager().executePendingTransactions();
        }
    }
}
