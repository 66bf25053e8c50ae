/*
 * Decides the startup path: on the first run it asks the server for a device ID and stores it in
 * the "APP" MMKV store, otherwise it goes straight to navigateToMainDelayed. Both branches,
 * including a failed request, end in that method, which starts and later binds the chat service
 * when the application holds none, and opens MainActivity after two seconds. onDestroy releases
 * the pending request, the handler's delayed tasks and any service binding. A channel value from
 * the manifest meta-data picks which of three images to show.
 */
package com.lormezo.customized;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.DeviceResult;
import com.lormezo.customized.service.ChatService;
import com.lormezo.customized.utils.PackageUtlis;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.vp_start_guide)
    Banner vpStartGuide;
    @BindView(R.id.ll_guide_points_view_group)
    LinearLayout llGuidePointsViewGroup;
    @BindView(R.id.btn_guide_experience)
    Button btnGuideExperience;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.iv_pp)
    ImageView ivPp;
    @BindView(R.id.rl_open)
    RelativeLayout rlOpen;
    @BindView(R.id.iv_360sj)
    ImageView iv360sj;
    @BindView(R.id.iv_sougo)
    ImageView ivSougo;

    private Disposable requestDisposable;

    private MMKV mmkv;
    private ServiceConnection serviceConnection;
    /**
     * Created when the activity is built, so the delayed bind and navigation run on that thread,
     * and onDestroy can drop them all at once.
     */
    private Handler handler = new Handler();

    @Override
    public void initData() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initViews() {

    }

    /**
     * Two independent timers: the bind runs 1000 ms and the navigation 2000 ms after this call, so
     * a missing service is bound about one second before MainActivity opens. When the application
     * already holds a service, only the navigation is posted.
     */
    private void navigateToMainDelayed() {
        if (AppAplication.getInstance().getChatService() == null) {
            startChatService();
            handler.postDelayed(new Runnable() {
                public void run() {
                    //绑定服务
                    bindChatService();
                }
            }, 1000);
        }
        handler.postDelayed(() -> openActivity(MainActivity.class), 2000);
    }

    @Override
    public void initListeners() {
        mmkv = MMKV.mmkvWithID("APP");

        // An empty result, or a name other than the three listed, leaves all three images in their
        // layout state.
        String channelName = PackageUtlis.getAppMetaData(this, "CHANNEL_NAME");
        if (!TextUtils.isEmpty(channelName)) {
            switch (channelName) {
                case "ppzhushou":
                    ivPp.setVisibility(View.VISIBLE);
                    break;
                case "zhushou360":
                    iv360sj.setVisibility(View.VISIBLE);
                    break;
                case "sougou":
                    ivSougo.setVisibility(View.VISIBLE);
                    break;
            }
        }

        //首次启动时先获取设备ID
        if (mmkv.decodeBool("isfirst_1", true)) {
            // The flag defaults to true, so a fresh install takes this branch. It is cleared
            // before the request is sent, so a failed request is not repeated on the next launch.
            mmkv.encode("isfirst_1", false);
            requestDeviceId();

        } else {
            navigateToMainDelayed();
        }

    }

    private void requestDeviceId() {
        // Kept so onDestroy can cancel the request if the activity closes before a response
        // arrives.
        requestDisposable = EasyHttp
                .post("common/deviceUniqInit")
                .baseUrl("https://www.api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<DeviceResult>() {
                    @Override
                    public void onSuccess(DeviceResult deviceResult) {
                        // The ID is written under "DEVICEID" only on success; on error nothing is
                        // stored and startup continues anyway.
                        mmkv.encode("DEVICEID", deviceResult.getDiviceId());
                        navigateToMainDelayed();
                    }

                    @Override
                    public void onError(ApiException e) {
                        navigateToMainDelayed();
                    }
                });
    }

    @Override
    public void initEvents() {

    }

    @Override
    protected void onDestroy() {
        EasyHttp.cancelSubscription(requestDisposable);
        // The delayed bind and navigation do not run once the splash is gone.
        handler.removeCallbacksAndMessages(null);
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    /**
     * Adapter that lets the banner load each image path through Glide with the application
     * context, so the load does not hold this activity.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }

    private void startChatService() {
        Intent intent = new Intent(SplashActivity.this, ChatService.class);
        startService(intent);
    }

    private void bindChatService() {
        Intent bindInt = new Intent();
        bindInt.setClass(SplashActivity.this, ChatService.class);
        serviceConnection = new ChatServiceConnection();
        bindService(bindInt, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private class ChatServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Publishes the binder's service to the application object, which
            // navigateToMainDelayed checks to decide whether to start and bind again.
            AppAplication.getInstance().setChatService(((ChatService.ChatBinder) binder).getChatService());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }
}
