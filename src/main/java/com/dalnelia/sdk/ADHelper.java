/*
 * Wraps TTAdSdk in static state to load and show banner express ads, rewarded videos and
 * full-screen videos, and reports rewarded and full-screen events to native code through
 * TPlatformUtils.onResponseToCpp. init must run before initAD, because get() throws until sInit is
 * set, and initAD creates mTTAdNative, which every load method uses. initLayout must supply the
 * FrameLayout before any banner callback touches mLayout, and SetActivity supplies the Activity
 * that video ads are shown on. For banners, mIsShowingBanner decides whether a loaded ad is
 * rendered and attached, and mBannerView is the attached view, hidden by moving it off-screen. A
 * loaded rewarded or full-screen ad is held in one field and cleared once shown, so each loaded ad
 * is shown at most once.
 */
package com.dalnelia.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalnelia.tplatform.TPlatformUtils;

import java.util.HashMap;
import java.util.List;

import m.framework.utils.Hashon;

public class ADHelper {
    /**
     * Returns the SDK ad manager, or throws a RuntimeException when doInit has not yet run, which
     * is why initAD must come after init.
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }

    /**
     * Until this is called, myactivity is null, and that null is what showRewardVideoAd,
     * showFullScreenVideoAd and the full-screen toast receive.
     */
    public static void SetActivity(Activity act) {
        myactivity = act;
    }

    /**
     * mContext is replaced on every call, but sInit lets TTAdSdk.init run only once, so later
     * calls cannot change the configuration.
     */
    private static void doInit(Context context) {
        mContext = context;
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
    }

    /**
     * These settings take effect only on the first doInit, because no later call reaches
     * TTAdSdk.init.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                //APP ID
                .appId("YOUR_APP_ID")
                .useTextureView(true)
                .appName("五福到")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(true)
                .build();
    }
    /**
     * Holds the last context given to doInit or initAD. bindDislike casts it to Activity, so it
     * must be an Activity by the time a banner is bound.
     */
    private static Context mContext;
    /**
     * Created in initAD and null before that, so every load method requires initAD to have run.
     */
    private static TTAdNative mTTAdNative;
    /**
     * Banners are added to this container and cleared from it. It must be set through initLayout
     * before any banner load or render callback runs.
     */
    private static FrameLayout mLayout;
    /**
     * Set only when a loaded banner is going to be rendered; destroyBUBannerAd destroys it and
     * sets it back to null.
     */
    private static TTNativeExpressAd mTTAd;
    /**
     * The banner view currently in mLayout, or null. It is hidden by setX(9999) and revealed by
     * setX(0), never by changing its visibility.
     */
    private static View mBannerView = null;

    /**
     * Set to true on the first onDownloadActive from either a banner or a rewarded ad; only the
     * rewarded ad's onIdle sets it back to false.
     */
    private static boolean mHasShowDownloadActive = false;

    /**
     * Held from onRewardVideoAdLoad until ShowAD shows it and nulls it, so each loaded rewarded ad
     * can be shown once.
     */
    private static TTRewardVideoAd mttRewardVideoAd;
    private static TTFullScreenVideoAd mttFullVideoAd;

    /**
     * Taken just before render() so the render callbacks can log the elapsed milliseconds.
     */
    public static long startTime = 0;

    /**
     * Recorded by loadBUBannerAd from its arguments.
     */
    public static String mLastCodeId;
    public static String mLastUserId;
    /**
     * removeBUBannerAd clears this flag. While it is false, loaded banners are not rendered and
     * rendered views are not attached.
     */
    public static boolean mIsShowingBanner; // 记录是否应该显示banner
    public static void initLayout(FrameLayout layout) {
        mLayout = layout;
    }

