// Stand-in for BaseRecyclerViewAdapterHelper's IExpandable (see BaseQuickAdapter): a row with
// sub rows that can be shown below it.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
