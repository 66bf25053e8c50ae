/*
 * Renders a group chat history in which the view type picks the row: 0 and 1 are the user's own
 * text and image messages, 2 is a join notice, and 3 and 4 are other members' text and image
 * messages. Each row first decides whether to show its timestamp by comparing its send time with
 * the next message in the list, then fills its content. Own rows take the avatar from MMKV and
 * others take it from the message. Text runs through setEmojiText, which swaps inline image tags
 * for bitmaps from assets.
 */
package com.lormezo.customized.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.model.MessageHistory;
import com.lormezo.customized.utils.DateUtil;
import com.lormezo.customized.utils.PhotoUtils;
import com.lormezo.customized.utils.SharedPrefusUtil;
import com.lormezo.customized.utils.StringUtil;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.List;

public class ChatGroupMultiAdapter extends BaseMultiItemQuickAdapter {
    private Context context;
    private RequestOptions requestOptions;
    /**
     * This is the adapter's own data list, so the timestamp check reads the same messages that are
     * displayed.
     */
    private List<MessageHistory> messages;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertMessage(helper, (MessageHistory) item);
    }

    protected void convertMessage(BaseViewHolder holder, final MessageHistory bean) {

        TextView tvTime = holder.getView(R.id.tv_time);

        // Position is the row's place in the data list; the neighbour compared with is the next
        // index.
        int position = holder.getLayoutPosition();
        //超过预设之间，才显示时间
        if (position + 1 < this.messages.size()) {
            // With send times 300000 ms apart the time is shown, and at 299000 ms it is hidden.
            // The last row always shows its time because it has no next message.
            long timeDiff = Math.abs(bean.getSendTime() - this.messages.get(position + 1).getSendTime());
            if (timeDiff >= 5 * 60 * 1000) {//五分钟
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
        } else {//时间+1超过了最大数据
            tvTime.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so a recycled row that becomes visible
        // again holds the right time.
        tvTime.setText(DateUtil.getNewChatTime(bean.getSendTime()));

        // This stays null for join notices, which skips the avatar click handling below.
        ImageView iv_message_userhead = null;

        switch (holder.getItemViewType()) {
            case 0:
                //自己的 发送的消息
                iv_message_userhead = holder.getView(R.id.iv_face);
                TextView tv_message_content = holder.getView(R.id.tv_content);


                // The user's own avatar comes from the "face" key in the default MMKV store, not
                // from the message.
                Glide.with(context).load(MMKV.defaultMMKV().decodeString("face")).apply(requestOptions).into(iv_message_userhead);

                //处理文字的表情
                setEmojiText(bean.getMsgContent(), tv_message_content);
                ProgressBar pb_status = holder.getView(R.id.pb_status);
                ImageView iv_error = holder.getView(R.id.iv_error);

                // Status values outside 0 to 3 change neither the progress bar nor the error icon.
                switch (bean.getMsgStatus()) {
                    case 0://发送成功
                        pb_status.setVisibility(View.GONE);
                        iv_error.setVisibility(View.GONE);
                        break;
                    case 1://发送失败
                        pb_status.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        break;
                    case 2://发送中
                        pb_status.setVisibility(View.VISIBLE);
                        iv_error.setVisibility(View.GONE);
                        break;
                    case 3://已读
                        pb_status.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case 1:
                //自己的 发送的 是 图片的消息
                iv_message_userhead = holder.getView(R.id.iv_face);
                ImageView iv_message_content = holder.getView(R.id.iv_img);

                Glide.with(context).load(MMKV.defaultMMKV().decodeString("face")).apply(requestOptions).into(iv_message_userhead);

                //显示图片
                PhotoUtils.displayImageCacheElseNetwork(iv_message_content, bean.getMsgContent(), bean.getMsgContent());

                ProgressBar pb_status_iamge = holder.getView(R.id.pb_status);
                ImageView iv_error_iamge = holder.getView(R.id.iv_error);

                switch (bean.getMsgStatus()) {
                    case 0://发送成功
                        pb_status_iamge.setVisibility(View.GONE);
                        iv_error_iamge.setVisibility(View.GONE);
                        break;
                    case 1://发送失败
                        pb_status_iamge.setVisibility(View.GONE);
                        iv_error_iamge.setVisibility(View.VISIBLE);
                        break;
                    case 2://发送中
                        pb_status_iamge.setVisibility(View.VISIBLE);
                        iv_error_iamge.setVisibility(View.GONE);
                        break;
                    case 3://已读
                        pb_status_iamge.setVisibility(View.GONE);
                        iv_error_iamge.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case 2:
                //系统消息 加入群聊
                TextView tvMessage = holder.getView(R.id.tv_content);
                // Whether the notice is about the user is decided by comparing fromId with the
                // "userid" stored in MMKV.
                if (bean.getFromId().equals(MMKV.defaultMMKV().decodeString("userid"))) {
                    tvMessage.setText("你已加入该群聊，开始聊天吧");
                } else {
                    //别人加入群聊
                    String str = bean.getMsgContent();
                    // Everything before the join marker is highlighted; for "X加入群聊" the
                    // highlighted key is "X".
                    int startIndex = str.indexOf("加入群聊");
                    String strKey = str.substring(0, startIndex);
                    tvMessage.setText(StringUtil.getHighLightKeyWord(context.getResources().getColor(R.color.blue_4ca), bean.getMsgContent(), strKey));
                }
                break;
            case 3:
                //别人的 发送的消息
                iv_message_userhead = holder.getView(R.id.iv_face);
                TextView tv_message_content2 = holder.getView(R.id.tv_content);
                Glide.with(context).load(bean.getFace()).apply(requestOptions).into(iv_message_userhead);
                //处理文字的表情
                setEmojiText(bean.getMsgContent(), tv_message_content2);
                if (bean.getChatType() == 2) {
                }
                break;
            case 4:
                iv_message_userhead = holder.getView(R.id.iv_face);
                //别人的 发送的是 图片的消息
                ImageView iv_message_content2 = holder.getView(R.id.iv_img);
                Glide.with(context).load(bean.getFace()).apply(requestOptions).into(iv_message_userhead);
                //显示图片
                PhotoUtils.displayImageCacheElseNetwork(iv_message_content2, bean.getMsgContent(), bean.getMsgContent());

                if (bean.getChatType() == 2) {
                }
                break;
        }


        if (iv_message_userhead != null) {

            // Only other people's avatars get a click that opens their profile. Here the user's id
            // comes from the "User" SharedPreferences file, while the join check above uses MMKV.
            if (!bean.getFromId().equals(SharedPrefusUtil.getValue(context, "User", "userid", ""))) {
                iv_message_userhead.setOnClickListener(v -> {
                    Intent intent = new Intent(context, OtherInfoActivity.class);
                    intent.putExtra("uid", bean.getFromId());//别人的ID
                    context.startActivity(intent);
                });
            }
        }

    }

    /**
     * Swaps each image tag in the text for an ImageSpan holding a bitmap loaded from the app's
     * assets. Text outside the tags is left as it is, and the result is set on the given TextView.
     */
    public void setEmojiText(String str, TextView contenttview) {
        int end = 0;
        // Null or empty text clears the view.
        if (str != null && !"".equals(str)) {
            try {
                SpannableString spannableString = new SpannableString(str);
                int index = 0;
                Bitmap bitmap = null;
                int startIndex = 0;
                Drawable drawable;

                //把<img src=...smiley*.png>标签替换成assets里的表情图片
                while (index < str.length()) {
                    // A tag is handled only while both an opening "<img src=" and a ">" can still
                    // be found; otherwise the else branch advances to the end.
                    if (str.indexOf("<img src=", startIndex) != -1 && str.indexOf(">", end) != -1) {
                        int start = str.indexOf("<img src=", startIndex);
                        startIndex = str.indexOf(">", start);
                        String faceText = str.substring(start, startIndex + 1);
                        // The asset name runs from "smiley" through ".png", so a tag <img
                        // src="smiley_1.png"> loads smiley_1.png from assets.
                        String assetPath = faceText.substring(faceText.indexOf("smiley"), faceText.indexOf(".png") + 4);
                        try {
                            bitmap = BitmapFactory.decodeStream(context.getResources().getAssets().open(assetPath));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                        if (drawable != null) {
                            try {
                                drawable
                                        .setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                // The span covers the whole tag from "<" through ">", so the tag
                                // text is drawn as the image, sized to the bitmap.
                                spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, startIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            }
                        }
                        // The search resumes just after the closing ">" of the tag just handled.
                        end = startIndex + 1;
                        index = startIndex;
                    } else {
                        // With no tag left, both counters step forward one at a time until index
                        // reaches the string length and the loop ends.
                        startIndex++;
                        end++;
                        index = end;
                    }
                }
                contenttview.setText(spannableString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            contenttview.setText("");
        }
    }

    /**
     * The chat screen hands over its context, the avatar options and the messages, which are the
     * adapter's data.
     */
    public ChatGroupMultiAdapter(Context context, RequestOptions requestOptions, List<MessageHistory> messages) {
        // The list passed in becomes the adapter data, and messages is then read back from getData
        // so that both refer to the adapter's list.
        super(messages);
        this.context = context;
        this.requestOptions = requestOptions;
        this.messages = getData();
    }

}
