package com.lormezo.customized.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormezo.customized.R;
import com.lormezo.customized.activity.home.ShareCarteActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a user's business card: the share sheet plus a "名片" item that opens the card screen.
 * Arguments: "title", "content" (signature), "image" (avatar URL), "nickname" and "tenarkId".
 */
public class CardShareDialog extends ShareApplyBottomFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The card item comes from the parent's layout, and only this subclass makes it visible
        // and clickable.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View card = view.findViewById(R.id.tv_card);
        card.setVisibility(View.VISIBLE);
        card.setOnClickListener(v -> {
            // Named by class name: ShareCarteActivity reads these same extras.
            Intent intent = new Intent(getActivity(), ShareCarteActivity.class);
            // All arguments pass on as extras, so getArguments must not be null when the card is
            // tapped.
            startActivity(intent.putExtras(getArguments()));
            dismiss();
        });
        return view;
    }

    /**
     * The card as text: title, nickname, ID and signature.
     */
    @Override
    protected ShareAction shareAction(SHARE_MEDIA platform) {
        Bundle args = getArguments();
        // For example, title "名片", nickname "Tom", ID "42" and content "hi" give
        // "名片：Tom（ID：42）hi". A missing key prints as "null".
        return new ShareAction(getActivity()).setPlatform(platform).withText(args.getString("title") + "："
                + args.getString("nickname") + "（ID：" + args.getString("tenarkId") + "）" + args.getString("content"));
    }
}
