/*
 * Hosts the video recording screen. It asks for camera and microphone access and starts the
 * recording view's preview. A finished clip goes to EditorActivity, either straight from the
 * recording view or from a gallery pick that first passes through AliyunVideoCropActivity. The
 * recording length limits live in two fields that are pushed into the view, and the server can
 * replace the maximum. Request subscriptions are kept in a list so that onDestroy can cancel them
 * before the view is destroyed.
 */
package com.lormezo.customized.activity.shot;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;

import com.aliyun.demo.crop.AliyunVideoCropActivity;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.google.gson.Gson;
import com.lormezo.customized.GuideActivity;
import com.lormezo.customized.R;
import com.lormezo.customized.alivideoplay.AliyunRecordingVideoView;
import com.lormezo.customized.alivideoplay.interf.MessageListener;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.utils.CloseActivityUtil;
import com.lormezo.customized.utils.JfUtility;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShotActivity extends BaseActivity implements MessageListener {
    private RxPermissions rxPermissions;
    /**
     * Holds each request disposable created by fetchMaxRecordTime, so that onDestroy can cancel
     * every one of them.
     */
    private List<Disposable> subscriptions = new ArrayList<>();
    //1.修改该选项即可修改录制最大时长,默认15秒
    private int maxRecordTime = 15 * 1000;
    //2.修改该选项即可修改录制最新时长,默认3秒
    private int minRecordTime = 3 * 1000;
    /**
     * Filled by ShotActivity_ViewBinding from the layout and used by every lifecycle method below.
     */
    @BindView(R.id.aliyunrecordingvideoview)
    AliyunRecordingVideoView aliyunrecordingvideoview;

    @Override
    public void initData() {
        setContentView(R.layout.activity_shot);
    }

    @Override
    public void initViews() {
        CloseActivityUtil.getInstance().addActivity(this);
        // The guide screen opens only while no value is stored under SHOT_FIRST in the FIRST_SHOW
        // store, and it is told it came from "shot".
        if (TextUtils.isEmpty(MMKV.mmkvWithID("FIRST_SHOW").decodeString("SHOT_FIRST"))){
            Bundle bundle = new Bundle();
            bundle.putString("act","shot");
            openActivity(GuideActivity.class,bundle);
        }
        rxPermissions = new RxPermissions(this);
        // The preview starts only once both permissions are granted. A denial leaves the view
        // without a preview.
        rxPermissions.request(
                Manifest.permission.CAMERA,  Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) {

                        Log.d("TAG","权限申请成功");
                        // Asset copying runs on its own thread so it does not block the main
                        // thread. The preview starts without waiting for the copy to finish.
                        new Thread(()->{
                            com.aliyun.demo.recorder.util.Common.copyAll(this);
                        }).start();
                        aliyunrecordingvideoview.startPreview();
                    }
                });
        // The limit fetch runs whatever the permission outcome is.
        fetchMaxRecordTime();
    }

    @Override
    public void initListeners() {
        //1.最大录制时长 默认15秒
        maxRecordTime = 15 * 1000;
        //2.最小录制时长 默认3秒
        minRecordTime = 3 * 1000;
        // Both limits are in milliseconds, so the defaults are 15000 and 3000. A later server
        // reply replaces only the maximum, through applyRecordLimit.
        aliyunrecordingvideoview.setMaxRecordTime(maxRecordTime);
        aliyunrecordingvideoview.setMinRecordTime(minRecordTime);
    }

    @Override
    public void initEvents() {
        //3.设置录制控件的回调监听
        aliyunrecordingvideoview.setAliyunRecordingClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //4.唤醒录制
        aliyunrecordingvideoview.startPreview();
    }

    @Override
    protected void onPause() {
        // Stops the preview each time the screen leaves the foreground; onResume starts it again.
        super.onPause();
        //5.隐藏录制
        aliyunrecordingvideoview.stopPreview();
        aliyunrecordingvideoview.setIsStopToCompleteDuration(false);
    }

    /**
     * When the recording view calls onShow, this screen closes.
     */
    @Override
    public void onShow() {
        //关闭当前Activity
        finish();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onHide() {
        // When the recording view calls onHide, the gallery opens for exactly one video of at
        // least 3 seconds, which matches the default minimum recording time.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.local_video_style)
                .isGif(true)
                .isCamera(false)
                .compress(false)
                .previewImage(true)
                .maxSelectNum(1)
                .videoMinSecond(3)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped before any extra is read.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                //视频选择结果回调
                List<LocalMedia> selectedList = PictureSelector.obtainMultipleResult(data);
                // Only the first item is read; maxSelectNum(1) and SINGLE mode limit the pick to
                // one.
                String path = selectedList.get(0).getPath();
                Intent intent = new Intent(this, AliyunVideoCropActivity.class);
                intent.putExtra("video_path", path);
                intent.putExtra("video_resolution", 2);
                intent.putExtra("crop_mode", VideoDisplayMode.FILL);
                intent.putExtra("video_quality", VideoQuality.HD);
                intent.putExtra("video_gop", 5);
                intent.putExtra("video_bitrate", 0);
                intent.putExtra("video_framerate", 25);
                intent.putExtra("video_ratio", 0);
                // The crop bounds reuse the recording limits, including any maximum that came from
                // the server, so a cropped clip obeys the same length rules as a recorded one.
                intent.putExtra("min_crop_duration", minRecordTime);
                intent.putExtra("max_crop_duration", maxRecordTime);
                intent.putExtra("action", 0);
                // The GPU flag is passed on from the intent that started this screen and defaults
                // to false.
                intent.putExtra("crop_use_gpu", getIntent().getBooleanExtra("crop_use_gpu", false));
                // Request code 3001 brings the crop result back into the case below.
                startActivityForResult(intent, 3001);
                break;
            case 3001:
                // The duration falls back to 0 when the crop screen sends none.
                String outputPath = data.getStringExtra("crop_path");
                data.getStringExtra("file_path");
                //截取后视频时长
                long duration = data.getLongExtra("duration", 0);
                Bundle bundle = new Bundle();
                bundle.putString("outputPath",outputPath);
                bundle.putLong("duration", duration);
                openActivity(EditorActivity.class,bundle);
                break;
            default:
                break;
        }
    }



    /**
     * 录制结束回调
     *
     * @param outputPath 录制成功后输出路径
     */
    @Override
    public void showMessage(String outputPath, int duration) {
        // A recorded clip reaches EditorActivity under the same keys as a cropped one, and the int
        // duration is widened to long.
        Bundle bundle = new Bundle();
        bundle.putString("outputPath",outputPath);
        bundle.putLong("duration", duration);
        openActivity(EditorActivity.class,bundle);
    }


    public void fetchMaxRecordTime() {
        HashMap<String,Object> map= new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        // Posts the shared comm map as JSON under "data" with caching off. An Integer reply is
        // read as seconds, and a failed request keeps the current maximum.
        Disposable subscription = EasyHttp
                .post("screena/shootAuth")
                .baseUrl("https://www.app-api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data",new Gson().toJson(map))
                .execute(new SimpleCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer response) {
                        applyRecordLimit(response);
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
        subscriptions.add(subscription);
    }
    /**
     * Turns seconds into milliseconds and pushes the result to the view; a reply of 30 gives
     * 30000.
     */
    private void applyRecordLimit(Integer time){
        maxRecordTime = time*1000;
        aliyunrecordingvideoview.setMaxRecordTime(maxRecordTime);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every stored request so that no reply reaches the view after it is destroyed.
        for (Disposable subscription : subscriptions) {
            EasyHttp.cancelSubscription(subscription);
        }
        aliyunrecordingvideoview.destroy();
        CloseActivityUtil.getInstance().clear();
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the recording view; super is not called, so the activity does
        // not close on its own.
        aliyunrecordingvideoview.handleBackPressed();
    }
}
