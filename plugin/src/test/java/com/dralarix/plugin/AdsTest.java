/*
 * Robolectric tests that load each ad type through FusionAdSDK, with the SDK under stubs, and
 * check the exact order of callbacks the app hears. Listeners are dynamic proxies from listener(),
 * which log every method name into heard and its arguments into args. expect() advances the main
 * looper, then compares and clears heard, so each expect sees only callbacks since the previous
 * one. setUp builds a resumed Activity and initializes the SDK before every test.
 */
package com.dralarix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralarix.fusionsdk.FusionAdSDK;
import com.dralarix.fusionsdk.FusionNative;
import com.dralarix.fusionsdk.model.AdCode;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.galmetra.ctlib.jsbridge.core.CTBridgeWebView;
import com.rn.fusion.FusionAdPackage;
import com.rn.fusion.view.FusionAdView;
import com.rn.fusion.view.FusionAdViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

// Each ad type, from FusionAdSDK to the app.
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Shared by all listeners in a test, so the order across several ads is checked too.
     */
    final List<String> heard = new ArrayList<>();
    /**
     * Keeps the last arguments per method name. A repeated name keeps its first position, so
     * values come in the order names were first heard.
     */
    final LinkedHashMap<String, Object[]> args = new LinkedHashMap<>();
    final AdCode code = new AdCode("ad-1");
    Activity activity;
    ViewGroup container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FusionAdSDK.init(activity.getApplication(), "app", "key");
        container = activity.findViewById(android.R.id.content);
    }

    // records each callback; the type comes as the empty varargs array
    @SafeVarargs
    @SuppressWarnings("unchecked")
    final <T> T listener(T... none) {
        // T is inferred from where the result is passed. For example, listener() given to
        // loadBannerAd gets an empty array of that parameter's type, whose component type is the
        // interface to proxy.
        Class<?> type = none.getClass().getComponentType();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            heard.add(m.getName());
            args.put(m.getName(), a);
            // Every method answers null, which is all a void callback needs.
            return null;
        });
    }

    void expect(int seconds, String... names) {
        // Runs the main-looper tasks due within that many seconds of fake time; 0 runs only what
        // is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        assertEquals(List.of(names), heard);
        heard.clear();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * A non-empty app id succeeds and an empty one fails, heard in call order.
     */
    @Test
    public void initReachesPluginAndTellsListener() {
        FusionAdSDK.init(activity.getApplication(), "app-1", "key", listener());
        FusionAdSDK.init(activity.getApplication(), "", "key", listener());
        expect(0, "onInitSuccess", "onInitFail");
        // The failure message is the second argument of onInitFail.
        assertEquals("appId is empty", args.get("onInitFail")[1]);
    }

    // the countdown to onAdClosed runs in example's SplashActivityTest
    @Test
    public void splashClosesOnTapOfAppSkipView() {
        // The app's own TextView becomes the skip view, so it is the one whose text is checked and
        // tapped.
        TextView own = new TextView(activity);
        FusionAdSDK.loadSplashAd(activity, code, container, own, listener());
        expect(0, "onSplashAdLoad", "onAdShow");
        // Showing the splash caches its AdInfo as AdTimerUtil.currentAd.
        assertEquals("ad-1", AdTimerUtil.currentAd.slotId);
        assertEquals("跳过 5", text(own));
        own.performClick();
        // Ten idle seconds after the tap bring only the one close, so nothing queued earlier fires
        // later.
        expect(10, "onAdClosed");
    }

    @Test
    public void bannerGoesIntoContainer() {
        FusionAdSDK.loadBannerAd(activity, code, container, listener());
        expect(0, "onBannerAdLoad", "onAdShow");
        // The view reported as loaded is the one placed first in the container.
        assertEquals(container.getChildAt(0), args.get("onBannerAdLoad")[0]);
        container.getChildAt(0).performClick();
        expect(0, "onAdClicked");
    }

    @Test
    public void nativeAdsHandOverViews() {
        FusionAdSDK.loadNativeAd(activity, new AdCode("native-1"), listener());
        FusionAdSDK.loadNativeExpressAd(activity, code, listener());
        FusionAdSDK.loadNativeExpressVideoAd(activity, code, listener());
        // Loads are all heard first; shows follow only once the views are attached below.
        expect(0, "onNativeAdLoad", "onNativeExpressAdLoad", "onNativeExpressVideoAdLoad");
        for (Object[] views : args.values()) {
            // args iterates in first-heard order, so the feed ad's TextView lands at index 0.
            container.addView((View) ((List<?>) views[0]).get(0));
        }
        // Attaching the three views gives three shows, and the video ad adds its completion.
        expect(0, "onAdShow", "onAdShow", "onAdShow", "onVideoComplete");
        // A feed ad's title is its code id here, so the TextView reads native-1.
        assertEquals("native-1", text(container.getChildAt(0)));
        container.getChildAt(0).performClick();
        expect(0, "onAdClicked");
    }

    @Test
    public void videosAndInterstitialShowOnceLoaded() {
        FusionAdSDK.loadRewardVideoAd(activity, code, listener());
        // One idle runs the whole reward path, since cached follows load at once and RewardVideoAd
        // shows on cache.
        expect(0, "onRewardVideoAdLoad", "onVideoCached", "onAdShow", "onVideoComplete", "onReward", "onAdClosed");
        // onReward carries the verify flag, true here.
        assertEquals(true, args.get("onReward")[0]);
        FusionAdSDK.loadFullScreenVideoAd(activity, code, listener());
        expect(0, "onFullScreenVideoAdLoad", "onVideoCached", "onAdShow", "onVideoComplete", "onAdClosed");
        FusionAdSDK.loadInterstitialAd(activity, code, listener());
        expect(0, "onInterstitialAdLoad", "onAdShow");
        // The interstitial appears as a dialog, and dismissing it must give onAdClosed.
        ShadowDialog.getLatestDialog().dismiss();
        expect(0, "onAdClosed");
    }

    @Test
    public void emptyCodeIdIsAnError() {
        FusionAdSDK.loadSplashAd(activity, new AdCode(""), container, listener());
        expect(0, "onError");
        // List.of spreads the Object[] into its elements: 3, code -1 and the message for an empty
        // code id.
        assertEquals("[3, -1, code id is empty]", List.of(args.get("onError")).toString());
    }

    @Test
    public void entryPageIsBridgeOnServerEntryUrlAndElementOpensIt() {
        // The entry URL is the server URL plus /entry/ and the slot id.
        String entryUrl = FusionNative.serverUrl + "/entry/ad-1";
        FusionAdSDK.loadEntryPage(activity, code, listener());
        CTBridgeWebView page = (CTBridgeWebView) args.get("onEntryPageLoad")[0];
        // After this URL check, the page's CTBridge JS interface gets an appInstall call for a
        // package that is not installed, with callback id cb1.
        assertEquals(entryUrl, shadowOf(page).getLastLoadedUrl());
        ((CTBridgeWebView) shadowOf(page).getJavascriptInterface("CTBridge")).callHandler("appInstall", "{\"pkg\":\"com.none\"}", "cb1");
        // The bridge call adds no listener callback of its own.
        expect(0, "onEntryPageLoad");
        // The answer is JavaScript evaluated in the page, calling CTBridgeCallback with cb1 and
        // is_install 0.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("CTBridgeCallback('cb1', \"{\\\"is_install\\\":\\\"0\\\""));

        // Tapping the entry view opens a dialog whose content holds, first, a WebView on the same
        // entry URL.
        FusionAdSDK.loadEntry(activity, code, listener());
        ((View) args.get("onEntryLoad")[0]).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(entryUrl, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        // An empty code id makes loadEntry report onError instead of a view.
        FusionAdSDK.loadEntry(activity, new AdCode(""), listener());
        expect(0, "onEntryLoad", "onError");
    }

    /**
     * A FusionAdView's props start loads, and their results are emitted to JS as events.
     */
    @Test
    public void reactNativeAdViewPropsLoadAdsAndSendEventsToJs() throws Exception {
        ReactApplicationContext reactContext = new ReactApplicationContext(activity);
        reactContext.onHostResume(activity);
        FusionAdPackage fusionPackage = new FusionAdPackage();
        fusionPackage.createNativeModules(reactContext);
        FusionAdViewManager manager = (FusionAdViewManager) fusionPackage.createViewManagers(reactContext).get(0);
        FusionAdView view = manager.createView(new ThemedReactContext(reactContext, activity));
        container.addView(view);
        manager.updateProperty(view, "bannerId", "");
        expect(0);
        // The error map is taken before the splash prop adds more events, so index 0 is the failed
        // banner.
        WritableMap error = (WritableMap) reactContext.emitted.get(0).getValue();
        manager.updateProperty(view, "splashId", "rn-splash");
        expect(0);
        // The splash view becomes the only child of the ad view.
        assertEquals(1, view.getChildCount());
        assertEquals("[onAdError, onAdLoad, onAdShow]", reactContext.emitted.stream().map(e -> e.getKey()).collect(Collectors.toList()).toString());
        // The error map carries the message for an empty code id and code -1.
        assertEquals("code id is empty -1", error.getString("msg") + " " + error.getInt("code"));
    }
}
