package com.belvenor.jqgamesdk.ball.gift.wallet;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds vertical space between rows of a two-column grid.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    /**
     * spacing is in pixels, applied as the top offset.
     */
    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // every item below the first row of the two-column grid gets top spacing
        if (parent.getChildAdapterPosition(view) >= 2) {
            outRect.top = spacing;
        }
    }
}
