/*
 * Host screen that fills itself with one FrameLayout, sets the SDK server address when the
 * launching intent carries one, initializes the SDK and asks it to load a splash ad into that
 * layout. It is its own init and splash listener, and every callback line goes into heard and to
 * the log; closing the ad finishes the activity.
 */
package com.dralarix.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.dralarix.fusionsdk.FusionAdSDK;
import com.dralarix.fusionsdk.FusionNative;
import com.dralarix.fusionsdk.IFusionAdSDKListener;
import com.dralarix.fusionsdk.ads.splash.SplashAdListener;
import com.dralarix.fusionsdk.model.AdCode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 宿主app的开屏页：初始化sdk，展示开屏广告，记下听到的回调
public class SplashActivity extends Activity implements IFusionAdSDKListener, SplashAdListener {
    public static final String EXTRA_SERVER = "server";
    /**
     * A copy-on-write list, so callbacks may add lines while a test reads them.
     */
    public final List<String> heard = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        String server = getIntent().getStringExtra(EXTRA_SERVER);
        // The property must be set before init, which reads it once.
        if (server != null) {
            System.setProperty(FusionNative.SERVER_PROPERTY, server);
        }
        FusionAdSDK.init(getApplication(), "example-app", "example-key", this);
        FusionAdSDK.loadSplashAd(this, new AdCode("example-splash"), container, this);
    }

    @Override
    public void onInitSuccess() {
        log("init success");
    }

    @Override
    public void onInitFail(int code, String msg) {
        log("init fail " + code + " " + msg);
    }

    @Override
    public void onError(int type, int code, String msg) {
        log("onError " + type + " " + code + " " + msg);
    }

    @Override
    public void onAdClicked() {
        log("onAdClicked");
    }

    @Override
    public void onAdShow() {
        log("onAdShow");
    }

    @Override
    public void onSplashAdLoad(Object splashAd) {
        log("onSplashAdLoad");
    }

    @Override
    public void onAdClosed() {
        log("onAdClosed");
        // Finishing here is what ends the test's countdown loop.
        finish();
    }

    void log(String line) {
        heard.add(line);
        Log.i("FusionExample", line);
    }
}
