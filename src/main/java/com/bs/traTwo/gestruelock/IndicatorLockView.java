/*
 * Draws a three-by-three grid of circles, filling those whose index (0 to 8, row by row) is in
 * path and outlining the rest; setPath replaces path with a copy and redraws.
 */
package com.bs.traTwo.gestruelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势锁上方的小九宫格:显示 ExpandLockView 绘制出的点(setPath 传入点序号 0-8)。
 */
public class IndicatorLockView extends View {

    public List<Integer> path = new ArrayList<>();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorLockView(Context context) {
        this(context, null);
    }

    public IndicatorLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPath(List<Integer> path) {
        this.path = new ArrayList<>(path);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid is the largest centred square that fits: in a 300x240 view cell is 80, left 30
        // and top 0, so index 5 (column 2, row 1) is drawn at (230, 120) with radius 20; values
        // outside 0-8 never match.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - cell * 3) / 2;
        float top = (getHeight() - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            boolean selected = path.contains(i);
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(cell * 0.06f);
            paint.setColor(selected ? 0xff2f80ed : 0xffbbbbbb);
            canvas.drawCircle(left + (i % 3 + 0.5f) * cell, top + (i / 3 + 0.5f) * cell, cell * 0.25f, paint);
        }
    }
}
