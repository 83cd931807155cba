/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): a kind of
 * shared media that this app never builds.
 */
package com.umeng.socialize.media;

public class UMEmoji extends BaseMediaObject {
}
