// Stand-in for ConvenientBanner's CBViewHolderCreator (see ConvenientBanner): a Holder a page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
