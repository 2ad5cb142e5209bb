/*
 * Finger moves change either the header's visible height or the footer's bottom margin, scaled
 * down by OFFSET_RADIO. On release the list decides whether to start a refresh or a load, then
 * springs the view back with the Scroller, which computeScroll applies frame by frame. refreshing
 * and loading stay true until the owner calls stopRefresh or stopLoadMore, and each blocks the
 * other from starting. The footer only appears once setAdapter has been called.
 */
package com.bs.tra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.bs.tra.R;

/**
 * 下拉刷新、上拉加载更多的ListView：头部(position 0)为XListViewHeader，尾部为XListViewFooter
 */
public class XListView extends ListView {

    /**
     * These states are passed to both the header's and the footer's setState; LOADING stays shown
     * while a callback's work is pending.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private static final int SCROLL_DURATION = 400;
    private static final int PULL_LOAD_MORE_DELTA = 50;// 上拉超过该距离松开即加载更多
    /**
     * The drag is divided by this value: a 90 px finger move changes the height or margin by 50
     * px.
     */
    private static final float OFFSET_RADIO = 1.8f;// 拉动阻尼

    private float lastY = -1;
    private Scroller scroller;
    private boolean scrollBackHeader;

    private XListViewListener listener;

    private XListViewHeader header;
    private View headerContent;
    private TextView headerTime;
    /**
     * Stays 0 until the header's first layout, and is read from its content view rather than from
     * the header itself.
     */
    private int headerHeight;
    private boolean refreshing = false;

    private XListViewFooter footer;
    private boolean pullLoadEnable;
    private boolean loading = false;
    private boolean footerAdded = false;

    /**
     * 刷新与加载更多的回调
     */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());

        header = new XListViewHeader(context);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        // Added as not selectable, so the header sits at position 0 and cannot be clicked as an
        // item.
        addHeaderView(header, null, false);

        footer = new XListViewFooter(context);

        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = headerContent.getHeight();
                // Removed after the first call, so later layouts while the header is pulled do not
                // overwrite the full height.
                header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 尾部只加一次，放在数据之后
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否允许加载更多：不允许时隐藏尾部
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!pullLoadEnable) {
            footer.hide();
            footer.setOnClickListener(null);
        } else {
            // Enabling also clears any pending load and resets the footer to normal.
            loading = false;
            footer.show();
            footer.setState(STATE_NORMAL);
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void setXListViewListener(XListViewListener l) {
        listener = l;
    }

    /**
     * 结束刷新，收起头部
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * 结束加载更多
     */
    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footer.setState(STATE_NORMAL);
        }
    }

    /**
     * 设置头部显示的上次刷新时间
     */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private void updateHeaderHeight(float delta) {
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        if (!refreshing) {
            // Example: with headerHeight 60, a visible height of 70 shows READY and 50 shows
            // NORMAL; during a refresh the state is left as LOADING.
            if (header.getVisiableHeight() > headerHeight) {
                header.setState(STATE_READY);
            } else {
                header.setState(STATE_NORMAL);
            }
        }
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = header.getVisiableHeight();
        if (height == 0) {
            return;
        }
        // 刷新中且头部已全部拉出时停在头部高度，否则收起
        if (refreshing && height <= headerHeight) {
            return;
        }
        int finalHeight = 0;
        // Example: refreshing with height 100 and headerHeight 60 animates by -40 to 60; without a
        // refresh it animates by -100 to 0.
        if (refreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollBackHeader = true;
        // The scroller's y value stands for the height, and computeScroll copies it to the header.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = footer.getBottomMargin() + (int) delta;
        if (pullLoadEnable && !loading) {
            if (height > PULL_LOAD_MORE_DELTA) {
                footer.setState(STATE_READY);
            } else {
                footer.setState(STATE_NORMAL);
            }
        }
        footer.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBackHeader = false;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Refresh and load-more exclude each other, and a load that is already running is not
        // restarted.
        if (loading || refreshing || !pullLoadEnable) {
            return;
        }
        loading = true;
        footer.setState(STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture can reach here without its down event, so the first event seen sets lastY.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header takes the move only when it is on screen at position 0 and is either
                // already showing or being pulled down; pushing up shrinks it back.
                if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    // 顶部下拉
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == getCount() - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // 底部上拉
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Covers up, cancel and every other action, including multi-touch pointer actions,
            // since getAction keeps the pointer index bits.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release past the full header height starts a refresh, unless a refresh or
                    // load is already running.
                    if (!refreshing && !loading && header.getVisiableHeight() > headerHeight) {
                        refreshing = true;
                        header.setState(STATE_LOADING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    // Runs on every release at the top, snapping to the full height when
                    // refreshing and to 0 otherwise.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // Example: a bottom margin of 60 passes the 50 px threshold and starts
                    // loading, while 40 only springs back.
                    if (pullLoadEnable && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollBackHeader) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }
}
