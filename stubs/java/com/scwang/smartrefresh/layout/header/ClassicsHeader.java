// Stand-in for SmartRefreshLayout 1.1 (not served by Maven Central): only the members this project calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A text header that tells the user what the pull will do. */
public class ClassicsHeader extends TextView {

    /**
     * This header shows text only, while the library's header adds an arrow, a spinner and an
     * update time.
     */
    public ClassicsHeader(Context context) {
        super(context);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setGravity(Gravity.CENTER);
        showState(false, false);
    }

    /** Called by SmartRefreshLayout as the pull goes on. */
    public void showState(boolean released, boolean refreshing) {
        setText(refreshing ? "正在刷新..." : released ? "释放立即刷新" : "下拉可以刷新");
    }
}
