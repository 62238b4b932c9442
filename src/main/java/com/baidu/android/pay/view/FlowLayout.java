/*
 * Lays out children left to right and wraps to a new row when the next child would reach the right
 * edge. In landscape every child is measured at half of the width minus horizontalSpacing, which
 * gives two columns with a gap. In portrait each child takes the full width, one per row.
 * onMeasure records a height in lineHeights for each index and computes lastChildIndex; onLayout
 * replays the same placement from these values, so it relies on a measure pass having run first.
 */
package com.baidu.android.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.pay.res.Res;

/**
 * 本类完成流式布局, 可以进行横向和纵向间距的调整, 以及设置是否对最后一行进行高度的扩展
 * 
 */
public final class FlowLayout extends ViewGroup {
    /**
     * When true (the default), the child at lastChildIndex is laid out taller in landscape.
     */
    private boolean expandLastRow;
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Keyed by child index: the height value onMeasure reached at that child, which onLayout adds
     * to y when it wraps after that child.
     */
    private SparseIntArray lineHeights;
    private boolean landscape;
    /**
     * Computed in onMeasure and read only in onLayout.
     */
    private int lastChildIndex;

    /**
     * 构造函数
     */
    public FlowLayout(Context context) {
        super(context);
        // When created from code, the layout stays in portrait with zero spacing until
        // setLandsacpe is called.
        lastChildIndex = 0;
        expandLastRow = true;
        lineHeights = new SparseIntArray();
    }

    /**
     * 构造函数
     */
    public FlowLayout(Context context, AttributeSet xml) {
        super(context, xml);
        lastChildIndex = 0;
        expandLastRow = true;
        // Orientation value 2 is landscape; only then do children get the gap taken from the
        // ebpay_dimen_60dp resource.
        landscape = getResources().getConfiguration().orientation == 2;
        if (landscape)
            horizontalSpacing = getResources().getDimensionPixelSize(
                    Res.dimen(context, "ebpay_dimen_60dp"));
        else
            horizontalSpacing = 0;
        verticalSpacing = 0;
        lineHeights = new SparseIntArray();
    }

    /**
     * 获得横向间距
     */
    public final int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    /**
     * 获得纵向间距
     */
    public final int getVerticalSpacing() {
        return verticalSpacing;
    }

    /**
     * 横屏还是竖屏
     */
    public final boolean isLandsacpe() {
        return landscape;
    }

