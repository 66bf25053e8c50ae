package com.lormezo.customized.activity.home;

import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;

/**
 * Opened from a video's knowledge button when its author is not a teacher: the author has no
 * knowledge to show.
 */
public class NotLoreActivity extends BaseActivity {

    @Override
    public void initData() {
        // Static screen: only the layout is set, and no views, listeners or requests follow.
        setContentView(R.layout.activity_not_lore);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initEvents() {
    }
}