    /**
     * mTTAdNative is created right away, and the permission request is posted 50 ms later. new
     * Handler() uses the calling thread's Looper, so this must be called on a thread that has one,
     * such as the main thread.
     */
    public static void initAD(Context context){
        mContext = context;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("test adv", "delay requestPermissionIfNecessary");
                ADHelper.get().requestPermissionIfNecessary(mContext);
            }
        },50);
        TTAdManager adManager = ADHelper.get();
        mTTAdNative = adManager.createAdNative(mContext);
    }


    /**
     * Destroys the ad and removes every child of mLayout, not just the banner. mIsShowingBanner is
     * left as it is, so a later banner load will still attach.
     */
    public static void destroyBUBannerAd() {
        Log.d("banner adv", "destroyBUBannerAd");
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }

        mLayout.removeAllViews();
        mBannerView = null;
    }

    /**
     * Unlike hideBUBannerAd, this also clears mIsShowingBanner, so a load or render still in
     * progress will not attach a view afterwards.
     */
    public static void removeBUBannerAd() {
        Log.d("banner adv", "removeBUBannerAd");
        mIsShowingBanner = false;
        hideBUBannerAd();
    }
    /**
     * Moves the view 9999 px to the right but keeps it in mLayout, so loadBUBannerAd can bring it
     * back at once with setX(0).
     */
    public static void hideBUBannerAd() {
        Log.d("banner adv", "hideBUBannerAd");
        if (mBannerView != null) {
            Log.d("banner adv", "mBannerView INVISIBLE");
            mBannerView.setX(9999);
        }
    }
    /**
     * Passes bShow false. Because onNativeExpressAdLoad renders only while mIsShowingBanner is
     * true, a preload made after removeBUBannerAd produces no view.
     */
    public static void preloadBUBannerAd(String codeId, String userid){
        Log.d("banner adv", "preloadBUBannerAd " + codeId);
        loadExpressAd(codeId, false);
    }
    /**
     * Reveals any banner that is already attached, then always requests a fresh one. When the new
     * one renders, onRenderSuccess attaches it and removes the old view 50 ms later.
     */
    public static void loadBUBannerAd(String codeId, String userid) {
        Log.d("banner adv", "loadBUBannerAd " + codeId);
        mLastCodeId = codeId;
        mLastUserId = userid;
        mIsShowingBanner = true;
        // 先尝试显示已加载的
        if (mBannerView != null) {
            Log.d("banner adv", "mBannerView VISIBLE");
            mBannerView.setX(0);
        }
        Log.d("banner adv", "loadBUBannerAd will create new one");
        loadExpressAd(codeId, true);
    }
    /**
     * 加载express广告请求
     **/
    public static void loadExpressAd(String codeId, boolean bShow) {
        Log.d("banner adv", "loadExpressAd " + codeId + " bShow = " + bShow);
        // Requested template size in dp, 400 by 730; the rendered view is later placed at y = 1350
        // px inside mLayout.
        float expressViewWidth = 400; //dp
        float expressViewHeight = 730; //dp
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640,320 )
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // On a load error, every child of mLayout is removed and mBannerView is cleared, even
            // if an earlier banner was still being shown.
            @Override
            public void onError(int code, String message) {
                //如果出错的话删除控件
                mLayout.removeAllViews();
                mBannerView = null;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result changes no state, and any banner already shown stays
                // where it is.
                if (ads == null || ads.size() == 0){
                    return;
                }
                // When no banner is wanted, the loaded ad is dropped and mTTAd keeps its earlier
                // value.
                if (mIsShowingBanner) {
                    mTTAd = ads.get(0);
                    // The listener is bound before render() so the render callbacks reach it.
                    bindAdListener(mTTAd, bShow);
                    startTime = System.currentTimeMillis();
                    mTTAd.render();
                }
            }
        });

    }
    /**
     * bShow is only logged. Whether the rendered view is attached depends on mIsShowingBanner at
     * render time.
     */
    public static void  bindAdListener(TTNativeExpressAd ad, boolean bShow) {
        Log.d("banner adv", "bindAdListener bShow = " + bShow);
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("banner adv", "onAdShow:");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure only logs; mBannerView and mLayout are left unchanged.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("banner adv", "onRenderSuccess:" + (System.currentTimeMillis() - startTime) +
                        " width = " + width + " height = " + height);
                // Checked again because removeBUBannerAd may have run between the load and the end
                // of rendering.
                if (mIsShowingBanner) {
                    // 延迟移除上一个banner
                    if (mBannerView != null) {
                        // The old view is copied to a final local because mBannerView is
                        // reassigned below. For about 50 ms both views are in mLayout.
                        final View lastView = mBannerView;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLayout.removeView(lastView);
                            }
                        }, 50);
                    }
                    FrameLayout.LayoutParams viewPream = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    mLayout.addView(view,viewPream);
                    view.setX(0);
                    // setY is in pixels, so the banner sits 1350 px below the top of mLayout
                    // whatever the screen density.
                    view.setY(1350);
                    mBannerView = view;
                    Log.e("banner adv", "onRenderSuccess show it");
                }
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // Only download-type ads get a download listener; every other ad type returns here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }


    /**
     * 设置广告的不喜欢
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    public static void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // bindAdListener passes false, so the default dislike dialog is installed. Choosing a
        // reason calls destroyBUBannerAd, which also clears every other view in mLayout.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                destroyBUBannerAd();
            }

            @Override
            public void onCancel() {
            }

        });

    }
    /**
     * Loads with bShowNow false, so the ad waits in mttRewardVideoAd until ShowAD is called.
     */
    public static void preloadBURewardAd(final String codeId, final String userid)
    {
        loadBURewardAd(codeId, userid, false);
    }
    /**
     * Shows the stored ad on myactivity and nulls the field. With nothing stored, for example when
     * onRewardVideoAdLoad has not arrived yet, a toast is shown instead.
     */
    public static void ShowAD()
    {
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(myactivity,
                    TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            mttRewardVideoAd = null;
        } else {
            TToast.show(mContext, "请先加载广告");
        }
    }
    /**
     * onRewardVideoAdLoad stores the ad and binds its listeners; onRewardVideoCached notifies
     * native code and, when bShowNow is true, calls ShowAD. ShowAD then finds the ad only if the
     * load callback has already stored it.
     */
    public static void loadBURewardAd(final String codeId, final String userid, final boolean bShowNow)
    {
        Log.d("jili adv", "jili load start codeId = " + codeId +
                " userid = " + userid);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)   //奖励的数量
                .setUserID(userid)//用户id
                .setMediaExtra("media_extra")  //附加参数
                .setOrientation(2)  //视频播放方向
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // On an error only a toast is shown. Native code gets no message, and any ad
                // already stored is kept.
                TToast.show(mContext, message);
            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                Log.d("jili adv", "jili onRewardVideoCached");
                // The map is serialised with Hashon.fromHashMap, and the resulting string,
                // carrying action 66666 and the code id, is passed to native code.
                HashMap<String, Object> map = new HashMap<>();
                map.put("action", 66666);
                map.put("code", codeId);
                Hashon hashon = new Hashon();
                String msg = hashon.fromHashMap(map);
                TPlatformUtils.onResponseToCpp(msg);
                if (bShowNow) {
                    ShowAD();
                }
            }

            //视频广告的素材加载完毕的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.d("jili adv", "jili onRewardVideoAdLoad");
                // Replaces any earlier ad that was never shown.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("jili adv", "jili onAdShow");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("action", 55555);
                        // Unlike the other rewarded messages, this one sends the fixed number 1001
                        // as code instead of codeId.
                        map.put("code", 1001);
                        Hashon hashon = new Hashon();
                        String msg = hashon.fromHashMap(map);
                        TPlatformUtils.onResponseToCpp(msg);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("jili adv", "jili onAdClose");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("action", 88888);
                        map.put("code", codeId);
                        Hashon hashon = new Hashon();
                        String msg = hashon.fromHashMap(map);
                        TPlatformUtils.onResponseToCpp(msg);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("jili adv", "jili onVideoComplete");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("action", 77777);
                        map.put("code", codeId);
                        Hashon hashon = new Hashon();
                        String msg = hashon.fromHashMap(map);
                        TPlatformUtils.onResponseToCpp(msg);
                    }

                    @Override
                    public void onVideoError() {
                        TToast.show(mContext, "rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });

                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // This is the only place that sets the shared download flag back to false.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("jili adv", "jili onDownloadFinished");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
        });
    }
    /**
     * Set only through SetActivity.
     */
    private static Activity myactivity = null;
    /**
     * 展示全屏视频广告
     */
    public static void showFullScrrenAd() {
        if(mttFullVideoAd != null) {
            //在获取到广告后展示
            mttFullVideoAd.showFullScreenVideoAd(myactivity,
                    TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            mttFullVideoAd = null;
        } else {
            TToast.show(myactivity, "请先加载广告");
        }
    }
    /*
     *加载全屏视频广告
     */
    public static void loadFullScreenAd(final String codeId, final String userid)
    {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(2) //期望视频的播放方向
                .build();

        //请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast.show(mContext, message);
            }

            //视频广告加载后的视频文件资源缓存到本地的回调
            @Override
            public void onFullScreenVideoCached() {
                // Full-screen events send bare strings, not Hashon maps, so native code receives a
                // different format than it does on the rewarded path.
                TPlatformUtils.onResponseToCpp("55555");
                showFullScrrenAd();
            }

            //视频广告的素材加载完毕的回调
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Stored here so that showFullScrrenAd, called from the cache callback, can find
                // it.
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        TPlatformUtils.onResponseToCpp("55555");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // Close, complete and skip all send the same string, so native code cannot
                        // tell them apart.
                        TPlatformUtils.onResponseToCpp("66666");
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        TPlatformUtils.onResponseToCpp("66666");
                    }

                    @Override
                    public void onSkippedVideo() {
                        TPlatformUtils.onResponseToCpp("66666");
                    }
                });
            }
        });
    }
    /**
     * Set only by doInit and never reset.
     */
    private static boolean sInit;

}