    /**
     * 重写父类的onLayout函数之后用于进行子视图的摆放工作
     */
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The right edge is the layout width less the right padding. A child whose right edge plus
        // one reaches that edge ends its row, matching the test in onMeasure.
        int childCount = getChildCount();
        int width = right - left - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int index = 0; index < childCount; index++) {
            View view = getChildAt(index);
            // Gone children take no space and do not move the cursor.
            if (view.getVisibility() != View.GONE) {
                int childWidth = view.getMeasuredWidth();
                int childHeight = view.getMeasuredHeight();
                // Stretched by four thirds: for example, a 90px child is laid out 120px tall, and
                // the children after it are not moved to make room.
                if (expandLastRow && landscape && index == lastChildIndex) {
                    childHeight = (childHeight * 4) / 3;
                }
                view.layout(x, y, x + childWidth, y + childHeight);
                // The cursor is not advanced after the final index.
                if (index != childCount - 1) {
                    int childRight = x + childWidth;
                    if (childRight + 1 < width) {
                        x = childRight + horizontalSpacing;
                    } else {
                        x = getPaddingLeft();
                        // Advances by the height stored for this index in onMeasure.
                        y = lineHeights.get(index) + y;
                    }
                }
            }
        }
    }

    /**
     * 重写父类的onMeasure函数, 进行流式布局
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec must not be UNSPECIFIED (mode 0), because the row math needs a finite
        // width.
        assert android.view.View.MeasureSpec.getMode(widthMeasureSpec) != 0;
        // Reset on each pass and counted again below.
        lastChildIndex = 0;
        int width = android.view.View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                - getPaddingRight();
        int height = android.view.View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                - getPaddingBottom();
        int childCount = getChildCount();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int childHeightSpec;
        // Under AT_MOST children are capped at the available height. Otherwise they get
        // UNSPECIFIED.
        if (android.view.View.MeasureSpec.getMode(heightMeasureSpec) == android.view.View.MeasureSpec.AT_MOST)
            childHeightSpec = android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.AT_MOST);
        else
            childHeightSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
        int childWidth;
        // For example, a width of 600 with spacing 60 gives a childWidth of 270.
        if (landscape)
            childWidth = (width - horizontalSpacing) / 2;
        else
            childWidth = width;
        int lineHeight = 0;
        for (int index = 0; index < childCount; index++) {
            View view = getChildAt(index);
            if (view.getVisibility() != View.GONE) {
                // EXACTLY, so every child is forced to childWidth.
                view.measure(android.view.View.MeasureSpec.makeMeasureSpec(childWidth,
                        android.view.View.MeasureSpec.EXACTLY), childHeightSpec);
                // This is a running maximum over all visible children so far and is not reset at
                // row breaks; each index stores the value reached at it.
                lineHeight = Math.max(lineHeight, view.getMeasuredHeight() + verticalSpacing);
                lineHeights.put(index, lineHeight);
                if (index != childCount - 1) {
                    // Counts visible children other than the final index; with five visible
                    // children it reaches 4, and the decrement below leaves 3.
                    lastChildIndex++;
                    int childRight = x + childWidth;
                    // With childWidth 270, spacing 60 and no padding, the first child ends at 270
                    // and the second starts at 330. The second ends at 600, and since 601 is not
                    // below 600, the next child wraps. In portrait every child wraps.
                    if (childRight + 1 < width + getPaddingLeft()) {
                        x = childRight + horizontalSpacing;
                    } else {
                        x = getPaddingLeft();
                        y += lineHeight;
                    }
                }
            }
        }

        lastChildIndex--;
        int measuredHeight;
        // UNSPECIFIED reports the content height. AT_MOST reports the content height only while it
        // fits and the offered height otherwise. EXACTLY always uses the offered height.
        if (android.view.View.MeasureSpec.getMode(heightMeasureSpec) == android.view.View.MeasureSpec.UNSPECIFIED)
            measuredHeight = y + lineHeight + getPaddingBottom();
        else if (android.view.View.MeasureSpec.getMode(heightMeasureSpec) == android.view.View.MeasureSpec.AT_MOST
                && y + lineHeight < height + getPaddingTop())
            measuredHeight = y + lineHeight + getPaddingBottom();
        else
            measuredHeight = height + getPaddingTop() + getPaddingBottom();
        // The width is always the full size offered by the parent.
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), measuredHeight);
    }

    /**
     * 对是否对最后一行进行高度的扩展进行设置
     * 
     * @param flag true表示扩展
     */
    public final void setExpandH(boolean flag) {
        // Read only in onLayout, so it applies the next time layout runs.
        expandLastRow = flag;
        invalidate();
    }

    /**
     * 对横向间距进行设置
     */
    public final void setHorizontalSpacing(int i) {
        // Used from the next measure pass on; a real orientation change in setLandsacpe overwrites
        // it.
        horizontalSpacing = i;
    }

    /**
     * 在横屏和竖屏间进行切换
     */
    public final void setLandsacpe(boolean flag) {
        // Does nothing when the orientation is unchanged, so a custom spacing survives. A real
        // change resets the spacing to the resource gap or to zero.
        if (flag != landscape) {
            landscape = flag;
            if (landscape)
                horizontalSpacing = getResources().getDimensionPixelSize(
                        Res.dimen(getContext(), "ebpay_dimen_60dp"));
            else
                horizontalSpacing = 0;
            invalidate();
        }
    }

    /**
     * 对纵向间距进行设置
     */
    public final void setVerticalSpacing(int i) {
        verticalSpacing = i;
    }
}
