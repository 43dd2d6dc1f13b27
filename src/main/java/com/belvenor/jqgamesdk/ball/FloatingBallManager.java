package com.belvenor.jqgamesdk.ball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvenor.jqgamesdk.utils.AppUtils;

/**
 * Process-wide owner of the single FloatingMagnetBallView and of the content layout it is
 * currently attached to.
 */
public class FloatingBallManager {

    /**
     * volatile lets the double-checked lock publish a fully built instance to other threads.
     */
    private static volatile FloatingBallManager instance;
    private FloatingMagnetBallView ballView;
    private FrameLayout parentLayout;

    private FloatingBallManager(){
        // Private Constructor
    }

    // Singleton with double lock check
    public static FloatingBallManager getInstance(){
        if (instance == null) {
            synchronized (FloatingBallManager.class) {
                if (instance == null) {
                    instance = new FloatingBallManager();
                }
            }
        }

        return instance;
    }

    public FloatingBallManager removeBall() {
        // Removal is posted to the main looper, so it may be called from any thread; ballView is
        // cleared at once, even when the view is not attached, so a show() run before the post
        // lands builds a new ball, and the post removes only the old one.
        final FloatingMagnetBallView oldBall = ballView;
        ballView = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (oldBall != null) {
                    if (ViewCompat.isAttachedToWindow(oldBall)) {
                        if (oldBall.getParent() != null) {
                            if (oldBall instanceof FloatingMagnetBallView) {
                                oldBall.cleanup();
                            }
                            ((ViewGroup) oldBall.getParent()).removeView(oldBall);
                        }
                    }
                }
            }
        });
        return this;
    }

    // Creates the ball view once and adds it to the current parent layout
    private void createBall(Context context){
        // Guards against two threads each creating a ball.
        synchronized(this){
            if(ballView == null) {
                // Uses the application context so the ball does not hold on to an activity that is
                // moving between screens.
                ballView = new FloatingMagnetBallView(context.getApplicationContext());
                // MATCH_PARENT makes the overlay cover the whole content area; the ball view's own
                // onTouchEvent returns false, so touches pass through.
                ballView.setLayoutParams(createLayoutParams());
                ballView.setBackgroundColor(Color.TRANSPARENT);
                // The ball is added only if a layout was attached earlier. Otherwise it waits for
                // the next attachToLayout call.
                addBallView(ballView);
            }
        }
    }

    public FloatingBallManager show() {
        Context context = AppUtils.getAppContext();
        createBall(context);
        return this;
    }

    public FloatingBallManager attachToActivity(Activity activity){
        // A null activity or a missing content view results in a null layout, which attachToLayout
        // only records.
        FrameLayout contentLayout = findContentLayout(activity);
        attachToLayout(contentLayout);
        return this;
    }

    // Attach to a specific layout will remove form it's parent layout
    public FloatingBallManager attachToLayout(FrameLayout layout) {
        // With no ball yet, only the target is remembered, so show() can add the ball to it later.
        // A null layout does not forget the layout a placed ball sits in, so it is moved out later.
        if(layout == null || ballView == null) {
            if (ballView == null || ballView.getParent() == null) {
                parentLayout = layout;
            }
            return this;
        }

        // Re-attaching to the current parent does nothing, so the view is never added twice.
        if(ballView.getParent() != layout) {
            if(parentLayout != null) {
                // Removes the ball only from a parent this manager placed it in.
                if(ballView.getParent() == parentLayout) {
                    parentLayout.removeView(ballView);
                }
            }

            //  set current parent layout
            parentLayout = layout;
            parentLayout.addView(ballView);
        }

        return this;
    }

    // Set Visibility
    public FloatingBallManager setVisible(boolean status){
        if(ballView != null) {
            if(status){
                ballView.setVisibility(View.VISIBLE);
            }else{
                // GONE rather than INVISIBLE, so the full-size overlay takes no space and no
                // touches while hidden.
                ballView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    private void addBallView(FloatingMagnetBallView ballView){
        if(parentLayout != null) {
            parentLayout.addView(ballView);
        }
    }

    private FrameLayout.LayoutParams createLayoutParams(){
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private FrameLayout findContentLayout(Activity activity) {
        View decorView;
        FrameLayout contentView = null;
        try {
            decorView = (activity == null) ? null : activity.getWindow().getDecorView();
            if (decorView != null) {
                // The cast assumes android.R.id.content is a FrameLayout. A ClassCastException is
                // caught below and leaves the result null.
                contentView = (FrameLayout) decorView.findViewById(android.R.id.content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contentView;
    }
}
