/*
 * Builds the pull-to-refresh header for a list and tracks which of three states it shows: normal,
 * ready, or refreshing. The inner container starts at zero height and is bottom-aligned, so as
 * setVisiableHeight grows it, the content is revealed from the bottom up. setState swaps between
 * the arrow and the progress bar. It also rotates the arrow with one of two prebuilt animations,
 * chosen by the previous state, and updates the status text.
 */
package com.bs.tra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bs.tra.R;

/**
 * 下拉刷新
 */
public class XListViewHeader extends LinearLayout {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    public LinearLayout container;
    public ImageView arrowView;
    public ProgressBar progressBar;
    public TextView statusText;

    /**
     * The last state passed to setState; it starts as normal and is compared against each new
     * request.
     */
    public int state = STATE_NORMAL;

    public Animation rotateUpAnimation;
    public Animation rotateDownAnimation;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public final void initView(Context context) {
        // 设置默认布局
        LayoutParams lp = new LayoutParams(
                LayoutParams.FILL_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.view_listview_header, null);
        // The container starts at zero height, so the header stays hidden until a caller grows it.
        addView(container, lp);
        // Bottom gravity keeps the content pinned to the lower edge while the container height
        // changes.
        setGravity(Gravity.BOTTOM);

        arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow1);
        statusText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        // 上拉动画
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(180);
        // Fill-after keeps the arrow at -180 degrees once the 180 ms turn ends, instead of
        // snapping back. The down animation below is the reverse, turning the arrow from -180 back
        // to 0.
        rotateUpAnimation.setFillAfter(true);
        // 下拉动画
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);
    }


    public void setState(int state) {
        // Repeating the current state returns at once, so the arrow animation and the text are not
        // restarted.
        if (state == this.state) return;

        if (state == STATE_REFRESHING) {    // 显示进度
            arrowView.clearAnimation();
            arrowView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {    // 显示箭头图片
            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                // Coming back from ready turns the arrow down again. Coming back from refreshing
                // only clears any leftover rotation on the arrow that was hidden.
                if (this.state == STATE_READY) {
                    arrowView.startAnimation(rotateDownAnimation);
                }
                if (this.state == STATE_REFRESHING) {
                    arrowView.clearAnimation();
                }
                statusText.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                if (this.state != STATE_READY) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateUpAnimation);
                    statusText.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case STATE_REFRESHING:
                statusText.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
        }

        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped; for example, -15 becomes 0, which hides the header
        // completely.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) container
                .getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }
}
