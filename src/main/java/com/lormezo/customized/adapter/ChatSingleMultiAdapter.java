/*
 * Binds chat history rows to one of several view types. Types 0 and 1 show the avatar stored under
 * the MMKV key "face", and types 3 and 4 show the avatar carried by the message. Types 0 and 3
 * render text, types 1 and 4 render an image, and type 2 is a plain notice. Each row decides
 * whether to show its timestamp by comparing its send time with the message at the next index.
 * setTextWithEmoji turns img tags in the text into ImageSpans drawn from asset bitmaps. An avatar
 * tap opens OtherInfoActivity for senders other than the stored user. An image tap opens a
 * one-column photo browser over the conversation's photos, which ChatDbManager loads.
 */
package com.lormezo.customized.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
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
import com.doris.sample.greendao.ChatDbManager;
import com.facebook.fresco.helper.photoview.PictureBrowse;
import com.facebook.fresco.helper.photoview.entity.PhotoInfo;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.find.PhotoBrowseActivity;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.model.MessageHistory;
import com.lormezo.customized.utils.DateUtil;
import com.lormezo.customized.utils.PhotoUtils;
import com.lormezo.customized.utils.SharedPrefusUtil;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatSingleMultiAdapter extends BaseMultiItemQuickAdapter {
    private RequestOptions requestOptions;
    private Context context;
    /**
     * Set from getData() in the constructor, so index lookups read the list the adapter binds
     * from.
     */
    private List<MessageHistory> messages;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertMessage(helper, (MessageHistory) item);
    }

    protected void convertMessage(BaseViewHolder helper, final MessageHistory message) {
        TextView showTime = helper.getView(R.id.tv_time);
        // The layout position is used directly as an index into messages.
        int index = helper.getLayoutPosition();
        // 根据与上个消息发送时间判断是否需要显示时间
        if (index + 1 < messages.size()
                && Math.abs(message.getSendTime() - messages.get(index + 1).getSendTime()) < 5 * 60 * 1000) {
            // Example: send times of 1,000,000 and 1,200,000 ms differ by 200,000, which is under
            // the 300,000 ms limit, so the time is hidden. The last message has no entry at index
            // + 1, so it always shows its time.
            showTime.setVisibility(View.GONE);
        } else {
            showTime.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so it is current whenever a later bind
        // makes it visible.
        showTime.setText(DateUtil.getNewChatTime(message.getSendTime()));

        final ImageView face;
        final ImageView img;
        switch (helper.getItemViewType()) {
            case 0:
                face = helper.getView(R.id.iv_face);
                // The avatar URL comes from the MMKV key "face" rather than from the message, for
                // both type 0 and type 1.
                Glide.with(context)
                        .load(MMKV.defaultMMKV().decodeString("face"))
                        .apply(requestOptions)
                        .into(face);
                TextView text = helper.getView(R.id.tv_content);
                setTextWithEmoji(message.getMsgContent(), text);
                ImageView error = helper.getView(R.id.iv_error);
                ProgressBar status = helper.getView(R.id.pb_status);
                // Status 1 and 3 show the error icon, 2 shows the progress bar, and 0 hides both.
                // Any other value leaves both views as the recycled holder last set them.
                switch (message.getMsgStatus()) {
                    case 3:
                        status.setVisibility(View.GONE);
                        error.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        status.setVisibility(View.GONE);
                        error.setVisibility(View.GONE);
                        break;
                    case 1:
                        status.setVisibility(View.GONE);
                        error.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        status.setVisibility(View.VISIBLE);
                        error.setVisibility(View.GONE);
                        break;
                }
                // img stays null for text rows, so no image click handler is attached below.
                img = null;
                break;
            case 1:
                face = helper.getView(R.id.iv_face);
                img = helper.getView(R.id.iv_img);
                Glide.with(context)
                        .load(MMKV.defaultMMKV().decodeString("face"))
                        .apply(requestOptions)
                        .into(face);
                // The message content is passed as both arguments of displayImageCacheElseNetwork.
                PhotoUtils.displayImageCacheElseNetwork(
                        img, message.getMsgContent(), message.getMsgContent());
                ImageView error2 = helper.getView(R.id.iv_error);
                ProgressBar status2 = helper.getView(R.id.pb_status);
                switch (message.getMsgStatus()) {
                    case 3:
                        status2.setVisibility(View.GONE);
                        error2.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        status2.setVisibility(View.GONE);
                        error2.setVisibility(View.GONE);
                        break;
                    case 1:
                        status2.setVisibility(View.GONE);
                        error2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        status2.setVisibility(View.VISIBLE);
                        error2.setVisibility(View.GONE);
                        break;
                }
                break;
            // Same as type 0 except that the avatar comes from message.getFace() and no send
            // status is shown.
            case 3:
                face = helper.getView(R.id.iv_face);
                TextView text2 = helper.getView(R.id.tv_content);
                Glide.with(context)
                        .load(message.getFace())
                        .apply(requestOptions)
                        .into(face);
                setTextWithEmoji(message.getMsgContent(), text2);
                if (message.getChatType() == 2) {
                }
                img = null;
                break;
            case 4:
                face = helper.getView(R.id.iv_face);
                img = helper.getView(R.id.iv_img);
                Glide.with(context)
                        .load(message.getFace())
                        .apply(requestOptions)
                        .into(face);
                PhotoUtils.displayImageCacheElseNetwork(
                        img, message.getMsgContent(), message.getMsgContent());
                if (message.getChatType() == 2) {
                }
                break;
            // Only sysType 2 sets the notice text, and face and img are null so no click handlers
            // are added.
            case 2:
                TextView text3 = helper.getView(R.id.tv_content);
                switch (message.getSysType()) {
                    case 2:
                        text3.setText(message.getMsgContent());
                        break;
                }
                face = null;
                img = null;
                break;
            default:
                face = null;
                img = null;
                break;
        }
        // The profile click is attached only when the sender id differs from the "userid" value in
        // the "User" shared preferences, with an empty string as the default.
        if (face != null && !message.getFromId().equals(SharedPrefusUtil.getValue(context, "User", "userid", ""))) {
            face.setOnClickListener(view -> {
                Intent intent=new Intent(context, OtherInfoActivity.class);
                intent.putExtra("uid",message.getFromId());
                context.startActivity(intent);
            });
        }
        if (img != null) {
            img.setOnClickListener(view -> {
                // Only msgType 1 or 4 opens the browser; other types ignore the tap.
                if (message.getMsgType() == 1 || message.getMsgType() == 4) {
                    ArrayList<PhotoInfo> photos;
                    // Loads every photo of this conversation for the user stored under the MMKV
                    // key "userid" and reverses the list before the search below.
                    photos = ChatDbManager.getChatPhotos(MMKV.defaultMMKV().decodeString("userid"), message.getObjectId(), message.getChatType());
                    Collections.reverse(photos);
                    int selectedPosition = 0;
                    for (int i = 0; i < photos.size(); i++) {
                        // A photo is matched by comparing its thumbnailUrl to the message id as a
                        // string. If nothing matches, the browser opens at index 0.
                        if (photos.get(i).thumbnailUrl.equals(message.getId().toString())) {
                            selectedPosition = i;
                            break;
                        }
                    }
                    PictureBrowse.newBuilder(context, PhotoBrowseActivity.class)
                            .setLayoutManager(new GridLayoutManager(context, 1))
                            .setPhotoList(photos)
                            .setCurrentPosition(selectedPosition)
                            .enabledAnimation(true)
                            .start();
                }
            });
        }
    }

    /**
     * 将收取的字符串中标签＜img/＞转化为表情图片
     */
    public void setTextWithEmoji(String result, TextView t) {
        // Null or empty input clears the view and skips span building.
        if (result == null || "".equals(result)) {
            t.setText("");
            return;
        }
        try {
            SpannableString ss = new SpannableString(result);
            // ii1: search start for the next "<img src=", ii2: search start for the next ">"
            int ii1 = 0;
            int ii2 = 0;
            Bitmap bmSmiley = null;
            int i = 0;
            while (i < result.length()) {
                // Each pass looks for another "<img src=" from ii1 and another ">" from ii2. When
                // both exist, the tag from start through its closing ">" is replaced by an image
                // span.
                if ((result.indexOf("<img src=", ii1) != -1) && (result.indexOf(">", ii2) != -1)) {
                    int start = result.indexOf("<img src=", ii1);
                    ii1 = result.indexOf(">", start);
                    String smiley = result.substring(start, ii1 + 1);
                    // The asset name runs from "smiley" through ".png". Example: for a<img
                    // src="smiley_3.png">b, start is 1, the closing ">" is at 24, and sname is
                    // smiley_3.png. If either marker is missing, substring throws and the outer
                    // catch returns without calling setText.
                    String sname = smiley.substring(smiley.indexOf("smiley"), smiley.indexOf(".png") + 4);
                    try {
                        InputStream in = context.getResources().getAssets()
                                .open(sname);
                        // If the asset cannot be opened, bmSmiley keeps the bitmap from an earlier
                        // tag, or null for the first tag.
                        bmSmiley = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Drawable dr = new BitmapDrawable(context.getResources(), bmSmiley);
                    if (dr != null) {
                        try {
                            dr.setBounds(0, 0, bmSmiley.getWidth(), bmSmiley
                                    .getHeight());
                            ImageSpan intentSpan = new ImageSpan(dr,
                                    ImageSpan.ALIGN_BOTTOM);
                            // The span covers the whole tag, so the tag text is drawn as the
                            // bitmap, aligned to the bottom of the line.
                            ss.setSpan(intentSpan, start, ii1 + 1,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                    // The next search for ">" resumes just after this tag, and i moves to the
                    // tag's end.
                    ii2 = ii1 + 1;
                    i = ii1;
                    continue;
                }
                // With no further tag, both search starts advance by one each pass until i reaches
                // the string length and the loop ends.
                ii1++;
                ii2++;
                i = ii2;
            }
            t.setText(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chat screen hands over its context, the avatar options and the messages, which are the
     * adapter's data.
     */
    public ChatSingleMultiAdapter(Context context, RequestOptions requestOptions, List<MessageHistory> messages) {
        super(messages);
        this.context = context;
        this.requestOptions = requestOptions;
        // messages is read back from getData() instead of the parameter, so it is the same list
        // the base adapter holds.
        this.messages = getData();
    }
}
