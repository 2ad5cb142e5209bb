// Stand-in for SmartRefreshLayout 1.1 (not served by Maven Central): only the members this project calls.
package com.scwang.smartrefresh.layout.constant;

/** How the footer shows while it is pulled into view. */
public enum SpinnerStyle {
    /** Moves in at its own height below the content (the default). */
    Translate,
    /** Is stretched to fill exactly the space the pull opens. */
    Scale
}
