/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served by any registry): a WebView (on
 * Tencent's X5 WebView, which the code also uses as such) with a two-way message bridge. The page
 * sees window.WebViewJavascriptBridge with callHandler(name, data, callback) and
 * registerHandler(name, handler); messages cross through a JavaScript interface ("send" from the
 * page, _handleMessageFromNative into it), each with an optional callback id for the answer.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var id='';if(cb){id='cb_'+(++uid);callbacks[id]=cb;}"
            + "_bridgeNative.send(n||'',typeof d==='string'?d:JSON.stringify(d||''),id);},"
            + "_handleMessageFromNative:function(m){var msg=typeof m==='string'?JSON.parse(m):m;"
            + "if(msg.responseId){var c=callbacks[msg.responseId];delete callbacks[msg.responseId];if(c)c(msg.responseData);return;}"
            + "var h=handlers[msg.handlerName];if(h)h(msg.data,function(r){"
            + "if(msg.callbackId)_bridgeNative.respond(msg.callbackId,typeof r==='string'?r:JSON.stringify(r));});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), "_bridgeNative");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadUrl("javascript:" + BRIDGE_JS);
            }
        });
    }

    public BridgeHandler getDefaultHandler() {
        return defaultHandler;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler handlerName with data; its answer reaches callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                callbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        dispatch(message);
    }

    private void dispatch(JSONObject message) {
        String js = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");";
        mainHandler.post(() -> loadUrl(js));
    }

    /**
     * What the page's script calls. Calls arrive on a binder thread and are handed to the main
     * thread.
     */
    public class NativeSide {

        /**
         * A call from the page to handler handlerName (the default handler when there is none of
         * that name); callbackId, when not empty, gets the answer.
         */
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            mainHandler.post(() -> {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler == null) {
                    handler = defaultHandler;
                }
                if (handler == null) {
                    return;
                }
                handler.handler(data, responseData -> {
                    if (callbackId == null || callbackId.isEmpty()) {
                        return;
                    }
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", responseData);
                    } catch (JSONException e) {
                        throw new IllegalArgumentException(e);
                    }
                    dispatch(response);
                });
            });
        }

        /**
         * The page's answer to a callHandler call.
         */
        @JavascriptInterface
        public void respond(String callbackId, String data) {
            mainHandler.post(() -> {
                CallBackFunction callBack = callbacks.remove(callbackId);
                if (callBack != null) {
                    callBack.onCallBack(data);
                }
            });
        }
    }
}
