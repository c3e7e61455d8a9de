package com.dralarix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dralarix.fusionsdk.FusionAdSDK;
import com.dralarix.fusionsdk.FusionNative;
import com.dralarix.fusionsdk.ads.entry.EntryElementListener;
import com.dralarix.fusionsdk.ads.entry.EntryPageListener;
import com.dralarix.fusionsdk.model.AdCode;
import com.dralarix.stubs.FusionServer;
import com.galmetra.ctlib.jsbridge.core.CTBridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    @Test
    public void entryPageIsBridgeOnServerEntryUrlAndElementOpensIt() throws Exception {
        FusionServer server = FusionServer.start();
        System.setProperty(FusionNative.SERVER_PROPERTY, server.url());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FusionAdSDK.init(activity.getApplication(), "app-1", "key", null);
        List<Object> loaded = new ArrayList<>();
        FusionAdSDK.loadEntryPage(activity, new AdCode("entry-1"), new EntryPageListener() {
            public void onError(int type, int code, String msg) {
                loaded.add(msg);
            }

            public void onEntryPageLoad(WebView entryPage) {
                loaded.add(entryPage);
            }
        });
        CTBridgeWebView page = (CTBridgeWebView) loaded.get(0);
        assertEquals(server.url() + "/entry/entry-1", shadowOf(page).getLastLoadedUrl());
        Object bridge = shadowOf(page).getJavascriptInterface("CTBridge");
        bridge.getClass().getMethod("callHandler", String.class, String.class, String.class)
                .invoke(bridge, "appInstall", "{\"pkg\":\"com.missing.app\",\"index\":\"2\"}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb1") && answer.contains("is_install") && answer.contains("\\\"0\\\""));

        EntryElementListener elementListener = new EntryElementListener() {
            public void onError(int type, int code, String msg) {
                loaded.add("error " + msg);
            }

            public void onEntryLoad(View entryView) {
                loaded.add(entryView);
            }
        };
        FusionAdSDK.loadEntry(activity, new AdCode("entry-1"), elementListener);
        ((View) loaded.get(1)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "/entry/entry-1", shadowOf((WebView) content).getLastLoadedUrl());

        FusionAdSDK.loadEntry(activity, new AdCode(""), elementListener);
        assertEquals("error codeId is empty", loaded.get(2));
        server.stop();
    }
}
