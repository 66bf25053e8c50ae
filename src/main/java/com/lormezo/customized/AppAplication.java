/*
 * Runs process-wide startup for the app. MultiDex is installed first; onCreate then publishes the
 * instance, loads native libraries and video SDKs, and sets up push, MMKV, analytics and sharing,
 * image loading, the HTTP client with an interceptor that clears login state on one server code,
 * the greenDAO session and screen adaptation. A static block registers the default pull-to-refresh
 * header and footer before any instance exists. Activity lifecycle callbacks log each transition
 * and count started activities, and the DAO session and chat service are shared through getters on
 * the singleton.
 */
package com.lormezo.customized;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alivc.player.AliVcMediaPlayer;
import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.downloader.DownloaderManager;
import com.doris.sample.greendao.DaoMaster;
import com.doris.sample.greendao.DaoSession;
import com.doris.sample.greendao.DevOpenHelper;
import com.duanqu.qupai.adaptive.NativeAdaptiveUtil;
import com.facebook.fresco.helper.Phoenix;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lormezo.customized.alivideoplay.AliVideoInitializer;
import com.lormezo.customized.alivideoplay.AssetCopier;
import com.lormezo.customized.service.ChatService;
import com.lormezo.customized.utils.ScreenAdapter;
import com.lormezo.customized.utils.SharedPrefusUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.model.ApiResult;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class AppAplication extends Application {

    /**
     * Set in onCreate and read by getInstance.
     */
    private static AppAplication instance;
    /**
     * Rises in onActivityStarted and falls in onActivityStopped, so it holds the number of
     * activities between those two calls; zero means none is started.
     */
    private int startedActivityCount;
    private DaoSession daoSession;
    private ChatService chatService;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Invoked for each refresh layout, so every layout gets its own header instance
            // coloured with the bar background.
            MaterialHeader header = new MaterialHeader(context);
            header.setColorSchemeResources(R.color.color_background_bar);
            header.setShowBezierWave(true);
            header.setPrimaryColors(context.getResources().getColor(R.color.color_background_bar));
            return header;
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            ClassicsFooter footer = new ClassicsFooter(context);
            footer.setSpinnerStyle(SpinnerStyle.Scale)
                    .setAccentColor(context.getResources().getColor(R.color.black_8b))
                    .setDrawableMarginRight(11.0F)
                    .setDrawableSize(15.0F)
                    .setBackgroundColor(context.getResources().getColor(R.color.color_background_bar));
            return footer;
        });
    }

    /**
     * Returns the object that onCreate stored; if called before onCreate has run, it builds a new
     * instance and keeps it instead.
     */
    public static AppAplication getInstance() {
        if (instance == null) {
            instance = new AppAplication();
        }
        return instance;
    }

    /**
     * 在attachBaseContext()中启用MultiDex
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so that classes from secondary dex
        // files can load during the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so anything later in startup that calls getInstance gets this object.
        instance = this;
        // The native libraries and video helpers are loaded before the player and the other SDKs
        // below are initialised.
        loadNativeLibraries();
        JPushInterface.setDebugMode(false);    // 关闭调试日志
        JPushInterface.init(this);            // 初始化 JPush
        // MMKV.initialize has to run before any defaultMMKV or mmkvWithID call, including those in
        // the HTTP interceptor registered further down; it returns the storage root directory,
        // which is printed here.
        String rootDir = MMKV.initialize(this);
        System.out.println("tenark mmkv root: " + rootDir);
        AliVcMediaPlayer.init(getApplicationContext());


        // 监听应用的activity生命周期
        registerLifecycleCallbacks();


        //友盟
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        //禁止默认的页面统计
        MobclickAgent.openActivityDurationTrack(false);

        //友盟分享配置
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(umShareConfig);
        Log.d("UMLog_Social", "**********" + getPackageName());
        //Share - 微信
        PlatformConfig.setWeixin(getResources().getString(R.string.wxapp_id), getResources().getString(R.string.wxapp_appsecret));//微信 appid appsecret
        //Share - 新浪微博
        PlatformConfig.setSinaWeibo(getResources().getString(R.string.sinaweibo_id), getResources().getString(R.string.sinaweibo_appsecret), getResources().getString(R.string.sinaweibo_callback));// 新浪微博 appkey appsecret callback
        //Share - QQ
        PlatformConfig.setQQZone(getResources().getString(R.string.qq_id), getResources().getString(R.string.qq_appsecret));// QQ和Qzone appid appkey

        Phoenix.init(this);
        // 设置图片加载控件
        initImageLoader();

        EasyHttp.init(this);
        // Every request made through EasyHttp uses FIRSTREMOTE caching and passes through the
        // interceptor below.
        EasyHttp.getInstance()
                .debug("_______HTTP_DEBUG_______", true)
                //直接访问网络并更新缓存
                .setCacheMode(CacheMode.FIRSTREMOTE)
                .addInterceptor(new com.zhouyou.http.interceptor.BaseExpiredInterceptor() {
                    @Override
                    public boolean isResponseExpired(Response response, String body) {
                        ApiResult apiResult;
                        try {
                            // The body is parsed into the generic envelope only to read its code.
                            apiResult = new Gson().fromJson(body, ApiResult.class);
                        } catch (JsonParseException e) {
                            return false;
                        }
                        // Code 20014 clears the saved login, but only when a user id is stored, so
                        // logged-out sessions are left untouched. A body that is empty or no JSON
                        // envelope is passed on unchanged.
                        if (apiResult != null && apiResult.getCode() == 20014) {
                            //已登录时清除相关信息
                            if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("userid"))) {
                                // Cookies, the default MMKV store and the "User"
                                // shared-preferences file are all cleared, so no saved login
                                // remains in any of the three.
                                EasyHttp.getCookieJar().removeAll();
                                MMKV.defaultMMKV().clear();
                                SharedPrefusUtil.clearData(getApplicationContext(), "User");
                            }
                        }
                        // Every path returns false, so no response is ever reported as expired,
                        // and the login reset above is the interceptor's only effect.
                        return false;
                    }

                    @Override
                    public Response responseExpired(Interceptor.Chain chain, String oldResult) {
                        return null;
                    }
                });

        com.c.a.a.a.a.a_4 = true;


        // Opens or creates the chat database file, then wraps the writable connection in a
        // DaoMaster.
        DevOpenHelper devOpenHelper = new DevOpenHelper(this, "tenark-chat.db", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // With IdentityScopeType.None, greenDAO keeps no identity cache, so each query builds new
        // entity objects rather than returning cached ones.
        daoSession = daoMaster.newDaoSession(IdentityScopeType.None);

        //屏幕适配
        ScreenAdapter.setup(this);
        ScreenAdapter.register(this, 375, 0, 0);
    }


    // universalimageloader 图片加载初始化
    public void initImageLoader() {
        //获取图片加载器的配置对象,链式调用
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        //初始化imageLoader
        ImageLoader.getInstance().init(config);
    }

    /**
     * 加载原生库
     */
    private void loadNativeLibraries() {
        // The four native libraries are loaded in this order, before the HTTP and downloader setup
        // that follows.
        System.loadLibrary("fdk-aac");
        System.loadLibrary("live-openh264");
        System.loadLibrary("svideo_alivcffmpeg");
        System.loadLibrary("QuCore");

        // Two separate QupaiHttpFinal classes, from different packages, are each initialised.
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        com.aliyun.vod.common.httpfinal.QupaiHttpFinal.getInstance().initOkHttpFinal();

        DownloaderManager.getInstance().init(this);

        // The asset-copy callback is handed to AliVideoInitializer, and when it runs is up to that
        // initializer.
        AliVideoInitializer.init(() -> AssetCopier.copy(getAssets()));
        // 机型的编解码适配设置
        String[] devices = {"LLD-AL00", "PRA-AL00X", "HUAWEI MT7-CL00", "MT7-CL00", "OPPO R11s", "vivo X7Plus", "LYA-AL00"};
        // Runs parallel to devices, so levels[i] applies to devices[i] and both arrays must keep
        // the same length, seven here; the same table feeds both the encoder list and the decoder
        // list.
        int[] levels = {0, 0, 0, 0, 0, 0, 0};
        NativeAdaptiveUtil.encoderAdaptiveList(devices, levels);
        NativeAdaptiveUtil.decoderAdaptiveList(devices, levels);

    }

    /**
     * 注册回调，监听应用程序的生命周期
     */
    private void registerLifecycleCallbacks() {
        // Each callback logs the activity class; only started and stopped change any state,
        // through startedActivityCount.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d("AppAplication", "onActivityCreated" + activity.getClass());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d("AppAplication", "onActivityStarted" + activity.getClass());
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("AppAplication", "onActivityResumed" + activity.getClass());

            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.d("AppAplication", "onActivityPaused" + activity.getClass());

            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.d("AppAplication", "onActivityStopped" + activity.getClass());
                startedActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.d("AppAplication", "onActivitySaveInstanceState" + activity.getClass());

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d("AppAplication", "onActivityDestroyed" + activity.getClass());

            }
        });
    }

    /**
     * Null until onCreate has built the session.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Holds whatever setChatService last stored and is null before the first call; the application
     * never creates the service itself.
     */
    public ChatService getChatService() {
        return chatService;
    }

    public void setChatService(ChatService chatService) {
        this.chatService = chatService;
    }
}
