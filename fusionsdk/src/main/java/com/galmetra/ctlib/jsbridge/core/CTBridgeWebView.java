/*
 * WebView that exposes itself to page script under the name CTBridge. Each call is routed by name
 * to a handler stored by registerHandler, and the handler's answer goes back to the page by
 * evaluating CTBridgeCallback with the call's id.
 */
package com.galmetra.ctlib.jsbridge.core;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galmetra.ctlib.common.util.RunUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// 页面调用 CTBridge.callHandler(name, data, id)，回答 CTBridgeCallback(id, answer)
public class CTBridgeWebView extends WebView implements IBridge {
    /**
     * Handlers by name; registering the same name again replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public CTBridgeWebView(Context context) {
        super(context);
        addJavascriptInterface(this, "CTBridge");
    }

    @Override
    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    @JavascriptInterface
    public void callHandler(String handlerName, String data, String callbackId) {
        // JavaScript interface calls arrive off the UI thread, so lookup and handler both run on
        // it; an unknown name gets no answer at all.
        RunUtils.runOnUiThread(() -> {
            BridgeHandler handler = handlers.get(handlerName);
            if (handler != null) {
                // The answer is quoted as a JSON string literal, so answer {"a":1} with id cb
                // becomes CTBridgeCallback('cb', "{\"a\":1}").
                handler.handler(data, answer -> RunUtils.runOnUiThread(() ->
                        evaluateJavascript("CTBridgeCallback('" + callbackId + "', " + JSONObject.quote(answer) + ")", null)));
            }
        });
    }
}
