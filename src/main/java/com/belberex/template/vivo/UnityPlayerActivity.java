/*
 * Hosts the Unity player inside an Android activity and wires it to the vivo account login, vivo
 * ad units and Umeng analytics. onCreate builds the Unity view, defers Umeng setup and starts the
 * vivo login; a successful login posts a delayed task that shows the banner, an automatic reward
 * video and an interstitial. Every ad path is gated by EnableAD, which CheckADTime sets from the
 * hours elapsed since a fixed build timestamp. Load requests run on the UI thread through
 * runOnUiThread, and the SDK listeners call back into show, retry and cleanup methods. Reward
 * outcomes and the ad tag are sent to the Unity object ADEMPTY with UnitySendMessage.
 */
package com.belberex.template.vivo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.belberex.template.vivo.privacyview.PrivacyPolicyActivity;
import com.belberex.template.vivo.util.SettingSp;
import com.belberex.template.vivo.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UnityPlayerActivity extends Activity {
    /**
     * Set to this in onCreate and used as the context for containers and for runOnUiThread.
     */
    public UnityPlayerActivity act;

    public static String platformName = "VIVO";
    protected UnityPlayer mUnityPlayer;

    public static String QuDao = "Vivo";
    /**
     * Static handler on the main looper, shared by every delayed task here; onDestroy clears all
     * of its pending work.
     */
    public static final Handler MainHandler = new Handler(Looper.getMainLooper());
    public static final String TAG = "logcatTag";
    /**
     * Only CheckADTime sets this, and ADShowBanner, ADShowChaPing, ADShowNative and
     * ADShowAutoRewardVideo each return early while it is false.
     */
    private boolean EnableAD = false;//是否开启广告
    /**
     * Milliseconds between a successful login and the first ad task.
     */
    private int delayTODO = 3000;//游戏冷启动后开始展示广告的时间
    /**
     * Milliseconds delayDelayShowBannerAd waits before loading a banner, both on first show and
     * after a load failure.
     */
    private int delay_banner = 6000;//banner展示延时的时间

    // ---------常用广告变量标记-------------//
    public boolean CanShowAD = true;//是否允许出现广告

    /**
     * 全局配置
     */
    // banner相关
    private int banner_refreshIntervalSeconds = 30; //默认30秒，允许刷新的时间间隔，单位是秒，为0则不做刷新
    private AdParams banner_adParams;
    private UnifiedVivoBannerAd vivoBannerAd;
    /**
     * Drives the banner cycle: a ready view goes into the container, a failure schedules a retry
     * after delay_banner, and a close schedules a reload after 20 seconds.
     */
    private UnifiedVivoBannerAdListener bannerAdListener = new UnifiedVivoBannerAdListener() {
        @Override
        public void onAdReady(View adView) {
            // 广告素材加载完成回调，用于通知开发者显示广告等
            Log.d(TAG, "onAdReady");
            // showBannerAd clears the container first, so a ready banner replaces any previous one
            // instead of stacking.
            showBannerAd(adView);
        }

        @Override
        public void onAdShow() {
            // 广告曝光成功回调，由于存在视窗可见判断，有可能会在显示广告后才会回调。
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            // 广告失败，返回错误码
            Log.e(TAG, "onAdFailed  横幅广告加载错误!重新延迟播放横幅!  errorCode=" + vivoAdError.getCode() + " | errorMsg=" + vivoAdError.getMsg());
            //横幅加载错误，过一定时间再加载横幅
            delayShowBannerAd();
        }

        @Override
        public void onAdClick() {
            // 广告点击，返回点击点信息
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onAdClose() {
            // 广告关闭
            Log.d(TAG, "onAdClose");
            // A closed banner comes back after 20000 ms unless CloseAD has cleared CanShowAD by
            // then.
            delayShowBannerAdOnClose();
        }
    };

    /**
     * 全局配置，插屏、是否开启视频
     */
    private UnifiedVivoInterstitialAd vivoInterstitialAd;
    /**
     * Picks the interstitial branch in ADShowChaPing and in the ready callback; loadImgAd and
     * loadVieoAd write it again, so it always matches the last load.
     */
    private int materialType = 2;//默认2：视频类型 | 1：图片类型
    /**
     * Passed through getInputFloorPrice, so "0" yields a floor price of 0.
     */
    private String cpFloorPrice = "0"; //默认0，表示走服务端底价，设置大于0的正整数，cpFloorPrice 优于相同资源位服务端竞价设置的底价
    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            //视频开始播放 回调
            Log.d(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            //视频暂停 回调
            Log.d(TAG, "onVideoPause");
        }

        @Override
        public void onVideoPlay() {
            //视频继续播放 回调
            Log.d(TAG, "onVideoPlay");
        }

        @Override
        public void onVideoCompletion() {
            //视频播放完成 回调
            Log.d(TAG, "onVideoCompletion");
        }

        @Override
        public void onVideoError(VivoAdError error) {
            //视频播放失败 回调
            Log.e(TAG, "onVideoError  插屏广告错误!  errorCode=" + error.getCode() + " | errorMsg=" + error.getMsg());
            showTip("插屏加载失败! errorCode=" + error.getCode() + " | errorMsg=" + error.getMsg());
        }

        @Override
        public void onVideoCached() {
            //视频下载完成 回调
            Log.d(TAG, "onVideoCached");
        }
    };
    /**
     * Shared by image and video interstitials; onAdReady decides how to show from materialType.
     */
    private UnifiedVivoInterstitialAdListener interstitialAdListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady() {
            //广告素材加载完成回调，用于通知开发者显示广告等
            Log.d(TAG, "onAdReady");
            // The show call must match the load call, showAd for an image load and showVideoAd for
            // a video load.
            if (materialType == 1) {
                showImgAd();
            } else {
                showVideoAd();
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            //广告失败，返回错误码
            Log.e(TAG, "onAdFailed  插屏广告加载错误!  errorCode=" + error.getCode() + " | errorMsg=" + error.getMsg());
            showTip("插屏加载失败! errorCode=" + error.getCode() + " | errorMsg=" + error.getMsg());
        }

        @Override
        public void onAdShow() {
            //广告曝光成功回调，由于存在视窗可见判断，有可能会在显示广告后才会回调。
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdClose() {
            //广告被关闭
            Log.d(TAG, "onAdClose");
        }

        @Override
        public void onAdClick() {
            //广告点击，返回点击点和释放点信息
            Log.d(TAG, "onAdClick");
        }
    };
    private AdParams imageAdParams;
    private AdParams videoAdParams;

    // 原生相关
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    private VivoNativeExpressView nativeExpressView;
    private String nativeFloorPrice = "0"; //默认0，表示走服务端底价，设置大于0的正整数，nativeFloorPrice 优于相同资源位服务端竞价设置的底价
    private FrameLayout container_Native;
    private int width_Native = 300;
    private int height_Native = 300;
    private boolean autoWidth_Native = false; //点击容器留出的空间	是否自适应宽度进行广告展示。如果为 true，则竖屏时广告占满竖屏宽度，横屏时广告居中且宽度为屏幕的 2/3
    private boolean autoHeight_Native = true; //	是否自适应高度进行广告展示。如果为 true，则高度会根据广告素材的宽高比和，在您指定的 width 的基础上按比例调整
    private int videoPolicy = 1;  //视频播放策略 1.用户在移动网络条件下自动播（wifi网络下自动播放，手机网络下需要用户手动点击） 2.非wifi（wifi网络和手机网络下都需要用户手动点击播放），此方法只适用于信息流 3.自动播放（wifi和手机网络都自动播放）
    /**
     * True only while the native video reports play; pause, cached, error, load failure and
     * DestroyNativeLayout clear it, and ADShowNative refuses to load while it is set.
     */
    private boolean isPlaying_Native = false;//判断是否正在加载原生广告,若是则不能展现后续广告
    /**
     * Cleared by CanShowNative on each impression and restored 5000 ms later; showNativeAd drops a
     * ready view while it is false.
     */
    private boolean isCanShowNative = true;     //设置原生广告展示时间间隔
    private UnifiedVivoNativeExpressAdListener expressNativeListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView view) {
            // 广告加载成功回调，用于通知开发者拉取广告成功
            Log.i(TAG, "onAdReady................");
            // Kept so showNativeAd can attach it and DestroyNativeLayout can destroy it later.
            nativeExpressView = view;
            showNativeAd();
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            // 广告失败，返回错误码
            Log.e(TAG, "onAdFailed  原生广告加载错误!  errorCode=" + error.getCode() + " | errorMsg=" + error.getMsg());
            showTip("原生加载失败!  errorCode=" + error.getCode() + " | errorMsg=" + error.getMsg());
            isPlaying_Native = false;
        }

        @Override
        public void onAdClick(VivoNativeExpressView nativeExpressView) {
            // 广告点击，返回点击点信息
            Log.i(TAG, "onAdClick................");
        }

        @Override
        public void onAdShow(VivoNativeExpressView nativeExpressView) {
            // 广告曝光成功回调，由于存在视窗可见判断，有可能会在展示广告后才会回调。
            Log.i(TAG, "onAdShow 原生广告显示");
            // Starts the 5 second window in which a newly ready native view will not be attached.
            CanShowNative();
        }

        @Override
        public void onAdClose(VivoNativeExpressView nativeExpressView) {
            // 广告关闭回调
            Log.i(TAG, "onAdClose................");
            // Emptying the container before DestroyNativeLayout also covers the case where
            // nativeExpressView is already null, since that method only touches the container when
            // a view exists.
            container_Native.removeAllViews();
            DestroyNativeLayout();
        }
    };
    private MediaListener mediaNativeListener = new MediaListener() {
        @Override
        public void onVideoStart() { //视频开始播放回调
            Log.i(TAG, "onVideoStart................");
        }

        @Override
        public void onVideoCompletion() { //视频播放完成回调
        }

        @Override
        public void onVideoPause() { //视频暂停回调
            Log.i(TAG, "onVideoPause................");
            isPlaying_Native = false;
        }

        @Override
        public void onVideoPlay() { //视频继续播放回调
            Log.i(TAG, "onVideoPlay................");
            isPlaying_Native = true;
        }

        @Override
        public void onVideoError(VivoAdError error) { //视频播放失败回调
            Log.e(TAG, "onVideoError:  error.Code=" + error.getCode() + "  | error.Mesg=" + error.getMsg());
            showTip("原生加载失败!  errorCode=" + error.getCode() + " | errorMsg=" + error.getMsg());
            isPlaying_Native = false;
        }

        @Override
        public void onVideoCached() { //视频下载完成回调
            Log.i(TAG, "onVideoCached................");
            isPlaying_Native = false;
        }
    };

    // --------激励广告相关 ----------//
    private UnifiedVivoRewardVideoAd vivoRewardVideoAd;
    private String rewardFloorPrice = "0"; //默认0，表示走服务端底价，设置大于0的正整数，rewardFloorPrice 优于相同资源位服务端竞价设置的底价
    /**
     * Sent back to Unity unchanged when the reward is verified; ADShowReward sets it before each
     * load.
     */
    private String rewardIndex = ""; //发放奖励时回传给游戏的奖励标识
    /**
     * Reset by loadRewardAd and set by onRewardVerify, so onAdClose sends "fail" only when no
     * reward was granted.
     */
    private boolean isRewarded; //本次激励广告已发放奖励,关闭时不再回传fail
    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {
        @Override
        public void onAdReady() {
            // 激励广告素材加载回调，用于通知开发者显示广告等
            Log.d(TAG, "onAdReady");
            // isLoadAndShow makes only the first ready callback after loadRewardAd show the ad; it
            // is cleared right after showing.
            if (isLoadAndShow) {
                showRewardAd();
                isLoadAndShow = false;
            }
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.e(TAG, "onAdFailed  激励广告加载错误!  errorCode=" + vivoAdError.getCode() + " | errorMsg=" + vivoAdError.getMsg());
            // Every failure path sends "fail" to Unity's ReceiveRewardFromAndroid, and so does a
            // close before onRewardVerify.
            UnityPlayer.UnitySendMessage("ADEMPTY", "ReceiveRewardFromAndroid", "fail"); //失败
            DelayShowRewardText(false); //延迟显示提示文字
        }

        @Override
        public void onAdShow() {
            // 广告曝光成功回调，由于存在视窗可见判断，有可能会在展示广告后才会回调
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            // 广告点击，返回点击点信息
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onAdClose() {
            // 广告关闭
            Log.d(TAG, "onAdClose");
            // After a verified reward the earlier rewardIndex message stands; otherwise closing
            // counts as a failure.
            if (!isRewarded) UnityPlayer.UnitySendMessage("ADEMPTY", "ReceiveRewardFromAndroid", "fail"); //失败
        }

        @Override
        public void onRewardVerify() {
            //视频播放结束回调，奖励发放成功回调
            Log.d(TAG, "onRewardVerify");
            // Set before messaging Unity so the later onAdClose sees it and sends no "fail".
            isRewarded = true;
            UnityPlayer.UnitySendMessage("ADEMPTY", "ReceiveRewardFromAndroid", rewardIndex);
            DelayShowRewardText(true); //延迟显示提示文字
        }
    };
    /**
     * Shared between initRewardAdParams, which creates it with the position id, and loadRewardAd,
     * which adds the floor price and builds it; the two must run in that order.
     */
    private AdParams.Builder builder;//激励广告参数控制类
    /**
     * Set true by loadRewardAd and consumed by the reward onAdReady.
     */
    private boolean isLoadAndShow;
    private MediaListener reward_mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            //视频开始播放 回调
            Log.d(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            //视频暂停 回调
            Log.d(TAG, "onVideoPause");
        }

        @Override
        public void onVideoPlay() {
            //视频继续播放 回调
            Log.d(TAG, "onVideoPlay");
        }

        @Override
        public void onVideoCompletion() {
            //视频播放完成 回调
            Log.d(TAG, "onVideoCompletion");
        }

        @Override
        public void onVideoError(VivoAdError error) {
            //视频播放失败 回调
            Log.e(TAG, "onVideoError:  error.Code = " + error.getCode() + "  |  error.Msg = " + error.getMsg());
            // A playback error reports the same "fail" as a load failure and shows the failure
            // toast after 500 ms.
            UnityPlayer.UnitySendMessage("ADEMPTY", "ReceiveRewardFromAndroid", "fail"); //失败
            DelayShowRewardText(false); //延迟显示提示文字
        }

        @Override
        public void onVideoCached() {
            //视频下载完成 回调
            Log.d(TAG, "onVideoCached");
        }
    };
    /**
     * Built once on first use by initNativeFloatAdParams and reused for every float icon load.
     */
    private AdParams nativeFloatAdParams;//原生广告参数
    private UnifiedVivoFloatIconAd vivoFloatIconAd;//原生广告初始化
    private FrameLayout flContainer; //banner广告容器
    private UnifiedVivoFloatIconAdListener floatIconAdListener = new UnifiedVivoFloatIconAdListener() {
        @Override
        public void onAdReady() {
            // 广告素材加载完成回调，用于通知开发者显示广告（如展示悬浮窗等）
            Log.d(TAG, "onAdReady");
            showNativeFloatAd();
        }

        @Override
        public void onAdShow() {
            // 广告曝光成功回调，由于存在视窗可见判断，有可能会在显示广告后才会回调。
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            // 广告失败，返回错误码
            Log.d(TAG, "onAdFailed 悬浮原生加载错误 :  errorCode=" + vivoAdError.getCode() + "  | errorMsg=" + vivoAdError.getMsg());
            showTip("onAdFailed: 悬浮原生加载错误  errorCode=" + vivoAdError.getCode() + "  | errorMsg=" + vivoAdError.getMsg());
        }

        @Override
        public void onAdClose() {
            // 广告被关闭回调
            Log.d(TAG, "onAdClose");
            // Releases the float icon so the next loadNativeFloat starts from a null field.
            DestroyFloatNativeAd();
        }

        @Override
        public void onAdClick() {
            // 广告点击，返回点击点信息
            Log.d(TAG, "onAdClick");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "UnityPlayerActivity.onCreate() 游戏主界面进入....");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The "unity" extra is passed through updateUnityCommandLineArguments and written back
        // before UnityPlayer is constructed, so a subclass can change the arguments Unity starts
        // with.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        // The player becomes the whole content view; ad containers are later laid on top of it
        // with addContentView.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        act = this;
        // Hardware acceleration is turned on for the window through both the flag and the mask.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // 统计崩溃日志，延迟初始化，防线首次加载被自身拦截
        MainHandler.postDelayed(() -> {
            // 友盟统计平台
            UMConfigure.init(act, "YOUR_UMENG_APPKEY", QuDao, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);//如果采集页面数据，则开启此选项，避免重复采集页面数据
            UMConfigure.setProcessEvent(true);//支持多进程统计
        }, 2000);

        // Must run before any init*Params call, since those read position ids through
        // SettingSp.getInstance.
        SettingSp.init(this);
        //调用Vivo登录方法
        vivoLogin();
    }

    public void vivoLogin() {
        Log.d(TAG, "vivoLogin() 账户登录方法调用...");
        //1.注册Vivo账户监听
        VivoUnionSDK.registerAccountCallback(this, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String s, String s1, String s2) {
                Log.d(TAG, "vivoLogin.onVivoAccountLogin() viov账户登录成功!");
                Log.d(TAG, "s=" + s + " |s1=" + s1 + " |s2|=" + s2);
                //账号登录成功后开始游戏主页面的流程
                try {
                    // Only a successful login starts the ad schedule; logout and cancel just log.
                    DelayTODO();
                } catch (ParseException e) {
                    // The checked ParseException from the build-time parse is rethrown unchecked
                    // inside the callback.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onVivoAccountLogout(int i) {
                Log.d(TAG, "vivoLogin.onVivoAccountLogout() 登录出去: " + i);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Log.d(TAG, "vivoLogin.onVivoAccountLoginCancel() 登录取消");
            }
        });
        //2.执行登录操作
        VivoUnionSDK.login(this);
    }

    private void DelayTODO() throws ParseException {
        Log.d(TAG, "DelayTODO() 进入游戏主界面需要做的事情....");
        // The posted task runs after delayTODO ms, while CheckADTime below runs at once, so
        // EnableAD is already decided when the task fires; with EnableAD false each call inside
        // returns early.
        MainHandler.postDelayed(() -> {//延迟
            //设置游戏Tag标签全部为true
            SetAdTagToTrue();
            //横幅广告因为最先加载并且为行为广告所以尽可能快，然后开启全屏广告
            delayShowBannerAd();
            //开启全屏广告
            ADShowChaPing();
        }, delayTODO);
        // The banner appears about delayTODO plus delay_banner after login, 3000 + 6000 = 9000 ms
        // with the defaults.
        Log.d(TAG, "已开启广告延迟");
        // 距离构建时间未满间隔时间则不开启广告
        CheckADTime();
        Log.d(TAG, "EnableAD: " + EnableAD);
    }

    // 距离构建时间未满间隔时间则不开启广告
    private void CheckADTime() throws ParseException {
        // The pattern must match the build timestamp string below, or parse throws ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());

        String build_Time = "2025-06-05 18:13:21";
        Log.d(TAG, "构建时间:" + build_Time);
        Log.d(TAG, "当前时间:" + simpleDateFormat.format(date));
        int ad_build_interval = 48;
        Log.d(TAG, "开启广告间隔时间:" + ad_build_interval + "小时");
        //转换广告时间
        Date enableADTime = simpleDateFormat.parse(build_Time);
        // Formatting and reparsing now drops milliseconds, and integer division truncates to whole
        // hours, so 47 h 59 min gives 47 and ads stay off; a clock set before the build time gives
        // a negative value and also keeps ads off.
        long Interval = (simpleDateFormat.parse(simpleDateFormat.format(date)).getTime() - enableADTime.getTime()) / (1000 * 60 * 60);// 计算时间差，单位为小时
        Log.d(TAG, "距离构建时间(小时):" + Interval);
        // 判断差值是否小于48小时
        if (Interval < ad_build_interval) {
            Log.d(TAG, "距离广告显示还有" + (ad_build_interval - Interval) + "小时");
            EnableAD = false;
        } else {
            Log.d(TAG, "已到达开启广告时间");
            EnableAD = true;
        }
    }

    private void SetAdTagToTrue() {
        Log.d(TAG, "设置游戏Tag标签=true!");
        // Tells the Unity object ADEMPTY through its SetAdTagToTrue method, with an empty
        // argument; it runs even when EnableAD is false.
        UnityPlayer.UnitySendMessage("ADEMPTY", "SetAdTagToTrue", "");
    }

    /**
     * Used for the first banner and for every failed banner load.
     */
    private void delayShowBannerAd() {
        Log.d(TAG, "delayShowBannerAd() 延迟展示横幅广告方法调用...");
        MainHandler.postDelayed(() -> {
            //展示横幅广告
            ADShowBanner();
        }, delay_banner);
    }

    /**
     * Reload delay after the user closes a banner, fixed at 20000 ms.
     */
    private void delayShowBannerAdOnClose() {
        Log.d(TAG, "delayShowBannerAdOnClose() 延迟展示横幅广告方法调用...");
        MainHandler.postDelayed(() -> {
            //展示横幅广告
            ADShowBanner();
        }, 20000);
    }

    // -----------------------------常规功能函数---------------------------//
    //退出游戏
    public void ADShowQuit() {
        Log.d(TAG, "ADShowQuit()退出游戏..");
        //提交一次统计器数据，避免异常退出
        MobclickAgent.onKillProcess(getApplication());
        finish();
        System.exit(0);
    }

    //隐私政策
    public void YinSiZhengCe() {
        Log.d(TAG, "YinSiZhengCe() 展示隐私政策");
        // Opens the privacy policy screen as a separate activity on top of the game.
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(intent);
    }

    /**
     * 公共功能函数
     * 停止所有广告展示，需要时可调用OpenAD再展示广告
     */
    public void CloseAD() {
        Log.d(TAG, "CloseAD: 关闭广告");
        //设置状态标记，禁止广告生成
        CanShowAD = false;
        //销毁横幅
        if (vivoBannerAd != null) {
            Log.d(TAG, "CloseAD: 销毁横幅广告");
            act.runOnUiThread(() -> {
                vivoBannerAd.destroy();
            });
        }
        //断开悬浮广告
        Log.d(TAG, "CloseAD: 销毁悬浮广告");
        act.runOnUiThread(() -> {
            DestroyFloatNativeAd();
        });
    }

    /**
     * 公共功能函数
     * 开启广告展示
     */
    public void OpenAD() {
        //修改状态值
        CanShowAD = true;
        //展示横幅广告
        ADShowBanner();
        //展示原生广告
        ADShowNative();
    }

    // -----------------------------广告展示函数---------------------------//
    /**
     * 展示横幅广告
     */
    public void ADShowBanner() {
        if (!EnableAD) {
            Log.d(TAG, "ADShowBanner: 还未到开启广告的时间");
            return;
        }
        // Checked after EnableAD, so both must hold for a banner to load.
        if (!CanShowAD) return; //CloseAD后等待中的重试和重新加载不再展示横幅,直到OpenAD
        Log.d(TAG, "ADShowBanner() 播放横幅广告!");
        // Loading creates views, so it is moved to the UI thread.
        act.runOnUiThread(() -> {
            loadBannerAd();
        });
    }

    /**
     * 初始化Banner容器
     */
    protected void InitLayoutResFromBanner() {
        // DestroyBannerLayout always sets flContainer to null, so the check below always passes
        // and each load adds a fresh container at the top centre.
        DestroyBannerLayout();
        if (flContainer == null) {
            flContainer = new FrameLayout(act);
            //设置广告位置
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            layoutParams.topMargin = 0;
            act.addContentView(flContainer, layoutParams);
        }
    }

    /**
     * 初始化广告参数
     */
    protected void initBannerAdParams() {
        // The position id comes from stored settings when present, with the placeholder as
        // default.
        String posId = SettingSp.getInstance().getStringValue("banner_position_id", "YOUR_BANNER_POSITION_ID");//可由后端设置id
        AdParams.Builder builder = new AdParams.Builder(posId);
        builder.setWxAppid(""); //请在vivo联盟申请的微信平台appId，可为空
        // 30 seconds with the default field value; 0 would turn refresh off.
        builder.setRefreshIntervalSeconds(banner_refreshIntervalSeconds); //允许刷新的时间间隔
        banner_adParams = builder.build();
    }

    /**
     * 加载广告
     */
    protected void loadBannerAd() {
        //初始化容器
        InitLayoutResFromBanner();
        //初始化广告信息
        initBannerAdParams();
        //加载Banner广告
        if (vivoBannerAd != null) {
            // The previous banner is destroyed before the field is replaced so only one banner
            // instance stays live.
            vivoBannerAd.destroy();
        }
        vivoBannerAd = new UnifiedVivoBannerAd(this, banner_adParams, bannerAdListener);
        vivoBannerAd.loadAd();
    }

    /**
     * 显示广告
     *
     * @param adView
     */
    protected void showBannerAd(View adView) {
        // Clearing first keeps at most one banner view in the container; a null view leaves it
        // empty.
        flContainer.removeAllViews();
        if (adView != null) {
            flContainer.addView(adView);
        }
    }

    /**
     * 销毁广告容器
     */
    private void DestroyBannerLayout() {
        if (flContainer != null) {
            flContainer.removeAllViews();
            ViewGroup parent = (ViewGroup) flContainer.getParent();
            if (parent != null) {
                parent.removeView(flContainer);
            }
        }
        flContainer = null;
    }

    public void ADShowChaPing() {
        if (!EnableAD) {
            Log.d(TAG, "ADShowChaPing: 还未到开启广告的时间");
            return;
        }
        // The automatic reward video is requested before the interstitial, so both load together.
        ADShowAutoRewardVideo();
        Log.d(TAG, "ADShowChaPing() 播放插屏广告!图片类型为1,视频类型为2 = " + materialType);
        act.runOnUiThread(() -> {
            // With the default materialType of 2 the video branch runs; each branch's load method
            // calls its init method again.
            if (materialType == 1) {
                initImageAdParams();
                loadImgAd();
            } else {
                initVideoAdParams();
                loadVieoAd();
            }
        });
    }

    /**
     * ----------------------插屏广告-start----------------------
     */
    private void initImageAdParams() {
        String posId = SettingSp.getInstance().getStringValue("interstitial_position_id", "YOUR_INTERSTITIAL_POSITION_ID");//可由后端设置id
        AdParams.Builder builder = new AdParams.Builder(posId);
        builder.setWxAppid(""); //请在vivo联盟申请的微信平台appId，可为空
        // getInputFloorPrice returns cents; with cpFloorPrice "0" the floor is 0.
        builder.setFloorPrice(getInputFloorPrice(cpFloorPrice)); //底价：默认底价是0,单位:分
        imageAdParams = builder.build();
    }

    private void initVideoAdParams() {
        String posId = SettingSp.getInstance().getStringValue("interstitial_video_position_id", "YOUR_INTERSTITIAL_POSITION_ID");//可由后端设置id
        AdParams.Builder builder = new AdParams.Builder(posId);
        builder.setFloorPrice(getInputFloorPrice(cpFloorPrice)); //底价：默认底价是0,单位:分
        videoAdParams = builder.build();
    }

    // 加载图片广告
    private void loadImgAd() {
        initImageAdParams();
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(this, imageAdParams, interstitialAdListener);
        vivoInterstitialAd.loadAd();
        vivoInterstitialAd.setMediaListener(mediaListener);
        // Recorded after the load request so interstitialAdListener.onAdReady picks showImgAd.
        materialType = 1;
    }

    //显示图片广告
    private void showImgAd() {
        if (vivoInterstitialAd != null) {
            vivoInterstitialAd.showAd();
        }
    }

    // 加载视频广告
    private void loadVieoAd() {
        initVideoAdParams();
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(this, videoAdParams, interstitialAdListener);
        // The media listener is attached before loadVideoAd, so video callbacks from this load
        // reach mediaListener.
        vivoInterstitialAd.setMediaListener(mediaListener);
        vivoInterstitialAd.loadVideoAd();
        // Recorded so onAdReady picks showVideoAd.
        materialType = 2;
    }

    //显示视频广告
    private void showVideoAd() {
        if (vivoInterstitialAd != null) {
            // Video interstitials need the activity to show.
            vivoInterstitialAd.showVideoAd(this);
        }
    }

    /**
     * ----------------------插屏广告-end----------------------
     */

    /**
     * ----------------------原生广告-start----------------------
     */
    public void ADShowNative() {
        if (!EnableAD) {
            Log.d(TAG, "ADShowNative: 还未到开启广告的时间");
            return;
        }
        Log.d(TAG, "ADShowNative() 播放原生模板广告和悬浮原生广告 - 同时播放");
        // While a native video is playing, neither the template nor the float icon is reloaded.
        if (isPlaying_Native) { //如果模板的广告正在播放
            Log.d(TAG, "上一个原生模板广告正在播放,所以不允许播放后续原生广告!");
            return; //禁止后续广告展示
        }
        //加载原生模板
        act.runOnUiThread(() -> {
            loadNativeAd();
        });
        //加载悬浮原生
        act.runOnUiThread(() -> {
            loadNativeFloat();
        });
    }

    /**
     * The container is removed only when a view exists; isPlaying_Native is cleared in every case.
     */
    private void DestroyNativeLayout() {
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
            if (container_Native != null) {
                container_Native.removeAllViews();
                ViewGroup parent = (ViewGroup) container_Native.getParent();
                if (parent != null) {
                    parent.removeView(container_Native);
                }
                container_Native = null;
            }
        }
        isPlaying_Native = false;
    }

    private void CreateNativeLayout() {
        if (container_Native == null) {
            container_Native = new FrameLayout(act);
            //设置广告位置
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            act.addContentView(container_Native, layoutParams);
        }
    }

    private void loadNativeAd() {
        Log.d(TAG, "loadNativeAd: 原生模板加载");
        // Destroying first and then creating gives a fresh, centred container for each load.
        DestroyNativeLayout();
        CreateNativeLayout();
        Utils.hideSoftInput(this);//隐藏软键盘
        AdParams.Builder builder = new AdParams.Builder("YOUR_NATIVE_POSITION_ID");
        builder.setVideoPolicy(videoPolicy); //视频加载策略
        // With autoWidth_Native false and width 300 the width is set to 300 dp; autoHeight_Native
        // true leaves the height to the SDK.
        if (!autoWidth_Native && width_Native > 0) {
            builder.setNativeExpressWidth(width_Native); //设置View的宽度，单位dp
        }
        if (!autoHeight_Native && height_Native > 0) {
            builder.setNativeExpressHegiht(height_Native); //设置View的高度
        }
        // nativeFloorPrice "0" yields a floor price of 0.
        builder.setFloorPrice(getInputFloorPrice(nativeFloorPrice)); //底价：默认底价是0,单位:分
        builder.setWxAppid("");
        nativeExpressAd = new UnifiedVivoNativeExpressAd(this, builder.build(), expressNativeListener);

        nativeExpressAd.loadAd();//加载广告
    }

    private void CanShowNative() {
        // Blocks showNativeAd for 5000 ms after each impression; a later reset simply sets true
        // again.
        isCanShowNative = false; //先禁止播放
        Log.d(TAG, "原生广告间隔时间");
        MainHandler.postDelayed(() -> {
            isCanShowNative = true;
        }, 5000);
    }

    private void showNativeAd() {
        // A view that becomes ready during the cooldown is stored in nativeExpressView but not
        // attached.
        if (!isCanShowNative) {
            Log.d(TAG, "因为时间间隔，不播放原生广告！");
            return;
        }
        if (nativeExpressView != null) {
            nativeExpressView.setMediaListener(mediaNativeListener);
            // The template is the only child of its container after this.
            container_Native.removeAllViews();
            container_Native.addView(nativeExpressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * ----------------------原生广告-end----------------------
     */

    /**
     * ----------------------激励广告-start----------------------
     */
    private void DelayShowRewardText(boolean isSuccessful) {
        // The success toast comes 2000 ms after the reward, the failure toast 500 ms after the
        // error.
        if (isSuccessful) {
            MainHandler.postDelayed(() -> {
                Toast.makeText(getApplicationContext(), "恭喜您,成功获取奖励", Toast.LENGTH_LONG).show();
            }, 2000);
        } else {
            MainHandler.postDelayed(() -> {
                Toast.makeText(getApplicationContext(), "广告加载失败,很遗憾,您未获取奖励", Toast.LENGTH_LONG).show();
            }, 500);
        }
    }

    public void ADShowReward(String rd) {
        Log.d(TAG, "ADShowReward 播放激励广告!");
        // Stored before the load so onRewardVerify sends this value back to Unity.
        rewardIndex = rd;
        act.runOnUiThread(() -> {
            initRewardAdParams();
            loadRewardAd();
        });
    }

    /**
     * 自动激励广告
     */
    public void ADShowAutoRewardVideo() {
        if (!EnableAD) {
            Log.d(TAG, "ADShowAutoRewardVideo: 还未到开启广告的时间");
            return;
        }
        Log.d(TAG, "ADShowAutoRewardVideo() 播放激励广告");
        // Passes "fail" as the reward index, so a verified reward from this path also sends "fail"
        // to Unity.
        ADShowReward("fail");
    }

    protected void initRewardAdParams() {
        // The position id comes from stored settings when present, with the placeholder as
        // default.
        String posId = SettingSp.getInstance().getStringValue("video_position_id", "YOUR_REWARD_POSITION_ID");//可由后端设置id
        builder = new AdParams.Builder(posId);
        builder.setWxAppid(""); //请在vivo联盟申请的微信平台appId，可为空
    }


    /**
     * Empty or null gives -1 through TextUtils.isEmpty, text that is not an integer such as "abc"
     * gives -1, and "150" gives 150.
     */
    private int getInputFloorPrice(String floorPrice) {
        int fp;
        try {
            fp = TextUtils.isEmpty(floorPrice) ? -1 : Integer.parseInt(floorPrice); // 底价：单位:分，为空或无法解析时为-1
        } catch (NumberFormatException e) {
            fp = -1;
        }
        return fp;
    }

    protected void loadRewardAd() {
        // Both flags are reset per load so the next ready callback shows the ad and an earlier
        // reward does not hide a later failure.
        isLoadAndShow = true;
        isRewarded = false;
        //设置价格保护
        builder.setFloorPrice(getInputFloorPrice(rewardFloorPrice));
        // Builds from the shared builder, so initRewardAdParams must already have run for this
        // load.
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(this, builder.build(), rewardVideoAdListener);
        vivoRewardVideoAd.setMediaListener(reward_mediaListener);
        vivoRewardVideoAd.loadAd();
    }

    protected void showRewardAd() {
        if (vivoRewardVideoAd != null) {
            vivoRewardVideoAd.showAd(this);
        }
    }

    /**
     * ----------------------激励广告-end----------------------
     */


    // 初始化悬浮原生广告参数
    protected void initNativeFloatAdParams() {
        // Created once and reused for later loads.
        if (nativeFloatAdParams == null) {
            nativeFloatAdParams = new AdParams.Builder("YOUR_FLOAT_ICON_POSITION_ID").setWxAppid("").build();
        }
    }


    // 加载原生悬浮广告
    protected void loadNativeFloat() {
        Log.d(TAG, "loadNativeFloat: 悬浮原生广告加载");
        // Any earlier float icon is destroyed before a new one replaces it.
        DestroyFloatNativeAd();
        initNativeFloatAdParams();
        vivoFloatIconAd = new UnifiedVivoFloatIconAd(this, nativeFloatAdParams, floatIconAdListener);
        vivoFloatIconAd.loadAd();
    }

    // 显示原生悬浮广告
    protected void showNativeFloatAd() {
        if (vivoFloatIconAd != null) {
            vivoFloatIconAd.showAd(this, 0, 0);
        }
    }

    // 销毁原生悬浮广告
    private void DestroyFloatNativeAd() {
        if (vivoFloatIconAd != null) {
            vivoFloatIconAd.destroy();
        }
        // Cleared even when it was already null, so showNativeFloatAd skips until a new load.
        vivoFloatIconAd = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
    }

    /**
     * Returns the arguments unchanged; a subclass can override it to change what onCreate passes
     * to Unity.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    // Quit Unity
    @Override
    protected void onDestroy ()
    {
        // Live ad objects are destroyed before Unity quits.
        if (vivoBannerAd != null) vivoBannerAd.destroy();
        if (vivoRewardVideoAd != null) vivoRewardVideoAd.destroy();
        if (vivoFloatIconAd != null) vivoFloatIconAd.destroy();
        MainHandler.removeCallbacksAndMessages(null); //静态Handler上等待的任务不再持有已销毁的界面

        // The Unity player quits before the activity's own teardown.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page tracking is paired with onResume below.
        MobclickAgent.onPause(this); //友盟页面统计，代表进入到另一个Activity
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //友盟页面统计，代表开始进入此Activity， 必须调用此方法
        mUnityPlayer.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop also resume and pause the player, in addition to onResume and
        // onPause.
        mUnityPlayer.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.pause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches Unity; other levels are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Events with KeyEvent.ACTION_MULTIPLE go straight to Unity. Other events
        // follow normal dispatch into onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key release goes to Unity, including back, whose press is handled by onKeyDown.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event){
        // Back opens the vivo exit dialog instead of reaching Unity; confirming runs ADShowQuit
        // and cancelling leaves the game running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键：调用vivo退出界面
            VivoUnionSDK.exit(this, new VivoExitCallback() {
                @Override
                public void onExitCancel() {
                    return;//取消退出
                }

                @Override
                public void onExitConfirm() {
                    //退出游戏
                    ADShowQuit();
                }
            });
            // Returning true consumes the back press so the activity does not close on its own.
            return true;
        }

        // All other key presses go to Unity.
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    public boolean onGenericMotionEvent(MotionEvent event){
        return mUnityPlayer.injectEvent(event);
    }
    /**
     * The body is empty, so every failure tip passed here shows nothing unless a subclass
     * overrides it.
     */
    protected void showTip(String msg){}

}
