/*
 * Provides the load-more footer row for a list: it inflates its own layout once, then lets a
 * caller switch between a hint and a loading spinner, and collapse or expand the content. setState
 * picks which child is visible, the margin methods lift the content block from the bottom, and
 * hide and show toggle the content height between zero and its natural size.
 */
package com.bs.tra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.tra.R;

/**
 * 加载更多
 */
public class XListViewFooter extends LinearLayout {
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    public View contentView;
    public View progressView;
    public TextView hintView;
    public Context mContext;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        mContext = context;
        // Inflated without a parent, so the layout params set just below decide its size: full
        // width, and the height of its own content.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_listview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        progressView = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }


    /**
     * State 1 shows the ready hint and state 2 shows only the progress view. Any other value, such
     * as 0, falls back to the normal hint text. The children are hidden first so that only one of
     * them appears.
     */
    public void setState(int state) {
        hintView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored, which leaves the previous margin in place; 0 removes the
        // margin.
        if (height < 0) return;
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        return lp.bottomMargin;
    }


    /**
     * Collapses only the content block to zero height while the footer itself stays in the list;
     * show restores the wrap-content height.
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }


    public void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }
}
