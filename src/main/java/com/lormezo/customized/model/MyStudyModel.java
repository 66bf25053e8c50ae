package com.lormezo.customized.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the study list; its item type picks the row layout (type 1 has a slanted status label).
 */
public class MyStudyModel implements MultiItemEntity {

    private int itemType;

    /**
     * The item type is fixed at construction. A multi-type adapter picks the row layout from it.
     */
    public MyStudyModel(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
