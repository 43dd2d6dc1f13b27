/*
 * Draws a floating ball that can be dragged anywhere, snaps to the closer side edge when released
 * and, once a delay read from a resource passes without a touch, collapses into a narrow edge
 * image. An icon touch listener drives it: a press restores full size and stops the hide timer, a
 * move tracks the finger with a vertical clamp, and a release checks for a tap and then snaps,
 * each snap restarting the timer. The timer's task posts its work back to the view's thread. A tap
 * launches FloatBallActivity from the application context, limited by canClick, and cleanup stops
 * the timer.
 */
package com.belvenor.jqgamesdk.ball;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvenor.jqgamesdk.utils.DeviceInfo;
import com.belvenor.jqgamesdk.utils.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Same drag, snap and auto-hide behaviour as FloatingMagnetBallView, but a click opens
 * FloatBallActivity and resources come from AppUtils.
 */
public class FloatingMagnetView extends FrameLayout {

    /**
     * Press position in raw screen coordinates, compared with the release position to tell a tap
     * from a drag.
     */
    private int downRawX;
    private int downRawY;
    /**
     * Position last applied to the icon; its x picks the snap side on release.
     */
    private int posX;
    private int posY;

    /**
     * Created in the constructor and only replaced afterwards, never set back to null; it is
     * cancelled on a press and by cleanup.
     */
    private Timer hideTimer;
    /**
     * Which edge the ball sits on; the delayed collapse reads it, and it starts as the left edge.
     */
    private boolean onLeftSide = true;
    private boolean canClick = true;//当前是否可点击，防止重复点击
    private ImageView ballIcon;

    public FloatingMagnetView(Context context) {
        // The delegation reaches initView before this inflate, so the timer starts while ballIcon
        // is still null and the image step there is skipped.
        this(context, null);
        inflate(context, AppUtils.getResourceId("floating_view","layout"), this);
        ballIcon = findViewById(AppUtils.getResourceId("floating_icon_iv","id"));

        ballIcon.setOnTouchListener(new MagnetTouchListener());
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        onLeftSide = true;
        if (ballIcon != null) {
            ballIcon.setImageResource(AppUtils.getResourceId("iv_float_whale","drawable"));
        }
        scheduleAutoHide();
    }

