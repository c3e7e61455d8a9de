package com.dralarix.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dralarix.fusionsdk.FusionAdSDK;
import com.dralarix.fusionsdk.IFusionAdSDKListener;
import com.dralarix.fusionsdk.ads.banner.BannerAdListener;
import com.dralarix.fusionsdk.ads.interstitial.InterstitialAdListener;
import com.dralarix.fusionsdk.ads.nativ.NativeAdListener;
import com.dralarix.fusionsdk.ads.nativ.NativeExpressAdListener;
import com.dralarix.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.dralarix.fusionsdk.ads.splash.SplashAdListener;
import com.dralarix.fusionsdk.ads.video.FullScreenVideoAdListener;
import com.dralarix.fusionsdk.ads.video.NativeExpressVideoAdListener;
import com.dralarix.fusionsdk.model.AdCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every ad type through FusionAdSDK, the plugin and the ad network stand-in, back to the app's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    final List<String> heard = new ArrayList<>();
    final Map<String, Object[]> args = new HashMap<>();
    Activity activity;
    FrameLayout container;

    @Before
    public void setUp() {
        FusionAdSDK.init(RuntimeEnvironment.getApplication(), "app", "key", listener(IFusionAdSDKListener.class));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        heard.clear();
    }

    // records each callback's name and arguments
    @SuppressWarnings("unchecked")
    <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            heard.add(m.getName());
            args.put(m.getName(), a);
            return null;
        });
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void splashShowsInContainerCountsDownAndCloses() {
        FusionAdSDK.loadSplashAd(activity, new AdCode("splash-1"), container, listener(SplashAdListener.class));
        idle(0);
        assertEquals(Arrays.asList("onSplashAdLoad", "onAdShow"), heard);
        ViewGroup splash = (ViewGroup) container.getChildAt(0);
        assertEquals("splash-1", ((TextView) splash.getChildAt(0)).getText().toString());
        TextView skip = (TextView) splash.getChildAt(1);
        assertEquals("跳过 5", skip.getText().toString());
        assertEquals("splash-1", AdTimerUtil.currentAd.slotId);
        idle(3);
        assertEquals(2, heard.size());
        idle(4);
        assertEquals("跳过 0", skip.getText().toString());
        assertEquals("onAdClosed", heard.get(2));
    }

    @Test
    public void appSkipViewClosesOnTapAndCountdownRunsForAnyView() {
        TextView own = new TextView(activity);
        FusionAdSDK.loadSplashAd(activity, new AdCode("splash-2"), container, own, listener(SplashAdListener.class));
        idle(0);
        assertEquals("跳过 5", own.getText().toString());
        own.performClick();
        idle(10);
        assertEquals(Arrays.asList("onSplashAdLoad", "onAdShow", "onAdClosed"), heard);

        heard.clear();
        FusionAdSDK.loadSplashAd(activity, new AdCode("splash-3"), container, new View(activity), listener(SplashAdListener.class));
        idle(7);
        assertEquals(Arrays.asList("onSplashAdLoad", "onAdShow", "onAdClosed"), heard);
    }

    @Test
    public void bannerGoesIntoContainer() {
        FusionAdSDK.loadBannerAd(activity, new AdCode("banner-1"), container, listener(BannerAdListener.class));
        idle(0);
        TextView banner = (TextView) container.getChildAt(0);
        assertEquals("banner-1", banner.getText().toString());
        assertEquals(banner, args.get("onBannerAdLoad")[0]);
        banner.performClick();
        assertEquals(Arrays.asList("onBannerAdLoad", "onAdShow", "onAdClicked"), heard);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nativeAdsHandOverViewsThatShowWhenAttached() {
        FusionAdSDK.loadNativeAd(activity, new AdCode("native-1"), listener(NativeAdListener.class));
        FusionAdSDK.loadNativeExpressAd(activity, new AdCode("express-1"), listener(NativeExpressAdListener.class));
        FusionAdSDK.loadNativeExpressVideoAd(activity, new AdCode("video-1"), listener(NativeExpressVideoAdListener.class));
        idle(0);
        List<String> loads = Arrays.asList("onNativeAdLoad", "onNativeExpressAdLoad", "onNativeExpressVideoAdLoad");
        assertEquals(loads, heard);
        heard.clear();
        for (String load : loads) {
            container.addView(((List<View>) args.get(load)[0]).get(0));
        }
        assertEquals("native-1", ((TextView) container.getChildAt(0)).getText().toString());
        idle(0);
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdShow", "onAdShow", "onAdShow", "onVideoComplete", "onAdClicked"), heard);
    }

    @Test
    public void videosAndInterstitialShowOnceLoaded() {
        FusionAdSDK.loadRewardVideoAd(activity, new AdCode("reward-1"), listener(RewardVideoAdListener.class));
        idle(0);
        assertEquals(Arrays.asList("onRewardVideoAdLoad", "onVideoCached", "onAdShow", "onVideoComplete", "onReward", "onAdClosed"), heard);
        assertEquals(true, args.get("onReward")[0]);

        heard.clear();
        FusionAdSDK.loadFullScreenVideoAd(activity, new AdCode("full-1"), listener(FullScreenVideoAdListener.class));
        idle(0);
        assertEquals(Arrays.asList("onFullScreenVideoAdLoad", "onVideoCached", "onAdShow", "onVideoComplete", "onAdClosed"), heard);

        heard.clear();
        FusionAdSDK.loadInterstitialAd(activity, new AdCode("inter-1"), listener(InterstitialAdListener.class));
        idle(0);
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
        assertEquals(Arrays.asList("onInterstitialAdLoad", "onAdShow", "onAdClosed"), heard);
    }

    @Test
    public void emptyCodeIdReachesErrorCallback() {
        FusionAdSDK.loadSplashAd(activity, new AdCode(""), container, listener(SplashAdListener.class));
        idle(0);
        assertEquals(Arrays.asList("onError"), heard);
        assertEquals(Arrays.asList(3, -1, "code id is empty"), Arrays.asList(args.get("onError")));
        assertEquals(0, container.getChildCount());
    }
}
