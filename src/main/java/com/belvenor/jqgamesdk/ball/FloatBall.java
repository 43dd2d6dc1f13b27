/*
 * Draggable overlay image added to the WindowManager when constructed. Dragging moves it, and
 * releasing docks it to the nearer screen edge. A tap, meaning movement under the touch slop,
 * opens FloatBallActivity and then blocks taps for a configured delay. After docking or refresh, a
 * Timer shrinks the ball to an edge image after another configured delay, and touching it restores
 * the normal size. The left flag set by docking picks which edge image is used, and every
 * drawable, dimension and integer is looked up by name through AppUtils.
 */
package com.belvenor.jqgamesdk.ball;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belvenor.jqgamesdk.utils.DeviceInfo;
import com.belvenor.jqgamesdk.utils.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class FloatBall extends ImageView {
    /**
     * One params object is mutated in place and passed back to updateViewLayout after every
     * change.
     */
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * Raw screen coordinates, so the ball's own position does not shift them.
     */
    private int touchX, touchY, downX, downY, releaseX, releaseY;
    /**
     * Never null before a touch, because the constructor calls refresh, which calls scheduleHide.
     */
    private Timer hideTimer;
    /**
     * False during the cool-down after a tap, so repeated taps cannot open several panels.
     */
    private boolean isClickable = true;
    /**
     * Side the ball last docked to; read by the hide task to choose the left or right edge image.
     */
    private boolean left = true;



    public FloatBall(Context context) {
        super(context);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();

        init();
        // The view must be attached before refresh, because updateViewLayout requires an attached
        // view.
        windowManager.addView(this, layoutParams);
        refresh();
    }

    public void refresh() {
        left = true;
        setVisibility(VISIBLE);
        // init resets x and y to 0 and restores the normal size, so every refresh returns the ball
        // to the top-left corner.
        init();
        setImageDrawable(ContextCompat.getDrawable(AppUtils.getAppContext(),
                AppUtils.getResourceId("iv_float_whale", "drawable")));
        windowManager.updateViewLayout(this, layoutParams);
        scheduleHide();
    }


    private void init() {
        // A system-alert window type draws the ball above other apps' windows as well as the
        // host's.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        //设置Window flag
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // RGBA_8888 keeps the drawable's alpha channel, so transparent areas stay see-through.
        layoutParams.format = PixelFormat.RGBA_8888;
        //调整悬浮球显示的停靠位置为靠左侧边缘置顶
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 设置初始状态
        layoutParams.width = (int) (AppUtils.getDimension(AppUtils.getResourceId("float_ball_normal_width", "dimen")));
        layoutParams.height = (int) (AppUtils.getDimension(AppUtils.getResourceId("float_ball_normal_height", "dimen")));

        // With LEFT|TOP gravity, x and y are pixel offsets from the screen's top-left corner.
        layoutParams.x = 0;
        layoutParams.y = 0;

    }

    private void onClick() {
        if (isClickable) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // An explicit component in the app's own package; NEW_TASK is required because the
            // start comes from the application context, not an Activity.
            intent.setComponent(new ComponentName(AppUtils.getAppContext().getPackageName(), FloatBallActivity.class.getName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getAppContext().startActivity(intent);
            isClickable = false;
            // postDelayed runs on this view's UI thread, so the flag is cleared on the same thread
            // that reads it.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClickable = true;
                }
            }, AppUtils.getInteger(AppUtils.getResourceId("click_again_delay_duration", "integer")));
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                setImageDrawable(ContextCompat.getDrawable(AppUtils.getAppContext(), AppUtils.getResourceId("iv_float_whale", "drawable")));
                layoutParams.width = (int) (AppUtils.getDimension(AppUtils.getResourceId("float_ball_normal_width", "dimen")));
                layoutParams.height = (int) (AppUtils.getDimension(AppUtils.getResourceId("float_ball_normal_height", "dimen")));
                windowManager.updateViewLayout(this, layoutParams);
                // Cancels the pending hide while the finger is down, so the ball cannot shrink
                // mid-drag.
                hideTimer.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
                // Centres the ball under the finger: with the finger at x=300 and a width of 100,
                // x becomes 250.
                layoutParams.x = touchX - layoutParams.width / 2;
                layoutParams.y = touchY - layoutParams.height / 2;
                windowManager.updateViewLayout(this, layoutParams);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                releaseX = (int) event.getRawX();
                releaseY = (int) event.getRawY();
                // Counts as a tap only if the finger moved less than the touch slop on both axes;
                // after a tap, or a cancelled gesture, the ball still docks.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(releaseX - downX) < ViewConfiguration.get(AppUtils.getAppContext()).getScaledTouchSlop()
                        && Math.abs(releaseY - downY) < ViewConfiguration.get(AppUtils.getAppContext()).getScaledTouchSlop()) {
                    onClick();
                }
                // Compares the ball's centre with half the screen width: on a 1080-wide screen,
                // x=500 with width 100 gives a centre of 550, which is over 540, so it docks
                // right.
                if (layoutParams.x + layoutParams.width / 2 > DeviceInfo.getScreenWidth() / 2) {
                    dockRight();
                } else {
                    dockLeft();
                }
                break;
            default:
                break;
        }
        // Consuming every event, including DOWN, is what makes the MOVE and UP events arrive here.
        return true;
    }
    public void scheduleHide() {
        // Each call cancels the previous Timer before making a new one, so no stale hide fires.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread; post moves the drawable and layout
                // changes onto the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (left) {
                            showHiddenLeft();
                        } else {
                            showHiddenRight();
                        }
                    }
                });
            }
        }, AppUtils.getInteger(AppUtils.getResourceId("hide_float_ball_delay", "integer")));
    }

    private void dockLeft() {
        left = true;
        layoutParams.x = 0;
        windowManager.updateViewLayout(this, layoutParams);
        scheduleHide();
    }

    private void dockRight() {
        left = false;
        // Right-aligns the ball: a screen width of 1080 and a ball width of 100 give x=980.
        layoutParams.x = DeviceInfo.getScreenWidth() - layoutParams.width;
        windowManager.updateViewLayout(this, layoutParams);
        scheduleHide();
    }

    private void showHiddenLeft() {
        setImageDrawable(ContextCompat.getDrawable(AppUtils.getAppContext(), AppUtils.getResourceId("iv_hide_left", "drawable")));
        layoutParams.x = 0;
        // The ball switches to the smaller hide size while staying flush with the left edge.
        layoutParams.width = (int) (AppUtils.getDimension(AppUtils.getResourceId("float_ball_hide_width", "dimen")));
        layoutParams.height = (int) (AppUtils.getDimension(AppUtils.getResourceId("float_ball_hide_height", "dimen")));
        windowManager.updateViewLayout(this, layoutParams);
    }

    private void showHiddenRight() {
        setImageDrawable(ContextCompat.getDrawable(AppUtils.getAppContext(), AppUtils.getResourceId("iv_hide_right", "drawable")));
        layoutParams.width = (int) (AppUtils.getDimension(AppUtils.getResourceId("float_ball_hide_width", "dimen")));
        layoutParams.height = (int) (AppUtils.getDimension(AppUtils.getResourceId("float_ball_hide_height", "dimen")));
        // The right edge comes from the larger screen dimension, e.g. 2340 on a 1080x2340 display,
        // unlike dockRight, which uses the screen width.
        int screenWidth = Math.max(DeviceInfo.getScreenHeight(), DeviceInfo.getScreenWidth());
        layoutParams.x = screenWidth - layoutParams.width;
        windowManager.updateViewLayout(this, layoutParams);
    }
}
