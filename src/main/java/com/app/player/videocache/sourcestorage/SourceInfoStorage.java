/*
 * Contract for keeping a SourceInfo per URL, with lookup, store and release operations.
 */
package com.app.player.videocache.sourcestorage;

import com.app.player.videocache.SourceInfo;

public interface SourceInfoStorage {

    SourceInfo get(String url);

    void put(String url, SourceInfo sourceInfo);

    void release();
}
