/*
 * Sends a click to onDebouncedClick, or to onRapidClick when it comes too soon after the last
 * accepted click.
 */
package app.data;

import android.view.View;

/**
 * 防止点击事件快速触发
 *
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public long lastClickTime;
    public long intervalMillis = 1000;

    @Override
    public void onClick(View v) {
        long cur = System.currentTimeMillis();
        if (cur - lastClickTime > intervalMillis) {
            onDebouncedClick(v);
            // Only accepted clicks restart the window, so with 1000 ms, clicks at 0, 600 and 1100
            // ms run, skip, run.
            lastClickTime = cur;
        } else {
            onRapidClick();
        }
    }

    public abstract void onDebouncedClick(View v);

    public abstract void onRapidClick();
}
