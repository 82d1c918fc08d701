// Stand-in for JsBridge (not served by the Maven registry): a WebView with a JavaScript interface through
// which page JS calls handlers registered by name; a handler's answer goes back by evaluating JS.
// Page side (installed by BridgeWebViewClient when a page finishes):
//   window.WebViewJavascriptBridge.callHandler(name, data, function (response) {...})
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** Name of the native object the page script talks to. */
    public static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "init:function(handler){},"
            + "callHandler:function(name,data,cb){"
            + "var id='';if(typeof cb==='function'){id='cb_'+(++seq)+'_'+Date.now();callbacks[id]=cb;}"
            + "if(data!==undefined&&data!==null&&typeof data!=='string'){data=JSON.stringify(data);}"
            + "window." + NATIVE_NAME + ".call(String(name),data===undefined||data===null?'':data,id);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}}"
            + "};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Page script reaches native code through a JavaScript interface in this stub, while
        // JsBridge carries page messages through a custom URL scheme caught in
        // shouldOverrideUrlLoading.
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler removes the name in this stub, while JsBridge's registerHandler ignores a
        // null handler and keeps any earlier one.
        if (handler == null) {
            handlers.remove(handlerName);
        } else {
            handlers.put(handlerName, handler);
        }
    }

    /** Runs the handler registered under name (on the main thread); unknown names are ignored. */
    void dispatch(String name, String data, String callbackId) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            return;
        }
        handler.handler(data, response -> respond(callbackId, response));
    }

    private void respond(String callbackId, String response) {
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        String js = "window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleResponse('"
                + escape(callbackId) + "'," + (response == null ? "null" : "'" + escape(response) + "'") + ");";
        Runnable r = () -> evaluateJavascript(js, null);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The object page JS sees as window.WebViewJavascriptBridgeNative; calls arrive off the main thread. */
    public class NativeBridge {
        @JavascriptInterface
        public void call(String name, String data, String callbackId) {
            mainHandler.post(() -> dispatch(name, data, callbackId));
        }
    }
}
