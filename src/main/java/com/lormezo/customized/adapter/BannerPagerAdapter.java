/*
 * Shows one image per ViewPager page and gives each page a slow zoom animation. createPage wraps a
 * center-cropped ImageView in a LinearLayout, loads the URL for that position with Glide, and
 * stores the page's AnimatorSet in a map keyed by position. Only position 0 starts its animation
 * when it is built. selectPage then ends the animation of the page recorded in currentPosition and
 * starts the one for the new position. Every image click goes to the single listener, which is
 * given no position.
 */
package com.lormezo.customized.adapter;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lormezo.customized.utils.AnimationUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 轮播图适配器
 *
 */

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;

    private List<String> imageUrls;
    private OnImageClickListener clickListener;
    /**
     * One AnimatorSet per page position; createPage writes the entry for its position and nothing
     * here removes entries.
     */
    private HashMap<Integer, AnimatorSet> animators;

    public BannerPagerAdapter(Context context, List<String> mImageUrls,
                              OnImageClickListener clickListener) {
        this.context = context;
        this.imageUrls = mImageUrls;
        this.animators = new HashMap<>();
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page layout itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the LinearLayout that createPage added to the container.
        container.removeView((View) object);
    }

    public interface OnImageClickListener {
        void onItemClick();
    }

    public LinearLayout createPage(ViewGroup container, int position) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(imageView);

        // scaleX and scaleY are played together from 1 to 1.5 over 20000 ms, each built by
        // AnimationUtil.scaleOrRestore with 0L as its last argument.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(AnimationUtil.scaleOrRestore(imageView, "scaleX", 1f, 1.5f, 20000, 0L))
                .with(AnimationUtil.scaleOrRestore(imageView, "scaleY", 1f, 1.5f, 20000, 0L));
        // Only the first page starts on creation, because currentPosition starts at 0 and
        // selectPage ends whatever that position holds.
        if (position == 0) {
            animatorSet.start();
        }

        animators.put(position, animatorSet);


        Glide
                .with(context)
                .load(imageUrls.get(position))
                .into(imageView);


        imageView.setOnClickListener(v -> clickListener.onItemClick());

        container.addView(layout);
        return layout;
    }

    /**
     * Defaults to 0, which matches the page whose animation createPage starts.
     */
    private int currentPosition;

    public void selectPage(int position) {
        // Both positions must already have an AnimatorSet from createPage, because HashMap.get
        // returns null for a position that has none.
        animators.get(currentPosition).end();
        animators.get(position).start();

        currentPosition = position;
    }
}
