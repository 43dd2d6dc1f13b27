/*
 * Shows a draggable ball icon that snaps to the nearer side edge when released and, after a delay
 * read from a resource, shrinks into a narrow edge image on that side. A touch listener on the
 * icon moves it with the finger, stops the pending hide on press and, on release, runs the tap
 * test and then snaps; each snap restarts the hide timer. The timer fires on its own thread and
 * posts the shrink back to the view's thread. A tap hides the ball through FloatingBallManager and
 * opens the panel through FloatingMagnetManager, and cleanup stops the timer when the view is
 * removed.
 */
package com.belvenor.jqgamesdk.ball;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.DeviceInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * FloatingView
 * 浮点控制器
 * <p>
 * 实现浮点的Touch移动操作,将浮点捕捉到屏幕边缘
 */
public class FloatingMagnetBallView extends FrameLayout {
    /**
     * Raw screen position of the last press, which the release compares against in the tap test.
     */
    private int startRawX;
    private int startRawY;
    /**
     * Last position given to the icon; on release, posX picks the side to snap to.
     */
    private int posX;
    private int posY;
    private boolean canClick = true;//当前是否可点击，防止重复点击

    /**
     * Replaced by a new Timer on every scheduleAutoHide call, after the previous one is cancelled.
     */
    private Timer hideTimer;
    /**
     * Side of the last snap, read by the delayed hide to pick hideToLeft or hideToRight; it starts
     * as left, so a ball that was never dragged hides to the left.
     */
    private boolean onLeftSide = true;
    private ImageView ballIcon;

    @SuppressLint("ClickableViewAccessibility")
    public FloatingMagnetBallView(Context context) {
        // The chain reaches initView before the layout below is inflated, so ballIcon is still
        // null there and only the auto-hide timer is started.
        this(context, null);
        inflate(context, AppUtils.getResourceId("floating_view","layout"), this);
        ballIcon = findViewById(AppUtils.getResourceId("floating_icon_iv","id"));
        // The listener sits on the icon, not on this frame, so only touches on the ball move it.
        ballIcon.setOnTouchListener(new BallTouchListener());
    }

    public FloatingMagnetBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetBallView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Returns false so touches on the frame outside the icon are not consumed and reach the views
     * beneath it, even though FloatingBallManager sizes the frame to fill its parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * A cancelled java.util.Timer takes no new tasks, which is why each call makes a fresh one;
     * the resource value is the delay in milliseconds.
     */
    public void scheduleAutoHide() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so the icon changes are posted
                // to the thread that owns this view.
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
        // Puts the icon's right edge on the screen edge. Example: screen width 1080 and icon width
        // 120 give x = 960.
        posX = DeviceInfo.getScreenWidth() - ballIcon.getWidth();
        ballIcon.setX(posX);
        scheduleAutoHide();
    }

    /**
     * The narrow image and hidden size stay until the next press puts the normal image and size
     * back.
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

        // Uses the root view's width rather than the screen width used by snapToRight. Example:
        // root width 1080 and hidden width 40 give x = 1040.
        posX = getRootView().getWidth() - layoutParams.width;
        ballIcon.setX(posX);
    }

    private class BallTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startRawX = (int) event.getRawX();
                    startRawY = (int) event.getRawY();

                    ballIcon.setImageResource(AppUtils.getResourceId("iv_float_whale","drawable"));
                    ViewGroup.LayoutParams layoutParams = ballIcon.getLayoutParams();
                    layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_normal_width","dimen"));
                    layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_normal_height","dimen"));
                    ballIcon.setLayoutParams(layoutParams);

                    // The size read here comes from the last layout pass, because setLayoutParams
                    // only requests a new layout. Example: finger x 500 and width 120 place the
                    // icon at 440.
                    posX = startRawX - ballIcon.getWidth() / 2;
                    posY = startRawY - ballIcon.getHeight() / 2;
                    // Top clamp. Example: height 120 and finger y 40 would give -20, so 0 is used.
                    if (startRawY < ballIcon.getHeight() / 2) {
                        posY = 0;
                    }
                    // The bottom clamp compares the touch y with screenHeight minus half the icon
                    // height, where the centred icon would pass the bottom edge. Example: screen
                    // 1920 and icon 120 give a limit of 1860 for the test and 1800 for the position.
                    if (startRawY > DeviceInfo.getScreenHeight() - ballIcon.getHeight() / 2) {
                        posY = DeviceInfo.getScreenHeight() - ballIcon.getHeight();
                    }
                    ballIcon.setX(posX);
                    ballIcon.setY(posY);
                    // Stops the ball from hiding while it is held; the snap on release makes the
                    // next timer.
                    hideTimer.cancel();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveRawX = (int) event.getRawX();
                    int moveRawY = (int) event.getRawY();

                    // Only y is clamped during the drag; x follows the finger past the side edges
                    // until the release snaps it back.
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

                    // Counts as a tap only when the finger is lifted after moving less than the
                    // system touch slop on both axes; a cancelled gesture only snaps. Example: a
                    // slop of 16 px and a move of 10 px in x and 5 px in y is a click.
                    if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(upRawX - startRawX) < ViewConfiguration.get(AppUtils.getAppContext()).getScaledTouchSlop()
                            && Math.abs(upRawY - startRawY) < ViewConfiguration.get(AppUtils.getAppContext()).getScaledTouchSlop()) {
                        onBallClick();
                    }

                    // The icon's centre picks the side. Example: screen 1080, icon 120 and posX
                    // 500 give a centre of 560, which is past 540, so it snaps right. The snap
                    // runs after a tap too.
                    if (posX + ballIcon.getWidth() / 2 > DeviceInfo.getScreenWidth() / 2) {
                        // snap to right
                        snapToRight();
                    } else {
                        // snap to left
                        snapToLeft();
                    }
                    break;
            }

            return true;
        }
    }

    /**
     * Further taps do nothing until the delay from the click_again_delay_duration resource has
     * passed; the re-enable is posted on this view, so it runs on the view's thread.
     */
    protected void onBallClick() {
        if (canClick) {
            // hide the ball
            FloatingBallManager.getInstance().setVisible(false);
            FloatingMagnetManager.getInstance().show(false);
            canClick = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    canClick = true;
                }
            }, AppUtils.getInteger(AppUtils.getResourceId("click_again_delay_duration","integer")));
        }
    }


    /**
     * FloatingBallManager.removeBall calls this before detaching the view, so no hide is posted
     * afterwards; hideTimer is set in the constructor, so it is never null here.
     */
    public void cleanup() {
        hideTimer.cancel();
    }

}
