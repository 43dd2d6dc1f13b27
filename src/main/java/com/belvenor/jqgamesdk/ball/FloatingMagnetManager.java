package com.belvenor.jqgamesdk.ball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvenor.jqgamesdk.utils.AppUtils;

/**
 * Holds one floating view and the FrameLayout it sits in; the container can be set before the view
 * exists, and the view is added to it only when created.
 */
public class FloatingMagnetManager {
    private FloatingMagnetInfoView floatView;
    private static volatile FloatingMagnetManager instance;
    private Activity activity;
    private FrameLayout container;

    private FloatingMagnetManager() {}

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static FloatingMagnetManager getInstance() {
        if (instance == null) {
            synchronized (FloatingMagnetManager.class) {
                if (instance == null) {
                    instance = new FloatingMagnetManager();
                }
            }
        }
        return instance;
    }


    public FloatingMagnetManager dismiss() {
        if (floatView != null) {
            floatView.clearBackStack();
        }
        // Removal is posted to the main looper, so dismiss can be called from any thread; the view
        // is forgotten at once, so a show() run before the post lands creates a new view, and the
        // post removes only the old one.
        final FloatingMagnetInfoView oldView = floatView;
        floatView = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (oldView != null) {
                    if (ViewCompat.isAttachedToWindow(oldView) && oldView.getParent() != null) {
                        ((ViewGroup) oldView.getParent()).removeView(oldView);
                    }
                }
            }
        });
        return this;
    }

    private void createView(Context context, boolean isService) {
        synchronized (this) {
            if (floatView == null) {
                // Built on the application context, so the view does not hold the activity; the
                // activity is passed in separately.
                floatView = new FloatingMagnetInfoView(context.getApplicationContext());
                floatView.setLayoutParams(createLayoutParams());
                floatView.setBackgroundColor(Color.TRANSPARENT);
                floatView.setActivity(activity, isService);
                addViewToContainer(floatView);
            }
        }
    }

    /**
     * Without a prior attachToActivity or attachToContainer the view is created but added nowhere,
     * and later calls to show do nothing because floatView is no longer null.
     */
    public FloatingMagnetManager show(boolean isService) {
        Context context = AppUtils.getAppContext();
        createView(context, isService);
        return this;
    }

    /**
     * The container is attached before the activity is stored, so a view already present is moved
     * at once and takes this activity, and setActivity on a later create sees this activity.
     */
    public FloatingMagnetManager attachToActivity(Activity activity) {
        FrameLayout layout = findContentLayout(activity);
        attachToContainer(layout);
        if (floatView != null && layout != null && activity != this.activity) {
            floatView.setActivity(activity, false);
        }
        this.activity = activity;
        return this;
    }

    // 将FloatingMagnetInfoView添加到指定的view中  必须是 FrameLayout
    public FloatingMagnetManager attachToContainer(FrameLayout container) {
        // With no view yet, only the container is remembered; a null container is stored too,
        // which keeps later adds from happening, unless a placed view sits in the one remembered.
        if (container == null || floatView == null) {
            if (floatView == null || floatView.getParent() == null) {
                this.container = container;
            }
        } else {
            // 如果已经在这个容器中，不做操作
            if (floatView.getParent() != container) {
                // 如果已经在其他容器，先移除
                if (this.container != null && floatView.getParent() == this.container) {
                    // The view is removed from its old container only when that container is the
                    // one this manager tracks.
                    this.container.removeView(floatView);
                }
                this.container = container;
                container.addView(floatView);
            }
        }
        return this;
    }

    // 实际添加
    private void addViewToContainer(FloatingMagnetInfoView view) {
        if (container != null) {
            container.addView(view);
        }
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private FrameLayout findContentLayout(Activity activity) {
        FrameLayout contentView = null;
        try {
            if (activity != null) {
                // Returns null when the content view is not a FrameLayout or the activity has no
                // window.
                contentView = (FrameLayout) (activity.getWindow().getDecorView().findViewById(android.R.id.content));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentView;
    }
}
