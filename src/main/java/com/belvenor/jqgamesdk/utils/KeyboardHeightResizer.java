/*
 * Keeps an activity's content view sized to the part of the window that is still visible,
 * rechecking on every global layout pass. attach builds an instance that stays alive through its
 * layout listener. When the visible height changes, the view's height is set to the visible height
 * if more than a quarter of the root is hidden, and to the full root height otherwise.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 输入法弹出内容自适应
 * 在Activity 的 onCreate() 方法中调用 KeyboardHeightResizer.attach(*Activity);
 */

public class KeyboardHeightResizer {

    public static void attach(Activity activity) {
        new KeyboardHeightResizer(activity);
    }

    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;

    private KeyboardHeightResizer(Activity activity) {
        FrameLayout contentRoot = activity.findViewById(android.R.id.content);
        // Child 0 exists only after setContentView, so attach must be called after it.
        contentView = contentRoot.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 根据可见高度调整内容高度
     */
    private void adjustContentHeight() {
        // 检查可见高度是否改变
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int fullHeight = contentView.getRootView().getHeight();
            // 计算键盘高度
            int keyboardHeight = fullHeight - visibleHeight;
            // Root 2000 with visible 1200 hides 800, which exceeds 500, so the height becomes
            // 1200. Visible 1900 hides only 100, so the height becomes 2000.
            if (keyboardHeight > fullHeight / 4) {
                // 显示键盘
                contentParams.height = fullHeight - keyboardHeight;
            } else {
                // 键盘隐藏
                contentParams.height = fullHeight;
            }
            // 刷新 layout 参数
            contentView.requestLayout();
            // lastVisibleHeight starts at 0, so the first layout pass always adjusts the height.
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * 获取可见高度
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
