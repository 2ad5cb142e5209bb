// Stand-in for ConvenientBanner (not served by Maven Central): only the members this project calls.
package com.bigkoo.convenientbanner.listener;

/** Told the data position of a tapped banner page. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
