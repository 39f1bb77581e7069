// Stand-in for ConvenientBanner's OnItemClickListener (see ConvenientBanner).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
