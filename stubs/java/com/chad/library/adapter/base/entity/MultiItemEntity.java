// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (see BaseQuickAdapter).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
