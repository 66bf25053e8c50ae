/*
 * Builds the share screen. initListeners makes this activity the click listener of each view id in
 * ShareApplyBottomFragment.IDS. A click finds that id's index and shares a web link, with the app
 * name and a fixed description, to the platform at the same index of PLATFORMS. This activity also
 * receives the share callbacks and turns the outcome into a toast.
 */
package com.lormezo.customized.activity.mine.set;

import android.view.View;
import android.widget.TextView;

import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.view.ShareApplyBottomFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * @describe 分享云帆: shares a link to the app to WeChat, WeChat Moments, QQ or Weibo through Umeng.
 */
public class ShareTenArkActivity extends BaseActivity implements View.OnClickListener, UMShareListener {

    @Override
    public void initData() {
        setContentView(R.layout.activity_share_ten_ark);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("分享云帆");
    }

    @Override
    public void initListeners() {
        for (int id : ShareApplyBottomFragment.IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // IDS and PLATFORMS are read as parallel arrays, so the button at IDS[1] shares to
        // PLATFORMS[1]. Both arrays need the same length and order.
        for (int i = 0; i < ShareApplyBottomFragment.IDS.length; i++) {
            if (v.getId() == ShareApplyBottomFragment.IDS[i]) {
                UMWeb web = new UMWeb(getString(R.string.mine_share_url));
                web.setTitle(getString(R.string.app_name));
                web.setDescription("一起来云帆学知识、看短视频");
                new ShareAction(this).setPlatform(ShareApplyBottomFragment.PLATFORMS[i]).withMedia(web).setCallback(this).share();
            }
        }
    }

    /**
     * Nothing is shown when a share starts; only the result, an error or a cancel gives a toast.
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        showToast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        showToast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        showToast("分享已取消");
    }

    @Override
    public void initEvents() {
    }
}
