/*
 * Draws an animated tick as two rounded bars on a canvas rotated 45 degrees about the view centre:
 * a horizontal bar as the short arm and a vertical bar as the long arm, meeting at a joint.
 * startTickAnimation changes leftLength, rightLength and leftPhase, and each draw reads them and
 * recomputes maxLeftLength from the current size. Before any animation the lengths rest at xOffset
 * and yOffset, so the full tick shows.
 */
package com.bs.traTwo.dialogUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.bs.tra.R;

public class SuccessTickView extends View {
    /**
     * Cached density, with -1 meaning not yet read; it must stay declared before the dp fields,
     * whose initialisers call dpToPx in order and would otherwise see 0 and get 0.5 for every
     * size.
     */
    public float strokeScale = -1.0F;
    public final float cornerRadius = this.dpToPx(1.2F);
    public final float strokeWidth = this.dpToPx(3.0F);
    public final float xOffset = this.dpToPx(15.0F);
    public final float yOffset = this.dpToPx(25.0F);
    public final float minLeftLength = this.dpToPx(3.3F);
    public final float maxRightLength;
    public Paint paint;
    public float leftLength;
    public float rightLength;
    public boolean leftPhase;
    public float maxLeftLength;

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The long arm's full length is yOffset plus 6.7 dp; the animation overshoots to it before
        // settling back to yOffset.
        maxRightLength = this.yOffset + dpToPx(6.7F);
        this.initPaint(context);
    }

    public final void initPaint(Context context) {
        this.paint = new Paint();
        this.paint.setColor(ContextCompat.getColor(context, R.color.appBlue));
        this.leftLength = this.xOffset;
        this.rightLength = this.yOffset;
        this.leftPhase = false;
    }

    public float dpToPx(float dp) {
        if (this.strokeScale == -1.0F) {
            this.strokeScale = this.getResources().getDisplayMetrics().density;
        }

        // The 0.5 stays in the float result; with density 2, dpToPx(15) gives 30.5.
        return dp * this.strokeScale + 0.5F;
    }

    public SuccessTickView(Context context) {
        super(context);
        maxRightLength = this.yOffset + dpToPx(6.7F);
        this.initPaint(context);
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        canvas.rotate(45.0F, (float)(width / 2), (float)(height / 2));
        // The joint scales with the view: a 120 by 140 px view gives tickEndX 100 and tickEndY
        // 100, so the bars meet near x = (xOffset + 100) / 2.
        int tickEndX = (int)((double)width / 1.2D);
        int tickEndY = (int)((double)height / 1.4D);
        this.maxLeftLength = (this.xOffset + (float)tickEndX) / 2.0F + this.strokeWidth - 1.0F;
        RectF leftRect = new RectF();
        // In the left phase the short arm grows from x 0 towards the joint; otherwise its right
        // end is pinned at the joint and it shortens from the left.
        if (this.leftPhase) {
            leftRect.left = 0.0F;
            leftRect.right = leftRect.left + this.leftLength;
            leftRect.top = ((float)tickEndY + this.yOffset) / 2.0F;
            leftRect.bottom = leftRect.top + this.strokeWidth;
        } else {
            leftRect.right = (this.xOffset + (float)tickEndX) / 2.0F + this.strokeWidth - 1.0F;
            leftRect.left = leftRect.right - this.leftLength;
            leftRect.top = ((float)tickEndY + this.yOffset) / 2.0F;
            leftRect.bottom = leftRect.top + this.strokeWidth;
        }
        float leftRadius = this.cornerRadius;
        canvas.drawRoundRect(leftRect, leftRadius, leftRadius, this.paint);

        RectF top = new RectF();
        // The long arm ends 1 px above the short arm's bottom edge, so the bars overlap at the
        // corner, and it extends upward by rightLength.
        top.bottom = ((float)tickEndY + this.yOffset) / 2.0F + this.strokeWidth - 1.0F;
        top.left = ((float)tickEndX + this.xOffset) / 2.0F;
        top.right = top.left + this.strokeWidth;
        top.top = top.bottom - this.rightLength;
        float topRx = this.cornerRadius;
        float topRy = this.cornerRadius;
        canvas.drawRoundRect(top, topRx, topRy, this.paint);
    }

    public void startTickAnimation() {
        // Zeroing and redrawing first hides the tick until the arms start growing, and lets draw
        // set maxLeftLength for the current size.
        this.leftLength = 0.0F;
        this.rightLength = 0.0F;
        this.invalidate();
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                // From 0.54 to 0.7 the short arm grows from 0 to maxLeftLength, reaching half of
                // it at 0.62; past 0.65 the long arm starts growing too.
                if (0.54D < (double)interpolatedTime && 0.7D >= (double)interpolatedTime) {
                    SuccessTickView.this.leftPhase = true;
                    SuccessTickView.this.leftLength =
                            SuccessTickView.this.maxLeftLength * ((interpolatedTime - 0.54F) / 0.16F);
                    if (0.65D < (double)interpolatedTime) {
                        SuccessTickView.this.rightLength =
                                SuccessTickView.this.maxRightLength * ((interpolatedTime - 0.65F) / 0.19F);
                    }

                    SuccessTickView.this.invalidate();
                } else if (0.7D < (double)interpolatedTime && 0.84D >= (double)interpolatedTime) {
                    SuccessTickView.this.leftPhase = false;
                    SuccessTickView.this.leftLength =
                            SuccessTickView.this.maxLeftLength * (1.0F - (interpolatedTime - 0.7F) / 0.14F);
                    SuccessTickView.this.leftLength =
                            SuccessTickView.this.leftLength < SuccessTickView.this.minLeftLength ?
                                    SuccessTickView.this.minLeftLength : SuccessTickView.this.leftLength;
                    SuccessTickView.this.rightLength =
                            SuccessTickView.this.maxRightLength * ((interpolatedTime - 0.65F) / 0.19F);
                    SuccessTickView.this.invalidate();

                } else if (0.84D < (double)interpolatedTime && 1.0F >= interpolatedTime) {
                    SuccessTickView.this.leftPhase = false;
                    SuccessTickView.this.leftLength =
                            SuccessTickView.this.minLeftLength +
                                    (SuccessTickView.this.xOffset - SuccessTickView.this.minLeftLength) *
                                            ((interpolatedTime - 0.84F) / 0.16F);
                    SuccessTickView.this.rightLength =
                            SuccessTickView.this.yOffset +
                                    (SuccessTickView.this.maxRightLength - SuccessTickView.this.yOffset) *
                                            (1.0F - (interpolatedTime - 0.84F) / 0.16F);
                    SuccessTickView.this.invalidate();
                }

            }
        };
        // The phase boundaries above are fractions of interpolated time over these 750 ms, which
        // start after the 100 ms offset.
        a.setDuration(750L);
        a.setStartOffset(100L);
        this.startAnimation(a);
    }
}
