/*
 * Binds search results into two layouts: type 1 with a cover resized to its orientation, and type
 * 5 with the first cover from a semicolon-separated list. Both layouts show a circle-cropped
 * avatar and a display name, each preferring the teacher's value when it is non-empty. Both also
 * show a title with the current keyword highlighted, plus fans, praise, comment and watch counts.
 * setKeyword only stores the keyword, so rows pick it up the next time they are bound. Rows whose
 * getData() is null are left as the recycled holder had them.
 */
package com.lormezo.customized.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.customized.R;
import com.lormezo.customized.alivideoplay.utils.DensityUtil;
import com.lormezo.customized.result.SearchSumUpResult;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.utils.StringUtil;

import java.util.List;

public class SearchSumAdapter extends BaseMultiItemQuickAdapter {
    public SearchSumAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_home_search_sumup);
        addItemType(5, R.layout.item_home_search_sumup_lore);
    }

    /**
     * Starts empty and is read at bind time by getHighLightKeyWord.
     */
    private String keyword = "";
    /**
     * Circle-cropped, with img_avatar as both the placeholder and the error image.
     */
    private final RequestOptions avatarOptions = new RequestOptions()
            .circleCrop()
            .placeholder(R.drawable.img_avatar)
            .error(R.drawable.img_avatar);

    /**
     * Caches the decoded resource on disk.
     */
    private final RequestOptions coverOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindSearchItem(holder, (SearchSumUpResult.VideoPageBean.ContentBeanX) item);
    }

    protected void bindSearchItem(BaseViewHolder holder, SearchSumUpResult.VideoPageBean.ContentBeanX item) {
        // Rows with no data are skipped entirely for both types.
        if (item.getData() != null) {
            switch (holder.getItemViewType()) {
                case 1:
                    final ImageView imgCover = holder.getView(R.id.iv_image);
                    Glide.with(mContext)
                            .load(item.getData().getStaticCover())
                            .apply(coverOptions)
                            .into(new DrawableImageViewTarget(imgCover) {
                                @Override
                                public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                    setCover(resource, transition);
                                }

                                void setCover(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                    // Example: a 720x1280 cover is portrait and gets a fixed width
                                    // of 246dp. A 1280x720 cover fills the row width. A square
                                    // cover takes the fill branch because the width is not less
                                    // than the height.
                                    int dr_w = resource.getIntrinsicWidth();

                                    int dr_h = resource.getIntrinsicHeight();

                                    ViewGroup.LayoutParams params = imgCover.getLayoutParams();
                                    // portrait covers get a fixed width, landscape ones fill the row
                                    if (dr_w < dr_h) {
                                        params.width = DensityUtil.dip2px(mContext, 246);
                                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    } else {
                                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    }

                                    imgCover.setLayoutParams(params);
                                    imgCover.setImageDrawable(resource);
                                }
                            });
                    // isEmpty is called on the teacher image and the teacher name, so both must be
                    // non-null; an empty value falls back to the user's own image or name.
                    Glide.with(mContext)
                            .load(item.getData().getTeacherHeadImage().isEmpty() ? item.getData().getHeadImage()
                                    : item.getData().getTeacherHeadImage())
                            .apply(avatarOptions)
                            .into((ImageView) holder.getView(R.id.iv_face));
                    holder.setText(R.id.tv_nickname, item.getData().getTeacherName().isEmpty() ? item.getData().getUserName()
                            : item.getData().getTeacherName());

                    // An empty or null count (fans, praise, comment, watch) is treated as 0.
                    holder.setText(R.id.tv_fans, "粉丝：" + JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getData().getFansNum()) ? "0" :
                            item.getData().getFansNum())));
                    TextView tvTitle = holder.getView(R.id.tv_title);
                    // The title is highlighted in the red_ff1 color wherever keyword occurs,
                    // according to StringUtil.getHighLightKeyWord.
                    tvTitle.setText(StringUtil.getHighLightKeyWord(mContext.getResources().getColor(R.color.red_ff1),
                            item.getData().getTitle(), keyword));

                    // Each count is parsed with Long.parseLong before JfUtility.formatNum. A
                    // non-numeric, non-empty string makes parseLong throw NumberFormatException.
                    holder.setText(R.id.tv_rmk, "点赞" + JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getData().getPraiseNum()) ? "0" : item.getData().getPraiseNum()))
                            + " · 评论" + JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getData().getCommentNum()) ? "0" : item.getData().getCommentNum()))
                            + " · 播放" + JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getData().getWatchNum()) ? "0" : item.getData().getWatchNum())));
                    break;
                case 5:
                    // Only the first entry of a semicolon-separated list is used, trimmed. For
                    // example, "a.jpg; b.jpg" gives "a.jpg", and a value with no semicolon is used
                    // whole.
                    String coverUrl = item.getData().getVerticalCover().split(";")[0].trim();
                    final ImageView ivImage = holder.getView(R.id.iv_image);

                    // Loaded straight into the view with no size change, unlike the type 1 cover.
                    Glide.with(mContext)
                            .load(coverUrl)
                            .apply(coverOptions)
                            .into(ivImage);
                    Glide.with(mContext)
                            .load(item.getData().getTeacherHeadImage().isEmpty() ? item.getData().getHeadImage()
                                    : item.getData().getTeacherHeadImage())
                            .apply(avatarOptions)
                            .into((ImageView) holder.getView(R.id.iv_face));
                    holder.setText(R.id.tv_nickname, item.getData().getTeacherName().isEmpty() ? item.getData().getUserName()
                            : item.getData().getTeacherName());

                    // The same empty-or-null-as-0 rule as type 1 applies to all four counts.
                    holder.setText(R.id.tv_fans, "粉丝：" + JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getData().getFansNum()) ? "0" :
                            item.getData().getFansNum())));
                    TextView tvTitle2 = holder.getView(R.id.tv_title);
                    tvTitle2.setText(StringUtil.getHighLightKeyWord(mContext.getResources().getColor(R.color.red_ff1),
                            item.getData().getTitle(), keyword));

                    holder.setText(R.id.tv_rmk, "点赞" + JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getData().getPraiseNum()) ? "0" : item.getData().getPraiseNum()))
                            + " · 评论" + JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getData().getCommentNum()) ? "0" : item.getData().getCommentNum()))
                            + " · 播放" + JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getData().getWatchNum()) ? "0" : item.getData().getWatchNum())));
                    break;
            }
        }
    }

    /**
     * Affects only rows bound after this call; already-bound rows keep their earlier highlight
     * until they are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
