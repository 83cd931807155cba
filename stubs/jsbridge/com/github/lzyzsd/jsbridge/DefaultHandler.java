/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served by any registry): the handler for
 * page messages that name no handler; it answers them with an empty string.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
