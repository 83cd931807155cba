/*
 * Declares a single operation that maps a URL to a map of string header names and values.
 */
package com.app.player.videocache.headers;

import java.util.Map;

public interface HeaderInjector {

    Map<String, String> addHeaders(String url);
}
