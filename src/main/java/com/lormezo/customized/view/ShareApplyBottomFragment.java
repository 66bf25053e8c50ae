/*
 * Shows a bottom sheet whose buttons share a web link, built from the fragment's arguments
 * "title", "content" and "url", to one platform each through Umeng's ShareAction. Share results
 * come back to the same fragment as a UMShareListener and are shown as toasts. Every button tap
 * closes the sheet.
 */
package com.lormezo.customized.view;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormezo.customized.R;
import com.lormezo.customized.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Bottom sheet that shares a link to WeChat, WeChat Moments, QQ or Weibo through Umeng.
 * Arguments: "title", "content" and "url".
 */
public class ShareApplyBottomFragment extends BottomSheetDialogFragment implements View.OnClickListener, UMShareListener {

    /** The share buttons of the share layouts, and the platform each shares to. */
    public static final int[] IDS = {R.id.tv_wechat, R.id.tv_circle, R.id.tv_qq, R.id.tv_sina};
    /**
     * Matched to IDS by index, so both arrays must keep the same length and order.
     */
    public static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString("title"));
        for (int id : IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < IDS.length; i++) {
            if (v.getId() == IDS[i]) {
                // The platform at the matching index is shared to; cancel matches no entry and
                // shares nothing.
                shareAction(PLATFORMS[i]).setCallback(this).share();
            }
        }
        // Runs for every tap, so cancel just closes the sheet.
        dismiss();
    }

    /**
     * What is shared: the link with its title and text.
     */
    protected ShareAction shareAction(SHARE_MEDIA platform) {
        // Read again on each share, so the arguments must still be present at tap time.
        Bundle args = getArguments();
        UMWeb web = new UMWeb(args.getString("url"));
        web.setTitle(args.getString("title"));
        web.setDescription(args.getString("content"));
        // The share is bound to the hosting activity, not to this fragment.
        return new ShareAction(getActivity()).setPlatform(platform).withMedia(web);
    }

    /**
     * Nothing is shown when a share begins; only its outcome is toasted.
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // A success toast; onError and onCancel below show failure and cancelled toasts.
        ToastUtils.show("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastUtils.show("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtils.show("分享已取消");
    }
}
