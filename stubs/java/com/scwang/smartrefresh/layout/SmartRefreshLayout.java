// Stand-in for SmartRefreshLayout 1.1 (not served by Maven Central): only the members this project calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view with a header above it and a footer below it. Dragging down while the
 * content is at its top pulls the header in; released past the header height it refreshes.
 * Dragging up while the content is at its end pulls the footer in and, if load-more is on,
 * loads more. finishRefresh / finishLoadMore put the content back.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private ClassicsHeader header;
    private BallPulseFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private int state = IDLE;

    private final int touchSlop;
    private float downY;
    private boolean dragging;
    /** Direction of the current drag: true pulls the header in, false the footer. */
    private boolean pullingDown;
    /** Content offset while a finger drags; positive pulls the header, negative the footer. */
    private int dragOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setRefreshHeader(ClassicsHeader newHeader) {
        if (header != null) {
            removeView(header);
        }
        header = newHeader;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(BallPulseFooter newFooter) {
        if (footer != null) {
            removeView(footer);
        }
        footer = newFooter;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Shows the header and starts a refresh as if the user had pulled. */
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        // Starts on the next turn of the main loop, as after the pull-down animation, so that a
        // listener set right after this call is the one that gets the refresh.
        post(new Runnable() {
            @Override
            public void run() {
                if (state == IDLE) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            if (header != null) {
                header.showState(false, false);
            }
            // The content snaps back on the next layout with no animation or delay. The library's
            // finishRefresh keeps the finished header shown briefly and then animates it away.
            requestLayout();
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            requestLayout();
        }
        return this;
    }

    private void startRefresh() {
        state = REFRESHING;
        if (header != null) {
            header.showState(false, true);
        }
        requestLayout();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        requestLayout();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        return header != null ? header.getMeasuredHeight() : 0;
    }

    private int footerHeight() {
        return footer != null ? footer.getMeasuredHeight() : 0;
    }

    private int offset() {
        if (dragging) {
            return dragOffset;
        }
        return state == REFRESHING ? headerHeight() : state == LOADING ? -footerHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = content();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth();
            }
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                height = content.getMeasuredHeight();
            }
        }
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) {
            header.measure(exactWidth, unspecified);
        }
        if (footer != null) {
            footer.measure(exactWidth, unspecified);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int offset = offset();
        View content = content();
        if (content != null) {
            content.layout(0, offset, width, offset + height);
        }
        if (header != null) {
            header.layout(0, offset - headerHeight(), width, offset);
        }
        if (footer != null) {
            int top = height + offset;
            int bottom = footer.getSpinnerStyle() == SpinnerStyle.Scale
                    ? Math.max(top, height) : top + footerHeight();
            footer.layout(0, top, width, bottom);
        }
    }

    /** True when a drag of dy (down positive) should move the content instead of scrolling it. */
    private boolean canPull(float dy, View content) {
        if (dy > 0) {
            return content == null || !content.canScrollVertically(-1);
        }
        // Load-more starts here only from a pull released past the footer height. The library by
        // default also starts it on its own when the content scrolls to its end.
        return loadMoreEnabled && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && canPull(dy, content())) {
                    dragging = true;
                    pullingDown = dy > 0;
                    downY = ev.getY();
                    dragOffset = 0;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging) {
                    if (Math.abs(dy) > touchSlop && canPull(dy, content())) {
                        dragging = true;
                        pullingDown = dy > 0;
                        downY = ev.getY();
                        dragOffset = 0;
                    }
                    return true;
                }
                // Half the finger travel, held on the side the drag started on.
                dragOffset = pullingDown ? Math.max(0, (int) (dy / 2)) : Math.min(0, (int) (dy / 2));
                if (header != null && pullingDown) {
                    header.showState(dragOffset >= headerHeight(), false);
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    if (up && dragOffset > 0 && dragOffset >= headerHeight()) {
                        startRefresh();
                    } else if (up && dragOffset < 0 && loadMoreEnabled && -dragOffset >= footerHeight()) {
                        startLoadMore();
                    } else {
                        if (header != null) {
                            header.showState(false, false);
                        }
                        requestLayout();
                    }
                    dragOffset = 0;
                }
                return true;
            default:
                return true;
        }
    }
}
