// Stand-in for SmartRefreshLayout 1.1 (not served by Maven Central): only the members this project calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** A footer of three balls that pulse one after another while it is in view. */
public class BallPulseFooter extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public BallPulseFooter(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getHeight() <= 0) {
            return;
        }
        float radius = Math.min(getHeight() / 6f, 4 * getResources().getDisplayMetrics().density);
        float gap = radius * 3;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // Each ball runs the same 750 ms pulse, 120 ms behind the one before it.
            double phase = ((now - i * 120) % 750) / 750.0;
            float scale = (float) (0.5 + 0.5 * Math.abs(Math.cos(Math.PI * phase)));
            canvas.drawCircle(getWidth() / 2f + (i - 1) * gap, getHeight() / 2f, radius * scale, paint);
        }
        // Asks for a redraw on every frame for as long as the view is drawn, while the library's
        // footer animates only while a load runs and stops when the load finishes.
        postInvalidateOnAnimation();
    }
}
