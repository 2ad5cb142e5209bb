// Stand-in for xUtils 3 (org.xutils, not served by Maven Central): only the members this project calls.
package org.xutils;

import android.app.Activity;

/**
 * View injection entry. This project declares no xUtils view annotations (its views are bound with
 * ButterKnife), so an activity has nothing for it to bind.
 */
public class ViewInjector {

    /**
     * Binds nothing, unlike the library's inject.
     */
    public void inject(Activity activity) {
    }
}
