// Small stand-in for ConvenientBanner (com.bigkoo.convenientbanner), written for this project: only what its code calls.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