    /**
     * The delay is in milliseconds, as Timer.schedule takes it, and a cancelled Timer accepts no
     * task, so a new Timer is needed each time.
     */
    public void scheduleAutoHide() {
        // Each call cancels the previous Timer before creating a new one.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so the collapse is posted to the view's
                // own thread before the icon is touched.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (onLeftSide) {
                            hideToLeft();
                        } else {
                            hideToRight();
                        }
                    }
                });

            }
        }, AppUtils.getInteger(AppUtils.getResourceId("hide_float_ball_delay","integer")));
    }

    private void snapToLeft() {
        onLeftSide = true;

        posX = 0;
        ballIcon.setX(posX);
        scheduleAutoHide();
    }

    private void snapToRight() {
        onLeftSide = false;

        // Puts the right edge on the screen edge: width 1080 minus icon width 120 gives 960.
        posX = DeviceInfo.getScreenWidth() - ballIcon.getWidth();
        ballIcon.setX(posX);
        scheduleAutoHide();
    }

    /**
     * Collapsed look: its own image plus the hide width and height dimensions, kept until the next
     * press swaps the normal ones back.
     */
    private void hideToLeft() {
        ballIcon.setImageResource(AppUtils.getResourceId("iv_hide_left","drawable"));
        ViewGroup.LayoutParams layoutParams = ballIcon.getLayoutParams();
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_hide_width","dimen"));
        layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_hide_height","dimen"));
        ballIcon.setLayoutParams(layoutParams);


        posX = 0;
        ballIcon.setX(posX);
    }

    private void hideToRight() {
        ballIcon.setImageResource(AppUtils.getResourceId("iv_hide_right","drawable"));
        ViewGroup.LayoutParams layoutParams = ballIcon.getLayoutParams();
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_hide_width","dimen"));
        layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_hide_height","dimen"));
        ballIcon.setLayoutParams(layoutParams);

        // Lines the collapsed icon's right edge up with the root view's width. Example: root 1080
        // and hidden width 40 give x 1040.
        posX = getRootView().getWidth() - layoutParams.width;
        ballIcon.setX(posX);
    }

    private class MagnetTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();

                    ballIcon.setImageResource(AppUtils.getResourceId("iv_float_whale","drawable"));
                    ViewGroup.LayoutParams layoutParams = ballIcon.getLayoutParams();
                    layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_normal_width","dimen"));
                    layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_normal_height","dimen"));
                    ballIcon.setLayoutParams(layoutParams);

                    // Width and height still come from the last layout, as the new params take
                    // effect only at the next layout pass. Example: a press at x 300 with width
                    // 120 puts the icon at 240.
                    posX = downRawX - ballIcon.getWidth() / 2;
                    posY = downRawY - ballIcon.getHeight() / 2;

                    // Example: height 120 and a press at y 30 would give -30, so 0 is used.
                    if (downRawY < ballIcon.getHeight() / 2) {
                        posY = 0;
                    }

                    // The bottom limit subtracts the full icon height, so the ball stays on
                    // screen; it applies once the centred icon would pass the bottom edge.
                    if (downRawY > DeviceInfo.getScreenHeight() - ballIcon.getHeight() / 2) {
                        posY = DeviceInfo.getScreenHeight() - ballIcon.getHeight();
                    }

                    ballIcon.setX(posX);
                    ballIcon.setY(posY);
                    // Keeps the ball from collapsing while it is held; the snap on release creates
                    // a fresh timer.
                    hideTimer.cancel();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveRawX = (int) event.getRawX();
                    int moveRawY = (int) event.getRawY();

                    // No horizontal clamp while dragging; the release snap brings x back to an
                    // edge.
                    posX = moveRawX - ballIcon.getWidth() / 2;
                    posY = moveRawY - ballIcon.getHeight() / 2;

                    if (moveRawY < ballIcon.getHeight() / 2) {
                        posY = 0;
                    }

                    if (moveRawY > DeviceInfo.getScreenHeight() - ballIcon.getHeight() / 2) {
                        posY = DeviceInfo.getScreenHeight() - ballIcon.getHeight();
                    }

                    ballIcon.setX(posX);
                    ballIcon.setY(posY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    int upRawX = (int) event.getRawX();
                    int upRawY = (int) event.getRawY();

                    // A release within the touch slop on both axes is a tap. A drag, or a
                    // cancelled gesture, still snaps afterwards either way.
                    if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(upRawX - downRawX) < ViewConfiguration.get(AppUtils.getAppContext()).getScaledTouchSlop()
                            && Math.abs(upRawY - downRawY) < ViewConfiguration.get(AppUtils.getAppContext()).getScaledTouchSlop()) {
                        onBallClick();
                    }

                    // The icon's centre is compared with half the screen width. Example: posX 400
                    // and width 120 give a centre of 460, below 540 on a 1080 screen, so the ball
                    // goes left.
                    if (posX + ballIcon.getWidth() / 2 > DeviceInfo.getScreenWidth() / 2) {
                        snapToRight();
                    } else {
                        snapToLeft();
                    }
                    break;
            }

            return true;
        }
    }

    protected void onBallClick() {
        if (canClick) {
            // The target is named by explicit component in this app's package;
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
            // context, not an Activity.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setComponent(new ComponentName(AppUtils.getAppContext().getPackageName(), FloatBallActivity.class.getName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getAppContext().startActivity(intent);
            canClick = false;
            // Taps between this point and the click_again_delay_duration delay do nothing.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    canClick = true;
                }
            }, AppUtils.getInteger(AppUtils.getResourceId("click_again_delay_duration","integer")));
        }
    }


    /**
     * Stops the timer so no collapse is posted after the view is gone; the timer is never null
     * after construction.
     */
    public void cleanup() {
        hideTimer.cancel();
    }

    /**
     * Leaves touches on the frame unconsumed so they pass to views under it; only the icon's
     * listener handles the ball.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
