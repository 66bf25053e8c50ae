/*
 * Shows one-time guide images for the tab named by the "act" intent extra and records, in a
 * dedicated MMKV store, that this tab's guide was shown. Glide loads the images in initViews. The
 * listeners set in initEvents make a tap on the main image close the activity, while a tap on the
 * second image, which is used only for "home", hides it.
 */
package com.lormezo.customized;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lormezo.customized.base.BaseActivity;
import com.tencent.mmkv.MMKV;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    @BindView(R.id.iv_guide_two)
    ImageView ivGuideTwo;
    /**
     * A store separate from the default one, so clearing the default MMKV store elsewhere leaves
     * these flags in place.
     */
    private MMKV firstShowStore;

    @Override
    public void initData() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initViews() {
        firstShowStore = MMKV.mmkvWithID("FIRST_SHOW");
        // The intent must carry extras with an "act" string: missing extras or a missing key throw
        // a NullPointerException here, and an unknown value loads no image and records nothing.
        switch (getIntent().getExtras().getString("act")) {
            case "home":
                ivGuideTwo.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.guide_home_one).into(ivGuideTwo);
                Glide.with(this).load(R.drawable.guide_home_two).into(ivGuide);
                // The flag stores its own key as the value and is written as soon as the guide is
                // shown, not when it is dismissed.
                firstShowStore.encode("HOME_FIRST", "HOME_FIRST");
                break;
            case "find":
                Glide.with(this).load(R.drawable.guide_find).into(ivGuide);
                firstShowStore.encode("FIND_FIRST", "FIND_FIRST");
                break;
            case "message":
                Glide.with(this).load(R.drawable.guide_message).into(ivGuide);
                firstShowStore.encode("MESSAGE_FIRST", "MESSAGE_FIRST");
                break;
            case "shot":
                Glide.with(this).load(R.drawable.guide_shot).into(ivGuide);
                firstShowStore.encode("SHOT_FIRST", "SHOT_FIRST");
                break;
            case "mine":
                Glide.with(this).load(R.drawable.guide_mine).into(ivGuide);
                firstShowStore.encode("MINE_FIRST", "MINE_FIRST");
                break;
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initEvents() {
        ivGuide.setOnClickListener(view -> {
            finish();
        });
        ivGuideTwo.setOnClickListener(view -> ivGuideTwo.setVisibility(View.GONE));
    }
}
