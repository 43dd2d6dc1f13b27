/*
 * Item decoration that spaces list items evenly: each item gets a gap before it (top or left) and
 * the last adapter item also gets one after it, so n items receive n + 1 equal gaps.
 */
package com.belvenor.jqgamesdk.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <p>
 * 每个 Item 间距
 * </p>
 */

public class GapItemDecoration extends RecyclerView.ItemDecoration {

    private int mGap;
    private boolean isVertical;

    public GapItemDecoration(int gap, boolean isVertical) {
        mGap = gap;
        this.isVertical = isVertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (isVertical) {
            // 每个 item 都设置 top 的间距，最后一个再设置底部间距，这样能保证间距相等
            outRect.top = mGap;

            // Needs an adapter attached; the check uses adapter positions, so with 3 items only
            // position 2 adds the trailing gap.
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = mGap;
            }
        } else {
            //水平方向，最后一个需要设置右间距
            outRect.left = mGap;
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.right = mGap;
            }
        }
    }
}
