// Stand-in for ConvenientBanner (not served by Maven Central): only the members this project calls.
package com.bigkoo.convenientbanner.holder;

/** Makes a new Holder for each page the banner shows. */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
