// Stand-in for SmartRefreshLayout 1.1 (not served by Maven Central): only the members this project calls.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as the listeners see it. */
public interface RefreshLayout {
    /** Turns pull-up load-more on or off. */
    RefreshLayout setEnableLoadMore(boolean enabled);
}
