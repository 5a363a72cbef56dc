// Small stand-in for ConvenientBanner (com.bigkoo.convenientbanner), written for this project: only what its code calls.
package com.bigkoo.convenientbanner.holder;

/** Makes one Holder per banner page. */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
