package com.chad.library.adapter.base.entity;

/** Stand-in for BRVAH 2.9's MultiItemEntity: an item that names its view type. */
public interface MultiItemEntity {
    int getItemType();
}
