/*
 * Draws a thin horizontal bar split into six equal color blocks. onMeasure records the width,
 * which is the available width plus 5 pixels. It also caps the height at 5dp. onDraw then splits
 * the recorded width evenly among the colors.
 */
package com.baidu.android.pay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.DisplayUtil;

public class ColorLineView extends View {

    private static final float LINE_HEIGHT_DP = 5.0f;
    private static final int LINE_WIDTH_OFFSET = 5;
    
    private Paint paint;
    private int[] colors = null;
    private int width;
    private int height;

    public ColorLineView(Context context) {
        super(context);
        init();
    }

    public ColorLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        
        // These are color resource ids, not color values. onDraw resolves each one through
        // getResources().getColor.
        colors = new int[]{
                Res.color(getContext(), "ebpay_t_blue"),
                Res.color(getContext(), "ebpay_t_purple"),
                Res.color(getContext(), "ebpay_t_orange"),
                Res.color(getContext(), "ebpay_t_yellow"),
                Res.color(getContext(), "ebpay_t_green"),
                Res.color(getContext(), "ebpay_t_cyan"),
        };
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Integer division can leave a gap at the right. A spec width of 720 becomes 725, each
        // block gets 120 pixels, and the six blocks cover only 720.
        final int len_block = width / colors.length;
        for (int i = 0; i < colors.length; i++) {
            final int left = len_block * i;
            final Rect rect = new Rect(left, 0, left + len_block, height);
            final int color = getContext().getResources().getColor(colors[i]);
            paint.setColor(color);
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        width = MeasureSpec.getSize(widthMeasureSpec);
        width += LINE_WIDTH_OFFSET;
        
        final int lineHeight = DisplayUtil.dip2px(getContext(), LINE_HEIGHT_DP);
        final int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the smaller of the offered height and 5dp. A 3-pixel spec gives 3, and a larger one
        // gives the 5dp value.
        height = measureHeight > lineHeight ? lineHeight : measureHeight;
        setMeasuredDimension(width, height);
    }
}
