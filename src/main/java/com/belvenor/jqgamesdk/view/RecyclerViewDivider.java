/*
 * Draws a divider after each visible child in onDrawOver, so lines paint over item content rather
 * than taking space, since no item offsets are set. VERTICAL gets a horizontal bar under every
 * child across the padded width; any other orientation value gets a vertical bar to each child's
 * right across the padded height. Thickness comes from setSize and colour from setColor; until
 * setSize runs the size is 0 and the bars have no area.
 */
package com.belvenor.jqgamesdk.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Paint paint;
    private int orientation;
    private int color;
    private int size;

    /**
     * 默认方向为竖直方向
     */
    public RecyclerViewDivider() {
        this(VERTICAL);
    }

    /**
     * 设置方向 只能为竖直或者水平方向
     */
    public RecyclerViewDivider(int orientation) {
        this.orientation = orientation;
        // The paint keeps its default colour until setColor runs.
        paint = new Paint();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (orientation == VERTICAL) {
            //画横线, 就是往下移动一个item的高度
            drawHorizontal(c, parent);
        } else {
            //画竖线, 就是往右移动一个item的宽度
            drawVertical(c, parent);
        }
    }

    /**
     * 设置分割线的颜色
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    /**
     * 设置分割线的尺寸
     */
    public void setSize(int size) {
        this.size = size;
    }

    protected void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            //获取每一个Item并拿到他的参数信息
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            //我们要画的线的起始位置x坐标值
            final int left = child.getRight() + params.rightMargin;
            // The bar starts past the child's right margin: right edge 180, margin 4 and size 2
            // give x from 184 to 186.
            final int right = left + size;
            //绘制
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    protected void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // 绘制
        for (int i = 0; i < childCount; i++) {
            //获取每一个Item并拿到他的参数信息
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Child bottom 200, bottom margin 8 and size 2 give a bar from y 208 to 210; the last
            // visible child gets one too.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
